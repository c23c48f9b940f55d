/*
 * Shows one approval request, fetched by action_id, and lets the current member act on it.
 * initData marks any linked IM message as read and posts to the flow-detail endpoint. On a reply
 * with code "0", the returned action info drives setViewData (status badge, avatar, title,
 * timeline and bottom bar) and setFilesData (attachment rows whose sizes are fetched on background
 * threads). addButtomView sets buttomType, and viewOnClick reads it to send the two bottom buttons
 * either to premote or revoke for the applicant, or to the audit dialog for a waiting approver.
 * The audit dialog, the member-picker result in onActivityResult and audit all write into the
 * shared auditParams before it is posted.
 */
package cn.com.pelrovio.projectk.act.approve;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.widget.CostMenuClockStatusView;
import cn.com.pelrovio.projectk.act.approve.entity.ApproveAuditParamsEntity;
import cn.com.pelrovio.projectk.act.approve.entity.ApproveDetailActionInfoEntity;
import cn.com.pelrovio.projectk.act.approve.entity.ApproveDetailProgressEntity;
import cn.com.pelrovio.projectk.act.approve.entity.ApproveDetailResultEntity;
import cn.com.pelrovio.projectk.act.approve.widget.ApproveConfirmDialog;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.CheckFilesUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.FileUtil;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApproveDetailActivity extends BaseCostActivity {

	@Bind(R.id.img_avatar)
	ImageView img_avatar;

	@Bind(R.id.approve_name)
	TextView approve_name;

	/**
	 * The checked state mirrors whether approve_content and ll_files are expanded; viewOnClick
	 * flips it together with their visibility.
	 */
	@Bind(R.id.approve_title)
	CheckedTextView approve_title;

	@Bind(R.id.approve_content)
	TextView approve_content;

	@Bind(R.id.approve_active)
	TextView approve_active;

	@Bind(R.id.approve_flow_layout)
	LinearLayout approve_flow_layout;

	/**
	 * Divider that is visible only while the content is collapsed.
	 */
	@Bind(R.id.approve_line)
	View approve_line;

	@Bind(R.id.ll_files)
	LinearLayout ll_files;

	/**
	 * Receives at most one bottom button bar per call to addButtomView, chosen there.
	 */
	@Bind(R.id.ll_approve_bottom)
	LinearLayout ll_approve_bottom;
	
	/**
	 * One slot shared by the revoke dialog and the audit dialog; each dialog's handler dismisses
	 * it and sets the slot back to null.
	 */
	ApproveConfirmDialog confirmDialog;

	/**
	 * Labels for the title-right popup menu, loaded in initData; only position 0 has an action
	 * (share).
	 */
	String[] sendArray;

	PopupWindow mPopupWindow;

	/**
	 * Set only by addButtomView. When the applicant check and the waiting-approver check both
	 * match, the later one wins and the value is 2.
	 */
	int buttomType = 0; // 底部按钮的类型 0不显示底部按钮 1 表示可编辑的申请人 2 为可操作的审核人

	/**
	 * Request id from the launching extras, sent to the detail and revoke endpoints. premote and
	 * the share card use action_info's own id instead.
	 */
	String action_id;

	/**
	 * Null until the detail request succeeds. premote, audit, the share dialog and the timeline
	 * all read it.
	 */
	ApproveDetailActionInfoEntity action_info;

	/**
	 * Collects the audit request fields from three places: the dialog click (reason text), the
	 * member picker (next auditor) and audit itself (audit id and active), before being posted.
	 */
	ApproveAuditParamsEntity auditParams;

	/**
	 * These point at the views of the most recent audit dialog. They are assigned in its
	 * onCreateViewFinish and are not cleared when that dialog closes.
	 */
	EditText reasonEdit;
	private TextView titleText;
	private TextView nameText;

	/**
	 * Attachment list from the detail reply; when it is null, no attachment rows are added.
	 */
	private ArrayList<CostFileEntity> extra_file;

	@Override
	public void setMyContentView() {
		setContentView(R.layout.approve_detail_layout);
		// The whole page stays invisible until setViewData runs, which happens only after a
		// successful detail reply, so the empty layout is never shown while loading.
		getContentView().setVisibility(View.INVISIBLE);
		ButterKnife.bind(this);
		// Starts collapsed (files and content hidden, title unchecked), which matches the first
		// branch of the approve_title toggle in viewOnClick.
		ll_files.setVisibility(View.GONE);
		approve_title.setChecked(false);
		approve_content.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			action_id = bundle.getString("action_id");
		}
		// 消息跳转过来 先修改未读
		try {
			// When the page is opened from an IM message, the local message row is marked read,
			// the approval app's unread count is cleared and the server-side status is updated.
			// Any failure here, including a missing message row, is only printed, so the detail
			// still loads.
			if (getIntent().getExtras() != null
					&& getIntent().getExtras().containsKey("msg_id")) {
				int msg_id = getIntent().getIntExtra("msg_id", 0);
				// A msg_id of 0 skips the update. getIntExtra also returns 0 when the extra is
				// absent or is not an int.
				if (msg_id != 0) {
					ImMessage imMessage = (ImMessage) IMDbHelper
							.loadDataFromDbById(IMDbHelper.getDbUtils(),
									ImMessage.class, msg_id);
					if (imMessage.isRead == 0) {
						IMDbHelper.updateImMessageIsRead(msg_id);
						IMDbHelper.clearImUnReadNum(String
								.valueOf(AppId.APPROVE.getId()));
					}

					// message_id falls back to "0" when the stored JSON has no such key.
					JSONObject objdata = new JSONObject(
							imMessage.getJsonData());
					String message_id = objdata
							.optString("message_id", "0");
					IMChattingHelper.updateMessageStatus(this, message_id);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// auditParams and sendArray are created before the detail request, so both exist by the
		// time the reply or a click uses them.
		auditParams = new ApproveAuditParamsEntity(this);
		sendArray = getResources().getStringArray(R.array.cost_menu_send_array);
		getApproveDetail();
	}

	@Override
	public void setMyListener() {
		// The bottom buttons are hooked later, in addButtomView, because they do not exist until
		// the detail has loaded.
		approve_title.setOnClickListener(this);
		title_right_icon.setOnClickListener(this);
	}

	@Override
	public void setViews() {
		setTitle("申请详情");
		title_right_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_white));
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		// btn_confirm and btn_cancel belong to the bottom bar added by addButtomView. buttomType
		// gives them their meaning, and a value of 0 makes both do nothing.
		case R.id.btn_confirm:
			if (buttomType == 1) {
				premote();
			} else if (buttomType == 2) {
				// Approver confirm opens the audit dialog with actionType 1 and showAnother true,
				// so the header reads "通过审批" and no reason is required.
				showAuditDialog(1, true);
			}
			break;
		case R.id.btn_cancel:
			if (buttomType == 1) {
				showEnsureDialog();
			} else if (buttomType == 2) {
				// Approver cancel opens the dialog with actionType 2 and showAnother false. The
				// header becomes "拒绝申请", which makes the reason mandatory in the click handler.
				showAuditDialog(2, false);
			}
			break;
		case R.id.approve_title:
			// approve_content's visibility is the single state read here; the divider, the file
			// list and the checked mark are all set from it.
			if (approve_content.getVisibility() == View.VISIBLE) {
				approve_content.setVisibility(View.GONE);
				approve_line.setVisibility(View.VISIBLE);
				approve_title.setChecked(false);
				ll_files.setVisibility(View.GONE);
			} else {
				ll_files.setVisibility(View.VISIBLE);
				approve_content.setVisibility(View.VISIBLE);
				approve_line.setVisibility(View.GONE);
				approve_title.setChecked(true);
			}
			break;
		case R.id.title_right_icon:
			showTitleRightPopuWindow();
			break;
		}
	}

	/**
	 * Asks the applicant to confirm revoking the request. Only btn_confirm calls reback, and any
	 * click dismisses the dialog and clears confirmDialog.
	 */
	private void showEnsureDialog() {
		confirmDialog = ApproveConfirmDialog.newInstance(R.layout.common_confirm_dialog, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_confirm:
					reback();
					break;
				}
				confirmDialog.dismiss();
				confirmDialog = null;
			}
		}, new ApproveConfirmDialog.OnCreateViewListener() {

			@Override
			public void onCreateViewFinish(View contentView) {
				TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
				txtContent.setText("确认撤销此申请吗？");
			}
		});

		// Shown under the tag "edit", the same tag that showAuditDialog uses.
		confirmDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "edit");

	}

	/**
	 * 审批弹出框
	 * 
	 * @param actionType
	 *            1同意
	 */
	private void showAuditDialog(final int actionType, final boolean showAnother) {
		// actionType chooses the confirm label: 1 gives "确定", 2 gives "结束审批", and any other value
		// leaves it empty. showAnother is passed to newInstance and also chooses the header set in
		// onCreateViewFinish.
		String actionText = "";
		if (actionType == 1) {
			actionText = "确定";
		} else if (actionType == 2) {
			actionText = "结束审批";
		}
		confirmDialog = ApproveConfirmDialog.newInstance(R.layout.approve_confirm_dialog, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 拒绝理由必须要填写
				if (reasonEdit != null) {
					// titleText and reasonEdit are only set in onCreateViewFinish, so until then
					// nothing is checked or stored. The rejection check keys on the header text
					// set there, so changing that label breaks it. The typed text is copied into
					// auditParams on every click, before the button is dispatched.
					if (titleText.getText().toString().equals("拒绝申请") && TextUtils.isEmpty(reasonEdit.getText().toString())) {
						Toast.makeText(getApplicationContext(), "请填写拒绝理由", Toast.LENGTH_SHORT).show();
						return;
					}
					auditParams.setContent(reasonEdit.getText().toString());
				}

				switch (v.getId()) {
				case R.id.btn_confirm:
					// audit reads auditParams, which by now holds this click's reason text and any
					// next approver picked earlier.
					audit(actionType);
					confirmDialog.dismiss();
					confirmDialog = null;
					break;
				// The dialog stays open while a member is picked. The choice comes back through
				// onActivityResult with request code MemberSelectHelper.REQUEST_CODE.
				case R.id.select_another_approver_notict_layout:
					addNewAuditer();
					break;
				case R.id.btn_cancel:
					confirmDialog.dismiss();
					confirmDialog = null;
					break;
				// Any other clickable view in the dialog also closes it without sending anything.
				default:
					confirmDialog.dismiss();
					confirmDialog = null;
					break;
				}
			}

		}, new ApproveConfirmDialog.OnCreateViewListener() {

			@Override
			public void onCreateViewFinish(View contentView) {
				// These fields are overwritten each time an audit dialog is built, so the click
				// handler and onActivityResult always work on the latest dialog's views.
				titleText = (TextView) contentView.findViewById(R.id.txt_primary);
				reasonEdit = (EditText) contentView.findViewById(R.id.edit_content);
				nameText = (TextView) contentView.findViewById(R.id.another_approver_name_tv);
				if (showAnother) {
					titleText.setText("通过审批");
				} else {
					titleText.setText("拒绝申请");
				}

			}
		}, showAnother, "取消", actionText);

		confirmDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "edit");
		// The keyboard is requested right after show, against the dialog's content view, so the
		// reason can be typed at once.
		InputMethodUtils.showInputMethod(context, confirmDialog.getContentView());
	}

	/**
	 * 添加下一个审批人
	 */
	protected void addNewAuditer() {
		// Request code MemberSelectHelper.REQUEST_CODE must match the check in onActivityResult, which stores the pick as
		// next_audit_member_id.
		MemberSelectHelper.selectSingleMembers(context, "请选择", MemberSelectHelper.REQUEST_CODE);
	}

	/**
	 * Posts the audit from auditParams. action_audit_id comes from action_info and falls back to
	 * "" when that lookup throws, for example while action_info is still null. active is
	 * automaticType as text, so 1 sends "1" and 2 sends "2". Code "0" sets result 888 and closes
	 * the page; any other code is shown through ShowServiceMessage and the page stays open.
	 */
	protected void audit(int automaticType) {
		try {
			auditParams.setAction_audit_id(action_info.getAction_audit_id());
		} catch (Exception e) {
			e.printStackTrace();
			auditParams.setAction_audit_id("");
		}
		auditParams.setActive("" + automaticType);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		// isParse is false, and the raw result string is parsed below with CostUtil.prase.
		httpHelperBean.params = HttpHelpers.paresCostPremote(auditParams);
		httpHelperBean.url = HttpAddress.APPROVE_AUDIT;
		httpHelperBean.isParse = false;
		ProgressBar_util.startProgressDialog(context);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressBar_util.stopProgressDialog();
				String result = responseInfo.result;
				// A null result only closes the progress dialog and shows no message.
				if (result != null) {
					System.out.println(result);
					ApproveDetailResultEntity resultEntity = CostUtil.prase(result, ApproveDetailResultEntity.class);
					if ("0".equals(resultEntity.getCode())) {
						Toast.makeText(context, "审批成功", Toast.LENGTH_SHORT).show();
						setResult(888);
						finish();
					} else {
						ShowServiceMessage.Show(context, resultEntity.getCode());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	// 撤销
	private void reback() {
		// Revokes the request using token and action_id. A reply that parses, whatever its code,
		// and a reply that fails to parse both end with RESULT_OK and finish. Only a network
		// failure or a null response keeps the page open.
		final HashMap<String, Object> mParams = new HashMap<String, Object>();

		mParams.put("token", Login_util.getInstance().getToken(context));
		mParams.put("action_id", action_id);

		HttpHelperBean<ApproveDetailResultEntity> httpHelperBean = new HttpHelperBean<ApproveDetailResultEntity>();
		httpHelperBean.params = mParams;
		httpHelperBean.url = HttpAddress.APPROVE_REBACK;
		httpHelperBean.isParse = false;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responese) {
				ProgressBar_util.stopProgressDialog();
				if (responese != null) {
					String result = responese.result;
					ApproveDetailResultEntity resultEntity = CostUtil.prase(result, ApproveDetailResultEntity.class);
					if (resultEntity != null) {
						if ("0".equals(resultEntity.getCode())) {
							Toast.makeText(context, "撤回成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							finish();
						} else {
							ShowServiceMessage.Show(context, resultEntity.getCode());
							setResult(RESULT_OK);
							finish();
						}
					} else {
						setResult(RESULT_OK);
						finish();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * Passes the current waiting approvers and action_info's id to ApprovePremoteActivity; the
	 * waiting list is copied into a new ArrayList before it goes into the bundle.
	 */
	private void premote() {
		Bundle bundle = new Bundle();
		ArrayList<String> member_id_list = new ArrayList<String>();
		member_id_list.addAll(action_info.getWaiting_audit());
		bundle.putStringArrayList("member_id_list", member_id_list);
		bundle.putString("action_id", action_info.getAction_id());
		jumpToPage(ApprovePremoteActivity.class, bundle);
	}

	/**
	 * Loads the request using token and action_id. An error code goes to ShowServiceMessage, and a
	 * reply that fails to parse does nothing. In both cases the page stays invisible, because only
	 * setViewData reveals it.
	 */
	private void getApproveDetail() {
		ProgressBar_util.startProgressDialog(context);

		final HashMap<String, Object> mParams = new HashMap<String, Object>();

		mParams.put("token", Login_util.getInstance().getToken(context));
		mParams.put("action_id", action_id);

		HttpHelperBean<ApproveDetailResultEntity> httpHelperBean = new HttpHelperBean<ApproveDetailResultEntity>();
		httpHelperBean.params = mParams;
		httpHelperBean.url = HttpAddress.GET_FLOW_DETAIL;
		httpHelperBean.isParse = false;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responese) {
				ProgressBar_util.stopProgressDialog();
				if (responese != null) {
					String result = responese.result;
					System.out.println(result);
					ApproveDetailResultEntity resultEntity = CostUtil.prase(result, ApproveDetailResultEntity.class);
					if (resultEntity != null) {
						if ("0".equals(resultEntity.getCode())) {
							// The order matters: setViewData needs action_info, and setFilesData
							// needs extra_file, so both are assigned first.
							action_info = resultEntity.getData().getAction_info();
							extra_file = resultEntity.getData().getAction_info().getExtra_file();
							setViewData();
							setFilesData();
						} else {
							ShowServiceMessage.Show(context, resultEntity.getCode());
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	/**
	 * 设置附件
	 */
	private void setFilesData() {
		// Rows are only appended to ll_files and never cleared, so each call adds one full set of
		// attachment rows.
		if (extra_file != null) {
			for (CostFileEntity fileEntity : extra_file) {
				final String path = fileEntity.getFile_url();
				View view = View.inflate(this, R.layout.approve_file_items, null);
				// The raw path is stored as the row tag, and viewFileClickListener opens the file
				// from it.
				view.setTag(path);
				view.setOnClickListener(viewFileClickListener);
				view.findViewById(R.id.iv_file_delete).setVisibility(View.GONE);
				LinearLayout ll_attachment = (LinearLayout) view.findViewById(R.id.ll_attachment);
				ll_attachment.setBackgroundColor(Color.parseColor("#f2f2f2"));
				final ImageView img_file = (ImageView) view.findViewById(R.id.img_file);
				final TextView tv_file_name = (TextView) view.findViewById(R.id.tv_file_name);
				final TextView tv_file_size = (TextView) view.findViewById(R.id.tv_file_size);
				// The name is the text after the last separator and the suffix is the text after
				// the last dot. For example, "upload/a/report.PDF" gives "report.PDF" and "PDF",
				// which setAttachMentIcon lowercases to "pdf". A path with no dot yields the whole
				// path as the suffix.
				final String file_name = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
				String file_suffix = path.substring(path.lastIndexOf(".") + 1, path.length());
				tv_file_name.setText(file_name);
				setAttachMentIcon(path, file_suffix, img_file, false);

				// The file size needs a network round trip, so each file gets its own thread;
				// calculateFileSize posts the result back to the main looper.
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Everything up to and including the first separator is dropped before
						// GL_ADDRESS is prefixed. "/upload/x.doc" becomes GL_ADDRESS +
						// "upload/x.doc", while "a/b.doc" becomes GL_ADDRESS + "b.doc". The icon
						// and click paths instead append the full path.
						calculateFileSize(HttpAddress.GL_ADDRESS
								+ path.substring(path.indexOf(File.separator) + 1, path.length()), tv_file_size);
					}
				}).start();

				ll_files.addView(view);
			}

		}
	}

	/**
	 * 设置附件图标
	 */
	private void setAttachMentIcon(String filePath, String fileSuffix, ImageView imageView, boolean isLocal) {
		// Picks a background drawable by the lowercased suffix. Image suffixes instead load the
		// remote file into the view through the shared image loader, using options built from the
		// image-file drawable. Anything unlisted gets the generic file drawable.
		switch (fileSuffix.toLowerCase()) {
		case "doc":
		case "docx":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_doc);
			break;

		case "pdf":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_pdf);
			break;
		case "ppt":
		case "pptx":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_ppt);
			break;

		case "xlsx":
		case "xls":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_xls);
			break;

		case "rar":
		case "zip":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_zip);
			break;

		case "txt":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_txt);
			break;

		case "mp3":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_music);
			break;
		case "rmvb":
		case "avi":
		case "mp4":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_video);
			break;
		case "jpeg":
		case "jpg":
		case "png":
		case "bmp": {
			BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + filePath, imageView, BaseApplication.getImageOptions(R.drawable.chatting_item_file_img));
			break;
		}

		default:
			imageView.setBackgroundResource(R.drawable.chatting_item_file);
			break;
		}
	}

	/**
	 * Opens an attachment from the row's tag, and an empty tag does nothing. A path not starting
	 * with "http" gets GL_ADDRESS prefixed. Images (as judged by CheckFilesUtils) go to
	 * GalleryActivity as a one-item img_list. Anything else goes to ActFileDownLoad with the URL
	 * and the name after the last separator.
	 */
	private View.OnClickListener viewFileClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String path = (String) v.getTag();

			if (!TextUtils.isEmpty(path)) {
				String file_url = path;
				if (!file_url.startsWith("http")) {
					file_url = HttpAddress.GL_ADDRESS + path;
				}
				Intent intent = new Intent();
				if (CheckFilesUtils.getFileTypeForType(file_url)) {
					// 图片文件
					ArrayList<String> mImgUrls = new ArrayList<String>();
					mImgUrls.clear();
					mImgUrls.add(file_url);
					intent.setClass(context, GalleryActivity.class);
					intent.putExtra("img_list", mImgUrls);
				} else {
					intent.setClass(context, ActFileDownLoad.class);
					intent.putExtra("DownLoadUrl", file_url);
					intent.putExtra("FileName", path.substring(path.lastIndexOf(File.separator) + 1, path.length()));
				}
				context.startActivity(intent);
			}
		}
	};

	/**
	 * 显示文件大小
	 * 
	 * @param urlString
	 * @param tv_fileSize
	 */
	public void calculateFileSize(String urlString, final TextView tv_fileSize) {
		// Runs off the main thread. Only the last path segment is URL-encoded as UTF-8, so
		// "…/files/my report.doc" is requested as "…/files/my+report.doc", and earlier segments
		// are used exactly as given. length stays 0 after a non-200 status or any exception.
		long length = 0;
		HttpURLConnection conn = null;
		Log.i("file_path", urlString);
		int index = urlString.lastIndexOf(File.separator) + 1;
		String encode_fileName;
		try {
			encode_fileName = URLEncoder.encode(urlString.substring(index, urlString.length()), "UTF-8");

			String url = urlString.substring(0, index) + encode_fileName;
			Log.i("url", url + "");
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			// The connect timeout is 5000 ms.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// 代码默认使用gzip解压,但resp.getContentLength()对于压缩后的文件尺寸返回-1，
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setRequestProperty("Referer", urlString);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();

			// Only a 200 response supplies a size. getContentLength returns -1 both when the
			// length is unknown and when it exceeds Integer.MAX_VALUE.
			if (conn.getResponseCode() == 200) {
				length = conn.getContentLength();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		final String fileSize = FileUtil.convertFileSize(length);
		Log.i("length", length + "");
		Log.i("fileSize", fileSize + "");
		if (!TextUtils.isEmpty(fileSize)) {
			// TextViews may only be changed on the main thread, so the text is posted to the main
			// Looper; an empty converted size leaves the view untouched.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					tv_fileSize.setText(fileSize);
				}
			});
		}
	}

	/**
	 * Fills the page from action_info. When action_info is null everything is skipped, but the
	 * page is still made visible.
	 */
	protected void setViewData() {
		if (action_info != null) {
			addButtomView();
			String member_id = action_info.getMember_id();
			try {
				// The applicant's avatar and name come from the local member database, not from
				// the reply. An unknown member leaves both views as they are laid out.
				Member_id_info m = IMDbHelper.loadMemberById(member_id);
				if (m != null) {
					String url = m.avatar;
					if (!url.startsWith("http")) {
						url = HttpAddress.GL_ADDRESS + url;
					}
					// These options skip memory and disk caching and wait 1000 ms before loading;
					// the default avatar is used for the loading, empty and failed states.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.user_default_avator).showImageForEmptyUri(R.drawable.user_default_avator)
							.showImageOnFail(R.drawable.user_default_avator).resetViewBeforeLoading(false).delayBeforeLoading(1000)
							.cacheInMemory(false).cacheOnDisk(false).considerExifParams(false).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
							.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new SimpleBitmapDisplayer()).handler(new Handler()).build();
					BaseApplication.getImageLoader().displayImage(url, img_avatar, options);
					approve_name.setText(m.getMember_name());
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			// The badge depends on status and viewer. For "0", a viewer listed in waiting_audit
			// sees "待审批" and everyone else sees "审批中". For "1" and "2", the applicant sees one
			// wording and others another. Any other status leaves the badge as laid out.
			if ("0".equals(action_info.getActive())) {
				ArrayList<String> waiting_audits = null;
				if (action_info.getWaiting_audit() != null) {
					waiting_audits = new ArrayList<String>();
					waiting_audits.addAll(action_info.getWaiting_audit());
				}
				if (waiting_audits != null && waiting_audits.contains(GlobalVar.UserInfo.member_id)) {
					approve_active.setText("待审批");
				} else {
					approve_active.setText("审批中");
				}
				approve_active.setBackgroundDrawable(getResources().getDrawable(R.drawable.cost_state_shape_shenpizhong));
				approve_active.setVisibility(View.VISIBLE);
			} else if ("1".equals(action_info.getActive())) {
				if (GlobalVar.UserInfo.member_id.equals(action_info.getMember_id())) {
					approve_active.setText("已通过");
				} else {
					approve_active.setText("已同意");
				}
				approve_active.setBackgroundDrawable(getResources().getDrawable(R.drawable.cost_state_shape_tongguo));
				approve_active.setVisibility(View.VISIBLE);
			} else if ("2".equals(action_info.getActive())) {
				if (GlobalVar.UserInfo.member_id.equals(action_info.getMember_id())) {
					approve_active.setText("被拒绝");
				} else {
					approve_active.setText("已拒绝");
				}
				approve_active.setBackgroundDrawable(getResources().getDrawable(R.drawable.cost_state_shape_weitongguo));
				approve_active.setVisibility(View.VISIBLE);
			}

			approve_title.setText(action_info.getTitle());
			approve_content.setText(action_info.getContent());

			addFlowView();
		}
		getContentView().setVisibility(View.VISIBLE);
	}

	/**
	 * The timeline is the applicant's "发起了申请" row followed by one row per entry of
	 * current_audit_process, flattened in order. For example, groups [[A],[B,C]] give the rows A,
	 * B, C.
	 */
	private void addFlowView() {
		addFirstPeople();

		ArrayList<ApproveDetailProgressEntity> currentProgress = new ArrayList<ApproveDetailProgressEntity>();
		ArrayList<ArrayList<ApproveDetailProgressEntity>> currentAuditProcess = action_info.getCurrent_audit_process();
		for (ArrayList<ApproveDetailProgressEntity> process : currentAuditProcess) {
			currentProgress.addAll(process);
		}

		if (!currentProgress.isEmpty()) {
			praseCurrentProgress(currentProgress);
		}
	}

	/**
	 * The first row uses add_time formatted as "MM-dd HH:mm" and hides the comment line; an
	 * unknown member shows an empty name.
	 */
	private void addFirstPeople() {

		View view = getLayoutInflater().inflate(R.layout.approve_detail_flow_item_layout, null);
		TextView approve_name = (TextView) view.findViewById(R.id.approve_name);
		TextView approve_time = (TextView) view.findViewById(R.id.approve_time);
		TextView approve_instruction = (TextView) view.findViewById(R.id.approve_instruction);
		TextView approve_say_some_thing = (TextView) view.findViewById(R.id.approve_say_some_thing);
		String member_id = action_info.getMember_id();

		try {
			Member_id_info memberInfo = IMDbHelper.loadMemberById(member_id);
			approve_name.setText(memberInfo == null ? "" : memberInfo.getMember_name());
		} catch (DbException e) {
			e.printStackTrace();
		}

		approve_time.setText(CostUtil.praseTime(action_info.getAdd_time(), "MM-dd HH:mm"));
		approve_say_some_thing.setVisibility(View.GONE);
		approve_instruction.setText("发起了申请");
		approve_flow_layout.addView(view);
	}

	/**
	 * Each entry becomes one row. The name comes from the local member table. The instruction text
	 * and icon come from active ("0" waiting, "1" agreed, "2" refused). The time is shown unless
	 * it is "0", and the comment is hidden when empty.
	 */
	private void praseCurrentProgress(ArrayList<ApproveDetailProgressEntity> currentProgress) {
		int size = currentProgress.size();
		for (int i = 0; i < size; i++) {
			ApproveDetailProgressEntity approveDetailProgressEntity = currentProgress.get(i);
			View view = getLayoutInflater().inflate(R.layout.approve_detail_flow_item_layout, null);

			ImageView cost_menu_state = (ImageView) view.findViewById(R.id.cost_menu_state);
			TextView approve_name = (TextView) view.findViewById(R.id.approve_name);
			TextView approve_time = (TextView) view.findViewById(R.id.approve_time);
			TextView approve_instruction = (TextView) view.findViewById(R.id.approve_instruction);
			TextView approve_say_some_thing = (TextView) view.findViewById(R.id.approve_say_some_thing);

			CostMenuClockStatusView costMenuClockStatusView = (CostMenuClockStatusView) view.findViewById(R.id.costMenuClockStatusView);

			// The connector line is switched on for every row after the first, then switched off
			// for the last. With three entries that gives: first row as laid out, second on, third
			// off. A single entry is turned off.
			if (i != 0 && i < currentProgress.size()) {
				costMenuClockStatusView.setHasLine(true);
			}

			if (i == currentProgress.size() - 1) {
				costMenuClockStatusView.setHasLine(false);
			}

			// If the member lookup throws, the name, instruction and icon stay as laid out, but
			// the row is still added below.
			try {
				Member_id_info m = IMDbHelper.loadMemberById(approveDetailProgressEntity.getAudit_member_id());
				approve_name.setText(m == null ? "" : m.getMember_name());
				if ("0".equals(approveDetailProgressEntity.getActive())) {
					if (m != null) {
						approve_instruction.setText("等待" + m.getMember_name() + "审批");
					} else {
						approve_instruction.setText("等待审批");
					}
					cost_menu_state.setImageResource(R.drawable.cost_menu_state2);
				} else if ("1".equals(approveDetailProgressEntity.getActive())) {
					approve_instruction.setText("同意了申请，完成了审批");
					cost_menu_state.setImageResource(R.drawable.cost_menu_state1);
				} else if ("2".equals(approveDetailProgressEntity.getActive())) {
					approve_instruction.setText("拒绝了申请，完成了审批");
					cost_menu_state.setImageResource(R.drawable.cost_menu_state4);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}

			// A last_update_time of "0" leaves the time view unset.
			if (!"0".equals(approveDetailProgressEntity.getLast_update_time())) {
				approve_time.setText(CostUtil.praseTime(approveDetailProgressEntity.getLast_update_time(), "MM-dd HH:mm"));
			}

			if (TextUtils.isEmpty(approveDetailProgressEntity.getContent())) {
				approve_say_some_thing.setVisibility(View.GONE);
			} else {
				approve_say_some_thing.setText(approveDetailProgressEntity.getContent());
			}

			approve_flow_layout.addView(view);
		}

	}

	/**
	 * Chooses the bottom bar. The premote/revoke layout is used when the request is pending ("0")
	 * and the viewer is the applicant. The agree/refuse layout is used when it is pending and the
	 * viewer is in waiting_audit. The second check runs last, so an applicant who is also a
	 * waiting approver gets the approver bar and buttomType 2.
	 */
	private void addButtomView() {
		View btmView = null;
		if ("0".equals(action_info.getActive()) && GlobalVar.UserInfo.member_id.equals(action_info.getMember_id())) {
			btmView = getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_premote, null);
			buttomType = 1;
		}
		
		ArrayList<String> waiting_audits = null;
        if (action_info.getWaiting_audit() != null) {
            waiting_audits = new ArrayList<String>();
            waiting_audits.addAll(action_info.getWaiting_audit());
        }
        /**
         * 当前操作为待审核用户
         */
        if ("0".equals(action_info.getActive()) && waiting_audits != null && waiting_audits.contains(GlobalVar.UserInfo.member_id)) {
			btmView = getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_agree, null);
			buttomType = 2;
		}

		if (btmView != null) {
			ll_approve_bottom.addView(btmView);
		}
		// Both buttons use this activity as their listener, so their clicks reach viewOnClick,
		// where buttomType decides what they do.
		if (btmView != null) {
			Button btnOk = ((Button) btmView.findViewById(R.id.btn_confirm));
			Button btnCancel = ((Button) btmView.findViewById(R.id.btn_cancel));

			btnOk.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
		}

	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code MemberSelectHelper.REQUEST_CODE is the next-approver pick. It is handled whenever data is present,
        // regardless of resultCode.
        super.onActivityResult(requestCode, resultCode, data);
        // 添加下一个审批人
        if (requestCode == MemberSelectHelper.REQUEST_CODE && data != null) {
            Member_id_info member = (Member_id_info) data.getSerializableExtra("member");
            if (member != null) {
                // Stores the pick for the next audit call and, once an audit dialog has been
                // built, shows the chosen name in it.
                auditParams.setNext_audit_member_id("" + member.getMember_id());
                if (nameText != null) {
                    nameText.setText(member.getMember_name() + "");
                }
            }
        }
        // Share result: for a non-empty to_id, a dialog previews the request. On confirm it sends
        // a JSON card (app_id, plus message with title, content, state and action_id) through
        // ShareUtils.sendShareContent, together with the typed note.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case ShareUtils.REQUEST_SHARE:// 分享
                final String to_id = data.getStringExtra("to_id");
                if (to_id != null && !to_id.equals("")) {
                    mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_cost, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            closeKeyboard();
                            switch (v.getId()) {
                            case R.id.btn_confirm:
                                try {
                                    // The dialog is dismissed first, but its content view is still
                                    // read afterwards. The card's content field carries the date
                                    // line and its state field carries the status line.
                                    mShareDialog.dismiss();
                                    View contentView = mShareDialog.getContentView();
                                    TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
                                    TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
                                    TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
                                    EditText editText = (EditText) contentView.findViewById(R.id.edit_content);
                                    JSONObject appJsonObject = new JSONObject();
                                    appJsonObject.put("app_id", AppId.APPROVE.getId());
                                    JSONObject messageJsonObject = new JSONObject();
                                    appJsonObject.put("message", messageJsonObject);
                                    messageJsonObject.put("title", txtTitle.getText().toString());
                                    messageJsonObject.put("content", txtDate.getText().toString());
                                    messageJsonObject.put("state", txtContent.getText().toString());
                                    messageJsonObject.put("action_id", action_info.getAction_id());
                                    ShareUtils.sendShareContent(to_id, appJsonObject.toString(),
                                            GlobalVar.UserInfo.member_name + "分享了一个审批", editText.getText().toString());
                                    Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }

                        private void closeKeyboard() {
                            EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                            InputMethodUtils.closeInputMethod(context, editText);
                        }

                    }, new ConfirmDialog.OnCreateViewListener() {

                        @Override
                        public void onCreateViewFinish(View contentView) {
                            TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
                            TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
                            TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
                            try {
                                Member_id_info m = IMDbHelper.loadMemberById(action_info.getMember_id());
                                if (m != null) {
                                    txtTitle.setText(action_info.getTitle());
                                    Time time = new Time();
                                    // add_time is in seconds and is multiplied by 1000 for
                                    // Time.set; for example, "60" becomes 60000 ms.
                                    time.set(Long.parseLong(action_info.getAdd_time()) * 1000);
                                    txtDate.setText(time.format("%m-%d %H:%M") + " 由 " + m.member_name + " 发起");
                                    if ("0".equals(action_info.getActive())) {
                                        ArrayList<String> waiting_audits = action_info.getWaiting_audit();
                                        if (waiting_audits != null && waiting_audits.size() != 0) {
                                            // Waiting approvers are joined with "、": ids for A and
                                            // B give "等待A、B审批...". An id that is missing locally
                                            // adds an empty name.
                                            StringBuilder sb = new StringBuilder("等待");
                                            for (int i = 0; i < waiting_audits.size(); i++) {
                                                String member_id = waiting_audits.get(i);
                                                Member_id_info member_id_info = IMDbHelper.loadMemberById(member_id);
                                                sb.append(member_id_info == null ? "" : member_id_info.member_name);
                                                if (i != waiting_audits.size() - 1) {
                                                    sb.append("、");
                                                }
                                            }
                                            sb.append("审批...");
                                            txtContent.setText(sb.toString());
                                        }
                                    } else if ("1".equals(action_info.getActive())) {
                                        txtContent.setText("审批已通过");
                                    } else if ("2".equals(action_info.getActive())) {
                                        txtContent.setText("审批已被拒绝");
                                    }

                                } else {
                                    // When the applicant is not found locally, the share dialog is
                                    // closed right away with a toast.
                                    Toast.makeText(context, "未查询到该用户", Toast.LENGTH_SHORT).show();
                                    mShareDialog.dismiss();
                                }

                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    mShareDialog.show(getSupportFragmentManager(), "send_colleague");

                }
                break;
            }
        }

    }

	/**
	 * Share dialog from the latest share result; its own callbacks read it back to dismiss it and
	 * to reach its content view.
	 */
	private ConfirmDialog mShareDialog;

	void shareToIm() {

	}

	/**
	 * 右上角菜单
	 */
	private void showTitleRightPopuWindow() {
		// Builds a new popup on each call and replaces mPopupWindow. Its items come from
		// sendArray, and only position 0 does anything.
		LayoutInflater mLaLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = mLaLayoutInflater.inflate(R.layout.cost_main_popu, null);
		mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		ListView mContentListView = (ListView) view.findViewById(R.id.popu_listview);

		mContentListView.setBackgroundResource(R.drawable.notice_more_toast_bg_right);

		mContentListView.setAdapter(new ArrayAdapter<String>(this, R.layout.cost_popu_item, R.id.popu_text, sendArray));
		mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
				    ShareUtils.share(context);
					break;
				}

			}
		});

		// 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
		mPopupWindow.setFocusable(true);
		// 设置允许在外点击消失
		mPopupWindow.setOutsideTouchable(true);

		mPopupWindow.setTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Anchored below the title icon and shifted 100 dp to the left, converted to pixels.
		mPopupWindow.showAsDropDown(title_right_icon, -DisplayUtil.dip2px(this, 100), 0);

		mPopupWindow.update();

	}

}
