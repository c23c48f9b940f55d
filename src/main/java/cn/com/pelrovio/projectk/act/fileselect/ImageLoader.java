/*
 * getInstance creates a single shared loader. loadImage tags the view with the path and shows a
 * cached bitmap at once. Otherwise it queues a decode task and gives the pool a job that takes one
 * task from the head or the tail of the queue. Pool threads decode the picture, fill the cache and
 * post the bitmap to the main thread.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local pictures into image views on a few background threads, scaled down to the view's
 * size and kept in a memory cache. With Type.LIFO the most recently asked picture is loaded first
 * (what is on screen now while scrolling). A picture is put on a view only while the view's tag
 * still holds that picture's path.
 */
public class ImageLoader {

	public enum Type {
		FIFO, LIFO
	}

	private static ImageLoader sInstance;

	private final LruCache<String, Bitmap> mCache;
	private final LinkedList<Runnable> mTasks = new LinkedList<Runnable>();
	private final ExecutorService mPool;
	private final Type mType;
	private final Handler mUiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount, Type type) {
		mType = type;
		mPool = Executors.newFixedThreadPool(threadCount);
		// The cache budget, in kilobytes, is an eighth of the heap limit, matching the kilobytes
		// sizeOf reports. For example, a 256 MB limit gives a 32768 KB cache.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		mCache = new LruCache<String, Bitmap>(maxMemory / 8) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount() / 1024;
			}
		};
	}

	/** 线程数和任务顺序只在第一次创建时生效 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (sInstance == null) {
			sInstance = new ImageLoader(threadCount, type);
		}
		return sInstance;
	}

	public void loadImage(final String path, final ImageView imageView) {
		imageView.setTag(path);
		Bitmap cached = mCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// A view that has not been laid out yet reports width 0. In that case a third of the
		// screen width is used, and the height then defaults to that width.
		final int reqWidth = imageView.getWidth() > 0 ? imageView.getWidth() : imageView.getResources().getDisplayMetrics().widthPixels / 3;
		final int reqHeight = imageView.getHeight() > 0 ? imageView.getHeight() : reqWidth;
		synchronized (mTasks) {
			mTasks.add(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = decodeSampled(path, reqWidth, reqHeight);
					if (bitmap == null) {
						return;
					}
					mCache.put(path, bitmap);
					mUiHandler.post(new Runnable() {
						@Override
						public void run() {
							// The view may have been reused for another path while decoding ran,
							// so only a view whose tag still matches gets the bitmap.
							if (path.equals(imageView.getTag())) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				}
			});
		}
		// Each call adds one task and one pool job, so every task runs once. Under LIFO, though, a
		// job takes the newest task, not the one its own call added.
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				Runnable task;
				synchronized (mTasks) {
					task = mType == Type.LIFO ? mTasks.pollLast() : mTasks.pollFirst();
				}
				if (task != null) {
					task.run();
				}
			}
		});
	}

	private static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while the image, halved again, still covers the request. For example,
		// a 4000x3000 picture asked at 360x360 stops at 8 and decodes to 500x375. An unreadable
		// file reports no size, so the sample stays 1 and the decode returns null.
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
