/*
 * Fills a contact list with one row per Member_id_info, reusing rows through a ViewHolder kept as
 * each view's tag. Every row shows avatar, name and position, and addOrShowtype picks the
 * controls: 0 shows dial and message buttons, 1 shows an add-friend button, or a have-added label
 * when the member id matches one in the friend list loaded from IMDbHelper. The dial button opens
 * the dialer, the message button opens SMS compose when no network is connected and starts an IM
 * chat otherwise, and the add button opens SendFriendRequestActivity with the member and company
 * ids. addFriends posts a friend request and on code 0 swaps the add button for the status_tv
 * label.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ErroMessageTo;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.im.init.ImHelpers;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成员列表
 */
public class ContactsContactlistAdapter extends BaseAdapter{
	/**
	 * Cast to Activity in getView to reach the layout inflater, so the adapter needs an Activity
	 * context.
	 */
	private Context mContext;
	/**
	 * Held by reference, not copied, so the caller's later edits to the list appear after
	 * notifyDataSetChanged.
	 */
	private List<Member_id_info> mList;
	/**
	 * 0 for viewing, 1 for adding; any other value sets neither layout, so a row keeps whatever
	 * visibility it was inflated or recycled with.
	 */
	private int addOrShowtype;
	ImageOptions options = new ImageOptions();
	private AQuery mAq;
	/**
	 * Leaves mList, mContext and mAq null, so getCount or getView on an adapter built this way
	 * throws NullPointerException.
	 */
	public ContactsContactlistAdapter(){};
	public ContactsContactlistAdapter(Context context,List<Member_id_info> list,int addOrShowtype){
		mContext=context;
		mList=list;
		this.addOrShowtype = addOrShowtype;
		mAq = new AQuery(context);
		options.round = 10;
		options.memCache=true;
		options.fileCache=true;
		options.fallback = R.drawable.user_default_avator;
	};
	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can only be told apart by position or getItem.
		return 0;
	}
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder;
		// Inflation and findViewById run only when no recycled view is passed in; recycled rows
		// reuse the holder from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = ((Activity)mContext).getLayoutInflater().inflate(R.layout.contact_contact_list_adapter, null);
			holder.name = (TextView) view.findViewById(R.id.contact_org_addapter_name);
			holder.person_position = (TextView) view.findViewById(R.id.contact_org_addapter_position);
			holder.phone_b = (ImageButton) view.findViewById(R.id.contact_org_addapter_phone);
			holder.email_b  = (ImageButton) view.findViewById(R.id.contact_org_addapter_message);
			holder.right_layout  = (LinearLayout) view.findViewById(R.id.right_layout);
			holder.phone_emmage_layout  = (LinearLayout) view.findViewById(R.id.phone_emmage_layout);
			holder.add_accept_ibt=(Button) view.findViewById(R.id.add_accept_ibt);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// The add-friend listener reads mList at click time through this index, so it sees
		// whatever element sits at that position then.
		final int index = position;
		final Member_id_info bean = mList.get(position);
		try{
			// Runs before bean.mobiles is read below; any exception is printed and the row is
			// drawn with the bean's current flags.
			DialogCannotPhoneUtils.checkPrivilege(bean);
		}catch(Exception e){
			e.printStackTrace();
		}
		((AQuery)mAq.id(view.findViewById(R.id.line_contact))).visibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
		String avator = bean.getAvatar();
		// Relative avatar paths get the server prefix, e.g. "img/a.png" becomes GL_ADDRESS +
		// "img/a.png"; values starting with "http", null or empty are passed on unchanged.
		if(avator != null && !avator.equals("") && !avator.startsWith("http")) //为空返回原字符串
			avator = HttpAddress.GL_ADDRESS + bean.getAvatar();
		((AQuery)mAq.id(view.findViewById(R.id.img_avatar))).image(avator, options);
		holder.name.setText(bean.getMember_name());
		holder.person_position.setText(bean.getPosition_name());
		final String phoneNum = bean.getMobile();
		// INVISIBLE rather than GONE keeps the button's space in the row layout.
		holder.phone_b.setVisibility(bean.mobiles ? View.VISIBLE : View.INVISIBLE);
		view.findViewById(R.id.contact_org_addapter_phone_tv).setVisibility(holder.phone_b.getVisibility()); // its word with it
		holder.phone_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();  
				intent.setAction("android.intent.action.DIAL");  
				intent.setData(Uri.parse("tel:"+phoneNum));  
				mContext.startActivity(intent);
			}
		});
		
		holder.email_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, falls back to an SMS compose screen for the same number with an empty
				// body; online, opens chat by member id as a string.
				if(!Basic_Util.isNetworkConnected(mContext)){
					Uri uri = Uri.parse("smsto:" + phoneNum);
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra("sms_body", "");
					mContext.startActivity(it);
					return;
				}else{
					 String UserId = bean.getMember_id()+"";
					ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(UserId);
				}
				
			}
		});
		
		//申请加好友
		holder.add_accept_ibt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.erroLog("Superior_id", bean.getSuperior_id()+","); 
				Intent intent=new Intent(mContext,SendFriendRequestActivity.class);
				// Takes ids from the list entry at click time rather than from bean, which was
				// captured when the row was drawn.
				intent.putExtra("memberId", mList.get(index).getMember_id());
				intent.putExtra("companyId", mList.get(index).getCompany_id());
				mContext.startActivity(intent);
				  
			}
		});
		LogUtils.erroLog("addOrShowtype",addOrShowtype+",");
		if(addOrShowtype==0){//查看
			holder.right_layout.setVisibility(View.GONE);
			holder.phone_emmage_layout.setVisibility(View.VISIBLE);
		}else if(addOrShowtype==1){//添加
			holder.right_layout.setVisibility(View.VISIBLE);
			holder.phone_emmage_layout.setVisibility(View.GONE);
			
			// The friend list is reloaded from the database for every row drawn in mode 1; a
			// DbException leaves listM null and the status views keep their recycled state.
			ArrayList<Member_id_info> listM=null;
			try { 
				listM = (ArrayList<Member_id_info>) IMDbHelper.loadFriends();
			} catch (DbException e) {
				e.printStackTrace();
			}
			// With friends [5, 7] and member 7, friend 5 first shows the add button, then 7 shows
			// the have-added label and breaks, so the last state reflects whether any friend
			// matched.
			if(listM!=null&&listM.size()>0){
				for (Member_id_info mbean : listM) {
					if(bean.getMember_id()==mbean.getMember_id()){
						((AQuery)mAq.id(view.findViewById(R.id.status_tv))).visibility(View.VISIBLE);
						((AQuery)mAq.id(view.findViewById(R.id.add_accept_ibt))).visibility(View.GONE);
						((AQuery)mAq.id(view.findViewById(R.id.status_tv))).text(mContext.getResources().getString(R.string.have_added));
						break;
					}else{
						((AQuery)mAq.id(view.findViewById(R.id.status_tv))).visibility(View.GONE);
						((AQuery)mAq.id(view.findViewById(R.id.add_accept_ibt))).visibility(View.VISIBLE);
					}
				}
			}
		}
		return view;
	}
	
	/**
	 * Caches the row's child views so each inflated row is searched only once.
	 */
	class ViewHolder {
		TextView name;
		TextView person_position;
		ImageButton phone_b;
		ImageButton email_b;
		LinearLayout right_layout;
		LinearLayout phone_emmage_layout;
		Button add_accept_ibt;
		
		
	}
	
	//添加好友
		private void addFriends(String request_id){
			// The request carries the login token, source and a deal_result of 1.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(mContext));
			params.put("source", HttpAddress.source);
			params.put("deal_result ", 1);
			HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.ADD_FRIENDS_CONTACT;
			httpHelperBean.isParse=true;
			HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
				@Override
				public void callback(String url, String object, AjaxStatus status) { 
					// A null body means the request returned nothing usable, so only a connection
					// error toast is shown.
					if(object == null){
						Toast.makeText(mContext, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
						return;
					}
					ErroMessageTo emt = new ErroMessageTo();
					emt.request_data = "url:" + HttpAddress.SEARTECH_PERSON + ";deal_result"+1;
					LogUtils.erroLog("添加好友", object.toString());
					try {
						// If the whole body is not valid JSON, the catch below retries after
						// dropping the first character, e.g. "x{...}" becomes "{...}".
						JSONObject json = new JSONObject(object);
						try {
							int code = json.getInt("code");
							// A nonzero code is passed as text to ShowServiceMessage and leaves
							// the row views unchanged.
							if(code != 0){
								ShowServiceMessage.Show(mContext, json.getString("code"));
								return;
							}
							((AQuery)mAq.id(R.id.status_tv)).visibility(View.VISIBLE);
							((AQuery)mAq.id(R.id.add_accept_ibt)).visibility(View.GONE);
							((AQuery)mAq.id(R.id.status_tv)).text(mContext.getString(R.string.validation___));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} catch (JSONException e1) {
						try {
							// Second and last parse attempt; a failure here is only printed.
							JSONObject json = new JSONObject(object.substring(1));
							int code = json.getInt("code");
							if(code != 0){
								ShowServiceMessage.Show(mContext, json.getString("code"));
								return;
							}
							((AQuery)mAq.id(R.id.status_tv)).visibility(View.VISIBLE);
							((AQuery)mAq.id(R.id.add_accept_ibt)).visibility(View.GONE);
							((AQuery)mAq.id(R.id.status_tv)).text(mContext.getString(R.string.validation___));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
