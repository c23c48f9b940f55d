/*
 * Main screen for work statements. It holds three StatementFragment instances, for daily (0),
 * weekly (1) and monthly (2) statements, and a title popup whose item choice sets statement_type,
 * swaps the fragment in fl_fragment_container and updates the title. statement_type is shared
 * state read by the search button, which passes it in a SearchBean to SeachContactActivity, and by
 * the write button, which opens the matching add activity. Fragments are tagged by position, so
 * changeFragment and getStatementFragment can find them again after the activity is recreated.
 */
package cn.com.pelrovio.projectk.act.work_statement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.contactHome.SeachContactActivity;
import cn.com.pelrovio.projectk.act.contactHome.SearchBean;
import cn.com.pelrovio.projectk.act.work_statement.fragment.StatementFragment;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作报告主界面
 * 
 */

public class WorkStatementActivity extends BaseActivity implements View.OnClickListener{

	private TextView all_statement_title; // 标题栏的标题
	private LinearLayout llyout_switch_popwindow; //标题栏的弹出窗按钮
	private ImageButton ib_back,ib_write_report,ib_seach_report;
	private ImageView iv_work_statement_choice;
	private PopupWindow mPopupWindow;
	private RelativeLayout rl_bar;

	
	private FrameLayout fl_fragment_container;
	
	/**
	 * Popup item labels; their order matches statement_type 0, 1 and 2 in onItemClickListener.
	 */
	private String [] items = {"工作日报","工作周报","工作月报"};
	/**
	 * Starts at 0, matching the daily fragment that onCreate shows first.
	 */
	private int statement_type = 0;
	private SearchBean searchBean;
	private FragmentManager mFragmentManager;
	/**
	 * Filled only on a fresh start. After recreation it stays empty, and fragments are then found
	 * by tag.
	 */
	List<Fragment> mFragments = new ArrayList<Fragment>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_statement);
		initView(savedInstanceState);
		registerListener();
		
		// Skipped after recreation, when the fragment manager restores the fragments itself.
		if (mFragments.size()>0) {
			changeFragment(R.id.fl_fragment_container, mFragments.get(0), 0);
		}
	}
	
	private void registerListener() {
		
		llyout_switch_popwindow.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ib_write_report.setOnClickListener(this);
		ib_seach_report.setOnClickListener(this);
		
	}

	private void initView(Bundle savedInstanceState) {
		
		rl_bar = (RelativeLayout) findViewById(R.id.rl_bar);
		iv_work_statement_choice = (ImageView) findViewById(R.id.iv_work_statement_choice);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		llyout_switch_popwindow = (LinearLayout) findViewById(R.id.llyout_switch_popwindow);
		ib_write_report = (ImageButton) findViewById(R.id.ib_write_report);
		ib_seach_report = (ImageButton) findViewById(R.id.ib_seach_report);
		ib_seach_report.setVisibility(View.VISIBLE);
		fl_fragment_container = (FrameLayout) findViewById(R.id.fl_fragment_container);
		
		mFragmentManager = getSupportFragmentManager();
		if (savedInstanceState == null) {
			mFragments.add(StatementFragment.newInstance(0, false));
			mFragments.add(StatementFragment.newInstance(1, false));
			mFragments.add(StatementFragment.newInstance(2, false));
		}
		
		all_statement_title =(TextView) findViewById(R.id.all_statement_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.ib_back: //返回按钮
			WorkStatementActivity.this.finish();
			break;
		case R.id.llyout_switch_popwindow://标题上面可切换的下拉列表
			chagePopWindowState(v);
			break;
		case R.id.ib_seach_report://搜索联系人按钮
			Intent searchIntent = new Intent(getActivity(),SeachContactActivity.class);
			// externalList is passed as null and seachtype as 0. statement_type travels in the
			// bean so the search knows which kind of statement it concerns.
			ArrayList<Member_id_info> externalLIst = null;
					searchBean = new SearchBean();
					searchBean.searchMark = "seach_work_statemenmt"; //搜索标记，区别其他搜索
					searchBean.statement_type = statement_type;
					searchIntent.putExtra("seachtype", 0);
					searchIntent.putParcelableArrayListExtra("externalList", externalLIst);
					searchIntent.putExtra("searchBean", searchBean);
					startActivity(searchIntent);
			
			break;
		case R.id.ib_write_report:// 写工作报告按钮
			// Opens the add screen for the current statement_type; any other value starts nothing.
			if (statement_type==0) {
						Intent intent = new Intent(this,AddDailyActivity.class);
						startActivity(intent);
					} else if(1==statement_type){
						Intent intent = new Intent(this,AddWeeklyActivity.class);
						startActivity(intent);
					} else if(2==statement_type){
						Intent intent = new Intent(this,AddMonthlyActivity.class);
						startActivity(intent);
					}
			
			break;
		}
		
	}
	
	@Override
	public void changeFragment(int resId, Fragment fragment, int position) {
		// Works like the search screen's version: it hides all managed fragments, then shows the
		// one tagged with the position string, or adds the given one under that tag.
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
				transaction.add(resId, fragment, String.valueOf(position));
			}
			
		} else {
			transaction.add(resId, fragment, String.valueOf(position));
		}
		
		transaction.commit();
	}
	
	/**
	 * Returns the stored instance when mFragments has one for this position. Otherwise it returns
	 * the fragment already tagged with that position, or else a new StatementFragment. For
	 * example, after recreation, position 1 comes from the manager if it was added before.
	 */
	private Fragment getStatementFragment(int position) {
		if (mFragments.size() > position) {
			return mFragments.get(position);
		}
		Fragment fragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
		return fragment != null ? fragment : StatementFragment.newInstance(position, false);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each case sets statement_type before swapping, so the search and write buttons
			// follow the new choice.
			switch (position) {
			case 0:
				statement_type = 0;
				changeFragment(R.id.fl_fragment_container, getStatementFragment(0), 0);
				all_statement_title.setText(R.string.daily_activity_report);
				
				break;

			case 1:
				statement_type = 1;
				changeFragment(R.id.fl_fragment_container, getStatementFragment(1), 1);
				all_statement_title.setText(R.string.work_state);
				
				break;

			case 2:
				statement_type = 2;
				changeFragment(R.id.fl_fragment_container, getStatementFragment(2), 2);
				all_statement_title.setText(R.string.monthly_performance_report);
				
				break;
			
			default:
				break;
			}
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
		}
	};

	/**
	 * 标题上面可切换的下拉窗体的状态控制
	 * 
	 * @param v
	 */
	private void chagePopWindowState(View v) {

		// A popup is built on every click from items, the current title text and the item listener
		// above.
		mPopupWindow = PopupUtil.getListPopupWindow(this, null, items,
				all_statement_title.getText().toString(), onItemClickListener);
		// Restores the down-arrow icon however the popup closes.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				iv_work_statement_choice.setImageResource(R.drawable.daojiao);
			}
		});

		if (mPopupWindow.isShowing()) {
			iv_work_statement_choice.setImageResource(R.drawable.daojiao);
		} else {
			iv_work_statement_choice.setImageResource(R.drawable.daojiaotop);
			// Offset that centres the popup under the title button. A 300-pixel button and a
			// 200-pixel popup give 150 - 100 = 50.
			int ox = llyout_switch_popwindow.getWidth()/2 - mPopupWindow.getWidth()/2;
			mPopupWindow.showAsDropDown(v, ox, 0); // 设置弹出位置
		}

	}
}
