/*
 * Shows one member's job details as three tabs, each backed by a fragment built for the
 * view_member_id intent extra, with the "name" extra as the title. onCreate reads both extras
 * before initView, because the fragments and the title need them. Listeners are registered
 * afterwards, so showing the first tab during setup fires no checked-change callback. Every tab
 * switch goes through changeFragment, which hides all fragments the manager knows and then shows
 * the chosen one, adding it on first use.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

//基本信息
public class JobInformationActivity extends FragmentActivity implements
		View.OnClickListener {
	private ImageButton ib_back;
	private TextView tv_statement_title;
	private RadioGroup radioGroup;
	private RadioButton rb_person_card, rb_positon_change, rb_salary_change;
	/**
	 * List index and fragment tag match: index 0, 1 and 2 are committed under tags "0", "1" and
	 * "2".
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentManager mFragmentManager;
	/**
	 * getStringExtra returns null when the extra is absent, so this empty default does not survive
	 * a missing extra.
	 */
	private String view_member_id = "";
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_information);
		this.view_member_id = getIntent().getStringExtra("view_member_id");
		this.name = getIntent().getStringExtra("name");
		initView();
		registerListener();
	}

	private void registerListener() {
		ib_back.setOnClickListener(this);
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		tv_statement_title = (TextView) findViewById(R.id.tv_statement_title);
		tv_statement_title.setText(name);
		// 获取RadioGroup用于监听
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// 人员卡片,职位调动,调薪记录
		rb_person_card = (RadioButton) findViewById(R.id.rb_person_card);
		rb_positon_change = (RadioButton) findViewById(R.id.rb_positon_change);
		rb_salary_change = (RadioButton) findViewById(R.id.rb_salary_change);
		mFragmentManager = getSupportFragmentManager();
		// All three fragments are created up front, but each is added to the manager only the
		// first time its tab is shown.
		mFragments.add(PersonCardFragment.newInstance(0, false,
				view_member_id));
		mFragments.add(PositionChangeFragment.newInstance(1, false,
				view_member_id));
		mFragments.add(SalaryChangeFragment
				.newInstance(2, false,view_member_id));
		// Shows the first tab directly, because the checked-change listener is not registered yet.
		changeFragment(R.id.fl_content_container, mFragments.get(0), 0);
	}

	// 点击事件监听
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int rid) {
			switch (rid) {
			// 人员卡片
			case R.id.rb_person_card:
				changeFragment(R.id.fl_content_container,
						mFragments.get(0), 0);
				break;
			// 职位调动
			case R.id.rb_positon_change:
				changeFragment(R.id.fl_content_container,
						mFragments.get(1), 1);
				break;
			// 调薪记录
			case R.id.rb_salary_change:
				changeFragment(R.id.fl_content_container,
						mFragments.get(2), 2);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The tag turns into the fragment's string tag, so the same index must always be passed with
	 * the same fragment for later lookups to match.
	 */
	public void changeFragment(int id, Fragment fragment, int tag) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		Fragment addFragment = mFragmentManager.findFragmentByTag(String
				.valueOf(tag));

		// getFragments can be null before anything has been added, and the else branch handles
		// that first add.
		List<Fragment> fragments = mFragmentManager.getFragments();

		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				// Hiding everything first leaves only the chosen fragment visible, whichever tab
				// was shown before.
				transaction.hide(fragments.get(i));
			}

			// A fragment found under its tag is only shown, which keeps its view and state rather
			// than adding a second copy.
			if (fragments.contains(addFragment)) {
				transaction.show(addFragment);
			} else {
				transaction.add(id, fragment, String.valueOf(tag));
			}
		} else {
			transaction.add(id, fragment, String.valueOf(tag));
		}

		// commit schedules the transaction instead of running it immediately.
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}
}
