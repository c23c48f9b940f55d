/*
 * Fills a plain chat row for an image message from another member, always loading the picture from
 * the message's local file with im_image_loading as placeholder. buildChattingView inflates or
 * reuses the layout and sets mImgContent and mImgContentCrop, which buildChattingData needs.
 * MyImageLoadingListener resizes the crop overlay to the content view's measured size on each load
 * event.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageLChattingRow extends BaseChattingRow {

	private ImageView mImgContent;
	private ImageView mImgContentCrop;

	public ImageLChattingRow(Context context) {
		mContext = context;
	}

	@Override
	protected void buildChattingData(Context context, ImMessage msg, int position, boolean showTimer) {
		if (msg != null) {
			try {
				String other1 = msg.getOther1();
				// Every path shows the same local file; the catch is reached only by invalid JSON
				// or a missing "imageSize" object.
				if (null != other1 && !"".equals(other1)) {
					JSONObject other1Json = new JSONObject(other1);
					JSONObject imageSizeJson = other1Json.getJSONObject("imageSize");
					int width = imageSizeJson.optInt("width");
					int height = imageSizeJson.optInt("height");
					BaseApplication.getImageLoader().displayImage("file://" + msg.getLocalPath(), mImgContent, BaseApplication.getImageOptions(R.drawable.im_image_loading));

				} else {
					BaseApplication.getImageLoader()
							.displayImage("file://" + msg.getLocalPath(), mImgContent, BaseApplication.getImageOptions(R.drawable.im_image_loading));

				}
			} catch (JSONException e) {
				e.printStackTrace();
				BaseApplication.getImageLoader().displayImage("file://" + msg.getLocalPath(), mImgContent, BaseApplication.getImageOptions(R.drawable.im_image_loading));

			}
		}
	}

	/***
	 * 加载聊天项界面
	 * 
	 * @param inflater
	 * @param convertView
	 * @return
	 */
	@Override
	public View buildChattingView(LayoutInflater inflater, View convertView) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chatting_item_img_from, null);
		}
		super.getParentView(convertView);
		mImgContent = (ImageView) ViewHolderUtils.get(convertView, R.id.img_content);
		mImgContentCrop = (ImageView) ViewHolderUtils.get(convertView, R.id.img_content_crop);

		return convertView;
	}

	@Override
	public int getChatViewType() {
		// Same value as ImageLChattingBubbleRow.
		return 4;
	}

	class MyImageLoadingListener implements ImageLoadingListener {
		private ImageView imgContent;
		private ImageView imgContentCrop;

		public MyImageLoadingListener(ImageView imgContent, ImageView imgContentCrop) {
			this.imgContent = imgContent;
			this.imgContentCrop = imgContentCrop;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			setContentCrop();
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			setContentCrop();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			setContentCrop();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			setContentCrop();
		}

		/**
		 * Runs for started, failed, completed and cancelled loads alike, so the overlay follows
		 * the content view whatever the outcome.
		 */
		private void setContentCrop() {
			// Both specs being 0 means UNSPECIFIED with no size, so the view reports the size it
			// wants, free of its parent's bounds.
			imgContent.measure(0, 0);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgContent.getMeasuredWidth(), imgContent.getMeasuredHeight());
			// Fresh FrameLayout params drop any margins or gravity the crop view had from its
			// layout XML.
			imgContentCrop.setLayoutParams(params);
		}
	}
}
