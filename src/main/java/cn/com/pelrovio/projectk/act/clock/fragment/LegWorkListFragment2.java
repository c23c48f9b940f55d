/*
 * Hosts two child tabs in fl_content_container, the field application list and the field clock
 * synchronization list, and switches between them from a radio group, showing the first tab when
 * the view is created. Switching goes through changeFragment, which hides the child fragments and
 * shows or adds the chosen one by tag. The check-in button opens the check-in screen, and refresh
 * sends a broadcast for the tabs to reload.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.pelrovio.projectk.act.clock.LegWorkCheckInActivity;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class LegWorkListFragment2 extends Fragment implements View.OnClickListener{
    private RadioGroup radioGroup;
    private RadioButton rb_field_apply;
    private RadioButton rb_clock_application;
    private LinearLayout btn_checkin;
    private FragmentManager mFragmentManager;
    /**
     * Index 0 is the field application tab and index 1 the clock synchronization tab;
     * changeFragment tags each with its index as a string.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    public static LegWorkListFragment2 newInstance() {
        Bundle args = new Bundle();
        LegWorkListFragment2 fragment = new LegWorkListFragment2();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leg_work_list,container,false);
        // initView must run first: it fills mFragments and sets mFragmentManager, which
        // changeFragment needs.
        initView(view);
        registerLinstener();
        changeFragment(R.id.fl_content_container,mFragments.get(0),0);
        return view;
    }

    private void registerLinstener() {
        btn_checkin.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(checkedChangeListener);

    }

    RadioGroup.OnCheckedChangeListener checkedChangeListener= new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any other checked id leaves the current tab as it is.
            switch (checkedId){
                case R.id.rb_field_apply:
                    changeFragment(R.id.fl_content_container,mFragments.get(0),0);
                    break;
                case R.id.rb_clock_application:
                    changeFragment(R.id.fl_content_container,mFragments.get(1),1);
                    break;
            }

        }
    };

    private void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        rb_field_apply = (RadioButton) view.findViewById(R.id.rb_field_apply);
        rb_clock_application = (RadioButton) view.findViewById(R.id.rb_clock_application);
        btn_checkin = (LinearLayout) view.findViewById(R.id.btn_checkin);
        mFragmentManager = getChildFragmentManager();
        mFragments.add(FieldApplicationFragment.newInstance());
        mFragments.add(FieldClockSynchronizationFragment.newInstance());
    }

    /** Reloads the lists of its tabs, which reload on this broadcast. */
    public void refresh() {
        BroadcastUtils.sendBrodcast(getActivity(), "upadte_list_appication", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_checkin:
                startActivity(new Intent(getActivity(), LegWorkCheckInActivity.class));
                break;
        }

    }

    /**
     * The fragment argument is used only the first time a tag is seen; afterwards the instance
     * already held under that tag is shown, keeping its state. For example, tab 0 then tab 1 adds
     * "0", then hides it and adds "1"; going back to tab 0 hides both and shows the existing "0".
     */
    public void changeFragment(int container, Fragment fragment, int ch3) {

        FragmentTransaction fr = mFragmentManager.beginTransaction();
        Fragment fragmentTMP = mFragmentManager.findFragmentByTag(String.valueOf(ch3));
        // A null list is treated like no fragments, so the given fragment is simply added.
        List<Fragment> list = mFragmentManager.getFragments();
        if (list != null){
            // 隐藏当前的fragment，add下一个到Activity中
            for(int i=0; i<list.size(); i++){
                // Every held fragment is hidden first, so only the chosen tab is visible after the
                // commit.
                fr.hide(list.get(i));
            }
            if(list.contains(fragmentTMP)){
                fr.show(fragmentTMP);
            }else{
                fr.add(container, fragment, String.valueOf(ch3));
            }
        }else{
            fr.add(container, fragment, String.valueOf(ch3));
        }
        fr.commit();
    }

}
