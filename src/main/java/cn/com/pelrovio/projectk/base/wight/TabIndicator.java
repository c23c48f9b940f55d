/*
 * Describes one navigation tab: its title, an icon resource id, and the page it opens, given
 * either as a Fragment class name or as a Fragment instance. Each constructor sets only one of the
 * two, leaving the other null.
 */
package cn.com.pelrovio.projectk.base.wight;

import android.support.v4.app.Fragment;

/**
 * 导航栏tab实体类
 */
public class TabIndicator {
	private String mTitle;
	private int mIcon;
	private String mFragmentName;
	private Fragment mFragment;
	private int mBundle;

	public TabIndicator() {

	}

	public TabIndicator(String mTitle, int mIcon, String fragmentName) {
		super();
		this.mTitle = mTitle;
		this.mIcon = mIcon;
		this.mFragmentName = fragmentName;
	}

	public TabIndicator(String mTitle, int mIcon, Fragment fragment) {
		super();
		this.mTitle = mTitle;
		this.mIcon = mIcon;
		this.mFragment = fragment;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getIcon() {
		return mIcon;
	}

	public int getmBundle() {
		return mBundle;
	}

	public String getFragmentName() {
		return mFragmentName;
	}

	public Fragment getmFragment() {
		return mFragment;
	}

}
