/*
 * Contact search screen whose sources and controls depend on the "seachtype" extra, which is
 * stored in addOrShowType. Type 0 loads members from the local database, using every member when a
 * SearchBean is supplied. Type 1 takes a list passed in by the caller, and type 3 looks up field
 * workers by the ids carried in a CalledInfo. In types 0, 1 and 3, typing runs filterData over
 * mListDate and gives the adapter a sorted copy of the matches. Type 2 sends the typed text to the
 * server when the right-hand button is tapped. It then merges local and server-completed members
 * into mListDate through mHandler, and sortLeterDate fills in each member's spelling fields before
 * the list is refreshed.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.callstation.CalledInfo;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeachContactActivity extends Activity {

	private ImageButton title_left;

	private TextView seach_tv;

	private ClearEditText cEditText;

	private CharacterParser characterParser;
	private PinyinComparatorMember pinyinComparator;

	private LinearLayout list_seach_result_layout;

	private ImageView list_seach_result_iv;

	private TextView list_seach_result_tv;

	private ListView micro_chat_memberlist;

	/**
	 * Source list that filterData scans. Types 0 and 1 replace it with the loaded list, while
	 * types 2 and 3 clear it and refill the same object.
	 */
	private ArrayList<Member_id_info> mListDate = new ArrayList<Member_id_info>();

	private ContactMyattentionAdapter mAdapter;

	/**
	 * 0 本地成员 1 外部联系人列表 2 获取网络数据 3 外勤人员
	 */
	private int addOrShowType;

	private AQuery mAq;

	private LinearLayout erro_layout;

	private LinearLayout list_layout;

	private SearchBean searchBean;

	/**
	 * Passed to the adapter. It stays "seach" unless a SearchBean supplies its own searchMark.
	 */
	private String seachTypeMark = "seach";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_serch_layout);
		// initWidget must run first because initListener attaches handlers to seach_tv and
		// title_left, which are only looked up here.
		initWidget();
		initListener();
	}

	/**
	 * Reads the extras, picks the adapter constructor, then configures hints, labels and text
	 * listeners for the branch given by addOrShowType.
	 */
	private void initWidget() {
		mAq = new AQuery(this);

		addOrShowType = getIntent().getIntExtra(
				"seachtype", 0);
		searchBean = (SearchBean) getIntent().getSerializableExtra(
				"searchBean");
		erro_layout = (LinearLayout) findViewById(R.id.erro_layout);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparatorMember();

		cEditText = (ClearEditText) findViewById(R.id.filter_edit);
		list_seach_result_layout = (LinearLayout) findViewById(R.id.list_seach_result_layout);

		list_seach_result_iv = (ImageView) findViewById(R.id.list_seach_result_iv);
		list_seach_result_tv = (TextView) findViewById(R.id.list_seach_result_tv);

		seach_tv = (TextView) findViewById(R.id.seach_tv);

		title_left = (ImageButton) findViewById(R.id.title_left);

		micro_chat_memberlist = (ListView) findViewById(R.id.micro_chat_memberlist);

		// With a SearchBean the adapter also receives the bean and its mark. Without one, it gets
		// the plain "seach" mark.
		if (searchBean != null) {
			cEditText.setHint("输入姓名，搜索TA的工作报告");
			
			seachTypeMark = searchBean.searchMark;
			
			mAdapter = new ContactMyattentionAdapter(this, mListDate,
					addOrShowType, 0,seachTypeMark,searchBean);

			
		} else {
			cEditText.setHint(getResources().getString(R.string.phone_email_name));
			
			seachTypeMark = "seach";
			
			mAdapter = new ContactMyattentionAdapter(this, mListDate,
					addOrShowType, 0,seachTypeMark);
		}
		
		micro_chat_memberlist.setAdapter(mAdapter);
		
		if (addOrShowType == 0) {
			
			if(searchBean != null)
			{
				cEditText.setHint("输入姓名，搜索工作报告");
				list_seach_result_tv.setText("公司同事搜索");

				try {
					// If the load throws DbException, mListDate keeps its initial empty list, so
					// filtering finds nothing.
					mListDate = (ArrayList<Member_id_info>) IMDbHelper.loadMembersAll();
				} catch (DbException e) {
					e.printStackTrace();
				}	
			}
			else
			{
				cEditText.setHint(getString(R.string.phone_email_name));
				list_seach_result_tv.setText(R.string.on_seach_local);
				
				try {
					mListDate = (ArrayList<Member_id_info>) IMDbHelper.loadMembers();
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			
			// The text watcher is attached only when the load returned a list. Otherwise typing
			// changes nothing on screen.
			if (mListDate != null) {
				list_seach_result_iv
						.setImageResource(R.drawable.contact_seach_phone_img);
				title_left.setVisibility(View.GONE);
				mAq.id(R.id.filter_layout).margin(15, 0, 0, 0);
				seach_tv.setText(getString(R.string.cancel));
			
				// Filtering runs on every edit, including deleting the last character. That case
				// shows the result placeholder again.
				cEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						filterData(s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});
			
			}
		} else if (addOrShowType == 1) {

			try {
				// The list comes entirely from the caller. It is not reloaded or changed here
				// before filtering.
				mListDate = (ArrayList<Member_id_info>) getIntent()
						.getSerializableExtra(
								"externalList");
			} catch (Exception er) {
				er.printStackTrace();
			}

			cEditText.setHint(getString(R.string.phone_name));
			list_seach_result_tv.setText(R.string.on_seach_contactphone);

			// Returning false leaves each key event on the field to normal handling. The event is
			// only logged.
			cEditText.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					Log.d("onKey:", v + ",keyCode:" + keyCode + ",event:"
							+ event);
					return false;
				}
			});
			list_seach_result_iv
					.setImageResource(R.drawable.contact_seach_phone_img);
			title_left.setVisibility(View.GONE);
			mAq.id(R.id.filter_layout).margin(15, 0, 0, 0);
			seach_tv.setText(getString(R.string.cancel));

			// Unlike type 0, filtering waits for afterTextChanged and trims first. Input of only
			// spaces hides the error view and leaves the last results on screen.
			cEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (!TextUtils.isEmpty(cEditText.getText().toString()
							.trim()))
						filterData(s.toString());
					else
						erro_layout.setVisibility(View.GONE);
				}
			});

		} else if (addOrShowType == 2) {
			// Type 2 gets no text watcher. Searching happens only when seach_tv is tapped, through
			// loadByNetwork.
			cEditText.setHint(getString(R.string.phone_name));
		}else if(addOrShowType ==3){
			// Each id in outworkerList is looked up in the local database. An id whose lookup
			// throws DbException is skipped, and the remaining ids are still processed.
			CalledInfo calledInfo = (CalledInfo)getIntent().getSerializableExtra("calledInfo");

			List<Member_id_info> memberIdInfoList = new ArrayList<Member_id_info>();
			if(calledInfo!=null){
				for(int i=0;i<calledInfo.outworkerList.size();i++){
					try {
						Member_id_info memberIdInfo = IMDbHelper.loadMemberById(calledInfo.outworkerList.get(i));
						memberIdInfoList.add(memberIdInfo);
					} catch (DbException e) {
						e.printStackTrace();
					}

				}
			}

			// Refills the same list object that was handed to the adapter's constructor, then
			// tells the adapter to redraw.
			mListDate.clear();
			mListDate.addAll(memberIdInfoList);
			mAdapter.notifyDataSetChanged();

			cEditText.setHint(getString(R.string.phone_name));
			list_seach_result_tv.setVisibility(View.GONE);
			list_seach_result_iv.setVisibility(View.GONE);
			title_left.setVisibility(View.GONE);
			mAq.id(R.id.filter_layout).margin(15, 0, 0, 0);
			seach_tv.setText(getString(R.string.cancel));

			cEditText.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Clearing the field hides the error view. Any other input, digits included,
					// is filtered.
					if (!TextUtils.isEmpty(cEditText.getText().toString()))
						filterData(s.toString());
					else
						erro_layout.setVisibility(View.GONE);
				}
			});

		}else {
			cEditText.setHint(getString(R.string.phone_name));
		}

	}

	private void initListener() {
		seach_tv.setOnClickListener(onclick);
		title_left.setOnClickListener(onclick);
	}

	/**
	 * seach_tv is labelled cancel in types 0, 1 and 3 and closes the screen, but in type 2 it
	 * starts the network search. For any other type it does nothing. Type 3 finishes without
	 * setResult, so the caller receives the default RESULT_CANCELED.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == seach_tv) {
				if (addOrShowType == 0) {

					setResult(RESULT_OK);
					finish();

				} else if (addOrShowType == 1) {
					setResult(RESULT_OK);
					finish();
				} else if (addOrShowType == 2) {

					loadByNetwork();
				} else if(addOrShowType == 3){
					finish();
				}
			} else if (v == title_left) {
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	/**
	 * 通过网络进行电话模糊查询
	 */
	private void loadByNetwork() {

		// Only a completely empty field is rejected. Text made only of spaces is still sent as the
		// mobile parameter.
		String mobiles = cEditText.getText().toString();

		if (mobiles != null && !mobiles.equals("")) {
			ProgressDialogUtils.showProgress("正在搜索...", false,
					SeachContactActivity.this);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			params.put("mobile", mobiles);
			LogUtils.erroLog("mobiles", mobiles.toString() + ",");
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.UPLOAD_CONTACTS;
			httpHelperBean.isParse = true;

			// Posts the token and the typed text through the encrypted request helper to
			// UPLOAD_CONTACTS. The reply arrives in the callback below.
			HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
					new AjaxCallback<String>() {
						@Override
						public void callback(String url, String result,
								AjaxStatus status) {
							super.callback(url, result, status);
							// The progress dialog is hidden before the status check, so it closes
							// on both success and failure.
							ProgressDialogUtils.hideProgress();
							LogUtils.erroLog("external_json", result + ",");
							if (status.getCode() != 200) {

								Toast.makeText(SeachContactActivity.this,
										R.string.error_connect, Toast.LENGTH_LONG)
										.show();

							} else {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(result);

									// A response code of 0 means matches were returned. Any other
									// code shows a no-such-user toast and logs the code.
									if (jsonObject.getInt("code") == 0) {

										// Previous results are cleared before the new matches are
										// merged.
										mListDate.clear();
										list_seach_result_layout.setVisibility(View.GONE);
										String jsonMatchmember = jsonObject.getJSONObject(
												"data").getString("match_member");
										List<Member_id_info> contacts = Member_id_info
												.json2List(jsonMatchmember);

										// 本地库中没有的成员交给服务端补全
										JSONArray jsonArray=new JSONArray();
										Member_id_info member_id_info=null;
										int indexI=0;
										// Each match is looked up locally by member id and company
										// id. A local hit is added to mListDate as is. A miss,
										// including a lookup that throws, is queued in jsonArray
										// as a {company_id, member_id} pair for the server to
										// complete.
										for (Member_id_info newContact : contacts) {
											member_id_info=null;

											try {

												member_id_info=IMDbHelper.loadMemberById(""+newContact.getMember_id(),""+newContact.getCompany_id());
											}catch (Exception e){
												e.printStackTrace();
											}
											if(member_id_info!=null)
											{
												mListDate.add(member_id_info);
											}else
											{
												JSONObject job=new JSONObject();
												try {
													job.put("company_id",newContact.getCompany_id());
													job.put("member_id",newContact.getMember_id());
													jsonArray.put(job);
													indexI++;
												}catch (JSONException e)
												{
													e.printStackTrace();
												}
											}
										}

										// If every match was found locally, the list is finished
										// at once. Otherwise completion is asynchronous, and
										// sortLeterDate runs later in mHandler after the server's
										// members are appended.
										if(jsonArray==null||jsonArray.length()==0) {

											sortLeterDate();

										}else{
										   SmallTaklUtil.getInstance(BaseApplication.getInstance()).getDataEmployeeSe(jsonArray,mHandler);
										}


									} else {
										Toast.makeText(SeachContactActivity.this,
												"无此用户", Toast.LENGTH_SHORT).show();
										LogUtils.erroLog("code",
												jsonObject.getString("code") + ",");
									}

								} catch (Exception e) {
									// A malformed body or a missing key lands here and is reported
									// as a connection error, just like a non-200 status.
									e.printStackTrace();
									Toast.makeText(SeachContactActivity.this,
											R.string.error_connect, Toast.LENGTH_LONG)
											.show();
								}
							}
						}
					});
		} else {
			Toast.makeText(SeachContactActivity.this, "搜索条件不能为空",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Created with the default constructor during activity construction, so messages are handled
	 * on the main thread, where the views can be updated.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 0:
					// Message 0 carries the completed members under "out_company_memberinfo". They
					// are appended to the local matches. A null or empty list adds nothing.
					ArrayList<Member_id_info> seachDataList= (ArrayList<Member_id_info>) msg.getData().getSerializable("out_company_memberinfo");
					if(mListDate!=null) {
						if(seachDataList!=null&&seachDataList.size()>0) {
							mListDate.addAll(seachDataList);
						}
						// Runs even when the server returned nothing, so the local matches still
						// get their spell fields and the list is refreshed.
						sortLeterDate();
					}

					break;

			}
		}
	};
	
	/**
	 * Does not reorder mListDate. For each member it sets the first spell and full spell from the
	 * name, then sets the sort letter from the first character of the full spell. For example, a
	 * full spell of "ZHANGSAN" gives "Z", while an empty spell becomes " " and gives "#". An
	 * exception for one member is swallowed, and the loop moves on to the next member.
	 */
	private void sortLeterDate(){
		
		
		if (mListDate != null&&mListDate.size()>0) {
			list_seach_result_layout.setVisibility(View.GONE);
			
			for (Member_id_info newContact : mListDate) {
				
				try{
					
					newContact.setFirstSpell(GB2Alpha.getInstance().String2Alpha(newContact.getMember_name()).toUpperCase());
					newContact.setFullSpell(characterParser.getSelling(newContact.getMember_name()).toUpperCase());
					 
					 String pinyin = newContact.getFullSpell();
					 
					 if(pinyin == null||pinyin.equals(""))
					 { 
						 pinyin = " "; 
					 }
					 
					 String sortString = pinyin.substring(0, 1).toUpperCase();
					 if (sortString.matches("[A-Z]")) { 
						 newContact.setSortLetters(sortString.toUpperCase()); }
					 else {
						 newContact.setSortLetters("#"); 
					 }
					 
				}catch(Exception e){
					
				}
				
			}
			mAdapter.notifyDataSetChanged();

		}else{
			
			// An empty or null list shows the placeholder in place of results.
			list_seach_result_layout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获取手机中通讯录联系人数据
	 */
	private void loadData() {

		// Sends the phone numbers returned by UploadContactTask.getPhoneNum. Unlike loadByNetwork,
		// it reads the member list straight from "data" rather than from data.match_member.
		String mobiles = UploadContactTask.getPhoneNum(this);

		if (mobiles != null) {

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			params.put("mobile", mobiles);
			LogUtils.erroLog("mobiles", mobiles.toString() + ",");
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.UPLOAD_CONTACTS;
			httpHelperBean.isParse = true;

			HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
					new AjaxCallback<String>() {
						@Override
						public void callback(String url, String result,
								AjaxStatus status) {
							super.callback(url, result, status);
							LogUtils.erroLog("external_json", result + ",");
							if (status.getCode() != 200) {

								Toast.makeText(SeachContactActivity.this,
										R.string.error_connect, Toast.LENGTH_SHORT)
										.show();

							} else {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(result);

									if (jsonObject.getInt("code") == 0) {
										// Sort letters are computed the same way as in
										// sortLeterDate, but with no guard for an empty full
										// spell. Any exception here abandons the whole response,
										// and mListDate is left unchanged.
										list_seach_result_layout.setVisibility(View.GONE);
										List<Member_id_info> contacts = Member_id_info
												.json2List(jsonObject
														.getString("data"));

										for (Member_id_info newContact : contacts) {
											newContact
													.setFirstSpell(GB2Alpha
															.getInstance()
															.String2Alpha(
																	newContact
																			.getMember_name())
															.toUpperCase());
											newContact
													.setFullSpell(characterParser
															.getSelling(
																	newContact
																			.getMember_name())
															.toUpperCase());

											String sortString = newContact
													.getFullSpell()
													.substring(0, 1)
													.toUpperCase();

											if (sortString.matches("[A-Z]")) {
												newContact
														.setSortLetters(sortString
																.toUpperCase());
											} else {
												newContact
														.setSortLetters("#");
											}

										}

										mListDate.clear();

										mListDate.addAll(contacts);

										mAdapter.notifyDataSetChanged();

									} else {
										Toast.makeText(SeachContactActivity.this,
												"无此用户",
												Toast.LENGTH_SHORT).show();
										LogUtils.erroLog("code",
												jsonObject.getString("code") + ",");
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
		}

	}

	/**
	 * 按姓名、拼音、首字母、电话或邮箱过滤列表
	 */
	private void filterData(String filterStr) {
		List<Member_id_info> filterDateList = new ArrayList<Member_id_info>();

		// An empty query shows the placeholder and passes an empty list to the adapter.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList.clear();
			list_seach_result_layout.setVisibility(View.VISIBLE);
		} else {
			list_seach_result_layout.setVisibility(View.GONE);
			filterDateList.clear();
			// Spellings are recomputed for every member on each call, and each sort letter is
			// written back onto the shared member objects.
			for (Member_id_info sortModel : mListDate) {

				String phones = sortModel.getMobile();
				String emails = sortModel.getEmail();

				String name = sortModel.getMember_name();
				String fillSpell = characterParser.getSelling(name)
						.toUpperCase();

				String firstSpell = GB2Alpha.getInstance()
						.String2Alpha(name).toUpperCase();

				if (fillSpell == null || fillSpell.equals("")) {
					fillSpell = " ";
				}

				String sortString = fillSpell.substring(0, 1).toUpperCase();
				if (sortString.matches("[A-Z]")) {
					sortModel.setSortLetters(sortString.toUpperCase());
				} else {
					sortModel.setSortLetters("#");
				}

				// A member matches if the name contains the query as typed, the full spell or
				// first spell starts with the upper-cased query, or the mobile or email starts
				// with the query as typed. For example, with a full spell of "ZHANGSAN", the query
				// "zh" matches because it is upper-cased to "ZH" first.
				if (name.indexOf(filterStr.toString()) != -1
						|| fillSpell.startsWith(filterStr.toUpperCase())
						|| firstSpell.startsWith(filterStr.toUpperCase())
						|| phones.startsWith(filterStr)
						|| emails.startsWith(filterStr)) {

					filterDateList.add(sortModel);
				}
			}
		}

		// The error view appears only when nothing matched and the field is not empty.
		if (filterDateList.size() > 0) {
			erro_layout.setVisibility(View.GONE);

		} else {
			if (TextUtils.isEmpty(cEditText.getText().toString()))
				erro_layout.setVisibility(View.GONE);
			else{
				erro_layout.setVisibility(View.VISIBLE);

			}
		}

		// Sorts only the filtered copy, and mListDate keeps its order. "#" comes first, letters
		// follow alphabetically, and "@" comes last. For example, the letters B, #, A sort to #,
		// A, B. Members with equal letters keep their scan order because Collections.sort is
		// stable.
		Collections.sort(filterDateList, new Comparator<Member_id_info>() {

			@Override
			public int compare(Member_id_info o1, Member_id_info o2) {
				if (o1.getSortLetters().equals(o2.getSortLetters())) {
					return 0;
				} else if (o1.getSortLetters().equals("@")
						|| o2.getSortLetters().equals("#")) {
					return 1;
				} else if (o1.getSortLetters().equals("#")
						|| o2.getSortLetters().equals("@")) {
					return -1;
				} else {
					return o1.getSortLetters().compareTo(o2.getSortLetters());
				}
			}
		});

		mAdapter.updateListView(filterDateList);

	}

}
