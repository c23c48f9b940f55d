/*
 * Shows an approve screen whose intro line names the next handler. onCreate hides the window title
 * and lets xUtils set the content view and inject the annotated views. With isAddNew left false,
 * it fills the intro from the flow_intro resource formatted with the "people" extra. The left part
 * of the title bar closes the screen.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

@ContentView(R.layout.activity_work_flow_pass)
public class WorkFlowPassActivity extends Activity {
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    //意见内容
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.tv_intro)
    private TextView tv_intro;
    private String content;
    @ViewInject(R.id.view)
    private View view;
    String workflow_action_route_id;
    boolean isAddNew = false;
    String info;
    String people;
    HashMap<String, String> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ViewUtils.inject, which applies the @ContentView layout; Android rejects
        // window feature requests made after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.inject(this);
        if (isAddNew) {
            setViewGone(et_content, view);
            tv_intro.setText("");
            tv_title.setText("提交");
        } else {
            tv_title.setText("通过");
            params = (HashMap<String, String>) getIntent().
                    getSerializableExtra("params");
            workflow_action_route_id =
                    getIntent().getStringExtra("workflow_action_route_id");
            people = getIntent().getStringExtra("people");
            Log.i("people", people + "");
            Log.i("workflow_route_id", workflow_action_route_id + "");
            info = getResources().getString(R.string.flow_intro);
            // flow_intro is a format pattern; a missing people extra is formatted as the text
            // "null".
            info = String.format(info, people);
            tv_intro.setText(info);
        }
    }

    /**
     * Hides each view passed in; a null varargs array is skipped, but every element must be
     * non-null.
     */
    private void setViewGone(View... v) {
        if (v != null) {
            for (View vv : v) {
                vv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives clicks for the three listed ids; only the left title area has a visible effect,
     * which is finishing the activity.
     */
    @OnClick({R.id.re_title_left, R.id.title_right_icon, R.id.tv_title_right})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.title_right_icon:
                if (isAddNew) {
                }
                break;
            case R.id.re_title_left:
                finish();
                break;
        }
    }
}
