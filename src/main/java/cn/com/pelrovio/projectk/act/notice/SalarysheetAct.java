/*
 * Shows the signed-in user's salary sheets as a pull-to-refresh list that loads pages from the
 * server by offset and falls back to a locally cached first page when offline. Pull-down reloads
 * from offset 0, and pull-up asks for the next page using the current row count as the offset.
 * Both paths end in resolveJson, which appends parsed rows to the shared listdata, sets which pull
 * directions are allowed and refreshes the adapter. Tapping a row opens SalarysheetDetialAct for
 * that row, and a RESULT_OK coming back removes the row that was tapped.
 */
package cn.com.pelrovio.projectk.act.notice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Salarysheet_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.CachePreferencesUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.NotificationUtil;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工资条
 * 
 */
public class SalarysheetAct extends BaseActivity {
    /**
     * Used as the request code for the detail screen and, together with SUB_ID_NOTICE, as the
     * notification id cleared on open.
     */
    private static final int APP_ID_NOTICE = 0;
    private static final int SUB_ID_NOTICE = 15;
    /**
     * Shared by the adapter, the paging offset and onActivityResult; a row's index here must match
     * what the adapter shows.
     */
    private List<Salarysheet_bean> listdata = new ArrayList<Salarysheet_bean>();
    PullToRefreshListView noticeList;
    NoticelistAddapter addapter;
    /**
     * Index in listdata of the last tapped row, kept so onActivityResult knows which row to drop.
     */
    private int currentSelectIndex = 0;
    AQuery aq;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.notice);
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.notice_title_1));
        
        aq = new AQuery(this);
        
        NotificationUtil.getInstance(this).clearNotification(1000);
        noticeList = (PullToRefreshListView) findViewById(R.id.notice_listview);
        noticeList.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2() {
            public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Offset 0 means a full reload, so the server or cache path clears listdata before
                // parsing.
                getSalarysheetList(0);

            }

            public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
                // With no rows yet there is nothing to page after, so pull-up does nothing and the
                // indicator is not completed here.
                if(listdata.size() > 0){
                    // The offset is the number of rows already held; with 20 rows loaded the next
                    // request asks from offset 20.
                    getSalarysheetList(listdata.size());
                }
            }
        });
        // Starts in the refreshing state, so the pull-down handler runs and loads the first page
        // without user action.
        noticeList.setRefreshing();
        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The code treats clicked position 1 as listdata index 0, so it subtracts one both
                // here and when saving currentSelectIndex.
                intent.putExtra("NoticeBean", (Serializable)listdata.get(position - 1));
                currentSelectIndex = position-1;
                intent.setClass(getBaseContext(), SalarysheetDetialAct.class);
                startActivityForResult(intent, APP_ID_NOTICE);
            }
        });
        addapter = new NoticelistAddapter();
        noticeList.setAdapter(addapter);
        NotificationUtil.getInstance(this).clearNotification(APP_ID_NOTICE, SUB_ID_NOTICE);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen returns RESULT_OK only after the server confirms a delete, so the
		// removed row here is the one just deleted.
		if(resultCode == RESULT_OK){
			listdata.remove(currentSelectIndex);
			addapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    private void getSalarysheetList(int offset) {
        try {
            // Offline, only the first page can be shown, from the copy stored under "salary"; a
            // paging request just stops the spinner.
            if (!NetworkUtils.isNetworkConnected(getActivity())) {
                if (offset == 0) {
                    listdata.clear();
                    String cache = CachePreferencesUtils.getCache(getActivity(), "salary");
                    resolveJson(cache);
                } else {
                    noticeList.onRefreshComplete();
                }
            } else {
                getDataFromServer(offset);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            addapter.notifyDataSetChanged();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    noticeList.onRefreshComplete();
                }

            }, 1000);
        }
    }

    public void getDataFromServer(final int offset) {
        // The server pages by "offset"; "token" comes from the current login.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("offset", offset);

        HttpHelperBean<Object> httpHelperBean = new HttpHelperBean<Object>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SALARYSHEET_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {

                // Stops the indicator before any parsing, so it ends even when the response is
                // rejected below.
                noticeList.onRefreshComplete();
                // A null body is treated as a network failure, and only pull-down stays enabled so
                // the user can retry.
                if (object_str == null) {
                    noticeList.setFailureLoadBg(R.drawable.pub_connectfailed, getString(R.string.load_error_txt));
                    noticeList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    JSONObject object;
                    try {
                        try {
                            object = new JSONObject(object_str);
                        } catch (JSONException e) {
                            // If the body does not parse, it is retried without its first
                            // character; a second failure falls through to the JSONException
                            // handler.
                            object = new JSONObject(object_str.substring(1));
                        }
                        if (object.getInt("code") == 0) {
                            // The list is cleared only after a successful first-page response, so
                            // a failed reload leaves the old rows on screen.
                            if(offset == 0){
                                listdata.clear();
                            }
                            String data = object.getString("data");
                            // Only a non-empty first page replaces the offline cache, keeping the
                            // cache equal to what a fresh pull-down would show.
                            if(offset == 0 && data != null && data.length() != 0){
                                CachePreferencesUtils.writeCache(getActivity(), "salary", data);
                            }
                            resolveJson(data);

                        } else {
                            // Any non-zero code is passed on as text to ShowServiceMessage, and
                            // the list is left as it was.
                            ShowServiceMessage.Show(getActivity(), "" + object.getInt("code"));
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        addapter.notifyDataSetChanged();
                    }

                }

            }
        });
    }

    /**
     * Throws JSONException if the text is not an array or if any element lacks a field read with
     * getString or getInt. Because rows are only added after the loop, one bad element drops the
     * whole page.
     */
    public void resolveJson(String jsondata) throws JSONException {
        List<Salarysheet_bean> moredata = new ArrayList<Salarysheet_bean>();
        JSONArray array = new JSONArray(jsondata);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object2 = array.getJSONObject(i);
            Salarysheet_bean bean = new Salarysheet_bean();
            bean.setWage_list_id(object2.getString("wage_list_id"));
            bean.setWage_id(object2.getString("wage_id"));
            bean.setMember_id(object2.getString("member_id"));
            
            bean.setCompany_id(object2.getString("company_id"));
            bean.setEmail(object2.getString("email"));
            bean.setName(object2.getString("name"));
            bean.setStatus(object2.getString("status"));
            bean.setCreate_date(object2.getString("create_date"));
            bean.setWage_name(object2.getString("wage_name"));
            bean.setAvatar(object2.getString("avatar"));
            bean.setMember_name(object2.getString("member_name"));
            bean.setTitle_field(object2.getString("title_field"));
            bean.setData((object2.getString("data")));
            bean.setData_length(object2.getInt("data_length"));
            moredata.add(bean);

        }
        if (!moredata.isEmpty()) {
            listdata.addAll(moredata);
        }
        // An empty page means paging has reached the end, which is reported to the user on every
        // such request.
        if (moredata.size() == 0) {
            Toast.makeText(getActivity(), R.string.no_more_data, Toast.LENGTH_SHORT).show();
        }
        // With no rows at all, the empty background is shown and pull-up is disabled; otherwise
        // BOTH allows pull-up paging.
        if (listdata.size() == 0) {
            noticeList.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
            noticeList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            noticeList.setMode(PullToRefreshBase.Mode.BOTH);
        }
        
        noticeList.onRefreshComplete();

        addapter.notifyDataSetChanged();
    }

    class NoticelistAddapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listdata.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the bean; callers read listdata directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Reuses a recycled row when one is given and inflates notice_item only for new
                // rows.
                convertView = getLayoutInflater().inflate(R.layout.notice_item, null);
            }
            Salarysheet_bean bean = listdata.get(position);

            TextView title = (TextView) convertView.findViewById(R.id.username);
            TextView publisher = (TextView) convertView.findViewById(R.id.content);
            TextView time = (TextView) convertView.findViewById(R.id.time_content);

            title.setText(bean.getWage_name());
            String datemsg = bean.getCreate_date();

            time.setText(datemsg);
            publisher.setText(bean.getMember_name());
            return convertView;
        }

    }

}
