/*
 * Lists the attachments of one clue, opens a tapped one in the download screen, and uploads a
 * picked file of at most 20 MB. The list request runs when the view is created, when the empty
 * area is tapped, and whenever a broadcast arrives on UploadFileUtils.ACTION_BROAD plus the clue
 * id. The receiver is registered in onCreate and removed in onDestroy, and the upload is given
 * that same action, so a finished upload reloads the list. initView must run before
 * registerListener and the first request, since both use the views it looks up.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.business_opportunity.AdjunctAdapter;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.AdjunctEntity;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.AdjunctJson;
import cn.com.pelrovio.projectk.act.crm.utils.UploadBean;
import cn.com.pelrovio.projectk.act.crm.utils.UploadFileUtils;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdjunctFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Made visible when a retry starts from the empty area, and hidden again when either response
     * arrives.
     */
    private   RelativeLayout   micro_chat_memberlist_;
    private LinearLayout nodata_wrapper;
    private TextView     txt_nodata_msg;
    private ListView lv_adjunct;
    private ImageView  iv_nodata;
    private AdjunctAdapter adapter;
    /**
     * Replaced by each successful response; onItemClick indexes into it, so it must stay the list
     * last bound to the adapter.
     */
    private List<AdjunctEntity> adjunctEntities = new ArrayList<>();
    private ImageView iv_upload_adjunct;
    /**
     * Empty until onCreateView reads it from the arguments.
     */
    private String clue_id ="";

    public static AdjunctFragment newInstance(String clue_id) {
        AdjunctFragment fragment = new AdjunctFragment();
        Bundle bundle = new Bundle();
        bundle.putString("clue_id",clue_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adjunct, null);
        clue_id =  getArguments().getString("clue_id");
        initView(view);
        registerListener();
        requestBusinessAdjunct();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The clue_id field is still empty here because onCreate runs before onCreateView, so the
       // action is built from the arguments directly.
       BroadcastUtils.registerBroadcast(getActivity(), UploadFileUtils.ACTION_BROAD+ getArguments().getString("clue_id"), receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unRegister(getActivity(),receiver);
    }

    /**
     * The intent's contents are ignored; any broadcast on this fragment's action simply reloads
     * the list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            requestBusinessAdjunct();//刷新数据
        }
    };

    /**
     * Posts the clue id and token; success binds the returned entries or shows the empty message,
     * and failure turns the empty area into a tap-to-retry prompt.
     */
    private void requestBusinessAdjunct() {
        //clue_id、token
        HashMap<String, String> map = new HashMap<>()  ;
        map.put("clue_id",String.valueOf(clue_id));
        map.put("token", Login_util.getInstance().getToken(getActivity()));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.PACT_DETAILS_ADJUNCT_LIST;

        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess (ResponseInfo<String> responseInfo) {
                // Restored on every successful response, undoing the hiding done by a retry tap in
                // onClick.
                iv_upload_adjunct.setVisibility(View.VISIBLE);

                try {

                    micro_chat_memberlist_.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.GONE);

                    String result = responseInfo.result;
                    Gson gson = new Gson();
                    AdjunctJson adjunctJson = gson.fromJson(result, AdjunctJson.class);

                    String code = adjunctJson.code;
                    // The code is compared as a string; any code other than "0" is shown through
                    // ShowServiceMessage and the list is left unchanged.
                    if ("0".equals(code)) {


                        adjunctEntities = adjunctJson.data;
                        if (adjunctEntities != null && adjunctEntities.size() > 0) {

                            adapter.bindData(adjunctEntities);
                            lv_adjunct.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } else {

                            // An empty or missing data list becomes a new empty list, so the
                            // adapter drops old rows and onItemClick sees the same list.
                            adjunctEntities = new ArrayList<>();
                            adapter.bindData(adjunctEntities);
                            adapter.notifyDataSetChanged();
                            txt_nodata_msg.setText("没有数据");
                            nodata_wrapper.setVisibility(View.VISIBLE);
                        }

                    } else {
                        ShowServiceMessage.Show(getActivity(), code);
                    }
                } catch (Exception ex) {
                    // Any failure to read the response, including JSON that Gson cannot map to
                    // AdjunctJson, ends here with a busy-server toast.
                    Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure (HttpException e, String s) {
                micro_chat_memberlist_.setVisibility(View.GONE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                iv_upload_adjunct.setVisibility(View.VISIBLE);
                // The area showing this message is clickable through registerListener, so tapping
                // it retries the request.
                txt_nodata_msg.setText("网络不给力,请点击重试");
            }
        });
    }


    private void registerListener() {
        lv_adjunct.setOnItemClickListener(this);
        nodata_wrapper.setOnClickListener(this);
        iv_upload_adjunct.setOnClickListener(this);
    }

    private void initView(View view) {
        micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
        nodata_wrapper         = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
        txt_nodata_msg         = (TextView) view.findViewById(R.id.txt_nodata_msg);
        iv_nodata              = (ImageView) view.findViewById(R.id.iv_nodata);
        lv_adjunct = (ListView) view.findViewById(R.id.lv_adjunct);
        adapter = new AdjunctAdapter(getActivity());

      iv_upload_adjunct = (ImageView) view.findViewById(R.id.iv_upload_adjunct);
    }

    @Override
    public void onClick (View v) {
        switch (v.getId()) {

            case R.id.nodata_wrapper:
                // The upload button stays hidden until a response arrives and restores it.
                micro_chat_memberlist_.setVisibility(View.VISIBLE);
                iv_upload_adjunct.setVisibility(View.GONE);
                requestBusinessAdjunct();
                break;

            case R.id.iv_upload_adjunct:
                Intent intent = new Intent(getActivity(), FileSelectActivity.class);
                // Limits the picker to one file; the choice comes back to onActivityResult under
                // request code 101.
                intent.putExtra("CAN_SELECT_MAX", 1);
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ActFileDownLoad.class);
        // The tapped position is used directly as an index into the bound list.
        intent.putExtra("FileName", adjunctEntities.get(position).file_name);
        intent.putExtra("DownLoadUrl", adjunctEntities.get(position).file_url);
        startActivity(intent);
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an intent are processed.
        if (data != null) {
            switch (requestCode) {
                case 101:
                    ArrayList<String> datastrlist = data.getStringArrayListExtra("returnList");
                    if (datastrlist != null && datastrlist.size() > 0) {
                        // Only the first path is checked, against 20 * 1024 * 1024 = 20,971,520
                        // bytes; a larger file gets a toast and nothing is uploaded.
                        boolean flag = DailogUtils.fileSizeJudge(datastrlist.get(0), 20 * 1024 * 1024);
                        if (flag) {
                            UploadBean uploadBean = new UploadBean();
                            // Must match the action registered in onCreate, so a finished upload
                            // refreshes this list.
                            uploadBean.action = UploadFileUtils.ACTION_BROAD+ clue_id;
                            uploadBean.file_name = "upfile";
                            uploadBean.id = clue_id + "";
                            uploadBean.id_name = "contract_id";
                            uploadBean.index = 0;
                            // The whole selected list is passed, starting at index 0; only its
                            // first entry was size-checked above.
                            uploadBean.list = datastrlist;
                            uploadBean.url = HttpAddress.PACT_DETAILS_UPLOAD_ADJUNCT;

                            // The list is not reloaded here; the refresh depends on the broadcast
                            // on uploadBean.action reaching the receiver.
                            UploadFileUtils.getInstance(getActivity()).uploadPhoto(uploadBean);
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    break;
            }
        }
    }
}
