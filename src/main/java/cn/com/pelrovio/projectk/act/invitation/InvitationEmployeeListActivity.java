/*
 * Hosts two InvitationEmployeeFrg tabs, type 1 and type 2, switched by a radio group inside
 * R.id.meet_holder. initVariable creates the tabs and shows the first; the radio listener and
 * changeFragment swap them by hiding and showing rather than replacing, so each tab keeps its
 * loaded list. Activity results are passed on to both tabs.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class InvitationEmployeeListActivity extends BaseActivity {
    private RadioGroup mRadioGroup;
    private FragmentManager mFragmentManager;
    /**
     * Index here doubles as the fragment tag in changeFragment: index 0 is tagged "0", index 1
     * "1".
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private AQuery maq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.invitation_employee_layout);
        super.onCreate(savedInstanceState);
        initVariable(savedInstanceState);
    }

    private void initVariable(Bundle savedInstanceState) {
        ButterKnife.bind(getActivity());
        setTitle(getString(R.string.employee_apply_for));
        maq = new AQuery(getActivity());
        mFragmentManager = getSupportFragmentManager();
        // Tab fragments are created once per instance. After recreation the manager restores
        // the ones that were attached, and changeFragment shows those by tag.
        if (mFragments.isEmpty()) {
            mFragments.add(InvitationEmployeeFrg.newInstance(1));
            mFragments.add(InvitationEmployeeFrg.newInstance(2));
        }
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(new CheckChangeListener());
        changeFragment(R.id.meet_holder, mFragments.get(0), 0);

    }


    class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // audit_record_rb picks the type 1 tab and my_underling_rb the type 2 tab; other ids
            // are ignored.
            switch (checkedId) {
                case R.id.audit_record_rb:
                    LogUtils.erroLog("my_convene_rb", "my_convene_rb");
                    changeFragment(R.id.meet_holder, mFragments.get(0), 0);
                    break;
                case R.id.my_underling_rb:
                    LogUtils.erroLog("my_join_rb", "my_join_rb");
                    changeFragment(R.id.meet_holder, mFragments.get(1), 1);
                    break;
            }
        }
    }

    @Override
    public void changeFragment(int id, Fragment fg, int position) {
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        Fragment mfragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
        List<Fragment> mfragmentList = mFragmentManager.getFragments();
        // A null fragment list is handled by adding fg directly.
        if (null != mfragmentList) {
            for (int i = 0; i < mfragmentList.size(); i++) {
                Fragment temp_fg = mfragmentList.get(i);
                mFragmentTransaction.hide(temp_fg);
            }
            if (mfragmentList.contains(mfragment)) {
                mFragmentTransaction.show(mfragment);
            } else {
                mFragmentTransaction.add(id, fg, String.valueOf(position));
            }

        } else {
            mFragmentTransaction.add(id, fg, String.valueOf(position));
        }
        mFragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes an OK result with data to each tab, so both lists reload, not only the tab that
        // opened the detail screen.
        if (data != null && resultCode == RESULT_OK && mFragments != null && mFragments.size() > 0) {
            for (Fragment f : mFragments) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
