/*
 * Builds its view tree in code: a black frame holding a ViewPager of zoomable pictures, with a
 * position label such as "3/7" at the bottom. Each page is a new TouchImageView, and the app's
 * image loader fills it from the address that toImageUri produces. Pages are removed from the
 * container when the pager drops them.
 */
package cn.com.pelrovio.projectk.act.gallery;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.customview.TouchImageView;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Full-screen viewer for the pictures in the "img_list" extra (web addresses, URIs, file paths
 * or paths on the server), opened at the "index" extra. Swipe to page, pinch to zoom, tap to close.
 */
public class GalleryActivity extends FragmentActivity {

	private ArrayList<String> mImages;
	private TextView mTxtIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImages = getIntent().getStringArrayListExtra("img_list");
		if (mImages == null) {
			mImages = new ArrayList<String>();
		}
		int index = getIntent().getIntExtra("index", 0);
		// An index out of range falls back to the first page, and with an empty list every index
		// does.
		if (index < 0 || index >= mImages.size()) {
			index = 0;
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		ViewPager pager = new ViewPager(this);
		// Gives the pager an id, which Android needs to save and restore a view's state.
		pager.setId(R.id.viewpager);
		root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mTxtIndex = new TextView(this);
		mTxtIndex.setTextColor(Color.WHITE);
		// 16 dp converted to pixels; at density 3 this is 48.
		int margin = (int) (16 * getResources().getDisplayMetrics().density);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.bottomMargin = margin;
		root.addView(mTxtIndex, lp);
		setContentView(root);

		pager.setAdapter(new ImagePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		pager.setCurrentItem(index);
		// Called directly because the listener fires only when the page changes, and opening at
		// index 0 changes nothing.
		showIndex(index);
	}

	private void showIndex(int position) {
		// Blank for an empty list; otherwise one-based, so position 0 of 5 reads "1/5".
		mTxtIndex.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
	}

	/** 本地路径转为file URI，相对路径补上服务器地址 */
	static String toImageUri(String path) {
		if (path == null || path.contains("://")) {
			return path;
		}
		if (path.startsWith("/")) {
			return Uri.fromFile(new File(path)).toString();
		}
		return HttpAddress.GL_ADDRESS + path;
	}

	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so each view serves as its own key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TouchImageView imageView = new TouchImageView(GalleryActivity.this);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			BaseApplication.getImageLoader().displayImage(toImageUri(mImages.get(position)), imageView,
					BaseApplication.getImageOptions(R.drawable.default_error));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
