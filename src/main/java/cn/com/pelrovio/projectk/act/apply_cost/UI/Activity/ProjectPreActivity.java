/*
 * Form for a project advance (pre-payment) application, built on the shared pre-apply base. The
 * advance type is picked from a string-array list dialog and kept as its index in pre_type_int.
 * The return date is picked with a date popup and shown as yyyy-MM-dd. fillParams sends
 * advance_type only once a type is chosen, and always sends back_time. setOwnView restores both
 * fields from a loaded entity. validate checks, in order, the type, the date and the CostUtil date
 * check.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;

import java.util.Date;

public class ProjectPreActivity extends BaseCostPreActivity {

    @Bind(R.id.pre_type)
    LinearLayout pre_type;
    @Bind(R.id.tv_pre_type)
    TextView tv_pre_type;
    /**
     * Filled in initDatas. Both the list dialog and setOwnView index into it, so it has to be
     * loaded before either one runs.
     */
    String[] preTypeArray;
    @Bind(R.id.reback_date)
    RelativeLayout reback_date;
    @Bind(R.id.tv_reback_date)
    TextView tv_reback_date;
    @Bind(R.id.project_pre_scrollview)
    ScrollView scrollView;
    @Bind(R.id.v4)
    View line;
    @Bind(R.id.lv)
    View lv;
    /**
     * -1 means no type chosen; fillParams then leaves advance_type out.
     */
    int pre_type_int = -1;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_project_pre);
        ButterKnife.bind(this);
        lv.setVisibility(View.GONE);
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }


    @Override
    public void initDatas() {
        preTypeArray = getResources().getStringArray(R.array.cost_project_pre_type);
    }

    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.pre_type:
                showListDialog(preTypeArray, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Picking a type sets hasChangeData; picking a date in this class does
                        // not.
                        hasChangeData = true;
                        tv_pre_type.setText(preTypeArray[position]);
                        // The list position is stored directly, so the value sent matches the
                        // item's index in cost_project_pre_type.
                        pre_type_int = position;
                        listItemDialog.dismiss();
                    }
                });
                break;
            case R.id.reback_date:
                PopYearMonthDayHelper popYearMonthDayHelper = new PopYearMonthDayHelper(context);
                popYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String dateStr, Date time, int year, int month, int day) {
                        tv_reback_date.setText(DateUtils.getStringDate(time.getTime(), "yyyy-MM-dd"));
                    }
                });
                popYearMonthDayHelper.show(v);
                break;
        }
    }

    @Override
    public void setListeneres() {
        reback_date.setOnClickListener(this);
        pre_type.setOnClickListener(this);
    }

    @Override
    public void fillParams() {
        // With no type chosen, no advance_type key is written here.
        if (pre_type_int != -1)
            params.put("advance_type", pre_type_int);
        String backDate = tv_reback_date.getText().toString();
        // back_time is always put, as an empty string when no date is shown.
        params.put("back_time", TextUtils.isEmpty(backDate) ? "" : backDate);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void setOwnView() {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric advance_type.
        // Values 0 to 3 select an array entry, so "2" shows preTypeArray[2] and sets pre_type_int
        // to 2. Any other value, such as "7", blanks the label and leaves pre_type_int as it was.
        int advance_type = Integer.parseInt(baseContentEntity.getAdvance_type());
        if (advance_type >= 0 && advance_type < 4) {
            tv_pre_type.setText(preTypeArray[advance_type]);
            pre_type_int = advance_type;
        } else {
            tv_pre_type.setText("");
        }
        tv_reback_date.setText(CostUtil.praseDate2(baseContentEntity.getBack_time()));
    }

    @Override
    public boolean validate() {
        // Checks run in order and stop at the first failure, so only one toast is shown. The third
        // check rejects a date for which CostUtil.checkDateIsBefore returns true.
        if (TextUtils.isEmpty(tv_pre_type.getText())) {
            Toast.makeText(this, "预支类型不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(tv_reback_date.getText())) {
            Toast.makeText(this, "归还日期不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (CostUtil.checkDateIsBefore(tv_reback_date.getText().toString())) {
            Toast.makeText(this, "归还日期应大于当前日期", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
