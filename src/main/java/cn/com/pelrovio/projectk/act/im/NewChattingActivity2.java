/*
 * Chat entry list built on FrameActivity. It supplies the layout, a back drawable whose click
 * finishes the activity, 0 for both option menus, and a list of fixed conversation identifiers.
 * Tapping a row passes that row's identifier to ImHelpers.canChatting through the application-wide
 * instance. Every other hook FrameActivity calls is left empty, so the action bar title stays as
 * the layout sets it.
 */
package cn.com.pelrovio.projectk.act.im;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.xinnetapp.projectk.act.R;

import com.im.init.ImHelpers;
import com.lidroid.xutils.HttpUtils;

public class NewChattingActivity2 extends FrameActivity {

    @Bind(R.id.listview)
    ListView mListview;
    private ArrayAdapter mAdapter;
    /**
     * Row labels and the values handed to canChatting; the list position maps one-to-one onto this
     * array, so reordering it changes both what is shown and what is opened.
     */
    private String[] mItems = new String[]{"683", "684", "685", "686", "g89300224", "g89300221"};
    private HttpUtils mHttpUtils;


    @Override
    protected int getContentView() {
        return R.layout.new_chatting_layout2;
    }

    @Override
    protected void onActionBarLeftClick() {
        finish();
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.notice_back;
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

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Uses the platform's one-line list item layout, so each row simply shows the string as
        // is.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mItems);
        mListview.setAdapter(arrayAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The application instance is passed rather than this activity, so the helper is
                // not given the activity as its context.
                ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(mItems[position]);
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initVariable() {

    }
}
