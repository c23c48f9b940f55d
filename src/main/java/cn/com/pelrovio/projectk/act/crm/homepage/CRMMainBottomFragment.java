/*
 * Shows the CRM entry grid, held as a list of MainItem lists, in a ListItemView and acts as the
 * click listener for its entries, each id starting one screen. The scanning entry probes the
 * camera first and only then opens it on a new temp file. The dynamic entry also marks type 7
 * messages read after a short delay. The grid is rebuilt on resume and when a "smalltalk"
 * broadcast asks for "refresh_red". The receiver is registered in onCreateView and unregistered in
 * onDestroyView, so it lives only while the view exists.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.bean.MainItem;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.BusinessOpportunityMainActivity;
import cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinActivity2;
import cn.com.pelrovio.projectk.act.crm.clue.ClueMainActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsMainActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.customer.SeachCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.dynamic.CrmDynomicActivity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.MarketingActivityMainActivity;
import cn.com.pelrovio.projectk.act.crm.pact.PactMainActivity;
import cn.com.pelrovio.projectk.act.crm.product.ProductListActivity;
import cn.com.pelrovio.projectk.act.crm.view.ListItemView;
import cn.com.pelrovio.projectk.act.crm.voice_recorder.VideoRecorderRecordActivity;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkBroadcastBean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.PhotoUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CRMMainBottomFragment extends Fragment implements View.OnClickListener {

	/**
	 * Same code that CRMActivity.onActivityResult checks to recognise a camera result.
	 */
	private static final int REQUEST_CAMERA = 10001;
	@Bind(R.id.list_item_view)
	ListItemView mListItemView;
	private File mTmpFile;
	/**
	 * Shared by onCreateView, onResume and the receiver, which all redraw the grid from it.
	 */
	private List<List<MainItem>> mMainItems = new ArrayList<List<MainItem>>();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_customer://客户
			startActivity(new Intent(getActivity(), CRMCustomerActivity.class));
			break;
		case R.id.view_dynamic://动态
			startActivity(new Intent(getActivity(), CrmDynomicActivity.class));
			markReadType();
			break;
		case R.id.view_customer_checkin:
			startActivity(new Intent(getActivity(), CRMClientCheckinActivity2.class));
			break;
		case R.id.view_customer_search://客户搜索
			Intent intent = new Intent(getActivity(), SeachCrmCustomerActivity.class);
			intent.putExtra("type",-1);
			intent.putExtra("mtype",-1);
			startActivity(intent);
			break;
		case R.id.view_contact://联系人
			// intent, declared in the search case, stays in scope for the rest of the switch. Each
			// later case assigns it before use, so moving that declaration needs one at switch
			// level.
			intent = new Intent(getActivity(), ContactsMainActivity.class); 
			startActivity(intent);
			break;

		case R.id.view_scanning:
			// The camera is opened and released once as a probe; if that fails, the user is asked
			// to grant the camera permission instead.
			if (cameraIsCanUse()) {
				// A new temp file for the capture, as CRMFragment makes one.
				HomeActivity.mTmpFile = FileUtils.createTmpFile(getActivity());
				PhotoUtils.getInstance(getActivity()).showCameraAction(HomeActivity.mTmpFile);
			} else {
				Toast.makeText(getActivity(), "请你打开相机权限后重试！", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.view_record:
			startActivity(new Intent(getActivity(), VideoRecorderRecordActivity.class));
			break;
		case R.id.view_business://商机
			intent = new Intent(getActivity(), BusinessOpportunityMainActivity.class);
			startActivity(intent);
			break;
		case R.id.view_contract://合同
			intent = new Intent(getActivity(), PactMainActivity.class);
			startActivity(intent);
			break;
		case R.id.view_market://营销策划
			intent= new Intent(getActivity(), MarketingActivityMainActivity.class);
			startActivity(intent);
			break;
		case R.id.view_clew://线索
			intent = new Intent(getActivity(), ClueMainActivity.class);
			startActivity(intent);
			break;
		case R.id.view_product:
			startActivity(new Intent(getActivity(), ProductListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Reports whether the default camera can be opened and its parameters written back. Any
	 * exception, including the one caused by the null that Camera.open returns when there is no
	 * back-facing camera, gives false. The camera is released if it was opened, and a failed
	 * release does not change the result.
	 */
	public boolean cameraIsCanUse() {
		boolean isCanUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters;
			mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			isCanUse = false;
		}

		if (mCamera != null) {
			try {
				mCamera.release();
			} catch (Exception e) {
				e.printStackTrace();
				return isCanUse;
			}
		}
		return isCanUse;
	}

	/**
	 * The items are stored as a Serializable under "items"; onCreateView reads them back as
	 * List<List<MainItem>>.
	 */
	public static CRMMainBottomFragment newInstance(ArrayList<ArrayList<MainItem>> items){
		Bundle args = new Bundle();
		CRMMainBottomFragment fragment = new CRMMainBottomFragment();
		fragment.setArguments(args);
		args.putSerializable("items", items);
		return fragment;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.crm_main_bottom_fragment, container, false);
		ButterKnife.bind(this, contentView);
		// The null check prevents registering a second receiver while one is still registered.
		if (smalltalkReceiver == null) {
			smalltalkReceiver = new SmalltalkReceiver();
			getActivity().registerReceiver(smalltalkReceiver, new IntentFilter("smalltalk"));
		}

		// The arguments are read whenever mMainItems is still empty, as on a restore; otherwise the
		// current mMainItems is used.
		if (mMainItems == null || mMainItems.isEmpty()){
			mMainItems = (List<List<MainItem>>) getArguments().getSerializable("items");
		}
		// The fragment itself is passed as the click listener, so every entry's click lands in
		// onClick.
		mListItemView.addItems(mMainItems, this);
		return contentView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// Pairs with the registration in onCreateView, so no broadcast reaches the grid after
		// unbind has set mListItemView to null.
		getActivity().unregisterReceiver(smalltalkReceiver);
		// 视图重建时重新注册
		smalltalkReceiver = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
		// All views are removed first so that re-adding the items does not duplicate them; any
		// exception during the redraw is ignored.
		if (mMainItems != null && mMainItems.size() > 0) {
			mListItemView.removeAllViews();
			mListItemView.addItems(mMainItems, this);
		}
		} catch (Exception e) {
		}
	}

	/**
	 * After 500 ms on the calling thread's looper, sets every unread local message with type_id 7
	 * to read. A message whose data cannot be parsed or saved is silently skipped.
	 */
	private void markReadType(){
		new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                try{
                    List<ImMessage> messageListData = IMDbHelper.getWeiLiaoMessage();
                    if(messageListData != null && messageListData.size() > 0){
                        for(ImMessage m : messageListData){
                            // Only unread messages are parsed; one whose type_id is not 7 stays
                            // unread.
                            if(m.getIsRead() == 0){
                                try{
                                JSONObject object = new JSONObject(m.getJsonData());
                                int type_id = object.getInt("type_id");
                                if(type_id == 7){
                                    m.setIsRead(1);
                                    IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), m);
                                }
                                }catch (Exception e){
                                }
                            }
                        }
                    }
                }catch (Exception e){
                }
            }
        }, 500);
	}
	
	 /**
	  * Non-null exactly while a view exists and the receiver is registered.
	  */
	 SmalltalkReceiver smalltalkReceiver;
	    class SmalltalkReceiver extends BroadcastReceiver{
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            try {
	            	// A missing extras bundle, an extra of another type or a null refreshType ends
	            	// without a redraw, because the exception is swallowed.
	            	Object obj = intent.getExtras().get("smalltalk");
					if (obj instanceof SmalltalkBroadcastBean){
						SmalltalkBroadcastBean bean = (SmalltalkBroadcastBean) obj;
						if(bean.refreshType.equals("refresh_red")){
							if (mMainItems != null && mMainItems.size()>0) {
								mListItemView.removeAllViews();
								// CRMMainBottomFragment.this is the outer fragment, passed as the
								// click listener just as in onCreateView.
								mListItemView.addItems(mMainItems, CRMMainBottomFragment.this);
							}
						}
					}
	            }catch (Exception e){}
	        }
	    }
	
}
