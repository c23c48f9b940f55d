/*
 * Base for cost screens built on FragmentActivity. onCreate runs a fixed sequence of subclass
 * hooks (layout, data, listeners, views) around title-bar lookup and view binding. onDestroy
 * dismisses any popup or dialog it still holds before unbinding. Every click goes through onClick,
 * which handles the back icon and then hands the view to viewOnClick. Helpers cover titles, page
 * jumps, hiding views and null strings.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.io.File;

public abstract class BaseCostActivity extends FragmentActivity implements View.OnClickListener {

    public ImageView iv_back;

    public TextView tv_title;

    public TextView tv_title_right;

    public ImageView title_right_icon;

    /**
     * Set to this activity in onCreate and used where an explicit Activity is needed, such as in
     * getContentView.
     */
    public Activity context;

    public ListItemDialog listItemDialog;
    ConfirmDialog confirmDialog;

    protected boolean isCommon = false;

    PopupWindow mPopupWindow;
    public File mTmpFile;
    public AQuery mAQuery;
    /**
     * 所属项目的那个控件
     */
    public LinearLayout belong_project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        mAQuery = new AQuery(this);
        ActivityManager.getInstant().saveActivity(this);
        // 设置布局
        setMyContentView();
        // Binding and the title lookup need the layout, so setMyContentView must call
        // setContentView before it returns.
        ButterKnife.bind(this);
        findTitleViews();
        belong_project = (LinearLayout) findViewById(R.id.belong_project);
        // initData runs only after all views are found, and listeners and setViews follow in that
        // order. belong_project is hidden last, so it ends up hidden even if setViews showed it.
        initData();
        // 设置监听
        baseSetListeners();
        // 设置视图
        setViews();

        //需要隐藏项目这个按钮
        setViewGone(belong_project);
    }

    public abstract void setMyContentView();

    /**
     * 将提取的通用的初始化数据抽取到子类实现
     */
    public abstract void initData();

    public abstract void setMyListener();

    /**
     * 将标题栏的相关控件的寻找交由父类完成
     */
    private void findTitleViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        title_right_icon = (ImageView) findViewById(R.id.title_right_icon);
        tv_title_right = (TextView) findViewById(R.id.tv_title_right);

    }

    public abstract void setViews();

    private void baseSetListeners() {
        // Layouts without a back icon skip this step, and setMyListener still runs.
        if (iv_back != null) {
            iv_back.setOnClickListener(this);
        }
        setMyListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
        // viewOnClick is called for every click, including after onBackPressed has run for the
        // back icon.
        viewOnClick(v);
    }

    public abstract void viewOnClick(View v);

    /**
     * Writes into the layout's tv_title rather than the window title, and the int overload below
     * does the same. Both do nothing when the layout has no tv_title.
     */
    public void setTitle(String str) {
        if (tv_title != null) {
            tv_title.setText(str);
        }
    }

    @Override
    public void setTitle(int resid) {
        if (tv_title != null) {
            tv_title.setText(getString(resid));
        }
    }

    /**
     * 页面跳转
     *
     * @param clz
     */
    public void jumpToPage(Class<?> clz) {
        Intent intent = new Intent(this, clz);
        startActivity(intent);
    }


    /**
     * 页面跳转
     *
     * @param clz
     */
    public void jumpToPage(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each held popup or dialog is dismissed and nulled, so no window stays attached to the
        // destroyed activity.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        if (listItemDialog != null) {
            listItemDialog.dismiss();
            listItemDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        ButterKnife.unbind(this);

    }

    public void closeKeyboard() {
        // Requires confirmDialog to be set and its content view to contain edit_content.
        EditText edit_content = (EditText) confirmDialog.getContentView().findViewById(R.id.edit_content);
        InputMethodUtils.closeInputMethod(context, edit_content);
    }


    /**
     * 设置指定控件不可见
     *
     * @param args
     */
    public void setViewGone(View... args) {
        // A null array and null entries are skipped, so callers can pass views that a layout may
        // lack.
        if (args != null) {
            for (View v : args) {
                if (v != null) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 判断字符串是否为空，如果为空，则返回空字符串
     *
     * @param str
     * @return 不为空，则返回自身
     */
    public String getNotNull(String str) {
        if (str == null) {
            return "";
        } else {
            return str;
        }

    }

    /**
     * 获取内容区域的根View
     *
     * @return content容器中的第一个子View
     */
    public View getContentView() {
        // Returns the first child of the window's content frame, which is the root of the layout
        // passed to setContentView. getChildAt gives null when nothing has been set.
        ViewGroup vg = (ViewGroup) context.findViewById(android.R.id.content);
        View view = vg.getChildAt(0);
        return view;
    }
}
