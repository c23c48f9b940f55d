/*
 * Shows one app's message-history page: its icon, name and intro text, a button that opens the app
 * itself, a link to its message list and an action that wipes its messages. The app id arrives as
 * the "app_id" intent extra in initVariable and is shared through mAppId by the view setup, the
 * title and every click handler. Clearing runs in two steps. A confirmed dialog sends a server
 * delete request, and only when the response code is 0 does a delayed task remove the local IM
 * records and broadcast the change.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用消息历史
 */
public class MessageHistoryActivity extends FrameActivity {


    @Bind(R.id.img_app)
    CircleImageView mImgApp;

    @Bind(R.id.txt_app_name)
    TextView mTxtAppName;

    @Bind(R.id.txt_detail)
    TextView mTxtDetail;

    @Bind(R.id.check_history)
    RelativeLayout mCheckHistory;

    @Bind(R.id.clean_history)
    RelativeLayout clean_history;

    @Bind(R.id.btn_into)
    Button mBtnInto;

    /**
     * Id string copied from the "app_id" extra. When it is null, the default icon and title stay,
     * and the enter button only shows a toast.
     */
    private String mAppId;


    @Override
    protected void initListener() {
        mBtnInto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAppId == null) {
                    Toast.makeText(MessageHistoryActivity.this, "没有找到应用", Toast.LENGTH_SHORT).show();
                } else {
                    // The parsed id is mapped by AppId to the activity class to open.
                    int appId = Integer.parseInt(mAppId);
                    try {
                        Intent intent = new Intent();
                        intent.setClass(MessageHistoryActivity.this, AppId.getClass(appId));
                        // Only the staff-call app gets extra arguments: type 2 and the signed-in
                        // member's id from GlobalVar.
                        if (AppId.STAFF_CALL.getId() == appId) {
                            intent.putExtra("type", 2);
                            intent.putExtra("memberId", GlobalVar.UserInfo.member_id);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MessageHistoryActivity.this, "没有找到该应用", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        mCheckHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageHistoryActivity.this, AppHistoryMessageListActivity.class);
                // The id is passed on under the same "app_id" key this screen reads.
                intent.putExtra("app_id", mAppId);
                startActivity(intent);
                ActivityTransitionUtils.slideHorizontalEnter(MessageHistoryActivity.this);
            }
        });

//        清空历史应用消息
        clean_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                   // The delete request is only sent from the confirm listener. Afterwards the
                   // dialog is closed through ShowServiceMessage's static dialog reference.
                   ShowServiceMessage.updateCleanAppMessage(MessageHistoryActivity.this, "温馨提示", "清空历史消息后,将不可恢复。是否继续清空?", new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           deleteMessageReadDo(mAppId);
                           ShowServiceMessage.dialog.dismiss();
                       }
                   });
               }catch (Exception ex){
                   ex.printStackTrace();
               }
            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (mAppId != null) {
            // With an id, both the name and the icon come from AppId lookups on the parsed number.
            // Without one, the system icon is used and the name keeps its layout value.
            mTxtAppName.setText(AppId.getAppName(Integer.parseInt(mAppId)));
            mImgApp.setImageResource(AppId.geteAppRes(Integer.parseInt(mAppId)));
        } else {
            mImgApp.setImageResource(R.drawable.icon_sys_90);
        }

        setIntro();
    }

    /**
     * 设置介绍
     */
    private void setIntro() {
        try {
            // Reads the stored JSON array of installed functions; a null value leaves the intro
            // unchanged.
            String json = UserPreferenceUtil.getInstance().getInstallFuction(this);
            if (json != null) {
                JSONArray array = new JSONArray(json);

                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String appId = obj.getString("app_id");
                    // The first entry whose app_id matches and whose serialized text mentions
                    // app_intro wins. If none matches, the detail text keeps its layout value, and
                    // parse errors are only logged.
                    if (appId.equals(mAppId) && obj.toString().contains("app_intro")) {
                        String intro = obj.getString("app_intro");
                        mTxtDetail.setText(intro);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initVariable() {
        mAppId = getIntent().getStringExtra("app_id");
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected void onOptionsMenu1Click() {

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
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        // A null or empty id leaves the title and button text as laid out. Otherwise both use the
        // app name, so a name X gives the button text "点击进入X应用".
        if (mAppId == null || mAppId.equals("")) {
        } else {
            String o_name = AppId.getAppName(Integer.parseInt(mAppId));
            mTxtTitle.setText(o_name);
            mBtnInto.setText("点击进入" + o_name + "应用");
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.message_history_layout;
    }

    //删除某个应用所有历史消息
    private void deleteMessageReadDo(final String app_id) {
        // The progress dialog stays up until the server callback hides it.
        ProgressDialogUtils.showProgress("正在提交...", false, this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Concatenating with "" sends the id as a string, so a null id is sent as the text "null".
        params.put("app_id", "" + app_id);

        HttpHelperBean<String> bean = new HttpHelperBean<String>();
        bean.params = params;
        bean.url = HttpAddress.APP_MESSAGE_DELETE_ALL;

        HttpHelpers.aqueryPostRequestEncrypt(MessageHistoryActivity.this, bean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {

                try {
                    // The progress is hidden before anything else, so it disappears on every
                    // outcome, including a null response or a nonzero code; errors while hiding
                    // are ignored.
                    ProgressDialogUtils.hideProgress();
                } catch (Exception e) {
                }

                if (object != null) {
                    try {
                        JSONObject obj = null;

                        try {
                            obj = new JSONObject(object);
                        } catch (JSONException e) {

                            // If the body does not parse, its first character is dropped and
                            // parsing is retried once. A second failure reaches the outer catch
                            // and is only logged.
                            obj = new JSONObject(object.substring(1));
                        }
                        // A nonzero code is shown to the user as its number in string form, and no
                        // local data is removed.
                        if (obj.getInt("code") != 0) {
                            ShowServiceMessage.Show(MessageHistoryActivity.this, "" + obj.getInt("code"));
                        } else {
                            // On code 0, after a one-second delay posted to mHandler, a new
                            // progress dialog is shown and the local records are deleted.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ProgressDialogUtils.showProgress("删除中...", false, MessageHistoryActivity.this);
                                    delHistory(app_id + "");
                                }
                            }, 1000);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

    }

    private void delHistory(final String app_id) {
        try {
            // IMDbHelper first deletes all IM messages for the app id, then its item message with
            // argument 1. Next the progress is hidden and a "YUN_RECEIVER" broadcast with extra
            // true goes out through the application object. An exception skips every remaining
            // step, including the toast and the broadcast.
            IMDbHelper.deleteAllImMessage(app_id);
            IMDbHelper.delImItemMessage(app_id, 1);

            ProgressDialogUtils.hideProgress();
            Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();

            Intent i = new Intent("YUN_RECEIVER");
            i.putExtra("extra", true);
            BaseApplication.getInstance().sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity, so the posted delete task runs on the looper of the thread that
     * built it. For what 0 it shows and at once hides a progress dialog, then toasts success.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:

                    try {
                        ProgressDialogUtils.showProgress("正在提交...", false, MessageHistoryActivity.this);
                    } catch (Exception e) {
                    }

                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();

                    break;
            }
        }
    };


}
