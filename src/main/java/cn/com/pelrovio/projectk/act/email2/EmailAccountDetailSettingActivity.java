/*
 * Shows and edits the settings of one mail account. onCreate reads the account_id extra, and
 * getAccountDetail posts it and fills the rows through setValueToView. onClick opens child screens
 * or list dialogs, and their results land in onActivityResult. The fields index and server_index
 * record which row launched a child screen, so they are set before each startActivityForResult and
 * kept across recreation by onSaveInstanceState. The port-bean map and the current receive and
 * send beans carry server state from the load to the save, which the title's save button starts
 * through updateAccount.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EmailAccountDetailSettingActivity extends BaseActivity2 implements View.OnClickListener {
  int index = 0;// 0:邮箱地址；1：邮箱密码；2：邮箱账户名；3：邮箱账户发件人

  int server_index = 0;// 0:接收；1：发送
  /**
   * Labels for the server-type dialog: position 0 selects the pop3 entry of map, and any other
   * position selects imap.
   */
  String[] server_type = new String[] { "POP3", "IMAP" };
  /**
   * The labels are in the same order as the values 900, 1800, 3600 and 7200 that onClick and
   * setValueToView pair with them.
   */
  String[] automatic_receive = new String[] { "每隔15分钟", "每个30分钟", "每隔1小时", "每隔2小时" };

  RelativeLayout email_account_detail_set_email_addr_rl,
      email_account_detail_set_email_psw_rl, email_account_detail_set_email_account_name_rl,
      email_account_detail_set_email_account_send_name_rl,
      email_account_detail_set_server_type_rl, email_account_detail_set_receive_server_rl,
      email_account_detail_set_send_server_rl, email_account_detail_set_receive_frequency_rl;
  TextView email_account_detail_set_email_addr_tv, email_account_detail_set_email_psw_tv,
      email_account_detail_set_email_account_name_tv,
      email_account_detail_set_email_account_send_name_tv,
      email_account_detail_set_server_type_tv, email_account_detail_set_receive_server_tv,
      email_account_detail_set_send_server_tv, email_account_detail_set_receive_frequency_tv,
      email_account_detail_set_receive_frequency_info_tv;
  ImageView email_account_detail_set_automatic_receive_iv;// 是否自动接收邮件默认为true，

  /**
   * Mirrors the auto-receive switch. When it is true, updateAccount sends auto_mail 1 with the
   * interval; otherwise it sends 0 for both.
   */
  boolean auto_email = true;
  /**
   * Port beans keyed "smtp", "pop3" and "imap", parsed from the detail response or replaced by the
   * first map of the basic-set result.
   */
  Map<String, PortBean> map = new HashMap<>();
  PortBean current_receiver_portBean = new PortBean();// 当前接受端口
  PortBean current_send_portBean = new PortBean();// 当前发送端口

  /**
   * Holds the auto-receive interval itself, not a list position; for example, picking the third
   * dialog item stores 3600.
   */
  int automatic_receive_index = 900;
  
  /**
   * Filled by the ViewBinder when ButterKnife.bind runs; initTitle hides it for an existing
   * account.
   */
  @Bind(R.id.emaill_account_detail_setting_high_ll) LinearLayout emaill_account_detail_setting_high_ll;
  
  /**
   * Starts with only the account_id extra, then is replaced by the parsed data object once the
   * detail request returns code 0.
   */
  EmailHomeBean emailHomeBean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores which row opened a child screen, so that onActivityResult still routes the returned
    // value to the right field if the activity was recreated meanwhile.
    if (savedInstanceState != null) {
      index = savedInstanceState.getInt("index", 0);
      server_index = savedInstanceState.getInt("server_index", 0);
    }
    // Must come before setContentView, since window features cannot be requested after content has
    // been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.email_account_detail_setting);
    // Binding happens before initTitle, which reads the bound LinearLayout.
    ButterKnife.bind(this);
    emailHomeBean = new EmailHomeBean();
    // Both initTitle and getAccountDetail read this id, so it is set before either of them runs.
    emailHomeBean.setAccount_id(getIntent().getStringExtra("account_id"));
    initTitle();
    initView();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putInt("index", index);
    outState.putInt("server_index", server_index);
  }

  private void initView() {
    email_account_detail_set_email_addr_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_email_addr_rl);
    email_account_detail_set_email_psw_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_email_psw_rl);
    email_account_detail_set_email_account_name_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_email_account_name_rl);
    email_account_detail_set_email_account_send_name_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_email_account_send_name_rl);
    email_account_detail_set_server_type_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_server_type_rl);
    email_account_detail_set_receive_server_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_receive_server_rl);
    email_account_detail_set_send_server_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_send_server_rl);
    email_account_detail_set_receive_frequency_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_receive_frequency_rl);

    email_account_detail_set_email_addr_tv = (TextView) findViewById(R.id.email_account_detail_set_email_addr_tv);
    email_account_detail_set_email_psw_tv = (TextView) findViewById(R.id.email_account_detail_set_email_psw_tv);
    email_account_detail_set_email_account_name_tv = (TextView) findViewById(R.id.email_account_detail_set_email_account_name_tv);
    email_account_detail_set_email_account_send_name_tv = (TextView) findViewById(R.id.email_account_detail_set_email_account_send_name_tv);
    email_account_detail_set_server_type_tv = (TextView) findViewById(R.id.email_account_detail_set_server_type_tv);
    email_account_detail_set_receive_server_tv = (TextView) findViewById(R.id.email_account_detail_set_receive_server_tv);
    email_account_detail_set_send_server_tv = (TextView) findViewById(R.id.email_account_detail_set_send_server_tv);
    email_account_detail_set_receive_frequency_tv = (TextView) findViewById(R.id.email_account_detail_set_receive_frequency_tv);
    email_account_detail_set_receive_frequency_info_tv = (TextView) findViewById(R.id.email_account_detail_set_receive_frequency_info_tv);
    email_account_detail_set_automatic_receive_iv = (ImageView) findViewById(R.id.email_account_detail_set_automatic_receive_iv);

    email_account_detail_set_email_addr_rl.setOnClickListener(this);
    email_account_detail_set_email_psw_rl.setOnClickListener(this);
    email_account_detail_set_email_account_name_rl.setOnClickListener(this);
    email_account_detail_set_email_account_send_name_rl.setOnClickListener(this);
    email_account_detail_set_server_type_rl.setOnClickListener(this);
    email_account_detail_set_receive_server_rl.setOnClickListener(this);
    email_account_detail_set_send_server_rl.setOnClickListener(this);
    email_account_detail_set_receive_frequency_rl.setOnClickListener(this);
    email_account_detail_set_automatic_receive_iv.setOnClickListener(this);
    // The request is sent last, after every view field is assigned, because its callback fills
    // those fields through setValueToView.
    getAccountDetail();

  }

  /**
   * Posts the token and account_id to the account detail address. On code 0, the data object
   * replaces emailHomeBean and is rendered; on any other code, the code is handed to
   * ShowServiceMessage.
   */
  private void getAccountDetail() {
    ProgressDialogUtils.showProgress(getString(R.string.loading____), EmailAccountDetailSettingActivity.this);
    HashMap<String, Object> params = new HashMap<String, Object>();
    params.put("token", Login_util.getInstance().getToken(this));
    params.put("account_id", emailHomeBean.getAccount_id());

    HttpHelperBean httpHelperBean = new HttpHelperBean();
    httpHelperBean.params = params;
    httpHelperBean.url = HttpAddress.WEIYOU_ACCOUNT_DETAIL;

    HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
      @Override
      public void callback(String url, String json, AjaxStatus status) {
        if (json != null) {
          // the response carries the account password, so its body is not printed
          System.out.println(HttpAddress.WEIYOU_ACCOUNT_DETAIL);
          try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code != 0)
              ShowServiceMessage.Show(EmailAccountDetailSettingActivity.this, "" + jsonObject.getInt("code"));
            else {
              JSONObject dataJsonObject = jsonObject.getJSONObject("data");
              emailHomeBean = new Gson().fromJson( dataJsonObject.toString(), EmailHomeBean.class );
              // The raw data object is passed on as well, because the smtp, pop3 and imap
              // sub-objects are parsed separately into PortBean values.
              setValueToView(dataJsonObject);
            }
          } catch (JSONException e) {
            ProgressDialogUtils.hideProgress();
            e.printStackTrace();
          }

        }

        // Reached for null and non-null bodies alike, so the progress dialog shown at the start is
        // hidden at the end of every callback.
        ProgressDialogUtils.hideProgress();
      }
    });
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    ButterKnife.unbind(EmailAccountDetailSettingActivity.this);
  }
  /**
   * 设值
   */
  protected void setValueToView(JSONObject dataJsonObject) {

    // Mail types 1 through 8 hide the server type, receive and send rows together with their
    // divider views, leaving address, password, names and auto-receive editable. A blank type
    // leaves every row shown.
    if (!Utils.StringIsNull(emailHomeBean.getMail_type())) {
      int mailtype = Integer.parseInt(emailHomeBean.getMail_type());
      if (mailtype >= 1 && mailtype <= 8) {
          email_account_detail_set_server_type_rl.setVisibility(View.GONE);
          email_account_detail_set_receive_server_rl.setVisibility(View.GONE);
          email_account_detail_set_send_server_rl.setVisibility(View.GONE);
          findViewById(R.id.email_account_detail_set_send_server_view).setVisibility(View.GONE);
          findViewById(R.id.email_account_detail_set_receive_server_view).setVisibility(View.GONE);
          findViewById(R.id.email_account_detail_set_server_type_view).setVisibility(View.GONE);
      }
  }
    
    // These values come from the bean that Gson parsed, not from dataJsonObject directly.
    email_account_detail_set_email_addr_tv.setText(emailHomeBean.getEmail());
    email_account_detail_set_email_psw_tv.setText(emailHomeBean.getPassword());
    email_account_detail_set_email_account_name_tv.setText(emailHomeBean.getUsername());
    email_account_detail_set_email_account_send_name_tv.setText(emailHomeBean.getFrom_name());

    // 自动接收p时间
    if (emailHomeBean.getLimit_time().equals("900")) {// 小时为3600,一分钟60
      // Only the three exact strings are matched. Any other limit_time, such as "600", falls to
      // the last branch and shows the fourth label with 7200.
      automatic_receive_index = 900;
      email_account_detail_set_receive_frequency_tv.setText(automatic_receive[0]);
    } else if (emailHomeBean.getLimit_time().equals("1800")) {
      automatic_receive_index = 1800;
      email_account_detail_set_receive_frequency_tv.setText(automatic_receive[1]);
    } else if (emailHomeBean.getLimit_time().equals("3600")) {
      automatic_receive_index = 3600;
      email_account_detail_set_receive_frequency_tv.setText(automatic_receive[2]);
    } else {
      automatic_receive_index = 7200;
      email_account_detail_set_receive_frequency_tv.setText(automatic_receive[3]);
    }
    // 自动接收
    if (emailHomeBean.getIs_auto().equals("1")) {
      // An is_auto of "1" turns the switch on and shows the frequency row with its info text
      // hidden; any other value does the reverse, the same as the toggle in onClick.
      email_account_detail_set_automatic_receive_iv.setImageResource(R.drawable.switch_on);
      auto_email = true;
      email_account_detail_set_receive_frequency_rl.setVisibility(View.VISIBLE);
      email_account_detail_set_receive_frequency_info_tv.setVisibility(View.GONE);
    } else {
      email_account_detail_set_automatic_receive_iv.setImageResource(R.drawable.switch_off);
      auto_email = false;
      email_account_detail_set_receive_frequency_rl.setVisibility(View.GONE);
      email_account_detail_set_receive_frequency_info_tv.setVisibility(View.VISIBLE);
    }

    // smtp is read with getJSONObject, so a missing smtp object throws JSONException here and
    // skips every server row below. pop3 and imap are optional and are checked with has first.
    try {
      JSONObject smtpJsonObject = dataJsonObject.getJSONObject("smtp");
      PortBean portBean = new Gson().fromJson(smtpJsonObject.toString(), PortBean.class);
      // A fresh map replaces the field, so entries from an earlier load or result do not survive.
      map = new HashMap<String, PortBean>();
      map.put("smtp", portBean);
      if (dataJsonObject.has("pop3")) {
        JSONObject pop3JsonObject = dataJsonObject.getJSONObject("pop3");
        PortBean pop3portBean = new Gson().fromJson(pop3JsonObject.toString(), PortBean.class);
        map.put("pop3", pop3portBean);
      }

      if (dataJsonObject.has("imap")) {
        JSONObject imapJsonObject = dataJsonObject.getJSONObject("imap");
        PortBean imapportBean = new Gson().fromJson(imapJsonObject.toString(), PortBean.class);
        map.put("imap", imapportBean);
      }
      // pop3 wins when both receive protocols are present, and the type label and receive host
      // follow whichever bean is chosen.
      if (map.containsKey("pop3")) {
        email_account_detail_set_server_type_tv.setText("POP3");
        current_receiver_portBean = map.get("pop3");
        email_account_detail_set_receive_server_tv.setText(current_receiver_portBean.getHost());
      } else {
        email_account_detail_set_server_type_tv.setText("IMAP");
        current_receiver_portBean = map.get("imap");
        email_account_detail_set_receive_server_tv.setText(current_receiver_portBean.getHost());
      }
      current_send_portBean = map.get("smtp");
      email_account_detail_set_send_server_tv.setText(current_send_portBean.getHost());
    } catch (JsonSyntaxException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // Rows 0 to 3 all open the same basic-set screen with request code 1. index tells that screen
    // which field it edits and tells onActivityResult where to put the reply.
    case R.id.email_account_detail_set_email_addr_rl:
      index = 0;
      Intent emailIntent = new Intent(this, EmailAccountDetailBasicSetActivity.class);
      emailIntent.putExtra("content", email_account_detail_set_email_addr_tv.getText().toString());
      emailIntent.putExtra("index", index);
      startActivityForResult(emailIntent, 1);
      break;
    case R.id.email_account_detail_set_email_psw_rl:
      index = 1;
      Intent pswIntent = new Intent(this, EmailAccountDetailBasicSetActivity.class);
      pswIntent.putExtra("index", index);
      // The password row passes is_show_psw false along with its current text as content.
      pswIntent.putExtra("is_show_psw", false);
      pswIntent.putExtra("content",
                          email_account_detail_set_email_psw_tv.getText().toString());
      startActivityForResult(pswIntent, 1);
      break;
    case R.id.email_account_detail_set_email_account_name_rl:
      index = 2;
      Intent nameIntent = new Intent(this, EmailAccountDetailBasicSetActivity.class);
      nameIntent.putExtra("content", email_account_detail_set_email_account_name_tv.getText()
                                                                                    .toString());
      nameIntent.putExtra("index", index);
      startActivityForResult(nameIntent, 1);
      break;
    case R.id.email_account_detail_set_email_account_send_name_rl:
      index = 3;
      Intent sendNameIntent = new Intent(this, EmailAccountDetailBasicSetActivity.class);
      sendNameIntent.putExtra("content",
                               email_account_detail_set_email_account_send_name_tv.getText()
                                                                                  .toString());
      sendNameIntent.putExtra("index", index);
      startActivityForResult(sendNameIntent, 1);
      break;
    case R.id.email_account_detail_set_server_type_rl:
      // The list dialog closes on Back or on an outside touch. Picking an item changes only the
      // shown type and, if map holds that protocol, the current receive bean.
      final ListItemDialog serverTypeDialog = new ListItemDialog(this);
      serverTypeDialog.setNoTitle();
      serverTypeDialog.setCanceledOnTouchOutside(true);
      serverTypeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            serverTypeDialog.dismiss();
          }
          // Returning false leaves the key event unconsumed, so the dialog's own Back handling
          // still runs after the dismiss.
          return false;
        }
      });
      serverTypeDialog.setItems(server_type, new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          email_account_detail_set_server_type_tv.setText(server_type[position]);
          // Position 0 is POP3 and anything else is IMAP, matching the server_type order. When the
          // chosen protocol is absent from map, the old receive bean and host stay, although the
          // label changes.
          String typeKey = position == 0 ? "pop3" : "imap";
          if (map.containsKey(typeKey)) {
            current_receiver_portBean = map.get(typeKey);
            email_account_detail_set_receive_server_tv.setText(current_receiver_portBean.getHost());
          }
          if (position == 0) {
            serverTypeDialog.dismiss();
          } else {
            serverTypeDialog.dismiss();
          }
        }
      });
      serverTypeDialog.show();

      break;
    case R.id.email_account_detail_set_receive_server_rl:
      // server_index records which bean the server screen edits, and request code 2 routes its
      // reply. The current bean goes along so the screen starts from its values.
      server_index = 0;
      Intent receiveServerIntent = new Intent(this, EmailAccountDetailServerSetActivity.class);
      receiveServerIntent.putExtra("server_index", server_index);
      receiveServerIntent.putExtra("current_portBean", current_receiver_portBean);
      startActivityForResult(receiveServerIntent, 2);
      break;
    case R.id.email_account_detail_set_send_server_rl:
      server_index = 1;
      Intent sendServerIntent = new Intent(this, EmailAccountDetailServerSetActivity.class);
      sendServerIntent.putExtra("server_index", server_index);
      sendServerIntent.putExtra("current_portBean", current_send_portBean);
      startActivityForResult(sendServerIntent, 2);
      break;
    case R.id.email_account_detail_set_automatic_receive_iv:
      // Only the local flag and the row visibility change here; nothing is sent until the save
      // button calls updateAccount.
      if (auto_email) {
        email_account_detail_set_automatic_receive_iv
                                                     .setImageResource(R.drawable.switch_off);
        auto_email = false;
        email_account_detail_set_receive_frequency_rl.setVisibility(View.GONE);
        email_account_detail_set_receive_frequency_info_tv.setVisibility(View.VISIBLE);
      } else {
        email_account_detail_set_automatic_receive_iv.setImageResource(R.drawable.switch_on);
        auto_email = true;
        email_account_detail_set_receive_frequency_rl.setVisibility(View.VISIBLE);
        email_account_detail_set_receive_frequency_info_tv.setVisibility(View.GONE);
      }
      break;
    case R.id.email_account_detail_set_receive_frequency_rl:
      final ListItemDialog frequencyDialog = new ListItemDialog(this);
      frequencyDialog.setNoTitle();
      frequencyDialog.setCanceledOnTouchOutside(true);
      frequencyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
          if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            frequencyDialog.dismiss();
          }
          return false;
        }
      });
      frequencyDialog.setItems(automatic_receive, new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // For example, position 1 shows the second label and stores 1800.
          email_account_detail_set_receive_frequency_tv.setText(automatic_receive[position]);
          if (position == 0) {
            automatic_receive_index = 900;
          } else if (position == 1) {
            automatic_receive_index = 1800;
          } else if (position == 2) {
            automatic_receive_index = 3600;
          } else {
            automatic_receive_index = 7200;
          }
          frequencyDialog.dismiss();
        }

      });
      frequencyDialog.show();
      break;
    default:
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled child screen leaves every field as it was.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
      case 1:
        Bundle basicBundle = data.getExtras();
        if (basicBundle != null) {
          String contentString = basicBundle.getString("content");
          // index was set by the row click that launched the screen, so one request code serves
          // all four fields.
          if (index == 0) {
            email_account_detail_set_email_addr_tv.setText(contentString);
            // A changed address brings new server settings: the first map of the returned portList
            // replaces the current one, and setValueToViewForResult redraws the servers and both
            // names from it.
            map.clear();
            List<Map<String, PortBean>> portList = new ArrayList<Map<String, PortBean>>();
            portList.addAll((List<Map<String, PortBean>>) basicBundle.getSerializable("portList"));
            map = portList.get(0);
            setValueToViewForResult();
          } else if (index == 1) {
            email_account_detail_set_email_psw_tv.setText(contentString);
          } else if (index == 2) {
            email_account_detail_set_email_account_name_tv.setText(contentString);
          } else if (index == 3) {
            email_account_detail_set_email_account_send_name_tv.setText(contentString);
          }
        }

        break;
      case 2:
        Bundle serverBundle = data.getExtras();
        if (serverBundle != null) {
          // server_index decides whether the returned bean replaces the receive server or the send
          // server.
          if (server_index == 0) {
            current_receiver_portBean = (PortBean) serverBundle.getSerializable("current_portBean");
            email_account_detail_set_receive_server_tv.setText(current_receiver_portBean.getHost());
          } else if (server_index == 1) {
            current_send_portBean = (PortBean) serverBundle.getSerializable("current_portBean");
            email_account_detail_set_send_server_tv.setText(current_send_portBean.getHost());
          }
        }
        break;

      default:
        break;
      }
    }
  }

  /**
   * 根据map设置Server
   */
  private void setValueToViewForResult() {
    // Chooses the receive bean the same way setValueToView does, pop3 over imap, then takes smtp
    // as the send bean.
    if (map.containsKey("pop3")) {
      email_account_detail_set_server_type_tv.setText("POP3");
      current_receiver_portBean = map.get("pop3");
      email_account_detail_set_receive_server_tv.setText(current_receiver_portBean.getHost());
    } else {
      email_account_detail_set_server_type_tv.setText("IMAP");
      current_receiver_portBean = map.get("imap");
      email_account_detail_set_receive_server_tv.setText(current_receiver_portBean.getHost());
    }
    current_send_portBean = map.get("smtp");
    email_account_detail_set_send_server_tv.setText(current_send_portBean.getHost());
    // After an address change, the account name resets to the logged-in member's name and the
    // sender name resets to the newly entered address.
    email_account_detail_set_email_account_name_tv.setText(GlobalVar.UserInfo.member_name);
    email_account_detail_set_email_account_send_name_tv.setText(email_account_detail_set_email_addr_tv.getText()
                                                                                                      .toString());

  }

  protected void updateAccount() {
    // Builds the save request from what the screen shows: the text view contents, the two current
    // port beans, the type label and the auto-receive state.
    ProgressDialogUtils.showProgress(getString(R.string.signning), false, EmailAccountDetailSettingActivity.this);
    HashMap<String, Object> paramHashMap = new HashMap<String, Object>();
    paramHashMap.put("token", Login_util.getInstance().getToken(this));
    paramHashMap.put("email", email_account_detail_set_email_addr_tv.getText().toString());
    paramHashMap.put("account_id", emailHomeBean.getAccount_id());
    paramHashMap.put("mail_type", emailHomeBean.getMail_type());
    paramHashMap.put("password", email_account_detail_set_email_psw_tv.getText().toString());
    paramHashMap.put("signature", "");
    // The receive server is always sent under the pop_ keys, whether the type is POP3 or IMAP; the
    // type travels separately as the displayed label.
    paramHashMap.put("pop_server", current_receiver_portBean.getHost());
    // A bean with SSL sends its ssl_port with flag "1", and one without sends its plain port with
    // flag "0". The send server below follows the same rule.
    if (current_receiver_portBean.isIs_ssl()) {
      paramHashMap.put("pop_port", current_receiver_portBean.getSsl_port());
      paramHashMap.put("pop_is_ssl", "1");
    } else {
      paramHashMap.put("pop_port", current_receiver_portBean.getPort());
      paramHashMap.put("pop_is_ssl", "0");
    }
    paramHashMap.put("smtp_server", current_send_portBean.getHost());
    if (current_send_portBean.isIs_ssl()) {
      paramHashMap.put("smtp_port", current_send_portBean.getSsl_port());
      paramHashMap.put("smtp_is_ssl", "1");
    } else {
      paramHashMap.put("smtp_port", current_send_portBean.getPort());
      paramHashMap.put("smtp_is_ssl", "0");
    }
    paramHashMap.put("type", email_account_detail_set_server_type_tv.getText().toString());
    paramHashMap.put("signature_open", "0");
    paramHashMap.put("main_mail", "0");
    if (auto_email) {
      paramHashMap.put("auto_mail", "1");
      // For example, auto on with the third choice sends auto_mail "1" and auto_time 3600, while
      // auto off sends "0" for both.
      paramHashMap.put("auto_time", automatic_receive_index);// 单位秒
    } else {
      paramHashMap.put("auto_mail", "0");
      paramHashMap.put("auto_time", "0");
    }

    HttpHelperBean helperBean = new HttpHelperBean();
    helperBean.url = HttpAddress.WEIYOU_ACCOUNT_ADD;// 都为添加
    helperBean.params = paramHashMap;
    HttpHelpers.aqueryPostRequestEncrypt(this, helperBean, new AjaxCallback<String>() {
      @Override
      public void callback(String url, String json, AjaxStatus status) {
        if (json != null) {
          System.out.println(HttpAddress.WEIYOU_ACCOUNT_ADD + ":" + json);
          try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            // A non-zero code goes to ShowServiceMessage and code 0 shows a success toast; the
            // dialog is hidden at the end either way.
            if (code != 0) {
              ShowServiceMessage.Show(EmailAccountDetailSettingActivity.this, "" + jsonObject.getInt("code"));
            } else {
              Toast.makeText(getApplicationContext(), getString(R.string.complet_task_success), Toast.LENGTH_SHORT)
                   .show();
            }
          } catch (JSONException e) {
            ProgressDialogUtils.hideProgress();
            e.printStackTrace();
          }

        }

        ProgressDialogUtils.hideProgress();
      }
    });
  }
  
  @SuppressLint("NewApi")
  private void initTitle() {
    // Sets up the shared title bar from the base class before its buttons are configured below.
    super.initDefaultTitle();
    String account_id = emailHomeBean.getAccount_id();
    // The advanced section stays visible only when account_id is null or "-1"; any other id hides
    // it.
    if (null != account_id && !account_id.equals("-1")) {
      emaill_account_detail_setting_high_ll.setVisibility(View.GONE);
    }
    btn_title_left.setVisibility(View.VISIBLE);
    btn_title_left.setBackgroundResource(R.drawable.pub_back);
    btn_title_left_txt.setVisibility(View.GONE);
    btn_title_left.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    txt_title.setText(getString(R.string.email_set));
    iv_title_ver_line_right.setVisibility(View.GONE);
    // The right title button saves through updateAccount, while the left one just finishes without
    // saving.
    btn_title_right.setVisibility(View.VISIBLE);
    btn_title_right_txt.setVisibility(View.VISIBLE);
    btn_title_right_txt.setText(getString(R.string.save1));
    btn_title_right.setBackground(null);
    btn_title_right.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        updateAccount();
      }
    });
  }

}
