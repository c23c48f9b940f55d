/*
 * Feeds a list of shared-access users: each Auth_bean becomes one row showing its avatar, member
 * name and department, and rows are reused through convertView instead of being inflated again.
 */
package cn.com.pelrovio.projectk.act.document;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.pelrovio.projectk.domain.Auth_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.List;

//获取授权共享用户的名称和头像
public class Auth_Adapter extends BaseAdapter{
	
   List<Auth_bean> list_Datas;
   
   Context context;
   
   
   /**
    * The list is kept by reference, so getDatas returns this same list, and edits to it show once
    * notifyDataSetChanged is called.
    */
   public Auth_Adapter(List<Auth_bean> list_Datas, Context context) {
	super();
	this.list_Datas = list_Datas;
	this.context = context;
}

	@Override
	public int getCount() {
		return list_Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return list_Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The context is cast to Activity to reach its layout inflater, so the adapter must be
			// built with an Activity.
			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.docment_auth_list_item, null);
		}
		Auth_bean auth=(Auth_bean) getItem(position);
		AQuery ag = new AQuery(convertView);
		//头像赋值
		
		ag.id(convertView.findViewById(R.id.auth_id)).image(HttpAddress.GL_ADDRESS+auth.getAvatar(), false, true, 0, R.drawable.user_default_avator);
		//  赋值的 姓名
		ag.id(R.id.auth_name).text(auth.getMember_name());
		//  赋值的 部门
		ag.id(R.id.auth_departmen).text(auth.getDepartment_name());
		
		return convertView;
	}
  public List<Auth_bean> getDatas() {
	return list_Datas;
  }
}
