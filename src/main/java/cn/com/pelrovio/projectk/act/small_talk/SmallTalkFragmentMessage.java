/*
 * Hosts two child lists behind a pair of radio buttons and switches between them by hiding and
 * showing, not replacing. The type argument, 0, 1 or 2, picks the two button labels and the two
 * tab codes passed to the children; for types 0 and 2 one label also depends on the package name.
 * initView builds both children once and shows the first, and each button change calls
 * changeFragment with index 0 or 1, which doubles as the child's tag. The fragment is registered
 * on the BusProvider bus while attached.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.pelrovio.projectk.act.legwork.BusProvider;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */
@SuppressLint("ValidFragment")
public class SmallTalkFragmentMessage extends Fragment {

	private AQuery aq;
	private int type = 0;// 0 代表微聊， 1 代表微评论
	private RadioGroup mRadioGroup;
	/**
	 * Index of the selected child, 0 or 1, also used as its tag in changeFragment.
	 */
	private int mType = 0;
	private RadioButton message_one_rb, message_two_rb;

	/**
	 * The two child lists, built in initView and indexed like the buttons.
	 */
	List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Button labels and child tab codes, filled by setValueToList and matched by index.
	 */
	private List<String> radioStrList = new ArrayList<String>();
	private List<Integer> radioTabList = new ArrayList<Integer>();

	public SmallTalkFragmentMessage(int type) {
		this.type = type;
		// Kept in the arguments, which a fragment recreated through the no-argument constructor gets back.
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	public SmallTalkFragmentMessage() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.smalltalk_message_list_frament, null);
		if (getArguments() != null) {
			// Falls back to the current field, 0 unless a constructor set it.
			type = getArguments().getInt("type", type);
		}
		setValueToList();
		initView(v, savedInstanceState);

		return v;
	}

	/**
	 * 初始化界面
	 * @param v
	 * @param savedInstanceState
	 */
	public void initView(final View v, Bundle savedInstanceState) {
		aq = new AQuery(getActivity());
		mRadioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
		mRadioGroup.setOnCheckedChangeListener(new CheckChangeListener());
		message_one_rb = (RadioButton) v.findViewById(R.id.message_one_rb);
		message_two_rb = (RadioButton) v.findViewById(R.id.message_two_rb);

		// Reads index 0 and 1 of both lists, so type must be 0, 1 or 2 for setValueToList to have
		// filled them.
		message_one_rb.setText(radioStrList.get(0));
		message_two_rb.setText(radioStrList.get(1));

		// Children are created once per instance; after a restore the child manager already
		// holds them under tags "0" and "1", and changeFragment shows those.
		if (mFragments.isEmpty()) {
			mFragments.add(SmalltalkFragmentMessageSon.newInstance(type, 0, radioTabList.get(0)));
			mFragments.add(SmalltalkFragmentMessageSon.newInstance(type, 1, radioTabList.get(1)));
		}

		// Child 0 is shown first, under tag "0".
		changeFragment(R.id.smalltalk_message_list_frame, mFragments.get(0),0);

	}

	/**
	 * 初始化集合
	 */
	private void setValueToList() {
		// Cleared first because onCreateView calls this each time the view is built, and appending
		// again would push the new entries past index 1.
		radioStrList.clear();
		radioTabList.clear();
		// Each branch adds exactly two labels and two codes: for type 1 the first button reads
		// 收到的评论 and its child gets tab 7, the second gets tab 6.
		if (type == 0) {
			if(getActivity().getPackageName().equals("cn.com.xinnetapp.projectk.act")){
				radioStrList.add("@我的动态");
			}else{
				radioStrList.add("@我的微聊");
			}
			radioStrList.add("@我的评论");
			radioTabList.add(3);
			radioTabList.add(19);
		} else if (type == 1) {
			radioStrList.add("收到的评论");
			radioStrList.add("发出的评论");
			radioTabList.add(7);
			radioTabList.add(6);
		} else if (type == 2) {
			radioStrList.add("收到的赞");
			if(getActivity().getPackageName().equals("cn.com.xinnetapp.projectk.act")){
				radioStrList.add("赞过的动态");
			}else{
				radioStrList.add("赞过的微聊");
			}
			radioTabList.add(15);
			radioTabList.add(18);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered here and unregistered in onDetach, so bus events reach it only while
		// attached.
		BusProvider.getInstance().register(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		BusProvider.getInstance().unregister(this);

	}

	
	/**
	 * Hides every child the manager holds, then shows the one tagged with position, or adds the
	 * given fragment under that tag. Example: the first call with 0 adds child 0 as "0"; button
	 * two hides "0" and adds child 1 as "1"; button one again hides both and shows "0" without
	 * recreating it.
	 */
	public void changeFragment(int resId, Fragment fragment, int position) {
		FragmentManager mFragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
		List<Fragment> fragments = mFragmentManager.getFragments();
		// getFragments can be null before any child exists, in which case the fragment is just
		// added.
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				transaction.hide(fragments.get(i));
			}
			// With no fragment under the tag, addFragment is null and not in the list, so the add
			// branch runs.
			if (fragments.contains(addFragment)) {
				transaction.show(addFragment);
			} else {
				transaction.add(resId, fragment, String.valueOf(position));
			}
		
		} else {
			transaction.add(resId, fragment, String.valueOf(position));
		}
		transaction.commit();
	}
	
	

	class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The two button ids map to indexes 0 and 1; any other id does nothing.
			switch (checkedId) {
			case R.id.message_one_rb:
				mType = 0;
				changeFragment(R.id.smalltalk_message_list_frame, mFragments.get(mType),mType);
				break;

			case R.id.message_two_rb:
				mType = 1;
				changeFragment(R.id.smalltalk_message_list_frame, mFragments.get(mType),mType);
				break;

			default:
				break;
			}

		}
	}

}
