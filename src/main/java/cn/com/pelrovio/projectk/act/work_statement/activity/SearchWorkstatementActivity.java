/*
 * Shows received work statements that match a search. The SearchBean extra picks a daily, weekly
 * or monthly fragment by its statement_type of 0, 1 or 2 and builds it with the bean. It sets the
 * title from the member name and the statement kind, then places the fragment in frame_layout
 * through changeFragment. Without a bean, only the no-data view is shown.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.contactHome.SearchBean;
import cn.com.pelrovio.projectk.act.work_statement.fragment.DayStateContentFragment_receive;
import cn.com.pelrovio.projectk.act.work_statement.fragment.MonthStateContentFragment_receive;
import cn.com.pelrovio.projectk.act.work_statement.fragment.WeekStateContentFragment_receive;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class SearchWorkstatementActivity extends BaseActivity {

	private FragmentManager mFragmentManager;
	private int statementType;
	private LinearLayout no_data;
	SearchBean searchBean;
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.search_workstatement_layout);

		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		no_data = (LinearLayout) findViewById(R.id.no_data);
		searchBean = (SearchBean) getIntent().getSerializableExtra("searchBean");
		if (searchBean==null) {
			no_data.setVisibility(View.VISIBLE);
		}else {
			mFragmentManager = getSupportFragmentManager();
			statementType = searchBean.statement_type;
			String workStr = "";
			// Each branch creates its fragment with first argument 1 and the search bean, and
			// picks the title word for that kind. For example, type 1 gives "收到" plus the member
			// name plus "周报".
			if (statementType == 0) {	
				workStr = "日报";
				mFragments.add(DayStateContentFragment_receive.newInstance(1, searchBean));
			} else if (1 == statementType) {
				workStr = "周报";
				mFragments.add(WeekStateContentFragment_receive.newInstance(1, searchBean));
			} else if (2 == statementType) {
				workStr = "月报";
				mFragments.add(MonthStateContentFragment_receive.newInstance(1, searchBean));
			}
			setTitle("收到" + searchBean.member_name + workStr);
			Log.e("mFragments", mFragments.size() + ":" + mFragments.get(0).getClass().getSimpleName());
			changeFragment(R.id.frame_layout, mFragments.get(0), 0);
		}

	}

	/**
	 * Hides every fragment the manager holds. It then shows the fragment tagged with the position
	 * string if one is already added, or else adds the given fragment under that tag, so each
	 * position keeps one instance across calls.
	 */
	@Override
	public void changeFragment(int resId, Fragment fragment, int position) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		Fragment addFragment = mFragmentManager.findFragmentByTag(String
				.valueOf(position));

		List<Fragment> fragments = mFragmentManager.getFragments();

		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				transaction.hide(fragments.get(i));
			}

			if (fragments.contains(addFragment)) {
				transaction.show(addFragment);
			} else {
				transaction.add(resId, fragment, String.valueOf(position));
			}

		} else {
			transaction.add(resId, fragment, String.valueOf(position));
		}

		transaction.commit();
	}

}
