/*
 * Fills a plain chat row for an image message shown with the current user's avatar, loading the
 * picture from the local file with im_image_loading as placeholder. buildChattingView sets
 * mImgContent and mImgContentCrop first. buildChattingData then starts the load with a
 * MyImageLoadingListener, which re-measures the content view and resizes the crop overlay on every
 * load event; it also sizes the overlay once right away. One ChattingListener handles both image
 * clicks and the message state.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageRChattingRow extends BaseChattingRow {

	private ImageView mImgContent;
	private ImageView mImgContentCrop;

	public ImageRChattingRow(Context context) {
		mContext = context;
	}

	@Override
	protected void buildChattingData(Context context, ImMessage msg, int position, boolean showTimer) {
		if (msg != null) {
			// The listener is handed the view objects themselves rather than the row's fields, so
			// it works on the views that were current at this call.
			BaseApplication.getImageLoader().displayImage("file://" + msg.getLocalPath(), mImgContent, BaseApplication.getImageOptions(R.drawable.im_image_loading), new MyImageLoadingListener(
					mImgContent, mImgContentCrop));
			// On a freshly inflated row that has not been measured yet, these sizes are 0, which
			// gives a 0x0 overlay until a load event re-measures.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mImgContent.getMeasuredWidth(), mImgContent.getMeasuredHeight());
			mImgContentCrop.setLayoutParams(params);

			ChattingListener chattingListener = new ChattingListener(msg);
			mImgContent.setOnClickListener(chattingListener);
			setMessageStateRes(msg, chattingListener);
			// The avatar comes from GlobalVar.UserInfo, not from the message's sender.
			String avatar = AvatarUtils.getAvatarUrl(GlobalVar.UserInfo.avatar);
			BaseApplication.getImageLoader().displayImage(avatar, mImgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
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
			convertView = inflater.inflate(R.layout.chatting_item_img_to, null);
		}
		super.getParentView(convertView);
		mImgContent = (ImageView) ViewHolderUtils.get(convertView, R.id.img_content);
		mImgContentCrop = (ImageView) ViewHolderUtils.get(convertView, R.id.img_content_crop);

		return convertView;
	}

	@Override
	public int getChatViewType() {
		// Same value as ImageRChattingBubbleRow.
		return 5;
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
			Log.i("zj", "onLoadingFailed --------- " + imgContent.getMeasuredWidth() + " ," + imgContent.getMeasuredHeight() + " ,hashcode=" + imgContentCrop.hashCode());

			setContentCrop();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			Log.i("zj", "onLoadingComplete1 --------- " + imgContent.getMeasuredWidth() + " ," + imgContent.getMeasuredHeight() + " ,hashcode=" + imgContentCrop.hashCode());

			setContentCrop();
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			Log.i("zj", "onLoadingCancelled --------- " + imgContent.getMeasuredWidth() + " ," + imgContent.getMeasuredHeight() + " ,hashcode=" + imgContentCrop.hashCode());

			setContentCrop();
		}

		private void setContentCrop() {
			// Both measure specs are 0, meaning UNSPECIFIED with no size, so the content view
			// reports its wanted size. The new FrameLayout params copy that size to the crop view
			// and drop any margins or gravity set in XML.
			imgContent.measure(0, 0);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imgContent.getMeasuredWidth(), imgContent.getMeasuredHeight());
			imgContentCrop.setLayoutParams(params);
		}
	}
}
