/*
 * Lets the user pick the sharing scope for a post and returns it to the caller as a PopBean under
 * the "popbean" extra. addList builds fixed scope rows in the order public (0), whole company (4),
 * my friends (1), only me (2), only @-mentioned (5), putting the PopBean received from the caller
 * in place of the row for its own type. Tapping a row makes it the single checked one, gives it an
 * icon by type and finishes with it as the result. The header area opens member selection with
 * request code 300, and that selection's result is passed straight back as this screen's result.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开放范围选择
 */
public class OpenRangeActivity extends BaseActivity
{
	private ListView mListview;
	private OpenRangeAdapter mAdapter;
	private AQuery mAq;
	private LinearLayout self_share_scope_layout;
	private List<Member_id_info> jurisdictionMembers = new ArrayList<Member_id_info>();
	private List<Department> jurisdictionDepartments = new ArrayList<Department>();
	private List<Group> jurisdictionGroups = new ArrayList<Group>();
	private ArrayList<PopBean> mList = new ArrayList<PopBean>();
	private ArrayList<PopBean> resultList = new ArrayList<PopBean>();
	String arraStr[] = null;
	// 分享范围对象，传输绑定
	PopBean popbean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.smalltalk_openrange_layout);
		super.onCreate(savedInstanceState);
		ActivityManager.getInstant().saveActivity(this);
		initWidget();
		initListener();
	}

	private void initWidget()
	{
		setTitle(R.string.select_share_scope);
		right_tv.setVisibility(View.VISIBLE);
		// A missing extra leaves popbean null, which addList treats as the share case and answers
		// with all five default rows.
		popbean = (PopBean) getIntent().getSerializableExtra("popbean");
		mAq = new AQuery(getActivity());
		arraStr = getResources().getStringArray(R.array.smalltalk_openrange_select);
		addList();
		self_share_scope_layout = (LinearLayout) findViewById(R.id.self_share_scope_layout);
		mListview = (ListView) findViewById(R.id.listview);
		mAdapter = new OpenRangeAdapter(mList, getActivity());
		mListview.setAdapter(mAdapter);
	}

	private void initListener()
	{
		hideRightButton();
		self_share_scope_layout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				 // Request code 300 is the value onActivityResult checks before forwarding the
				 // selection.
				 MemberSelectHelper.selectMembers(OpenRangeActivity.this, 300, "选择分享范围", true, true, true);
			}

		});
		// The confirm action merges every checked row into one group-style PopBean with
		// comma-joined names and ids.
		setRighTextviewListener(getString(R.string.sure__), new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				for (int i = 0; i < mList.size(); i++)
				{
					if (mList.get(i).isCheck())
					{
						resultList.add(mList.get(i));
					}
				}

				// With no checked row a toast is shown and the screen stays open.
				if (resultList != null && resultList.size() > 0)
				{
					PopBean pb = new PopBean();
					String name = "";
					String id = "";
					for (int i = 0; i < resultList.size(); i++)
					{
						// The trailing comma is cut after the loop: rows "A" (id 3) and "B" (id 7)
						// give "A,B" and "3,7".
						name += (resultList.get(i).getName() + ",");
						id += (resultList.get(i).getId() + ",");
					}

					if (name.length() > 0)
					{
						name = name.substring(0, name.length() - 1);
						id = id.substring(0, id.length() - 1);
					}
					pb.setGroup_id(id);
					pb.setGroup_name(name);
					// The merged result carries the group icon whichever rows were chosen.
					pb.setDrawImg(R.drawable.smalltalk_group_new);
					Intent intent = new Intent();
					intent.putExtra("popbean", pb);
					setResult(RESULT_OK, intent);
					finish();
				} else
				{
					Toast.makeText(getActivity(), R.string.no_select_share_scope, Toast.LENGTH_SHORT).show();
				}
			}
		});
		right_tv.setVisibility(View.INVISIBLE);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				LogUtils.erroLog("position", position + ",");

				// Unchecking every row first keeps at most one row checked.
				for (Iterator iterator = mList.iterator(); iterator.hasNext();)
				{
					PopBean pb = (PopBean) iterator.next();
					pb.setCheck(false);
				}

				PopBean pb = (PopBean) mAdapter.getItem(position);
				resultList.clear();
				// The icon is chosen by the row's auth type. Types 2 and 5 share the same icon.
				if (pb.getAuth_type() == 0)
				{
					pb.setDrawImg(R.drawable.smalltalk_public_new);
				} else if (pb.getAuth_type() == 4)
				{
					pb.setDrawImg(R.drawable.smalltalk_company_new);
				} else if (pb.getAuth_type() == 1)
				{
					pb.setDrawImg(R.drawable.smalltalk_myfriend_new);
				} else if (pb.getAuth_type() == 2)
				{
					pb.setDrawImg(R.drawable.smalltalk_onlyme_new);
				} else if (pb.getAuth_type() == 5)
				{
					pb.setDrawImg(R.drawable.smalltalk_onlyme_new);
				}

				// The tapped row's own bean is returned, so any fields it already held travel with
				// it.
				pb.setCheck(true);
				// Refreshing marks the new selection in the list before the screen closes.
				mAdapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("popbean", pb);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 添加控价列表
	 * */
	private void addList()
	{
		// Clearing first keeps a rebuild from duplicating rows.
		mList.clear();
		// 说说
		if (popbean != null)
		{
			if (popbean.getAuth_type() == 0)
			{
				// The caller's bean stands in for the default row of its type, keeping its slot in
				// the fixed order and whatever fields it carries.
				mList.add(popbean);

				setValueList("全公司", 4);
				setValueList("我的好友", 1);
				setValueList("仅自己可见", 2);
				setValueList("仅对被@的人可见", 5);
			} else if (popbean.getAuth_type() == 4)
			{

				setValueList("公开", 0);
				mList.add(popbean);

				setValueList("我的好友", 1);
				setValueList("仅自己可见", 2);
				setValueList("仅对被@的人可见", 5);
			} else if (popbean.getAuth_type() == 1)
			{

				setValueList("公开", 0);
				setValueList("全公司", 4);
				mList.add(popbean);

				setValueList("仅自己可见", 2);
				setValueList("仅对被@的人可见", 5);
			} else if (popbean.getAuth_type() == 2)
			{

				setValueList("公开", 0);
				setValueList("全公司", 4);
				setValueList("我的好友", 1);
				mList.add(popbean);

				setValueList("仅对被@的人可见", 5);
			} else if (popbean.getAuth_type() == 5)
			{
				setValueList("公开", 0);
				setValueList("全公司", 4);
				setValueList("我的好友", 1);
				setValueList("仅自己可见", 2);
				mList.add(popbean);

			}

		}
		// 分享
		else
		{
			setValueList("公开", 0);
			setValueList("全公司", 4);
			setValueList("我的好友", 1);
			setValueList("仅自己可见", 2);
			setValueList("仅对被@的人可见", 5);
		}
		
		// In every branch the row at index 2 is the my-friends row (type 1), so this flag drops
		// that option.
		if(HttpAddress.isXinFlag)
		{
			mList.remove(2);
		}
	}

	/**
	 * Default rows carry only a name and an auth type; no id is set, and no icon until the row is
	 * tapped.
	 */
	private void setValueList(String name, int type)
	{
		PopBean bean = new PopBean();
		bean.setName(name);
		bean.setAuth_type(type);
		mList.add(bean);
	}

	/**
	 * 获取网络数据
	 * */
	private void loadData()
	{

		HashMap<String, Object> params = new HashMap<String, Object>();

		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("is_group_member", "0");

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GET_GROUP;

		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>()
		{

			@Override
			public void callback(String url, String object, AjaxStatus status)
			{

				mAq.id(R.id.pub_progress).visibility(View.GONE);
				if (object == null)
				{
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					return;
				}

				String jsonStr = object.replace("\uFEFF", "");
				try
				{
					JSONObject jobjet = new JSONObject(jsonStr);

					int code = jobjet.getInt("code");

					if (code == 0)
					{
						addList();
						String data = jobjet.getString("data");
						List<Group> groups = Group.json2List(data);
						String[] idArr = null;
						if (groups != null && groups.size() != 0)
						{
							if (popbean.getGroup_name() != null && !popbean.getGroup_name().equals(""))
							{
								String name = popbean.getGroup_name();
								idArr = popbean.getGroup_id().split(",");
							}
							for (Group pBean : groups)
							{
								PopBean p = new PopBean();

								if (idArr != null && idArr.length > 0)
								{

									for (String i : idArr)
									{
										LogUtils.erroLog("i" + i, idArr + ".");

										if ((pBean.getGroup_id() + "").equals(i))
										{
											LogUtils.erroLog("i" + i, pBean.getGroup_id() + ",");
											p.setCheck(true);
										}

									}

								}

								p.setName(pBean.getGroup_name());
								p.setId(pBean.getGroup_id());
								mList.add(p);

							}

						}
						PopBean pb = new PopBean();
						pb.setName(getString(R.string.edit_group));
						mList.add(pb);
						mAdapter.notifyDataSetChanged();

					} else
					{
						ShowServiceMessage.Show(getActivity(), jobjet.getString("code"));

					}

				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		super.onActivityResult(requestCode, resultCode, data);

		// A result without data leaves this screen open.
		if (data == null)
			return;

		// The member-selection result code and data are forwarded unchanged, and this screen
		// closes as well.
		if ((requestCode == 300))
		{
			setResult(resultCode, data);
			finish();
		}

	}

}
