/*
 * Builds, in code, a title bar above either an empty-text view or a four-column thumbnail grid.
 * Each cell is a square whose side is computed once from the screen width. Thumbnails load through
 * the app's image loader via GalleryActivity.toImageUri, so both screens accept the same kinds of
 * addresses. A tap hands the whole list and the tapped position to GalleryActivity.
 */
package cn.com.pelrovio.projectk.act.gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * Thumbnail grid of the pictures in the "images" extra, under the "title" extra. Tapping one opens
 * GalleryActivity at that picture.
 */
public class GridGalleryActivity extends FragmentActivity {

	private static final int COLUMNS = 4;

	private ArrayList<String> mImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImages = getIntent().getStringArrayListExtra("images");
		if (mImages == null) {
			mImages = new ArrayList<String>();
		}
		String title = getIntent().getStringExtra("title");
		// 4 dp converted to pixels, used for grid padding and spacing; the title gets three times
		// as much above and below.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView txtTitle = new TextView(this);
		txtTitle.setText(title == null ? "图片" : title);
		txtTitle.setTextSize(18);
		txtTitle.setGravity(Gravity.CENTER);
		txtTitle.setPadding(padding, padding * 3, padding, padding * 3);
		root.addView(txtTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (mImages.isEmpty()) {
			TextView txtEmpty = new TextView(this);
			txtEmpty.setText("暂无图片");
			txtEmpty.setGravity(Gravity.CENTER);
			// Height 0 with weight 1 makes this view fill the height left under the title; the
			// grid below uses the same rule.
			root.addView(txtEmpty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		} else {
			GridView gridView = new GridView(this);
			gridView.setNumColumns(COLUMNS);
			gridView.setPadding(padding, padding, padding, padding);
			gridView.setHorizontalSpacing(padding);
			gridView.setVerticalSpacing(padding);
			// Side = (screen width − padding × 5) / 4. With a width of 1080 and padding of 8 this
			// gives (1080 − 40) / 4 = 260 pixels, and any remainder of the division is dropped.
			gridView.setAdapter(new ThumbAdapter((getResources().getDisplayMetrics().widthPixels - padding * (COLUMNS + 1)) / COLUMNS));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(GridGalleryActivity.this, GalleryActivity.class);
					// The whole list is passed so the viewer can page past the tapped picture.
					intent.putExtra("img_list", mImages);
					intent.putExtra("index", position);
					startActivity(intent);
				}
			});
			root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(root);
	}

	class ThumbAdapter extends BaseAdapter {
		private final int mSize;

		ThumbAdapter(int size) {
			mSize = size;
		}

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public String getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			// Size and scale type are set only on new views. A reused view already has them, so
			// only its image is replaced.
			if (imageView == null) {
				imageView = new ImageView(GridGalleryActivity.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(mSize, mSize));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			BaseApplication.getImageLoader().displayImage(GalleryActivity.toImageUri(getItem(position)), imageView,
					BaseApplication.getImageOptions(R.drawable.default_error));
			return imageView;
		}
	}
}
