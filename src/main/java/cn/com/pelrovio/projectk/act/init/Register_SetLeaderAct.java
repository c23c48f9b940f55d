/*
 * Loads the company's members once on start, using the new account's token, and lists them. A tap
 * remembers that member and opens the picker on a copy of the list without them. The picked leader
 * is then sent to REGISTER_SETLEADER with both member ids. Both requests go through post, which
 * shows a progress dialog, posts encrypted, and handles the answer by the isMemberList flag.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.SortModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets who reports to whom in the newly registered company: the members are listed, a tapped
 * member's leader is picked from the others (UserSelectAct, single choice, which also offers "no
 * leader", id 0) and sent to the server.
 */
public class Register_SetLeaderAct extends RegisterBaseActivity {
	private static final int SELECT_LEADER = 1;
	/**
	 * This is the list handed to the adapter; answers refill this same object in place rather than
	 * replacing it, so the adapter keeps showing it.
	 */
	private ArrayList<SortModel> members = new ArrayList<SortModel>();
	private UserSelectAdp mAdapter;
	/**
	 * The member tapped last is kept across the picker round trip because onActivityResult needs
	 * its id.
	 */
	private SortModel member;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.init_userselect);
		super.onCreate(savedInstanceState);
		um = getIntent().getStringExtra("userName");
		pw = getIntent().getStringExtra("password");
		token = getIntent().getStringExtra("token");
		setTitle("设置上级");
		findViewById(R.id.sidrbar).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.micro_chat_memberlist);
		mAdapter = new UserSelectAdp(getActivity(), members);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				member = members.get(position);
				// Copying leaves the shown list untouched, and the tapped member is removed from
				// the copy so they cannot be offered as their own leader. SortModel entries travel
				// in the intent as Serializable.
				ArrayList<SortModel> others = new ArrayList<SortModel>(members);
				others.remove(member);
				Intent intent = new Intent(getActivity(), UserSelectAct.class);
				intent.putExtra("updatedMembers", others);
				startActivityForResult(intent, SELECT_LEADER);
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", token);
		post(HttpAddress.DEPARTMENT_MENBER, params, true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or a missing result sends nothing. Here the result extra is a single
		// SortModel.
		if (requestCode == SELECT_LEADER && resultCode == RESULT_OK && data != null) {
			SortModel leader = (SortModel) data.getSerializableExtra("selsetPeople");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("source", HttpAddress.source);
			params.put("token", token);
			params.put("member_id", member.getMember_id());
			params.put("report_member_id", leader.getMember_id());
			post(HttpAddress.REGISTER_SETLEADER, params, false);
		}
	}

	/**
	 * Sends a request; the member list's answer fills the list, the leader's shows a toast.
	 */
	private void post(String url, HashMap<String, Object> params, final boolean isMemberList) {
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = url;
		showProgreessDialog(null);
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String str, AjaxStatus status) {
				// The dialog is dismissed before any branch, so every answer, including a failed
				// one, removes it.
				dismissProgressDialog();
				if (str == null) {
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(str.replace("\ufeff", ""));
					// A non-zero code is handled the same way for both requests, before the flag
					// is looked at.
					if (jsonObject.getInt("code") != 0) {
						ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
					} else if (isMemberList) {
						List<SortModel> list = new Gson().fromJson(jsonObject.getString("data"),
								new TypeToken<List<SortModel>>() {
								}.getType());
						// Clearing before adding makes a reload replace the old rows rather than
						// add to them.
						members.clear();
						members.addAll(list);
						mAdapter.notifyDataSetChanged();
					} else {
						// After a leader is set the list is not reloaded; only the toast confirms
						// it.
						Toast.makeText(getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
