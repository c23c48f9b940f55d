/*
 * Shows the outcome of a phone check-in passed in through the launching Intent: a status image,
 * the check-in time and address, and a line telling which day's clock-in it counts as and whether
 * it was late or early. Where it applies, it also shows a tip that links to the apply screen.
 * initVariable reads the result and the yesterday flag from the extras, and initData then fills
 * the views from them. The result's status picks between a fixed invalid-check-in message and the
 * full status text.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.domain.CheckInResult;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

/**
 * 打卡结果页
 */
public class CheckInResultActivity extends FrameActivity {

    @Bind(R.id.txt_content)
    TextView mTxtContent;
    @Bind(R.id.txt_time)
    TextView mTxtTime;
    @Bind(R.id.txt_secondary)
    TextView mTxtAddress;
    @Bind(R.id.txt_status_content)
    TextView mTxtStatusContent;
    @Bind(R.id.tips_wrapper)
    View mTipsWrapper;
    @Bind(R.id.txt_tips)
    TextView mTxtTips;
    @Bind(R.id.img_success)
    ImageView mImgSuccess;

    CheckInResult mResult;
    /**
     * 1 means this check-in counts for yesterday. It is read from is_yesterday_end with 0 as the
     * default, and any other value is treated as today.
     */
    private int mIsYesterdayEnd;


    /**
     * The tip is only set when is_work_day is 0 and there is no extra-work action. Otherwise
     * mTxtTips keeps whatever text the layout gives it.
     */
    private void setTips() {
        //无加班申请
        if (mResult.getIs_work_day() == 0 && mResult.getHave_extra_work_action() == 0) {
            // The span range 9 to 13 depends on this exact text, because characters 9 through 12
            // are 加班申请. Editing anything before them shifts the link onto other characters.
            String tip = "注：您今天没有提出加班申请, 请注意和您的经理或人事沟通好, 否则可能会影响您的考勤记录.";
            SpannableString spannableString = new SpannableString(tip);
            // "加班申请" 可点击, 跳转到加班申请页
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(CheckInResultActivity.this, ClockApplyActivity.class);
                    intent.putExtra("action_type_id", 2);
                    startActivity(intent);
                    ActivityTransitionUtils.slideHorizontalEnter(CheckInResultActivity.this);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Sets the link to a fixed green with no underline, at 14sp converted to
                    // pixels for the current display.
                    ds.setColor(0xff7ba749);

                    ds.setUnderlineText(false);
                    ds.setTextSize(DisplayUtil.sp2px(CheckInResultActivity.this, 14.0F));
                }
            }, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTxtTips.setText(spannableString);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            mTxtTips.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    @Override
    protected void initListener() {

    }

    @SuppressWarnings("deprecated")
    private void setCheckStatus() {
        // Builds HTML that Html.fromHtml renders with a bold card type and a red anomaly tag. For
        // example, flag 1, type 2 and unusual 1 give 本次打卡将作为您昨天的 plus a bold 下班卡 plus a red [迟到].
        // Type or anomaly values other than 1 and 2 add nothing.
        StringBuilder content = new StringBuilder();
        content.append("本次打卡将作为您");
        if (mIsYesterdayEnd == 1) {
            content.append("昨天的");
        } else {
            content.append("今天的");
        }
        if (mResult.getCheckin_type() == 1) {
            content.append("<b>上班卡</b>");
        } else if (mResult.getCheckin_type() == 2) {
            content.append("<b>下班卡</b>");
        }
        if (mResult.getUnusual_type_id() == 1) {
            content.append("<font color='#CF1C1B'>[迟到]</font>");
        } else if (mResult.getUnusual_type_id() == 2) {
            content.append("<font color='#CF1C1B'>[早退]</font>");
        }
        mTxtContent.setText(Html.fromHtml(content.toString()));
    }

    private void setCheckinDate() {
        // %s turns the time into a string, so a null time shows as the text null. The result is
        // then parsed as HTML.
        String time = String.format("%s", mResult.getCheckin_time());
        mTxtTime.setText(Html.fromHtml(time));
    }

    private void setCheckAddress() {
        mTxtAddress.setText(mResult.getAddress());
    }

    @Override
    protected void initData() {
        // Status 1 shows the fail image and fixed texts. It skips setCheckStatus and setTips, so
        // mTxtContent keeps the fixed sentence.
        if (mResult.getStatus() == 1) {
            mImgSuccess.setImageResource(R.drawable.checkin_fail);
            mTxtStatusContent.setText("本次手机打卡为无效打卡");
            mTxtContent.setText("您已打过上班卡, 详情如下");
            setCheckinDate();
            setCheckAddress();
        } else {
            mImgSuccess.setImageResource(R.drawable.clock_start);
            setCheckinDate();
            setCheckAddress();
            setCheckStatus();
            setTips();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {
        // Both values come from the launching Intent's extras, and the activity is closed when no
        // checkin_result parcel was passed.
        mResult = getIntent().getParcelableExtra("checkin_result");
        mIsYesterdayEnd = getIntent().getExtras().getInt("is_yesterday_end", 0);

        if (mResult == null) {
            finish();
        }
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
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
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
        mTxtTitle.setText("打卡成功");
    }

    @Override
    protected int getContentView() {
        return R.layout.checkin_result_layout;
    }
}
