/*
 * Fills a bubble chat row for an image message from another member. buildChattingView inflates or
 * reuses the layout and stores the image views in fields, so it has to run before
 * buildChattingData. buildChattingData reads those views to show the message's original image URL,
 * attach click, long-click and state listeners, and load the sender's avatar from the local member
 * table. A click opens GalleryActivity over the image list passed to the constructor, starting at
 * the clicked image.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageLChattingBubbleRow extends BaseChattingRow {

	private ImageView mImgContent;
	private ImageView mImgContentCrop;
	private WebView webview;
	private ArrayList<String> mImages = new ArrayList<String>();

	/**
	 * The list reference is kept as given, so entries the caller adds later are seen by later
	 * clicks.
	 */
	public ImageLChattingBubbleRow(Context context, ArrayList<String> images) {
		mContext = context;
		mImages = images;
	}

	@Override
	protected void buildChattingData(Context context, ImMessage msg, int position, boolean showTimer) {
		if (msg != null) {
			String url = msg.getOriginImgUrl();
			try {
				String other1 = msg.getOther1();
				// Both branches and the JSON error path end in the same display call with
				// default_error as placeholder, so missing or malformed size data never stops the
				// image from loading.
				if (null != other1 && !"".equals(other1)) {
					JSONObject other1Json = new JSONObject(other1);
					// getJSONObject throws when "imageSize" is absent or not an object, which
					// drops into the catch below; optInt gives 0 for a missing width or height.
					JSONObject imageSizeJson = other1Json.getJSONObject("imageSize");
					int width = imageSizeJson.optInt("width");
					int height = imageSizeJson.optInt("height");
					BaseApplication.getImageLoader().displayImage(msg.getOriginImgUrl(), mImgContent, BaseApplication.getImageOptions(R.drawable.default_error));

				} else {

					BaseApplication.getImageLoader().displayImage(msg.getOriginImgUrl(), mImgContent, BaseApplication.getImageOptions(R.drawable.default_error));

				}
			} catch (JSONException e) {
				e.printStackTrace();
				BaseApplication.getImageLoader().displayImage(msg.getOriginImgUrl(), mImgContent, BaseApplication.getImageOptions(R.drawable.default_error));

			}
			ImageClickListener chattingListener = new ImageClickListener(msg.getOriginImgUrl());
			mImgContent.setOnClickListener(chattingListener);
			mImgContent.setOnLongClickListener(new OnTxtLongClickListener(null, msg.id));
			setMessageStateRes(msg, new ChattingListener(msg));
			Member_id_info member;
			// Set before the lookup so that a reused row does not keep the previous sender's
			// avatar.
			mImgAvatar.setImageResource(R.drawable.user_default_avator);
			try {
				// When the member is missing or the lookup throws, the default avatar stays.
				member = IMDbHelper.loadMemberById(msg.getSenderId());
				if (null != member) {
					String avatar = AvatarUtils.getAvatarUrl(member.getAvatar());
					BaseApplication.getImageLoader().displayImage(avatar, mImgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
				}
			} catch (DbException e) {
				e.printStackTrace();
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
		// A recycled view is kept as it is, and only its children are looked up again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chatting_item_img_bubble_from, null);
		}
		super.getParentView(convertView);
		mImgContent = (ImageView) ViewHolderUtils.get(convertView, R.id.img_content);
		mImgContentCrop = (ImageView) ViewHolderUtils.get(convertView, R.id.img_content_crop);

		return convertView;
	}

	@Override
	public int getChatViewType() {
		return 4;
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
