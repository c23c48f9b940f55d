/*
 * Searches local colleagues and groups as the user types, and returns the tapped one to the
 * caller. Each text change clears both lists, refills them from IMDbHelper's name searches and
 * hands them to ShareMemberSearchAdapter. When both lists come back empty, the list is hidden and
 * a tip is shown instead. The item click checks whether the item is a group or a member to choose
 * which id goes into the result.
 */
package cn.com.pelrovio.projectk.act.im.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.memberselect2.ShareMemberSearchAdapter;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches colleagues and groups by name to share to. The picked one goes back to the caller as
 * RESULT_OK with its chat id in the "to_id" extra (a member id, or a group's im id).
 */
public class ShareMemberSearchActivity extends FragmentActivity {

	@Bind(R.id.edit_search)
	EditText editSearch;
	@Bind(R.id.txt_tips)
	TextView txtTips;
	@Bind(R.id.listview)
	ListView mListview;

	/**
	 * These lists are cleared and refilled in place on each search, and the adapter receives them
	 * again on every update.
	 */
	private List<Member_id_info> mMembers = new ArrayList<Member_id_info>();
	private List<Group> mGroups = new ArrayList<Group>();
	private ShareMemberSearchAdapter mAdapter;

	@OnClick(R.id.btn_cancel)
	public void onClick() {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_message_layout);
		// Must come after setContentView so the @Bind fields can be found; the adapter and
		// listeners below use them.
		ButterKnife.bind(this);
		mAdapter = new ShareMemberSearchAdapter(this, mMembers, mGroups);
		mListview.setAdapter(mAdapter);
		editSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke; trimming makes a query of only spaces behave like an
				// empty one.
				search(s.toString().trim());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter mixes both kinds, so the item is either a Group or a Member_id_info;
				// any other type would fail the cast.
				Object item = mAdapter.getItem(position);
				// A group returns its im group id and a member returns its numeric member id as
				// text, e.g. 1024 becomes "1024".
				String toId = item instanceof Group ? ((Group) item).getIm_group_id()
						: String.valueOf(((Member_id_info) item).getMember_id());
				Intent intent = new Intent();
				intent.putExtra("to_id", toId);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private void search(String text) {
		mMembers.clear();
		mGroups.clear();
		// An empty query runs no search and leaves both lists empty.
		if (text.length() != 0) {
			try {
				List<Member_id_info> members = IMDbHelper.searchMembers(text);
				if (members != null) {
					mMembers.addAll(members);
				}
				List<Group> groups = IMDbHelper.searchGroupByName(text);
				if (groups != null) {
					mGroups.addAll(groups);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		// e.g. "王" matching 2 members and 0 groups shows the list; no matches hide the list and
		// show the tip.
		boolean empty = mMembers.isEmpty() && mGroups.isEmpty();
		txtTips.setVisibility(empty ? View.VISIBLE : View.GONE);
		mListview.setVisibility(empty ? View.GONE : View.VISIBLE);
		// With an empty query the tip is visible but blank; only a real query with no hits shows
		// 没有搜到结果.
		txtTips.setText(text.length() == 0 ? "" : "没有搜到结果");
		mAdapter.updateListView(mMembers, mGroups);
	}

	@Override
	public void onBackPressed() {
		// Closes the keyboard before leaving so it does not stay on the screen below.
		InputMethodUtils.closeInputMethod(this, editSearch);
		super.onBackPressed();
		ActivityTransitionUtils.slideHorizontalExit(this);
	}
}
