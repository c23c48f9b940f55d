/*
 * Lets the user edit the labels passed in through the "mListData" intent extra and shown through
 * SelectLabelAdapter. The add button appends a blank label with mType 0. The title-bar ensure
 * button calls submit, which copies every label with mType of zero or more into resultList and
 * starts addOrModifyLabel at index 0. That method posts one label, and only when the server
 * answers with code 0 does it post the next. So requests run strictly one at a time, and the
 * activity finishes after the last one succeeds.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditLabelActivity extends BaseActivity{
	
	/** 数据对象 */
	private AQuery mAq;
	private ListView mListView;
	/**
	 * Static, so shared across instances and reachable from other classes; this activity only
	 * empties them, on every resume and on destroy.
	 */
	public static List<LabelBean> modifyListes = new ArrayList<LabelBean>();
	public static HashMap<Integer, LabelBean> modifyList = new HashMap<Integer, LabelBean>();
	private SelectLabelAdapter mAdapter;
	private final int SUCESS = 100;
	private TextView addBtn;
	private ArrayList<LabelBean> mListData;
	private int mTypes = 1;
	private List<LabelBean> resultList = new ArrayList<LabelBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.small_talk_edit_label_layout);
		super.onCreate(savedInstanceState);
		// Must run before initListener, because the adapter built there needs mListData and
		// mListView.
		initWidget();
		initListener();
	}
	
	private void initListener() {
		addBtn = (TextView) findViewById(R.id.add_label_btn);
		addBtn.setOnClickListener(onclickRight);
		mAdapter = new SelectLabelAdapter(mAq, mListData,getActivity(), mTypes);
		mListView.setAdapter(mAdapter);
	}

	private void initWidget() {
		mListData = (ArrayList<LabelBean>) getIntent().getSerializableExtra("mListData");
		mAq = new AQuery(getActivity());
		setTitle(getString(R.string.edit_label));
		// The right title button shares onclickRight with the add button; the listener tells them
		// apart by view id.
		setRightButtonListener(R.drawable.button_ensure_xml, onclickRight);
		mListView = (ListView) findViewById(R.id.lsitview);
	}
	
	Handler mHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
	            case SUCESS:
	                // A SUCESS message returns RESULT_OK to the caller and closes the screen.
	                setResult(RESULT_OK);
	                finish();
	                break;
	            default:
	                break;
			}
		}

	};
	
	protected void onResume() {
		super.onResume();
		modifyList.clear();
		modifyListes.clear();
	};
	
	protected void onDestroy() {
		super.onDestroy();
		modifyList.clear();
		modifyListes.clear();
	}
	
	View.OnClickListener onclickRight = new View.OnClickListener()
	{
		
		@Override
		public void onClick(View v)
		{
			switch (v.getId()){
			case R.id.title_right:
				submit();
				break;

				case R.id.add_label_btn:
					LogUtils.erroLog("mListData", mListData.size()+"");
					LabelBean labelBean = new LabelBean();
					// mType 0 places the new entry among those that submit sends, since submit
					// keeps labels with mType >= 0.
					labelBean.mType = 0;
					mListData.add(labelBean);
					mAdapter.notifyDataSetChanged();
					LogUtils.erroLog("mListData", mListData.size()+"");
					break;
				default:
					break;
			}
			
		}
	};

	private void addOrModifyLabel(final int num){
		// An empty resultList means nothing to send, so a toast is shown instead of a request.
		if (resultList == null || resultList.size() <= 0) {
			Toast.makeText(getActivity(), "无数据更改", Toast.LENGTH_SHORT).show();
			return;
 		}
		String name = "";
		int tag_id = 0;
		String url= "";
		try {
			name = resultList.get(num).name;
			tag_id = resultList.get(num).tag_id;
			int mType = resultList.get(num).mType;
			LogUtils.erroLog("mType", mType+",");
				if(mType == -1){
					return;
				}else{
					// mType 2 picks the delete endpoint; every other non-negative type uses the
					// add-or-modify endpoint.
					if(mType == 2){
						url = HttpAddress.DELETE_LABEL;
					}else{
						url = HttpAddress.ADD_OR_MODIFY_LABEL;
					}
				}
		} catch (Exception er) {
			er.printStackTrace();
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("version", HttpAddress.version);
		params.put("source", HttpAddress.source);
		// tag_id goes into the request only when it is positive; otherwise the label is sent by
		// name alone.
		if(tag_id>0){
			params.put("tag_id", tag_id);
			LogUtils.erroLog("tag_id", tag_id+",");
		}
		params.put("name", name);
		LogUtils.erroLog("name", name+",");
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = url;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
			new AjaxCallback<String>()
			{
				@Override
				public void callback(String url, String json,
						AjaxStatus status)
				{

					if (status.getCode() == 200 && json != null)
					{
						LogUtils.erroLog("delet json = ", json.toString()+",");
						JSONObject jsonObject = null;
						try
						{
							jsonObject = new JSONObject(json);
						} catch (JSONException e)
						{
							try
							{
								// If the body does not parse, one more attempt is made after
								// dropping its first character. A second failure shows the
								// connection-error toast and ends the chain.
								jsonObject = new JSONObject(
										json.substring(1));
							} catch (JSONException e1)
							{
								e1.printStackTrace();
								Toast.makeText(
										getActivity(),
										getResources()
												.getString(
														R.string.toast_public_connecterror),
										Toast.LENGTH_SHORT)
										.show();
								return;
							}
						}
						try
						{
							if (jsonObject.getInt("code") == 0)
							{
								LogUtils.erroLog("num", num+","+(resultList.size()-1));
								// This is how the chain advances. With 3 labels the calls run for
								// 0, 1 and 2; after index 2 succeeds, 2 < 2 is false, so the
								// adapter refreshes and the activity finishes without setting a
								// result.
								if(num < resultList.size()-1){
									sum++;
									addOrModifyLabel(sum);
								}else{
									mAdapter.notifyDataSetChanged();
									finish();
								}
							} else
							{
								// A nonzero code is shown through ShowServiceMessage and no
								// further request is made, so later labels stay unsent.
								ShowServiceMessage.Show(
										getActivity(),
										jsonObject.getString("code"));
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					} else
					{
						Toast.makeText(
								getActivity(),
								getResources()
										.getString(
												R.string.toast_public_connecterror),
								Toast.LENGTH_SHORT)
								.show();
					}
				}
			});
	
	
	}
	/**
	 * Index of the label being sent now; submit resets it to 0, and each successful response
	 * advances it by one.
	 */
	int sum = 0;
	private void submit()
	{

		try
		{
			resultList.clear();
			if (mListData != null && mListData.size() > 0)
			{
				for (LabelBean labelBean : mListData)
				{
					if(labelBean.mType>=0){
						resultList.add(labelBean);
					}
				}
			}
			sum = 0;
			addOrModifyLabel(sum);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	
}
