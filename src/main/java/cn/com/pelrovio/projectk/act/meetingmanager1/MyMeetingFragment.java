/*
 * Hosts a set of meeting-list child fragments behind a radio group and shows one at a time in the
 * meet_holder container. onCreateView reads the type from saved state or arguments and inflates
 * the layout. onViewCreated then builds or recovers three children and shows entry 0.
 * changeFragment hides everything the child manager holds, then either shows the child tagged with
 * the position or adds the given one under that tag. Results with RESULT_OK are passed on to every
 * child in mFragments.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class MyMeetingFragment extends Fragment{
	private View mRootView;
	private RadioGroup mRadioGroup;
	private FragmentManager mFragmentManager;
	List<Fragment> mFragments = new ArrayList<>();
	private int mType = 1;
	/**
	 * The type goes into the arguments under "type", which initVariable reads when the saved state
	 * does not carry that key.
	 */
	public static MyMeetingFragment newInstance(int type){
		MyMeetingFragment fragment = new MyMeetingFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}
	
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The type is resolved before inflation; initWidget runs later from onViewCreated because
    	// it needs mRootView, which is assigned here.
    	initVariable(savedInstanceState);
    	mRootView = inflater.inflate(R.layout.meeting_my_layout, null);
        return mRootView;  
    }  
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    	initWidget(savedInstanceState);
    }
    
    private void initVariable(Bundle savedInstanceState){
    	// Saved state wins only when it holds "type"; otherwise the arguments are read with a
    	// default of 0, so the fragment must have arguments set, as newInstance does.
    	if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
    		mType = savedInstanceState.getInt("type");
    	}else {
    		mType = getArguments().getInt("type", 0);
    	}
    }

    
    private void initWidget(Bundle savedInstanceState){
    	// The child manager ties the children to this fragment, so after a restore they can be
    	// found again by their position tags.
    	mFragmentManager = getChildFragmentManager();
    	// The children are built on a fresh start and taken back from the child manager by tag
    	// after a restore. Entry 0 has type 2, entry 1 has type 1 and entry 2 has type 3.
    	if (savedInstanceState == null) {
			mFragments.add(MeetingMainFragment.newInstance(2, false));
			mFragments.add(MeetingMainFragment.newInstance(1, false));
			mFragments.add(MeetingMainFragment.newInstance(3, false));
		} else {
			mFragments.add(restoreChild(0, 2));
			mFragments.add(restoreChild(1, 1));
			mFragments.add(restoreChild(2, 3));
		}
    	mRadioGroup = (RadioGroup) mRootView.findViewById(R.id.radioGroup);
    	mRadioGroup.setOnCheckedChangeListener(new CheckChangeListener());
    	changeFragment(R.id.meet_holder, mFragments.get(0), 0);//默认显示第一页
     }

    /**
     * The tag is the position as a string, the same tag changeFragment uses when it adds a child.
     * A position never shown before the restore has no tagged fragment, so a fresh child of the
     * given type is built instead.
     */
    private Fragment restoreChild(int position, int type) {
    	Fragment f = mFragmentManager.findFragmentByTag(String.valueOf(position));
    	return f != null ? f : MeetingMainFragment.newInstance(type, false);
    }
    
    /**
     * Example: the first switch to position 1 hides tag "0", finds no tag "1", and adds the passed
     * fragment under "1". Switching back to 0 hides both and shows the existing "0". When a tagged
     * child already exists, the passed fragment is ignored.
     */
    public void changeFragment(int resId, Fragment fragment, int position) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
		List<Fragment> fragments = mFragmentManager.getFragments();
		// When the manager returns no list, nothing needs hiding, so the fragment is simply added.
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				transaction.hide(fragments.get(i));
			}
			// The tag lookup is null the first time a position is used. Null is not in the list,
			// so that case falls through to add.
			if (fragments.contains(addFragment)) {
				transaction.show(addFragment);
			}else {
				transaction.add(resId, fragment, String.valueOf(position));
			} 
		}else {
			transaction.add(resId, fragment, String.valueOf(position));
		}
		transaction.commit();// 提交事务
	}

    /**
     * Only two buttons are handled, mapping to entries 0 and 1. Entry 2 (type 3) is not reached
     * from here, and any other id does nothing.
     */
    class CheckChangeListener implements RadioGroup.OnCheckedChangeListener{
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {// 监听，点击相应的单选按钮替换相应的fragment
			switch (checkedId) {
			case R.id.my_join_rb://我参与的
				LogUtils.erroLog("my_join_rb", "my_join_rb");
				changeFragment(R.id.meet_holder, mFragments.get(0), 0);
				break;
			case R.id.my_convene_rb://我召集的
				LogUtils.erroLog("my_convene_rb", "my_convene_rb");
				changeFragment(R.id.meet_holder, mFragments.get(1), 1);
				break;
			}
		}
	}
    
    
          
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        // Only RESULT_OK results are forwarded. Every child receives them whatever the
        // requestCode, so each child must filter requests itself.
        if(resultCode == Activity.RESULT_OK){  
        	for (Fragment f: mFragments) {
        		f.onActivityResult(requestCode, resultCode, data);
			}
        }  
    }
    
    public final static int CREAT_MEETTING = 100;
    
}
