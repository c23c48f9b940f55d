/*
 * Forwards each received broadcast intent to the onRefresh method of the single fragment or
 * activity this receiver was built with. It picks the cast by testing that object against known
 * screen classes. The fragment is checked first, and an object of an unlisted type gets no call,
 * so the intent is dropped without error.
 */
package cn.com.pelrovio.projectk.act.crm.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.com.pelrovio.projectk.act.crm.clue.ClueDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.clue.ClueMainActivity;
import cn.com.pelrovio.projectk.act.crm.clue.CrmClueAddActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CreateCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerDetailFmg;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerDynamicFgm;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmSelectMemberFragment;
import cn.com.pelrovio.projectk.act.crm.homepage.CRMFragment;
import cn.com.pelrovio.projectk.act.crm.notice.CrmNoticeFragment;
import cn.com.pelrovio.projectk.act.crm.pact.DynamicFragment;

public class CrmBroadReceiver extends BroadcastReceiver {

	/**
	 * Set only by the fragment constructor; when non-null it takes precedence over activity in
	 * onReceive.
	 */
	private Fragment mFragment;
	/**
	 * Set only by the activity constructor and consulted only while mFragment is null.
	 */
	private Activity activity;

	public CrmBroadReceiver(Fragment fragment) {
		this.mFragment = fragment;
	}

	public CrmBroadReceiver(Activity activity) {
		this.activity = activity;
		new CrmBroadReceiver(mFragment);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (mFragment != null) {
			// The first matching instanceof test wins, so a subclass of two listed types is served
			// by the earlier branch. Two classes named DynamicFragment from different packages are
			// tested separately, the second by its full name.
			if (mFragment instanceof CrmNoticeFragment) {
				((CrmNoticeFragment) mFragment).onRefresh(intent);
			} else if (mFragment instanceof CRMFragment) {
				((CRMFragment) mFragment).onRefresh(intent);
			}

			else if (mFragment instanceof CrmSelectMemberFragment) {
				((CrmSelectMemberFragment) mFragment).onRefresh(intent);
			}
			
			else if (mFragment instanceof CrmCustomerDynamicFgm) {
				((CrmCustomerDynamicFgm) mFragment).onRefresh(intent);
			}
			
			else if (mFragment instanceof DynamicFragment) {
				((DynamicFragment) mFragment).onRefresh(intent);
			}
			
			else if (mFragment instanceof cn.com.pelrovio.projectk.act.crm.business_opportunity.DynamicFragment) {
				((cn.com.pelrovio.projectk.act.crm.business_opportunity.DynamicFragment) mFragment).onRefresh(intent);
			}
			else if (mFragment instanceof CrmCustomerDetailFmg) {
				((CrmCustomerDetailFmg) mFragment).onRefresh(intent);
			}
		} else if (activity != null) {

			// Reached only when no fragment is held; as with fragments, an activity of an
			// unmatched type is ignored.
			if (activity instanceof CrmClueAddActivity) {
				((CrmClueAddActivity) activity).onRefresh(intent);
			}
			
			else if (activity instanceof ClueDetailsActivity) {
				((ClueDetailsActivity) activity).onRefresh(intent);
			}

			else if (activity instanceof ClueMainActivity) {
				((ClueMainActivity) activity).onRefresh(intent);
			}

			else if (activity instanceof CreateCrmCustomerActivity){
				((CreateCrmCustomerActivity) activity).onRefresh(intent);
			}

		}

	}

}
