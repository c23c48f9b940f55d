/*
 * Dialog of shortcuts that jump straight to starting a chat, a SmallTaklUtil chat, a check-in, a
 * schedule event, a meeting, a leave or outing request, or a scan login. HttpAddress.isXinFlag
 * picks one of two layouts and, in initListener, which ids get the shared click listener, so the
 * two flag values expose different shortcut sets. Every click goes through one switch and then
 * dismisses the dialog.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelrovio.projectk.act.clock.CheckInActivity3;
import cn.com.pelrovio.projectk.act.clock.ClockApplyActivity;
import cn.com.pelrovio.projectk.act.im.selectmember.NewChattingActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingCreatNewAct;
import cn.com.pelrovio.projectk.act.schedule2.CreateEventActivity;
import cn.com.pelrovio.projectk.act.schedule2.Event;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.zxing.lib.CaptureActivity;

import java.util.ArrayList;

/**
 * 快捷跳转dialog
 */
public class ShortCutDialog extends DialogFragment{

	private View mRootView;
	/**
	 * Request code passed along with the camera permission request.
	 */
	private static final int CAM_REQUEST_CODE = 17;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The window background is replaced with a color drawable before inflating. The dialog's
		// look therefore comes from this color together with the shortcut_dialog style set in
		// onCreate.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0xde313132));
		if (HttpAddress.isXinFlag) {
			mRootView = inflater.inflate(R.layout.shortcut_layout_xinwang,container, false);
		}else{
			mRootView = inflater.inflate(R.layout.shortcut_layout,container, false);
		}
		initListener();
		return mRootView;
	}

	private void initListener() {
		if (HttpAddress.isXinFlag) {
			mRootView.findViewById(R.id.new_chat).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.new_weiliao).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.new_checkin).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.new_schedule).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.new_legwork).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.new_leave_apply).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.img_close).setOnClickListener(mOnClickListener);
			// In this layout the scan-login row is hidden, and meeting and scan get no listener,
			// while the outing and leave entries are wired instead.
			mRootView.findViewById(R.id.ll_zxing_login_layout).setVisibility(View.GONE);
		}else{
			mRootView.findViewById(R.id.new_chat).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.new_weiliao).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.new_checkin).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.new_schedule).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.new_meeting).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.img_close).setOnClickListener(mOnClickListener);
			mRootView.findViewById(R.id.ll_zxing_login).setOnClickListener(mOnClickListener);
		}
	}

	/**
	 * Ids without a case, such as img_close, fall to default and so only dismiss the dialog.
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 新增聊天
			case R.id.new_chat:
				Intent intent = new Intent(getActivity(), NewChattingActivity.class);
				// The signed-in user is the only member passed under "members". member_id is
				// parsed as an int, so a non-numeric value throws inside the click.
				Member_id_info minfo = new Member_id_info(Integer
						.parseInt(GlobalVar.UserInfo.member_id),
						GlobalVar.UserInfo.department_id, GlobalVar.UserInfo.member_name,
						GlobalVar.UserInfo.avatar);
				ArrayList<Member_id_info> infos = new ArrayList<Member_id_info>();
				infos.add(minfo);
				intent.putParcelableArrayListExtra("members", infos);
				startActivity(intent);
				break;
			// 微聊
			case R.id.new_weiliao:
				SmallTaklUtil.newChat(getActivity());
				break;
			// 新增签到
			case R.id.new_checkin:
			    intent = new Intent(getActivity(), CheckInActivity3.class);
				startActivity(intent);
				break;
			// 新增日程
			case R.id.new_schedule:
				intent = new Intent(getActivity(),
						CreateEventActivity.class);
				Event event = new Event();
				// The start time is stored in seconds, so 5,000 ms becomes 5.
				event.start = System.currentTimeMillis()/1000;
				intent.putExtra("event", event);
				startActivity(intent);
				break;
			// 预定会议
			case R.id.new_meeting:
				intent = new Intent(getActivity(),
						MeetingCreatNewAct.class);
				startActivity(intent);
				break;
			//扫码登录
			case R.id.ll_zxing_login:
				checkCameraPermission();
				break;
			//新增请假申请
            case R.id.new_leave_apply:
                intent = new Intent(getActivity(), ClockApplyActivity.class);
                startActivity(intent);
                break;
            //新增外出申请
            case R.id.new_legwork:
                intent = new Intent(getActivity(), ClockApplyActivity.class);
                // Both request shortcuts open ClockApplyActivity; only the outing entry adds
                // action_type_id 5, and the leave entry sends none.
                intent.putExtra("action_type_id", 5);// 5  外出申请
                startActivity(intent);
                break;
			default:
				break;
			}
			// Runs after every branch, including the scan case, where a permission request may
			// still be pending.
			dismiss();
		}
	};
	
	/**
	 * 验证相机权限
	 */
	private void checkCameraPermission() {
		// Without camera permission this only asks for it through the host activity and does not
		// scan; with permission the capture screen opens at once.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, CAM_REQUEST_CODE);
		}else{
			CaptureActivity.startThisActivity(getActivity());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  setStyle(DialogFragment.STYLE_NORMAL, R.style.shortcut_dialog);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any activity result delivered to this fragment opens the capture screen if camera
		// permission is now granted, whatever the request or result code.
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			CaptureActivity.startThisActivity(getActivity());
		}
	}

}
