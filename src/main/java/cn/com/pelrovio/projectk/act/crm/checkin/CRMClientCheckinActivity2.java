/*
 * Hosts a two-page ViewPager with two text tabs above it: one page creates a visit record and the
 * other lists records. A tab tap sets mIndex and scrolls the pager. The page-change listener then
 * updates mIndex again and recolours the tabs, so the tab colours follow the pager whether the
 * change came from a tap or a swipe. The right-hand button opens the separate record activity.
 * Activity results are passed on to the first page's fragment.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.checkin.fragment.CRMCheckinRecordListFragment;
import cn.com.pelrovio.projectk.act.crm.checkin.fragment.NewCRMCheckinRecordFragment;
import cn.com.pelrovio.projectk.act.memberselect.TabFragmentPagerAdapter;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 签到记录，主要包含: 新增拜访+拜访列表
 */
public class CRMClientCheckinActivity2 extends FragmentActivity {

    private TabFragmentPagerAdapter mAdapter;
    @Bind(R.id.txt_create_record)
    TextView txtCreateRecord;
    @Bind(R.id.txt_record_list)
    TextView txtRecordList;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    /**
     * Page titles by index, kept in the same order as mFragments because the adapter receives both
     * lists.
     */
    private List<String> mTitles = Arrays.asList("新增拜访", "拜访列表");
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Current page index: 0 is the new-visit page, 1 is the list.
     */
    private int mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_client_checkin_layout2);
        // Binding must run before initVariable, which calls setAdapter on the bound viewpager;
        // without it viewpager would still be null.
        ButterKnife.bind(this);
        initVariable();
        initView();
        initData();
        initListener();
    }

    @OnClick({R.id.img_back, R.id.txt_right, R.id.txt_create_record, R.id.txt_record_list})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.img_back:
            finish();
            break;
        case R.id.txt_right:
            startActivity(new Intent(this, CRMClientCheckinRecordActivity.class));
            break;
        case R.id.txt_create_record:
            mIndex = 0;
            // Smooth-scrolls to the page; if the page actually changes, onPageSelected fires and
            // recolours the tabs.
            viewpager.setCurrentItem(mIndex, true);
            break;
        case R.id.txt_record_list:
            mIndex = 1;
            viewpager.setCurrentItem(mIndex, true);
            break;
        }
    }

    private void initVariable() {
        // 初始化
        mFragments.add(NewCRMCheckinRecordFragment.newInstance());
        mFragments.add(CRMCheckinRecordListFragment.newInstance());
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        viewpager.setAdapter(mAdapter);
    }

    private void initView() {

    }

    private void initData() {

    }

    /**
     * Colours are set only when a page is selected, so until the first change the tabs keep
     * whatever colours they started with.
     */
    private void initListener() {
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only positions 0 and 1 are handled; any other value would leave the colours as
                // they are.
                CRMClientCheckinActivity2.this.mIndex = position;
                switch (mIndex) {
                case 0:
                    txtCreateRecord.setTextColor(Color.parseColor("#1d1d1e"));
                    txtRecordList.setTextColor(Color.parseColor("#a8adb2"));
                    break;
                case 1:
                    txtCreateRecord.setTextColor(Color.parseColor("#a8adb2"));
                    txtRecordList.setTextColor(Color.parseColor("#1d1d1e"));
                    break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The result goes only to the new-visit fragment at index 0; any exception it throws
            // is printed and swallowed.
            mFragments.get(0).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
