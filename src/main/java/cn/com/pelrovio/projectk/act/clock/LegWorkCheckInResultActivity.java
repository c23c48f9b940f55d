/*
 * Displays the outcome of a field check-in passed in as a CheckInResult extra, together with an
 * optional response code. initVariable reads both extras; initData then fills time and address in
 * grey, picks the result message from status, sync flag, code and clock type, and may add a
 * tappable tip that opens the field-work application screen. Back navigation, from the toolbar
 * button or the system, plays a horizontal slide exit.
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

public class LegWorkCheckInResultActivity extends FrameActivity {

    @Bind(R.id.txt_tips)
    TextView mTxtTips;

    @Bind(R.id.txt_result)
    TextView mTxtResult;

    @Bind(R.id.txt_time)
    TextView mTxtTime;

    @Bind(R.id.txt_secondary)
    TextView mTxtAddress;

    @Bind(R.id.img_success)
    ImageView mImgSuccess;


    private CheckInResult mCheckInResult;
    /**
     * Defaults to 0, as does the intent lookup, so a missing code extra selects the synced-success
     * message.
     */
    private int code=0;


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Both values are wrapped in a grey font tag and rendered through Html.fromHtml.
        String time = String.format("<font color='#818181'>%s</font>", mCheckInResult.getCheckin_time());
        String address = String.format("<font color='#818181'>%s</font>", mCheckInResult.getAddress());
        mTxtTime.setText(Html.fromHtml(time));
        mTxtAddress.setText(Html.fromHtml(address));

        // Status 1 shows only the failure text, and setTips is not called in that branch.
        if (mCheckInResult.getStatus() == 1) {
            mTxtResult.setText("同步到考勤失败,您已打过上班卡,详情如下:");
        } else {


            if (mCheckInResult.getIsSync() == 1) {// 可同步
                // Only codes 0 and 1230022 set a message here; any other code leaves mTxtResult
                // with whatever the layout holds.
                if (code==0) {
                    mTxtResult.setText("本次外勤打卡");
                    // Clock type 1 or 2 adds its bracketed label; any other type leaves the
                    // sentence without one.
                    if (mCheckInResult.getCheckin_type() == 1) {
                        mTxtResult.append("【上班卡】");
                    } else if (mCheckInResult.getCheckin_type() == 2) {
                        mTxtResult.append("【下班卡】");
                    }
                    mTxtResult.append("已同步到您的考勤记录!");
                    mTxtResult.setTextColor(getResources().getColor(R.color.green));
                }else if (1230022 == code) {
                    mTxtResult.setText("本次外勤打卡已提交上级领导审批，审批通过后才会同步到您的考勤记录.");
                    mTxtResult.setTextColor(getResources().getColor(R.color.orange));
                }

            } else {
                mTxtResult.setText("本次外勤打卡只作为普通外勤打卡记录");
            }
            setTips(mCheckInResult);
        }
    }

    /**
     * Adds the tip only when have_outwork_action is 0; otherwise mTxtTips is left untouched.
     */
    void setTips(CheckInResult checkInResult){
        if (checkInResult.getHave_outwork_action()==0) {
            SpannableString spannableString = new SpannableString("注: 您今天没有提出外勤申请, 请注意和您的经理或人事沟通好, 否则可能会影响您的考勤记录。");
            // Offsets 10 to 14 cover the four characters 外勤申请 that follow the ten characters 注:
            // 您今天没有提出, so only those become the link that opens the application screen with
            // action_type_id 5.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LegWorkCheckInResultActivity.this,LegworkApplyActivity.class);
                    intent.putExtra("action_type_id",5);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Replaces the default link style with an opaque green colour, no underline
                    // and 14sp converted to pixels.
                    ds.setColor(0xff7ba749);
                    ds.setUnderlineText(false);
                    ds.setTextSize(DisplayUtil.sp2px(LegWorkCheckInResultActivity.this, 14));
                }
            },10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mTxtTips.setText(spannableString);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            mTxtTips.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initVariable() {
        mCheckInResult = getIntent().getParcelableExtra("result");
        code = getIntent().getIntExtra("code",0);
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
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
        // Both option menu slots return 0, and their click handlers do nothing.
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
        return R.layout.legwork_checkin_result_layout;
    }

    /**
     * Plays the slide exit transition after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }
}
