/*
 * Hosts five finance list fragments in one container and switches between them from a dropdown
 * under the title. Only the first fragment is added at start. onFragmentChose adds each other
 * fragment the first time it is chosen, and on later picks resumes and refreshes it. showTab then
 * shows the chosen fragment and hides the rest. The title arrow points up while the dropdown is
 * open and down again on dismiss. The right icon opens the draft box.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment.BaseRecordFragment;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment.CopyToMineFragment;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment.CostApproveFragment;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment.HaveApprovedFragment;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment.MyApproveFragment;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment.MyRecordFragment;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CostMainFragmentActivity extends BaseCostActivity {

    /**
     * Dropdown labels. Positions 0 to 4 match indices in fragments.
     */
    String[] popuArray;
    Drawable arrowDrawable, topArrowDrawable;
    PopupWindow titileMiddlePopu;
    /**
     * List order fixes the index that each popup position selects.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the visible fragment. It starts at 0, matching the only fragment added in
     * initFragment.
     */
    int currentFragment;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_base_fragment_layout);
    }

    @Override
    public void initData() {
        initFragment();
        popuArray = getResources().getStringArray(R.array.cost_title_popu1);
    }

    private void initFragment() {
        fragments.add(new CostApproveFragment());
        fragments.add(new MyRecordFragment());
        fragments.add(new MyApproveFragment());
        fragments.add(new HaveApprovedFragment());
        fragments.add(new CopyToMineFragment());
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // Only the first fragment is added here. The rest are added on their first selection.
        ft.add(R.id.layout_content, fragments.get(0));
        ft.commit();
        tv_title.setText("财务申请");
    }

    @Override
    public void setMyListener() {
        tv_title.setOnClickListener(this);
        title_right_icon.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        //设置草稿箱的按钮 ，右上角
        Drawable draftDrawable = getResources().getDrawable(R.drawable.cost_draft_box);
        // Bounds of 5dp by 5dp, converted to pixels for this screen's density.
        draftDrawable.setBounds(0, 0, DisplayUtil.dip2px(this, 5), DisplayUtil.dip2px(this, 5));
        title_right_icon.setImageDrawable(draftDrawable);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title_right_icon.getLayoutParams();
        params.rightMargin = (DisplayUtil.dip2px(this, 10));
        title_right_icon.setLayoutParams(params);

        //设置中间title
        arrowDrawable = getDrawable();
        // setCompoundDrawables uses a drawable's existing bounds, so both arrows get 12dp by 7dp
        // bounds before use.
        arrowDrawable.setBounds(0, 0, DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 7));
        topArrowDrawable = getTopArrowDrawable();
        topArrowDrawable.setBounds(0, 0, DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 7));
        tv_title.setCompoundDrawables(null, null, arrowDrawable, null);
         // The padding of 10 is raw pixels, not dp.
         tv_title.setCompoundDrawablePadding(10);
    }


    private Drawable getDrawable() {
        // On API 21 and later the theme-aware overload is used.
        if (Build.VERSION.SDK_INT >= 21) {
            return getResources().getDrawable(R.drawable.daojiao, context.getTheme());
        } else {
            return getResources().getDrawable(R.drawable.daojiao);
        }
    }

    private Drawable getTopArrowDrawable() {

        if (Build.VERSION.SDK_INT >= 21) {
            return getResources().getDrawable(R.drawable.daojiaotop, context.getTheme());
        } else {
            return getResources().getDrawable(R.drawable.daojiaotop);
        }

    }

    @Override
    public void viewOnClick(View v) {

        switch (v.getId()) {
            case R.id.tv_title:
                showTitleMiddlePopuWindow();
                break;
            case R.id.title_right_icon:
                jumpToPage(DraftBoxActivity.class);
                break;
        }
    }

    private void showTitleMiddlePopuWindow() {
        // The up arrow shows while the popup is open. The dismiss listener restores the down
        // arrow.
        tv_title.setCompoundDrawables(null, null, topArrowDrawable, null);
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.cost_main_popu, null);
        // A new popup and adapter are built on every title tap.
        titileMiddlePopu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titileMiddlePopu.setAnimationStyle(R.style.popupwindow_anim);
        ListView mContentListView = (ListView) view.findViewById(R.id.popu_listview);
        mContentListView.setAdapter(new ArrayAdapter<>(this, R.layout.cost_popu_item, R.id.popu_text, popuArray));
        mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // onFragmentChose runs before currentFragment is updated, because it pauses the
                // fragment at the old index. Positions outside 0 to 4 only dismiss the popup.
                switch (position) {
                    case 0:
                        onFragmentChose(position);
                        currentFragment = 0;
                        tv_title.setText("财务申请");
                        break;
                    case 1:
                        onFragmentChose(position);
                        currentFragment = 1;
                        tv_title.setText("申请记录");
                        break;
                    case 2:
                        onFragmentChose(position);
                        currentFragment = 2;
                        tv_title.setText("待我审批");
                        break;
                    case 3:
                        onFragmentChose(position);
                        currentFragment = 3;
                        tv_title.setText("我已批复");
                        break;
                    case 4:
                        onFragmentChose(position);
                        currentFragment = 4;
                        tv_title.setText("抄送给我的");
                        break;
                }
                titileMiddlePopu.dismiss();
            }
        });
        titileMiddlePopu.setFocusable(true);
        titileMiddlePopu.setOutsideTouchable(true);
        titileMiddlePopu.setTouchable(true);
        titileMiddlePopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_title.setCompoundDrawables(null, null, arrowDrawable, null);
            }
        });
        // A background drawable lets the outside-touch setting dismiss the popup on older Android
        // versions.
        titileMiddlePopu.setBackgroundDrawable(new ColorDrawable());

        //设置popuwindow的位置
        titileMiddlePopu.showAsDropDown(tv_title, -tv_title.getWidth() / 2 + DisplayUtil.dip2px(this, 12) + 10, 0);
        titileMiddlePopu.update();

    }

    public void onFragmentChose(int position) {
        Fragment fragment = fragments.get(position);
        FragmentTransaction ft = obtainFragmentTransaction();
        // Calls onPause on the old fragment directly. Picking the already-visible fragment pauses
        // it and then resumes it.
        getCurrentFragment().onPause();
        if (fragment.isAdded()) {
            fragment.onResume();
            // Refreshes a fragment that was already added, if it is a BaseRecordFragment.
            if (fragment instanceof BaseRecordFragment) {
                ((BaseRecordFragment) fragment).setRefesh();
            }

        } else {
            ft.add(R.id.layout_content, fragment);
        }
        // showTab commits its own transactions before this one, which holds any add.
        showTab(position);
        ft.commit();
    }

    private Fragment getCurrentFragment() {
        return fragments.get(currentFragment);
    }

    private void showTab(int idx) {
        // Opens one transaction per fragment, shows the fragment at idx and hides every other one.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = obtainFragmentTransaction();

            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
    }

    private FragmentTransaction obtainFragmentTransaction() {
        FragmentTransaction ft;
        ft = getSupportFragmentManager().beginTransaction();
        return ft;
    }

}
