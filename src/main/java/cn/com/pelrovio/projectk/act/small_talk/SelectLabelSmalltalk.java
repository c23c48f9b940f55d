/*
 * Shows the server's label list in the adapter's select mode, lets the user pick one label and
 * returns it to the caller as the activity result. The list data is one ArrayList shared with the
 * adapter: getLabelList refills it from each response, and the adapter redraws from it after
 * notifyDataSetChanged. A LabelBean passed in under "label_bean" decides whether the edit button
 * appears and which row starts checked. The edit button sends some of the rows to
 * EditLabelActivity, and any return from there triggers a fresh load.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick one label. The picked LabelBean is returned as "label_bean" with result
 * RESULT_OK. The right title button opens EditLabelActivity.
 */
public class SelectLabelSmalltalk extends BaseActivity{

    private PullToRefreshListView mListView;
    private SelectLabelAdapter mAdapter;
    /**
     * Handed to the adapter by reference, so clearing or filling it here changes what the adapter
     * shows.
     */
    private ArrayList<LabelBean> mListData=new ArrayList<LabelBean>();
    /**
     * Request code that links the edit screen's return to the reload in onActivityResult.
     */
    private final int TOEDITCODE = 100;
    private int mType = 0 ;
    private AQuery mAq;
    private LabelBean label_bean = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.small_talk_select_label_layout);
        super.onCreate(savedInstanceState);
        ActivityManager.getInstant().saveActivity(this);
        initWidget();
        initData();
    }

    private void initData(){
        // Pull-down passes offset 0 and pull-up passes the current row count. The offset is not
        // sent with the request; it only decides, in the callback, whether the rows are cleared
        // before a successful reply is read.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getLabelList(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getLabelList(mListData.size());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.erroLog("position_label",position + "");
                // Only one row is checked at a time: every flag is cleared before the clicked row
                // is set.
                for(LabelBean be : mListData){
                    be.isCheck = false;
                }
                // The click position is one ahead of the adapter's index, so position 1 reads the
                // adapter's first visible row.
                LabelBean labelBean = mAdapter.getItem(position - 1);
                labelBean.isCheck = true;
                mAdapter.notifyDataSetChanged();
                LogUtils.erroLog("label_null",(labelBean == null) + ",");
                LogUtils.erroLog("label_usename", labelBean.name + ",");

                Intent intent = new Intent();
                intent.putExtra("label_bean", labelBean);
                setResult(RESULT_OK, intent);
                SelectLabelSmalltalk.this.finish();
            }
        });

        // mType 0 puts the adapter in select mode, with names and check marks and no editing.
        // setRefreshing then starts the first load.
        mAdapter = new SelectLabelAdapter(mAq,mListData,getActivity(),mType);
        mListView.setAdapter(mAdapter);
        mListView.setRefreshing();
    }

    private void initWidget() {
        setTitle(getString(R.string.select_label));
        goneRightBtnShowRightTv();

        mAq = new AQuery(getActivity());
        mListView = (PullToRefreshListView)findViewById(R.id.public_listview);

        label_bean = (LabelBean)getIntent().getSerializableExtra("label_bean");
        // The edit button is offered when no bean was passed in, or when the passed bean's mType
        // is anything but 4.
        if(label_bean == null || label_bean.mType != 4){
            setRighTextviewListener(getString(R.string.edit), onclickRight);
        }

    }

    /**
     * 获取列表
     */
    private void getLabelList(int offset){
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("version", HttpAddress.version);
        params.put("source", HttpAddress.source);

        HttpHelperBean httpHelperBean = new HttpHelperBean<Object>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.LIST_LABEL;
        HttpHelpers.aqueryPostRequestEncrypt(SelectLabelSmalltalk.this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String jsonStr, AjaxStatus status) {
                // Runs before any check, so the refresh indicator stops on success, on error and
                // on unparsable replies alike.
                mListView.onRefreshComplete();
                LogUtils.erroLog("list label json = ", jsonStr + ",");
                if (status.getCode() == 200 && jsonStr != null) {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(jsonStr);
                    } catch (JSONException e1) {
                        // If the body does not parse, it is tried once more without its first
                        // character. If that also fails, the response is dropped with the
                        // connection-error toast.
                        try {
                            jsonObject = new JSONObject(jsonStr.substring(1));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    try {
                        // A code of 0 means success. Any other code is passed as text to
                        // ShowServiceMessage.
                        if (jsonObject.getInt("code") == 0) {
                            if(offset == 0){
                                mListData.clear();
                            }
                            String jsonStrs = jsonObject.getString("data");
                            if(jsonObject.has("forbid")){
                               GlobalVar.UserInfo.forbid = jsonObject.optInt("forbid");
                            }
                            Gson gson = new Gson();
                            List<LabelBean> mListdatas= gson.fromJson(jsonStrs, new TypeToken<List<LabelBean>>() {}.getType());
                            if (mListdatas != null && mListdatas.size() != 0) {
                                // A non-empty reply always replaces the rows, so a pull-up also
                                // ends with only the rows just received, not an appended page.
                                mListData.clear();

                                // The label passed in is matched by name. The first row with the
                                // same name is checked.
                                if(label_bean != null){ // 已选标签在返回列表中则将其选中
                                    boolean matched = false;
                                    for(LabelBean bean : mListdatas){
                                        if(!matched && label_bean.name.equals(bean.name)){
                                            bean.isCheck = true;
                                            matched = true;
                                        }
                                        // The passed bean's tag_id picks which step copies the
                                        // rows. For tag_id 100–199 this loop adds every received
                                        // row. For any other value it adds none, and the addAll
                                        // below fills the list. Either way, for example with
                                        // tag_id 150 or tag_id 5, the list ends with each received
                                        // row once.
                                        if(!(label_bean.tag_id >199 || label_bean.tag_id < 100)){
                                           mListData.add(bean);
                                        }
                                    }
                                }
                                if(mListData.size() < 1)
                                mListData.addAll(mListdatas);
                                mAdapter.notifyDataSetChanged();
                            }else {
                                // After a pull-down the rows were just cleared, so an empty reply
                                // shows the failure background. After a pull-up with rows still
                                // shown, only a toast appears.
                                if(mListData.size() == 0)
                                    mListView.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.falseload_text));
                                else
                                    Toast.makeText(getActivity(), R.string.falseload_text, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(getActivity(), getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    private View.OnClickListener onclickRight = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.title_right_tv:
                    ArrayList<LabelBean> data = new ArrayList<LabelBean>();
                    for(LabelBean b : mListData){
                        // Only rows whose type field is 0 and whose tag_id is non-zero go to the
                        // edit screen. This test reads the bean's type, not its mType.
                        if(b.type == 0 && b.tag_id != 0){
                            data.add(b);
                        }
                    }
                    Intent intent = new Intent(getActivity(), EditLabelActivity.class);
                    intent.putExtra("mListData", data);
                    startActivityForResult(intent, TOEDITCODE);
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the edit screen, whatever its result code, reloads the list from the
        // server.
        if(requestCode == TOEDITCODE){
            mAdapter.notifyDataSetChanged();
            mListView.setRefreshing();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
