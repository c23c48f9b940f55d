/*
 * Fills either the email home list or the account chooser from EmailHomeBean rows. Each row's
 * icon, title and count are set through AQuery on the row view, which is looked up again on every
 * bind. The is_choose_account flag picks the mode: chooser icons come from the bean's mail type or
 * tab, with the user's avatar on row 0, while home-list icons follow fixed positions 0 to 5. Every
 * row then gets its title and count. The last row may become an add-account entry, and an account
 * id of "-1" finally replaces the title with a fixed label.
 */
package cn.com.pelrovio.projectk.act.email2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.email2.EmailHomeBean;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.List;

public class EmailHomeAdapter extends BaseAdapter {
	/**
	 * Read only in getView for the last row; showAccountItem changes it, and the change appears
	 * when rows are next bound.
	 */
	boolean show_add_account_item;
	Context context;
	List<EmailHomeBean> data;
	boolean is_choose_account;
	public EmailHomeAdapter(Context context, List<EmailHomeBean> data,
			boolean is_choose_account,boolean show_add_account_item) {
		this.context=context;
		this.data=data;
		this.is_choose_account=is_choose_account;
		this.show_add_account_item=show_add_account_item;
	}
	@Override
	public boolean isEnabled(int position) {
		if(position==data.size()-1){
			return true;
		}
		return super.isEnabled(position);
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			// The context must be an Activity for this cast; every later view lookup goes through
			// AQuery, which searches inside convertView.
			convertView=((Activity)context).getLayoutInflater().inflate(R.layout.email_home_list_item, null);
		}
		EmailHomeBean emailHomeBean=(EmailHomeBean) getItem(position);
		AQuery aq=new AQuery(convertView);
		if(is_choose_account){
			//选择邮箱账户
			if(!Utils.StringIsNull(data.get(position).getMail_type())){
				if(data.get(position).getMail_type().equals("1")){
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.email_xinnet);
				}else if(data.get(position).getMail_type().equals("2")){//qq邮箱
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.email_qqcomp);
				}else if(data.get(position).getMail_type().equals("3")){//阿里云邮箱
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.emailalimail);
				}else if(data.get(position).getMail_type().equals("4")){//Gmail邮箱
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.emailgmail);
				}else if(data.get(position).getMail_type().equals("5")){//网易邮箱
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.email_wangyi_comp);
				}else if(data.get(position).getMail_type().equals("6")){//网易163邮箱
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.email163);
				}else if(data.get(position).getMail_type().equals("7")){//网易126邮箱
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.email_126);
				}else if(data.get(position).getMail_type().equals("8")){//qq邮箱
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.emailqq);
				}else if(data.get(position).getEmail().contains("@outlook")){//outlook邮箱
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.emailoutlook);
				}else{//其他邮箱
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.emailother);
				}
			}else {
				//邮箱类型为空
				if(!Utils.StringIsNull(data.get(position).getTab())){
					if(data.get(position).getTab().equals("0")){
						aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_receiver);
					}else if(data.get(position).getTab().equals("1")){
						aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_not_read);
					}else if(data.get(position).getTab().equals("2")){
						aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_xingbiao);
					}else if(data.get(position).getTab().equals("3")){
						aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_caogao);
					}else if(data.get(position).getTab().equals("4")){
						aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_send);
					}else if(data.get(position).getTab().equals("5")){
						aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_delete_email);
					}else{
						aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.emailother);
					}
				}else{
					aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.emailother);
				}
			}
			// Row 0 replaces the icon set above with the user's avatar. An avatar without "http"
			// is treated as a path and prefixed with HttpAddress.GL_ADDRESS, and the default
			// avatar drawable is passed to getImageOptions.
			if(position==0){
				ImageView imageView =(ImageView)convertView.findViewById(R.id.email_home_list_item_iv);
				if(GlobalVar.UserInfo.avatar.contains("http")){
					BaseApplication.getImageLoader().displayImage(GlobalVar.UserInfo.avatar, imageView,BaseApplication.getImageOptions(R.drawable.user_default_avator));

				}else{
					BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS+GlobalVar.UserInfo.avatar, imageView, BaseApplication.getImageOptions(R.drawable.user_default_avator));
				}
			}
			
		}else{
			//主页邮箱列表
			if(position==0){
				// Home-list icons depend only on position, not on any bean field.
				aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_receiver);
			}else if(position==1){
				aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_not_read);
			}else if(position==2){
				aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_xingbiao);
			}else if(position==3){
				aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_caogao);
			}else if(position==4){
				aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_send);
			}else if(position==5){
			    // In this branch only row 5 sets the dividers, showing the inner one and hiding
			    // the bottom one.
			    aq.id(R.id.email_home_list_item_divider).visibility(View.VISIBLE);
			    aq.id(R.id.email_home_list_item_divider_bottom).visibility(View.GONE);
				aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_delete_email);
			}
		}
		aq.id(R.id.email_home_list_item_title_tv).text(emailHomeBean.getEmail());
		// A null total hides the count; any non-null value, including an empty string, is shown.
		if(emailHomeBean.getTotal()!=null){
			aq.id(R.id.email_home_list_item_number_tv).text(emailHomeBean.getTotal()).visibility(View.VISIBLE);
		}else{
			aq.id(R.id.email_home_list_item_number_tv).visibility(View.GONE);
		}
		
		// This runs after the generic title and count, so the last row's title and icon are
		// overwritten; in add-account mode the count keeps the visibility set just above.
		if (position==data.size()-1) {
			if (show_add_account_item) {
				aq.id(R.id.email_home_list_item_title_tv).text(context.getResources().getString(R.string.add_other_email_account));
				aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.email_add_2);
				
				
				aq.id(R.id.email_home_list_item_divider_bottom).visibility(View.VISIBLE);
				aq.id(R.id.email_home_list_item_divider).visibility(View.GONE);
			}else {
				// Otherwise the last row's views are forced visible and it shows the delete icon,
				// with the inner divider instead of the bottom one; the count is shown even when
				// total was null.
				aq.id(R.id.email_home_list_item_number_tv).visibility(View.VISIBLE);
				aq.id(R.id.iv_right_arrow).visibility(View.VISIBLE);
				aq.id(R.id.email_home_list_item_title_tv).visibility(View.VISIBLE);
				aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).visibility(View.VISIBLE);
				aq.id(convertView.findViewById(R.id.email_home_list_item_iv)).image(R.drawable.icon_delete_email);
				aq.id(R.id.email_home_list_item_divider_bottom).visibility(View.GONE);
				aq.id(R.id.email_home_list_item_divider).visibility(View.VISIBLE);
			}
		}
		// Because this check runs last, an account id of "-1" replaces any title, including the
		// add-account text on the last row.
		if(emailHomeBean.getAccount_id()!=null&&emailHomeBean.getAccount_id().equals("-1")){
			aq.id(R.id.email_home_list_item_title_tv).text("站內信");
		}
		return convertView;
	}
	/**
	 * Only sets the flag; rows already bound keep their look until getView runs for them again.
	 */
	public void showAccountItem(boolean show){
		show_add_account_item=show;
	}

}
