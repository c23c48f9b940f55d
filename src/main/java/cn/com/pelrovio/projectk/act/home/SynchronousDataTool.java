/*
 * Synchronizes the signed-in user's contact data with the server and stores it in the local
 * database. requestData loads the stored update times and wipes local members, departments and
 * messages when the clean key or IM driver changed. It then posts the member/department, group,
 * top-contact and, under some settings, friend and attention requests onto a background
 * HandlerThread. The member/department and group responses are counted; mHandler calls returnSync
 * once both have answered, and returnSync parses the held JSON strings and saves them. Only when
 * every section saves does it advance the stored times and signal loginHandler; failures go
 * through isErro2Login.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import cn.com.pelrovio.projectk.AppConfig;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.bean.ContactsTopBean;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.AttentionBean;
import cn.com.pelrovio.projectk.domain.DbUpdate;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Friend;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.GroupMember;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.Position;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.pelrovio.projectk.util.Utils;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.im.init.ImInitUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录数据同步工具类
 */
public class SynchronousDataTool {

	/**
	 * Lazily created shared instance; every caller shares its counters, flags and payload fields.
	 */
	private static SynchronousDataTool instant;
	/**
	 * Counted requests of the current run: the member/department task and the group task each add
	 * one, so a full run reaches 2.
	 */
	private int countNum = 0;// 论询次数
	/**
	 * Counted answers: each successful member/department or group callback adds one, and mHandler
	 * compares it with countNum.
	 */
	private int countNumBack = 0;// 论询回来次数
	/**
	 * This and the two fields below hold the server "now" value of the member/department, friend
	 * and group responses; returnSync copies a value into mDbUpdate only when it is non-zero and
	 * every section saved.
	 */
	private long departNow = 0;
	private long friendsNow = 0;
	private long groupNow = 0;
	/**
	 * Last-update times of this run, loaded in requestData, sent as request parameters and saved
	 * back by returnSync.
	 */
	private DbUpdate mDbUpdate;

	/**
	 * Raw JSON payloads held until returnSync parses them; the member, department and group
	 * strings are replaced by their responses before returnSync can run, while requestData clears
	 * only the friend and attention results.
	 */
	private String allDepartmemts;
	private String allMembers;
	private List<AttentionBean> attentionss;
	private String friendStrings;
	private String groupes;
	private String groupMemberes;
	/**
	 * Receives Login_util.LOGING_IM after a complete save, and what 2 from isErro2Login on
	 * failures.
	 */
	Handler loginHandler;
	/**
	 * Background thread on which the request tasks of requestData run.
	 */
	private HandlerThread mThread;
	/**
	 * Application context, reassigned on every getInstance call and used by the posted tasks and
	 * isErro2Login.
	 */
	static Context context;

	/**
	 * mThreadHandler has no initializer, so on construction the check passes and the thread is
	 * started with its handler bound to that thread's looper.
	 */
	public SynchronousDataTool() {
		if (mThread == null || mThreadHandler == null) {
			mThread = new HandlerThread("");
			mThread.start();
			mThreadHandler = new Handler(mThread.getLooper());
		}
	}

	/**
	 * The lock on Basic_Util.class makes concurrent first calls build only one instance; the
	 * context is refreshed on every call, outside the lock.
	 */
	public static SynchronousDataTool getInstance() {
		synchronized (Basic_Util.class) {
			if (instant == null) {
				instant = new SynchronousDataTool();
			}
		}
		context = BaseApplication.getInstance();
		return instant;
	}

	/**
	 * Resets flags, counters and the friend and attention results so this run's returnSync cannot
	 * use values from an earlier run; everything else runs later on mMainHandler.
	 */
	public void requestData(Handler login_Handler) {
		loginHandler = login_Handler;
		departFlag = false;
		groupFlag = false;
		countNum = 0;
		countNumBack = 0;
		friendStrings = null;
		attentionss = null;
		friendsNow = 0;

		// Runs after requestData returns, on the looper of the thread that created the instance.
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// When nothing is stored yet a fresh DbUpdate is used instead.
					mDbUpdate = IMDbHelper.getMemberLastUpdateTime();
					if (mDbUpdate == null) {
						mDbUpdate = new DbUpdate();
					}
					// 成员清空配置值
					HttpAddress.keyClean = UserPreferenceUtil
							.getInstance().getCleanKey(context);
					// The two wipe steps have their own try, so a failure here still lets the
					// message check and the requests below run.
					try {
						String is_im_driver = UserPreferenceUtil.getInstance()
								.getCleanKeyImdriver(context);
						LogUtils.erroLog("HttpAddress.keyCleanValues------",
								HttpAddress.keyCleanValues
										+ "，"
										+ HttpAddress.keyClean);
						// 切换账号，清空历史成员和部门成员
						if (HttpAddress.keyCleanValues != HttpAddress.keyClean) {
							// A clean key differing from the configured one zeroes all four stored
							// times and deletes local members and departments, so the requests
							// below are sent with time 0.
							if (mDbUpdate != null) {
								mDbUpdate
										.setDepartment_last_update_time(Long
												.valueOf(0));
								mDbUpdate.setFriend_last_update_time(Long
										.valueOf(0));
								mDbUpdate.setGroup_last_update_time(Long
										.valueOf(0));
								mDbUpdate.setMember_last_update_time(Long
										.valueOf(0));
								IMDbHelper.saveOrUpdate(BaseApplication
										.getInstance().getMemberDbUtils(),
										mDbUpdate);
							}
							IMDbHelper.deleteData(IMDbHelper.getDbUtils(),
									Member_id_info.class);
							IMDbHelper.deleteData(IMDbHelper.getDbUtils(),
									Department.class);
						}
						// 切换时ＩＭ时不一样，就把消息删除了
						if (is_im_driver == null
								|| !is_im_driver
										.equals(GlobalVar.UserInfo.im_driver + "")
								|| HttpAddress.keyCleanValues != HttpAddress.keyClean) {
							// ＩＭ，成员清空配置值
							AppConfig.clearMessageUpdateTime(context);
							// Reached when the stored IM driver is missing or differs from the
							// current one, or the clean key differs; deleting messages and zeroing
							// the IM time makes the next block call initMessage.
							IMDbHelper.deleteData(IMDbHelper.getDbUtils(),
									ImMessage.class);
							IMDbHelper.deleteData(IMDbHelper.getDbUtils(),
									ImMessageItem.class);
							if (mDbUpdate != null)
								mDbUpdate.setIm_last_update_time(Long
										.valueOf(0));
							// 当前的网易或云通讯的保存至sp
							UserPreferenceUtil.getInstance()
									.writeCleanKeyImdriver(context,
											GlobalVar.UserInfo.im_driver);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						LogUtils.erroLog("getIm_last_update_time------1",
								mDbUpdate.getIm_last_update_time() + ",");
						// A zero IM time, on a first run or after the wipe above, fetches the
						// assistant messages once; stamping the current time and saving makes
						// later runs skip this.
						if (mDbUpdate.getIm_last_update_time() == 0) {
							initMessage(context);
							mDbUpdate.setIm_last_update_time(System
									.currentTimeMillis());
							// 保存离线记录更新时间
							IMDbHelper.saveOrUpdate(BaseApplication
									.getInstance().getMemberDbUtils(),
									mDbUpdate);
						}
						LogUtils.erroLog("getIm_last_update_time------2",
								mDbUpdate.getIm_last_update_time() + ",");
					} catch (Exception e) {
						e.printStackTrace();
					}

					// countNum is raised on the background thread just before each counted request
					// is sent; exceptions from the member/department request are swallowed here.
					mThreadHandler.post(new Runnable() {
						@Override
						public void run() {
							try {
								countNum += 1;
								getMembersAndDepartmentData(context, mDbUpdate);
							} catch (Exception e) {
							}
						}
					});

					// 获取群列表
					mThreadHandler.post(new Runnable() {
						@Override
						public void run() {
							countNum += 1;
							getGroup(context, mDbUpdate);
						}
					});

					// 获取置顶联系人
					mThreadHandler.post(new Runnable() {
						@Override
						public void run() {
							// Top contacts are not counted; their callback saves its own result.
							getTopMembers(context);
						}
					});

					// Friends and attentions are requested only when neither isXinFlag nor
					// isYunFlag is set, and are not counted, so returnSync uses whatever they have
					// stored once the member and group answers are in, or null if they have not
					// answered.
					if (!HttpAddress.isXinFlag && !HttpAddress.isYunFlag) {

						// 获取联系人
						mThreadHandler.post(new Runnable() {
							@Override
							public void run() {
								getFriends(context, mDbUpdate);
							}
						});
						// 获取关注
						mThreadHandler.post(new Runnable() {
							@Override
							public void run() {
								getAttention(context, mDbUpdate);
							}
						});

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Built without a looper argument, so it posts to the looper of the thread that creates the
	 * instance.
	 */
	Handler mMainHandler = new Handler();
	Handler mThreadHandler;

	/** 查看小助手 */
	private void initMessage(Context mContext) {
		// Under isXinFlag or one specific package name the setup is handed to
		// HttpHelpers.initMessage; otherwise the assistant list is requested here and each entry
		// is stored as a received message.
		if (HttpAddress.isXinFlag || "cn.com.fuxing.projectk.act".equals(mContext.getPackageName())) {
			HttpHelpers.initMessage();
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.GOUUSE_MISHU;
			httpHelperBean.isRequestError = false;
			HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean,
					new AjaxCallback<String>() {

						@Override
						public void callback(String url, String str,
								AjaxStatus status) {
							super.callback(url, str, status);
							try {
								// A missing body, a non-zero code or an empty data value returns
								// without storing anything.
								if (str == null) {
									return;
								} else {
									String resultstr = str;
									JSONObject jsonObject = new JSONObject(
											resultstr);
									if (jsonObject.getInt("code") == 0) {
										if (jsonObject.getString("data") == null
												|| "[]".equals(jsonObject
														.getString("data"))
												|| ""
														.equals(jsonObject
																.getString("data"))) {
											return;
										}
										JSONArray pm_threadsArray = jsonObject
												.getJSONArray("data");
										if (pm_threadsArray == null
												|| pm_threadsArray.length() == 0) {
											return;
										} else {
											for (int i = 0; i < pm_threadsArray
													.length(); i++) {
												JSONObject pmThread = pm_threadsArray
														.getJSONObject(i);
												ImMessage imMessage = new ImMessage();
												// message_id is kept twice, in other2 and as msgId.
												imMessage.setOther2(pmThread
														.getString("message_id"));
												int sendrId = pmThread
														.getInt("app_id");
												// app_id -999 gives sender "-1"; every other app id
												// gives sender "0", which the item check below
												// treats differently.
												if (-999 == sendrId) {
													imMessage.setSenderId("-1");
												} else {
													imMessage.setSenderId("0");
												}
												imMessage
														.setJsonData(pmThread
																.toString());
												imMessage
														.setDirection("receive");
												imMessage
														.setReceiveId(GlobalVar.UserInfo.member_id);
												imMessage.setAppId(sendrId);
												imMessage.setMsgType("txt");
												imMessage.setStatus("receive");
												// send_time is read as seconds; for example 1500
												// becomes 1500000 milliseconds.
												imMessage.setDateTime(1000L * pmThread
														.getLong("send_time"));
												imMessage.setIsRead(pmThread
														.getInt("status"));
												imMessage
														.setMsgId(pmThread.getString("message_id"));
												pmThread.optString("message");
												// The message field is itself a JSON string whose
												// content value becomes the text; if it is missing,
												// the exception reaches the outer catch and the
												// remaining entries are skipped.
												String msgContent = new JSONObject(
														pmThread.optString("message"))
														.getString("content");
												imMessage.setText(msgContent);
												IMDbHelper
														.saveDataAndBindId(
																BaseApplication
																		.getInstance()
																		.getMemberDbUtils(),
																imMessage);
												// Only the "yuntongxun" and "netease" drivers build
												// an item; any other driver leaves it null.
												ImMessageItem imMessageItem = null;
												if (GlobalVar.UserInfo.im_driver
														.equals("yuntongxun")) {
													imMessageItem = IMChattingHelper
															.handleMessageItem(
																	null,
																	imMessage);
												} else if (GlobalVar.UserInfo.im_driver
														.equals("netease")) {
													imMessageItem = ImInitUtils
															.handleMessageItem(
																	null,
																	imMessage);
												}
												// Items from sender "0" are saved only when
												// AppId.getClass finds a class for their toId; other
												// items are always saved, and if the check throws,
												// for instance on a non-numeric toId, the item is
												// saved anyway.
												try {
													if (imMessageItem
															.getSenderId()
															.equals("0")) {
														if (AppId.getClass(Integer
																.valueOf(imMessageItem
																		.getToId()))!=null) {
														IMDbHelper
																.saveImMessageItem(imMessageItem);
														}
													} else {
														IMDbHelper
																.saveImMessageItem(imMessageItem);
													}
												} catch (Exception e) {
													IMDbHelper
															.saveImMessageItem(imMessageItem);
												}
												ImInitUtils
														.notifyReceiver(imMessage);
											}
										}
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
		}
	}

	/**
	 * Set by the member/department and group callbacks on success; cleared by requestData and
	 * returnSync.
	 */
	private boolean departFlag;
	private boolean groupFlag;

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				LogUtils.erroLog("mHandler--------1", departFlag + "/"
						+ groupFlag + "/" + countNum + "/" + countNumBack);
				// Example: the two counted tasks make countNum 2; after the member answer
				// countNumBack is 1 and nothing happens, after the group answer both flags are
				// set, 2 equals 2 and returnSync runs.
				if (departFlag && groupFlag && (countNum == countNumBack)
						&& countNum > 1) {
					returnSync();
				}
				break;
			}
		}
	};

	/**
	 * 通讯录数据同步完成之后的操作，保存数据至本地，
	 */
	private void returnSync() {
		// Cleared first so another what 1 message in this run cannot start a second save.
		departFlag = false;
		groupFlag = false;
		countNum = 0;
		countNumBack = 0;

		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (allMembers != null && !"".equals(allMembers)
							&& !"[]".equals(allMembers)) {
						// The member section stays true, blocking the time advance, unless the
						// fastjson list has as many entries as an org.json array of the same
						// string; the members are saved even when the counts differ.
						membertFlags = true;
						List<Member_id_info> members = JSON.parseArray(
								allMembers, Member_id_info.class);
						JSONArray jsonObject_JSONArray = new JSONArray(
								allMembers);
						if (jsonObject_JSONArray != null
								&& jsonObject_JSONArray.length() > 0
								&& members != null) {
							IMDbHelper.saveOrUpdateAllMembers(BaseApplication
									.getInstance().getMemberDbUtils(), members);
							if (members.size() == jsonObject_JSONArray.length()) {
								membertFlags = false;
							}
						}
					} else {
						membertFlags = false;
					}
					if (allDepartmemts != null && !"".equals(allDepartmemts)
							&& !"[]".equals(allDepartmemts)) {
						// A department payload that parses to an empty or null list keeps this
						// flag true.
						departFlags = true;
						List<Department> departments = Department
								.json2List(allDepartmemts);
						if (departments != null && departments.size() != 0) {
							IMDbHelper.saveOrUpdateAllDepartment(
									BaseApplication.getInstance()
											.getMemberDbUtils(), departments);
							departFlags = false;
						}
					} else {
						departFlags = false;
					}
					// Under isXinFlag friend and attention data are not saved here and do not
					// block the time advance.
					if (HttpAddress.isXinFlag) {
						friendFlags = false;
						attentionsFlags = false;
					} else {

						if (friendStrings != null && !"".equals(friendStrings)
								&& !"[]".equals(friendStrings)) {
							friendFlags = true;
							List<Friend> friends = Friend.json2List(friendStrings);
							if (friends != null && friends.size() != 0) {
								// The whole friend table is replaced: old rows are deleted before
								// the new list is saved.
								IMDbHelper.deleteData(BaseApplication
										.getInstance().getMemberDbUtils(),
										Friend.class);
								IMDbHelper.saveOrUpdateAll(BaseApplication
										.getInstance().getMemberDbUtils(),
										friends);
								friendFlags = false;
							}
						} else {
							friendFlags = false;
						}
						// Replaces the attention table with the list from getAttention, which has
						// usually already saved the same list itself.
						if (attentionss != null && attentionss.size() != 0) {
							attentionsFlags = true;
							IMDbHelper.deleteData(BaseApplication
									.getInstance().getMemberDbUtils(),
									AttentionBean.class);
							IMDbHelper.saveOrUpdateAll(BaseApplication
									.getInstance().getMemberDbUtils(),
									attentionss);
							attentionsFlags = false;
						} else {
							attentionsFlags = false;
						}
					}
					LogUtils.erroLog("flags-----in1", membertFlags + "/"
							+ departFlags + "/" + friendFlags + "/"
							+ attentionsFlags + "/" + groupsFlags + "/"
							+ groupmemberFlags);

					if (groupes != null && !"".equals(groupes)
							&& !"[]".equals(groupes)) {
						LogUtils.infoLog("groupes---", "" + groupes);
						groupsFlags = true;
						List<Group> groups = Group.json2List(groupes);
						if (groups != null && groups.size() != 0) {
							IMDbHelper.deleteData(IMDbHelper.getDbUtils(),
									Group.class);
							// For the netease driver each group's im_group_id is passed through
							// ImInitUtils.repeatImgroupid and the groups are saved one at a time.
							if (GlobalVar.UserInfo.im_driver != null
									&& GlobalVar.UserInfo.im_driver
											.equals("netease")) {
								for (Group g : groups) {

									g.setIm_group_id(ImInitUtils
											.repeatImgroupid("" + g.getIm_group_id()));
									IMDbHelper.saveOrUpdate(BaseApplication
											.getInstance().getMemberDbUtils(),
											g);
								}
							} else {
								IMDbHelper.saveOrUpdateAll(BaseApplication
										.getInstance().getMemberDbUtils(),
										groups);
							}
							groupsFlags = false;
						}
					} else {
						groupsFlags = false;
					}

					if (groupMemberes != null && !"".equals(groupMemberes)
							&& !"[]".equals(groupMemberes)) {
						LogUtils.infoLog("groupMemberes---", "" + groupMemberes);
						groupmemberFlags = true;
						List<GroupMember> groupMembers = GroupMember
								.json2List(groupMemberes);
						if (groupMembers != null && groupMembers.size() != 0) {
							// A group member is inserted only when loadGroupMember finds no row
							// with the same member, company and group id; existing rows stay
							// unchanged and nothing is deleted first.
							for (GroupMember groupMember : groupMembers) {
								if (null == IMDbHelper
										.loadGroupMember(groupMember.getMember_id()
												+ "",
												groupMember.getCompany_id()
														+ "", groupMember
														.getGroup_id() + "")) {
									IMDbHelper.saveData(BaseApplication
											.getInstance().getMemberDbUtils(),
											groupMember);
								}
							}
							groupmemberFlags = false;
						}
					} else {
						groupmemberFlags = false;
					}

					LogUtils.erroLog(
							"flags-----1",
							membertFlags + "/" + departFlags + "/"
									+ friendFlags + "/" + attentionsFlags + "/"
									+ groupsFlags + "/" + groupmemberFlags);
					// Sync times advance only when every section is now false, meaning it was
					// empty or fully saved. If any non-empty payload parsed to nothing, the times
					// stay as they were, so the next run asks for the same range again, and
					// loginHandler gets no Login_util.LOGING_IM.
					if (!membertFlags && !departFlags && !friendFlags
							&& !attentionsFlags && !groupsFlags
							&& !groupmemberFlags) {
						// One response carries members and departments, so departNow sets both
						// times; a zero value keeps the stored time.
						if (departNow != 0) {
							mDbUpdate.setDepartment_last_update_time(departNow);
							mDbUpdate.setMember_last_update_time(departNow);
						}
						if (groupNow != 0) {
							mDbUpdate.setGroup_last_update_time(groupNow);
						}
						if (friendsNow != 0) {
							mDbUpdate.setFriend_last_update_time(friendsNow);
						}
						IMDbHelper.saveOrUpdate(BaseApplication.getInstance()
								.getMemberDbUtils(), mDbUpdate);
						// After the save, keyCleanValues is written as the clean key and keyClean
						// is reloaded from preferences; requestData compares the two on the next
						// run.
						if (loginHandler != null)
							loginHandler.sendEmptyMessage(Login_util.LOGING_IM);
						// 成员清空配置值
						UserPreferenceUtil.getInstance().writeCleanKey(
								context, HttpAddress.keyCleanValues);
						HttpAddress.keyClean = UserPreferenceUtil.getInstance()
								.getCleanKey(context);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse or save failure reports -1, so loginHandler gets what 2.
					isErro2Login(-1, "returnSync");
				}

			}
		});
	}

	/** 获取职位信息 */
	public void getPosition(Context context) {
		// Not called by requestData here; it needs HTTP 200 and code 0, and an empty all_posts
		// leaves the Position table as it is.
		HashMap<String, Object> params = new HashMap<String, Object>();
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GET_POSTS_ALL;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						super.callback(url, result, status);

						int code = status.getCode();
						try {
							if (code != 200 || result == null) {
								return;
							} else {
								JSONObject jsonObject = new JSONObject(result);
								if (jsonObject.getInt("code") == 0) {
									JSONObject jsonObject_data = jsonObject
											.getJSONObject("data");
									JSONObject all_posts = jsonObject_data
											.getJSONObject("all_posts");
									if (all_posts == null
											|| all_posts.length() < 1) {
										return;
									}
									IMDbHelper
											.deleteData(BaseApplication
													.getInstance()
													.getMemberDbUtils(),
													Position.class);
									// Each key of all_posts becomes a position_id, and its value,
									// as a string, the positions text.
									Iterator iterator = all_posts.keys();
									while (iterator.hasNext()) {
										Position position = new Position();
										position.position_id = ""
												+ iterator.next();
										position.positions = ""
												+ all_posts
														.get(position.position_id);
										IMDbHelper.saveOrUpdate(BaseApplication
												.getInstance()
												.getMemberDbUtils(), position);
									}

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 获取通讯录最终要的联系人
	 */
	public void getTopMembers(Context context) {
		// The callback reads httpHelperBean.errorCode and jsonObjectDate instead of object_str; a
		// non-empty list replaces the stored top contacts, while an empty or failed reply keeps
		// them.
		HashMap<String, Object> params = new HashMap<String, Object>();
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CONTACT_GET_TOPCONTACT;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object_str,
							AjaxStatus status) {
						try {
							if (httpHelperBean.errorCode == 0) {
								List<ContactsTopBean> list = JSON.parseArray(
										httpHelperBean.jsonObjectDate,
										ContactsTopBean.class);
								if (list != null && list.size() > 0) {
									IMDbHelper
											.deleteData(
													IMDbHelper.getDbUtils(),
													ContactsTopBean.class);
									IMDbHelper.saveOrUpdateAllContactsTop(
											IMDbHelper.getDbUtils(), list);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 通讯录，获取成员和部门数据
	 * 
	 * @param context
	 * @param mDbUpdate
	 * @throws DbException
	 */
	public void getMembersAndDepartmentData(Context context,
			DbUpdate mDbUpdate) throws DbException {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Both times default to 0 when mDbUpdate is null.
		params.put(
				"need_filed",
				"member_id,account,company_id,avatar,member_name,name_quanpin,name_initial,nickname,sex,department_name,department_id,position_name,email,mobile,phone,superior_id,details,exp,score,background_images,im_channe,last_update_time,status,qq,weixin,weibo,birthday,access_control");
		params.put("member_last_update_time", String
				.valueOf(mDbUpdate == null ? 0 : mDbUpdate
						.getMember_last_update_time()));
		params.put("department_last_update_time", String
				.valueOf((mDbUpdate == null ? 0 : mDbUpdate
						.getDepartment_last_update_time())));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GET_MEMBER_AND_DEPARTMENT;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object,
							AjaxStatus status) {
						super.callback(url, object, status);
						JSONObject jsonObject;
						// Only a successful answer sets departFlag, raises countNumBack and sends
						// what 1; every failure path reports through isErro2Login with a tag
						// naming the step, so returnSync does not run this time.
						if (object != null) {
							try {
								jsonObject = new JSONObject(object);
								// The body is parsed first, so an unparseable body goes to the
								// catch; the error code itself comes from httpHelperBean.
								if (httpHelperBean.errorCode != 0) {
									isErro2Login(
											httpHelperBean.errorCode,
											httpHelperBean.errorCode + ","
													+ "member");
								} else {
									JSONObject jsonObject_data = jsonObject
											.getJSONObject("data");
									String allMember = jsonObject_data
											.getString("all_member");
									String allDepartmemt = jsonObject_data
											.getString("all_department");
									long now = jsonObject_data.getLong("now");
									allMembers = allMember;
									allDepartmemts = allDepartmemt;
									departNow = now;
									departFlag = true;
									countNumBack += 1;
									mHandler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
								isErro2Login(-1, "member" + "1");
							}
						} else {
							isErro2Login(-1, "," + "member" + "2");
						}
					}
				});
	}

	/**
	 * 通讯录获取好友列表
	 * 
	 * @param context
	 * @param mDbUpdate
	 */
	public void getFriends(Context context, DbUpdate mDbUpdate) {
		try {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// With a null mDbUpdate this puts an Integer 0, otherwise the friend time as a string.
			params.put(
					"last_update_time",
					mDbUpdate == null ? 0 : String.valueOf(mDbUpdate
							.getFriend_last_update_time()));

			params.put("version", Utils.getAppVersionName());

			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.GET_FRIEND;
			HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
					new AjaxCallback<String>() {

						@Override
						public void callback(String url, String object,
								AjaxStatus status) {
							super.callback(url, object, status);
							JSONObject jsonObject;
							// On code 0 sets friendsNow and friendStrings; failures report
							// nothing, so returnSync sees no friend data and friendsNow stays 0,
							// keeping the stored friend time.
							if (object != null) {
								try {
									jsonObject = new JSONObject(object);
									if (jsonObject.getInt("code") == 0) {
										JSONObject jsonObject_data = jsonObject
												.getJSONObject("data");
										long now = jsonObject_data
												.getLong("now");
										friendsNow = now;
										String friendString = jsonObject_data
												.getString("my_friend_list");
										friendStrings = friendString;
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通讯录获取关注列表
	 * 
	 * @param context
	 * @param mDbUpdate
	 */
	public void getAttention(Context context, DbUpdate mDbUpdate) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// type 1 with the current member id selects the list.
		params.put("type", "1");
		params.put("member_id", GlobalVar.UserInfo.member_id);

		params.put("version", Utils.getAppVersionName());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CONTACT_FANS;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String object,
							AjaxStatus status) {
						super.callback(url, object, status);
						JSONObject jsonObject;
						if (object != null) {
							try {
								jsonObject = new JSONObject(object);
								if (jsonObject.getInt("code") == 0) {
									String attentionString = jsonObject
											.getString("data");
									// An empty reply returns before attentionss is set, leaving
									// the null from requestData.
									if (attentionString == null
											|| "".equals(attentionString)
											|| "[]".equals(attentionString)) {
										return;
									}
									List<AttentionBean> attentions = AttentionBean
											.json2List(attentionString);
									attentionss = attentions;
									if (attentions == null
											|| attentions.size() == 0)
										return;
									// A non-empty list is saved at once as well as kept in
									// attentionss for returnSync.
									IMDbHelper.deleteData(BaseApplication
											.getInstance().getMemberDbUtils(),
											AttentionBean.class);
									IMDbHelper.saveOrUpdateAll(BaseApplication
											.getInstance().getMemberDbUtils(),
											attentions);

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	/**
	 * 通讯录获取群列表
	 * 
	 * @param context
	 * @param mDbUpdate
	 */
	public void getGroup(Context context, DbUpdate mDbUpdate) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The group time defaults to 0 when mDbUpdate is null.
		params.put("group_last_update_time", String
				.valueOf(mDbUpdate == null ? 0 : mDbUpdate
						.getGroup_last_update_time()));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GET_GROUP_DATA;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						super.callback(url, result, status);
						int code = status.getCode();
						JSONObject jsonObject;
						// Requires HTTP 200 and a body; a non-zero server code is passed on to
						// isErro2Login as it is.
						if (code == 200 && result != null) {
							try {
								jsonObject = new JSONObject(result);
								if (jsonObject.getInt("code") == 0) {
									JSONObject jsonObject_data = jsonObject
											.getJSONObject("data");
									long now = jsonObject_data.getLong("now");
									groupNow = now;

									String group = jsonObject_data
											.getString("group");
									String groupMember = jsonObject_data
											.getString("group_member");
									// Groups and group members stay raw strings until returnSync;
									// the flag, counter and message follow the same pattern as the
									// member callback.
									groupes = group;
									groupMemberes = groupMember;
									groupFlag = true;
									countNumBack += 1;
									mHandler.sendEmptyMessage(1);
								} else {
									isErro2Login(jsonObject.getInt("code"), "group");
								}
							} catch (Exception e) {
								e.printStackTrace();
								isErro2Login(-1, "group" + "1");
							}
						} else {
							isErro2Login(-1, "," + "group" + "2");
						}
					}
				});
	}

	private void isErro2Login(int code) {
		// Code 20026 hides the progress dialog and shows the server message for that code; any
		// other code sends what 2 when loginHandler is set.
		if (code == 20026) {
			ProgressDialogUtils.hideProgress();
			ShowServiceMessage.Show(context, "" + code);
		} else if (loginHandler != null)
			loginHandler.sendEmptyMessage(2);
	}

	private void isErro2Login(int code, String errorStr) {
		// Same 20026 handling; otherwise errorStr goes to HttpHelpers.writeBmobInfo under the
		// "synchronousDataTool" tag before what 2 is sent.
		if (code == 20026) {
			ProgressDialogUtils.hideProgress();
			ShowServiceMessage.Show(context, "" + code);
		} else {
			HttpHelpers.writeBmobInfo(context, errorStr, "synchronousDataTool");
			if (loginHandler != null)
				loginHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Per-section results of returnSync: each becomes true when its payload is non-empty and false
	 * once saved or when there is nothing to save; every path sets each one before the final
	 * check, where all must be false for the times to advance.
	 */
	boolean membertFlags = true;
	boolean departFlags = true;
	boolean friendFlags = true;
	boolean attentionsFlags = true;
	boolean groupsFlags = true;
	boolean groupmemberFlags = true;
}
