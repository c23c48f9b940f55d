/*
 * Runs the settings screen, where one click handler branches on the view id. Most rows open a
 * sub-screen with a horizontal slide. The cache row asks for confirmation, then deletes the cache
 * and refreshes the size label. The exit button shows a progress dialog and logs out of the IM
 * helper. Each resume refreshes the cache size and registers a receiver, once per instance, for
 * "yunsdk_logout" broadcasts, which run the app logout; onDestroy unregisters it.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.LogoutUtils;
import cn.com.pelrovio.projectk.act.home.AboutActivity;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.im.init.ImHelpers;

public class SettingsActivity extends FrameActivity {
    /**
     * Kept in a field so the dialog's own button listener can dismiss it; it is replaced by a new
     * dialog on each click of the cache row.
     */
    private ConfirmDialog mCacheConfirmDialog;
    @Bind(R.id.txt_cache)
    TextView mTxtCache;
    private UserPreferenceUtil mUserPreferenceUtil;

    /**
     * These ids must match the seven views the generated binder wires to this method.
     */
    @OnClick({R.id.txt_account, R.id.switch_push_wrapper, R.id.switch_push_quithour_wrapper, R.id.cache_wrapper, R.id.txt_feedback, R.id.txt_about, R.id.btn_exit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_about:
                startActivity(new Intent(this, AboutActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
            case R.id.txt_account:
                startActivity(new Intent(this, AccountActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
            case R.id.switch_push_wrapper:
                startActivity(new Intent(this, MessageSettingsActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
            case R.id.switch_push_quithour_wrapper:
                startActivity(new Intent(this, NoticeSettingActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
            case R.id.cache_wrapper:
                // Only btn_confirm is handled; clicks on any other id in the dialog layout do
                // nothing here.
                mCacheConfirmDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_del_cache, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                // Order matters: the cache is deleted before setCacheSize runs, so
                                // the label shows the size left after deletion.
                                FileUtils.deleteCache(SettingsActivity.this);
                                mCacheConfirmDialog.dismiss();
                                setCacheSize();
                                break;
                        }
                    }
                });
                mCacheConfirmDialog.show(getSupportFragmentManager(), "cache");
                break;
            case R.id.txt_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
            case R.id.btn_exit:
                ProgressDialogUtils.showProgress("退出中", false, this);
                // The returned instance is unused; the call is made only before the static
                // loginOut.
                ImHelpers.getInstance(BaseApplication.getInstance());
                ImHelpers.loginOut();
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Any failure while measuring the cache is printed and ignored, leaving the label's previous
     * text in place.
     */
    private void setCacheSize() {
        try {
            mTxtCache.setText(FileUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the size also reflects changes made while another screen was in
        // front.
        setCacheSize();
        // The null check means only one receiver is registered per instance, although onResume
        // runs many times; it stays registered while paused, until onDestroy.
        if (logoutReceiver == null) {
            logoutReceiver = new LogoutReceiver();
            registerReceiver(logoutReceiver, new IntentFilter("yunsdk_logout"));
        }
    }

    @Override
    protected void initVariable() {
        mUserPreferenceUtil = UserPreferenceUtil.getInstance();
    }

    @Override
    protected int getContentView() {
        return R.layout.settings_layout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onResume created a receiver, which avoids an error for a receiver
        // that was never registered.
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
        }
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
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

    class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter matches only this action, so a received intent here always carries this
            // action.
            if (intent.getAction().equals("yunsdk_logout")) {
                LogoutUtils.logout(SettingsActivity.this);
            }
        }
    }

    /**
     * Created lazily on the first onResume and shared with onDestroy.
     */
    private LogoutReceiver logoutReceiver;

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        // The base class may pass a null title view, so the title is set only when one exists.
        if (mTxtTitle != null) {
            mTxtTitle.setText("设置");
        }
    }
}
