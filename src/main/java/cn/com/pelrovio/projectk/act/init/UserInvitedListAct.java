/*
 * Opens the contact picker on start and appends each returned selection to the shown list. The
 * right title button either reopens the picker while the list is empty, or posts the list as a
 * JSON array string, with the token, to REGISTER_UPLOADMEMBERS. On code 0 the name, password and
 * token are passed on and this screen finishes. A null answer or bad JSON gives the
 * connection-error toast; any other code gives the server's message.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invites colleagues into the newly registered company: the people picked from the phone's
 * contacts (UserSelectAct) are listed, and the ensure button sends their names and numbers. Then
 * InvitedSucessPageAct follows. "userName", "password" and "token" are the new account's.
 */
public class UserInvitedListAct extends RegisterBaseActivity {
	private static final int SELECT_PEOPLE = 1;
	private ArrayList<SortModel> members = new ArrayList<SortModel>();
	private UserSelectAdp mAdapter;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.init_userselect);
		super.onCreate(savedInstanceState);
		um = getIntent().getStringExtra("userName");
		pw = getIntent().getStringExtra("password");
		token = getIntent().getStringExtra("token");
		setTitle("邀请同事");
		findViewById(R.id.sidrbar).setVisibility(View.GONE);
		ListView listView = (ListView) findViewById(R.id.micro_chat_memberlist);
		mAdapter = new UserSelectAdp(getActivity(), members);
		listView.setAdapter(mAdapter);
		setRightButtonListener(R.drawable.button_ensure_xml, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing picked yet, the button reopens the picker instead of sending an
				// empty array.
				if (members.size() == 0) {
					pickPeople();
				} else {
					invite();
				}
			}
		});
		// The picker is opened right away; if nothing is picked the list stays empty.
		pickPeople();
	}

	private void pickPeople() {
		startActivityForResult(new Intent(getActivity(), UserSelectAct.class), SELECT_PEOPLE);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_PEOPLE && resultCode == RESULT_OK && data != null) {
			// Each return is appended with no check against people already listed, so picking the
			// same person twice lists them twice. Here the extra is read as a list, whereas
			// Register_SetLeaderAct reads the same key as one SortModel.
			members.addAll((ArrayList<SortModel>) data.getSerializableExtra("selsetPeople"));
			mAdapter.notifyDataSetChanged();
		}
	}

	private void invite() {
		JSONArray people = new JSONArray();
		try {
			for (SortModel member : members) {
				// Each person becomes an object with member_name and mobile. JSONObject.put drops
				// a key whose value is null, so a contact without a number is sent without mobile.
				people.put(new JSONObject().put("member_name", member.getMember_name()).put("mobile", member.getMobile()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
		params.put("token", token);
		// The whole array travels as one string parameter; for example, two people become
		// [{"member_name":…,"mobile":…},{…}].
		params.put("members", people.toString());
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.REGISTER_UPLOADMEMBERS;
		showProgreessDialog(null);
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String str, AjaxStatus status) {
				dismissProgressDialog();
				if (str == null) {
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(str.replace("\ufeff", ""));
					if (jsonObject.getInt("code") == 0) {
						Intent intent = new Intent(getActivity(), InvitedSucessPageAct.class);
						intent.putExtra("userName", um);
						intent.putExtra("password", pw);
						intent.putExtra("token", token);
						startActivity(intent);
						// Finishing keeps Back on the success page from returning to this list.
						finish();
					} else {
						ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
