/*
 * Shows the company's department groups as nested rows with checkboxes and expand arrows. onCreate
 * looks up the views, and getData then posts the login token to the department address.
 * parseJsonArray turns the response's data array into a tree of CompanyGroupBean, which is copied
 * into dataList. The callback signals mHandler, which on success runs initData to build one row
 * per top-level group into add_layout, with each row holding its children's rows inside itself.
 * Each row's tag is its bean, and the checkbox and arrow listeners walk this view tree to keep
 * nested check state and visibility in step with the beans.
 */
package cn.com.pelrovio.projectk.act.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 公司发布通知 公司组织结构选择页面
 */
public class NewsCompanySelcetActivity extends BaseActivity{
	private PullToRefreshExpandableListView listview;
	private RelativeLayout pub_progress ;
	private LinearLayout erro_layout ;
	/**
	 * Receives the top-level group rows only; nested rows go inside their parent row.
	 */
	private LinearLayout add_layout;
	private CompanyGroupAdapter cGAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.news_company_select_layout);
		super.onCreate(savedInstanceState);
		initWdget() ;
		getData();
	}
	private void initWdget(){
		setTitle(getString(R.string.select_send_scope));
		pub_progress = (RelativeLayout) findViewById(R.id.pub_progress);
		erro_layout = (LinearLayout) findViewById(R.id.erro_layout) ;
		add_layout = (LinearLayout) findViewById(R.id.add_layout) ;
		listview=(PullToRefreshExpandableListView) findViewById(R.id.listview);
	}
	
	private void initData(){
		// Each top-level group is forced visible before its row is built; deeper groups keep
		// whatever visibility their beans hold.
		for (int i = 0; i < dataList.size(); i++) {
			dataList.get(i).isViewViseble = true ;
			initLayout(add_layout,dataList.get(i));
		}
	}
	// Adds a row for the group and, nested inside it, rows for all its children
	void initLayout(LinearLayout add_layout,final CompanyGroupBean cGBean){
		try {
			final View child = (View) getLayoutInflater().inflate(R.layout.item_company_layout, null);
			// The bean rides on the row as its tag. applyCheck and showChildRows use this tag to
			// tell nested group rows apart from the row's own widgets, and to read or write the
			// bean.
			child.setTag(cGBean);
			final ImageView checkbox = (ImageView) child.findViewById(R.id.checkbox);
			final ImageView arrows_iv = (ImageView) child.findViewById(R.id.arrows_iv);
			View line_view = (View) child.findViewById(R.id.line_view);
			TextView name_tv =(TextView) child.findViewById(R.id.name_tv);
			name_tv.setText(cGBean.department_group_name);
			
			if (cGBean.isViewViseble) {
				child.setVisibility(View.VISIBLE);
			} else {
				child.setVisibility(View.GONE);
			}
			if (cGBean.isViewCheck) {
				arrows_iv.setBackgroundResource(R.drawable.smalltalk_arrow_up);
			} else {
				arrows_iv.setBackgroundResource(R.drawable.smalltalk_arrow_bottom);
			}
			
			// The arrow is shown only for groups with at least one child, so leaf rows cannot be
			// expanded.
			if (cGBean.children!=null && cGBean.children.size()>0) {
				arrows_iv.setVisibility(View.VISIBLE);
			} else {
				arrows_iv.setVisibility(View.GONE);
			}
			
			if (cGBean.isCheck) {
				checkbox.setBackgroundResource(R.drawable.event_complete);
			} else {
				checkbox.setBackgroundResource(R.drawable.event_uncomplete);
			}
			checkbox.setPadding(cGBean.marginLefDim,0, 0, 0);
			if (cGBean.children!=null && cGBean.children.size()>0) {
				for(CompanyGroupBean b :cGBean.children){
					// Each child's indent is its own stored marginLefDim plus 40. It is written
					// back into the bean before the child's row is built, where it becomes the
					// checkbox's left padding.
					b.marginLefDim = b.marginLefDim + 40;
					// Nested rows are appended into this row's root, so that root has to be a
					// LinearLayout. They land after the inflated widgets, which applyCheck relies
					// on.
					initLayout((LinearLayout) child,b);
				}
			}
			// Toggling cascades the flag and the checkbox image to every nested row.
			checkbox.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					cGBean.isCheck = !cGBean.isCheck;
					if (cGBean.isCheck) {
						checkbox.setBackgroundResource(R.drawable.event_complete);
						if (cGBean.children!=null && cGBean.children.size()>0) {
							for(CompanyGroupBean b :cGBean.children){
								b.isCheck = true;
							}
						}
						
					} else {
						checkbox.setBackgroundResource(R.drawable.event_uncomplete);
						if (cGBean.children!=null && cGBean.children.size()>0) {
							for(CompanyGroupBean b :cGBean.children){
								b.isCheck = false;
							}
						}
					}
					// The loop above reaches only direct children; applyCheck then walks the whole
					// nested row tree, so the beans and checkbox images of deeper groups follow as
					// well.
					applyCheck(child, cGBean.isCheck);
				}
				
			});
			// Direct child rows are shown or hidden to match their beans' isViewViseble.
			arrows_iv.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					cGBean.isViewViseble = !cGBean.isViewViseble;
					cGBean.isViewCheck = !cGBean.isViewCheck;
					if (cGBean.isViewCheck) {
						arrows_iv.setBackgroundResource(R.drawable.smalltalk_arrow_up);
						if (cGBean.children!=null && cGBean.children.size()>0) {
							for(CompanyGroupBean b :cGBean.children){
								b.isViewViseble = true;
							}
						}
						
					} else {
						arrows_iv.setBackgroundResource(R.drawable.smalltalk_arrow_bottom);
						if (cGBean.children!=null && cGBean.children.size()>0) {
							for(CompanyGroupBean b :cGBean.children){
								b.isViewViseble = false;
							}
						}
					}
					// Only the direct nested rows are shown or hidden. Deeper rows keep their own
					// setting but disappear along with a hidden parent.
					showChildRows(child);
				}
				
			});
			child.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
				}
				
			});
			add_layout.addView(child);
			
		} catch(Exception er){
			er.printStackTrace();
		}
	}
	
	/**
	 * Sets this row's bean isCheck and its checkbox image, then recurses into each direct child
	 * view tagged with a CompanyGroupBean. findViewById searches the row's own widgets before any
	 * later-appended nested row, so it finds this row's checkbox first.
	 */
	private void applyCheck(View row, boolean check){
		((CompanyGroupBean) row.getTag()).isCheck = check;
		row.findViewById(R.id.checkbox).setBackgroundResource(check ? R.drawable.event_complete : R.drawable.event_uncomplete);
		if (row instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) row;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getTag() instanceof CompanyGroupBean) {
					applyCheck(group.getChildAt(i), check);
				}
			}
		}
	}
	
	/**
	 * The row must be a ViewGroup; children without a CompanyGroupBean tag, such as the checkbox
	 * or arrow, are left as they are.
	 */
	private void showChildRows(View row){
		ViewGroup group = (ViewGroup) row;
		for (int i = 0; i < group.getChildCount(); i++) {
			View c = group.getChildAt(i);
			if (c.getTag() instanceof CompanyGroupBean) {
				c.setVisibility(((CompanyGroupBean) c.getTag()).isViewViseble ? View.VISIBLE : View.GONE);
			}
		}
	}
	
	private List<CompanyGroupBean> dataList = new ArrayList<CompanyGroupBean>();
	/**
	 * The progress view is hidden as soon as any response arrives, before the result is checked.
	 */
	private void getData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.COMPANY_DETARTMENT;

		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				super.callback(url, object, status);
				pub_progress.setVisibility(View.GONE) ;
				
				LogUtils.erroLog("COMPANY_DETARTMENT", "" + object);
				try {
					// Connectivity is checked only after the response returns; when offline, this
					// branch is taken whatever the response holds.
					if (!(NetworkUtils.isNetworkConnected(getActivity()))) {
						Toast.makeText(getActivity(),getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
						mHandler.sendEmptyMessage(DATA_FALSE);
						
					} else if (object == null) {
						Toast.makeText(getActivity(),getString(R.string.toast_service_error), Toast.LENGTH_SHORT).show();
						mHandler.sendEmptyMessage(DATA_FALSE);
						
					} else {
						JSONObject jObject ;
						try{
							jObject = new JSONObject(object);
						} catch (Exception e){
							// The parse is retried without the first character. If that retry
							// also fails, the outer catch shows the error layout.
							jObject = new JSONObject(object.substring(1));
							
						}
						if (jObject.getInt("code") != 0) {
							// Any non-zero code counts as a failure. Code 10000 gets a re-login
							// prompt, and any other code is passed as a string to
							// ShowServiceMessage; both then show the error layout.
							if (jObject.getInt("code") == 10000) {
								Toast.makeText(getActivity(), "帐号超时，请重新登录", Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(getActivity(), jObject.getString("code"));
							}
							mHandler.sendEmptyMessage(DATA_FALSE);
						}else{
							List<CompanyGroupBean> listDatas = new ArrayList<CompanyGroupBean>();
							JSONArray jsonData = jObject.getJSONArray("data");
							parseJsonArray(jsonData, listDatas);
							// dataList is replaced only when at least one group was parsed. An
							// empty tree leaves it unchanged and shows the error layout and the
							// failure background instead.
							if(listDatas !=null && listDatas.size()>0){
								dataList.clear();
								dataList.addAll(listDatas);
								mHandler.sendEmptyMessage(DATA_SUCCESS);
							} else  {
								mHandler.sendEmptyMessage(DATA_FALSE);
								listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.falseload_text));
								Toast.makeText(getActivity(), getString(R.string.falseload_text), Toast.LENGTH_SHORT).show();
							}
							
						}
					}
				} catch(Exception e){
					e.printStackTrace();
					mHandler.sendEmptyMessage(DATA_FALSE);
					Toast.makeText(getActivity(),getString(R.string.toast_service_error), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private final int DATA_SUCCESS = 100;
	private final int DATA_FALSE = 101;
	/**
	 * Both outcomes hide the progress view; only success hides the error layout and builds the
	 * rows.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DATA_SUCCESS:
				pub_progress.setVisibility(View.GONE) ;
				erro_layout.setVisibility(View.GONE) ;
				initData();
				break;
			case DATA_FALSE:
				pub_progress.setVisibility(View.GONE) ;
				erro_layout.setVisibility(View.VISIBLE) ;
				break;
			}
		};
	};
	// Recursively parses the department tree into beans
	private void parseJsonArray(JSONArray jsonData,List<CompanyGroupBean> listDatas){
		try{
			if(jsonData !=null && jsonData.length() >0){
				// A missing or mistyped name, id or pid throws out to the outer catch, which ends
				// parsing of this array. For example, in a three-entry array whose second entry
				// lacks department_group_pid, only the first entry is added.
				for(int i= 0;i< jsonData.length();i++){
					CompanyGroupBean cgb = new CompanyGroupBean();
					JSONObject jsonObject = jsonData.getJSONObject(i);
					cgb.department_group_name = jsonObject.getString("department_group_name");
					cgb.department_group_id = jsonObject.getInt("department_group_id");
					cgb.department_group_pid = jsonObject.getInt("department_group_pid");
					try {
						// A group with no children key makes getJSONArray throw. This inner catch
						// absorbs that, so the group is still added as a leaf with children left
						// unset.
						if (jsonObject.getJSONArray("children")!=null && jsonObject.getJSONArray("children").length()>0) {
							List<CompanyGroupBean> listDataes = new ArrayList<CompanyGroupBean>();
							parseJsonArray(jsonObject.getJSONArray("children"),listDataes);
							cgb.children = listDataes ;
						}
					} catch(Exception e){
					}
					listDatas.add(cgb);
					
				}
			}
		} catch(Exception e){
			
		}
	}
}
