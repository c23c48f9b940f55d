package cn.com.pelrovio.projectk.act.fileselect.fileutils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Makes video thumbnails in the background and keeps them in a memory cache. A thumbnail is put
 * on the image view only while the view's tag still holds that video's path.
 */
public class MyVideoThumbLoader {

	private final LruCache<String, Bitmap> mCache;

	public MyVideoThumbLoader() {
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		mCache = new LruCache<String, Bitmap>(maxMemory / 8) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public void showThumbByAsynctack(String path, ImageView imageView) {
		if (path == null) {
			return;
		}
		Bitmap cached = mCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
		} else {
			new ThumbTask(path, imageView).execute();
		}
	}

	class ThumbTask extends AsyncTask<Void, Void, Bitmap> {
		private final String path;
		private final ImageView imageView;

		ThumbTask(String path, ImageView imageView) {
			this.path = path;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
			if (bitmap != null) {
				mCache.put(path, bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && path.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
