/*
 * Shows one message list screen. It reads a title and an int type from the launching Intent,
 * builds a SmallTalkFragmentMessage for that type, and places it in the small_talk_frame container
 * under the tag "0". onCreate must run initWdget before changeFragment, because the fragment is
 * created there.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.List;

public class SmalltalkMessageItemActivity extends BaseActivity {
	private String titleStr = "";
	private String topic = "";
	private AQuery mAq;
	private FrameLayout small_talk_frame;
	private RelativeLayout progress_document_detail;
	private int type;
	private int mType;
	private SmallTalkFragmentMessage myatention;
	public static final int AT_MY = 3;
	public static final int COMMENT_MY = 7;
	public static final int PRAISE_MY = 15;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.small_talk_listlayout);
		super.onCreate(savedInstanceState);
		initWdget();
		changeFragment(R.id.small_talk_frame, myatention, 0);
		
	}
	private void initWdget() {
		titleStr = getIntent().getStringExtra("title");
		type = getIntent().getIntExtra("type", 0);
		setTitle(titleStr);
		mAq = new AQuery(getActivity());
		// The fragment is built at most once per activity instance, and type falls back to 0 when
		// the Intent has no type extra.
		if (myatention == null) {
			myatention = new SmallTalkFragmentMessage(type);
		}
		progress_document_detail = (RelativeLayout) findViewById(R.id.progress_document_detail);
		small_talk_frame = (FrameLayout) findViewById(R.id.small_talk_frame);
	}
	@Override
	public void changeFragment(int resId, Fragment fragment, int position) {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
		List<Fragment> fragments = mFragmentManager.getFragments(); 
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				transaction.hide(fragments.get(i));
			}
			if (fragments.contains(addFragment)) {
				transaction.show(addFragment);
			} else {
				transaction.add(resId, fragment,String.valueOf(position));
			}
		} else {
			transaction.add(resId, fragment,String.valueOf(position));
		}
		transaction.commit();

	}

	

}
