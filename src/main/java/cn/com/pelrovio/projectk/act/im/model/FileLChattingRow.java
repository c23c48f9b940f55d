/*
 * Renders an incoming file message (view type 6, layout chatting_item_file_from).
 * buildChattingView binds the shared and file views; buildChattingData then fills in the file
 * name, size label and extension icon, the tap and long-press handlers, and the sender's avatar.
 * Where the size is read from depends on GlobalVar.UserInfo.im_driver.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import org.json.JSONObject;

public class FileLChattingRow extends BaseChattingRow {
	private TextView mTxtContent;
	private TextView mTxtFileSize;
	private ImageView mImgFileType;

	private View mFileWrapper;
	
	public FileLChattingRow(Context context){
		this.mContext = context;
	}
	
	@Override
	protected void buildChattingData(Context context, ImMessage msg, int position, boolean showTimer) {

		if (msg != null) {
			
			mTxtContent.setText(msg.getFileName());

			try {				
				// One driver value keeps the size as JSON in other1 under fileSize, and the other
				// uses getFileLength. Any other driver value leaves the size label unchanged. A
				// null im_driver or bad JSON lands in the catch and clears the label.
				if(GlobalVar.UserInfo.im_driver.equals("yuntongxun")){
					String fileSizeString = msg.getOther1();
					if(fileSizeString != null && !"".equals(fileSizeString)){
						JSONObject jsonObject = new JSONObject(fileSizeString);
						long fileSize = jsonObject.optLong("fileSize");
						// A missing or zero fileSize shows "0KB" rather than being formatted,
						// since optLong returns 0 when the key is absent.
						if (fileSize != 0) {
							String fileSizeConversion = getFileSizeConversionString(fileSize);
							mTxtFileSize.setText(fileSizeConversion);
						} else {
							mTxtFileSize.setText("0KB");
						}		
					}else{
						mTxtFileSize.setText("");
					}							
				}else if(GlobalVar.UserInfo.im_driver.equals("netease")){
					long fileSize = msg.getFileLength();

					if (fileSize != 0) {
						String fileSizeConversion = getFileSizeConversionString(fileSize);
						mTxtFileSize.setText(fileSizeConversion);
					} else {
						mTxtFileSize.setText("0KB");
					}					
				}
			} catch (Exception e1) {
				e1.printStackTrace();
				mTxtFileSize.setText("");
			}
			
			int fileTypeRes = getFileTypeRes(msg);
			mImgFileType.setImageResource(fileTypeRes);

			ChattingListener chattingListener = new ChattingListener(msg);
			mFileWrapper.setOnClickListener(chattingListener);

			// The long press is registered with null text and the message id, so it carries no
			// copyable content.
			mFileWrapper.setOnLongClickListener(new OnTxtLongClickListener(null, msg.id));
			
			// Reset to the default first, so that when the lookup fails or finds nobody, a
			// recycled row does not keep the previous sender's picture.
			mImgAvatar.setImageResource(R.drawable.user_default_avator);
			try {
				// The avatar comes from the sender's member record. If no record is found, the
				// default avatar stays.
				Member_id_info toUser = IMDbHelper.loadMemberById(msg.getSenderId());
				if (toUser != null) {
					String avatar = AvatarUtils.getAvatarUrl(toUser.getAvatar());
					BaseApplication.getImageLoader().displayImage(avatar, mImgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getChatViewType() {
		return 6;
	}

	@Override
	public View buildChattingView(LayoutInflater inflater, View convertView) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chatting_item_file_from, null);
		}
		
		// This must run before buildChattingData, because every view used there is looked up here
		// on each bind.
		getParentView(convertView);

		mFileWrapper = ViewHolderUtils.get(convertView, R.id.file_wrapper);
		mTxtContent = ViewHolderUtils.get(convertView, R.id.txt_content);
		mTxtFileSize = ViewHolderUtils.get(convertView, R.id.txt_file_size);
		mImgFileType = ViewHolderUtils.get(convertView, R.id.img_file_type);
		return convertView;
	}

}
