/*
 * Shows a mail notice screen, with the text passed as "msg" in the launching Intent under a fixed
 * title. It offers two exits that report back through setResult: the back area gives
 * RESULT_CANCELED, and the view button gives RESULT_OK with extra "refresh" set to "1".
 * ButterKnife.bind fills the view fields, so it must run after setContentView and before
 * setListeners uses them.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

/**
 * 邮件提示界面
 */
public class EmailTipsActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.re_title_left)
    RelativeLayout re_title_left;
    @Bind(R.id.tv_msg)
    TextView tv_msg;
    @Bind(R.id.btn_view)
    Button btn_view;
    @Bind(R.id.title_right_icon)
    ImageView title_right_icon;
    @Bind(R.id.tv_title)
    TextView tv_title;
    String size = "";
    String msg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_tips_activity);
        ButterKnife.bind(this);
        setListeners();
        Intent intent = getIntent();
        msg = intent.getStringExtra("msg");
        size=intent.getStringExtra("size");
        // A missing or empty msg leaves the text the layout already gives tv_msg.
        if(!TextUtils.isEmpty(msg)){
            tv_msg.setText(msg);
        }
    }

    private void setListeners() {
        tv_title.setText("邮件详情");
        title_right_icon.setVisibility(View.GONE);
        re_title_left.setOnClickListener(this);
        btn_view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_title_left:
                // The caller tells the two exits apart by result code, and only the OK result
                // carries the refresh extra.
                this.setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_view:
                Intent intent =new Intent();
                intent.putExtra("refresh","1");
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
