/*
 * Shows a three-tab header above a ViewPager of three SummaryFragment pages and keeps the checked
 * tab and the visible page in step. onCreateView inflates the layout once and binds the widgets;
 * setupViews then fills the header, wires the click listeners and builds the pages. Tab taps
 * arrive in onClick and page swipes in pageListener, and both end in refreshTopItem, which owns
 * mCurrentIndex, the only state the two paths share.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.adapter.CRMViewPagerAdapter;
import cn.com.pelrovio.projectk.base.BaseFragment;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class CourseSummaryFragment extends BaseFragment {

    @Bind(R.id.head_arrow)
    ImageView   head_arrow;
    @Bind(R.id.left_btn)
    ImageView   left_btn;
    @Bind(R.id.mViewPager)
    ViewPager      mViewPager;
    @Bind(R.id.title)
    TextView       title;
    @Bind(R.id.right_btn)
    ImageView      right_btn;
    @Bind(R.id.title_layout)
    RelativeLayout title_layout;
    @Bind(R.id.checktextview1)
    CheckedTextView checktextview1;
    @Bind(R.id.checktextview2)
    CheckedTextView checktextview2;
    @Bind(R.id.checktextview3)
    CheckedTextView checktextview3;
    @Bind(R.id.checktextview4)
    CheckedTextView checktextview4;
    @Bind(R.id.line_four)
    View            line_four;

    /**
     * Root view kept across onCreateView calls, so the layout is inflated once per fragment
     * instance and reused afterwards.
     */
    private View mView;
    /**
     * Index of the selected tab and page, 0 to 3; only refreshTopItem and onPageSelected write it.
     */
    private int mCurrentIndex=0;

    /**
     * Pager pages in order; page i belongs to checktextview i+1.
     */
    private ArrayList<Fragment> fragments;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused view may still be attached to its previous container, and Android throws if a
        // view that has a parent is added again, so it is detached first.
        if (null != mView) {
            ViewGroup viewGroup = (ViewGroup) mView.getParent();
            if (null != viewGroup) {
                viewGroup.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_learn_footmark, container,
                    false);
        }

        // Binding runs on every call, including reuse, so the fields point at mView's widgets
        // again after an earlier unbind.
        ButterKnife.bind(this, mView);
        return mView;
    }



    @Override
    @SuppressLint("ResourceAsColor")
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        title_layout.setVisibility(View.VISIBLE);
        title.setText("我的下属");

        left_btn.setImageResource(R.drawable.ic_back);
        right_btn.setImageResource(R.drawable.contact_seach_img_);
        right_btn.setVisibility(View.GONE);
        head_arrow.setVisibility(View.GONE);
        // The back area routes to onClick, which finishes the host activity.
        contentView.findViewById(R.id.leftlayout).setOnClickListener(this);

        checktextview1.setOnClickListener(this);
        checktextview2.setOnClickListener(this);
        checktextview3.setOnClickListener(this);
        checktextview4.setOnClickListener(this);
        checktextview1.setText("按课程");
        checktextview2.setText("按员工");
        checktextview3.setText("按部门");
        // The fourth tab and its divider stay hidden, which leaves three tabs for the three pages
        // built in initFragments.
        line_four.setVisibility(View.GONE);
        checktextview4.setVisibility(View.GONE);

        initFragments();
    }

    private void initFragments() {
        fragments = new ArrayList<>();

        fragments.add(SummaryFragment.newInstance(0));
        fragments.add(SummaryFragment.newInstance(1));
        fragments.add(SummaryFragment.newInstance(2));
        mViewPager.setCurrentItem(mCurrentIndex);
        // The child fragment manager nests the page fragments under this fragment rather than
        // under the activity.
        CRMViewPagerAdapter  mAdapetr=new CRMViewPagerAdapter(getChildFragmentManager(),fragments);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    @Override
    protected void lazyLoad() {

    }


    /**      *页数改变时执行的方法      */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // Runs when a swipe settles on a new page; setCurrentItem on the page already shown does
        // not fire onPageSelected again, so this does not loop.
        public void onPageSelected(int position) {
            mCurrentIndex = position;
            mViewPager.setCurrentItem(mCurrentIndex);  //切换中间的viewpage界面
            refreshTopItem(mCurrentIndex);      // 按照当前的界面选择头部
        }
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        public void onPageScrollStateChanged(int arg0) {}
    };


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Tabs map to fixed indices 0 to 3, so the tab order must match the order of the pages in
        // fragments.
        switch (v.getId()){
            case R.id.checktextview1:
                refreshTopItem(0); //选择头部第一个的样式
                break;
            case R.id.checktextview2:
                refreshTopItem(1); //选择头部第二个的样式
                break;
            case R.id.checktextview3:
                refreshTopItem(2); //选择头部第三个的样式
                break;
            case R.id.checktextview4:
                refreshTopItem(3); //选择头部第四个的样式
                break;
            case R.id.leftlayout:
                mContext.finish();
                break;
        }
    }

    /**
     * Moves the pager and checks exactly one tab for index 0 to 3; any other index changes only
     * mCurrentIndex and the pager. Tapping checktextview2 gives refreshTopItem(1): page 1 is shown
     * and only checktextview2 is checked, and the pager's onPageSelected(1) then runs this again
     * with the same index, which changes nothing.
     */
    private void refreshTopItem(int index){
        mCurrentIndex=index;
        LogUtils.erroLog("___currentIndex:",""+mCurrentIndex);
        mViewPager.setCurrentItem(mCurrentIndex);  //切换viewpage界面
        switch (index){
            case 0:
                checktextview1.setChecked(true);
                checktextview2.setChecked(false);
                checktextview3.setChecked(false);
                checktextview4.setChecked(false);
                break;
            case 1:
                checktextview2.setChecked(true);
                checktextview1.setChecked(false);
                checktextview3.setChecked(false);
                checktextview4.setChecked(false);
                break;
            case 2:
                checktextview3.setChecked(true);
                checktextview2.setChecked(false);
                checktextview1.setChecked(false);
                checktextview4.setChecked(false);
                break;
            case 3:

                checktextview4.setChecked(true);
                checktextview2.setChecked(false);
                checktextview3.setChecked(false);
                checktextview1.setChecked(false);
                break;
        }
    }
}
