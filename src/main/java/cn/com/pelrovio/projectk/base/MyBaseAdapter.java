/*
 * Base list adapter that keeps a context, its LayoutInflater and an idle flag for image loading.
 * loadImage with a URL fetches through the application's image loader only while mIsIdle is true,
 * so rows bound while the flag is false keep their old image until rebound. The default getCount,
 * getItem, getItemId and getView describe an empty list until overridden.
 */
package cn.com.pelrovio.projectk.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.BaseApplication;

/**
 * 
 * 新的基类---抽取公用部分
 *   加入一个是否进行网络加载的标识（图片列表有速度），
 */
public class MyBaseAdapter extends BaseAdapter {
	protected  LayoutInflater mInflater;
	protected  Context mContext;
	// 标记是否空闲（中断/停止滑屏）
	protected boolean mIsIdle = true;

	public MyBaseAdapter(Context context) {
		mContext = context;
		// A null context leaves mInflater null.
		if (mContext != null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	public MyBaseAdapter(Context context, int res) {
		mContext = context;
		if (mContext != null) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}

	/**
	 * 带默认图片的加载，目前不做任何处理
	 * @param imageView 显示组件
	 * @param url  地址
	 * @param defaultImgResId 默认图片
	 */
	protected void loadImage(ImageView imageView, String url,
			int defaultImgResId) {
		if (mIsIdle) {

		}
		
	}
	/**
	 * 空闲时加载图片
	 * @param imageView 显示组件
	 * @param imgUrl  地址
	 */
	protected void loadImage(ImageView imageView, String imgUrl) {
		// Skipped while not idle; this method does not clear the view, so a recycled row can still
		// show the previous image.
		if (mIsIdle) {
			BaseApplication.getImageLoader().displayImage(imgUrl,
					imageView);
		}
	}

	
	/**
	 * 适配器中是否进行网络加载，如果是快速滚动，则不加载
	 * @param isIdle
	 */
	public void setIdleState(boolean isIdle) {
		// Setting this back to true and then calling notifyDataSetChanged rebinds rows so the
		// skipped images load.
		mIsIdle = isIdle;
	}

	/**
	 * 获取加载网络标识
	 * @return
	 */
	public boolean getIdleState() {
		return mIsIdle;
	}
	
}
