/*
 * Loads one cost flow action from the server and shapes this screen from the reply. getActionInfo
 * posts the token, action id and member identity, parses the reply into a SearchFlowResult and, on
 * code "0", keeps the action and its content in fields. An active value of "4" swaps to a page
 * with only a title and back button; any other value hides each linked section whose id is empty
 * and starts further requests for the ones that are set. getDetailInfoByFlowActionId fetches a
 * linked action, saves its sn and writes the same clz and actionBundle fields, so the reply
 * handled last decides what they hold. The remaining methods restyle a separator and open an edit
 * dialog.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SearchFlowResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.util.HashMap;

/**
 * Detail screen for a travel cost flow action: loads the action from the server
 * and lays out the linked advance, travel and workflow sections.
 */
public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener {

    String workflow_action_id;
    String sn;
    /**
     * Set from member_identity before the request: 0 when the identity is "1", 1 for anything
     * else, including null; it stays -1 until getActionInfo runs.
     */
    private int which_bottom = -1;
    @Bind(R.id.line_sep1)TextView sep1;
    @Bind(R.id.tv_title)TextView tv_title;
    @Bind(R.id.rl_travel_cost_rel_advance_approve)RelativeLayout rl_travel_cost_rel_advance_approve;
    @Bind(R.id.rl_travel_cost_rel_travel_approve)RelativeLayout rl_travel_cost_rel_travel_approve;
    @Bind(R.id.rl_link_workflow)LinearLayout rl_link_workflow;

    private ActionInfoEntity actionInfoEntity;
    private BaseContentEntity baseContentEntity;
    /**
     * This activity itself, used as the context for the token lookup, progress dialog, toasts and
     * dp conversion.
     */
    private Activity mcontext = this;
    private ViewGroup.LayoutParams layoutParams;

    private String link_impress_name;
    private String link_impress;
    private String link_outwork;
    /**
     * Extras written by both request callbacks; a later put under the same key replaces the
     * earlier value.
     */
    private Bundle actionBundle = new Bundle();

    /**
     * The request is asynchronous; the progress dialog shown here is hidden at the start of both
     * callbacks, so every reply path closes it.
     */
    private void getActionInfo(final String flow_action_id,String member_identity){
    	// Comparing against the literal first means a null identity falls to the else branch
    	// instead of throwing.
    	if("1".equals(member_identity)){
    		which_bottom = 0;
    	}else{
        	which_bottom = 1;
    	}
		
		ProgressDialogUtils.showProgress("正在加载", true, mcontext);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(mcontext));
		params.put("flow_action_id", flow_action_id);
		params.put("member_identity", member_identity);
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
		httpHelperBean.params = params;
		HttpHelpers.xutilsPostRequest(mcontext, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				String result = responseInfo.result;
				// A null body or a null parse result leaves the screen untouched without any
				// message; only a parsed reply with a code other than "0" reaches
				// ShowServiceMessage.
				if(result != null){
					Log.i("result", result);
					SearchFlowResult prase = CostUtil.prase(result, SearchFlowResult.class);
					if(prase != null){
						if("0".equals(prase.getCode())){
							actionInfoEntity = prase.getData().getAction_info();
							baseContentEntity = actionInfoEntity.getContent();
							link_impress = baseContentEntity.getLink_imprest();
							link_impress_name = baseContentEntity.getLink_imprest_name();
							link_outwork = baseContentEntity.getLink_imprest_outwork();
							String active = actionInfoEntity.getActive();
							// An active value of "4" replaces the whole layout, so the section
							// handling and follow-up requests below are skipped for this action.
							if("4".equals(active)){
								setContentView(R.layout.cost_backed_page);
								TextView title = (TextView) findViewById(R.id.tv_title);
								findViewById(R.id.re_title_right).setVisibility(View.GONE);
								findViewById(R.id.re_title_left).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										finish();
									}
								});
								title.setText(actionInfoEntity.getFlow_type_name());
							}else{
								// TextUtils.isEmpty treats null and "" alike, so a link that is
								// absent or blank hides its row.
								if(TextUtils.isEmpty(link_outwork)){
									setViewStatus(View.GONE,rl_travel_cost_rel_travel_approve);
								}
								// The advance id serves both as the visibility check and as the
								// argument for the nested detail request.
								if(!TextUtils.isEmpty(link_impress)){
									getDetailInfoByFlowActionId(link_impress);
								}else{
									setViewStatus(View.GONE,rl_travel_cost_rel_advance_approve);
								}
								// Kept in a field so the workflow id stays available after this
								// callback returns.
								workflow_action_id = baseContentEntity.getLink_workflow_action_id();
								if(!TextUtils.isEmpty(workflow_action_id)){
									getLink_WorkflowInfo(workflow_action_id);
								}else{
									setViewStatus(View.GONE,rl_link_workflow);
								}
								if(actionInfoEntity != null){
						    		// When the flow type maps to no class, clz is null and the
						    		// bundle keeps whatever it already held.
						    		clz = ResourcesCalssMap.getMenuClass(actionInfoEntity.getFlow_type_id());
						    		if(clz != null){
						    			LogUtils.erroLog("clz:",clz.toString());
						    			actionBundle.putSerializable("ActionInfoEntity", actionInfoEntity);
						    			actionBundle.putString("showWhichButtom", "4");
						    			actionBundle.putString("flow_action_id", flow_action_id);
						    		}
						    	}
								// These run right after the follow-up requests are started, before
								// those replies arrive, so sn and the linked data may not be set
								// yet.
								setTopApproveStep();
								setViewData();
								setButtomView();
							}

						
						}else{
							// Passes the server code itself to ShowServiceMessage.
							ShowServiceMessage.Show(mcontext,prase.getCode());
						}
					}
					
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only shows a toast; the layout stays as it was before the
				// request.
				ProgressDialogUtils.hideProgress();
				Toast.makeText(mcontext, getResources().getString(R.string.network_request_failed), Toast.LENGTH_SHORT).show();
			}
		});
    }

	@SuppressWarnings("rawtypes")
	Class clz;

	/**
	 * Fetches a linked action with member identity fixed to "2" and shows no progress dialog; a
	 * failed request changes nothing on screen.
	 */
	private void getDetailInfoByFlowActionId(final String flow_action_id){

		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(mcontext));
		params.put("flow_action_id", ""+ flow_action_id);
		params.put("member_identity", "2");
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
		HttpHelpers.xutilsPostRequest(mcontext, httpHelperBean, new RequestCallBack<String>() {
	
			@Override
			public void onFailure(HttpException error, String msg) { }

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				 if(result != null){
					 Log.i("RESULT", ""+result);
					 SearchFlowResult prase = CostUtil.prase(result, SearchFlowResult.class);
					 if(prase != null){
					 	if("0".equals(prase.getCode())){
					 		// sn is read only on code "0"; any other code returns before clz or
					 		// the bundle are touched and before the handler is signalled.
					 		sn = prase.getData().getAction_info().getContent().getSn();
					 	}else{
					 		return;
					 	}
							clz = ResourcesCalssMap.getMenuClass(prase.getData().getAction_info().getFlow_type_id());
				    		if(clz != null){
				    			LogUtils.erroLog("clz:",clz.toString());
				    			actionBundle.putSerializable("ActionInfoEntity", prase.getData().getAction_info());
				    			actionBundle.putString("showWhichButtom", "4");
				    			actionBundle.putString("flow_action_id", flow_action_id);
				    		}
					 	// Message 0 is sent after sn is stored, whether or not a class was found
					 	// for the flow type.
					 	handler.sendEmptyMessage(0);
					 }
					 
				 }
					
				}
			});
		
	}

    /**
     * Turns the separator into a 30dp gray section header with 15dp left padding and vertically
     * centered text.
     */
    private void showDetalInfoView(){
        sep1.setVisibility(View.VISIBLE);
        layoutParams = sep1.getLayoutParams();
        // The params object is read from sep1, changed and set back below, so the new height takes
        // effect.
        layoutParams.height = DisplayUtil.dip2px(mcontext, 30);
        sep1.setGravity(Gravity.CENTER_VERTICAL);
        sep1.setPadding(DisplayUtil.dip2px(mcontext, 15),0,0,0);
        sep1.setTextColor(getResources().getColor(R.color.gray));
        sep1.setLayoutParams(layoutParams);
        sep1.setText("费用项明细");
    }

	/**
	 * Holds only the latest dialog; each showEditDialog call overwrites it.
	 */
	private ConfirmDialog confirmDialog;
	/**
	 * Builds the dialog from dialog_edit_content_normal, hands onClickListener to ConfirmDialog
	 * and puts title in the header text.
	 */
	public void showEditDialog(final String title, View.OnClickListener onClickListener ,int inputType) {
		confirmDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_content_normal, onClickListener,new ConfirmDialog.OnCreateViewListener() {
			
			@Override
			public void onCreateViewFinish(View dialogInitView) {
				TextView editText = (TextView) dialogInitView.findViewById(R.id.txt_primary);
				final EditText editContent = (EditText) dialogInitView.findViewById(R.id.edit_content);
				editText.setText(title);
				editContent.setHint("说些什么");
				
				// The keyboard is requested inside this callback because the edit field can only
				// be found once the dialog view exists.
				InputMethodUtils.showInputMethod(mcontext, editContent);
			}
		});
		// The input type is set after the dialog is created and before it is shown.
		confirmDialog.setInputTextType(inputType);
		// The cast holds because this activity is a FragmentActivity; "edit" is the fragment tag
		// used for the dialog.
		confirmDialog.show(((FragmentActivity) mcontext).getSupportFragmentManager(), "edit");
	}

}
