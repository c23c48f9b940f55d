/*
 * Shows one SmalltalkTopicDetailFmg, built from the title, type and topic intent extras, in the
 * small_talk_frame container under tag "0". changeFragment hides every fragment the manager holds.
 * It then shows the tagged one if it is among them, or adds the given one otherwise.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.List;

public class SmalltalkTopicDetailActivity extends BaseActivity {
	private AQuery mAq;
	// @我 对我评论 对我赞
	public static final int AT_MY = 3;
	public static final int PRAISE_MY = 15;
	public static final int COMMENT_MY = 7;
	private String titleStr = "";
	private int mType ;
	private SmalltalkTopicDetailFmg myatention;
	private String topic = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.small_talk_listlayout);
		super.onCreate(savedInstanceState);
		initWdget();
		changeFragment(R.id.small_talk_frame, myatention, 0);
	}

	private void initWdget() {
		titleStr = getIntent().getStringExtra("title");
		mType = getIntent().getIntExtra("type",0);
		topic = getIntent().getStringExtra("topic");
		setTitle(titleStr);
		mAq = new AQuery(getActivity());
		// The field is always null on a new instance, so a fresh fragment is built here.
		if (myatention == null) {
			myatention = new SmalltalkTopicDetailFmg(mType,topic);
		}
	}

	@Override
	public void changeFragment(int resId, Fragment fragment, int position) {

		FragmentManager mFragmentManager = getSupportFragmentManager();
		// 开启事务
		FragmentTransaction transaction = mFragmentManager.beginTransaction();

		Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
		List<Fragment> fragments = mFragmentManager.getFragments();
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				transaction.hide(fragments.get(i));
			}
			// If no fragment has the tag, addFragment is null, contains returns false, and the
			// given fragment is added.
			if (fragments.contains(addFragment)) {
				transaction.show(addFragment);
			} else {
				transaction.add(resId, fragment, String.valueOf(position));
			}
		} else {
			transaction.add(resId, fragment, String.valueOf(position));
		}
		// commit queues the transaction, which runs later on the main thread.
		transaction.commit();
	}
}
