/*
 * Lists the companies found in a login reply and logs in with the one the user taps. initData
 * parses the JSON from the str extra, reading data.company_info as an object whose keys are
 * company IDs and whose values are names. It fills the parallel keys and values lists in the same
 * order. A tap saves the chosen name in preferences and calls Login_util.login with the user name,
 * password, chosen ID and isSave flag from the Intent.
 */
package cn.com.pelrovio.projectk.act.init;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PreferenceUtilUse;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyChooseSingleActivity extends BaseActivity2 {
	PullToRefreshListView list;
	String str;
	String un;
	String pw;
	boolean isSave;
	CompanyChooseSingleAdapter adapter;
	/**
	 * keys and values share indexes: entry i in keys is the ID for the name at i in values, and
	 * the adapter only sees values.
	 */
	List<String> keys = new ArrayList<String>();
	List<String> values = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.companysingle_choose);
		str = getIntent().getStringExtra("str");
		un = getIntent().getStringExtra("un");
		pw = getIntent().getStringExtra("pw");
		isSave = getIntent().getBooleanExtra("isSave", false);
		ActivityManager.getInstant().saveActivity(this);
		initTitle();
		initView();

	}

	private void initView() {
		list = (PullToRefreshListView) findViewById(R.id.list);
		// Pull-to-refresh is switched off, so the list only shows the parsed companies.
		list.setMode(PullToRefreshBase.Mode.DISABLED);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list reports positions one higher than the data index, so subtracting one
				// gives the index used for both keys and values.
				String companyID = keys.get(position - 1);

				PreferenceUtilUse.getInstance().setPreferenceCach(PreferenceUtilUse.COMPANYNAME,
						PreferenceUtilUse.COMPANYNAME, CompanyChooseSingleActivity.this,
						values.get(position - 1));
				LogUtils.erroLog("items----", values.get(position - 1));
				Login_util.getInstance().login(un, pw, companyID, CompanyChooseSingleActivity.this,
						isSave);
			}
		});
		initData();
	}

	private void initData() {
		try {
			JSONObject jobjet = new JSONObject(str);
			JSONObject data = jobjet.getJSONObject("data");
			JSONObject jobj = data.getJSONObject("company_info");
			Iterator<String> Itkeys = jobj.keys();

			while (Itkeys.hasNext()) {
				String key = Itkeys.next();
				keys.add(key);
				values.add(jobj.getString(key));
			}
			if (adapter == null) {
				adapter = new CompanyChooseSingleAdapter(this, values);
				list.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing data or company_info object is only printed; the adapter
			// is then never attached, so the list stays empty.
			e.printStackTrace();
		}
	}

	private void initTitle() {
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);

		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		txt_title.setText("选择公司");
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.GONE);
	}
}
