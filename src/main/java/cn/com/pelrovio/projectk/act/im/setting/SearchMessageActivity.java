/*
 * Searches stored chat messages of one conversation as the user types, lists the hits, and reopens
 * the chat at a tapped message. onCreate binds the views, reads the conversation id and builds the
 * adapter, attaches the adapter, and only then registers listeners, because the listeners use both
 * the views and mAdapter. The adapter wraps the same mImMessages list the watcher refills, so
 * clearing or adding to it and calling notifyDataSetChanged is what refreshes the screen.
 */
package cn.com.pelrovio.projectk.act.im.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.im.init.ImHelpBean;
import com.im.init.ImHelpers;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SearchMessageActivity extends FragmentActivity
{

    @OnClick(R.id.btn_cancel)
    public void onClick()
    {
        onBackPressed();
    }

    @Bind(R.id.edit_search)
    ClearEditText editSearch;
    @Bind(R.id.txt_tips)
    TextView txtTips;
    @Bind(R.id.listview)
    ListView mListview;
    private String mToId;
    private SearchMessageAdapter mAdapter;

    /**
     * Shared with mAdapter; click positions index straight into it.
     */
    private List<ImMessage> mImMessages = new ArrayList<>();

    private void initListener()
    {
        editSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Blank or whitespace-only input skips the search, so the previous results stay on
                // screen.
                boolean empty = "".equals(s.toString().trim());
                if (!empty)
                {
                    try
                    {
                        // The untrimmed text is passed on together with the conversation id from
                        // the intent.
                        List<ImMessage> loads = IMDbHelper.searchImMessageByCondition(s.toString(), mToId);
                        // Cleared before filling so each keystroke replaces the results instead of
                        // adding to them.
                        mImMessages.clear();
                        if (loads != null)
                        {

                            mImMessages.addAll(loads);
                            txtTips.setVisibility(View.GONE);
                            mListview.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            // On a null result the list has already been emptied; the tips text
                            // and list keep their current visibility.
                            Toast.makeText(SearchMessageActivity.this, "没有搜到结果", Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                        // On a database error the results are emptied so hits from an older query
                        // aren't shown.
                        mImMessages.clear();
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                ImMessage message = mImMessages.get(position);
                ImHelpBean helpBean = new ImHelpBean();
                helpBean.setIs_search(true);
                helpBean.setId(message.getId());
                helpBean.setTo_id(mToId);
                // The standard Intent flags that reuse an existing instance at the top and clear
                // activities above it.
                helpBean.setSetAddflag(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(helpBean);
            }
        });
    }

    private void initData()
    {
        mListview.setAdapter(mAdapter);
    }

    private void initvariable()
    {
        mToId = getIntent().getStringExtra("to_id");
        mAdapter = new SearchMessageAdapter(SearchMessageActivity.this, mImMessages);

    }

    @Override
    public void onBackPressed()
    {
        // Closes the keyboard while the search box is still attached, before the activity
        // finishes; the exit animation is set after super.
        InputMethodUtils.closeInputMethod(SearchMessageActivity.this, editSearch);
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_message_layout);
        ButterKnife.bind(this);
        initvariable();
        initData();
        initListener();
    }
}
