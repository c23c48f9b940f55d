/*
 * Screen for creating or updating a meeting. onCreate reads an optional MeetingDetailBean and
 * builds two helper objects that hold most of the form state (times, repeat rule, remind, type,
 * join way, project). onActivityResult collects chosen people, room, files and repeat settings
 * from the screens it started. The confirm button runs checkValues, then calls submitMeeting
 * directly when no file rows remain, or first calls uploadPhoto, which uploads files one at a time
 * and calls submitMeeting after the last one. joinPeople and mJoinNameList are kept aligned by
 * position and edited through the member grid.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.GetFileSizeUtil;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MyGridView;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingCreatNewAct extends BaseActivity {

	private LinearLayout ll_whole;
	AQuery mAq;
	/**
	 * Meeting passed under the "MeetingDetailBean" extra; its meeting_loop picks the starting
	 * repeat label and is cleared when repeat is disabled.
	 */
	MeetingDetailBean bean;
	/**
	 * Only the first presenter is sent as emcee_id; when the list is empty the current user's
	 * member_id is sent instead.
	 */
	protected List<Member_id_info> presenter = new ArrayList<Member_id_info>();
	/**
	 * Only the first entry is sent as noter_id, with the same fallback to the current user when
	 * empty.
	 */
	protected List<Member_id_info> recordder = new ArrayList<Member_id_info>();
	/**
	 * All ids are joined into meeting_members; checkValues refuses to submit while this list is
	 * empty.
	 */
	protected List<Member_id_info> joinPeople = new ArrayList<Member_id_info>();
	/**
	 * Set from result 104's "meeting_room_id", which defaults to 0 when the extra is absent.
	 */
	int roomAddressID = 0;
	/**
	 * Maps a file row's position, taken when the row was built, to its path; deleting a row
	 * removes only its entry, and addList rebuilds mSelectPath from what is left.
	 */
	HashMap<Integer, String> mSelectPathMap = new HashMap<Integer, String>();
	/**
	 * title through projectID are filled by checkValues and read afterwards by submitMeeting.
	 */
	String title;
	String startDate;
	String endDate;
	String meettingstate;
	int meettingType;
	int meettingJoinWayID;
	int projectID;
	String address = "";
	MeetingCreatNewUtil MeetingCreatNewActUtil;
	MeetingCreatNewEditUtil meetingCreatNewEditUtil;
	/**
	 * Static, so it is shared by every instance; it is reset to "" after a successful submit and
	 * in onDestroy.
	 */
	static String meetingId = "";
	private ArrayList<String> mSelectPath = new ArrayList<String>();
	/**
	 * One map per uploaded file, with keys file_id, file_name and file_url; only file_id reaches
	 * the request.
	 */
	private ArrayList<Map<String, String>> mUploadPhotoPath = new ArrayList<Map<String, String>>();
	private LinearLayout addNewShowFileLayou;

	/**
	 * Given to the edit helper; its entries go first in the "documents" parameter.
	 */
	private ArrayList<String> mShowList = new ArrayList<String>();

	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.meeting_creatnew);
		// The layout is set before super.onCreate, so BaseActivity's onCreate runs with the
		// content already in place.
		super.onCreate(savedInstanceState);

		mAq = new AQuery(this);
		// The grid gets an adapter only later, in setNameString or after a participant pick.
		gridview = (MyGridView) findViewById(R.id.joinpeople_gridview);

		bean = (MeetingDetailBean) getIntent().getSerializableExtra(
				"MeetingDetailBean");
		// A bean with a loop type shows the custom-repeat label; otherwise the label is "无", which
		// checkValues compares against later.
		if (bean != null && bean.meeting_loop != null
				&& bean.meeting_loop.loop_type != null)

			mAq.id(R.id.meeting_repeat_tv).text(getResources()
					.getString(R.string.custom_define_repeat));
		else
			mAq.id(R.id.meeting_repeat_tv).text("无");
		addNewShowFileLayou = (LinearLayout) findViewById(R.id.add_document_layout);
		// Both helpers share the same AQuery and bean; submitMeeting reads times, loop and remind
		// from this one.
		MeetingCreatNewActUtil = new MeetingCreatNewUtil(this, mAq,
				addNewShowFileLayou, bean);
		meetingCreatNewEditUtil = new MeetingCreatNewEditUtil(this, mAq, bean,
				mShowList);

		initWidget();

	}

	private void initWidget() {
		mAq.id(R.id.meeting_right_arrow_im).visibility(View.GONE);
		// Confirm path. With no file rows, it validates and submits. Otherwise it validates,
		// rebuilds mSelectPath from the map so deleted rows are dropped, and clears earlier upload
		// results so a retry does not repeat file ids. It then uploads from index 0.
		setRightButtonListener(R.drawable.button_ensure_xml,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						if (mSelectPathMap == null
								|| mSelectPathMap.size() == 0) {
							if (checkValues()) {
								submitMeeting();
							}
						} else {
							if (checkValues()) {
								addList();
								mUploadPhotoPath.clear();
								uploadPhoto(0, mSelectPath, mUploadPhotoPath);
							}
						}

					}
				});
	}

	/**
	 * Click handler for the layout's views, handed entirely to the helper.
	 */
	public void onclick(View v) {

		MeetingCreatNewActUtil.onclick(v);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results DAY_FREQ to MONTH_FREQ carry a "loop" extra; result DISABLE_REPEAT clears the repeat setting.
		switch (resultCode) {
		case MeetingRecurrenceActivity.DAY_FREQ:
		case MeetingRecurrenceActivity.WEEK_FREQ:
		case MeetingRecurrenceActivity.MONTH_FREQ:
			set_loop((MeetingDetail.Loop) data.getExtras().getSerializable("loop"), "自定义");
			break;
		case MeetingRecurrenceActivity.DISABLE_REPEAT:
			if (bean != null)
				bean.meeting_loop = null;
			set_loop(null, "无");
			mAq.id(R.id.meeting_repeat_tv).text("无");
			break;
		}

		// Participant pick. The helper fills joinPeople and the text view. The adapter is created
		// once, and is attached only if mJoinNameList already has names.
		if (resultCode == MemberSelectActivity.SELECT_RESULT && requestCode == MeetingCreatNewUtil.SELECTED_MENBER_CODE_03) {

			MeetingCreatNewActUtil.paseSelectPeople(joinPeople, data,
					mAq.id(R.id.participation_people_tv).getTextView(), -1);
			if (memberAdapter == null) {
				memberAdapter = new joinMemberAdapter();
				if (mJoinNameList.size() > 0) {
					gridview.setAdapter(memberAdapter);
					notifyDataSetChanged();
				}
			} else
				notifyDataSetChanged();
		}
		// Result 104 is checked regardless of request code. The request codes SELECTED_MENBER_CODE_02, SELECTED_MENBER_CODE_01 and SELECTED_FILE_CODE
		// below are only considered when the result is not 104.
		if (resultCode == 104) {
			// Room result. An empty address clears both labels; checkValues needs a non-empty
			// address when the join way is 0.
			roomAddressID = data.getIntExtra("meeting_room_id", 0);
			address = data.getStringExtra("meeting_address");
			if (!TextUtils.isEmpty(address)) {
				mAq.id(R.id.participation_address_tv).text(""
						+ address);
				mAq.id(R.id.meeting__id_tv).text(""
						+ address);
			} else {
				mAq.id(R.id.participation_address_tv).text("");
				mAq.id(R.id.meeting__id_tv).text("");
			}

		} else if (requestCode == MeetingCreatNewUtil.SELECTED_MENBER_CODE_02) {

			MeetingCreatNewActUtil.paseSelectPeoples(recordder, data, mAq
					.id(R.id.meeting__recordder_tv).getTextView(), 0);

		} else if (requestCode == MeetingCreatNewUtil.SELECTED_MENBER_CODE_01) {

			MeetingCreatNewActUtil.paseSelectPeoples(presenter, data, mAq.id(
					R.id.presenter_tv).getTextView(), 0);
		} else if (requestCode == MeetingCreatNewUtil.SELECTED_FILE_CODE && data != null) {
			// Only the first returned path is used; a missing or empty list is caught and leaves
			// dataStr as "".
			ArrayList<String> datastrlist = data
					.getStringArrayListExtra("returnList");
			String dataStr = "";
			try {
				dataStr = datastrlist.get(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dataStr != null && !dataStr.equals("")) {
				// showFile clears the rows and rebuilds mSelectPath from the map before the new
				// path is appended. Then every row is rebuilt with fresh indexes. Example: A and B
				// are shown and B is deleted, so the map is {0:A}. Picking C gives [A,C] with rows
				// 0:A and 1:C.
				showFile();
				mSelectPath.add(dataStr);
				if (mSelectPath.size() > 0) {
					addNewShowFileLayou.setVisibility(View.VISIBLE);
					mSelectPathMap.clear();
					for (int i = 0; i < mSelectPath.size(); i++) {
						addFilelist(mSelectPath.get(i), i);
					}
				}

			}
		}
	}

	/**
	 * Must run after checkValues, which fills title, type, join way and project and ensures
	 * joinPeople is non-empty.
	 */
	private void submitMeeting() {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("title", title);
		params.put("content", meettingstate);
		// Times are sent as year-month-day then 24-hour hour and minute.
		params.put("start_time",
				MeetingCreatNewActUtil.mStartTime.format("%Y-%m-%d %H:%M"));
		params.put("end_time",
				MeetingCreatNewActUtil.mEndTime.format("%Y-%m-%d %H:%M"));
		LogUtils.erroLog("starttime",
				MeetingCreatNewActUtil.mStartTime.format("%Y-%m-%d %H:%M")
						+ ",");
		LogUtils.erroLog("endtime",
				MeetingCreatNewActUtil.mEndTime.format("%Y-%m-%d %H:%M") + ",");
		if (presenter.size() == 0) {
			params.put("emcee_id", GlobalVar.UserInfo.member_id);
		} else {
			params.put("emcee_id", presenter.iterator().next().getMember_id());
		}
		if (recordder.size() == 0) {
			params.put("noter_id", GlobalVar.UserInfo.member_id);
		} else {
			params.put("noter_id", recordder.iterator().next().getMember_id());
		}
		params.put("type_id", meettingType);
		String memberIDs = "";
		for (Member_id_info bean : joinPeople) {
			memberIDs += bean.getMember_id() + ",";
		}
		// Strips the trailing comma, e.g. ids 5 and 9 give "5,9," then "5,9". This relies on
		// checkValues having refused an empty joinPeople.
		memberIDs = memberIDs.substring(0, memberIDs.length() - 1);
		params.put("meeting_members", memberIDs);
		params.put("meeting_room_id", roomAddressID);
		params.put("meeting_address", ""+address);
		// The code field is sent only for non-zero join ways; way 0 relies on the address instead.
		if (meettingJoinWayID != 0) {
			params.put("meeting_code", mAq.id(R.id.phone_type_et).getText()
					.toString());
		}

		params.put("project_id", projectID);
		params.put("meeting_type", meettingJoinWayID);
		// loop is sent only when the helper holds one, though the log line below serializes it
		// either way.
		if (MeetingCreatNewActUtil.getLoop() != null)
			params.put("loop", new Gson().toJson(MeetingCreatNewActUtil
					.getLoop()));
		LogUtils.erroLog("loop----",
				"" + new Gson().toJson(MeetingCreatNewActUtil.getLoop()));
		params.put("remind", MeetingCreatNewActUtil.getRemind_typeID());
		// Document ids from mShowList come first, then the file_id of each uploaded file. For
		// example, ["3"] plus an uploaded 7 gives "3,7". The key is left out when both are empty.
		String documentsIDs = "";
		if (mShowList != null) {
			if (mShowList.size() > 0) {
				for (int i = 0; i < mShowList.size(); i++) {
					documentsIDs += mShowList.get(i) + ",";
				}
			}
		}

		if (mUploadPhotoPath != null) {
			if (mUploadPhotoPath.size() != 0) {
				for (Map<String, String> path : mUploadPhotoPath) {
					if (path != null) {
						if (path.size() != 0) {
							documentsIDs += path.get("file_id") + ",";
						}
					}
				}
			}
		}
		if (documentsIDs != null) {
			if (!documentsIDs.equals("")) {
				documentsIDs = documentsIDs.substring(0,
						documentsIDs.length() - 1);
				params.put("documents", documentsIDs);
			}
		}

		String requestURL;
		// The dialog may already be showing from the upload chain, so it is opened only when
		// hidden.
		if (!ProgressDialogUtils.isShowing()) {
			ProgressDialogUtils.showProgress("提交中...", false, this);
		}
		// Edit mode sends meeting_id to the update address; otherwise the add address is used.
		if (meetingCreatNewEditUtil.isTheUpdate) {
			params.put("meeting_id", meetingCreatNewEditUtil.getMeettingID());
			requestURL = HttpAddress.MEETING_UPDATE_DO;
		} else {
			requestURL = HttpAddress.MEETING_ADD_DO;
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = requestURL;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String object_str,
							AjaxStatus status) {
						LogUtils.erroLog("======MEETING_ADD_DO========",
								object_str);
						ProgressDialogUtils.hideProgress();
						if (object_str != null) {
							// A leading byte-order mark is stripped before parsing. A null body or
							// a JSON error is only logged, and the dialog is already hidden by
							// then.
							String s = object_str.replace("\uFEFF", "");
							JSONObject object;
							try {
								object = new JSONObject(s);
								// A non-zero code shows the server's message, and the screen stays
								// open so the user can retry.
								if (object.getInt("code") != 0) {

									ShowServiceMessage.Show(getActivity(),
											object.getString("code"));
								} else {
									if (meetingCreatNewEditUtil.isTheUpdate) {
										Toast.makeText(
												getActivity(),
												R.string.toast_meeting_prompt_9,
												Toast.LENGTH_SHORT).show();
									} else {

										Toast.makeText(
												getActivity(),
												R.string.toast_meeting_prompt_10,
												Toast.LENGTH_SHORT).show();
									}
									meetingId = "";

									Intent intent = new Intent();
									// Passes the start time in milliseconds back under "time" with
									// RESULT_OK, which replaces any code set in checkValues.
									intent.putExtra(
											"time",
											MeetingCreatNewActUtil.mStartTime
													.normalize(true));
									setResult(RESULT_OK, intent);
									finish();
								}

							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

					}
				});

	}

	// Uploads the selected files one after another, then submits the meeting
	void uploadPhoto(final int index, final ArrayList<String> mSelectPath,
			final ArrayList<Map<String, String>> mUploadPhotoPath) {

		LogUtils.erroLog("=======meeting_upload========", "" + mSelectPath.size());
		if (!ProgressDialogUtils.isShowing()) {
			ProgressDialogUtils.showProgress("提交中...", false, this);
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		// Each request carries one file under imgFile, so index must be within mSelectPath.
		params.put("imgFile", new File(mSelectPath.get(index)));
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MEETING_UPLOAD_FILE;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String objectStr = responseInfo.result;
							JSONObject object = new JSONObject(objectStr);
							LogUtils.erroLog("=======meeting_upload========",
									objectStr);
							// A non-zero code stops the chain; results from earlier files stay in
							// mUploadPhotoPath until the next confirm clears them.
							if (object.getInt("code") != 0) {
								MeetingCreatNewActUtil.hideProgress();
								ShowServiceMessage.Show(getActivity(), ""
										+ object.getInt("code"));
							} else {
								Map<String, String> map = new HashMap<String, String>();
								JSONObject jobData = object
										.getJSONObject("data");
								String fileId = jobData.getString("file_id");
								String fileName = jobData
										.getString("file_name");
								String fileUrl = jobData.getString("file_url");
								map.put("file_id", fileId);
								map.put("file_name", fileName);
								map.put("file_url", fileUrl);
								mUploadPhotoPath.add(map);
								// The next upload starts only from this success callback, so files
								// go strictly in order. With three paths, indexes 0, 1 and 2 are
								// sent, and submitMeeting runs after index 2 succeeds.
								if (index < mSelectPath.size() - 1) {
									uploadPhoto(index + 1, mSelectPath,
											mUploadPhotoPath);
								} else {
									MeetingCreatNewActUtil.hideProgress();
									submitMeeting();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							MeetingCreatNewActUtil.hideProgress();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure also ends the chain without submitting.
						MeetingCreatNewActUtil.hideProgress();
						Toast.makeText(
								getActivity(),
								R.string.network_request_failed_later_try_again,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Reads the form into fields and returns false at the first failed check, after showing that
	 * check's toast. The order of checks decides which message the user sees.
	 */
	private boolean checkValues() {

		// Result 666 is set whenever the repeat label reads "无", even if a later check fails.
		if (mAq.id(R.id.meeting_repeat_tv).getText().toString().equals("无"))
			setResult(666);
		title = mAq.id(R.id.theme_title_ed).getText().toString();
		startDate = mAq.id(R.id.date_date_tv).getText().toString();
		endDate = mAq.id(R.id.end_date_date_tv).getText().toString();

		// The two date labels are compared as text, so start and end must show the same day.
		if (!startDate.equals(endDate)) {
			Toast.makeText(getActivity(), "会议时间不能跨天", Toast.LENGTH_LONG).show();
			return false;
		}
		meettingstate = mAq.id(R.id.instructions).getText().toString();
		meettingType = MeetingCreatNewActUtil.getMeettingTypeID();

		meettingJoinWayID = MeetingCreatNewActUtil.getMeettingJoinWayID();
		projectID = MeetingCreatNewActUtil.getProjectID();

		// A start earlier than now is rejected, and so are start and end equal to the minute.
		if (MeetingCreatNewActUtil.mStartTime.toMillis(true) < System
				.currentTimeMillis()) {

			Toast.makeText(getActivity(), R.string.time_select_wrong,
					Toast.LENGTH_SHORT).show();
			return false;
		}

		if (MeetingCreatNewActUtil.mStartTime.format("%Y%m%d%H%M").equals(
				MeetingCreatNewActUtil.mEndTime.format("%Y%m%d%H%M"))) {
			Toast.makeText(getActivity(), R.string.toast_schedule_prompt_2,
					Toast.LENGTH_SHORT).show();

			return false;
		}

		if (title.equals("")) {
			Toast.makeText(getActivity(), R.string.toast_meeting_prompt_1,
					Toast.LENGTH_SHORT).show();

			return false;
		}

		// -1 means no join way has been chosen.
		if (meettingJoinWayID == -1) {
			Toast.makeText(getActivity(), R.string.toast_meeting_prompt_3,
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// An empty code blocks only for join ways 1 and 2; way 0 is checked for an address below.
		if (mAq.id(R.id.phone_type_et).getText().toString().equals("")) {
			String toastStr = "";
			if (meettingJoinWayID == 1) {
				toastStr = getString(R.string.toast_meeting_prompt_phone);
			} else if (meettingJoinWayID == 2) {
				toastStr = getString(R.string.toast_meeting_prompt_vedio);
			}
			if (!toastStr.equals("")) {
				Toast.makeText(getActivity(), toastStr, Toast.LENGTH_SHORT)
						.show();
				return false;
			}
		}
		if (meettingJoinWayID == 0) {

			if (address == null || address.equals("")) {
				Toast.makeText(getActivity(), R.string.toast_meeting_prompt_5,
						Toast.LENGTH_SHORT).show();

				return false;
			}
		}

		if (joinPeople.size() == 0) {
			Toast.makeText(getActivity(), R.string.toast_meeting_prompt_7,
					Toast.LENGTH_SHORT).show();

			return false;
		}

		return true;
	}

	/**
	 * Builds one file row: size, name, type icon, and a delete button tied to this row's map
	 * entry.
	 */
	private void addFilelist(String filePath, final int index) {
		final View child = getLayoutInflater().inflate(
				R.layout.meeting_add_document_layout, null);

		TextView tvName = (TextView) child.findViewById(R.id.item_name_tv);
		ImageView iconIv = (ImageView) child.findViewById(R.id.item_icon_iv);
		ImageView deletIv = (ImageView) child.findViewById(R.id.item_delete_iv);
		TextView sizeTv = (TextView) child.findViewById(R.id.item_size_tv);

		sizeTv.setText(getFileSize(filePath));
		LogUtils.erroLog("sizeTv_size", sizeTv.getText().toString() + "?");

		// The name is the text after the last slash, e.g. /sdcard/a/report.pdf gives report.pdf.
		String path = filePath.substring(filePath.lastIndexOf("/"));
		tvName.setText(path.substring(1, path.length()));

		Basic_Util.getInstance().setIcons(this,
				path.substring(1, path.length()), iconIv);

		// Only the map is updated here; mSelectPath is rebuilt from it later by addList.
		mSelectPathMap.put(index, filePath);

		deletIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addNewShowFileLayou.removeView(child);
				try {
					mSelectPathMap.remove(index);
					// When the last row is removed, the file area is hidden again.
					if (mSelectPathMap.size() < 1) {
						addNewShowFileLayou.setVisibility(View.GONE);
					}
				} catch (Exception er) {
					er.printStackTrace();
				}
			}
		});

		addNewShowFileLayou.addView(child);
	}

	/**
	 * Returns the formatted size, or "" if reading the size throws.
	 */
	private String getFileSize(String path) {
		String s = "";
		try {
			s = GetFileSizeUtil.getInstance().FormetFileSize(
					GetFileSizeUtil.getInstance().getFileSizes(new File(path)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		meetingId = "";
	}

	/**
	 * Removes all file rows and resyncs mSelectPath with the map, ready for rows to be rebuilt.
	 */
	private void showFile() {
		try {
			if (addNewShowFileLayou.getChildCount() > 0)
				addNewShowFileLayou.removeAllViews();
		} catch (Exception er) {
			er.printStackTrace();
		}
		addList();

	}

	/**
	 * Replaces mSelectPath with the map's current values, so deleted rows drop out of the next
	 * upload.
	 */
	private void addList() {
		Iterator<Map.Entry<Integer, String>> iter = mSelectPathMap.entrySet()
				.iterator();
		mSelectPath.clear();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			mSelectPath.add(entry.getValue().toString());
		}
	}

	/**
	 * Stores the repeat rule in the helper, where submitMeeting reads it, and updates the label.
	 */
	private void set_loop(MeetingDetail.Loop loop, String text) {

		MeetingCreatNewActUtil.setLoop(loop);
		mAq.id(R.id.meeting_repeat_tv).text(text);

	}


	private String[] nameStr;
	/**
	 * Edit-mode flag for the member grid; getView reads it to show or hide delete icons.
	 */
	private boolean SHOW_DELETE_ICON;
	public joinMemberAdapter memberAdapter;
	private MyGridView gridview;
	/**
	 * Names shown in the grid, kept at the same positions as joinPeople.
	 */
	private ArrayList<String> mJoinNameList = new ArrayList<String>();
	private View.OnClickListener mDeleteMemberListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag holds the position, and removing that position from both lists keeps them
			// aligned. Edit mode ends when the list becomes empty.
			int selected_member = (Integer) v.getTag();
			mJoinNameList.remove(selected_member);
			joinPeople.remove(selected_member);
			if (mJoinNameList.size() <= 0) {
				SHOW_DELETE_ICON = false;
			}
			if (memberAdapter != null) {
				notifyDataSetChanged();
			}
		}
	};

	private AdapterView.OnItemLongClickListener mClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> av, View v,
				int position, long id) {
			// A long press toggles edit mode. Entering it shows each visible child's delete icon,
			// tags it with its index i, and attaches the delete listener; leaving it hides the
			// icons.
			SHOW_DELETE_ICON = !SHOW_DELETE_ICON;
			if (SHOW_DELETE_ICON) {
				Toast.makeText(getActivity(), "再次长按,退出编辑模式",
						Toast.LENGTH_SHORT).show();
				for (int i = 0; i < mJoinNameList.size(); i++) {
					View child = av.getChildAt(i);
					if (child != null) {
						ImageView iv = (ImageView) child
								.findViewById(R.id.iv_delete_name);
						iv.setVisibility(View.VISIBLE);
						iv.setTag(i);
						iv.setOnClickListener(mDeleteMemberListener);
					}
				}
			} else {
				for (int i = 0; i < mJoinNameList.size(); i++) {
					View child = av.getChildAt(i);
					if (child != null) {
						ImageView iv = (ImageView) child
								.findViewById(R.id.iv_delete_name);
						iv.setVisibility(View.GONE);
					}
				}
			}
			return true;
		}
	};
	private ArrayList<LinearLayout> NameView = new ArrayList<LinearLayout>();
	class ViewHolder {
		TextView name;
		ImageView delete;
	}

	/**
	 * Grid adapter over mJoinNameList. getView reuses rows through ViewHolder, and sets icon
	 * visibility but no click listener, which the long-press handler adds.
	 */
	class joinMemberAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mJoinNameList.size();
		}

		@Override
		public String getItem(int position) {
			return mJoinNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),
						R.layout.join_meeting_member_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.join_tv);
				holder.delete = (ImageView) convertView
						.findViewById(R.id.iv_delete_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(getItem(position));
			if (SHOW_DELETE_ICON) {
				holder.delete.setVisibility(View.VISIBLE);
			} else {
				holder.delete.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Splits on single spaces and replaces the list; both branches end with the same contents. The
	 * first call creates the adapter with 4 columns, and every call sets the long-press listener.
	 */
	public void setNameString(String names) {
		LogUtils.erroLog("names:", names);
		nameStr = names.split(" ");
		if (mJoinNameList.size() > 0) {
			mJoinNameList.clear();
			for (int i = 0; i < nameStr.length; i++) {
				mJoinNameList.add(nameStr[i]);
			}
		} else
			for (int i = 0; i < nameStr.length; i++) {
				mJoinNameList.add(nameStr[i]);
			}
		if (memberAdapter != null) {
			memberAdapter.notifyDataSetChanged();
		} else {
			memberAdapter = new joinMemberAdapter();
			gridview.setNumColumns(4);
			gridview.setAdapter(memberAdapter);
		}
		gridview.setOnItemLongClickListener(mClickListener);
	}

	/**
	 * Callers must make sure memberAdapter is non-null first.
	 */
	private void notifyDataSetChanged() {
		memberAdapter.notifyDataSetChanged();
	}

	public void HideDeleteIcon(boolean is_hide) {
		// The flag takes the given value as it is, so passing true shows the delete icons.
		SHOW_DELETE_ICON = is_hide;
		if (memberAdapter != null) {
			notifyDataSetChanged();
		}
	}

}
