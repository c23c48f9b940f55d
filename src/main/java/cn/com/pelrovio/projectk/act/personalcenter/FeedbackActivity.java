/*
 * Screen where the user types feedback and sends it to the server. The submit button is wired in
 * initListener and calls submit. submit rejects blank input with a toast; otherwise it shows a
 * progress dialog that cannot be cancelled and posts the text through HttpHelpers' encrypted POST.
 * The response callback hides the dialog and, only when the status message is "0", confirms
 * success, closes the keyboard and leaves the screen. Both the back key and the bar's left button
 * leave through onBackPressed, so the horizontal slide-out animation is applied.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

public class FeedbackActivity extends FrameActivity {

    /**
     * Feedback text box, filled in by the binder, so it is null before binding and after unbind.
     */
    @Bind(R.id.edit_content)
    EditText mEditTest;

	@Override
	protected void onOptionsMenu1Click() {
	}

	@Override
	protected void initListener() {
        findViewById(R.id.txt_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
	}
	
	@Override
	protected void initData() {
	}

	@Override
	protected void initVariable() {
	}

	@Override
	protected void onOptionsMenu2Click() {
	}

	@Override
	protected int getActionBarLeft() {
		return R.drawable.ic_back;
	}

	@Override
	protected int getOptionsMenu1() {
		return 0;
	}

	@Override
	protected int getOptionsMenu2() {
		return 0;
	}

	@Override
	protected void setActionBarTitle(TextView mTxtTitle) {
		mTxtTitle.setText("建议反馈");
	}

	@Override
	protected int getContentView() {
		
		return R.layout.feedback_layout;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onActionBarLeftClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 ActivityTransitionUtils.slideHorizontalExit(this);
	}


	/**
	 * The emptiness test uses the trimmed text, so input made only of spaces counts as blank; the
	 * request itself sends the text as typed.
	 */
	private void submit(){
		String content= mEditTest.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		}else {
			ProgressDialogUtils.showProgress("提交中...", false, FeedbackActivity.this);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("content", "" + mEditTest.getText().toString());
			HttpHelperBean hhBean = new HttpHelperBean();
			hhBean.url = HttpAddress.ADVICE_FEEDBACK;
			hhBean.params = params;
			HttpHelpers.aqueryPostRequestEncrypt(this, hhBean, new AjaxCallback<String>() {
				@Override
				public void callback(String url, String object, AjaxStatus status) {
					super.callback(url, object, status);
	                // Runs for every response, so the dialog opened before the request is closed
	                // whatever the status message says.
	                ProgressDialogUtils.hideProgress();
                  
                   if (status.getMessage()!=null && status.getMessage().equals("0")) {
				
					Toast.makeText(FeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
					InputMethodUtils.closeInputMethod(FeedbackActivity.this);
					onBackPressed();
				   }
				}
			});
		}
	}
}
