/*
 * Screen that shows four FootmarkListFragment pages in a ViewPager, with four CheckedTextView tabs
 * above it. The root view is inflated once and reused whenever the view is created again.
 * setupViews sets up the header, wires clicks and builds the pages. Tab clicks and page swipes
 * both go through refreshTopItem, which keeps currentIndex, the pager's page and the one checked
 * tab in step. A click on the back layout finishes the host activity.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.adapter.CRMViewPagerAdapter;
import cn.com.pelrovio.projectk.base.BaseFragment;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * @Description 我的学迹
 */
public class FootmarkFragment extends BaseFragment{

	@Bind(R.id.title_layout)
	RelativeLayout title_layout;
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.head_arrow)
	ImageView head_arrow;
	@Bind(R.id.left_btn)
	ImageView left_btn;
	@Bind(R.id.right_btn)
	ImageView right_btn;

	@Bind(R.id.mViewPager)
	ViewPager mViewPager;

	@Bind(R.id.checktextview1)
	CheckedTextView checktextview1;
	@Bind(R.id.checktextview2)
	CheckedTextView checktextview2;
	@Bind(R.id.checktextview3)
	CheckedTextView checktextview3;
	@Bind(R.id.checktextview4)
	CheckedTextView checktextview4;
	/**
	 * Entry i is the list page created with action i, so tab i+1 shows it.
	 */
	private ArrayList<Fragment> fragments;

	/**
	 * Page index in use, 0 to 3, shared by the swipe listener and the tab clicks.
	 */
	private int currentIndex = 0;
	/**
	 * Cached root view, kept so the layout is not inflated again each time onCreateView runs.
	 */
	private View mView;
	@Override
	protected void lazyLoad() {
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A view can have only one parent, so the cached root is detached from its old container
		// first; otherwise the framework would throw when it adds the view to the new one.
		if(null != mView){
			ViewGroup parent = (ViewGroup) mView.getParent();
			if(null != parent){
				parent.removeView(mView);
			}
		}else{
			mView = inflater.inflate(R.layout.fragment_learn_footmark,
					container, false);
		}
		// Runs on every call, so the fields point at the cached view again even if they were
		// unbound earlier.
		ButterKnife.bind(this, mView);
		return mView;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		title_layout.setVisibility(View.VISIBLE);
		title.setText("我的学迹");
		left_btn.setImageResource(R.drawable.ic_back);
		right_btn.setImageResource(R.drawable.contact_seach_img_);
		right_btn.setVisibility(View.GONE);
		head_arrow.setVisibility(View.GONE);
		// The back area is a separate layout; onClick closes the activity when it is tapped.
		contentView.findViewById(R.id.leftlayout).setOnClickListener(this);

		checktextview1.setOnClickListener(this);
		checktextview2.setOnClickListener(this);
		checktextview3.setOnClickListener(this);
		checktextview4.setOnClickListener(this);

		initFragments();
	}

	/**
	 * Only onPageSelected does anything: a swipe to a page checks the matching tab.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		
		}

		@Override
		public void onPageSelected(int position) {
			currentIndex = position;
			mViewPager.setCurrentItem(currentIndex);
			refreshTopItem(currentIndex);
		}
	};

	private void initFragments() {
		fragments = new ArrayList<Fragment>();

		fragments.add(FootmarkListFragment.newInstance(0));
		fragments.add(FootmarkListFragment.newInstance(1));
		fragments.add(FootmarkListFragment.newInstance(2));
		fragments.add(FootmarkListFragment.newInstance(3));
		mViewPager.setCurrentItem(currentIndex);
		// The child fragment manager makes the four list pages children of this fragment rather
		// than of the activity.
		CRMViewPagerAdapter mAdapetr = new CRMViewPagerAdapter(
				getChildFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapetr);
		mViewPager.setOnPageChangeListener(pageListener);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Maps each tab to its page. For example, tapping checktextview3 calls refreshTopItem(2),
		// which moves the pager to page 2 and checks only the third tab.
		switch (v.getId()) {
		case R.id.checktextview1:
			refreshTopItem(0);
			break;
		case R.id.checktextview2:
			refreshTopItem(1);
			break;
		case R.id.checktextview3:
			refreshTopItem(2);
			break;
		case R.id.checktextview4:
			refreshTopItem(3);
			break;
		case R.id.leftlayout:
			// mContext is the host activity, so this closes the whole screen.
			mContext.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the index, moves the pager, then checks exactly one tab and unchecks the other three.
	 * An index outside 0 to 3 is still stored and passed to the pager, but it leaves the tab
	 * states unchanged.
	 */
	private void refreshTopItem(int index) {
		currentIndex=index; 
		LogUtils.erroLog("___currentIndex:", "" + currentIndex);
		mViewPager.setCurrentItem(currentIndex);
		switch (index) {
		case 0:
			checktextview1.setChecked(true);
			checktextview2.setChecked(false);
			checktextview3.setChecked(false);
			checktextview4.setChecked(false);
			break;
		case 1:
			checktextview2.setChecked(true);
			checktextview1.setChecked(false);
			checktextview3.setChecked(false);
			checktextview4.setChecked(false);
			break;
		case 2:
			checktextview3.setChecked(true);
			checktextview2.setChecked(false);
			checktextview1.setChecked(false);
			checktextview4.setChecked(false);
			break;
		case 3:
			checktextview4.setChecked(true);
			checktextview2.setChecked(false);
			checktextview3.setChecked(false);
			checktextview1.setChecked(false);
			break;
		default:
			break;
		}
	}
}
