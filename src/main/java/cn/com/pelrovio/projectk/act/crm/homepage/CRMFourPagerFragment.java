/*
 * Fetches the current year's funnel figures from the server and shows them as five labels in a
 * CRMFunnelView. A caller invokes updateData after onCreateView has bound funnelview.
 * loadFunnelData then posts the token, the member id, the current year, the flag as 1 or 0 and
 * quarter "0" to GRAPH_LOUDOU. On success with code 0, the "data" string goes to parseJson, which
 * formats the first five list entries and passes them to the view. Failures only show toasts or
 * print stack traces.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.board.view.CRMFunnelView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CRMFourPagerFragment extends Fragment{
	
	
	@Bind(R.id.funnelview)
	CRMFunnelView funnelview;
    /**
     * Holds one label per list entry and is reused between loads, so entries written before a
     * parse error stay.
     */
    String[] dataList = new String[5];
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.crm_four_pager, null);
		ButterKnife.bind(this, contentView);
		return contentView;
	}
	
	public void updateData(boolean isContainsUnderMember){
		loadFunnelData(isContainsUnderMember);
	}
	
	private void loadFunnelData(boolean isContainsUnderMember){
		HashMap<String, Object> params = new HashMap<>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("member_id", GlobalVar.UserInfo.member_id);
		params.put("target_year", Calendar.getInstance().get(Calendar.YEAR) + "");
		params.put("childdren", isContainsUnderMember ? 1 : 0);
		params.put("quater", "0");
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GRAPH_LOUDOU;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The progress dialog is hidden in both callbacks, whatever the outcome.
				ProgressDialogUtils.hideProgress();
				// A non-200 status only shows a toast; the body is still parsed below.
				if (responseInfo.statusCode != 200) {
					Toast.makeText(getActivity(), R.string.toast_server_error, Toast.LENGTH_SHORT).show();
				}
				System.out.println("GRAPH_LOUDOU= " + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					int code = jsonObject.getInt("code");
					// Any non-zero code is handed to ShowServiceMessage in its string form, and
					// the data is not parsed.
					if (code != 0) {
						ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
					} else {
						String data = jsonObject.getString("data");
						parseJson(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				// The fragment may already be detached when the request fails; getActivity is then
				// null and no toast is shown.
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
				}
				ProgressDialogUtils.hideProgress();
			}
		});
	}
	
	private void parseJson(String data){
		try {
			JSONObject jsonObject = new JSONObject(data);
			// getString throws if "list" is missing, and the catch below absorbs it; an empty "[]"
			// list leaves the funnel unchanged.
			if (jsonObject.getString("list") != null && !jsonObject.getString("list").equals("[]")) {
				JSONArray arraylist = jsonObject.getJSONArray("list");
                NumberFormat nf = NumberFormat.getNumberInstance();
                nf.setMaximumFractionDigits(2);
                nf.setMinimumFractionDigits(2);
				// Exactly five entries are read. With fewer, getJSONObject throws, the funnel is
				// not updated, and the labels already written stay in dataList.
				for (int i = 0; i < 5; i++) {
					JSONObject object = arraylist.getJSONObject(i);
					int money = object.getInt("money");
					int num = object.getInt("num");
					// money is divided by 10000 and shown with two decimals, so num 3 and money
					// 123456 give "3单 ¥12.35万"; grouping separators follow the default locale.
					dataList[i] = num + "单 "+"¥"+nf.format(money/10000.0)+"万";
				}
				funnelview.updata(dataList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
