/*
 * Shows the app logo, app name and installed version, an optional about text, and a badge when a
 * newer build is known. It offers a manual version check and a screen listing versions. The view
 * fields are injected by the companion binder, and initView and initData assume they are already
 * non-null. The title bar has a back arrow and returns zero for both option menus. The arrow and
 * the system back key both leave through onBackPressed with a horizontal slide.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.main.VersionCheack;
import cn.com.pelrovio.projectk.act.personalcenter.VersionListActivity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

/**
 * 关于我们页
 */

public class AboutActivity extends FrameActivity {

    @Bind(R.id.logo)
    ImageView mImgLogo;
    @Bind(R.id.txt_version_code)
    TextView mTxtVersionCode;
    @Bind(R.id.txt_version)
    TextView mTxtVersion;
    @Bind(R.id.txt_about)
    TextView txtAbout;
    @Bind(R.id.check_new_iv)
    ImageView check_new_iv;

    @OnClick({R.id.check_version,R.id.btn_update_info})
    public void onClick(View v){
        // Both bound buttons arrive here, and the view id picks the action; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.check_version:
                GlobalVar.update_dialog_click = false;
                VersionCheack.getInstance().cheackVersion(this, 1);
                break;

            case R.id.btn_update_info:
                // The slide-in transition is requested right after startActivity so that it
                // applies to this launch.
                startActivity(new Intent(this, VersionListActivity.class));
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
        }
    }
    @Override
    protected int getContentView() {
        return R.layout.about_layout;
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void initView() {
        mImgLogo.setImageResource(HttpAddress.APP_ICON_UPDATE);
        // The about text is shown only when HttpAddress.txtAbout is non-null and non-empty.
        // Otherwise the view is GONE, so it takes no space in the layout.
        if(HttpAddress.txtAbout != null && !HttpAddress.txtAbout.equals("")){
            txtAbout.setVisibility(View.VISIBLE);
            txtAbout.setText(HttpAddress.txtAbout);
        } else {
            txtAbout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Compares the latest version number held in the user info with the installed version
        // code, parsed from a string. For example, 12 against "10" takes the first branch and
        // shows the badge, while 10 against "10" shows the up-to-date label. parseInt throws
        // NumberFormatException if the code string is not a plain integer.
        if (GlobalVar.UserInfo.version_number > Integer.parseInt(Utils.getAppVersionCode())) {
            mTxtVersion.setText(VersionCheack.getInstance().getCurrentVersionName(this));

            check_new_iv.setVisibility(View.VISIBLE);
        } else {
            mTxtVersion.setText("已是最新版");
            check_new_iv.setVisibility(View.GONE);
        }

        // The header line is the app name directly followed by the installed version name, with no
        // separator added between them.
        mTxtVersionCode.setText(HttpAddress.APP_NAME + VersionCheack.getInstance().getCurrentVersionName(this));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("关于我们");
    }

    @Override
    protected void onActionBarLeftClick() {

       // Delegates to onBackPressed so the title-bar arrow and the back key leave the same way.
       onBackPressed();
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
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void onOptionsMenu2Click() {

    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // The exit slide is requested after the superclass has started finishing the activity, so
        // it applies to this close.
        ActivityTransitionUtils.slideHorizontalExit(AboutActivity.this);
    }
}
