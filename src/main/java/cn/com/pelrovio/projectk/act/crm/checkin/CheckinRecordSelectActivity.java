/*
 * Shows a picker list whose first row is the signed-in user, built from GlobalVar.UserInfo,
 * followed by members fetched with the login token from the report member list endpoint. onCreate
 * binds the views, starts the request, then adds the user's own entry and the click listener. The
 * response is handled a second later, so server members are appended after that entry. A tapped
 * row is sent by local broadcast and the screen closes.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.adapter.CheckRecordSelectAdapter;
import cn.com.pelrovio.projectk.act.crm.homepage.TitleView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lets the user pick themselves or a member from the report list, and broadcasts the choice within
 * the app as "RECORD_SELECT_MEMBER" with the picked Member_id_info under the "member" extra.
 */
public class CheckinRecordSelectActivity extends Activity
{
	@Bind(R.id.titleView)
	TitleView titleView;

	@Bind(R.id.listView)
	ListView listView;

	private CheckRecordSelectAdapter selectAdapter;

	/**
	 * Backs the adapter directly, so list positions index this list, and index 0 is the current
	 * user.
	 */
	private List<Member_id_info> members = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_select);
		ButterKnife.bind(this);

		// The request is started before initTitle, but its result is only applied from a delayed
		// callback, so the user's own entry is already in members when server rows are appended.
		loadUnderMember();
		initTitle();
		initListener();
	}

	private void initTitle()
	{
		titleView.setLeftIcon(R.drawable.pub_back);
		titleView.setCenterText("选择人员");
		titleView.setLeftIvListener(new TitleView.LeftIvClickListener()
		{
			@Override
			public void click(View v)
			{
				finish();
			}
		});
		Member_id_info temp = new Member_id_info();
		// Integer.parseInt throws NumberFormatException if the stored member id is not a plain
		// integer, which would abort onCreate.
		temp.setMember_id(Integer.parseInt(GlobalVar.UserInfo.member_id));
		temp.setAvatar(GlobalVar.UserInfo.avatar);
		temp.setMember_name(GlobalVar.UserInfo.member_name);
		temp.setPosition_name(GlobalVar.UserInfo.position_name);

		members.add(temp);
	}

	private void initListener()
	{
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent("RECORD_SELECT_MEMBER");
				// The element is cast to Serializable for the extra; a member type not
				// implementing it would fail here with ClassCastException.
				intent.putExtra("member", (Serializable) members.get(position));
				LocalBroadcastManager.getInstance(CheckinRecordSelectActivity.this).sendBroadcast(intent);
				finish();
			}
		});
	}

	private void loadUnderMember()
	{
		ProgressDialogUtils.showProgress("加载中...", this);

		HashMap<String, Object> params = new HashMap<>();
		params.put("token", Login_util.getInstance().getToken(this));

		HttpHelperBean bean = new HttpHelperBean();
		bean.params = params;
		bean.url = HttpAddress.GET_REPORT_MEMBER_LIST;
		bean.isParse = true;
		HttpHelpers.xutilsPostRequest(this, bean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(final ResponseInfo<String> responseInfo)
			{
				// Handling is postponed by 1000 ms, and the progress dialog stays up until then.
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						ProgressDialogUtils.hideProgress();

						if (responseInfo.statusCode != 200)
						{
							Toast.makeText(CheckinRecordSelectActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
						}
						else
						{
							System.out.println("GET_REPORT_MEMBER_LIST= " + responseInfo.result);
							try
							{
								JSONObject object = new JSONObject(responseInfo.result);
								int code = object.getInt("code");
								if (code != 0)
								{
									// A nonzero code is passed as text to ShowServiceMessage, and
									// the list is left without an adapter.
									ShowServiceMessage.Show(CheckinRecordSelectActivity.this, object.getString("code"));
								}
								else
								{
									String data = object.getString("data");
									members.addAll(Member_id_info.json2List(data));
									// The adapter is only set here, so on any error path no rows
									// appear at all, not even the user's own.
									selectAdapter = new CheckRecordSelectAdapter(CheckinRecordSelectActivity.this, members);
									listView.setAdapter(selectAdapter);
								}
							}
							catch (Exception e)
							{
								// Parse failures are only printed; the dialog has already been
								// hidden.
								e.printStackTrace();
							}
						}
					}
				}, 1000);

			}

			@Override
			public void onFailure(HttpException e, String s)
			{
				ProgressDialogUtils.hideProgress();
				Toast.makeText(CheckinRecordSelectActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
			}
		});

	}
}
