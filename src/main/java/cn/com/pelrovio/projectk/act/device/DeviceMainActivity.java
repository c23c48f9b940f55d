/*
 * Hosts the device screens as fragments in one container and switches between them from a popup
 * menu opened by tapping the title. initData picks the menu labels by GlobalVar.UserInfo.junior
 * and builds the fragment list. Only the first fragment is added at start, and the others are
 * added the first time they are chosen. A menu position is used directly as a fragment index, so
 * the label array and the fragments list must be in the same order. currentFragment holds the
 * shown index and is read to pause the old page.
 */
package cn.com.pelrovio.projectk.act.device;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class DeviceMainActivity extends BaseCostActivity {

	/**
	 * Index into fragments of the visible page. Its default of 0 matches the fragment added in
	 * initFragment.
	 */
	int currentFragment;
	String[] popuArray;

	Drawable downArrow;
	Drawable upArrow;

	PopupWindow titileMiddlePopu;

	public List<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public void setMyContentView() {
		setContentView(R.layout.device_base_fragment_layout);
	}

	@Override
	public void initData() {

		// junior 0 builds four fragments with device_popu_array1, and junior 1 builds five with
		// device_popu_array. Other values set neither.
		if (GlobalVar.UserInfo.junior == 0) {
			popuArray = getResources().getStringArray(R.array.device_popu_array1);
			initFragment(0);
		} else if (GlobalVar.UserInfo.junior == 1) {
			popuArray = getResources().getStringArray(R.array.device_popu_array);
			initFragment(1);
		}

	}

	private void initFragment(int type) {
		// Indexes: 0 MyDeviceListFragment, 1 DeviceApplyRecordFragment, 2 and 3
		// DeviceWaitToApproveFragment with arguments 0 and 1, and 4 SubordinateEquipmentFragment
		// when type is 1.
		fragments.add(MyDeviceListFragment.newInstance(0));
		fragments.add(new DeviceApplyRecordFragment());
		fragments.add(DeviceWaitToApproveFragment.newInstance(0));
		fragments.add(DeviceWaitToApproveFragment.newInstance(1));
		if (type == 1) {
			fragments.add(SubordinateEquipmentFragment.newInstance(0));
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.layout_content, fragments.get(0));
		ft.commit();
	}

	@Override
	public void setMyListener() {
		tv_title.setOnClickListener(this);
		title_right_icon.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	public void setViews() {
		tv_title.setText("我的设备");

		title_right_icon.setVisibility(View.GONE);
		tv_title_right.setVisibility(View.VISIBLE);
		initUpDownIcon();
	}

	private void initUpDownIcon() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title_right_icon.getLayoutParams();
		params.rightMargin = DisplayUtil.dip2px(this, 10);
		title_right_icon.setLayoutParams(params);
		// setCompoundDrawables uses the bounds as given, so both arrows are sized to 12x7 dp here.
		// upArrow is shown while the popup is open.
		downArrow = getDownArrow();
		downArrow.setBounds(0, 0, DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 7));

		upArrow = getUpArrow();
		upArrow.setBounds(0, 0, DisplayUtil.dip2px(this, 12), DisplayUtil.dip2px(this, 7));
		tv_title.setCompoundDrawables(null, null, downArrow, null); // 设置右图标
		tv_title.setCompoundDrawablePadding(10);
	}

	private Drawable getDownArrow() {
		// API 21 and later use the theme-aware getDrawable overload, and older versions use the
		// single-argument form. getUpArrow does the same for the up arrow.
		return Build.VERSION.SDK_INT >= 21 ? getResources().getDrawable(R.drawable.daojiao, context.getTheme())
				: getResources().getDrawable(R.drawable.daojiao);
	}

	private Drawable getUpArrow() {
		return Build.VERSION.SDK_INT >= 21 ? getResources().getDrawable(R.drawable.daojiaotop, context.getTheme())
				: getResources().getDrawable(R.drawable.daojiaotop);
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		// Tapping the title opens the page menu, and the right-hand text opens the new-device
		// application screen.
		case R.id.tv_title:
			showTitleMiddlePopuWindow();
			break;
		case R.id.tv_title_right:
			jumpToPage(ApplyForNewDeviceActivity.class);
			break;
		default:
			break;
		}
	}

	private void showTitleMiddlePopuWindow() {
		tv_title.setCompoundDrawables(null, null, upArrow, null);

		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.cost_main_popu, null);
		// A new PopupWindow and adapter are built on every tap. titileMiddlePopu refers to the
		// latest one, which is the one the item handler dismisses.
		titileMiddlePopu = new PopupWindow(view, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		ListView mContentListView = (ListView) view.findViewById(R.id.popu_listview);

		mContentListView.setAdapter(new ArrayAdapter<String>(this, R.layout.cost_popu_item, R.id.popu_text, popuArray));
		mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// onFragmentChose runs before currentFragment is updated, because it pauses
				// getCurrentFragment(), which must still return the old page. Only page 0 shows
				// the right-hand apply text.
				tv_title.setText(popuArray[position]);
				onFragmentChose(position);
				currentFragment = position;
				switch (position) {
				case 0:
					title_right_icon.setVisibility(View.GONE);
					tv_title_right.setVisibility(View.VISIBLE);
					break;
				default:
					title_right_icon.setVisibility(View.GONE);
					tv_title_right.setVisibility(View.GONE);
					break;
				}
				titileMiddlePopu.dismiss();
			}
		});

		titileMiddlePopu.setFocusable(true); // 加上这个popupwindow中的ListView才可以接收点击事件
		titileMiddlePopu.setOutsideTouchable(true);

		titileMiddlePopu.setTouchable(true);
		titileMiddlePopu.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				tv_title.setCompoundDrawables(null, null, downArrow, null);
			}
		});
		// A background drawable, even an empty one, lets a PopupWindow dismiss on outside touches
		// on older Android versions.
		titileMiddlePopu.setBackgroundDrawable(new BitmapDrawable());

		// The x offset is -width/2 + 12 dp + 10 px. For a 200 px title where 12 dp is 24 px, that
		// gives -100 + 24 + 10 = -66.
		titileMiddlePopu.showAsDropDown(tv_title, -tv_title.getWidth() / 2 + DisplayUtil.dip2px(this, 12) + 10, 0);
		titileMiddlePopu.update();
	}

	/**
	 * Pauses the old page and resumes an already added one through direct lifecycle calls, while a
	 * page not yet added goes into this transaction. showTab commits its own show/hide
	 * transactions before this one. Choosing the current page pauses it and then resumes it.
	 */
	public void onFragmentChose(int position) {
		Fragment fragment = fragments.get(position);
		FragmentTransaction ft = obtainFragmentTransaction();
		getCurrentFragment().onPause();
		if (fragment.isAdded()) {
			fragment.onResume();
		} else {
			ft.add(R.id.layout_content, fragment);
		}
		showTab(position);
		ft.commit();
	}

	private Fragment getCurrentFragment() {
		return fragments.get(currentFragment);
	}

	private void showTab(int idx) {
		// Each fragment gets its own transaction: the one at idx is shown and all others are
		// hidden.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = obtainFragmentTransaction();
			if (idx == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
	}

	/**
	 * Returns a fresh transaction each call, since a committed transaction cannot be reused.
	 */
	private FragmentTransaction obtainFragmentTransaction() {
		return getSupportFragmentManager().beginTransaction();
	}
}
