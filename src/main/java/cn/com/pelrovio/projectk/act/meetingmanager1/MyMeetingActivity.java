/*
 * Hosts two pages, my meetings and meeting rooms, as fragments in meet_holder, switched through a
 * drop-down popup on the title bar. onCreate leads to initWidget, which creates both fragments and
 * shows the first. It also wires three title-area views to init_popwindow, which toggles the
 * popup. Picking a popup row sets the title text and calls changeFragment with the row position,
 * which serves both as the index into mFragments and as the fragment tag. The right button opens
 * the create-meeting screen for a result, and an OK result is forwarded to both fragments.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CustomerScreenBean;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class MyMeetingActivity extends BaseActivity{
	/**
	 * Popup row labels; a row's index picks both the title and the fragment in mFragments, so its
	 * order must match the fragments' order.
	 */
	private String[] mStr;
	private FragmentManager mFragmentManager;
	private AQuery mAq;
	private Bundle bundle;
	/**
	 * Kept here so onActivityResult can forward results to each fragment, including the hidden
	 * one.
	 */
	List<Fragment> mFragments = new ArrayList<Fragment>();
	public static final int CREAT_MEETTING = 100;
	private ImageView centerIv;
	private List<CustomerScreenBean> centerMeetList= new ArrayList<CustomerScreenBean>();
	private boolean my_meeting_select = false;
	private PopupWindow popupwindow;
	private String titles;
	private final int FRESH_TITLE = 200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, which otherwise rejects
		// it with an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meetting_layout);
		bundle = savedInstanceState;
		mAq = new AQuery(this);
		super.onCreate(savedInstanceState);
		initWidget(savedInstanceState);
		initListener();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget(Bundle savedInstanceState) {
		
		mFragmentManager = this.getSupportFragmentManager();		
		mStr = new String[] {
				getResources().getString(R.string.my_meeting),
			 	getResources().getString(R.string.meeting_room)
		};
		centerMeetList.clear();
		CrmCustomerUtils.getInstance().addListMeetValue();
		centerMeetList.addAll(CrmCustomerUtils.getInstance().centerMeetList);
		// The title starts from the first screen-filter entry; an empty list from CrmCustomerUtils
		// would throw here.
		titles = centerMeetList.get(0).name;
		setTitle(titles);
		// Fragments are created once per instance; after a restore changeFragment shows the
		// restored one of the same tag. Each one's list position is also its fragment tag.
		if (mFragments.isEmpty()) {
			mFragments.add(MyMeetingFragment.newInstance(0));
			mFragments.add(MeettingRoomFragment.newInstance(1));
		}
		
		changeFragment(R.id.meet_holder, mFragments.get(0), 0);
		
		centerIv = (ImageView) findViewById(R.id.center_img);
		centerIv.setVisibility(View.VISIBLE);
		// The title text, the arrow icon and the surrounding title area all toggle the same popup.
		tv_Title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				init_popwindow();
			}
		});
		centerIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				init_popwindow();
			}
		});
	
		center_relilayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				init_popwindow();
			}
		});
	}
	
	//设定一个接口以便更新标题
	Handler mHandler = new Handler(){

		// mHandler was created without a Looper argument, so this runs on the thread that built
		// the activity; a FRESH_TITLE message re-applies titles and other codes are ignored.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case FRESH_TITLE:
				setTitle(titles);
				break;
			}
		}
	};
	
	/**
	 * Toggles the popup: a showing one is dismissed; otherwise a new popup is built and the arrow
	 * flips to point up, and the dismiss listener flips it back.
	 */
	private void init_popwindow() {
		if(popupwindow != null && popupwindow.isShowing()){
			popupwindow.dismiss();
		}else{
			showPopuWindow(centerMeetList);
			centerIv.setImageResource(R.drawable.daojiaotop);
		}
	}

	private void showPopuWindow(List<CustomerScreenBean> list) {
		tv_Title.setCompoundDrawables(null, null, getDrawable1(), null);
		popupwindow = PopupUtil.getListPopupWindow(MyMeetingActivity.this, null, mStr, tv_Title.getText().toString(), mItemClickListener);
		popupwindow.setAnimationStyle(R.style.popupwindow_anim);
		popupwindow.setFocusable(true);
		popupwindow.setOutsideTouchable(true);
		popupwindow.setTouchable(true);
		// Centres the popup under the title area: an anchor 400 px wide and a popup 300 px wide
		// give xOff 200 - 150 = 50.
		int xOff = center_relilayout.getWidth()/2 - popupwindow.getWidth()/2;
		popupwindow.showAsDropDown(center_relilayout , xOff, 0);
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				centerIv.setImageResource(R.drawable.daojiao);
			}
		});
		popupwindow.update();		
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		setRightButtonListener(R.drawable.meeting_createnew_img, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MeetingCreatNewAct.class);//跳转到新建日程(会议)页面
				startActivityForResult(intent, CREAT_MEETTING);
			}
		});
	}
	
	/**
	 * Shows the fragment tagged with index, adding the given one under that tag when the manager
	 * has none. Every other fragment the manager holds is hidden rather than removed, so each
	 * keeps its state.
	 */
	@Override
	public void changeFragment(int id, Fragment fragment, int index) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		//可以看到被添加或者替换的fragment对象
		Fragment changefragment =  mFragmentManager.findFragmentByTag(String.valueOf(index));
		// This local list holds the manager's current fragments and shadows the field of the same
		// name; the null check covers a manager that returns no list before anything was added.
		List<Fragment> mFragments = mFragmentManager.getFragments();
		if (null != mFragments) {
			for (int i = 0; i < mFragments.size(); i++) {
				//隐藏当前的所有fragment对象
				transaction.hide(mFragments.get(i));
			}
			if (mFragments.contains(changefragment)) {
				//如果存在 则直接显示
				transaction.show(changefragment);
			}else {
				transaction.add(id, fragment, String.valueOf(index));
			}			
		}else {
			transaction.add(id, fragment, String.valueOf(index));
		}
		transaction.commit();//提交事物
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is forwarded, and requestCode is passed on unchecked, so each fragment
		// has to filter for CREAT_MEETTING itself.
		if (resultCode == RESULT_OK) {
			for (Fragment f:mFragments) {
				f.onActivityResult(requestCode, resultCode, data);
			}
		}
	}
	
    /**
     * 弹出菜单的点击事件监听
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (popupwindow != null) {
            	popupwindow.dismiss();
                centerIv.setImageResource(R.drawable.daojiao);
            }
            // mStr has two rows, so position is 0 or 1 and indexes mFragments directly below; the
            // default branch leaves the title unchanged.
            switch (position) {
                case 0:		
                    tv_Title.setText(getResources().getString(R.string.my_meeting));
                    break;
                case 1:
                	 tv_Title.setText(getResources().getString(R.string.meeting_room));
                	 break;
                default:
                    break;
            }
            changeFragment(R.id.meet_holder, mFragments.get(position), position);
        }
    };
    

    @SuppressLint("NewApi")
	private Drawable getDrawable1() {
		// The getDrawable overload that takes a theme exists from API 21; older releases fall back
		// to the single-argument form.
		if (Build.VERSION.SDK_INT >= 21) {
			return getResources().getDrawable(R.drawable.daojiaotop,getActivity().getTheme());
		} else {
			return getResources().getDrawable(R.drawable.daojiaotop);
		}
	}
}
