/*
 * Lets the user see and change how messages are destroyed: manually, right after reading, or after
 * a number of days. initData loads the mode labels and then asks the server for the current mode.
 * setSelected turns the reply into the selected index, the label, a stored preference and the
 * visibility of the day row. Picking a mode in the list dialog, or coming back from
 * WageSettingDayOutActivity with a day count, posts the mode through setDeleteMode. The fields
 * selected and day_out_num are the shared state that all these paths read and write.
 */
package cn.com.pelrovio.projectk.act.wages;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.wages.entity.WageSettingDataResultEntity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

public class WageSettingActivity extends BaseCostActivity {
    @Bind(R.id.tv_wage_mode)
    TextView tv_wage_mode;
    @Bind(R.id.tv_day_num)
    TextView tv_day_num;
    @Bind(R.id.wage_mode_layout)
    LinearLayout wage_mode_layout;
    @Bind(R.id.wage_delete_time_layout)
    LinearLayout wage_delete_time_layout;

    /**
     * Holds the mode labels loaded in initData. Both the dialog position and the server status in
     * setSelected index this array, so positions 0, 1 and 2 stand for statuses 0, 1 and 2.
     */
    String []array;
    /**
     * The current mode index, which setDeleteMode sends as status. It stays 0 until a server reply
     * or a dialog pick changes it.
     */
    int selected =0;
    /**
     * The day count for mode 2, kept as text. setSelected replaces it with the server's timeout,
     * and onActivityResult replaces it with the value from WageSettingDayOutActivity.
     */
    String day_out_num = "1";
    /**
     * onActivityResult matches this code to recognise the result of the day-count screen.
     */
    public final static int INPUT_DAY_OUT_REQUEST_CODE = 1;
    @Override
    public void setMyContentView() {
        setContentView(R.layout.wage_setting_layout);
    }

    @Override
    public void initData() {
        // The labels must be loaded before the request starts, because the reply handling indexes
        // array.
        array  = getResources().getStringArray(R.array.wage_setting_array);
        getWageDeleteMode();
    }

    @Override
    public void setMyListener() {
        wage_mode_layout.setOnClickListener(this);
        wage_delete_time_layout.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        setTitle("设置");
        title_right_icon.setVisibility(View.GONE);
    }

    /**
     * The mode row opens the list dialog. The day row opens the day-count screen, whose result
     * returns through onActivityResult.
     */
    public void viewOnClick(View v){
        switch(v.getId()){
            case R.id.wage_mode_layout:
                showModeDialog();
                break;
            case R.id.wage_delete_time_layout:
                Intent intent_day_out = new Intent(context, WageSettingDayOutActivity.class);
                startActivityForResult(intent_day_out, INPUT_DAY_OUT_REQUEST_CODE);
                break;
        }
    }

    public void showModeDialog(){
        showListDialog(array, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 2 each update the label and the day row, record the mode in
                // selected, and then post it. setDeleteMode reads selected, so the assignment must
                // come before the call. Any other position only closes the dialog.
                if (position==0){
                    tv_wage_mode.setText("手动焚毁");
                    wage_delete_time_layout.setVisibility(View.GONE);
                    selected =0;
                    setDeleteMode();
                }else if (position ==1){
                    tv_wage_mode.setText("阅后即焚");
                    wage_delete_time_layout.setVisibility(View.GONE);
                    selected =1;
                    setDeleteMode();
                }else if (position ==2){
                    tv_wage_mode.setText("定时焚毁");
                    // Only mode 2 shows the day row. The row shows day_out_num, for example "1天"
                    // before any server reply or edit.
                    wage_delete_time_layout.setVisibility(View.VISIBLE);
                    tv_day_num.setText(day_out_num+"天");
                    selected =2;
                    setDeleteMode();
                }
                  listItemDialog.dismiss();
            }
        });
    }

    public void showListDialog(String []array, AdapterView.OnItemClickListener itemClickListener) {
        // The dialog is created once and then reused. Each call resets its items and click
        // listener, so the latest array and callback take effect.
        if (listItemDialog == null) {
            listItemDialog = new ListItemDialog(context);
        }
        listItemDialog.setNoTitle();
        listItemDialog.setCanceledOnTouchOutside(true);
        listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listItemDialog.dismiss();
                }
                // Returning false leaves the back key unconsumed, so the dialog's default key
                // handling still runs after the explicit dismiss.
                return false;
            }
        });
        listItemDialog.setItems(array, itemClickListener);
        listItemDialog.show();
    }

    /*
    获取信息焚毁设置
     */
    private void getWageDeleteMode(){
        // Posts only the login token. setSelected reads the status from the reply and, for mode 2,
        // the timeout as well.
        HashMap<String, Object> validateMap = new HashMap<>();
        validateMap.put("token", Login_util.getInstance().getToken(context));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params=validateMap;
        httpHelperBean.url= HttpAddress.WAGE_SETTING;

        HttpHelpers.xutilsPostRequest(context, httpHelperBean, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The progress dialog is stopped for every reply and for every failure. A
                        // null body then leaves the views unchanged.
                        ProgressBar_util.stopProgressDialog();
                        String result = responseInfo.result;
                        if(result!=null){
                            WageSettingResult resultEntity = CostUtil.prase(result,WageSettingResult.class);
                            // If the body can't be parsed, the label for the current selected
                            // value is shown instead, which is array[0] on first load.
                            if(resultEntity==null){
                                tv_wage_mode.setText(array[selected]);
                            }else {
                                // Code "0" means success. ShowServiceMessage displays any other
                                // code.
                                if ("0".equals(resultEntity.getCode())){
                                    WageSettingDataResultEntity entity =resultEntity.getData();
                                    setSelected(entity);

                                }else{
                                    ShowServiceMessage.Show(context, resultEntity.getCode());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ProgressBar_util.stopProgressDialog();
                        Toast.makeText(context,"网络连接失败",Toast.LENGTH_SHORT).show();
                    }
                }
        );

    }
    /*
        设置信息焚毁方式
     */
    private void setDeleteMode(){
        HashMap<String, Object> validateMap = new HashMap<>();
        validateMap.put("token", Login_util.getInstance().getToken(context));
        // status is the selected index. day is sent only for mode 2, so a day count entered while
        // another mode is selected is not sent.
        validateMap.put("status",selected);
        if (selected==2) {
            validateMap.put("day", day_out_num);
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params=validateMap;
        httpHelperBean.url= HttpAddress.WAGE_SETTING_DO;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ProgressBar_util.stopProgressDialog();
                        String result = responseInfo.result;
                        if (result != null) {
                            CommonResult resultEntity= CostUtil.prase(result, CommonResult.class);
                            // If the reply can't be parsed, the method ends silently without a
                            // toast.
                            if (resultEntity == null) {
                                return;
                            }
                            if ("0".equals(resultEntity.getCode())) {
                                Toast.makeText(context,"设置成功",Toast.LENGTH_SHORT).show();
                            }else{
                                ShowServiceMessage.Show(context, resultEntity.getCode());
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        ProgressBar_util.stopProgressDialog();
                        Toast.makeText(context,"网络连接失败",Toast.LENGTH_SHORT).show();
                    }
                }
                );
    }

    private void setSelected(WageSettingDataResultEntity entity ){
        // status must parse as an integer within the bounds of array; otherwise parseInt or the
        // array lookup throws. Example: status "2" with timeout 3 sets selected to 2, shows
        // array[2], saves 2 as the preference, shows the day row and sets day_out_num to "3", so
        // the row reads "3天".
        selected = Integer.parseInt(entity.getStatus());
        tv_wage_mode.setText(array[selected]);
        UserPreferenceUtil.getInstance().setWageSetting(context, selected);
        if(selected == 2){
            wage_delete_time_layout.setVisibility(View.VISIBLE);
            // Shows the server's timeout and stores it in day_out_num. A later pick of
            // position 2 therefore shows and sends day_out_num.
            day_out_num = entity.getTimeout()+"";
            tv_day_num.setText(day_out_num+"天");
        }else {
            wage_delete_time_layout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For this request code, WageSettingDayOutActivity sets RESULT_OK only when its field is
        // non-empty, so in this branch data carries a day_out_num extra.
        if(resultCode==RESULT_OK){
            switch (requestCode){
                case INPUT_DAY_OUT_REQUEST_CODE:
                    day_out_num = data.getStringExtra("day_out_num");
                    tv_day_num.setText(day_out_num+"天");
                    // The new day count is posted right away, together with the current mode.
                    setDeleteMode();
                    break;
                default:
                    break;
            }
        }
    }
}
