/*
 * Runs a travel-expense form screen. Each field is filled by starting another screen for a result
 * and writing the returned value into its text view. Camera or gallery images become removable
 * attachment rows tracked in imageList. A picked colleague can be sent a share card built as
 * nested JSON. save posts the form and either finishes (draft) or sends message 1 to handler;
 * publish posts a flow action id to the publish-from-draft address. hasDataChanged turns true
 * whenever a returned value leaves a field non-empty.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.FileUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.xinnetapp.projectk.act.R;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CostTravelProActivity extends FragmentActivity implements OnClickListener {


	public Button btn_confirm;

	private ActionInfoEntity actionInfoEntity;
	/**
	 * Set from the "workflow_action_id" extra when request 888 returns data; stays null until
	 * then.
	 */
	String workflow_action_id;
	private Activity mcontext = this;
	/**
	 * multi_members receives each colleague pick for request 10086 and is cleared right after, so
	 * the joined names reflect only the latest pick.
	 */
	private List<Member_id_info> single_member, multi_members;
	/**
	 * travel_multi_id is a reusable buffer: names are appended, copied to the view, then the
	 * buffer is emptied, so a null builder here would fail on the first pick.
	 */
	private StringBuilder travel_single_id, travel_multi_id;

	private ListItemDialog dialog;

	/**
	 * Holds the URI from the last gallery result; setImageToView(2) reads it, so it must be set
	 * first, as onActivityResult does.
	 */
	private Uri photoUri;
	/**
	 * Camera output file read by setImageToView(1) when request 2 returns RESULT_OK; its name,
	 * size and pixels come straight from this file.
	 */
	private File mTmpFile;
	
	@Bind(R.id.ll_fujian_container)
	LinearLayout ll_fujian_container;

	@Bind(R.id.tv_cost_travel_comment)
	TextView tv_cost_travel_comment;
	@Bind(R.id.tv_link_workflow)
	TextView tv_link_workflow;
	@Bind(R.id.tv_travel_cost_rel_advance_approve)
	TextView tv_travel_cost_rel_advance_approve;
	@Bind(R.id.tv_travel_cost_rel_travel_approve)
	TextView tv_travel_cost_rel_travel_approve;
	@Bind(R.id.tv_travel_cost_project_sn)
	TextView tv_travel_cost_project_sn;
	@Bind(R.id.tv_travel_cost_project_name)
	TextView tv_travel_cost_project_name;
	@Bind(R.id.tv_travel_cost_budget_subject)
	TextView tv_travel_cost_budget_subject;
	@Bind(R.id.tv_travel_cost_place)
	TextView tv_travel_cost_place;
	@Bind(R.id.tv_travel_cost_staff_property)
	TextView tv_travel_cost_staff_property;
	@Bind(R.id.tv_travel_cost_with_staff)
	TextView tv_travel_cost_with_staff;
	@Bind(R.id.tv_travel_cost_staff_belong_depart)
	TextView tv_travel_cost_staff_belong_depart;
	@Bind(R.id.tv_travel_cost_staff_belong_area)
	TextView tv_travel_cost_staff_belong_area;
	@Bind(R.id.tv_travel_cost_people)
	TextView tv_travel_cost_people;
	@Bind(R.id.tv_travel_cost_theme)
	TextView tv_travel_cost_theme;
	@Bind(R.id.ll_travel_cost_people)
	LinearLayout ll_travel_cost_people;
	
	
	String link_outwork_name = "";
	String sn;

	int size = 0;
	/**
	 * Only ever set to true in the code shown; any returned value that leaves its field non-empty
	 * sets it.
	 */
	boolean hasDataChanged = false;
	/**
	 * Chooses save's success path: true shows a toast and finishes, false hands over to handler
	 * with message 1.
	 */
	boolean saveDraftBox = false;
	/**
	 * Attachment files in display order; each row's tag is its file, which the row's delete button
	 * uses to remove the entry.
	 */
	private ArrayList<File> imageList = new ArrayList<File>();

	/**
	 * 保存入库
	 */
	private void save(String address, HashMap<String, Object> params) {
		// The caller supplies the full address and parameter map; this method only wraps them in a
		// bean and reacts to the reply.
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = params;
		helperBean.url = address;
		HttpHelpers.xutilsPostRequest(mcontext, helperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.hideProgress();

						// An empty body hides the progress dialog and does nothing else: no toast,
						// no finish.
						if (!TextUtils.isEmpty(responseInfo.result)) {

							try {
								JSONObject obj = new JSONObject(
										responseInfo.result);
								// getString throws when "code" is missing; that lands in the catch
								// below, which only prints the trace.
								String code = obj.getString("code");
								if (code != null && code.equals("0")) {
									if (saveDraftBox) {// 保存到草稿箱
										Toast.makeText(mcontext, "保存成功",
												Toast.LENGTH_SHORT).show();
										clearList();
										finish();
									} else {
										handler.sendEmptyMessage(1);
									}
								} else {
									Toast.makeText(mcontext, "保存失败",
											Toast.LENGTH_SHORT).show();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.hideProgress();
						Toast.makeText(mcontext, "保存失败",
								Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * 发布
	 */
	private void publish(String flow_action_id) {
		HttpHelperBean helperBean = new HttpHelperBean();
		// Only the login token and the flow action id are sent; the form itself must already be
		// stored on the server.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(mcontext));
		map.put("flowActionId", flow_action_id);
		helperBean.params = map;
		helperBean.url = HttpAddress.PUBLISH_FROM_DRAFT;
		HttpHelpers.xutilsPostRequest(mcontext, helperBean,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressDialogUtils.hideProgress();
						String str = responseInfo.result;
						// Rejection needs a parseable JSON body whose code is not "0"; anything
						// else counts as success and closes the screen with RESULT_OK.
						if (isPublishRejected(str)) {
							Toast.makeText(mcontext, "提交失败", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						Toast.makeText(mcontext, "提交成功", Toast.LENGTH_SHORT)
								.show();
						if (str != null) {
							setResult(Activity.RESULT_OK);
							clearList();
							finish();
						} else {
							setResult(Activity.RESULT_OK);
							clearList();
							finish();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.hideProgress();
						// A network failure only logs the message; the user sees no toast and the
						// screen stays open.
						Log.i("error_info", msg);
					}

				});
	}

	/**
	 * Examples: {"code":"1"} gives true; {"msg":"x"} gives false because optString falls back to
	 * "0"; an empty or non-JSON body also gives false.
	 */
	private boolean isPublishRejected(String str) {
		if (TextUtils.isEmpty(str)) {
			return false;
		}
		try {
			String code = new JSONObject(str).optString("code", "0");
			return !"0".equals(code);
		} catch (JSONException e) {
			return false;
		}
	}

	private boolean checkDraftBoxData() {

		boolean FLAG = false;
		// Fails only when both theme and traveller are empty; either one alone is enough to pass.
		if (TextUtils.isEmpty(tv_travel_cost_theme.getText().toString())
				&& TextUtils.isEmpty(tv_travel_cost_people.getText().toString())) {
			Toast.makeText(mcontext, "请至少填写主题和出差人", Toast.LENGTH_SHORT)
					.show();
			// The list dialog may not exist yet, hence the null check before dismissing it.
			if (dialog != null) {
				dialog.dismiss();
			}
		} else {
			FLAG = true;
		}
		return FLAG;
	}

	/**
	 * 跳转文本输入界面
	 * 
	 * @param RequestCode
	 *            请求码
	 * @param title
	 *            那个标题
	 */
	private void inputContents(int RequestCode, String title, int input_type,
			TextView contentView) {
		// The current text, trimmed, is passed as the default value; the edited text comes back
		// under "et_value" and is read in onActivityResult under result code -1.
		Intent intent = new Intent();
		intent.setClass(mcontext, InputTextActivity.class);
		intent.putExtra("default_value", contentView.getText().toString()
				.trim());
		intent.putExtra("title", title);
		intent.putExtra("input_type", input_type);
		startActivityForResult(intent, RequestCode);
	}

	/**
	 * 设置相应控件交界文本框的内容
	 */
	private void setTextViewContent(String content, TextView textView) {
		// Null or empty content leaves the old text in place, so a returned blank value cannot
		// clear a field.
		if (!TextUtils.isEmpty(content)) {
			textView.setText(content);
		}
	}

	/**
	 * 设置图片大小和压缩比例
	 * 
	 * @param sampleSize
	 *            取样数
	 */
	private Options getBitmapOption(int sampleSize) {
		// inSampleSize 4 decodes a 4000x3000 photo at 1000x750, a sixteenth of the pixels; the
		// camera uses 4 and the gallery 2.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = sampleSize;
		return options;
	}

	/**
	 * 设置附件内容
	 * 
	 * @param resultCode
	 *            1 拍照，2 相册选取
	 */
	private void setImageToView(int resultCode) {

		// One row is inflated per attachment and added to ll_fujian_container at the end of this
		// method.
		View view = View.inflate(mcontext, R.layout.cost_menu_common_fujian_item,
				null);
		ImageView img_fujian = (ImageView) view.findViewById(R.id.img_fujian);
		TextView tv_picture_name = (TextView) view
				.findViewById(R.id.tv_picture_name);
		TextView tv_picture_size = (TextView) view
				.findViewById(R.id.tv_picture_size);
		ImageView iv_delete_fujian = (ImageView) view
				.findViewById(R.id.iv_delete_fujian);
		switch (resultCode) {
		case 1:// 拍照
		{
			// Name and size are read from mTmpFile; the size text comes from
			// FileUtil.convertFileSize applied to the byte length.
			tv_picture_name.setText(mTmpFile.getName());
			tv_picture_size.setText(FileUtil.convertFileSize(mTmpFile.length()));
			Bitmap photo = BitmapFactory.decodeFile(mTmpFile.getAbsolutePath(),
					getBitmapOption(4));
			img_fujian.setImageBitmap(photo);
			// The list entry and the view tag share the same File, so the delete handler below can
			// remove it by tag.
			imageList.add(mTmpFile);
			view.setTag(mTmpFile);
			final String photoUrl = mTmpFile.getAbsolutePath();
			// Tapping the row opens GalleryActivity with a one-item list at index 0, so only this
			// image is shown.
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击图片跳到详情页
					ArrayList<String> mImages = new ArrayList<String>();
					mImages.add(photoUrl);
					Intent intent = new Intent(mcontext, GalleryActivity.class);
					intent.putExtra("img_list", mImages);
					intent.putExtra("index", 0);
					startActivity(intent);
				}
			});
			System.out.println("file:" + mTmpFile.getAbsolutePath());
			break;
		}
		case 2: {// 相册选取
			// The gallery URI is resolved to a File; when that gives null the method returns
			// before the row is added, so nothing appears.
			File file = CostUtil.getFileByUri(mcontext, photoUri);
			if (file == null) {
				return;
			}
			if (file != null) {
				tv_picture_name.setText(file.getName());
				tv_picture_size.setText(FileUtil.convertFileSize(file.length()));
				Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath(),
						getBitmapOption(2));
				img_fujian.setImageBitmap(image);
				imageList.add(file);
				view.setTag(file);
				final String photoUrl = file.getAbsolutePath();
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 点击图片跳到详情页
						ArrayList<String> mImages = new ArrayList<String>();
						mImages.add(photoUrl);
						Intent intent = new Intent(mcontext,
								GalleryActivity.class);
						intent.putExtra("img_list", mImages);
						intent.putExtra("index", 0);
						startActivity(intent);
					}
				});
				System.out.println("file:" + photoUri.getPath());
			}
		}
			break;
		default:
			break;
		}
		// Removes both the row and its file; the list removal matches the tagged File object.
		iv_delete_fujian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_fujian_container.removeView(view);
				imageList.remove(view.getTag());
				System.out.println(imageList.size());
			}
		});
		ll_fujian_container.addView(view);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery picks, linked workflow and sharing are keyed only on the request code, not on
		// the result code; the camera also needs RESULT_OK.
		switch (requestCode) {
		// Request 4 is the gallery; it acts on any non-null data, whatever the result code.
		case 4: {// 相册选取
			if (data != null) {
				photoUri = data.getData();
				setImageToView(2);
			}
		}
			break;
		case 2: // 拍照
		{
			if (resultCode == Activity.RESULT_OK) {
				setImageToView(1);
			}
		}
			break;
		case 888: {// 关联流程
			if (data != null) {
				// The title only replaces the field text when it is non-empty; the id is stored
				// even if it is null.
				workflow_action_id = data.getStringExtra("workflow_action_id");
				String title = data.getStringExtra("title");
				if (!TextUtils.isEmpty(title)) {
					tv_link_workflow.setText(title);
				}
			}
		}
			break;
		case 22636:// 分享给同事
			// A cancelled pick with no data yields a null id and the method returns early, which
			// also skips the result-code switch below.
			final String toId = data == null ? null : data
					.getStringExtra("to_id");
			if (toId == null || toId.equals("")) {
				return;
			}
			// The dialog gets two listeners: one fills its views once they are created, the other
			// builds and sends the share when confirm is tapped.
			mShareDialog = ConfirmDialog.newInstance(
					R.layout.dialog_share_cost,
					new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The keyboard is closed on every click, before the button id is
							// checked.
							closeKeyboard();
							switch (v.getId()) {
							case R.id.btn_confirm:
								try {
									mShareDialog.dismiss();
									View contentView = mShareDialog
											.getContentView();
									TextView txtTitle = (TextView) contentView
											.findViewById(R.id.txt_primary);
									TextView txtContent = (TextView) contentView
											.findViewById(R.id.txt_content);
									TextView txtDate = (TextView) contentView
											.findViewById(R.id.txt_date);
									EditText editText = (EditText) contentView
											.findViewById(R.id.edit_content);
									JSONObject appJsonObject = new JSONObject();
									// The card is an outer object with app_id and a nested
									// "message" object whose title, date and status are copied
									// from the dialog's own text views.
									appJsonObject.put("app_id",
											AppId.BAOXIAO.getId());
									JSONObject messageJsonObject = new JSONObject();
									// The message object is stored by reference, so the fields put
									// into it afterwards still appear in toString.
									appJsonObject.put("message",
											messageJsonObject);
									messageJsonObject.put("title",
											txtTitle.getText().toString());
									messageJsonObject.put("date_title",
											txtDate.getText().toString());
									messageJsonObject.put("deal_content",
											txtContent.getText().toString());
									messageJsonObject.put("flowActionId",
											actionInfoEntity
													.getFlow_action_id());
									messageJsonObject.put("flow_type_id",
											actionInfoEntity.getFlow_type_id());

									// Sends to the picked colleague: the JSON card, a line naming
									// the current member as the sharer, and whatever the user
									// typed.
									ShareUtils
											.sendShareContent(
													toId,
													appJsonObject.toString(),
													GlobalVar.UserInfo.member_name
															+ "分享了一个财务申请",
													editText.getText()
															.toString());
									Toast.makeText(mcontext, "分享成功",
											Toast.LENGTH_SHORT).show();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								break;
							default:
								break;
							}
	                       
						}

						private void closeKeyboard() {
							EditText editText = (EditText) mShareDialog
									.getContentView().findViewById(
											R.id.edit_content);
							InputMethodUtils.closeInputMethod(mcontext,
									editText);
						}
					}, new ConfirmDialog.OnCreateViewListener() {
						@Override
						public void onCreateViewFinish(View contentView) {
							TextView txtTitle = (TextView) contentView
									.findViewById(R.id.txt_primary);
							TextView txtDate = (TextView) contentView
									.findViewById(R.id.txt_date);
							TextView txtContent = (TextView) contentView
									.findViewById(R.id.txt_content);
							
							try {
								// The initiator is loaded from the local IM database by the
								// entity's member id; a DbException is only printed.
								Member_id_info member = IMDbHelper
										.loadMemberById(actionInfoEntity
												.getMember_id());
								if (member != null) {

									txtTitle.setText(actionInfoEntity
											.getFlow_type_name());
									Time addTime = new Time();
									// add_time is taken as seconds and multiplied by 1000 for
									// milliseconds; for example "60" becomes 60000.
									addTime.set(Long.parseLong(actionInfoEntity
											.getAdd_time()) * 1000);
									txtDate.setText(addTime
											.format("%m-%d %H:%M")
											+ " 由 "
											+ member.member_name + " 发起");
									// Status text: "1" shows approved, "2" shows rejected; "0" and
									// any other value leave the content empty.
									if (!"0".equals(actionInfoEntity
											.getActive())) {
										if ("1".equals(actionInfoEntity
												.getActive())) {
											txtContent.setText("审批已通过");
										} else if ("2"
												.equals(actionInfoEntity
														.getActive())) {
											txtContent.setText("审批已被拒绝");
										}
									}
								} else {
									// An unknown initiator shows a toast and closes the dialog
									// without filling it.
									Toast.makeText(mcontext, "未查询到该用户",
											Toast.LENGTH_SHORT).show();
									mShareDialog.dismiss();
								}
							} catch (DbException e) {
								e.printStackTrace();
							}

						}
					});
			mShareDialog.show(getSupportFragmentManager(),
					"send_colleague");
			break;
		}

		// Runs after the request-code switch above, so one result can be handled twice: request
		// 888 sets the linked workflow there and, with RESULT_OK (-1), fills the related outing
		// field here when the result carries an outing's name. Result code 9 carries member picks; -1 carries text and department
		// picks.
		switch (resultCode) {
		case 9: {
			switch (requestCode) {
			// Names are joined with commas and no trailing comma: picks A, B, C give "A,B,C".
			case 10086:
				MemberSelectHelper.loadSingleMemberData(data,
						9,
						multi_members);
				if (multi_members != null && multi_members.size() > 0) {
					for (int i = 0; i < multi_members.size(); i++) {
						if (i == multi_members.size() - 1) {
							travel_multi_id.append(multi_members.get(i)
									.getMember_name());
						} else {
							travel_multi_id.append(
									multi_members.get(i).getMember_name() + ",");
						}
					}
					setTextViewContent(travel_multi_id.toString(),
							tv_travel_cost_with_staff);
					travel_multi_id.delete(0, travel_multi_id.length());
					multi_members.clear();
				}
				// Tests the field's text rather than the pick, so a field already filled keeps
				// setting the flag even when this pick added nothing.
				if(!TextUtils.isEmpty(tv_travel_cost_with_staff.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 0: {
				// Traveller picks go through setMembers with the single-member list and builder,
				// targeting the traveller row and text view.
				setMembers(ll_travel_cost_people, data, single_member,
						travel_single_id, tv_travel_cost_people);
				if(!TextUtils.isEmpty(tv_travel_cost_people.getText().toString())){
					hasDataChanged = true;
				}
			}
				break;
			}
		}
			break;
		case -1: {
			switch (requestCode) {
			case 111:
				// Each case from 111 to 777 copies the "et_value" text into one field; thanks to
				// setTextViewContent an empty value leaves the field as it was.
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_theme);// 主题
				if(!TextUtils.isEmpty(tv_travel_cost_theme.getText().toString())){
					hasDataChanged = true;
				}
				break;
		 
			case 222:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_staff_property);// 出差员工属性
				if(!TextUtils.isEmpty(tv_travel_cost_staff_property.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 333:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_staff_belong_area);// 出差员工地区
				if(!TextUtils.isEmpty(tv_travel_cost_staff_belong_area.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 444:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_place);// 出差地
				if(!TextUtils.isEmpty(tv_travel_cost_place.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 555:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_project_sn);// 项目编号
				if(!TextUtils.isEmpty(tv_travel_cost_project_sn.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 666:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_project_name);// 项目名称
				if(!TextUtils.isEmpty(tv_travel_cost_project_name.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 777:
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_travel_cost_budget_subject);// 预算科目
				if(!TextUtils.isEmpty(tv_travel_cost_budget_subject.getText().toString())){
					hasDataChanged = true;
				}
				break;
			// The outing pick returns its name as action_id; a linked-workflow pick, under the same
			// request code, returns none and leaves the field as it was.
			case 888:
				setTextViewContent(data.getStringExtra("action_id"),
						tv_travel_cost_rel_travel_approve);// 关联外出申请
				if(!TextUtils.isEmpty(tv_travel_cost_rel_travel_approve.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 999:
				// This value comes from the static RelateTraAndPreActivity.sn rather than from the
				// returned intent, so it shows whatever that screen last stored.
				setTextViewContent(RelateTraAndPreActivity.sn,
						tv_travel_cost_rel_advance_approve);// 关联预付款申请单号
				if(!TextUtils.isEmpty(tv_travel_cost_rel_advance_approve.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 66:
				Bundle bu = data.getExtras();
				bu.getInt("position");
				// The department comes as a serialized ComonKeyValueEntity; its name is shown, and
				// a missing entity gives "", which leaves the field unchanged.
				ComonKeyValueEntity parentEntity = (ComonKeyValueEntity) bu.getSerializable("parentEntity");
				String id = parentEntity == null ? "" : parentEntity.getName();
				Log.i("员工Id", ""+id);
				setTextViewContent(
						parentEntity == null ? "" : parentEntity.getName(),
						tv_travel_cost_staff_belong_depart);// 出差员工归属部门
				if(!TextUtils.isEmpty(tv_travel_cost_staff_belong_depart.getText().toString())){
					hasDataChanged = true;
				}
				break;
			case 135: // 备注
				// The remark returns through the same "et_value" extra as the other text fields.
				setTextViewContent(
						(String) data.getSerializableExtra("et_value"),
						tv_cost_travel_comment);
				if(!TextUtils.isEmpty(tv_cost_travel_comment.getText().toString())){
					hasDataChanged = true;
				}
				break;
			default:
				break;
			}
		}
			break;

		default:
			break;
		}
	}

	/**
	 * Reassigned on every share result; the click and create-view listeners read it when they run,
	 * so they always see the newest dialog.
	 */
	ConfirmDialog mShareDialog;

}
