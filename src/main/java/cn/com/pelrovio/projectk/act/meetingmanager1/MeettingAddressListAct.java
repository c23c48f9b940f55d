/*
 * Lets the user pick a meeting room from a list or type an address, then returns meeting_room_id
 * and meeting_address to the caller with result code 104. Rooms first show from the list cached in
 * SharedPreferences on an earlier visit. The server's answer then replaces them and is also
 * written to that cache. The row click handler, the text watcher and the adapter share room_list,
 * sb and is_clicked, and is_clicked is rebuilt with one entry per room_list name whenever the
 * names change. Tapping a row sets the text and the room id, while any edit resets the id to 0, so
 * a typed address returns id 0.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议地址列表页面
 */
public class MeettingAddressListAct extends BaseActivity {
	ListView listV;
	RoomListAdapter mAdapter;
	EditText edt_roomaddress;
	LinearLayout nodata_layout;
	AQuery mAq;
	/**
	 * Holds all room names run together without separators, and is used only for the text
	 * watcher's contains test.
	 */
	StringBuilder sb;
	JSONArray jsonArrays = new JSONArray();//存放json数组
	List<MeettingAddressListBean> listDatas = new ArrayList<MeettingAddressListBean>();//解析json数组
	private int remainingWordNum;//字数
	/**
	 * Holds one selection flag per room_list entry, which the adapter reads to mark rows.
	 */
	private boolean[] is_clicked;
	private ArrayList<String> room_list = new ArrayList<String>();
	MeettingAddressListBean addressBean = new MeettingAddressListBean();
	/*** 会议室编号*/
	private int mMeeting_Room_Id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.meetingmanager_creatnew_type);
		super.onCreate(savedInstanceState);
		setTitle(R.string.meeting_participation__address);
		mAq = new AQuery(getActivity());//初始化aq
		listV = (ListView)findViewById(R.id.lstv_list);
		nodata_layout = (LinearLayout)findViewById(R.id.nodata_layout);
		edt_roomaddress = (EditText)findViewById(R.id.edt_roomaddress);
		// 从缓存中获取值
		SharedPreferences SHPF = getSharedPreferences("meettingPramsCake", MODE_PRIVATE);
		// Cached rooms let the list show before the network answers; a cache that fails to parse
		// as a JSON array leaves listDatas empty.
		if(SHPF.getString("addressKey", null)!= null){
			try {//转换为数组
				jsonArrays = new JSONArray ( SHPF.getString("addressKey", null));
				Gson gson = new Gson();
				listDatas = gson.fromJson(jsonArrays.toString(), new TypeToken<List<MeettingAddressListBean>>(){}.getType());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		sb = new StringBuilder();
		if (listDatas!=null) {
			//遍历listDatas,取出httpbeans.room_name中的内容给listV列表
			for (MeettingAddressListBean bean : listDatas) {
				// Rows with an empty name are left out, so a row position can differ from its
				// index in listDatas.
				if (!bean.room_name.equals("")) {
					room_list.add(bean.room_name);
					sb.append(bean.room_name);//字符缓冲区
				}
			}
			//按会议室数量创建选中状态数组
			is_clicked = new boolean[room_list.size()];
		}
		//自定义适配器（会议室图标，会议室名字）
		mAdapter = new RoomListAdapter(getActivity(), room_list,is_clicked);
		//放置到展示列表
		listV.setAdapter(mAdapter);
		//监听列表点击事件
		listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				for (int i = 0; i < room_list.size(); i++) {
					is_clicked[i] = (i == position);
				}
				// setText also fires the text watcher, which reflags the matching rows and resets the id.
				edt_roomaddress.setText(room_list.get(position));
				// The id comes from the listDatas entry behind the tapped row. It stays 0 until a row
				// is tapped, and editing the text afterwards resets it to 0.
				int k = -1;
				for (MeettingAddressListBean bean : listDatas) {
					// k counts only rooms with a name, the same way room_list was built, so it
					// lines up with position: names A, empty, B give rows A and B, and tapping row
					// 1 reaches B at k 1.
					if (!bean.room_name.equals("") && ++k == position) {
						mMeeting_Room_Id = bean.meeting_room_id;
						break;
					}
				}
				LogUtils.erroLog("mMeeting_Room_Id",""+mMeeting_Room_Id);
				mAdapter.notifyDataSetChanged();
			}
		});
		
		//确定按钮,点击事件
		mAq.id(R.id.bt_ensure).clicked(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Unlike the right button, this returns the text even when it is empty.
				String roomStr = mAq.id(R.id.edt_roomaddress).getText().toString();//取得输入框内容
				Intent intent= new Intent();
				// 封装地址参数、会议室id
				intent.putExtra("meeting_room_id", mMeeting_Room_Id);
				intent.putExtra("meeting_address", roomStr);//传递到相应页面

				// Uses the same result code 104 and the same extras as the right button.
				setResult(104, intent);
				finish();
			}
		});
		setLeftButtonListener(R.drawable.notice_back, new View.OnClickListener() {	//返回点击事件
			@Override
			public void onClick(View v) {
				// Closing without setResult leaves the caller with the default cancelled result.
				InputMethodUtils.closeInputMethod(MeettingAddressListAct.this);
				finish();
			}
		});
		//发表按钮
		setRightButtonListener(R.drawable.notice_submit_send,new View.OnClickListener() {//右键按钮
			@Override
			public void onClick(View v) {
				String roomStr = edt_roomaddress.getText().toString();
				// Empty text is refused with a hint, and the screen stays open.
				if (roomStr.equals("")) {
						Toast.makeText(MeettingAddressListAct.this.getActivity(),R.string.input_meeting_address_or_select_meetroom,Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent();
					if (addressBean == null) {
						addressBean = new MeettingAddressListBean();
						addressBean.room_name = edt_roomaddress.getText().toString();
						addressBean.meeting_room_id = 0;
					}
					// The id is that of the last tapped row, or 0 if the text was typed or edited
					// after the tap.
					intent.putExtra("meeting_room_id", mMeeting_Room_Id);
					if (!TextUtils.isEmpty(roomStr)) {
						intent.putExtra("meeting_address", roomStr);
					}
					setResult(104, intent);

					finish();

				}
			}
		});
		//文本监听器
		edt_roomaddress.addTextChangedListener(textWatcher);
		getListDatas();
	}
	//TextWatcher是一个接口，用于及时获取EditText中的值
		private TextWatcher textWatcher = new TextWatcher() {
			private int wordNum;
			private int limit = 1000;
			int match_item = 0;
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s/* 将要修改的字段 */, int start/*
				 * 第一个被修改的字节的索引
				 */, int count/* 将要被删除的字节数 */, int after/*
				 * 将要添加的字段的个数
				 */) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit, including the one made by a row tap, drops the room id; the tap
				// handler sets it again after setText.
				mMeeting_Room_Id = 0;
				if (room_list != null) {//有room_list
					// Text that is not in sb clears every flag, while contained text flags each
					// exact name match and clears the others.
					if (!sb.toString().contains(edt_roomaddress.getText().toString())) {
						for (int i = 0; i < room_list.size(); i++) {
							is_clicked[i] = false;
						}
					} else {
						// Text can pass the contains test without naming a room: with rooms Room1
						// and Hall, sb is Room1Hall, so m1H passes but equals no name, and every
						// flag is cleared here too.
						String address = edt_roomaddress.getText().toString();
						for (int i = 0; i < room_list.size(); i++) {
							if (room_list.get(i).equals(address)) {
								match_item = i;
								is_clicked[match_item] = true;
							} else {
								is_clicked[i] = false;
							}
						}
					}
					mAdapter.notifyDataSetChanged();//提示，放置数据发生变化
				}
				// Counts a Chinese character as 2 and any other character as 1, so two Chinese
				// characters and one letter give 5.
				wordNum = 0;
				for (int i = 0; i < s.length(); i++) {
					char ch = s.charAt(i);
					if (Basic_Util.isChinese(ch)) {
						wordNum += 2;
					} else {
						wordNum++;
					}
				}
				// Halving gives whole words, so 5 becomes 2, leaving 498 of the 500 allowed.
				int current_word_num = wordNum / 2;
				remainingWordNum = (limit / 2) - current_word_num;// 剩余字数

				if (remainingWordNum < 0) {
				}
				if (remainingWordNum < 11) {
				}

			}

		};
		private void getListDatas() {
			// Requests the room list with only the login token, source and version.
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(getActivity()));
			params.put("source", HttpAddress.source);
			params.put("version", HttpAddress.version);
			HttpHelperBean helperBean = new HttpHelperBean();
			helperBean.params = params;
			helperBean.url = HttpAddress.MEETING_ROOM_LIST;
			
			HttpHelpers.aqueryPostRequestEncrypt(this, helperBean,new AjaxCallback<String>() {
				@Override
				public void callback(String url, String str, AjaxStatus status) {
					if (str == null) {
						// A null body means the request failed, and any cached rows stay on
						// screen.
						Toast.makeText(getActivity(), R.string.network_request_failed_later_try_again,Toast.LENGTH_SHORT).show();
						
					} else {
						String s = str.replace("\ufeff", "");
						try {
							JSONObject jobjet = new JSONObject(s);
							int code = jobjet.getInt("code");
							if (code == 0) {
								jsonArrays = jobjet.getJSONArray("data");
								// An empty data array shows the no-data view and leaves both the
								// cache and any cached rows as they were.
								if (jsonArrays != null && jsonArrays.length() <= 0) {
									nodata_layout.setVisibility(View.VISIBLE);

								} else {
									nodata_layout.setVisibility(View.GONE);	
									//把取得的值存入缓存，第二次进来直接用缓存里的值
									SharedPreferences SHPF = getSharedPreferences("meettingPramsCake", MODE_PRIVATE);
									SharedPreferences.Editor editor = SHPF.edit();
									editor.putString("addressKey", jsonArrays.toString());
									// commit writes the preferences at once on this thread, so the
									// next visit reads this list.
									editor.commit();
									
									Gson gson = new Gson();
									listDatas = gson.fromJson(jsonArrays.toString(), new TypeToken<List<MeettingAddressListBean>>(){}.getType());
									if(listDatas != null){
										// the rows, and the names that the text watcher matches, are the rooms just answered, not those of the cache
										room_list.clear();
										sb.setLength(0);
										for (MeettingAddressListBean bean : listDatas) {
											if (!bean.room_name.equals("")) {
												room_list.add(bean.room_name);
												sb.append(bean.room_name);
											}
										}
										// A new array and a new adapter are needed because the old
										// adapter holds a reference to the previous is_clicked
										// array, sized for the old names.
										is_clicked = new boolean[room_list.size()];
										mAdapter = new RoomListAdapter(getActivity(), room_list, is_clicked);
										listV.setAdapter(mAdapter);
									}
								}
							} else {
								// A nonzero code is handed as text to ShowServiceMessage, and the
								// list is left unchanged.
								ShowServiceMessage.Show(getActivity(),jobjet.getString("code"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}


}
