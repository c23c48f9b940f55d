/*
 * Lets the user write a comment on a course and submit it. setupViews reads the course id and the
 * id of the member being replied to from the launching intent. Tapping the right title button
 * sends the text with the token, course id and target member id to the reply address. On
 * completion it shows a success toast, broadcasts a list refresh action and closes. Empty text is
 * rejected with a toast, and nothing is sent.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.BaseActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

import java.util.HashMap;

import org.json.JSONObject;

public class CourseEditActivity extends BaseActivity {
	private Intent intent;
	private String course_id;
	/**
	 * Starts as "0", but setupViews overwrites it with the intent extra, which is null when the
	 * extra is absent.
	 */
	private String member_id="0";


	@Bind(R.id.edit_reply)EditText edit_reply;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_learn_edit);
	}
	@Override
	public void setupViews() {
		setTitleContent(R.drawable.ic_back, R.drawable.icon_confirm_white,"评论", false);
		intent=getIntent();
		course_id=intent.getStringExtra("id");
		member_id=intent.getStringExtra("member_id");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.leftlayout:
				finish();
				break;
			case  R.id.rightlayout:
				String reply=edit_reply.getText().toString();
				// Empty input shows a prompt and leaves the switch without sending a request.
				if(TextUtils.isEmpty(reply)){
					ToastUtils.showShort(mContext,"请输入评论内容");
					break;
				}
				submitReply(reply);
				break;
			default:
				break;
		}
	}
	/**
	 * Builds the request from the course_id and member_id fields set in setupViews, so setupViews
	 * has to run first. A progress dialog is shown before the request starts.
	 */
	private void submitReply(String reply) {
		final HashMap<String, Object> params = new HashMap<>();
		params.put("token", Login_util.getInstance().getToken(mContext));
		params.put("course_id", course_id);
		params.put("content",reply);
		params.put("to_member_id", member_id);
		ProgressBar_util.startProgressDialog(mContext);
		getData(new CallBack<JSONObject>() {
			@Override
			public void onComplete(boolean isSuccess, JSONObject jsonObject) {
				ToastUtils.showShort(mContext,"评论成功");
				sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.learn_online.fragments.intent.action.ACTION_REFRESH_LIST_MYDEVICELIST"));
				finish();
			}
			@Override
			public void onError(VolleyError error) {
			}
		}, HttpAddress.LEARNING_REPLYDO,params);
	}
}
