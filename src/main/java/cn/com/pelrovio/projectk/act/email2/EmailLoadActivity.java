/*
 * Decides which mail screen to open and then finishes itself. onCreate requests the mail types
 * once. The callback stores the reply's "type" in the static `TYPES`, reads "open_bind" and
 * "show_tip", and calls `jumpToBindEntEmaiLActivity`, which picks the target from show_tip, the
 * stored bind flag and the intent's type. When a non-empty show_tip is present and no binding is
 * recorded, `BindEntEmailActivity` is opened for a result. A success result records the binding in
 * the "BIND_EMAIL" preferences and repeats the request, so the second pass goes on to the home
 * list.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailLoadActivity extends BaseActivity2 {
	/**
	 * Public static copy of the last "type" string from the server. It keeps "0" until a code 0
	 * reply has been read.
	 */
	public static String TYPES = "0";
	@Bind(R.id.email_home_title_right)
	ImageButton email_home_title_right;

	private Context mContext;
	private SharedPreferences mPref;
	/**
	 * Read from the "HAS_BIND_EMAIL" preference just before each routing decision; it is never
	 * cached across requests.
	 */
	private boolean isBindEmail;
	/**
	 * Kept on the activity, so if a later reply lacks "show_tip" the value from an earlier reply
	 * is still used.
	 */
	private String show_tip;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_load);
		ButterKnife.bind(this);

		type = getIntent().getIntExtra("type", 0);// 0或无数据默认情况
		
		// The right title button is always hidden on this screen.
		email_home_title_right.setVisibility(View.GONE);

		mContext = this;
		mPref = getSharedPreferences("BIND_EMAIL", MODE_PRIVATE);
		
		// Only makes sure the manager instance exists; this activity is not saved into it.
		ActivityManager2.getInstant2();
		getDataFromServer();
	}

	protected void getDataFromServer() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		// Always asks for the first page, with the standard page size.
		params.put("offset", 0);
		params.put("perpage", HttpAddress.PERPAGE);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GET_EMAIL_TYPE;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			// Belongs to this one callback, so it stays 0 when "open_bind" cannot be read and no
			// earlier value carries over.
			private int open_bind;

			@Override
			public void callback(String url, String object, AjaxStatus status) {
				if (object != null) {
					Log.i(HttpAddress.GET_EMAIL_TYPE, object);
					try {
						JSONObject jsonObject = new JSONObject(object);
						if (jsonObject.getInt("code") == 0) {
							
							String types = jsonObject.getString("type");
							TYPES = types;
							// Server type "1" routes with code 0 and any other type with code 1.
							// The code only changes the target when the intent's type is 2. For
							// example, type "1" opens the account list and "0" opens the
							// add-account chooser.
							if(types.equals("1")){
								try {
									open_bind = jsonObject.getInt("open_bind");
									Log.i("open_bind", open_bind + "");
									show_tip = jsonObject.getString("show_tip");
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// jumps even if the fields above could not be read
									jumpToBindEntEmaiLActivity(show_tip, open_bind,0);
								}
							}else{
								try {
									open_bind = jsonObject.getInt("open_bind");
									Log.i("open_bind", open_bind + "");
									show_tip = jsonObject.getString("show_tip");
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									jumpToBindEntEmaiLActivity(show_tip, open_bind,1);
								}
							}
						}else {
							Toast.makeText(EmailLoadActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(EmailLoadActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(EmailLoadActivity.this, "请求数据失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Checks run in order: a non-empty showtip comes first, then an intent type of 2, then
	 * everything else. Every branch except the bind screen finishes this activity, because the
	 * bind screen's result is needed here.
	 */
	private void jumpToBindEntEmaiLActivity(String showtip,int bind_code,int code) {
		Log.i("bind", "jumpToBindEntEmaiLActivity");
		Class clz = null;
		if (!TextUtils.isEmpty(showtip)) {
			isBindEmail = mPref.getBoolean("HAS_BIND_EMAIL", false);
			// 如果成功绑定过
			if (!isBindEmail) {
				Log.i("excute", "1");
				Intent intent = new Intent(mContext, BindEntEmailActivity.class);
				intent.putExtra("bind_code", bind_code);
				if (type != 0) {
					intent.putExtra("type", type);
				}
				// A binding is recorded only when the child returns result code BIND_SUCCESS_CODE. The request
				// code is not checked.
				startActivityForResult(intent, 12315);
				transition();
			} else {
				Log.i("excute", "2");
				clz = EmailHomeListActivity.class;
				Intent intent = new Intent(mContext, clz);
				intent.putExtra("bind_code", bind_code);
				if (type != 0) {
					intent.putExtra("type", type);
				}
				// An empty account id makes the home list leave account_id out of its request and
				// send "-1" on clicks.
				intent.putExtra("account_id", "");
				startActivity(intent);
				finish();
				transition();
			}
		} else if (type == 2) {
			if(code==0){//0 为有账号看账号列表
				clz = EmailChooseAccountListActivty.class;
			}else{
				clz = EmailAccountAddChooseActivity.class;
			}
			Intent intent = new Intent(mContext, clz);
			intent.putExtra("bind_code", bind_code);
			intent.putExtra("account_id", "");
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
			transition();
		} else {
			if(code==0){//0 为有账号看账号列表
				clz = EmailHomeListActivity.class;
			}else{
				clz = EmailHomeListActivity.class;
			}
			if (!TextUtils.isEmpty(showtip)) {
				isBindEmail = mPref.getBoolean("HAS_BIND_EMAIL", false);
				// 如果成功绑定过
				if (!isBindEmail) {
					Log.i("excute", "1");
					Intent intent = new Intent(mContext, BindEntEmailActivity.class);
					intent.putExtra("bind_code", bind_code);
					if (type != 0) {
						intent.putExtra("type", type);
					}
					startActivityForResult(intent, 12315);
					transition();
				} else {
					Log.i("excute", "2");
					Intent intent = new Intent(mContext, clz);
					intent.putExtra("bind_code", bind_code);
					if (type != 0) {
						intent.putExtra("type", type);
					}
					intent.putExtra("account_id", "");
					startActivity(intent);
					finish();
					transition();
				}
			} else {
				Intent intent = new Intent(mContext, clz);
				intent.putExtra("bind_code", bind_code);
				// With no show_tip, the home list gets "-1", which shows the menu popup there and
				// seeds the shared account list.
				intent.putExtra("account_id", "-1");
				if(type!=0){
					intent.putExtra("type", type);
				}
				startActivity(intent);
				finish();
				transition();
			}
		}
	}

	private void transition() {
		overridePendingTransition(-1, -1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Storing the flag before requesting again makes the next routing skip the bind screen and
		// open the home list with account "".
		if (resultCode == BindEntEmailActivity.BIND_SUCCESS_CODE) {
			mPref.edit().putBoolean("HAS_BIND_EMAIL", true).apply();
			getDataFromServer();
		}
	}

}
