/*
 * Keeps the parts of the work circle tab in step. The label bar and the posts fragment share the
 * static tag_id, so picking a label sets it and then asks the posts list to reload. The label
 * editor temporarily takes the place of the posts child fragment, and when it closes the bar is
 * redrawn from the same static lists it edited. Labels are requested once per view creation, and
 * the unread count is recomputed from the local message store on each resume.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.HorizontalListView;
import cn.com.pelrovio.projectk.act.small_talk.HorizontalListViewAdapter;
import cn.com.pelrovio.projectk.act.small_talk.LabelBean;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkActivity;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkFragment;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkFragmentEditLable;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkMessageActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The work circle tab of the home screen: the company's posts (SmallTalkFragment) filtered by the
 * label picked in the label bar, the count of unread comments and praises on my posts, and the
 * button for a new post. The label lists and the picked tag_id are static: SmallTalkFragment reads
 * tag_id and SmalltalkFragmentEditLable moves labels between the two lists.
 */
public class Smalltalk_main_fragment extends Fragment {

	/**
	 * The label bar's adapter holds this same list object. This class therefore only clears and
	 * refills it and never assigns a new list.
	 */
	public static ArrayList<LabelBean> mListTabelData = new ArrayList<LabelBean>();// 显示的标签
	public static ArrayList<LabelBean> hideListTabelData = new ArrayList<LabelBean>();// 隐藏的标签
	/**
	 * Id of the picked label, where 0 means "全部".
	 */
	public static int tag_id = 0;

	private View mRootView;
	private HorizontalListView hListView;
	private HorizontalListViewAdapter hListViewAdapter;
	private TextView txtMessage;
	private TextView txtEditLabel;
	private SmallTalkFragment listFragment;
	private SmalltalkFragmentEditLable editFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.smalltalk_main_layout, container, false);
		TextView title = (TextView) mRootView.findViewById(R.id.title_text);
		title.setText("工作圈");
		mRootView.findViewById(R.id.title_right).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmallTaklUtil.newChat(getActivity());
			}
		});
		txtMessage = (TextView) mRootView.findViewById(R.id.txt_unread_number);
		txtMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SmalltalkMessageActivity.class));
			}
		});
		txtEditLabel = (TextView) mRootView.findViewById(R.id.title_right_tv);
		txtEditLabel.setText("编辑标签");
		txtEditLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editLabels();
			}
		});

		hListView = (HorizontalListView) mRootView.findViewById(R.id.horizon_listview);
		hListViewAdapter = new HorizontalListViewAdapter(getActivity(), mListTabelData);
		hListView.setAdapter(hListViewAdapter);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				hListViewAdapter.setSelectIndex(position);
				hListViewAdapter.notifyDataSetChanged();
				// Set before the reload so the posts fragment loads for the new label.
				tag_id = mListTabelData.get(position).tag_id;
				renewSmalltakView();
			}
		});

		FragmentManager fm = getChildFragmentManager();
		// After recreation the child fragment manager restores the list fragment, so it is looked
		// up by tag rather than added a second time. tag_id is reset only when a new list fragment
		// is made.
		listFragment = (SmallTalkFragment) fm.findFragmentByTag("list");
		if (listFragment == null) {
			tag_id = 0;
			listFragment = SmallTalkFragment.newInstance(SmallTalkActivity.ALL_COMPANY, -1, "", tag_id);
			fm.beginTransaction().add(R.id.small_talk_frame, listFragment, "list").commit();
		}
		// The answer arrives later; until then the bar shows whatever the static list already
		// holds.
		getLabelList();
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Recounted on each resume so that messages read on other screens are reflected.
		renewSmalltalkCountNum();
	}

	/**
	 * Shows the label editor in place of the posts; a second tap shows the posts again with the
	 * labels as edited.
	 */
	private void editLabels() {
		// editFragment doubles as the open or closed flag. Hiding the list rather than removing it
		// keeps its loaded posts for when it is shown again.
		if (editFragment == null) {
			editFragment = new SmalltalkFragmentEditLable();
			getChildFragmentManager().beginTransaction().hide(listFragment)
					.add(R.id.small_talk_frame, editFragment, "edit").commit();
			txtEditLabel.setText("完成");
		} else {
			getChildFragmentManager().beginTransaction().remove(editFragment).show(listFragment).commit();
			editFragment = null;
			txtEditLabel.setText("编辑标签");
			// Redraws the bar from mListTabelData, which the editor may have changed.
			hListViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Shows how many comments, praises and replies on my posts are unread.
	 */
	public void renewSmalltalkCountNum() {
		// If this is called before onCreateView, there is no view to update yet.
		if (txtMessage == null) {
			return;
		}
		int count = 0;
		try {
			List<ImMessage> messages = IMDbHelper.getWeiLiaoMessage();
			if (messages != null) {
				for (ImMessage m : messages) {
					// A message whose JSON cannot be parsed ends the loop through the catch, and
					// the count reached so far is still shown.
					int type_id = new JSONObject(m.getJsonData()).optInt("type_id");
					if (m.getIsRead() == 0 && (type_id == 1 || type_id == 2 || type_id == 3 || type_id == 5)) {
						count++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (count > 0) {
			txtMessage.setText(count + "条新消息");
			txtMessage.setVisibility(View.VISIBLE);
		} else {
			txtMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * Reloads the posts from the top for the picked label.
	 */
	public void renewSmalltakView() {
		// Skipped while the posts fragment is not attached.
		if (listFragment != null && listFragment.isAdded()) {
			listFragment.renewFreshSmalltalk();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning result reloads the posts, whatever its request or result code.
		renewSmalltakView();
	}

	/**
	 * Loads the labels: "全部" first, then the shown work circle labels; the other labels go to the
	 * hidden list. The data is either {"all": [...], "show": [...]} or a bare array of shown labels.
	 * CRM labels (type 100 to 198) belong to the sales feed and are left out.
	 */
	private void getLabelList() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.LIST_LABEL;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String jsonStr, AjaxStatus status) {
				// A null body or a detached fragment ends here without touching the lists.
				if (jsonStr == null || getActivity() == null) {
					return;
				}
				try {
					// Strips any byte order mark (U+FEFF) before parsing.
					JSONObject jsonObject = new JSONObject(jsonStr.replace("\ufeff", ""));
					// A nonzero code leaves both lists as they were.
					if (jsonObject.getInt("code") != 0) {
						return;
					}
					if (jsonObject.has("forbid")) {
						GlobalVar.UserInfo.forbid = jsonObject.optInt("forbid");
					}
					String data = jsonObject.getString("data");
					Gson gson = new Gson();
					List<LabelBean> all = new ArrayList<LabelBean>();
					List<LabelBean> show;
					// An object carries both lists. A bare array gives only the shown labels, so
					// all stays empty and nothing goes to the hidden list.
					if (data.trim().startsWith("{")) {
						JSONObject allShow = new JSONObject(data);
						all = gson.fromJson(allShow.getString("all"), new TypeToken<List<LabelBean>>() {
						}.getType());
						show = gson.fromJson(allShow.getString("show"), new TypeToken<List<LabelBean>>() {
						}.getType());
					} else {
						show = gson.fromJson(data, new TypeToken<List<LabelBean>>() {
						}.getType());
					}
					// Both lists are rebuilt on each answer, so labels do not pile up across
					// loads.
					mListTabelData.clear();
					hideListTabelData.clear();
					LabelBean allTable = new LabelBean();
					allTable.name = "全部";
					allTable.tag_id = 0;
					allTable.showOrHide = true;
					mListTabelData.add(allTable);
					List<Integer> shownIds = new ArrayList<Integer>();
					for (LabelBean bean : show) {
						if (isWorkCircleLabel(bean)) {
							bean.showOrHide = true;
							mListTabelData.add(bean);
							shownIds.add(bean.tag_id);
						}
					}
					for (LabelBean bean : all) {
						// A label in all but not in show goes to the hidden list. For example, all
						// = {1, 2, 3} and show = {2} gives the bar 全部 and 2, and the hidden list 1
						// and 3.
						if (isWorkCircleLabel(bean) && !shownIds.contains(bean.tag_id)) {
							hideListTabelData.add(bean);
						}
					}
					// The selection returns to 全部, since the old position may now point at a
					// different label.
					tag_id = 0;
					hListViewAdapter.setSelectIndex(0);
					hListViewAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private boolean isWorkCircleLabel(LabelBean bean) {
		// tag_id 0 is refused because that id belongs to the 全部 entry. Types 99 and 199 pass,
		// while 100, 150 and 198 do not.
		return bean.tag_id != 0 && (bean.type < 100 || bean.type > 198);
	}
}
