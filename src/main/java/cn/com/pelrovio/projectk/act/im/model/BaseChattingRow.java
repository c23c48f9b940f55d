/*
 * Binds the shared parts of a chat list row: avatar, sender name, time stamp, and send-state
 * icons. It also supplies click and long-click listeners for text, voice and file messages.
 * getParentView caches the child views, and buildChattingBaseData fills them after the subclass's
 * buildChattingData has run. GlobalVar.UserInfo.im_driver chooses which chat activity mContext is
 * cast to, "yuntongxun" for ChattingActivity or "netease" for ChattingWyActivity. Those activities
 * then handle forwarding, resending, voice playback and list removal.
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
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.document1.DocuemntPreviewActivity1;
import cn.com.pelrovio.projectk.act.document1.PDFShowActivity;
import cn.com.pelrovio.projectk.act.document1.ShowImageViewActivity1;
import cn.com.pelrovio.projectk.act.im.ChattingActivity;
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
 * Subclasses implement buildChattingData for their message type and reuse the helpers and inner
 * listeners here for common row behaviour.
 */
public abstract class BaseChattingRow implements IChattingRow {

	/**
	 * Host for started activities, dialogs and the clipboard; the listeners cast it to
	 * ChattingActivity, ChattingWyActivity or FragmentActivity, so it must be the chat activity
	 * that matches im_driver.
	 */
	protected Context mContext;
	protected View mTimeWrapper;
	protected TextView mTxtChattingTime;
	protected CircleImageView mImgAvatar;
	protected TextView mTxtChattingUsername;
	protected ProgressBar mProgressBar;
	protected ImageView mImgResend;
	protected View mBaseView;

	/**
	 * Caches the shared child views of a row; call it before the setters below, which read these
	 * fields and skip any that the layout lacks, except mImgResend, which is used unchecked.
	 */
	public void getParentView(View convertView) {
		mProgressBar = ViewHolderUtils.get(convertView, R.id.progressbar);
		mImgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
		mTxtChattingTime = ViewHolderUtils.get(convertView, R.id.txt_time);
		mTimeWrapper = ViewHolderUtils.get(convertView, R.id.time_wrapper);
		mImgResend = ViewHolderUtils.get(convertView, R.id.img_resend);
		mTxtChattingUsername = ViewHolderUtils.get(convertView, R.id.txt_username);
	}

	/**
	 * 设置消息发送状态
	 */
	protected void setMessageStateRes(final ImMessage chattingMessage, View.OnClickListener onClickListener) {
		// Only outgoing messages show a state; incoming rows leave the resend icon and progress
		// bar as they are.
		if (chattingMessage!=null && chattingMessage.getDirection().equals("send")) {
			String status = chattingMessage.getStatus();
			// A null status throws here and lands in the catch, so the row then shows the
			// failed-resend icon.
			try {
				if (status.equals("failed")) {
					mImgResend.setImageResource(R.drawable.msg_state_fail_resend);
					mImgResend.setVisibility(View.VISIBLE);
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
				} else if (status.equals("success") || status.equals("receive")) {
					mImgResend.setImageResource(0);
					mImgResend.setVisibility(View.GONE);
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
				} else if (status.equals("sending")) {
					mImgResend.setImageResource(0);
					mImgResend.setVisibility(View.GONE);
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.VISIBLE);
					}
				} else {
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mImgResend.setImageResource(R.drawable.msg_state_fail_resend);
				mImgResend.setVisibility(View.VISIBLE);
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
			}
			// The listener is attached in every outgoing state, so a caller's listener must tell
			// by view id whether a resend applies, as ChattingListener does.
			mImgResend.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Picks a file-type icon by substring match on the lower-cased extension, falling back to the
	 * generic icon; a null extension throws, is caught, and also gives the generic icon.
	 */
	protected int getFileTypeRes(ImMessage chattingMessage) {
		int fileTypeRes = R.drawable.chatting_item_file_other;
		try {
			// Order matters because matching uses contains: "pptx" hits "ppt", "docx" hits "doc"
			// and "xlsx" hits "xls", each before later checks run.
			if (chattingMessage.getFileExt().toLowerCase().contains("ppt")) {
				fileTypeRes = R.drawable.chatting_item_file_ppt;
			} else if (chattingMessage.getFileExt().toLowerCase().contains("doc")) {
				fileTypeRes = R.drawable.chatting_item_file_doc;
			} else if (chattingMessage.getFileExt().toLowerCase().contains("xls")) {
				fileTypeRes = R.drawable.chatting_item_file_xls;
			} else if (chattingMessage.getFileExt().toLowerCase().contains("jpg")
					|| chattingMessage.getFileExt().toLowerCase().contains("png")
					|| chattingMessage.getFileExt().toLowerCase().contains("gif")) {
				fileTypeRes = R.drawable.chatting_item_file_img;
			} else if (chattingMessage.getFileExt().toLowerCase().contains("pdf")) {
				fileTypeRes = R.drawable.chatting_item_file_pdf;
			} else if (chattingMessage.getFileExt().toLowerCase().contains("txt")) {
				fileTypeRes = R.drawable.chatting_item_file_txt;
			} else if (chattingMessage.getFileExt().toLowerCase().contains("zip") || chattingMessage.getFileExt().toLowerCase().contains("rar")
					|| chattingMessage.getFileExt().toLowerCase().contains("7zip") || chattingMessage.getFileExt().toLowerCase().contains("7zp")) {
				fileTypeRes = R.drawable.chatting_item_file_zip;
			} else if (chattingMessage.getFileExt().toLowerCase().contains("mp3") || chattingMessage.getFileExt().toLowerCase().contains("wma")
					|| chattingMessage.getFileExt().toLowerCase().contains("aac") || chattingMessage.getFileExt().toLowerCase().contains("flac")
					|| chattingMessage.getFileExt().toLowerCase().contains("wav") || chattingMessage.getFileExt().toLowerCase().contains("ape")) {
				fileTypeRes = R.drawable.chatting_item_file_music;
			} else if (chattingMessage.getFileExt().toLowerCase().contains("mp4") || chattingMessage.getFileExt().toLowerCase().contains("mkv")
					|| chattingMessage.getFileExt().toLowerCase().contains("avi")) {
				fileTypeRes = R.drawable.chatting_item_file_video;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileTypeRes;
	}

	/**
	 * Formats a byte count with two decimals above 1 KB, using 1024 as the unit step.
	 */
	protected String getFileSizeConversionString(long bytesize) {

		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeConversion = "";
		// Example: 500 gives "500B", 1536 gives "1.50KB", 2621440 gives "2.50MB"; a negative count
		// also falls into this branch.
		if (bytesize < 1024) {
			fileSizeConversion = bytesize + "B";
		} else if (bytesize >= 1024 && bytesize < 1048576) {
			fileSizeConversion = df.format((double) bytesize / 1024) + "KB";
		} else if (bytesize >= 1048576) {
			fileSizeConversion = df.format((double) bytesize / 1048576) + "MB";
		}
		return fileSizeConversion;
	}

	/**
	 * An empty or null name hides the label rather than showing blank space.
	 */
	public void setUserName(String userName) {
		if (mTxtChattingUsername != null) {
			if (TextUtils.isEmpty(userName)) {
				mTxtChattingUsername.setVisibility(View.GONE);
			} else {
				mTxtChattingUsername.setText(userName);
				mTxtChattingUsername.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * With an empty url the view is left untouched, so a recycled row can keep the previous
	 * sender's picture.
	 */
	public void setAvatar(String url) {
		if (mImgAvatar != null) {
			if (!TextUtils.isEmpty(url)) {
				BaseApplication.getImageLoader().displayImage(url, mImgAvatar,
						BaseApplication.getImageOptions(R.drawable.user_default_avator));
			}
		}
	}

	private void setAvatarClickListener(Context context, ImMessage chattingMessage) {

	}

	/**
	 * The subclass fills its content first, then this method wires the avatar, time header and
	 * sender name shared by all row types.
	 */
	@Override
	public void buildChattingBaseData(Context context, final ImMessage imMessage, int position, boolean showTime, boolean isGroup) {
		buildChattingData(context, imMessage, position, showTime);
		if (mImgAvatar != null) {
			// Long-pressing an avatar appends "@name " to the activity's input box and focuses it,
			// so the user can mention the sender.
			mImgAvatar.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					try {
						// The member is read from the local database by sender id; an unknown
						// sender does nothing, and only DbException is caught here.
						Member_id_info member = IMDbHelper.loadMemberById(imMessage.getSenderId());
						if (member != null) {
							if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")){
								((ChattingActivity) mContext).editContent.append("@" + member.getMember_name() + " ");
								((ChattingActivity) mContext).editContent.requestFocus();
							} else if (GlobalVar.UserInfo.im_driver.equals("netease")){
								((ChattingWyActivity) mContext).editContent.append("@" + member.getMember_name() + " ");
								((ChattingWyActivity) mContext).editContent.requestFocus();
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
					return true;
				}
			});
			// Tapping an avatar opens the profile screen, passing only "isME" for the logged-in
			// user and the loaded member for anyone else.
			mImgAvatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Member_id_info member = IMDbHelper.loadMemberById(imMessage.getSenderId());
						if (member != null) {
							Intent intent = new Intent(mContext, PersonalInformationContactAct2.class);
							String memberid = imMessage.getSenderId();
							if (memberid.equals(GlobalVar.UserInfo.member_id)) {
								intent.putExtra("isME", true);
							} else {
								intent.putExtra("userBean", (Serializable) member);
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
			// A zero time skips setting the text, but the wrapper is still shown below, so a
			// recycled row may keep an older time string.
			if (imMessage.getDateTime() != 0) {
				// The stored millisecond instant is shown at a fixed UTC+8 offset as "MM-dd
				// HH:mm", whatever the device time zone is.
				LocalDateTime chattingTime = new LocalDateTime(imMessage.getDateTime(), DateTimeZone.forOffsetHours(8));
				if (mTxtChattingTime != null) {
					mTxtChattingTime.setText(chattingTime.toString(DateTimeFormat.forPattern("MM-dd HH:mm")));
				}
			}
			if (mTimeWrapper != null) {
				mTimeWrapper.setVisibility(View.VISIBLE);
			}
		} else {
			if (mTimeWrapper != null) {
				mTimeWrapper.setVisibility(View.GONE);
			}
		}

		// Sender names appear only on received messages in group chats; one-to-one chats and the
		// user's own messages hide the label.
		if (isGroup && "receive".equals(imMessage.getDirection())) {
			setUserName(imMessage.getSenderName());
		} else {
			if (mTxtChattingUsername != null) {
				mTxtChattingUsername.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Implemented per message type to fill that row's own views; called first by
	 * buildChattingBaseData.
	 */
	protected abstract void buildChattingData(Context context, ImMessage chattingMessage, int position, boolean showTime);

	/**
	 * Long-press menu for a message: copy, forward and delete for text, delete only when no text
	 * is given or isXiaoMiShu is set.
	 */
	class OnTxtLongClickListener implements View.OnLongClickListener{
		CharSequence text;
		/**
		 * Local database id used to delete the row and to find it in the activity's message list.
		 */
		int msgId;
		boolean isXiaoMiShu;
		OnTxtLongClickListener(CharSequence text, int msgId){
			this.text = text;
			this.msgId = msgId;
		}

		OnTxtLongClickListener(CharSequence text, int msgId,boolean isXiaoMiShu){
			this.text = text;
			this.msgId = msgId;
			this.isXiaoMiShu = isXiaoMiShu;
		}

		@Override
		public boolean onLongClick(View v) {
			if (text == null){
				showDeleteDialog();
			} else if(isXiaoMiShu){
				showDeleteDialog();
			} else {
				showDialog();
			}
			return true;
		}

		private void showDialog(){
			// Menu positions map to the array order: 0 copies, 1 forwards, 2 deletes.
			ListDialogFragment.newInstance(new String[]{"复制","转发","删除"}, -1, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position){
						case 0:
							copyMessage();
							break;
						case 1:
							if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")){
								ChattingActivity activity = (ChattingActivity) mContext;
								// Forwarding stores the text on the activity in mTurnSendContent
								// before ShareUtils.share is called with that activity.
								activity.mTurnSendContent = text.toString();
								ShareUtils.share(activity);
							} else if (GlobalVar.UserInfo.im_driver.equals("netease")){
								ChattingWyActivity activity = (ChattingWyActivity) mContext;
								activity.mTurnSendContent = text.toString();
								ShareUtils.share(activity);
							}
							break;
						case 2:
							delMessage();
							break;
					}
				}
			}).show(((FragmentActivity)mContext).getSupportFragmentManager(), "copy");
		}

		/**
		 * Shown when there is nothing to copy or forward; position 0 is the only entry.
		 */
		private void showDeleteDialog(){
			ListDialogFragment.newInstance(new String[]{"删除"}, -1, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position){
						case 0:
							delMessage();
							break;
					}
				}
			}).show(((FragmentActivity)mContext).getSupportFragmentManager(), "copy");
		}

		private void delMessage(){
			try {
				// The database row is deleted first; the in-memory list and adapter are updated
				// only if the delete does not throw.
				IMDbHelper.deleteData(IMDbHelper.getDbUtils(),ImMessage.class,msgId);
				// List.remove finds the entry only if ImMessage.equals matches an instance built
				// from just the id.
				if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")){
					((ChattingActivity)mContext).mMessages.remove(new ImMessage(msgId));
					((ChattingActivity) mContext).mAdapter.notifyDataSetChanged();
				} else if (GlobalVar.UserInfo.im_driver.equals("netease")){
					((ChattingWyActivity)mContext).mMessages.remove(new ImMessage(msgId));
					((ChattingWyActivity) mContext).mAdapter.notifyDataSetChanged();
				}

			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		private void copyMessage(){
			ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			// Copies the stored text as plain text, replacing whatever is on the clipboard.
			clipboardManager.setPrimaryClip(ClipData.newPlainText("label",text));
		}
	}

	/**
	 * Hands the row view and message to the activity's playVoice, so playback state lives in the
	 * activity, not in the row.
	 */
	class OnVoiceClickListener implements View.OnClickListener{
		View itemView;
		ImMessage imMessage;
		public OnVoiceClickListener(View view,ImMessage imMessage){
			this.itemView = view;
			this.imMessage = imMessage;
		}
		@Override
		public void onClick(View v) {
			if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")){
				((ChattingActivity)mContext).playVoice(itemView,imMessage);
			} else if (GlobalVar.UserInfo.im_driver.equals("netease")){
				((ChattingWyActivity)mContext).playVoice(itemView,imMessage);
			}
		}
	}

	/**
	 * One listener serves several views in a row and branches on the clicked view's id; ids not
	 * listed are ignored.
	 */
	class ChattingListener implements View.OnClickListener {
		ImMessage imMessage;

		public ChattingListener(ImMessage chattingMessage) {
			this.imMessage = chattingMessage;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.img_resend:
					// Resending is delegated to the activity chosen by im_driver; any other driver
					// value does nothing.
					if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")){
						((ChattingActivity)mContext).onReSendEvent(imMessage);
					} else if (GlobalVar.UserInfo.im_driver.equals("netease")){
						((ChattingWyActivity)mContext).onReSendEvent(imMessage);
					}
					break;

				case R.id.file_wrapper:
					// With a local copy the viewer is picked by path suffix; matching is
					// case-sensitive, and suffixes not listed open nothing.
					if (imMessage.getLocalPath() != null && imMessage.getLocalPath().length() != 0) {
						String downLoadUrl = imMessage.getLocalPath();
						// Office and text files open in the document preview screen with both the
						// remote url and the local path.
						if (downLoadUrl.endsWith("txt")
								|| downLoadUrl.endsWith("doc")
								|| downLoadUrl.endsWith("docx")
								|| downLoadUrl.endsWith("pptx")
								|| downLoadUrl.endsWith("ppt")
								|| downLoadUrl.endsWith("xls")
								|| downLoadUrl.endsWith("xlsx")) {
							Intent intent = new Intent(mContext, DocuemntPreviewActivity1.class);
							intent.putExtra("url", imMessage.getUrl());
							intent.putExtra("filepath", downLoadUrl);
							mContext.startActivity(intent);
						} else if (downLoadUrl.endsWith("pdf")) {
							Intent intent = new Intent(mContext, PDFShowActivity.class);
							intent.putExtra("path", downLoadUrl);
							mContext.startActivity(intent);
						} else if (downLoadUrl.endsWith("jpg")
								|| downLoadUrl.endsWith("jpeg")
								|| downLoadUrl.endsWith("png")
								|| downLoadUrl.endsWith("bmp")) {
							Intent intent = new Intent(mContext, ShowImageViewActivity1.class);
							intent.putExtra("url", downLoadUrl);
							intent.putExtra("types", "imgs");
							intent.putExtra("email", "email");
							mContext.startActivity(intent);
						} else if (downLoadUrl.endsWith("rar") || downLoadUrl.endsWith("zip")) {
							Intent intent = new Intent(mContext, ActFileDownLoad.class);
							intent.putExtra("FileName", imMessage.getFileExt());
							intent.putExtra("DownLoadUrl", imMessage.getUrl());
							mContext.startActivity(intent);
						}
					} else {
						// Without a local copy, the file is fetched according to the message
						// direction and im_driver.
						if ("send".equals(imMessage.getDirection())) {
							if (imMessage.getLocalPath() != null && imMessage.getLocalPath().length() != 0) {
								OpenFileUtils.openFile(mContext,imMessage.getLocalPath(),imMessage.getFileExt());
							} else if (imMessage.getId() > 0 && imMessage.getUrl() != null) {
								if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")){// 云通讯
									Intent intent = new Intent(mContext, FileCheckActivity.class);
									intent.putExtra("id", imMessage.getId());
									mContext.startActivity(intent);
								} else if (GlobalVar.UserInfo.im_driver.equals("netease")){ // 网易
									Intent intent = new Intent(mContext, ActFileDownLoad.class);
									intent.putExtra("FileName", imMessage.getFileExt());
									intent.putExtra("DownLoadUrl", imMessage.getUrl());
									intent.putExtra("email", "email");
									mContext.startActivity(intent);
								}
							}
						} else if ("receive".equals(imMessage.getDirection())) {
							// Incoming files open without checking id or url, passing whatever the
							// message holds.
							if (GlobalVar.UserInfo.im_driver.equals("yuntongxun")){// 云通讯
								Intent intent = new Intent(mContext, FileCheckActivity.class);
								intent.putExtra("id", imMessage.getId());
								mContext.startActivity(intent);
							} else if (GlobalVar.UserInfo.im_driver.equals("netease")){ // 网易
								Intent intent = new Intent(mContext, ActFileDownLoad.class);
								intent.putExtra("FileName", imMessage.getFileExt());
								intent.putExtra("DownLoadUrl", imMessage.getUrl());
								intent.putExtra("email", "email");
								mContext.startActivity(intent);
							}
						}
					}
					break;
			}
		}
	}
}
