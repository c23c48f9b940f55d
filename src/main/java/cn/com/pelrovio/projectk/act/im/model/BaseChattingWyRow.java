/*
 * Base for chat list rows. A subclass first calls getParentView on its row view to bind the shared
 * avatar, time, name, progress and resend views. buildChattingBaseData then lets the subclass fill
 * its own content before it applies the shared time header, the sender name and the avatar tap and
 * long-press handlers. Helpers turn a message's send status into progress and resend visibility, a
 * file extension into an icon, and a byte count into a B/KB/MB label. The inner listeners cast
 * mContext to ChattingWyActivity or FragmentActivity, so rows must be hosted by that activity.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.act.im.ChattingWyActivity;
import cn.com.pelrovio.projectk.act.im.FileCheckActivity;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.im.utils.OpenFileUtils;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.text.DecimalFormat;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * chatting Adapter基类
 */
public abstract class BaseChattingWyRow implements IChattingRow {

	// common start
	protected Context mContext;
	/**
	 * These views are bound by getParentView. Later code null-checks mProgressBar, mImgAvatar,
	 * mTimeWrapper and mTxtChattingUsername, so their layouts may leave them out. It uses
	 * mImgResend on outgoing rows, and mTxtChattingTime when a time is shown, without a check.
	 */
	protected CircleImageView mImgAvatar;
	protected View mBaseView;
	protected TextView mTxtChattingTime;
	protected View mTimeWrapper;
	protected ProgressBar mProgressBar;
	protected ImageView mImgResend;
	protected TextView mTxtChattingUsername;

	// common end

	/*
	 * ================================================================ 描述
	 * ：根据当前layout实例化得到相应的父view和其他公有view。 参数 ：view ： 当前layout实例化得到的View
	 * 
	 * ================================================================
	 */
	public void getParentView(View convertView) {

		// Run this on each bind, before buildChattingBaseData, so that a recycled convertView gets
		// fresh lookups. mContext and mBaseView are not set here.
		mProgressBar = ViewHolderUtils.get(convertView, R.id.progressbar);
		mImgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
		mTxtChattingTime = ViewHolderUtils.get(convertView, R.id.txt_time);
		mTimeWrapper = ViewHolderUtils.get(convertView, R.id.time_wrapper);
		mImgResend = ViewHolderUtils.get(convertView, R.id.img_resend);
		mTxtChattingUsername = ViewHolderUtils.get(convertView, R.id.txt_username);

	}

	/**
	 * 设置消息发送状态对应的资源
	 * 
	 * @param message
	 */
	protected void setMessageStateRes(ImMessage message, View.OnClickListener l) {
		// Null messages and incoming messages return early, before any status view or resend
		// listener is touched.
		if (message == null) {
			return;
		}
		// The direction must be non-null here, because it is dereferenced outside the try below.
		if (!message.getDirection().equals("send")) {
			return;
		}

			
			// The status is read outside the try but dereferenced inside it. A null status
			// therefore throws a NullPointerException, and the catch turns it into the failed
			// look.
			String status = message.getStatus();
		try{
			if (status.equals("failed")) {
				//表示消息发送失败
				mImgResend.setImageResource(R.drawable.msg_state_fail_resend);
				mImgResend.setVisibility(View.VISIBLE);
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
			} else if (status.equals("success") ||status.equals("receive")) {
				//表示消息发送成功或者已经收到
				mImgResend.setImageResource(0);
				mImgResend.setVisibility(View.GONE);
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
			} else if (status.equals("sending")) {
				//表示消息正在发送
				mImgResend.setImageResource(0);
				mImgResend.setVisibility(View.GONE);
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.VISIBLE);
				}
			} else  {
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			// Any exception in the status checks falls back to the failed display, with the resend
			// icon shown and progress hidden.
			mImgResend.setImageResource(R.drawable.msg_state_fail_resend);
			mImgResend.setVisibility(View.VISIBLE);
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
		}

		// The listener is attached on every outgoing path, including the failure path, so a tap on
		// the resend icon always reaches l.
		mImgResend.setOnClickListener(l);

	}

	/**
	 * 根据不同文件类型返回资源id
	 * 
	 * @param message
	 * @return
	 */
	protected int getFileTypeRes(ImMessage message) {
		// The default icon covers unknown extensions and any exception below.
		int fileTypeRes = R.drawable.chatting_item_file_other;
		try{
			
		// These are case-insensitive substring tests, and the first match wins. "DOCX" lowercases
		// to "docx" and matches "doc"; "pptx" and "xlsx" land on ppt and xls the same way. A null
		// extension throws inside the try and falls back to the other icon.
		if (message.getFileExt().toLowerCase().contains("ppt")) {
			fileTypeRes = R.drawable.chatting_item_file_ppt;
		} else if (message.getFileExt().toLowerCase().contains("doc")) {
			fileTypeRes = R.drawable.chatting_item_file_doc;
		} else if (message.getFileExt().toLowerCase().contains("xls")) {
			fileTypeRes = R.drawable.chatting_item_file_xls;
		} else if (message.getFileExt().toLowerCase().contains("jpg") || message.getFileExt().toLowerCase().contains("png") || message.getFileExt().toLowerCase().contains("gif")) {
			fileTypeRes = R.drawable.chatting_item_file_img;
		} else if (message.getFileExt().toLowerCase().contains("pdf")) {
			fileTypeRes = R.drawable.chatting_item_file_pdf;
		} else if (message.getFileExt().toLowerCase().contains("txt")) {
			fileTypeRes = R.drawable.chatting_item_file_txt;
		} else if (message.getFileExt().toLowerCase().contains("zip") || message.getFileExt().toLowerCase().contains("rar") || message.getFileExt().toLowerCase().contains("7zip") || message.getFileExt().toLowerCase().contains("7zp")) {
			fileTypeRes = R.drawable.chatting_item_file_zip;
		} else if (message.getFileExt().toLowerCase().contains("mp3") || message.getFileExt().toLowerCase().contains("wma") || message.getFileExt().toLowerCase().contains("aac") || message.getFileExt().toLowerCase().contains("flac") || message.getFileExt().toLowerCase().contains("wav") || message.getFileExt().toLowerCase().contains("ape")) {
			fileTypeRes = R.drawable.chatting_item_file_music;
		} else if (message.getFileExt().toLowerCase().contains("mp4") || message.getFileExt().toLowerCase().contains("mkv") || message.getFileExt().toLowerCase().contains("avi")) {
			fileTypeRes = R.drawable.chatting_item_file_video;
		} 
		
		}catch(Exception e){
			e.printStackTrace();
			fileTypeRes = R.drawable.chatting_item_file_other;
		}
		
		return fileTypeRes;
	}

	/**
	 * 按照指定进度, b 转换 /KB /MB
	 * 
	 * @param fileSize
	 *            文件大小 单位为B
	 * @return
	 */
	protected String getFileSizeConversionString(long fileSize) {
		// "#.00" always prints two decimals. With 1024-based units, 1536 gives 1536/1024.0 = 1.5,
		// shown as "1.50KB"; 1048576 gives "1.00MB"; 500 gives "500B". The three branches cover
		// every long, so the empty initial value is never returned.
		DecimalFormat df = new DecimalFormat("#.00");
	
		String fileSizeConversion = "";
		if (fileSize < 1024) {
			fileSizeConversion = fileSize + "B";
		} else if (fileSize >= 1024 && fileSize < 1024 * 1024) {
			fileSizeConversion = df.format(fileSize / 1024.0) + "KB";
		} else if (fileSize >= 1024 * 1024) {
			fileSizeConversion = df.format(fileSize / (1024.0 * 1024.0)) + "MB";
		}

		return fileSizeConversion;
	}

	/*
	 * ================================================================ 描述
	 * ：currentView中的公有方法：设置显示用户名 参数 ：
	 * ================================================================
	 */
	public void setUserName(String userName) {
		// A null or empty name hides the label instead of showing a blank one.
		if (mTxtChattingUsername != null) {
			if (TextUtils.isEmpty(userName)) {
				mTxtChattingUsername.setVisibility(View.GONE);
			} else {
				mTxtChattingUsername.setText(userName);
				mTxtChattingUsername.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * ================================================================ 描述
	 * ：currentView中的公有方法：设置头像 参数 ：
	 * ================================================================
	 */
	public void setAvatar(String avatar) {
		if (mImgAvatar != null) {
			// An empty URL leaves the image view holding whatever it already shows.
			if (!TextUtils.isEmpty(avatar)) {
				BaseApplication.getImageLoader().displayImage(avatar, mImgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
			}
		}
	}

	private void setAvatarClickListener(Context context, final ImMessage imMessage) {
	}

	@Override
	public void buildChattingBaseData(Context context, final ImMessage imMessage, int position, boolean showTime, boolean isGroupChat) {
		// The subclass fills its own content first. The shared avatar handlers, time header and
		// name are applied after it returns.
		buildChattingData(context, imMessage, position, showTime);
		// New listeners are set on each bind and capture this message, so a recycled avatar view
		// acts on the current sender.
		if (mImgAvatar != null) {

			// 长按头像：在输入框中@该成员
			mImgAvatar.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					try {
						// Looks up the sender in the local member table. If the sender is found,
						// appends "@name " to the activity's input box and focuses it; if not, the
						// press is still consumed.
						Member_id_info user = IMDbHelper.loadMemberById(imMessage.getSenderId());
						
						if(user != null){
							((ChattingWyActivity)mContext).editContent.append("@"+user.getMember_name() + " ");
							((ChattingWyActivity)mContext).editContent.requestFocus();
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
					
					return true;
				}
			});
			
			// 单击头像：打开成员的个人信息
			mImgAvatar.setOnClickListener(new View.OnClickListener() {		
				
				@Override
				public void onClick(View v) {
					try {
						Member_id_info user = IMDbHelper.loadMemberById(imMessage.getSenderId());
						if(user != null){
							Intent intent = new Intent(mContext, PersonalInformationContactAct2.class);
							String memberid = imMessage.getSenderId();
							// The current user's own profile opens with the isME flag instead of a
							// member object. Both paths need a member record to exist, and a null
							// sender id ends in the catch.
							if(memberid.equals(GlobalVar.UserInfo.member_id)){
								intent.putExtra("isME", true);
							}else{
								intent.putExtra("userBean", (Serializable)user);
							}						
							mContext.startActivity(intent);
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		if (showTime) {
			// A zero timestamp skips setting the text but still shows the wrapper, so the label
			// keeps its earlier text.
			if (imMessage.getDateTime() != 0) {
				// This uses a fixed UTC+8 offset, not the device zone. For example, 3,600,000 ms
				// after the epoch renders as "01-01 09:00".
				LocalDateTime t = new LocalDateTime(imMessage.getDateTime(), DateTimeZone.forOffsetHours(8));
				mTxtChattingTime.setText(t.toString(DateTimeFormat.forPattern("MM-dd HH:mm")));
			}
			if (mTimeWrapper != null) {
				mTimeWrapper.setVisibility(View.VISIBLE);
			}
		} else {
			if (mTimeWrapper != null) {
				mTimeWrapper.setVisibility(View.GONE);
			}
		}
		// Sender names appear only on incoming messages in group chats. Every other case hides the
		// label.
		if (isGroupChat && "receive".equals(imMessage.getDirection())) {
			setUserName(imMessage.getSenderName());
		} else {
			if (mTxtChattingUsername != null) {
				mTxtChattingUsername.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each row type implements this to fill its own views, which must already be bound before it
	 * is called.
	 */
	protected abstract void buildChattingData(Context context, ImMessage imMessage, int position, boolean showTime);

	/**
	 * onTXT长按事件监听
	 */
	class OnTxtLongClickListener implements View.OnLongClickListener {
		CharSequence text;
		/**
		 * The database id, used for the delete and as the key when removing the message from the
		 * activity's list.
		 */
		int msgId;
		/**
		 * Set only by the three-argument constructor. When it is true, or when text is null, a
		 * long press offers delete only.
		 */
		boolean isXiaoMiShu;

		OnTxtLongClickListener(CharSequence text, int msgId) {
			this.text = text;
			this.msgId = msgId;
		}

		OnTxtLongClickListener(CharSequence text, int msgId, boolean isXiaoMiShu) {
			this.text = text;
			this.msgId = msgId;
			this.isXiaoMiShu = isXiaoMiShu;
		}

		@Override
		public boolean onLongClick(View v) {
			if (text == null) {
				showDeleteDialog();
			} else if (isXiaoMiShu) {
				showDeleteDialog();
			} else {
				showDialog();
			}
			return true;
		}

		private void showDialog() {

			// Item positions follow the label array: 0 copies, 1 forwards, 2 deletes. Reordering
			// the labels needs a matching change to the switch.
			ListDialogFragment dialog = ListDialogFragment.newInstance(new String[] { "复制", "转发", "删除" }, -1, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						case 0:

							copyMessage();
							break;
						case 1:
							ChattingWyActivity activity = (ChattingWyActivity) mContext;
							// Forwarding stores the text on the activity for ShareUtils.share to
							// use. text is non-null here, because showDialog is reached only when
							// it is.
							activity.mTurnSendContent = text.toString();
							ShareUtils.share(activity);
							break;
						case 2:
							delMessage();
							break;
						default:
							break;
					}
				}

			});

			// Both dialogs use the tag "copy".
			dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "copy");
		}

		private void showDeleteDialog() {

			ListDialogFragment dialog = ListDialogFragment.newInstance(new String[] { "删除" }, -1, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						case 0:
							delMessage();
							break;
						default:
							break;
					}
				}

			});

			dialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "copy");
		}

		private void delMessage() {
			try {
				// The database delete runs first; if it throws DbException, the in-memory list and
				// adapter are left unchanged. The list removal relies on equals against an
				// ImMessage built from msgId alone.
				IMDbHelper.deleteData(IMDbHelper.getDbUtils(), ImMessage.class, msgId);
				((ChattingWyActivity) mContext).mMessages.remove(new ImMessage(msgId));
				((ChattingWyActivity) mContext).mAdapter.notifyDataSetChanged();
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		private void copyMessage() {
			ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the plain text under a fixed clip label.
			cm.setPrimaryClip(ClipData.newPlainText("label", text));
		}
	}

	/**
	 * 音频点击事件监听
	 */
	class OnVoiceClickListener implements View.OnClickListener {
		View itemView;
		ImMessage imMessage;

		public OnVoiceClickListener(View view, ImMessage imMessage) {
			this.itemView = view;
			this.imMessage = imMessage;
		}

		/**
		 * Hands the whole row view and the message to the activity, which handles playback.
		 */
		@Override
		public void onClick(View v) {
			((ChattingWyActivity) mContext).playVoice(itemView, imMessage);
		}
	}

	/**
	 * 用户单击事件监听
	 */
	class ChattingListener implements View.OnClickListener {

		ImMessage imMessage;	
		public ChattingListener(ImMessage msg) {
			imMessage = msg;			
		}

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id, so one instance can serve both the resend icon
			// and a row's file area.
			switch (v.getId()) {
				case R.id.img_resend:
					((ChattingWyActivity) mContext).onReSendEvent(imMessage);
					break;
				case R.id.file_wrapper:
					// A sent file opens from its local path when one is recorded, and a received
					// file opens FileCheckActivity with the message id. Other directions, or a
					// sent file with no path, do nothing.
					if("send".equals(imMessage.getDirection())){
						if (imMessage.getLocalPath() != null && imMessage.getLocalPath().length() != 0) {
							OpenFileUtils.openFile(mContext, imMessage.getLocalPath(), imMessage.getFileExt());
						}
					}else if("receive".equals(imMessage.getDirection())){
						Intent intent = new Intent(mContext, FileCheckActivity.class);
						intent.putExtra("id", imMessage.getId());
						mContext.startActivity(intent);
					}
					break;
				default:
					break;
			}

		}

	}

}
