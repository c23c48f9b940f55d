/*
 * Hosts two fragments in layout_content: WaitToApproveFragment at index 0 and WaitToDoFragment at
 * index 1. initData hides the tab bar and the title icon, sets the title and adds only fragment 0.
 * A tab click shows the chosen fragment and hides the others, adding it if it is not yet added.
 * The title icon opens AddNewWaitToDo with request code 22, and a RESULT_OK result for that code
 * makes the to-do fragment refresh.
 */
package cn.com.pelrovio.projectk.act.wait_to_do;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class WaitToDoMainActivity extends BaseCostActivity {
	@Bind(R.id.wait_to_approve)
	TextView wait_to_approve;
	@Bind(R.id.wait_to_do)
	TextView wait_to_do;
	@Bind(R.id.wait_to_do_top_tab)
	LinearLayout wait_to_do_top_tab;

	/**
	 * The order is fixed: onActivityResult casts index 1 to WaitToDoFragment.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Index in fragments of the selected tab. initFragment and viewOnClick set it, and
	 * getCurrentFragment reads it.
	 */
	int currentFragment;

	@Override
	public void setMyContentView() {
		setContentView(R.layout.wait_to_do_main_layout);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bundle.getInt("FromWhere");
		}
		wait_to_do_top_tab.setVisibility(View.GONE);
		tv_title.setText("待审批");
		title_right_icon.setVisibility(View.GONE);
		initFragment(0);
	}

	private void initFragment(int i) {
		// The list is cleared and rebuilt, but only fragment i is added to layout_content here;
		// the other is added later by onFragmentChose.
		fragments.clear();
		fragments.add(WaitToApproveFragment.newInstance());
		fragments.add(WaitToDoFragment.newInstance());
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.layout_content, fragments.get(i));
		ft.commit();
		switch (i) {
		case 0:
			currentFragment = 0;
			// Tab colours mark the selected tab: notice_black for the selected one and
			// notice_light_gray for the other.
			wait_to_approve.setTextColor(getResources()
					.getColor(R.color.notice_black));
			wait_to_do.setTextColor(getResources().getColor(
					R.color.notice_light_gray));
			break;
		case 1:
			currentFragment = 1;
			wait_to_approve.setTextColor(getResources().getColor(
					R.color.notice_light_gray));
			wait_to_do.setTextColor(getResources()
					.getColor(R.color.notice_black));
			break;
		}
	}

	@Override
	public void setMyListener() {
		wait_to_approve.setOnClickListener(this);
		wait_to_do.setOnClickListener(this);
		title_right_icon.setOnClickListener(this);
	}

	@Override
	public void setViews() {
		title_right_icon.setImageResource(R.drawable.ic_add);
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.wait_to_approve:
			currentFragment = 0;
			onFragmentChose(0);
			wait_to_approve.setTextColor(getResources().getColor(
					R.color.notice_black));
			wait_to_do.setTextColor(getResources().getColor(
					R.color.notice_light_gray));
			break;
		case R.id.wait_to_do:
			currentFragment = 1;
			onFragmentChose(1);
			wait_to_approve.setTextColor(getResources().getColor(
					R.color.notice_light_gray));
			wait_to_do.setTextColor(getResources()
					.getColor(R.color.notice_black));
			break;
		case R.id.title_right_icon:
			Intent intent = new Intent(context, AddNewWaitToDo.class);
			startActivityForResult(intent, 22);
			break;
		}
	}

	public void onFragmentChose(int position) {
		Fragment fragment = fragments.get(position);
		FragmentTransaction ft = obtainFragmentTransaction();
		getCurrentFragment().onPause(); // 暂停当前tab
		// An already-added fragment only gets a direct onResume call, which for WaitToDoFragment
		// starts a refresh. Otherwise it is added in the transaction committed after showTab.
		if (fragment.isAdded()) {
			fragment.onResume(); // 启动目标tab的onResume()
		} else {
			ft.add(R.id.layout_content, fragment);
		}
		showTab(position); // 显示目标tab
		ft.commit();
	}

	private Fragment getCurrentFragment() {
		return fragments.get(currentFragment);
	}

	private void showTab(int idx) {
		// Uses one transaction per fragment: the one at idx is shown and every other one is
		// hidden.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = obtainFragmentTransaction();
			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
	}

	private FragmentTransaction obtainFragmentTransaction() {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		return ft;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK for request 22 triggers a refresh. setRefresh does nothing if the to-do
		// fragment's list is not bound yet.
		if (resultCode == RESULT_OK && requestCode == 22) {
			WaitToDoFragment fargment =  (WaitToDoFragment) fragments.get(1);
			fargment.setRefresh();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("---resume---");
	}
}
