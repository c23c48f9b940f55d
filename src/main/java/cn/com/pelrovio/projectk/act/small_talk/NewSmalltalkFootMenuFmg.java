/*
 * Shows a footer menu of named icon entries, split into pages of at most four, in a ViewPager with
 * a circle page indicator. onCreateView refills two static parallel lists of names and drawable
 * ids, choosing the entries by the app's package name. onActivityCreated then builds the pager
 * adapter, which reads those same lists and hands each page's slice to a SmalltalkMenuFragment.
 * The lists are shared by every instance of this fragment, so the latest onCreateView decides what
 * every adapter sees.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkMenuFragment;
import cn.com.xinnetapp.projectk.act.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class NewSmalltalkFootMenuFmg extends Fragment {

	@Bind(R.id.pager)
	ViewPager mPager;
	@Bind(R.id.indicator)
	CirclePageIndicator mIndicator;

	private MeunFragmentPagerAdapter mAdapter;
	/**
	 * Parallel to mNames: the icon at each index belongs to the name at the same index.
	 */
	private final static ArrayList<Integer> resIds = new ArrayList<>();
	private final static ArrayList<String> mNames = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.smalltalk_foot_menue_fragment,
				container, false);
		ButterKnife.bind(this, v);

		// Clearing first keeps a recreated view from appending the same entries a second time.
		mNames.clear();
		resIds.clear();
				
		// 这些包只显示投票
		if (BaseApplication.getInstance().getPackageName().equals("cn.pelrovio.hzys.act") || BaseApplication.getInstance().getPackageName().equals("cn.com.xinnetapp.projectk.act") || BaseApplication.getInstance().getPackageName().equals("cn.pelrovio.aiwei.act"))
		{
			mNames.add("投票");
			resIds.add(R.drawable.wl_foot_vote_bottom_img);
		}else{
			mNames.add("视频");
			mNames.add("投票");
			mNames.add("客户");
	
			resIds.add(R.drawable.wl_foot_video_img);
			resIds.add(R.drawable.wl_foot_vote_bottom_img);
			resIds.add(R.drawable.wl_foot_client_img);
		}

		mIndicator.setVisibility(View.VISIBLE);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pages are fragments nested inside this one, so they go through the child fragment
		// manager.
		mAdapter = new MeunFragmentPagerAdapter(getChildFragmentManager());
		mPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mPager);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	static class MeunFragmentPagerAdapter extends FragmentPagerAdapter {
		public static final int NUM = 4;

		public MeunFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ArrayList<String> names = new ArrayList<String>();
			ArrayList<Integer> res = new ArrayList<Integer>();
			// Page p covers indices from p*4 onward; with 6 names there are 2 pages, page 0 taking
			// indices 0 to 3 and page 1 taking 4 and 5.
			for (int i = position * NUM; i < position * NUM
					+ getPageChildNum(position); i++) {
				names.add(mNames.get(i));
				res.add(resIds.get(i));
			}
			return SmalltalkMenuFragment.newInstance(names, res);
		}

		int getPageChildNum(int position) {
			int itemCount;
			if (getCount() == 1)
				itemCount = mNames.size();
			else {
				if (mNames.size() % NUM == 0) {
					itemCount = (position + 1) * NUM;
				} else {
					int yu = mNames.size() / NUM;
					itemCount = position < yu ? NUM : (mNames.size() % NUM);
				}
			}
			return itemCount;
		}

		@Override
		public int getCount() {
			int count;
			// Up to four names fit on one page; beyond that the count is size/4 rounded up, so 9
			// names give 2 + 1 = 3 pages.
			if (mNames.size() <= 4)
				count = 1;
			else {
				count = mNames.size() / NUM;
				if (mNames.size() % NUM != 0)
					count++;
			}
			return count;
		}
	}
}
