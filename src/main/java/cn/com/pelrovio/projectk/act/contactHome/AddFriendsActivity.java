/*
 * Shows the add-friends screen, titled from the add_friends string, and wires three clickable
 * areas through an AQuery helper. Each click starts another activity for a result with request
 * code 0. The phone-contact and company-contact entries pass addOrShowtype 1, and the filter box
 * opens the search screen with seachtype 2.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

/***
 * 添加好友主页面
 */
public class AddFriendsActivity extends BaseActivity {
	private AQuery mAq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_addfriends_layout);
		super.onCreate(savedInstanceState);
		initWidget();
		initListener();
	}

	private void initWidget() {
		// initWidget has to run before initListener because every listener is attached through
		// mAq.
		mAq = new AQuery(getActivity());
		setTitle(getString(R.string.add_friends));
	}

	private void initListener() {
		mAq.id(R.id.add_phonecontact_linearlayout).clicked(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), ExternalContactActivity.class);
				it.putExtra("addOrShowtype", 1);
				startActivityForResult(it, 0);
			}
		});
		mAq.id(R.id.add_company_contact_layout).clicked(new View.OnClickListener() {
			public void onClick(View v) {
				Intent it = new Intent(getActivity(), ContactsDepartmentListActivity.class);
				it.putExtra("addOrShowtype", 1);
				startActivityForResult(it, 0);
			}
		});
		mAq.id(R.id.filter_edit).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(AddFriendsActivity.this, SeachContactActivity.class);
				mIntent.putExtra("seachtype", 2);
				startActivityForResult(mIntent, 0);
			}
		});
	}
}
