/*
 * Hosts the small-talk screen: a title bar whose centre opens a dropdown menu, and a frame whose
 * fragment changes with the menu choice. The first menu entries come from a string array and line
 * up by index with five fixed list fragments. Server groups are fetched afterwards and appended
 * after them. Picking a group builds a new group fragment. mListdata is shared by the popup, the
 * group loader and the item listener, so its order decides which entry opens which fragment.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.BaseFragActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PopupSmalltalkUtil;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.imageview.Effect_shade_ImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested fragments take constructor arguments, so the lint check that requires fragments to
 * have only a default constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class SmallTalkActivity extends BaseFragActivity {
	public static boolean IS_HAS_NEWCHART = false;
	/**
	 * Reset to false in every onResume.
	 */
	public static boolean IS_HAS_FORWARD_CHATS = false;
	/**
	 * Tab codes passed as the first constructor argument of each list fragment; MY_DEPARTMENT is
	 * used for every group fragment.
	 */
	public static final int MY_SEND_SM = 4;
	public static final int MY_COLLECTION = 8;
	public static final int MY_DEPARTMENT = 12;
	public static final int MY_FRIENDS = 13;
	public static final int MY_ATTENTION = 14;
	public static final int ALL_COMPANY = 16;

	public static Map<String, String> USER_IDS = new HashMap<String, String>();
	private SmallTalkFragment myatention;
	private SmallTalkFragment allcompany;
	private SmallTalkFragment myfriends;
	private SmallTalkFragment mycollection;
	private SmallTalkFragment mysendsm;
	private SmallTalkFragment departfragment;
	ImageButton rightImgbtn;
	Effect_shade_ImageView userimage;
	ImageView centerIv;
	AQuery aq;
	private HttpUtils mHttpUtils;
	private ListView menuListView;
	private PopupWindow popupWindows;
	private List<PopBean> mListdata = new ArrayList<PopBean>();
	private List<Fragment> fragmentsList = new ArrayList<Fragment>();
	TextView title_text;
	/**
	 * Message code that mHandler answers by copying title_strs into the title.
	 */
	private final int REFRESHTITLE = 1000;
	private String title_strs = null;
	/**
	 * Fixed menu names from the smalltalk_pop_top array; index i names popup position i and, for
	 * the first five, fragmentsList index i.
	 */
	String[] strA = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.small_talk_listlayout);
		super.onCreate(savedInstanceState);
		mAppId = 14;
		aq = new AQuery(SmallTalkActivity.this);
		initWidget();
		initListener();
	}

	/**
	 * The order of the adds fixes the fragmentsList indices: 0 attention, 1 friends, 2 all
	 * company, 3 sent, 4 collections. The item listener and onActivityResult rely on these
	 * indices.
	 */
	private void initWidget() {
		if (myatention == null) {
			myatention = new MyAttention(MY_ATTENTION,
					getString(R.string.my_focus_on_people));
			fragmentsList.add(myatention);
		}
		if (myfriends == null) {
			myfriends = new MyFriends(MY_FRIENDS,
					getString(R.string.my_friends));
			fragmentsList.add(myfriends);
		}
		if (allcompany == null) {
			allcompany = new AllCompany(ALL_COMPANY,
					getString(R.string.all_company));
			fragmentsList.add(allcompany);
		}

		if (mysendsm == null) {
			mysendsm = new MySendSmalltalk(MY_SEND_SM,
					getString(R.string.my_send_smalltalk));
			fragmentsList.add(mysendsm);
		}
		if (mycollection == null) {
			mycollection = new MyCollects(MY_COLLECTION,
					getString(R.string.mycollection));
			fragmentsList.add(mycollection);
		}

		mHttpUtils = BaseApplication.getInstance().getHttpUtils();
		// addList must run before loadData, because loadData appends groups after the fixed
		// entries and addList clears the list. It must also fill strA before the title is set
		// below.
		addList();
		loadData();
		title_text = (TextView) findViewById(R.id.title_text);
		// The title starts as the array entry at index 2, which matches the all-company fragment
		// in fragmentsList.
		title_text.setText(strA[2]);
		centerIv = (ImageView) findViewById(R.id.center_img);
		centerIv.setVisibility(View.VISIBLE);
		rightImgbtn = (ImageButton) findViewById(R.id.title_right);
		rightImgbtn.setVisibility(View.VISIBLE);
		// The popup is given mListdata and the item listener; loadData later calls
		// notifyDataChangeSmalltalk so the appended groups are shown.
		popupWindows = PopupSmalltalkUtil.getIntance(this)
				.getPopupWindowSmalltalk(mListdata, onItemClickListener);
		// Restores the down-arrow icon however the popup closes.
		popupWindows
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						centerIv.setImageResource(R.drawable.daojiao);
					}
				});

	}

	private void initListener() {

		rightImgbtn.setImageResource(R.drawable.smalltalk_edit_img);
		mAQuery.id(R.id.title_left).visibility(View.GONE);
		rightImgbtn.setOnClickListener(onclickListener);
		mAQuery.id(R.id.title_left).clicked(onclickListener);
		mAQuery.id(R.id.center_lilayout).clicked(onclickListener);
	}

	/**
	 * Posts the login token with is_group_member "0" to the group address. A failed request is
	 * ignored, so the menu keeps only the fixed entries.
	 */
	private void loadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("is_group_member", "0");

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GET_GROUP;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;

						try {
							if (result != null) {
								JSONObject jsonObject = new JSONObject(result);
								int code = jsonObject.getInt("code");
								// A non-zero code is passed as a string to ShowServiceMessage, and
								// no groups are added.
								if (code != 0) {
									ShowServiceMessage.Show(
											SmallTalkActivity.this,
											jsonObject.getString("code"));
									return;
								}

								String data = jsonObject.getString("data");
								// An empty string or "[]" means no groups, so the menu is left as
								// is without a refresh.
								if (data == null || "".equals(data)
										|| "[]".equals(data)) {
									return;
								}
								List<Group> groups = Group.json2List(data);
								if (groups == null || groups.size() == 0) {
									return;
								}
								// append the groups after the fixed menu entries
								for (Group pBean : groups) {
									PopBean p = new PopBean();
									p.setName(pBean.getGroup_name());
									p.setId(pBean.getGroup_id());
									mListdata.add(p);
								}
								PopupSmalltalkUtil.notifyDataChangeSmalltalk();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {

					}
				});
	}

	/**
	 * Fixed entries get only a name and no id. They are rebuilt from scratch, so calling this
	 * again cannot duplicate them.
	 */
	private void addList() {
		mListdata.clear();
		strA = getResources().getStringArray(R.array.smalltalk_pop_top);
		for (int i = 0; i < strA.length; i++) {

			PopBean pBean = new PopBean();
			pBean.setName(strA[i]);
			mListdata.add(pBean);
		}
	}

	/**
	 * Results are forwarded only when they are RESULT_OK. They go to the sent fragment and to
	 * fragmentsList index 2, the all-company fragment.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (mysendsm != null) {
				mysendsm.onActivityResult(requestCode, resultCode, data);
			}
			if (fragmentsList.get(2) != null) {
				fragmentsList.get(2).onActivityResult(requestCode,
						resultCode, data);
			}
		}
		if (userimage == null) {
			return;
		}
		// A path containing "sdcard" is decoded as a local file; any other value is looked up in
		// the AQuery cache, and the image is left unchanged when nothing is cached.
		if (GlobalVar.UserInfo.avatar.contains("sdcard")) {
			userimage.setImageBitmap(BitmapFactory
					.decodeFile(GlobalVar.UserInfo.avatar));
		} else {
			Bitmap preset = aq.getCachedImage(GlobalVar.UserInfo.avatar);
			if (preset != null) {
				userimage.setImageBitmap(preset);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		IS_HAS_FORWARD_CHATS = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		debug("Micro_chatAct onNewIntent");
	}

	/**
	 * Built as a field while the activity is created, so the title update runs on the main thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESHTITLE:
				title_text.setText(title_strs);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * title_left is also given this listener but has no case here, so its clicks do nothing.
	 */
	View.OnClickListener onclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_right:
				SmallTaklUtil.newChat(SmallTalkActivity.this);
				break;
			case R.id.center_lilayout:
				// The arrow is set from the state before the click, and showAsDropDown is then
				// called either way.
				if (popupWindows.isShowing()) {
					centerIv.setImageResource(R.drawable.daojiao);
				} else {
					centerIv.setImageResource(R.drawable.daojiaotop);
				}
				popupWindows.showAsDropDown(v);
				break;
			default:
				break;

			}

		}
	};
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogUtils.erroLog("position", position + "");
			// the first entries are the fixed tabs, the later ones are groups
			if (position < 5) {
				changeFragment(R.id.small_talk_frame,
						fragmentsList.get(position));
				title_text.setText(strA[position]);
			} else if (position > 5) {
				try {
					departfragment = new DepartSmalltalk(MY_DEPARTMENT,
							mListdata.get(position).getId(), mListdata.get(position)
									.getName());
					changeFragment(R.id.small_talk_frame,
							departfragment);
					LogUtils.messageLog("name", mListdata.get(position).getName()
							+ ",");
					title_text.setText(mListdata.get(position).getName());

				} catch (Exception er) {
					er.printStackTrace();
				}
			}
			// The title is also set again through the handler from the chosen entry's name.
			title_strs = mListdata.get(position).getName();
			mHandler.sendEmptyMessage(REFRESHTITLE);
			if (popupWindows != null) {
				popupWindows.dismiss();
				centerIv.setImageResource(R.drawable.daojiao);
			}
		}
	};

	/**
	 * The no-argument constructors, here and in the classes below, let the framework recreate the
	 * fragment; they use tab 1 and an empty title.
	 */
	public static class DepartSmalltalk extends SmallTalkFragment {
		public DepartSmalltalk() {
			super(1, "");
		}

		public DepartSmalltalk(int tab, int id, String title_str) {
			super(tab, id, title_str);
		}
	}

	public static class MySendSmalltalk extends SmallTalkFragment {
		public MySendSmalltalk() {
			super(1, "");
		}

		public MySendSmalltalk(int tab, String title_str) {
			super(tab, title_str);
		}
	}

	public static class AllCompany extends SmallTalkFragment {
		public AllCompany() {
			super(1, "");
		}

		public AllCompany(int tab, String title_str) {
			super(tab, title_str);
		}
	}

	public static class MyCollects extends SmallTalkFragment {
		public MyCollects() {
		}

		public MyCollects(int tab, String title_str) {
			super(tab, title_str);
		}

	}

	public static class MyFriends extends SmallTalkFragment {
		public MyFriends() {
			super(1, "");
		}

		public MyFriends(int tab, String title_str) {
			super(tab, title_str);
		}
	}

	public static class MyAttention extends SmallTalkFragment {
		public MyAttention() {
			super(1, "");
		}

		public MyAttention(int tab, String title_str) {
			super(tab, title_str);
		}
	}

}
