/*
 * Shows a horizontal onboarding pager whose pages are built at startup, then hands off to the
 * login or home screen. onCreate takes the page count from HttpAddress.PAGE_SIZE, and
 * initViewpager inflates one guide_image layout per page. It finds each page's picture by looking
 * up a field name from HttpAddress.PAGE_Guid_ARRAY on a generated drawable class through
 * reflection. Other HttpAddress flags decide whether the last page shows login, experience and
 * register buttons or is itself tappable, and how the indicator looks. Most exits go through
 * redirectToMain or redirectToLogin, which start the next screen and finish this one.
 */
package cn.com.pelrovio.projectk.act.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.init_experience.ExperienceSendCodeActivity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 引导页
 * 
 * */
public class GuideActivity extends Activity {
	/**
	 * Static and overwritten in onCreate from HttpAddress.PAGE_SIZE, so the initial 5 only holds
	 * until the first onCreate. It sets the loop count and the offscreen limit in initViewpager.
	 */
	private static int PAGE_SIZE = 5;
	private final String tag = "zj";
	private final boolean DEBUG = true;

	private ImageView img_jump, img_jump_hzy_left;

	private ArrayList<ImageView> mCircleList = new ArrayList<ImageView>();
	private ArrayList<View> mPageList = new ArrayList<View>();
	private LinearLayout mCircleWrapper;
	private Button mStartBtn;
	private ViewPager mViewPager;
	CirclePageIndicator indicator;
	/**
	 * Written only by the listener installed in initListener; onPageScrolled compares it with the
	 * last index.
	 */
	private int mCurrentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		img_jump = (ImageView) findViewById(R.id.img_jump);
		img_jump_hzy_left = (ImageView) findViewById(R.id.img_jump_hzy_left);
		// Must run before initViewpager, which reads PAGE_SIZE for its loop bound, last-page test
		// and offscreen limit.
		PAGE_SIZE = HttpAddress.PAGE_SIZE;
		initViewpager();

		// The swipe-past-the-end exit applies only when both the package name and GL_ADDRESS match
		// these literals. It has to run after initViewpager, which assigns indicator.
		if (getPackageName().equals("cn.com.xinwang.projectk.act")
				&& HttpAddress.GL_ADDRESS.equals("http://300.portal.example/")) {
			initListener();
		}

		// Both jump images go to login without checking IS_LOGIN_SUCCESS, unlike the last-page
		// actions.
		img_jump.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				redirectToLogin();
			}
		});
		
		img_jump_hzy_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				redirectToLogin();
			}
		});
	}

	private void initCircle() {
		mCircleWrapper = (LinearLayout) findViewById(R.id.guide_circle_wrapper);
		for (int i = 0; i < mPageList.size(); i++) {
			float circlePadding = getResources().getDimension(
					R.dimen.circle_padding);
			ImageView imageView = new ImageView(this);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.point_green_p);
			} else {
				imageView.setBackgroundResource(R.drawable.point_green);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins((int) circlePadding, 0, (int) circlePadding, 0);
			mCircleList.add(imageView);
			mCircleWrapper.addView(imageView, params);
		}
	}

	/**
	 * Builds every page up front and keeps them in mPageList, then attaches the adapter and
	 * indicator. HttpAddress.PAGE_Guid_ARRAY must supply a name for each index below PAGE_SIZE.
	 */
	private void initViewpager() {
		mViewPager = (ViewPager) findViewById(R.id.guide_viewPage);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// Drawable ids are read reflectively from this class, so a field name that does not exist
		// on it raises NoSuchFieldException for that page.
		Class<cn.com.bravomex.projectk.act.R.drawable> cls = cn.com.bravomex.projectk.act.R.drawable.class;

		for (int i = 0; i < PAGE_SIZE; i++) {
			RelativeLayout guideLayout = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.guide_image, null);

			ImageView iv_login = (ImageView) guideLayout
					.findViewById(R.id.iv_login);
			ImageView iv_experience = (ImageView) guideLayout
					.findViewById(R.id.iv_experience);
			ImageView iv_register = (ImageView) guideLayout
					.findViewById(R.id.iv_register);
			ImageView guideImg = (ImageView) guideLayout
					.findViewById(R.id.guide_imgview);

			// When any reflective step throws, the add below is skipped. That page is dropped and
			// the pager ends up shorter than PAGE_SIZE; if it is the last index, no page gets the
			// exit buttons.
			try {
				// look up the drawable id by its configured field name
				Field field = cls.getField(HttpAddress.PAGE_Guid_ARRAY.get(i));
				// The argument is ignored for a static field. The boxed int id is turned back into
				// an int through its string form.
				Object fieldnum = field.get(cn.com.bravomex.projectk.act.R.drawable.class);
				guideImg.setImageResource(Integer.valueOf(fieldnum.toString()));

				mPageList.add(guideLayout);

				// The last page is chosen by loop index against PAGE_SIZE, not by the final size
				// of mPageList.
				if (i == PAGE_SIZE - 1) {
					if(HttpAddress.isLastPicAddView){
						iv_login.setVisibility(View.VISIBLE);
						iv_experience.setVisibility(View.VISIBLE);
						iv_register.setVisibility(View.VISIBLE);
						
						iv_login.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (GlobalVar.IS_LOGIN_SUCCESS) {
									redirectToMain();
								} else {
									redirectToLogin();
								}
							}
						});
						// Experience finishes the guide, while register below leaves it on the
						// back stack, so pressing back from registration returns here.
						iv_experience.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(GuideActivity.this, ExperienceSendCodeActivity.class);
								startActivity(intent);
								finish();
								
							}
						});
						
						iv_register.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(GuideActivity.this, RegisterActivity.class);
								startActivity(intent);
								
							}
						});
					}else{
						guideImg.setOnClickListener(new View.OnClickListener() {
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
				}
				// Runs for every page after the last-page block, so a false flag hides a button
				// even after it was made VISIBLE above.
				if(!HttpAddress.tv_experience){
					iv_experience.setVisibility(View.GONE);
				}
				if (!HttpAddress.tv_register) {
					iv_register.setVisibility(View.GONE);
				}

			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}

		mViewPager.setAdapter(new GuidePagerAdapter(mPageList));
		// With the limit equal to the page count, every page stays in the retained range and is
		// not removed and re-added while swiping.
		mViewPager.setOffscreenPageLimit(PAGE_SIZE);
		indicator.setViewPager(mViewPager);
		// Makes only the indicator's background transparent; the dots still draw.
		indicator.getBackground().setAlpha(0);
		
        // Only mirrors the selected page into the indicator. When initListener runs afterwards,
        // its setOnPageChangeListener call takes this listener's place.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                indicator.setCurrentItem(i);
            }
        });
        if(!HttpAddress.isGuideactIndicator){
        	indicator.setVisibility(View.INVISIBLE);
        }else{
        	indicator.setVisibility(View.VISIBLE);
        }
        
        // isYunFlag picks the fill colour of the current-page dot: blue when true, red otherwise.
        if(!HttpAddress.isYunFlag){
        	indicator.setFillColor(getResources().getColor(R.color.red_D35137));
        }else{
        	indicator.setFillColor(getResources().getColor(R.color.blue_6EC073));
        }
	}

	/**
	 * Leaves the guide when the user keeps dragging on the last page. There is no next page, so
	 * the pixel offset stays 0. Two zero offsets in a row on the last page (lastValue == 0, positionOffsetPixels
	 * == 0) trigger the exit. lastValue starts at -1 so the first callback cannot.
	 */
	private void initListener() {
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int lastValue = -1;
			private boolean isScrolling = false;
			private boolean left = false;
			private boolean right = false;
			// onPageScrolled keeps firing while the drag continues before finish takes effect;
			// this flag makes sure only one redirect starts.
			private boolean isStarted = false;

			@Override
			public void onPageSelected(int position) {
				// Kept in the activity field so onPageScrolled can tell when the user is on the
				// last page.
				mCurrentPosition = position;
				indicator.setCurrentItem(position);
			}

			@Override
			public void onPageScrolled(int position, float arg1, int positionOffsetPixels) {
				// overscroll on the last page leaves the guide
				if (mCurrentPosition == (mPageList.size() - 1) && positionOffsetPixels == 0
						&& lastValue == 0) {
					if (!isStarted) {
						if (GlobalVar.IS_LOGIN_SUCCESS) {
							isStarted = true;
							redirectToMain();
						} else {
							isStarted = true;
							redirectToLogin();
						}
					}
				}
				lastValue = positionOffsetPixels;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Serves the prebuilt views from the list passed in (mPageList). instantiateItem returns the
	 * view itself, so isViewFromObject can use an identity compare.
	 */
	public class GuidePagerAdapter extends PagerAdapter {
		private ArrayList<View> mViews;

		public GuidePagerAdapter(ArrayList<View> views) {
			mViews = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mViews.get(position));
			return mViews.get(position);
		}

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View v, Object position) {
			return v == position;
		}
	}

	/**
	 * finish() removes the guide from the back stack, so back from home does not return here.
	 */
	private void redirectToMain() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), HomeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);
		finish();
	}

	/**
	 * Same transition and finish as redirectToMain, but targets Login.
	 */
	private void redirectToLogin() {
		startActivity(new Intent(this, Login.class));
		overridePendingTransition(R.anim.translate_show, R.anim.translate_hide);
		finish();
	}

	/**
	 * Logs under tag "zj" only when DEBUG is true.
	 */
	void debug(String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}
}
