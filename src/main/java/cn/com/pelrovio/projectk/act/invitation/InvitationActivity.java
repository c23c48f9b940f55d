/*
 * Runs the colleague-invitation screen: a RadioGroup switches between a contacts fragment and an
 * other-invitation fragment inside the meet_holder container. Both fragments sit in mFragments at
 * positions 0 and 1. changeFragment adds them to the fragment manager under the tags "0" and "1",
 * and those tags are how they are found again, including after recreation. Successful activity
 * results are forwarded to both fragments. As a WeChat SDK event handler, the activity turns each
 * response code into a toast.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description 邀请同事界面
 */
public class InvitationActivity extends BaseActivity implements IWXAPIEventHandler {
    private RadioGroup              mRadioGroup;
    /**
     * Position 0 holds the contacts fragment and position 1 the other fragment. These positions
     * double as the tags used by changeFragment and by the radio-button mapping.
     */
    private List<android.support.v4.app.Fragment> mFragments = new ArrayList<android.support.v4.app.Fragment>();
    private FragmentManager         mFragmentManager;
    private InvitationContactsFragment            contactsFragment;
    private InvitationOtherFragment              otherFragment;
    private View                    radiogroup_line;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.invitation_layout);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // The layout is set first because initVariable's findViewById calls need it.
        initVariable(savedInstanceState);

    }

    /**
     * 初始化
     * 
     * @param savedInstanceState
     */
    private void initVariable(Bundle savedInstanceState) {
        setTitle(getString(R.string.invite_colleagues));
        mFragmentManager = getSupportFragmentManager();
        // Fragments are created only on a fresh start. After recreation no fragment is added here,
        // the fragment manager restores the ones it had added, and the list is refilled below.
        if (null == savedInstanceState) {
            contactsFragment = new InvitationContactsFragment();
            otherFragment = new InvitationOtherFragment();
            mFragments.add(contactsFragment);
            mFragments.add(otherFragment);
        }
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radiogroup_line = findViewById(R.id.radiogroup_line);
        mRadioGroup.setOnCheckedChangeListener(new CheckChangeListener());
        // True only on a fresh start, because after recreation the list is refilled below this
        // check. A recreated activity therefore adds or shows nothing here.
        if (mFragments != null && mFragments.size() > 0) {
            // For this one package name, only the other-invitation fragment is shown and the tab
            // bar and its divider are hidden. Every other package starts on the contacts tab.
            if(getActivity().getPackageName().equals("cn.com.meicheng.projectk.act")){
                //只显示好友邀请
                //隐藏radiogroup_line
                changeFragment(R.id.meet_holder, mFragments.get(1), 1);
                mRadioGroup.setVisibility(View.GONE);
                radiogroup_line.setVisibility(View.GONE);
            }else {
                //显示手机联系人邀请
                changeFragment(R.id.meet_holder, mFragments.get(0), 0);
            }

        }
        if (null != savedInstanceState) {
            Fragment restored0 = mFragmentManager.findFragmentByTag(String.valueOf(0));
            Fragment restored1 = mFragmentManager.findFragmentByTag(String.valueOf(1));
            // Reuses the fragment the manager restored under each tag, or creates a new one when
            // none was restored. Either way, mFragments again holds two entries in tab order.
            mFragments.add(restored0 != null ? restored0 : new InvitationContactsFragment());
            mFragments.add(restored1 != null ? restored1 : new InvitationOtherFragment());
        }
    }

    class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Each tab maps to the fragment at the matching position and tag; other ids are
            // ignored.
            switch (checkedId) {
                case R.id.contact_rb:
                    changeFragment(R.id.meet_holder, mFragments.get(0), 0);
                    break;

                case R.id.other_rb:
                    changeFragment(R.id.meet_holder, mFragments.get(1), 1);
                    break;
            }
        }

    }

    /**
     * 切换Fragment
     */
    @Override
    public void changeFragment(int res, android.support.v4.app.Fragment fragment, int index) {
        // Hides every fragment the manager holds, then shows the one already tagged with index, or
        // adds the passed fragment under that tag if there is none. For example, the first switch
        // to the other tab finds no tag "1", so it hides the contacts fragment and adds the other
        // one. Switching back finds tag "0" and only shows it.
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        Fragment willShown = mFragmentManager.findFragmentByTag(String.valueOf(index));
        // 筛选出需要隐藏的fragment
        List<Fragment> fragments = mFragmentManager.getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                mTransaction.hide(fragments.get(i));
            }
            // 判断此fragment是否已经添加到事物
            if (fragments.contains(willShown)) {
                // When no fragment carries the tag, willShown is null, contains returns false and
                // the fragment is added instead.
                mTransaction.show(willShown);
            } else {
                // 添加fragment到主页面
                mTransaction.add(res, fragment, String.valueOf(index));
            }
        } else {
            // 添加fragment到主页面
            mTransaction.add(res, fragment, String.valueOf(index));
        }
        // commit schedules the transaction, so the fragments swap after the current main-thread
        // work rather than at once.
        mTransaction.commit();
    }

    /**
     * 让Fragment处理ActivityResult
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with an Intent is forwarded, and it goes to both fragments, whichever one
        // made the request.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (mFragments != null && mFragments.size() > 0) {
                for (android.support.v4.app.Fragment f : mFragments) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
    
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtils.erroLog("BaseResp", "" + resp.errCode);
        int result = 0;

        // Each of the three known codes picks its own message; any other code shows the
        // unknown-error text.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }
        Toast.makeText(getActivity(), result, Toast.LENGTH_LONG).show();
    }
}
