/*
 * Lets the user pick an MP4 video and returns its path to the calling activity. onCreate reads the
 * "filterString" extra, sets up the title and then initView. initView loads videos from
 * VideoProvider through GetFiles, keeps those whose display name ends in ".mp4" in the shared
 * list, and binds them to the list view. A tap sends that entry's path back under the "data" extra
 * with RESULT_OK and closes the screen.
 */
package cn.com.pelrovio.projectk.act.document;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MP4Activity extends BaseActivity2 {
    PullToRefreshListView mLvwDocList;
    private String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    String filterString;
    /**
     * Shared by GetFiles, which fills it, the adapter, which displays it, and the click listener,
     * which reads the picked entry from it.
     */
    List<Video> list = new ArrayList<Video>();
    Mp4ListAdapter addapter;
    private List<String> lstFile = new ArrayList<String>();// 结果 List
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    for (int i = 0; i < list.size(); i++) {
                        System.out.println(list.get(i).getAlbum());
                    }
                    addapter = new Mp4ListAdapter(MP4Activity.this, list);
                    mLvwDocList.setAdapter(addapter);
                    dismissProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.listview);
        if (rootPath == null || rootPath.equals("")) {
            finish();
        }
        filterString = getIntent().getStringExtra("filterString");
        super.setDefaultTitle();
        initTitle();
        initView();
    }

    private void initView() {
        mLvwDocList = (PullToRefreshListView) findViewById(R.id.list);
        // Pull-to-refresh is turned off, so the list is loaded once when the screen opens.
        mLvwDocList.setMode(PullToRefreshBase.Mode.DISABLED);
        GetFiles(rootPath, filterString, true);
        mLvwDocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent();
                // PullToRefreshListView adds a header row to its inner list, so click positions
                // start at 1 and are shifted down by one to index the list.
                intent.putExtra("data", list.get(position - 1).getPath());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 获取视频文件
     *
     * @param Path       路径
     * @param Extension  扩展名
     * @param IsIterative 迭代
     */
    public void GetFiles(String Path, String Extension, boolean IsIterative) {
        // Clearing first keeps repeated calls from adding duplicates. Only the display name is
        // checked, without regard to case, so "Clip.MP4" is kept and "clip.mp4.tmp" is not.
        list.clear();
        VideoProvider vp = new VideoProvider(this);
        List<Video> templist = vp.getList();
        for (int i = 0; i < templist.size(); i++) {
            if (templist.get(i).getDisplayName().toLowerCase().endsWith(".mp4")) {
                list.add(templist.get(i));
                System.out.println("addr:" + templist.get(i).getAlbum());
            }
        }
        // The list is filled synchronously, so the adapter is bound right away with the finished
        // list.
        addapter = new Mp4ListAdapter(MP4Activity.this, list);
        mLvwDocList.setAdapter(addapter);
        dismissProgressDialog();
    }

    private void initTitle() {
        // The title fields used below are inherited from BaseActivity2 and are used after
        // initDefaultTitle.
        super.initDefaultTitle();
        this.btn_title_left.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(R.drawable.pub_back);
        btn_title_left_txt.setVisibility(View.GONE);
        this.iv_title_ver_line_left.setVisibility(View.GONE);
        btn_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        txt_title.setText("选择视频");
        iv_title_ver_line_right.setVisibility(View.GONE);
        // INVISIBLE hides the right button but keeps its space in the title layout, unlike GONE.
        btn_title_right.setVisibility(View.INVISIBLE);

    }
}
