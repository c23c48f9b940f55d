/*
 * Hosts two child fragments for one report period, one for the user's own reports and one for
 * received reports, and switches between them with a radio group. statementType from the arguments
 * picks the day, week or month pair, which initView creates once into mFragments, with index 0 for
 * own and 1 for received. changeFragment hides every child and then either shows the one already
 * added under its index tag or adds it with that tag, so each child is added once and later only
 * hidden or shown.
 */
package cn.com.pelrovio.projectk.act.work_statement.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.pelrovio.projectk.act.work_statement.adapter.StatementAdapter;
import cn.com.pelrovio.projectk.act.work_statement.entity.StatementInfo;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class StatementFragment extends Fragment {
	private RadioGroup mRadioGroup;
	private RadioButton rb_receive_statement, rb_my_statement;
	private StatementAdapter adapter = null;
	private int statementType = 0;// 0日报，1周报，2月报

	private List<StatementInfo> statementInfos = new ArrayList<StatementInfo>();
	private FragmentManager mFragmentManager;
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	public static StatementFragment newInstance(int type, boolean finished) {
		StatementFragment state = new StatementFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		state.setArguments(bundle);
		return state;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_work_statement, null);

		// Must be read before initView, which picks the fragment pair from it, and before
		// chageRadioButtonText, which sets the button labels from it.
		statementType = getArguments().getInt("type");
		initView(view);
		chageRadioButtonText();
		registerListener();
		return view;
	}

	private void registerListener() {
		mRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	private void chageRadioButtonText() {
		// Shows the own-reports fragment first whatever the radio group's checked state;
		// mFragments must already be filled, so statementType has to be 0, 1 or 2.
		changeFragment(R.id.fl_content_container, mFragments.get(0), 0);
		if (statementType == 0) {
			rb_my_statement.setText(R.string.report_myday);
			rb_receive_statement.setText(R.string.accept_subday);
		} else if (1 == statementType) {
			rb_my_statement.setText(R.string.report_myweek);
			rb_receive_statement.setText(R.string.accept_subweek);
		} else if (2 == statementType) {
			rb_my_statement.setText(R.string.report_mymonth);
			rb_receive_statement.setText(R.string.accept_submonth);
		}
	}

	private void initView(View view) {
		rb_receive_statement = ((RadioButton) view.findViewById(R.id.rb_receive_statement));
		rb_my_statement = ((RadioButton) view.findViewById(R.id.rb_my_statement));
		mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		// The child manager nests both pages in this fragment and keeps the tags that
		// changeFragment looks up.
		mFragmentManager = this.getChildFragmentManager();
		if (statementType == 0) {
			mFragments.add(DayStateContentFragment_mine.newInstance(0, false));
			mFragments.add(DayStateContentFragment_receive.newInstance(1, false));
		} else if (1 == statementType) {
			mFragments.add(WeekStateContentFragment_mine.newInstance(0, false));
			mFragments.add(WeekStateContentFragment_receive.newInstance(1, false));
		} else if (2 == statementType) {
			mFragments.add(MonthStateContentFragment_mine.newInstance(0, false));
			mFragments.add(MonthStateContentFragment_receive.newInstance(1, false));
		}
	}

	/**
	 * Maps each radio button to its fragment index, which changeFragment also uses as the tag.
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			case R.id.rb_my_statement:
				changeFragment(R.id.fl_content_container, mFragments.get(0), 0);

				break;
			case R.id.rb_receive_statement:
				changeFragment(R.id.fl_content_container, mFragments.get(1), 1);

				break;

			default:
				break;
			}
		}
	};

	public void changeFragment(int resId, Fragment fragment, int position) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		// Tag "0" or "1" finds a fragment added by an earlier call, or null on its first display.
		Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(position));

		List<Fragment> fragments = mFragmentManager.getFragments();
		// Every child is hidden, not only the one being replaced, so only the chosen fragment
		// stays visible.
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				transaction.hide(fragments.get(i));
			}

			if (fragments.contains(addFragment)) {
				transaction.show(addFragment);
			} else {
				// The passed fragment is used only here; when a fragment with the tag already
				// exists, that one is shown instead.
				transaction.add(resId, fragment, String.valueOf(position));
			}
		} else {
			transaction.add(resId, fragment, String.valueOf(position));
		}
		// commit schedules the transaction to run later rather than applying it at once.
		transaction.commit();
	}

}
