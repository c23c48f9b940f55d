/*
 * Shows chat file messages passed in through the launching intent, and opens one when it is
 * tapped. initVariable copies the intent's "files" list into mFileStrings and builds the adapter
 * over that list. initData then attaches the adapter and chooses between the list and the
 * empty-state message, so it relies on initVariable having run first. A tap branches on the
 * message direction: a sent file opens from its local path, and a received file goes to
 * FileCheckActivity by id.
 */
package cn.com.pelrovio.projectk.act.filemanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.im.FileCheckActivity;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.utils.OpenFileUtils;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.pubv.listview.NoDataListView;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class SimpleFileListActivity extends FrameActivity {
    private SimpleFileListAdapter mAdapter;
    /**
     * Starts empty, so it is not null even when the intent carries no files.
     */
    private ArrayList<ImMessage> mFileStrings = new ArrayList<>();
    @Bind(R.id.nodata_listview)
    NoDataListView mListView;

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position is used directly as an index into mFileStrings, so the list
                // order must match the adapter's rows.
                ImMessage msg = mFileStrings.get(i);
                if ("send".equals(msg.getDirection())){
                    // A sent file with no local path cannot be opened, so the tap is ignored. A
                    // message whose direction is neither value also falls through with no action.
                    if (msg.getLocalPath() == null || msg.getLocalPath().length() == 0)
                        return;
                    OpenFileUtils.openFile(SimpleFileListActivity.this,msg.getLocalPath(),msg.getFileExt());
                }else if ("receive".equals(msg.getDirection())){
                    Intent intent = new Intent(SimpleFileListActivity.this, FileCheckActivity.class);
                    intent.putExtra("id",msg.getId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initVariable() {
        List<ImMessage> files = getIntent().getParcelableArrayListExtra("files");
        // A missing or empty extra leaves mFileStrings empty, which later selects the no-data view
        // in initData.
        if (files != null && files.size() != 0){
            mFileStrings.clear();
            mFileStrings.addAll(files);
        }
        mAdapter = new SimpleFileListAdapter(this, mFileStrings);

    }

    @Override
    protected void initData() {
        mListView.setAdapter(mAdapter);

        if (mFileStrings == null || mFileStrings.size() == 0){
            mListView.showNoData("没有聊天文件");
        }else{
            mListView.showListView();
            mAdapter.notifyDataSetChanged();
        }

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
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("聊天文件");
    }

    @Override
    protected int getContentView() {
        return R.layout.simple_file_list_layout;
    }
}
