/*
 * A screen where the user types the day count for timed destruction. It loads no data and sets no
 * listeners, and it returns the text only when the user leaves with the back key.
 */
package cn.com.pelrovio.projectk.act.wages;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.xinnetapp.projectk.act.R;

public class WageSettingDayOutActivity extends BaseCostActivity {
    public final static String DAY_OUT_NUM = "day_out_num";
    @Bind(R.id.et_day_out_num)
    EditText et_day_out_num;
    @Override
    public void setMyContentView() {
        setContentView(R.layout.wage_setting_day_out_layout);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setMyListener() {

    }

    @Override
    public void setViews() {
        setTitle("阅后焚毁时间间隔");
        title_right_icon.setVisibility(View.GONE);
    }
    @Override
    public void viewOnClick(View v){

    }

    @Override
    public void onBackPressed() {
        // Only non-empty text is returned, with RESULT_OK, under DAY_OUT_NUM; empty text leaves
        // the default cancelled result. The text is not checked to be a number. setResult has to
        // run before super.onBackPressed finishes the activity.
        if (!TextUtils.isEmpty(et_day_out_num.getText().toString())){
        Intent intent = new Intent();
        intent.putExtra(DAY_OUT_NUM, et_day_out_num.getText().toString());
        setResult(RESULT_OK,intent);
        }
        super.onBackPressed();
    }
}
