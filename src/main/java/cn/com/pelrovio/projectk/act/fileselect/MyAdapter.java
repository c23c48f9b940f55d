/*
 * Shows image paths in cells where a tap toggles selection in the shared FileIncreaseInterface.
 * Each bind resets the cell to a placeholder and then asks the ImageLoader singleton to load the
 * path into the image view. A selected cell shows the select marker and a translucent dark filter.
 * The click handler treats the marker's visibility as the current state, and getView rebuilds both
 * from the interface's selection list on every bind.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.xinnetapp.projectk.act.R;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyAdapter extends BaseAdapter {

	Context context;
	/**
	 * The layout must contain id_item_image and id_item_select.
	 */
	int itemLayoutId;
	public FileIncreaseInterface fileIncrease;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}


	};

	List<String> mDatas;
	private AnimateFirstDisplayListener listener;
	com.nostra13.universalimageloader.core.ImageLoader loader;

	public MyAdapter(Context context,List<String> mDatas, int itemLayoutId,FileIncreaseInterface fileIncrease) {
		this.fileIncrease = fileIncrease;
		this.context = context;
		this.mDatas = mDatas;
		this.itemLayoutId = itemLayoutId;
		listener = new AnimateFirstDisplayListener();
		loader = BaseApplication.getImageLoader();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String item = mDatas.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, itemLayoutId, null);
			holder.id_item_image = (ImageView) convertView
					.findViewById(R.id.id_item_image);
			holder.id_item_select = (ImageView) convertView
					.findViewById(R.id.id_item_select);
			holder.id_item_image.setTag(holder.id_item_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The placeholder and the cleared filter wipe a recycled cell's old image and overlay
		// before this path's state is applied.
		holder.id_item_image.setImageResource(R.drawable.pictures_no);
		ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage(
				item, holder.id_item_image);
		holder.id_item_image.setColorFilter(null);
		// A new listener is attached on each bind and captures this position's path. fileIncrease
		// must be non-null here because it is used without a check. At the maximum, an unselected
		// cell stays as it is.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageView mSelect = (ImageView) v.findViewById(R.id.id_item_select);
				ImageView mImage = (ImageView) v.findViewById(R.id.id_item_image);
				if (mSelect != null) {
					if (mSelect.getVisibility() == View.VISIBLE) {
						fileIncrease.selectReduce(item); 
						mImage.setColorFilter(null);
						mSelect.setVisibility(View.GONE);
					} else {
						if (fileIncrease.getSelectMax()) {
							
						}else {
							mSelect.setVisibility(View.VISIBLE);
							fileIncrease.selectIncrease(item); 
							// The ARGB value is black at about 47% opacity, drawn over the image.
							mImage.setColorFilter(Color.parseColor("#77000000"));
						}
						
					}
				}
			}

		});
		// The selection list decides the marker, so a recycled cell never keeps a previous item's
		// marker. For example, a path found in the list gets the visible marker and the dark
		// filter.
		if(fileIncrease.getSelectList().contains(item)){
			holder.id_item_select.setVisibility(View.VISIBLE);
			holder.id_item_image.setColorFilter(Color.parseColor("#77000000"));
		} else {
			holder.id_item_select.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	private static class ViewHolder {
		ImageView id_item_image;
		ImageView id_item_select;
	}

	/**
	 * Fades an image in over 500 ms only the first time its URI finishes loading. The static
	 * synchronized list shares that history across all instances.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());
 
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}

	}
	
	class MyThread extends Thread{

		String path ;
		ImageView view ;
		public MyThread(ImageView view){
		}
		
	}

}
