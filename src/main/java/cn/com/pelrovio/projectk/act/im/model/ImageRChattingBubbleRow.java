/*
 * Fills a bubble chat row for an image message shown with the current user's avatar, using the
 * original image URL when present and the local file otherwise. A local path containing ".gif"
 * plays through the WebView, while other images go through the shared image loader into
 * mImgContent. Each branch sets the visibility of both views because rows are reused.
 * buildChattingView must run first, since it sets mImgContent and webview. A click opens
 * GalleryActivity over the constructor's list, and MyImageLoadingListener fits a loaded bitmap on
 * a ChatImageView to at most 130 dp wide.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import me.angeldeivl.chatimageview.ChatImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageRChattingBubbleRow extends BaseChattingRow {

	private ImageView mImgContent;
	private WebView webview;
	private ArrayList<String> mImages = new ArrayList<String>();

	public ImageRChattingBubbleRow(Context context, ArrayList<String> images) {
		mContext = context;
		mImages = images;
	}

	@Override
	protected void buildChattingData(Context context, ImMessage msg, int position, boolean showTimer) {
		if (msg != null) {
			String localPath = msg.getLocalPath();
			String filePaht;
			if (null != msg.getOriginImgUrl()) {
				filePaht = msg.getOriginImgUrl();
			} else {
				filePaht = "file://" + msg.getLocalPath();
			}
			// GIF 图片用 WebView 播放
			if (null != localPath && localPath.toLowerCase().contains(".gif")) {
				mImgContent.setVisibility(View.GONE);
				webview.setVisibility(View.VISIBLE);
				// When an original URL is set, the WebView loads the GIF from that URL rather than
				// from the local file.
				webview.loadUrl(filePaht);
				webview.setFocusable(false);
			} else {
				// 复用的条目可能被 GIF 隐藏过图片
				mImgContent.setVisibility(View.VISIBLE);
				webview.setVisibility(View.GONE);
				try {
					String other1 = msg.getOther1();
					if (null != other1 && !"".equals(other1)) {
						JSONObject other1Json = new JSONObject(other1);
						JSONObject imageSizeJson = other1Json.getJSONObject("imageSize");
						int width = imageSizeJson.optInt("width");
						int height = imageSizeJson.optInt("height");
						BaseApplication.getImageLoader().displayImage(filePaht, mImgContent, BaseApplication.getImageOptions(R.drawable.default_error));

					} else {
						BaseApplication.getImageLoader().displayImage(filePaht, mImgContent, BaseApplication.getImageOptions(R.drawable.default_error));

					}
				} catch (JSONException e) {
					e.printStackTrace();
					BaseApplication.getImageLoader().displayImage(filePaht, mImgContent, BaseApplication.getImageOptions(R.drawable.default_error));

				}
			}
			ImageClickListener chattingListener = new ImageClickListener(filePaht);
			mImgContent.setOnClickListener(chattingListener);
			mImgContent.setOnLongClickListener(new OnTxtLongClickListener(null, msg.id));
			setMessageStateRes(msg, new ChattingListener(msg));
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
			convertView = inflater.inflate(R.layout.chatting_item_img_to_bubble, null);
		}
		super.getParentView(convertView);
		mImgContent = (ImageView) ViewHolderUtils.get(convertView, R.id.img_content);
		// This layout must contain the webview, because buildChattingData uses it on every bind.
		webview = (WebView) ViewHolderUtils.get(convertView, R.id.webview);

		return convertView;
	}

	@Override
	public int getChatViewType() {
		return 5;
	}

	class MyImageLoadingListener implements ImageLoadingListener {
		private ChatImageView imgContent;

		public MyImageLoadingListener(ChatImageView imgContent) {
			this.imgContent = imgContent;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

			// Example, taking REQUIRE_WIDTH as 260 px: an 800x600 bitmap gives scaleSize 800/260 =
			// 3 by integer division and height 600/3 = 200, so the view becomes 260x200. A 400x300
			// bitmap gives scaleSize 1 and keeps height 300 at width 260.
			int REQUIRE_WIDTH = DisplayUtil.dip2px(mContext, 130.0F);
			int image_w = bitmap.getWidth();
			if (image_w > REQUIRE_WIDTH) {
				int scaleSize = image_w / REQUIRE_WIDTH;
				int height = bitmap.getHeight() / scaleSize;
				Log.i("zj", "scaleSize=" + scaleSize + " ," + "height=" + height);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(REQUIRE_WIDTH, height);
				imgContent.setLayoutParams(layoutParams);
			} else {
				// Bitmaps no wider than the limit are shown at their own pixel size.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
				imgContent.setLayoutParams(layoutParams);
			}
			Log.i("zj", "onLoadingComplete1 --------- " + imgContent.getMeasuredWidth() + " ," + imgContent.getMeasuredHeight());

			imgContent.setImageBitmap(bitmap);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		private void setContentCrop() {
		}
	}

	/**
	 * 图片点击事件
	 */
	class ImageClickListener implements View.OnClickListener {
		String path;

		ImageClickListener(String path) {
			this.path = path;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_content:
					try {
						Intent intent = new Intent(mContext, GalleryActivity.class);
						int index = 0;
						for (int i = 0; i < mImages.size(); i++) {
							String p = mImages.get(i);
							if (path.contains("file://")) {
								p = "file://" + p;
							}
							if (p.equals(path)) {
								index = i;
								break;
							}
						}
						intent.putExtra("img_list", mImages);
						intent.putExtra("index", index);
						mContext.startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(mContext, "找不到该图片", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}
}
