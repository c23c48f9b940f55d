/*
 * Lists today's uploaded points carried in the CalledInfo extra. onCreate reads the extra, then
 * sets up the title bar, the list and the item clicks, in that order. The back icon closes the
 * screen and the search icon opens SeachContactActivity with the same CalledInfo. Tapping a row
 * opens CalledDetailActivity for that row's member.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.contactHome.SeachContactActivity;
import cn.com.pelrovio.projectk.act.crm.homepage.BaseView;
import cn.com.pelrovio.projectk.act.crm.homepage.TitleView;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TodayUploadActivity extends Activity {
    @Bind(R.id.titleView)
    TitleView                      titleView;
    @Bind(R.id.baseView)
    BaseView                       baseView;
    @Bind(R.id.refresh_lv)
    PullToRefreshListView          refresh_lv;

    private CalledInfo calledInfo;
    TodayUploadAdapter uploadAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_upload);
        ButterKnife.bind(this);
        if (getIntent() != null) {
            // CalledPositionFragment sends this under the key "calledInfo"; the field stays null
            // when the extra is absent.
            calledInfo = (CalledInfo) getIntent().getSerializableExtra("calledInfo");
        }

        initTitle();
        initView();
        initListener();
    }

    private void initTitle() {
        titleView.setLeftIcon(R.drawable.pub_back);
        titleView.setCenterText("今日上传");
        titleView.setRightIcon(R.drawable.contact_seach_img);
        titleView.setLeftIvListener(new TitleView.LeftIvClickListener() {
            @Override
            public void click(View v) {
                finish();
            }
        });
        titleView.setRightIvListener(new TitleView.RightIvClickListener() {
            @Override
            public void click(View v) {
                Intent intent=new Intent(TodayUploadActivity.this,SeachContactActivity.class);
                intent.putExtra("seachtype", 3);
                intent.putExtra("calledInfo",calledInfo);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // The data already comes from the intent, so the loading state is replaced at once by the
        // normal or the no-data state.
        baseView.setState("LOADING", -1);
        // An absent CalledInfo or an empty point list shows the no-data text and image instead of
        // the list.
        if (calledInfo != null && calledInfo.pointEntityList.size() > 0) {
            uploadAdapter =new TodayUploadAdapter(this,calledInfo.pointEntityList);
            refresh_lv.setAdapter(uploadAdapter);
            baseView.setState("NOMAL", -1);
        }else {
            baseView.setState("没有相关数据", R.drawable.mydt);
        }

    }

    private void initListener() {
        refresh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(TodayUploadActivity.this,CalledDetailActivity.class);
                intent.putExtra("type",1);
                // position counts the pull-to-refresh header row, so subtracting 1 gives the index
                // into pointEntityList.
                intent.putExtra("memberId",calledInfo.pointEntityList.get(position-1).getMember_id());
                startActivity(intent);
            }
        });
    }
}
