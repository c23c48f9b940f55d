/*
 * Shows the people who took part in a vote, or who picked one option of it, as a paged
 * pull-to-refresh list. initData reads the vote and option from the launching Intent, sets up the
 * header for the chosen mode and wires the list. Each pull calls getDetailVote with an offset. Its
 * callback fills listData, which is the same list the adapter reads, and updates the count text
 * through setContext. A pull-down sends offset 0 and replaces the rows, while a pull-up sends the
 * current row count and appends.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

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
 * votePersonList
 * 详细投票页
 */
public class VoteOpotionsPersonListActivity extends BaseActivity{

    @Bind(R.id.listview)
    PullToRefreshListView listview;
    @Bind(R.id.number_tv)
    TextView number_tv;
    @Bind(R.id.number_opotions_tv)
    TextView number_opotions_tv;
    @Bind(R.id.pub_progress)
    RelativeLayout pub_progress;
    @Bind(R.id.erro_layout)
    LinearLayout erro_layout;
    @Bind(R.id.number_layout)
    LinearLayout number_layout;
    @Bind(R.id.line_layout)
    LinearLayout line_layout;
    @Bind(R.id.vote_them_iv)
    ImageView vote_them_iv;

    private VoteOpotionsPersonListAdapter adapter;
    private int vote_id;
    private String option_id;
    private String optionsStr;
    /**
     * Value 0 gives the per-option header with the option text shown, and any other value gives
     * the plain voter list. initData overwrites this field, and a missing extra gives 1.
     */
    private int mType = 0;// 1 只显示numbers

    private String image_url;

    /**
     * Shared with the adapter by reference, so changes here show up after notifyDataSetChanged.
     */
    private ArrayList<VoteListNumbersBean> listData = new ArrayList<VoteListNumbersBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.smalltalk_voteperson_list_layout);
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, since the views are looked up in the layout just
        // set. It must also come before initData, which uses them.
        ButterKnife.bind(this);
        initData();
    }


    private void initData() {
        // A missing vote_id gives -1, which the check below treats as invalid.
        vote_id = getIntent().getIntExtra("vote_id", -1);
        mType = getIntent().getIntExtra("mType",1);
        option_id = getIntent().getStringExtra("option_id");
        optionsStr = getIntent().getStringExtra("optionsStr");
        image_url = getIntent().getStringExtra("image_url");
        // Any id below 1 shows the error layout and skips the refresh listener and adapter setup,
        // so no request is ever made.
        if (vote_id < 1) {
            pub_progress.setVisibility(View.GONE);
            erro_layout.setVisibility(View.VISIBLE);
        } else {
            if (mType == 0) {
                setTitle("查看选项");

                number_opotions_tv.setVisibility(View.VISIBLE);
                // A missing or empty option text leaves whatever text the layout already gives the
                // view.
                if (optionsStr != null && !optionsStr.equals("")){
                    number_opotions_tv.setText(optionsStr);
                }
                line_layout.setVisibility(View.VISIBLE);
                number_layout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                setTitle("查看投票人");
                number_opotions_tv.setVisibility(View.GONE);
                line_layout.setVisibility(View.GONE);
                number_layout.setBackgroundColor(getResources().getColor(R.color.gray_3_f2));
            }

            // The picture button appears only when an image URL was passed, and tapping it opens
            // the gallery with a one-item list holding that URL.
            if (image_url != null && !image_url.equals("")) {
                vote_them_iv.setVisibility(View.VISIBLE);
                vote_them_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            ArrayList<String> mImgUrls = new ArrayList<String>();
                            mImgUrls.clear();
                            mImgUrls.add(image_url);
                            Intent intent = new Intent();
                            intent.setClass(VoteOpotionsPersonListActivity.this,GalleryActivity.class);
                            intent.putExtra("img_list",mImgUrls);

                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // 注册listview刷新位操作
            listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // 设置上一次刷新时间
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Offset 0 makes the callback clear listData before adding the new page.
                    getDetailVote(0);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    // 设置上一次刷新时间
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    // Asks for rows after those already loaded. For example, with 20 rows loaded
                    // the request carries offset 20 and the result is appended.
                    getDetailVote(listData.size());
                }
            });
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });

            adapter = new VoteOpotionsPersonListAdapter(getActivity(),listData);
            listview.setAdapter(adapter);
            // Puts the list into its refreshing state for the first load, and the progress layout
            // stays visible until a reply arrives.
            listview.setRefreshing();
        }
    }


    /**
     * Uses the number of rows loaded so far, not a server total, so after two pages of 20 it reads
     * 40.
     */
    private void setContext(){
        if (mType == 0) {
            number_tv.setText("共有"+listData.size()+"人选此选项");
        } else {
            number_tv.setText("共有"+listData.size()+"人参与投票");
        }
    }

    /**
     * Posts the token, vote id and paging offset, plus option_id when one was given so that only
     * that option's voters are asked for.
     */
    private void getDetailVote(final int offset){
        HashMap<String,Object> params=new HashMap<String,Object>();
        params.put("token",Login_util.getInstance().getToken(getActivity()));
        params.put("version", HttpAddress.version);
        params.put("vote_id", vote_id);

        params.put("offset",offset);
        if (option_id != null && !option_id.equals("")) {
            params.put("option_id",option_id);
            LogUtils.messageLog("option_id",","+option_id);
        }

        HttpHelperBean httpHelperBean=new HttpHelperBean<String>();
        httpHelperBean.params=params;
        httpHelperBean.url= HttpAddress.VOTE_PERSON_LIST;

        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean,new AjaxCallback<String>(){
            @Override
            public void callback(String url, String jsonStr, AjaxStatus status) {
                // Progress and refresh indicators are cleared before anything else, so they end on
                // every reply, including failures.
                pub_progress.setVisibility(View.GONE);
                listview.onRefreshComplete();
                LogUtils.messageLog("VOTE_PERSON_LIST", "," + jsonStr);
                if(status.getCode()==200 && jsonStr != null){

                    try {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            // A body that does not parse is parsed once more without its first
                            // character. A second failure falls to the outer catch, and nothing is
                            // shown.
                            jsonObject = new JSONObject(jsonStr.substring(1));
                        }

                        if(jsonObject.getInt("code")==0){

                            String jsonData = jsonObject.getString("data");

                            // Clearing happens only after a successful reply, so a failed refresh
                            // keeps the rows already shown. The count is reset to zero here in
                            // case the new page is empty.
                            if (offset == 0) {
                                listData.clear();
                                setContext();
                            }

                            Gson gson=new Gson();
                            List<VoteListNumbersBean> listDatas=gson.fromJson(jsonData, new TypeToken<List<VoteListNumbersBean>>(){}.getType());
                            // A null or empty page shows the no-more-data toast, also on a first
                            // load that finds no voters.
                            if(listDatas != null && listDatas.size() > 0){
                                listData.addAll(listDatas);
                                setContext();
                            }else{
                                Toast.makeText(getActivity(), getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                            }
                            // With no rows at all, the list shows its failure background.
                            if ( listData.size() < 1 ) {
                                listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.falseload_text));
                            }
                            // Enables both pull directions once a page has loaded successfully.
                            listview.setMode(PullToRefreshBase.Mode.BOTH);
                            adapter.notifyDataSetChanged();

                        }else{
                            // A nonzero code is handed to ShowServiceMessage to display, and the
                            // list is left unchanged.
                            ShowServiceMessage.Show(getBaseContext(), jsonObject.getString("code"));
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Reached on any non-200 status or a null body.
                    Toast.makeText(getActivity(), getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
