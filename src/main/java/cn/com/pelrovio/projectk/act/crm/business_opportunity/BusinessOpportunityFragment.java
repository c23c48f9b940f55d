/*
 * Shows one of three child lists of business opportunities (recent update, expected close time,
 * sales stage) in a single container and switches between them with a radio group. The "type"
 * argument is read into tab, and initView passes it as the second argument to every child's
 * newInstance, so one instance of this class covers one kind of opportunity. onCreateView reads
 * tab, builds the children, shows the first one and only then attaches the radio listener.
 * changeFragment hides every fragment the child manager holds, then shows the one tagged with the
 * position or adds the supplied one under that tag.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机数据显示页面容器
 * 
 * **/
public class BusinessOpportunityFragment extends Fragment{
	private RadioGroup radioGroup;
	private RadioButton rb_near_upadte_time;
	private RadioButton rb_close_time;
	private RadioButton rb_sales_stage;
	private FragmentManager mFragmentManager;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Holds the "type" argument and chooses which set of children initView builds; any value other
	 * than 0, 1 or 2 leaves mFragments empty, so no child is shown.
	 */
	private int tab = 0;
	/**
	 * Packs type and finished into the arguments bundle, so they are restored with the fragment;
	 * only "type" is read back in onCreateView.
	 */
	public static  BusinessOpportunityFragment  newInstance(int type,boolean finished)
	{   
		BusinessOpportunityFragment  fragment=new  BusinessOpportunityFragment();
		Bundle  bundle=new  Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		fragment.setArguments(bundle);
		return  fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view =inflater.inflate(R.layout.fragment_business_opportunity, null);
		Bundle  bundle=getArguments();
		// tab must be set before initView, because initView branches on it to build the children.
		tab=bundle.getInt("type");
		initView(view);
		// Shows the first child (tag "0") at once, because the radio listener is attached only
		// afterwards and fires only on changes.
		if(mFragments!=null&& mFragments.size()>0)
		{
			changeFragment(R.id.fl_content_container, mFragments.get(0), 0);
		}
		registerListener();
		return view;
	}
	private  void registerListener()
	{
		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}
	private void initView(View view) {

		// Uses the child manager, so the tags "0" to "2" used here stay apart from the same tags
		// the hosting activity uses in its own manager.
		mFragmentManager = getChildFragmentManager();
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		rb_near_upadte_time = (RadioButton) view.findViewById(R.id.rb_near_upadte_time);
		rb_close_time = (RadioButton) view.findViewById(R.id.rb_close_time);
		rb_sales_stage = (RadioButton) view.findViewById(R.id.rb_sales_stage);
		if(tab==0)
		{
			// The first argument is the list index, which matches the position and tag used by
			// changeFragment; the second passes tab through.
			mFragments.add(RecentUpdateFragment.newInstance(0,0,false));//最近更新
			mFragments.add(TurnoverTimeFragment.newInstance(1,0,false));//预计成交时间
			mFragments.add(SalesStageFragment.newInstance(2,0,false));//销售阶段
		}else  if(1==tab)
		{
			mFragments.add(RecentUpdateFragment.newInstance(0,1,false));
			mFragments.add(TurnoverTimeFragment.newInstance(1,1,false));
			mFragments.add(SalesStageFragment.newInstance(2,1,false));
		}else if(2==tab)
		{
			mFragments.add(RecentUpdateFragment.newInstance(0,2,false));
			mFragments.add(TurnoverTimeFragment.newInstance(1,2,false));
			mFragments.add(SalesStageFragment.newInstance(2,2,false));
		}
	}
	/***
	 * 切换fragment
	 * 
	 * **/
	public void changeFragment(int resId, Fragment fragment, int position) {
		FragmentTransaction transaction = mFragmentManager
				.beginTransaction();
		Fragment addFragment = mFragmentManager
				.findFragmentByTag(String.valueOf(position));
		List<Fragment> fragments = mFragmentManager.getFragments();
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				// Hides every attached child first, so only one is visible once the transaction
				// runs.
				transaction.hide(fragments.get(i));
			}
			// When no fragment has the tag, addFragment is null, contains is false, and the
			// fragment is added.
			if (fragments.contains(addFragment)) {
				transaction.show(addFragment);
			} else {
				transaction.add(resId, fragment, String.valueOf(position));
			}
		} else {
			transaction.add(resId, fragment, String.valueOf(position));
		}
		// Commits the transaction, which the manager carries out later rather than during this
		// call.
		transaction.commit();
	}
	RadioGroup.OnCheckedChangeListener checkedChangeListener=new RadioGroup.OnCheckedChangeListener()
	{

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps each radio button to the list index and tag 0, 1 or 2.
			switch (checkedId) {
			case R.id.rb_near_upadte_time:
				changeFragment(R.id.fl_content_container, mFragments.get(0), 0);
				break;
			case R.id.rb_close_time:
				changeFragment(R.id.fl_content_container, mFragments.get(1), 1);
				break;
			case R.id.rb_sales_stage:
				changeFragment(R.id.fl_content_container, mFragments.get(2), 2);
				break;
			}
		}
	};
}
