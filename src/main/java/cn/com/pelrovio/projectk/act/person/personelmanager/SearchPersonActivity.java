/*
 * Searches locally stored members as the user types, then opens the chosen member's job
 * information. Every text change either resets to the start view when the trimmed input is empty,
 * or starts a SearchAsync that runs search() off the UI thread to fill search_result from
 * IMDbHelper. onPostExecute moves that result into member_list, toggles among the start view, the
 * no-data text and the result list, and builds a fresh adapter. A row tap reads member_list at the
 * tapped position, passes member_id and name to JobInformationActivity and closes this screen.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.fileselect.MeasureListView;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SearchPersonActivity extends Activity implements View.OnClickListener {

	/** 取消 */
	private TextView tv_cancel;
	/** 输入框 */
	private EditText et_search_content;
	/** 搜索结果列表 */
	private ScrollView llyout_search_result;
	/** 一开始显示的View */
	private LinearLayout llayout_start_show;

	/**
	 * The result list sits inside the llyout_search_result ScrollView.
	 */
	private MeasureListView lv_search_result;
	/**
	 * Replaced with a new adapter after every finished search.
	 */
	private PersonSearchResultAdapter mAdapter;
	/** 无相关数据显示 */
	private TextView tv_no_data;

	/**
	 * 符合条件的人
	 */
	private List<PersonEntity> member_list = new ArrayList<PersonEntity>();
	/** 后台搜索得到的结果 */
	private List<PersonEntity> search_result = new ArrayList<PersonEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_people);
		initView();
		registerListener();
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Input made only of spaces counts as empty: it shows the toast and returns to the
			// start view without searching.
			if (TextUtils.isEmpty(et_search_content.getText().toString().trim())) {
				Toast.makeText(SearchPersonActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
				llayout_start_show.setVisibility(View.VISIBLE);
				tv_no_data.setVisibility(View.GONE);
				llyout_search_result.setVisibility(View.GONE);
			} else {
				llayout_start_show.setVisibility(View.GONE);
				// Each keystroke with text starts its own task, and each task rebuilds the list
				// when it finishes.
				new SearchAsync().execute();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void registerListener() {
		tv_cancel.setOnClickListener(this);
		et_search_content.addTextChangedListener(textWatcher);
		lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(SearchPersonActivity.this, JobInformationActivity.class);
				// position indexes member_list, the same list the current adapter was built from;
				// member_id becomes a string extra.
				String view_member_id = String.valueOf(member_list.get(position).member_id);
				intent.putExtra("view_member_id", view_member_id);
				intent.putExtra("name", member_list.get(position).member_name);
				startActivity(intent);
				// Closes the search screen, so Back from the job screen skips it.
				finish();
			}
		});
	}

	private void initView() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		llyout_search_result = (ScrollView) findViewById(R.id.llyout_search_result);
		llayout_start_show = (LinearLayout) findViewById(R.id.llayout_start_show);
		lv_search_result = (MeasureListView) findViewById(R.id.lv_search_result);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
	}

	class SearchAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on the background thread; the UI is changed only in onPostExecute.
			search();
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// member_list now refers to the same list as search_result, which the row click reads.
			member_list = search_result;
			if (member_list == null || member_list.size() == 0) {
				llayout_start_show.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.VISIBLE);
				llyout_search_result.setVisibility(View.GONE);
			} else {
				llayout_start_show.setVisibility(View.GONE);
				tv_no_data.setVisibility(View.GONE);
				llyout_search_result.setVisibility(View.VISIBLE);
			}
			mAdapter = new PersonSearchResultAdapter(SearchPersonActivity.this, member_list);
			lv_search_result.setAdapter(mAdapter);
		}

		@Override
		protected void onCancelled(Void result) {
			super.onCancelled(result);
		}
	}

	/**
	 * 从数据库中搜索关键字
	 */
	void search() {
		// The trimmed field text is the keyword. Results are copied into a new list; a DbException
		// yields an empty list, so the no-data text appears.
		try {
			String condition = et_search_content.getText().toString().trim();
			List<PersonEntity> members = IMDbHelper.searchPersonManageMembers(condition);
			search_result = new ArrayList<PersonEntity>(members);
		} catch (DbException e) {
			search_result = new ArrayList<PersonEntity>();
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The cancel text closes the screen without a result.
		case R.id.tv_cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
