/*
 * Sends a refused form back to draft through a POST carrying the login token and the refused flow
 * action id. On success it opens the screen that ResourcesCalssMap returns for the form's flow
 * type, hands the form to it and closes this screen; clicks are ignored.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.util.HashMap;

@SuppressWarnings({ "serial", "unused" })
public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener{
	// Form to resubmit; while it is null, resubmit only shows a toast and sends no request.
	private ActionInfoEntity actionInfoEntity;
	private Activity mcontext = this;
	Class clz;
	
	
	// Sent as flowActionId; it stays an empty string unless assigned elsewhere.
	String refuse_flow_action_id = "";

	/**
	 * Resubmits a refused form: moves it back to draft on the server, then
	 * opens the form screen matching its flow type.
	 */
	private void resubmit(){
		if(actionInfoEntity==null){
			Toast.makeText(mcontext, "表单数据为空", Toast.LENGTH_SHORT).show();
		}else{
			HashMap<String,Object>params=new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			params.put("flowActionId", refuse_flow_action_id); 
			
			@SuppressWarnings({ "unchecked", "rawtypes" })
			final
			HttpHelperBean httpHelperBean=new HttpHelperBean();
			httpHelperBean.params=params;
			httpHelperBean.url=HttpAddress.REFUSE_TO_DRAFT;
			HttpHelpers.xutilsPostRequest(mcontext, httpHelperBean, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The lookup runs before the error code is checked, so an unmapped flow type
					// gives a null class and falls to the toast.
					Class<?> clz = ResourcesCalssMap.getClass( actionInfoEntity.getFlow_type_id());
					
					// Navigation needs both an error code of 0 and a mapped class; either failure
					// shows the same unknown-form-type toast.
					if (httpHelperBean.errorCode==0 && clz != null) {
						Bundle b = new Bundle();
						b.putSerializable("ActionInfoEntity", actionInfoEntity);
						// The target screen gets the entity under the key ActionInfoEntity and the
						// origin tag refuseDetail.
						b.putString("fromWhere", "refuseDetail");
						Intent intent = new Intent(mcontext, clz);
						intent.putExtras(b);
						Log.i("activity", clz.toString());
						
						startActivity(intent);
						// Finishing removes this screen, so going back from the form skips it.
						finish();
					}else{
						Toast.makeText(mcontext, "未知表单类型", Toast.LENGTH_SHORT).show();
					}

				}

				// A failed request changes nothing and shows no message.
				@Override
				public void onFailure(HttpException error, String msg) {}
			});
		}
	}

	@Override
	public void onClick(View v) {
	}
}
