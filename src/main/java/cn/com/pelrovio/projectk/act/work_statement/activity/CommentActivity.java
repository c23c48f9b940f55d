/*
 * Shows the comments on one report, identified by the report_id and type extras of the launching
 * intent, and lets the user add, reply to and delete comments. onResume reloads the list from
 * REPORT_COMMENT_LIST each time, so comments written in EditCommentActivity appear on return. A
 * long click opens a choice dialog whose entries lead either to a reply in EditCommentActivity or
 * to deleteComment. deleteComment posts to REPORT_COMMENT_DELETE and removes the row locally on
 * success. commentEntities is shared state: each load replaces it, and both long-click positions
 * and deletion index into it.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.adapter.CommentAdapter;
import cn.com.pelrovio.projectk.act.work_statement.entity.CommentEntity;
import cn.com.pelrovio.projectk.act.work_statement.entity.CommentJson;
import cn.com.pelrovio.projectk.act.work_statement.fragment.ListChoiceDialogFragment;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CommentActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemLongClickListener {
	private ImageButton ib_back;
	private ImageButton tv_write_comment;
	private PullToRefreshListView lv_content;
	private LinearLayout no_data;
	private TextView txt_nodata_msg;
	private RelativeLayout micro_chat_memberlist_;
	private ProgressBar progress;
	private CommentAdapter adapter;
	/**
	 * Menu entries for other users' comments: index 0 replies and index 1 deletes, matching the
	 * position checks in onItemLongClick.
	 */
	private String[] items_unread = new String[] { "回复", "删除" };
	/**
	 * Menu for the user's own comments; any entry chosen deletes.
	 */
	private String[] items_read = new String[] { "删除" };
	private String report_id = "";
	private String type = "";
	/**
	 * Replaced by each successful load. Deletions remove from it by index, so its order must match
	 * the order the adapter shows.
	 */
	private List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
	private boolean isFirstLoading = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		// When the activity is opened with a non-zero msg_id extra, the matching IM message is
		// marked read. A database error is only printed, and the screen still opens.
		try {
			if (getIntent().getExtras() != null
					&& getIntent().getExtras().containsKey("msg_id")) {
				int msg_id = getIntent().getIntExtra("msg_id", 0);
				if (msg_id != 0) {
					IMDbHelper.updateImMessageIsRead(msg_id);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Absent extras leave these null; they are then sent as request parameters and passed on
		// to EditCommentActivity.
		report_id = getIntent().getStringExtra("report_id");
		type = getIntent().getStringExtra("type");
		initView();
		registerListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestComment();
	}

	/**
	 * Posts the token, type and report_id, then rebuilds the adapter from the reply.
	 * micro_chat_memberlist_ is hidden on every response. no_data is shown as a tap-to-retry panel
	 * on failure or on an empty result.
	 */
	private void requestComment() {

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("type", type);
		params.put("report_id", report_id);
		if (isFirstLoading) {
			isFirstLoading = false;
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_LIST;
		HttpHelpers.xutilsPostRequest(CommentActivity.this, httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						micro_chat_memberlist_.setVisibility(android.view.View.GONE);
						no_data.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力，请点击重试");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String json = responseInfo.result;
							CommentJson pathNames = new Gson().fromJson(json,
									CommentJson.class);
							String code = pathNames.code;
							// Only code "0" counts as success; other codes go to
							// ShowServiceMessage. A malformed body or a null parse result falls to
							// the busy toast in the catch.
							if ("0".equals(code)) {
								micro_chat_memberlist_.setVisibility(android.view.View.GONE);
								commentEntities = pathNames.data;
								adapter = new CommentAdapter(
										CommentActivity.this, commentEntities);
								lv_content.setAdapter(adapter);
								// A null or empty list shows the no-data panel, which can also be
								// clicked to reload.
								if (commentEntities == null
										|| commentEntities.size() == 0) {
									txt_nodata_msg.setText("没有数据");
									no_data.setVisibility(View.VISIBLE);
								} else {
									no_data.setVisibility(View.GONE);
								}

							} else {
								micro_chat_memberlist_.setVisibility(android.view.View.GONE);
								ShowServiceMessage.Show(
										CommentActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(CommentActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	private void registerListener() {
		ib_back.setOnClickListener(this);
		tv_write_comment.setOnClickListener(this);
		lv_content.setOnItemLongClickListener(this);
		no_data.setOnClickListener(this);

	}

	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		tv_write_comment = (ImageButton) findViewById(R.id.tv_write_comment);
		lv_content = (PullToRefreshListView) findViewById(R.id.lv_content);
		no_data = (LinearLayout) findViewById(R.id.no_data);
		txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);
		micro_chat_memberlist_ = (RelativeLayout) findViewById(R.id.micro_chat_memberlist_);
		progress = (ProgressBar) findViewById(R.id.progress);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_write_comment:
			Intent intent = new Intent(this, EditCommentActivity.class);
			intent.putExtra("report_id", report_id);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		// Retry swaps the no-data panel for micro_chat_memberlist_ before reloading.
		case R.id.no_data:
			no_data.setVisibility(View.GONE);
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestComment();
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Positions run one ahead of commentEntities indexes: the first comment arrives as
		// position 1, and position 3 maps to index 2.
		final int deletePosition = position - 1;
		// A comment whose member_name equals the logged-in user's gets the delete-only menu; any
		// other comment gets reply and delete.
		if (GlobalVar.UserInfo.member_name
				.equals(commentEntities.get(deletePosition).member_name)) {
			ListChoiceDialogFragment.newInstance(items_read, 0,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							deleteComment(deletePosition);
						}
					}).show(getSupportFragmentManager(), "comment");
		} else {
			ListChoiceDialogFragment.newInstance(items_unread, 1,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// Reply opens EditCommentActivity for the same report, adding the
							// target comment's member_name, and its member_id as to_member_id.
							if (position == 0) {
								Intent intent = new Intent(
										CommentActivity.this,
										EditCommentActivity.class);
								intent.putExtra("report_id", report_id);
								intent.putExtra("type", type);
								intent.putExtra("member_name",
										commentEntities.get(deletePosition).member_name);
								intent.putExtra("to_member_id",
										commentEntities.get(deletePosition).member_id);
								startActivity(intent);
							} else if (1 == position) {
								deleteComment(deletePosition);
							}
						}
					}).show(getSupportFragmentManager(), "comment");
		}

		// Returning true consumes the long click, so no ordinary item click follows.
		return true;
	}

	/**
	 * Deletes the comment at deletePosition on the server. On code 0 the same index is removed
	 * from commentEntities and the adapter is refreshed, without reloading the list.
	 */
	protected void deleteComment(final int deletePosition) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("comment_id", commentEntities.get(deletePosition).comment_id);

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.REPORT_COMMENT_DELETE;
		HttpHelpers.xutilsPostRequest(CommentActivity.this, httpHelperBean,
				new RequestCallBack<String>() {

					// Network failure shows a failure message and leaves the list unchanged.
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(CommentActivity.this, "删除失败，请重试", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String json = responseInfo.result;
							// The reply is read with org.json. A body without a code field makes
							// getString throw, which ends in the busy toast.
							JSONObject jsonObject = new JSONObject(json);

							String code;
							code = jsonObject.getString("code");
							if ("0".equals(code)) {
								commentEntities.remove(deletePosition);
								adapter.notifyDataSetChanged();
								Toast.makeText(CommentActivity.this, "删除成功",
										Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(
										CommentActivity.this, code);
							}

						} catch (Exception e) {
							Toast.makeText(CommentActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Both lifecycle overrides only call the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
