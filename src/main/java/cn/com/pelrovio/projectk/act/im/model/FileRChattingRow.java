/*
 * Renders an outgoing file message (view type 7, layout chatting_item_file_to) with the file name,
 * size label, extension icon, send-status indicators and the current user's own avatar.
 * buildChattingView binds the views. buildChattingData then fills them and wires one
 * ChattingListener to both the file area and the resend icon.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FileRChattingRow extends BaseChattingRow {

	private TextView mTxtContent;
	private TextView mTxtFileSize;
	private ImageView mImgFileType;
	private View mFileWrapper;

	public FileRChattingRow(Context context) {
		mContext = context;
	}

	@Override
	protected void buildChattingData(Context context, ImMessage msg, int position, boolean showTimer) {

		if (msg != null) {

			mTxtContent.setText(msg.getFileName());
			try {				
				
				// The size always comes from the JSON in other1, whatever the IM driver. Only
				// JSONException is caught, and it clears the label; a missing fileSize yields 0
				// and shows "0KB".
				String fileSizeString = msg.getOther1();
				if(fileSizeString != null && !"".equals(fileSizeString)){
					JSONObject jsonObject = new JSONObject(fileSizeString);
					long fileSize = jsonObject.optLong("fileSize");
					if (fileSize != 0) {
						String fileSizeConversion = getFileSizeConversionString(fileSize);
						mTxtFileSize.setText(fileSizeConversion);
					} else {
						mTxtFileSize.setText("0KB");
					}		
				}else{
					mTxtFileSize.setText("");
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				mTxtFileSize.setText("");
			}

			int fileTypeRes = getFileTypeRes(msg);
			mImgFileType.setImageResource(fileTypeRes);

			ChattingListener chattingListener = new ChattingListener(msg);
			mFileWrapper.setOnClickListener(chattingListener);

			mFileWrapper.setOnLongClickListener(new OnTxtLongClickListener(null, msg.id));

			// Reuses the same ChattingListener for the resend icon, so one instance handles both
			// views.
			setMessageStateRes(msg, chattingListener);
			// Outgoing rows always show the logged-in user's avatar from GlobalVar, without a
			// member lookup.
			String avatar = AvatarUtils.getAvatarUrl(GlobalVar.UserInfo.avatar);
			BaseApplication.getImageLoader().displayImage(avatar, mImgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
		}
	}

	@Override
	public int getChatViewType() {
		return 7;
	}

	@Override
	public View buildChattingView(LayoutInflater inflater, View convertView) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chatting_item_file_to, null);
		}
		
		// Binds the shared views that setMessageStateRes and the avatar code rely on.
		getParentView(convertView);

		mFileWrapper = ViewHolderUtils.get(convertView, R.id.file_wrapper);
		mTxtContent = ViewHolderUtils.get(convertView, R.id.txt_content);
		mTxtFileSize = ViewHolderUtils.get(convertView, R.id.txt_file_size);
		mImgFileType = ViewHolderUtils.get(convertView, R.id.img_file_type);
		return convertView;
	}
}
