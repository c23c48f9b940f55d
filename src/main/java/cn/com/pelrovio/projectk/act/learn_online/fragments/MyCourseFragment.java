/*
 * Builds the "my courses" screen: a title bar, two header tabs and a ViewPager holding two
 * LearningFragment pages created with action 1 and 2. Tapping aprrove_record or my_approve, or
 * swiping, goes through refreshTopItem. That method keeps mCurrentIndex, the shown page and the
 * highlight colors of the two tabs in step. The search bar starts hidden, and the cancel text
 * brings the title bar back. The back area finishes the hosting activity.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.adapter.CRMViewPagerAdapter;
import cn.com.pelrovio.projectk.base.BaseFragment;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.ClearEditText;

import java.util.ArrayList;

/**
 * 我的选课
 */
public class MyCourseFragment extends BaseFragment implements TextView.OnEditorActionListener {

    @Bind(R.id.my_approve)
    TextView my_approve;
    @Bind(R.id.aprrove_record)
    TextView aprrove_record;
    @Bind(R.id.title_layout)
    RelativeLayout title_layout;
    @Bind(R.id.search_layout)
    LinearLayout search_layout;
    @Bind(R.id.seach_tv)
    TextView seach_tv;
    @Bind(R.id.filter_edit)
    ClearEditText filter_edit;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.head_arrow)
    ImageView head_arrow;
    @Bind(R.id.left_btn)
    ImageView left_btn;
    @Bind(R.id.right_btn)
    ImageView right_btn;

    @Bind(R.id.mViewPager)
    ViewPager mViewPager;

    /**
     * Page order fixes the mapping: index 0 is the action 1 list and index 1 is the action 2 list.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Index of the selected page, shared by the tab clicks and the page listener.
     */
    private int mCurrentIndex=0;
    /**
     * Kept when the view is re-created, so the layout inflated the first time is reused.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view may still be attached to its old container. It is detached first because a
        // view that has a parent cannot be added to another one.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }else{
            mView=inflater.inflate(R.layout.fragment_learn_mycourse, container,false);
        }
        // Bound on every call, so the fields point at the views inside mView whether it was just
        // inflated or reused.
        ButterKnife.bind(this, mView);
        return mView;
    }
    @SuppressLint("ResourceAsColor")
    @Override
    public void setupViews(View contentView) {
        super.setupViews(contentView);
        // Starts in title mode: the search layout stays hidden and the right search icon is gone.
        title_layout.setVisibility(View.VISIBLE);
        search_layout.setVisibility(View.GONE);
        title.setText("我的选课");
        seach_tv.setText("取消");
        // The keyboard's action key becomes Search, which onEditorAction handles. Single-line
        // plain text keeps Enter from adding a new line.
        filter_edit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        filter_edit.setSingleLine(true);
        filter_edit.setInputType(InputType.TYPE_CLASS_TEXT);
        filter_edit.setOnEditorActionListener(this);
        left_btn.setImageResource(R.drawable.ic_back);
        right_btn.setImageResource(R.drawable.contact_seach_img_);
        right_btn.setVisibility(View.GONE);
        head_arrow.setVisibility(View.GONE);
        contentView.findViewById(R.id.leftlayout).setOnClickListener(this);
        contentView.findViewById(R.id.rightlayout).setOnClickListener(this);
        contentView.findViewById(R.id.seach_tv).setOnClickListener(this);
        my_approve.setOnClickListener(this);
        aprrove_record.setOnClickListener(this);

        initFragments();
    }

    private void initFragments() {
        fragments = new ArrayList<Fragment>();
        fragments.add(LearningFragment.newInstance(1));
        fragments.add(LearningFragment.newInstance(2));
        mViewPager.setCurrentItem(mCurrentIndex);
        // Uses the child fragment manager, so both pages are managed inside this fragment's own
        // lifecycle.
        CRMViewPagerAdapter mAdapetr = new CRMViewPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        // Swipes report back through pageListener, so the tab colors follow the page.
        mViewPager.setOnPageChangeListener(pageListener);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.aprrove_record:
                // aprrove_record selects page 0 and my_approve selects page 1.
                refreshTopItem(0);
                break;
            case R.id.my_approve:
                refreshTopItem(1);
                break;
            case R.id.seach_tv:
                title_layout.setVisibility(View.VISIBLE);
                search_layout.setVisibility(View.GONE);
                break;
            case R.id.leftlayout:
                // mContext is used as the activity here, so back closes the whole screen.
                mContext.finish();
                break;
        }
    }
    /**
     * 切换tab
     * @param index tab索引
     */
    private void refreshTopItem(int index) {
        // Example: refreshTopItem(1) shows page 1, colors my_approve blue-cyan and colors
        // aprrove_record deep gray. Any other index past 1 moves the page but leaves both colors
        // as they were.
        mCurrentIndex=index;
        LogUtils.erroLog("___currentIndex:",""+mCurrentIndex);
        mViewPager.setCurrentItem(mCurrentIndex);
        switch (index) {
            case 0:
                aprrove_record.setTextColor(getResources().getColor(R.color.notice_blue_cyan));
                my_approve.setTextColor(getResources().getColor(R.color.notice_deep_gray));
                break;
            case 1:
                aprrove_record.setTextColor(getResources().getColor(R.color.notice_deep_gray));
                my_approve.setTextColor(getResources().getColor(R.color.notice_blue_cyan));
                break;
            default:
                break;
        }

    }

    /**
     * 用于切换Fragment时的监听
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // ViewPager ignores setCurrentItem for the page that is already current, so these
            // calls do not fire onPageSelected again.
            mCurrentIndex=position;
            mViewPager.setCurrentItem(mCurrentIndex);
            refreshTopItem(mCurrentIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void lazyLoad() {

    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A search key press only hides the keyboard. Returning true tells the editor the action
        // was handled, and other actions keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH){
            hideKeyboard();
            return true;
        }else{
            return false;
        }
    }
}
