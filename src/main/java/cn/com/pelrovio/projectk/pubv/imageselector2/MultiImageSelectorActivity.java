/*
 * Builds its whole UI in code: a title bar with a done button above a three-column grid whose
 * optional first cell opens the camera. Image paths are read from MediaStore on a background
 * thread, then swapped into mImages on the UI thread before the adapter refreshes. mSelected is
 * the shared selection that the grid marks, the button counts and each multi-mode result draws
 * from. Single mode ignores it and returns the first tapped picture at once. A camera shot ends
 * the screen straight away with the selection plus the new file.
 */
package cn.com.pelrovio.projectk.pubv.imageselector2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.xinnetapp.projectk.act.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the phone's MediaStore, newest first, or takes one with the camera.
 * Extras: "max_select_count" (int, default 9), "select_count_mode" (0 one picture, 1 several),
 * "show_camera" (boolean, a camera cell first) and "default_list" (paths already chosen).
 * The chosen paths come back as the string list "select_result" with RESULT_OK.
 */
public class MultiImageSelectorActivity extends Activity {

	/**
	 * Compared with the "select_count_mode" extra; any other value, including the default 1, means
	 * multiple selection.
	 */
	private static final int MODE_SINGLE = 0;
	/**
	 * Lets onActivityResult tell the camera's answer from any other result.
	 */
	private static final int REQUEST_CAMERA = 100;

	private final List<String> mImages = new ArrayList<String>();
	/**
	 * An ArrayList so it can go straight into putStringArrayListExtra; paths keep the order in
	 * which they were picked.
	 */
	private final ArrayList<String> mSelected = new ArrayList<String>();
	private int mMaxCount;
	private boolean mSingle;
	private boolean mShowCamera;
	private File mTmpFile;
	private Button mDoneButton;
	private ImageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mMaxCount = intent.getIntExtra("max_select_count", 9);
		mSingle = intent.getIntExtra("select_count_mode", 1) == MODE_SINGLE;
		mShowCamera = intent.getBooleanExtra("show_camera", true);
		ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
		// Preselected paths are used only in multi mode, since single mode returns on the first
		// tap.
		if (!mSingle && defaults != null) {
			mSelected.addAll(defaults);
		}
		// The grid cells load through the shared ImageLoader, so it is initialised with defaults
		// only if nothing has initialised it yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		// The view, and with it mAdapter, must exist before loadImages, whose UI-thread callback
		// refreshes the adapter.
		setContentView(buildView());
		loadImages();
	}

	private View buildView() {
		int pad = dp(8);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setPadding(pad, pad, pad, pad);
		TextView title = new TextView(this);
		title.setText("选择图片");
		title.setTextSize(18);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		mDoneButton = new Button(this);
		mDoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mSelected.isEmpty()) {
					finishWithResult(mSelected);
				}
			}
		});
		// Hidden in single mode, where a tap already ends the screen.
		mDoneButton.setVisibility(mSingle ? View.GONE : View.VISIBLE);
		bar.addView(mDoneButton);
		root.addView(bar);

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setHorizontalSpacing(dp(2));
		grid.setVerticalSpacing(dp(2));
		mAdapter = new ImageAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the camera cell only when the camera is shown; otherwise every
				// position maps to an image.
				if (mShowCamera && position == 0) {
					takePicture();
				} else {
					onImageClick((String) mAdapter.getItem(position));
				}
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		// Runs after mDoneButton exists and sets its first text, e.g. "完成(2/9)" with two
		// preselected paths and the default maximum.
		updateDoneButton();
		return root;
	}

	private void loadImages() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> images = new ArrayList<String>();
				// Sorted by DATE_ADDED descending, so the newest pictures come first.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media.DATA }, null, null,
						MediaStore.Images.Media.DATE_ADDED + " DESC");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String path = cursor.getString(0);
						// Drops rows whose file no longer exists on disk.
						if (path != null && new File(path).exists()) {
							images.add(path);
						}
					}
					cursor.close();
				}
				// mImages is touched only on the UI thread; the worker builds a local list and
				// hands it over.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mImages.clear();
						mImages.addAll(images);
						mAdapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	private void onImageClick(String path) {
		if (mSingle) {
			ArrayList<String> result = new ArrayList<String>();
			result.add(path);
			finishWithResult(result);
			return;
		}
		// A tap toggles the picture. Removing always works, but adding at the limit shows a toast
		// and returns without refreshing.
		if (mSelected.contains(path)) {
			mSelected.remove(path);
		} else if (mSelected.size() >= mMaxCount) {
			Toast.makeText(this, "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			mSelected.add(path);
		}
		updateDoneButton();
		mAdapter.notifyDataSetChanged();
	}

	private void updateDoneButton() {
		mDoneButton.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
		mDoneButton.setEnabled(!mSelected.isEmpty());
	}

	private void takePicture() {
		// In multi mode the shot would be added to the selection, so it is refused once the
		// selection is full. Single mode never checks the count.
		if (!mSingle && mSelected.size() >= mMaxCount) {
			Toast.makeText(this, "最多只能选择" + mMaxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no camera app, this shows a toast instead of letting startActivityForResult throw
		// ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
			return;
		}
		mTmpFile = FileUtils.createTmpFile(this);
		// EXTRA_OUTPUT makes the camera write the full-size picture to mTmpFile instead of
		// returning a thumbnail.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes and results that arrive with no pending file.
		if (requestCode != REQUEST_CAMERA || mTmpFile == null) {
			return;
		}
		if (resultCode == RESULT_OK && mTmpFile.exists()) {
			// The scan broadcast adds the new file to MediaStore so it shows up in later listings.
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTmpFile)));
			ArrayList<String> result = new ArrayList<String>();
			if (!mSingle) {
				// In multi mode the earlier selection comes first and the new photo last.
				result.addAll(mSelected);
			}
			result.add(mTmpFile.getAbsolutePath());
			finishWithResult(result);
		} else {
			// After a cancelled or failed capture, this removes any file the camera left behind.
			mTmpFile.delete();
		}
	}

	private void finishWithResult(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra("select_result", paths);
		setResult(RESULT_OK, data);
		finish();
	}

	private int dp(int value) {
		// Converts dp to pixels, truncating: 8 dp at density 1.5 gives 12 px.
		return (int) (value * getResources().getDisplayMetrics().density);
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell for the camera, e.g. 5 images with the camera shown give 6 cells.
			return mImages.size() + (mShowCamera ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			// Shifts by one when the camera is shown, so position 3 is mImages.get(2); null is
			// returned only for the camera cell.
			return mShowCamera ? (position == 0 ? null : mImages.get(position - 1)) : mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep camera and image cells from being recycled into each other, so
			// the casts in getView hold.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return mShowCamera && position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getItemViewType(position) == 0) {
				TextView camera = convertView != null ? (TextView) convertView : new SquareText(MultiImageSelectorActivity.this);
				camera.setText("拍照");
				camera.setGravity(Gravity.CENTER);
				camera.setBackgroundColor(Color.DKGRAY);
				camera.setTextColor(Color.WHITE);
				return camera;
			}
			// getView relies on the cell's child order: 0 is the image and 1 is the selection
			// mark.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(MultiImageSelectorActivity.this);
				ImageView image = new SquareImage(MultiImageSelectorActivity.this);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image);
				TextView mark = new TextView(MultiImageSelectorActivity.this);
				mark.setTextColor(Color.WHITE);
				mark.setGravity(Gravity.CENTER);
				cell.addView(mark, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.RIGHT));
			}
			String path = (String) getItem(position);
			ImageView image = (ImageView) cell.getChildAt(0);
			TextView mark = (TextView) cell.getChildAt(1);
			ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), image);
			boolean selected = mSelected.contains(path);
			mark.setVisibility(mSingle ? View.GONE : View.VISIBLE);
			mark.setText(selected ? "✓" : "");
			// Selected cells get a solid coloured mark and a dimmed image; unselected ones get a
			// translucent dark mark.
			mark.setBackgroundColor(selected ? Color.parseColor("#FF1BBC9B") : Color.parseColor("#80000000"));
			image.setAlpha(selected ? 0.6f : 1f);
			return cell;
		}
	}

	/** An ImageView as tall as it is wide. */
	private static class SquareImage extends ImageView {
		SquareImage(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Passes the width spec as the height too, so the measured height equals the width and
			// the three-column grid shows square cells.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}

	/** A TextView as tall as it is wide. */
	private static class SquareText extends TextView {
		SquareText(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
