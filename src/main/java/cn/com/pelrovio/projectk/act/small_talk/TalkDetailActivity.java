/*
 * Shows one post's detail, where the bean passed as the "microChatBean" extra becomes the single
 * row of a pull-to-refresh list backed by TalkDetailAdapter. initWdget must run before
 * initListener, because it fills listDatas and the bean field that the adapter is built over. The
 * back button hands the bean back to the caller with RESULT_OK.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class TalkDetailActivity extends BaseActivity {

	private static final boolean DEBUG = true;

	private SmalltalkListBean microChatBean;

	private static final String EXTRA_KEY = "microChatBean";

	private int WEILIAO_TYPE = 0;

	private TalkDetailAdapter adapter;

	AQuery mAQuery;

	PullToRefreshListView mListview;

	List<SmalltalkListBean> listDatas = new ArrayList<SmalltalkListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.smalltalk_detail_layout);
		super.onCreate(savedInstanceState);
		initWdget();
		initListener();

	}

	private void initWdget() {
		mAQuery = new AQuery(this);
		setTitle(R.string.micro_chat_detai);

		// Set to 1 by the list fragment for tabs 6 and 7, and 0 when the extra is absent.
		WEILIAO_TYPE = getIntent().getIntExtra("WEILIAO_TYPE", 0);

		mAQuery = new AQuery(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			microChatBean = (SmalltalkListBean) bundle
					.getSerializable(EXTRA_KEY);
			// Without a bean, only a toast is shown: no back listener or click handlers are set,
			// and the list stays empty.
			if (microChatBean == null) {

				Toast.makeText(
						getActivity(),
						getResources().getString(
								R.string.toast_public_connecterror),
						Toast.LENGTH_LONG).show();

			} else {
				setLeftButtonListener(R.drawable.pub_back,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								// Returns the same bean under the key it arrived with.
								intent.putExtra(EXTRA_KEY, microChatBean);
								TalkDetailActivity.this.setResult(RESULT_OK,
										intent);
								finish();
							}
						});

				mListview = (PullToRefreshListView) findViewById(R.id.listview);

				mAQuery.id(R.id.micro_chat_detail_forward).clicked(clicks);
				mAQuery.id(R.id.micro_chat_detail_comment).clicked(clicks);
				mAQuery.id(R.id.micro_chat_detail_praise).clicked(clicks);
				mAQuery.id(R.id.micro_chat_detail_collect).clicked(clicks);
				// The bean's row is the adapter's header (position 0).
				listDatas.add(microChatBean);
			}
		} else {

			Toast.makeText(
					getActivity(),
					getResources().getString(
							R.string.toast_public_connecterror),
					Toast.LENGTH_LONG).show();

		}
	}

	View.OnClickListener clicks = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	private void initListener() {
		// Looked up again here because initWdget assigns it only when a bean arrived.
		mListview = (PullToRefreshListView) findViewById(R.id.listview);
		mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			// Both pull handlers only update the last-updated label; nothing is loaded.
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
			}
		});

		// The adapter gets both the list and the bean, and the bean is null when the extra was
		// missing.
		adapter = new TalkDetailAdapter(getActivity(), listDatas, microChatBean);
		mListview.setAdapter(adapter);
	}

}
