/*
 * Lets the user pick a destination folder for one mail and asks the server to move it there.
 * onCreate reads the mail id, account and current folder code from the intent. initView builds a
 * fixed folder list and pre-checks the current folder. The title bar's confirm button reads the
 * checked folder and calls moveEmail only when it differs from the current one. On a server code
 * of 0 the screen returns RESULT_OK with no extras and closes.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.email2.adapter.EmailMoveAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailMoveActivity extends BaseActivity {
	ListView email_move_list;
	EmailMoveAdapter adapter;
	ArrayList<EmailMoveBean> data = new ArrayList<EmailMoveBean>();
	int index = 0;
	String micromail_id = "";

	String tab = "";
	String account_id = "";
	String move_index = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.email_move_list);
		super.onCreate(savedInstanceState);
		// These extras must be read before initView so the current folder can be pre-checked; a
		// missing tab stays null and no row matches it.
		tab = getIntent().getStringExtra("tab");
		account_id = getIntent().getStringExtra("account_id");
		micromail_id = getIntent().getStringExtra("micromail_id");
		initTitle();
		initView();

	}

	private void initView() {
		email_move_list = (ListView) findViewById(R.id.email_move_list);
		initData();
		// Matching is by folder code string: with tab "1" the second row is checked and index
		// becomes 1; with no match index stays 0 but no row is checked.
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getTab().equals(tab)) {
				this.index = i;
				data.get(i).setChecked(true);
				break;
			}
		}
		adapter = new EmailMoveAdapter(data, this, index);
		adapter.setOP(true);
		email_move_list.setAdapter(adapter);

	}

	/**
	 * Sends the current folder as tab and the chosen folder code as to. Only code 0 counts as
	 * success; any other code goes to ShowServiceMessage and the screen stays open. A null body or
	 * unparsable JSON only prints a stack trace.
	 */
	protected void moveEmail() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("account_id", account_id);
		map.put("to", move_index + "");
		map.put("tab", tab + "");
		map.put("micromail_id", micromail_id);

		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = map;
		helperBean.url = HttpAddress.WEIYOU_MOVE;
		HttpHelpers.aqueryPostRequestEncrypt(this, helperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						if (result != null) {
							System.out.println(HttpAddress.WEIYOU_MOVE + ":"
									+ result);
							JSONObject js;
							try {
								js = new JSONObject(result);
								if (js.getInt("code") != 0) {
									ShowServiceMessage.Show(
											EmailMoveActivity.this,
											js.getInt("code") + "");
								} else {
									// 请求成功
									Toast.makeText(getApplicationContext(),
											"移动成功", Toast.LENGTH_SHORT).show();
									EmailMoveActivity.this.setResult(RESULT_OK);
									EmailMoveActivity.this.finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
	}

	/**
	 * Folder codes are fixed strings "0", "1" and "3", in display order; no row has code "2", so a
	 * mail opened with tab "2" starts with nothing checked.
	 */
	private void initData() {
		EmailMoveBean bean = new EmailMoveBean();
		bean.setName("收件箱");
		bean.setTab("0");
		data.add(bean);

		bean = new EmailMoveBean();
		bean.setName("已发送");
		bean.setTab("1");
		data.add(bean);

		bean = new EmailMoveBean();
		bean.setName("已删除");
		bean.setTab("3");
		data.add(bean);
	}

	private void initTitle() {
		setLeftButtonListener(R.drawable.icon_finish_white,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						EmailMoveActivity.this.finish();
					}
				});
		setTitle("移动邮件");
		setRightButtonListener(R.drawable.pic_ensure, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first checked row counts; if none is checked, move_index keeps its
				// previous value, initially empty, which the next test rejects.
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).isChecked()) {
						move_index = data.get(i).getTab();
						break;
					}
				}

				if (Utils.StringIsNull(move_index)) {
					Toast.makeText(getApplicationContext(), "请选择目标文件夹",
							Toast.LENGTH_SHORT).show();
				} else if (move_index.equals(tab)) {
					Toast.makeText(getApplicationContext(), "目标文件夹与当前相同",
							Toast.LENGTH_SHORT).show();
				} else {
					moveEmail();
				}
			}
		});
	}
}
