/*
 * Shows one salary sheet as a list of column title and value pairs, and lets the user delete it.
 * The sheet comes either as a Serializable "NoticeBean" extra from the list screen or, failing
 * that, is fetched from the server using a "wage_id" string extra. Both paths fill wageId, which
 * is sent when deleting, and both end in initData. initData walks the columns as letter keys A, B,
 * C… in two JSON objects and fills the parallel mKey/mValue lists that WageAdapter renders. A
 * successful delete finishes with RESULT_OK, which SalarysheetAct uses to remove the row.
 */
package cn.com.pelrovio.projectk.act.notice;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Salarysheet_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.NotificationUtil;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工资条明细
 */
public class SalarysheetDetialAct extends BaseActivity{
    ListView mListView;
    /**
     * mKey and mValue are parallel: index i in each belongs to the same column, and WageAdapter
     * reads both at the same position.
     */
    List<String> mKey = new ArrayList<String>();
    List<String> mValue = new ArrayList<String>();
    
    AQuery aq; 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.salarysheet_detailact);
        super.onCreate(savedInstanceState);
        NotificationUtil.getInstance(this).clearNotification(9);
        aq = new AQuery(this);
        Salarysheet_bean local_bean = (Salarysheet_bean) getIntent().getSerializableExtra("NoticeBean");
        if (local_bean == null) {
            // Without a bean, the "wage_id" extra must be a decimal integer string;
            // Integer.parseInt throws on anything else.
            wageId = getIntent().getStringExtra("wage_id");
            getSalarysheetById(Integer.parseInt(wageId));
        }else{
            // When a bean is passed in, wageId is taken from its wage_list_id field, the same
            // field getSalarysheetById stores after a fetch.
            wageId = local_bean.getWage_list_id();
            initData(local_bean);
        }
        setRightButtonListener(R.drawable.icon_del2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a fetch is still pending in the by-id path, wageId holds the extra's value
                // until the response replaces it.
                if(!wageId.equals("")){
                    showProgreessDialog(null);
                    HashMap<String, Object> params = new HashMap<String, Object>();
                    params.put("token", Login_util.getInstance().getToken(getActivity()));
                    params.put("version", HttpAddress.version);
                    params.put("source", HttpAddress.source);
                    params.put("wage_id", wageId);

                    HttpHelperBean<Object> httpHelperBean = new HttpHelperBean<Object>();
                    httpHelperBean.params = params;
                    httpHelperBean.url = HttpAddress.SALARYSHEET_DELETE;
                    HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
                        @Override
                        public void callback(String url, String object_str, AjaxStatus status) {
                            dismissProgressDialog();
                            // Only an HTTP 200 response is parsed; any other status shows the same
                            // failure toast as a bad body.
                            if (status.getCode() == 200) {
                                Log.e("======WEIYOU_DELETE==============", object_str);
                                JSONObject jsobject;
                                try {
                                    try {
                                        jsobject = new JSONObject(object_str);
                                    } catch (JSONException e) {
                                        // If the body does not parse, it is retried without its
                                        // first character; if that fails too, the outer handler
                                        // shows the failure toast.
                                        jsobject = new JSONObject(object_str.substring(1));
                                    }
                                    if (jsobject.getInt("code") == 0) {
                                        // The result must be set before finish so the list screen
                                        // receives RESULT_OK and drops the deleted row.
                                        setResult(RESULT_OK);
                                        finish();
                                        Toast.makeText(getActivity(), R.string.toast_micro_chat_prompt_6, Toast.LENGTH_SHORT).show();
                                    }else {
                                        ShowServiceMessage.Show(getActivity(), "" + jsobject.getInt("code"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getActivity(), R.string.toast_email_1, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.toast_email_1, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
        NotificationUtil.getInstance(this).clearNotification(9);
    }

    private void initData(Salarysheet_bean local_bean) {

        String mTitle_field = local_bean.getTitle_field();
        String mStrData = local_bean.getData();
        int mDataLength = local_bean.getData_length();

        // Rejects a missing, empty or literal "null" data string by closing the screen before any
        // parsing.
        if(mStrData == null || mStrData.equals("null") || mStrData.equals("")){
            Toast.makeText(getActivity(), R.string.toast_notice_prompt_3, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // When data_length is zero or less, nothing is parsed or shown and the title is left
        // unchanged.
        if(mDataLength > 0){
            try {
               
                // Column titles keyed by letter: "A", "B", "C", ...
                JSONObject objectKey = new JSONObject(mTitle_field);
                // Column values keyed by the same letters
                JSONObject objectValue = new JSONObject(mStrData);
                String keyitem;
                String valueitem;
                mKey.clear();
                mValue.clear();
                // Reads columns 0 to data_length−1 under letter keys; with data_length 3 it reads
                // keys "A", "B" and "C" from both objects.
                for (int i = 0; i < mDataLength; ++i) {
                    keyitem = getKeyNameByLength(i);
                    // optString gives an empty string for a letter absent from an object, so that
                    // column appears with an empty title or value.
                    String key_item_data = objectKey.optString(keyitem);
                    if(key_item_data == null){
                        break;
                    }
                    String vaule_item_data = objectValue.optString(keyitem);
                    if(vaule_item_data == null){
                        break;
                    }
                    mKey.add(key_item_data);
                    mValue.add(vaule_item_data);
                }
                // If no pairs were collected, the generic detail title is used and the list stays
                // in its layout's default visibility.
                if(mKey.isEmpty() || mValue.isEmpty()){
                    setTitle(R.string.notice_salarysheet_detail);
                }else{
                    setTitle(local_bean.getWage_name());
                    mListView = (ListView) findViewById(R.id.salary_list);
                    mListView.setVisibility(View.VISIBLE);
                    mListView.setAdapter(new WageAdapter(this));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                setTitle(R.string.notice_salarysheet_detail);
                Toast.makeText(getActivity(), R.string.toast_notice_prompt_3, Toast.LENGTH_SHORT).show();
            }
      }
    }

    /**
     * Maps a column index to a one-letter key. "A".hashCode() is 65, the character code of 'A' for
     * a one-character String, so index 0 gives "A" and index 2 gives "C". Past index 25 the
     * characters continue after 'Z' in Unicode order, and a negative index gives an empty string.
     */
    private String getKeyNameByLength(int currentPosition) {
        String string = "";
        if(currentPosition >= 0){
            string += (char)("A".hashCode() + currentPosition) ;
        }
        return string;
    }

    /**
     * Identifier sent as "wage_id" when deleting. It holds the wage_list_id of the shown sheet
     * once it is known.
     */
    String wageId;
    private void getSalarysheetById(int wage_id) {
        Log.e("=========", "");
        showProgreessDialog(null);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("wage_id", wage_id);
        HttpHelperBean<Object> httpHelperBean = new HttpHelperBean<Object>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SALARYSHEET_DETAIL;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                dismissProgressDialog();
                // A null body only shows a toast; the screen stays open with no data.
                if (object_str == null) {
                    Toast.makeText(getActivity(), R.string.toast_notice_prompt_4, Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject jsobject;
                    try {
                        try {
                            jsobject = new JSONObject(object_str);
                        } catch (JSONException e) {
                            jsobject = new JSONObject(object_str.substring(1));
                        }
                        if (jsobject.getInt("code") == 0) {

                            Salarysheet_bean bean = null;
                            // The "data" value must itself be a JSON object holding every field
                            // read below; any missing field throws and closes the screen through
                            // the JSONException handler.
                            JSONObject object = new JSONObject(jsobject.getString("data"));
                            bean = new Salarysheet_bean();
                            bean.setWage_list_id(object.getString("wage_list_id"));
                            // Stored as soon as it is parsed so the delete button sends the
                            // fetched sheet's id.
                            wageId = bean.getWage_list_id();
                            bean.setWage_id(object.getString("wage_id"));
                            bean.setMember_id(object.getString("member_id"));
                            bean.setCompany_id(object.getString("company_id"));
                            bean.setEmail(object.getString("email"));
                            bean.setName(object.getString("name"));
                            bean.setStatus(object.getString("status"));
                            bean.setCreate_date(object.getString("create_date"));
                            bean.setWage_name(object.getString("wage_name"));
                            bean.setAvatar(object.getString("avatar"));
                            bean.setMember_name(object.getString("member_name"));
                            bean.setTitle_field((object.getString("title_field")));
                            bean.setData((object.getString("data")));
                            bean.setData_length(object.getInt("data_length"));
                            if(bean != null){
                                initData(bean);
                            }
                        } else {
                            // A non-zero server code is shown and the screen closes, since there
                            // is nothing to display.
                            ShowServiceMessage.Show(getActivity(), "" + jsobject.getInt("code"));
                            finish();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.toast_notice_prompt_4, Toast.LENGTH_SHORT).show();
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace(); 
                        Toast.makeText(getActivity(), R.string.toast_notice_prompt_4, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }
        });
    }
    
    class WageAdapter extends BaseAdapter{
        Context mContext = null;
        public WageAdapter(Context ctx){
            mContext = ctx;
        }
        @Override
        public int getCount() {
            // The row count comes from mKey alone, so mValue must hold at least as many entries
            // for getView not to fail.
            return mKey != null ? mKey.size() : 0 ;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.salarysheet_detailact_item, null);
            }
            // A new AQuery is bound to each row view so that id lookups search only within that
            // row.
            AQuery aq = new AQuery(convertView);
            ((AQuery)aq.id(R.id.salary_list_item_key)).text(mKey.get(position) + ":");
            ((AQuery)aq.id(R.id.salary_list_item_value)).text(mValue.get(position));
            
            return convertView;
        }
    }
}
