/*
 * Edits one field of an email account, chosen by the "index" extra (0 address, 1 password, 2
 * account name, 3 sender name) and prefilled from "content". initTitle sets the title and the save
 * button, and initView sets the hint and, for the password, an eye icon that toggles masking.
 * Saving rejects empty input; an address must also pass Utils.isEmail, and when is_other is set it
 * is first sent to the server to fetch port settings. Every accepted save returns the text as
 * "content" with RESULT_OK, and a server lookup adds a "portList" extra.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱账号基本设置
 */
public class EmailAccountDetailBasicSetActivity extends BaseActivity2
{
    /**
     * A missing extra means the address field; a value outside 0 to 3 gets no title or hint and is
     * saved as plain text.
     */
    int index = 0;
    String content;
    EditText email_account_detail_basic_set_et;
    ImageView email_account_detail_basic_set_iv;
    /**
     * Defaults to true, so the eye icon shows unless the caller passes false; it is only read for
     * index 1.
     */
    boolean is_show_psw; // 是否显示小眼睛
    /**
     * Each successful port lookup appends one map keyed "smtp" and, when the server sent them,
     * "pop3" and "imap"; the whole list is returned as the "portList" extra.
     */
    ArrayList<Map<String, PortBean>> portList = new ArrayList<Map<String, PortBean>>(); // 账号域名端口集合
    /**
     * Defaults to true, so an address save goes through the server port lookup unless the caller
     * passes false.
     */
    boolean is_other; // 是否是其他邮箱

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.email_account_detail_basic_set);
        index = getIntent().getIntExtra("index", 0);
        content = getIntent().getStringExtra("content");
        is_show_psw = getIntent().getBooleanExtra("is_show_psw", true);
        is_other = getIntent().getBooleanExtra("is_other", true);
        System.out.println("index:" + index);
        initTitle();
        // initTitle runs after index is read because it picks the title text from it.
        initView();
    }

    private void initView()
    {
        email_account_detail_basic_set_iv = (ImageView) findViewById(R.id.email_account_detail_basic_set_iv);
        email_account_detail_basic_set_et = (EditText) findViewById(R.id.email_account_detail_basic_set_et);
        // Prefill is skipped when Utils.StringIsNull reports the content as empty.
        if (!Utils.StringIsNull(content))
        {
            email_account_detail_basic_set_et.setText(content);
        }
        if (index == 0) // 邮箱地址
        {
            email_account_detail_basic_set_et.setHint("输入邮箱地址");
            // Only the password field uses the eye icon; every other handled index hides it.
            email_account_detail_basic_set_iv.setVisibility(View.GONE);
        }
        else if (index == 1) // 邮箱密码
        {
            email_account_detail_basic_set_et.setHint("请输入邮箱密码");
            // Starts masked; the eye toggle below flips between this type and the visible-password
            // type.
            email_account_detail_basic_set_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            if (is_show_psw)
            {
                email_account_detail_basic_set_iv.setVisibility(View.VISIBLE);
            }
            else
            {
                email_account_detail_basic_set_iv.setVisibility(View.GONE);
            }
            email_account_detail_basic_set_iv.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // The revealed state is TYPE_CLASS_TEXT with the visible-password variation,
                    // and this equality check matches only that exact value.
                    if (email_account_detail_basic_set_et.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD))
                    {
                        // The field starts with the masked type, so the first tap takes the else
                        // branch and reveals the text with the password_show image; the next tap
                        // masks it again with show_pwd.
                        email_account_detail_basic_set_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        email_account_detail_basic_set_iv.setImageResource(R.drawable.show_pwd);
                    }
                    else
                    {
                        email_account_detail_basic_set_iv.setImageResource(R.drawable.password_show);
                        email_account_detail_basic_set_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    }
                }
            });
        }
        else if (index == 2) // 帐号名称
        {
            email_account_detail_basic_set_et.setHint("请设置帐号名称");
            email_account_detail_basic_set_iv.setVisibility(View.GONE);
        }
        else if (index == 3) // 发件名称
        {
            email_account_detail_basic_set_et.setHint("请设置发件名称");
            email_account_detail_basic_set_iv.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the token and the typed address encrypted to WEIYOU_ACCOUNT_PORT and, on code 0,
     * converts each protocol block into a PortBean with Gson before returning the result to the
     * caller.
     */
    protected void getPortByEmailFromServer()
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("email", email_account_detail_basic_set_et.getText().toString());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.WEIYOU_ACCOUNT_PORT;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>()
        {
            @Override public void callback(String url, String result, AjaxStatus state)
            {
                if (result != null)
                {
                    System.out.println(HttpAddress.WEIYOU_ACCOUNT_PORT + ":" + result);
                    JSONObject jsonObj;
                    try
                    {
                        jsonObj = new JSONObject(result);
                        if (jsonObj.getInt("code") != 0)
                        {
                            // A nonzero code shows the server message and keeps the screen open so
                            // the address can be edited.
                            ShowServiceMessage.Show(EmailAccountDetailBasicSetActivity.this, jsonObj.getInt("code") + "");
                        }
                        else
                        {
                            // smtp is required: if data or smtp is missing, getJSONObject throws
                            // and the catch below leaves the screen open with nothing returned.
                            JSONObject dataObj = jsonObj.getJSONObject("data");
                            JSONObject smtpJsonObject = dataObj.getJSONObject("smtp");
                            Gson gson = new Gson();
                            PortBean portBean = gson.fromJson(smtpJsonObject.toString(), PortBean.class);
                            Map<String, PortBean> map = new HashMap<String, PortBean>();
                            map.put("smtp", portBean);

                            // pop3 and imap are optional and are added only when the data has
                            // them as keys.
                            if (dataObj.has("pop3"))
                            {
                                JSONObject pop3JsonObject = dataObj.getJSONObject("pop3");
                                PortBean pop3portBean = gson.fromJson(pop3JsonObject.toString(), PortBean.class);
                                map.put("pop3", pop3portBean);
                            }
                            if (dataObj.has("imap"))
                            {
                                JSONObject imapJsonObject = dataObj.getJSONObject("imap");
                                PortBean imapportBean = gson.fromJson(imapJsonObject.toString(), PortBean.class);
                                map.put("imap", imapportBean);
                            }
                            portList.add(map);
                            Intent intent = new Intent();
                            intent.putExtra("content", email_account_detail_basic_set_et.getText().toString());
                            // The list travels as a Serializable extra, returned beside the same
                            // address text as "content".
                            intent.putExtra("portList", portList);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                    catch (JSONException e)
                    {
                        // Malformed JSON only hides the progress dialog; the user stays on this
                        // screen with no message.
                        ProgressDialogUtils.hideProgress();
                        e.printStackTrace();
                    }
                }
                // Hides the progress dialog for every outcome, including a null result.
                ProgressDialogUtils.hideProgress();
            }

        });
    }

    @SuppressLint("NewApi")
    private void initTitle()
    {
        super.initDefaultTitle();
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(R.drawable.pub_back);
        btn_title_left_txt.setVisibility(View.GONE);
        btn_title_left.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        // Uses the same index mapping as initView, so titles and hints have to be kept in step
        // when a field is added.
        if (index == 0)
        {
            txt_title.setText("邮箱地址");
        }
        else if (index == 1)
        {
            txt_title.setText("邮箱密码");
        }
        else if (index == 2)
        {
            txt_title.setText("帐号名称");
        }
        else if (index == 3)
        {
            txt_title.setText("发件名称");
        }
        iv_title_ver_line_right.setVisibility(View.GONE);
        // The right button becomes the save action, labelled through its text view with its
        // background removed.
        btn_title_right.setVisibility(View.VISIBLE);
        btn_title_right_txt.setVisibility(View.VISIBLE);
        btn_title_right_txt.setText("保存");
        btn_title_right.setBackground(null);
        btn_title_right.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // Empty input is refused with a toast and nothing is returned.
                if (Utils.StringIsNull(email_account_detail_basic_set_et.getText().toString()))
                {
                    Toast.makeText(getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (index == 0)
                    {
                        // Address saves need Utils.isEmail to pass; a bad format keeps the screen
                        // open.
                        if (!Utils.isEmail(email_account_detail_basic_set_et.getText().toString()))
                        {
                            Toast.makeText(getApplicationContext(), "请输入正确邮箱格式", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (is_other)
                            {
                                // The result is returned later by the lookup's callback, not here.
                                getPortByEmailFromServer();
                            }
                            else
                            {
                                Intent intent = new Intent();
                                intent.putExtra("content", email_account_detail_basic_set_et.getText().toString());
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                    else
                    {
                        // Indexes other than 0 return the raw text, including the password, with
                        // no further check.
                        Intent intent = new Intent();
                        intent.putExtra("content", email_account_detail_basic_set_et.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
        
    }

}
