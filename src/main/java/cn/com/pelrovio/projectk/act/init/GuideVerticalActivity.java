/*
 * Runs onboarding as a vertical pager of eight fixed images. Each page is a nested GuideFragment
 * that also has working next and skip buttons. The adapter builds a fragment per position and
 * flags position 0 as first and the final position as end. A fragment's next button moves the
 * pager through the static mViewPager, which onCreate sets before any fragment can be clicked.
 * Skip and start both leave to home or login depending on IS_LOGIN_SUCCESS.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class GuideVerticalActivity extends FragmentActivity {
	/**
	 * Eight entries; position i shows mImgRes[i], and getCount returns the array length.
	 */
	private static int[] mImgRes = { R.drawable.guide1, R.drawable.guide2,
			R.drawable.guide3, R.drawable.guide4, R.drawable.guide5,
			R.drawable.guide6, R.drawable.guide7, R.drawable.guide8, };

	/**
	 * Static so the static GuideFragment can move the pager from its Next button. It holds the
	 * pager of the most recently created activity until that activity is destroyed.
	 */
	private static VerticalViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_vertical_layout);
		// Assigned before setAdapter so fragments created by the adapter find the pager through
		// this static field.
		mViewPager = (VerticalViewPager) findViewById(R.id.verticalviewpager);
		mViewPager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The context check clears the field only if it still holds this activity's pager, so a
		// newer instance's pager stays in place.
		if (mViewPager != null && mViewPager.getContext() == this) {
			mViewPager = null;
		}
	}

	/**
	 * FragmentPagerAdapter calls getItem only when no fragment exists yet for a position;
	 * otherwise it reuses the one in the FragmentManager.
	 */
	private class GuidePagerAdapter extends FragmentPagerAdapter {

		public GuidePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			int resId = mImgRes[position];
			boolean isFirst = false;
			boolean isEnd = false;
			// Example: position 0 gets isFirst, position 7 (length 8 minus 1) gets isEnd, and
			// positions 1 to 6 get neither.
			if (position == 0) {
				isFirst = true;
			} else if (position == mImgRes.length - 1) {
				isEnd = true;
			}
			Fragment fragment = GuideFragment.newInstance(resId, isFirst,
					isEnd);
			return fragment;
		}

		@Override
		public int getCount() {
			return mImgRes.length;
		}

	}

	public static class GuideFragment extends Fragment {

		public static GuideFragment newInstance(int resId, boolean isFirst,
				boolean isEnd) {
			Bundle args = new Bundle();
			args.putInt("res_id", resId);
			args.putBoolean("first", isFirst);
			args.putBoolean("end", isEnd);
			GuideFragment guideFragment = new GuideFragment();
			guideFragment.setArguments(args);
			return guideFragment;
		}

		private View mRootView;
		private ImageView mImgBg;
		private ImageView mImgSkip;
		private ImageView mImgStart;
		private ImageView mImgNext;
		private ImageView mImgNextPrompt;

		private int resId;
		private boolean isEnd;
		private boolean isFirst;

		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container,
				Bundle savedInstanceState) {
			mRootView = inflater.inflate(R.layout.guide_fragment_layout, null);
			return mRootView;
		};

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			initView();
			initVariable();
			initListener();
			setView();
		}

		/**
		 * Unlike GuideFragment, this version also wires the next arrow and skip image.
		 */
		private void initListener() {
			mImgStart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (GlobalVar.IS_LOGIN_SUCCESS) {
						redirectToMain();
					} else {
						redirectToLogin();
					}
				}
			});
			// Reads the pager's current item rather than this fragment's own position. Example: on
			// item 3 it smooth-scrolls to 4; on item 7 it does nothing.
			mImgNext.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = mViewPager.getCurrentItem();
					if (position != mImgRes.length - 1) {
						mViewPager.setCurrentItem(position + 1, true);
					}
				}
			});
			// Skip takes the same route as start, so the user can leave from any page.
			mImgSkip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (GlobalVar.IS_LOGIN_SUCCESS) {
						redirectToMain();
					} else {
						redirectToLogin();
					}
				}
			});
		}

		private void initVariable() {
			Bundle args = getArguments();
			resId = args.getInt("res_id");
			isFirst = args.getBoolean("first");
			isEnd = args.getBoolean("end");
		}

		private void initView() {
			mImgBg = (ImageView) mRootView.findViewById(R.id.img_guide);
			mImgSkip = (ImageView) mRootView.findViewById(R.id.img_skip);
			mImgStart = (ImageView) mRootView.findViewById(R.id.img_start);
			mImgNext = (ImageView) mRootView.findViewById(R.id.img_next);
			mImgNextPrompt = (ImageView) mRootView
					.findViewById(R.id.img_next_prompt);
		}

		private void setView() {
			mImgBg.setImageResource(resId);
			if (isFirst) {
				mImgNextPrompt.setVisibility(View.VISIBLE);
			} else if (isEnd) {
				mImgNext.setVisibility(View.GONE);
				mImgNextPrompt.setVisibility(View.GONE);
				mImgStart.setVisibility(View.VISIBLE);
			}
			// The next-arrow drawable must be an AnimationDrawable or this cast throws; it is
			// started even on the last page, where the arrow is hidden.
			AnimationDrawable animationDrawable = (AnimationDrawable) mImgNext
					.getDrawable();
			animationDrawable.start();
		}

		private void redirectToMain() {
			Intent intent = new Intent();
			intent.setClass(getActivity(), HomeActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.translate_show,
					R.anim.translate_hide);
			getActivity().finish();
		}

		private void redirectToLogin() {
			startActivity(new Intent(getActivity(), Login.class));
			getActivity().overridePendingTransition(R.anim.translate_show,
					R.anim.translate_hide);
			getActivity().finish();
		}

	}
}
