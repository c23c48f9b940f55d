/*
 * Shows a fixed help page about clock-in problems. onCreate sets the layout and binds the four
 * text views, then initView fills them with two pairs of paragraphs, each a problem description
 * followed by its solution text.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

public class ClockQuestionNoticeActivity extends BaseActivity {

    @Bind(R.id.one_black_tv)
    TextView oneBlackTv;
    @Bind(R.id.one_blue_tv)
    TextView oneBlueTv;
    @Bind(R.id.two_black_tv)
    TextView twoBlackTv;
    @Bind(R.id.two_blue_tv)
    TextView twoBlueTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set and the views bound before super.onCreate, so the bound fields already
        // exist when initView runs right after it.
        setContentView(R.layout.clock_question_notice_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initView();
        setTitle("打卡常见问题");
    }

    private void initView() {
        // The leading blank lines put space above the heading. The one_black view gets this
        // problem text and the one_blue view gets its fix.
        String oneBlackText="\n" +
                "\n" +
                "打卡常见问题的原因和处理方式" +
                "\n" +
                "\n" +
                "1、网络问题：当已经连接WIFI打卡时出现一直转圈加载，提示\"网络环境可能出现故障\"时";
        oneBlackTv.setText(oneBlackText);

        String oneBlueText="解决方法：切换网络状况信号佳的WIFI，或者关闭手机WIFI切换移动网络";
        oneBlueTv.setText(oneBlueText);

        String twoBlackText="\n" +
                "\n" +
                "2、定位问题：如果你在公司里面或者楼下附近，点击打卡，软件显示 ";
                // The second problem text is built from four pieces joined in order, with the
                // quoted out-of-range message placed between the first and second piece.
                String code1="超出范围";
                twoBlackText=twoBlackText+code1;
                String twoBlackText2=" ，这个时候你的手机定位可能不准  。\n" +
                "原因：你可能没有连接WIFI也没有打开GPS，或者你现在的手机信号是很差  ";
                twoBlackText=twoBlackText+twoBlackText2;
                String twoBlackText3="的2G信号，定位不准一般是由于通过移动基站定位造成。定位优先选择，1.WIFI定位 2.GPS 3.移动4G 3G 2G（移动基站）";
                twoBlackText=twoBlackText+twoBlackText3;
        twoBlackTv.setText(twoBlackText);

        String twoBlueText=" 解决方法：每个人所在网络环境都会很复杂，你在定位打卡的时候，请优先选择wifi定位，其次是打开GPS," +
                " 在没有wifi和GPS信号的情况下，最后才使用移动基站定位（就是手机数据流量上网4G 3G 2G)， 再次打卡！";
        twoBlueTv.setText(twoBlueText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy drops the view references held in the four fields.
        ButterKnife.unbind(this);
    }
}
