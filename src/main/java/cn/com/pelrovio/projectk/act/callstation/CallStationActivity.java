/*
 * Staff call-station screen with two tabs, one showing called people's positions and one showing
 * them as a list. onCreate sets the layout and binds the views, then sets up the title bar. Next
 * it shows the position fragment, and only then requests the called list. A successful response
 * replaces the shared calledInfo and pushes it to whichever fragments exist. The search icon opens
 * a search screen carrying the current calledInfo.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.contactHome.SeachContactActivity;
import cn.com.pelrovio.projectk.act.crm.homepage.TitleView;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 员工呼叫台
 *
 */
public class CallStationActivity extends Activity {
    @Bind(R.id.titleView)
    TitleView titleView;//标题
    @Bind(R.id.tabView)
    MyTabView tabView; //tab标签页

    private List<String> tabList = new ArrayList<>();

    private CalledPositionFragment positionFragment; //位置fragment
    private CalledListFragment listFragment; //列表fragment
    /**
     * Replaced by each successful response; the search screen and a newly created list fragment
     * receive whatever value is current at that moment.
     */
    public CalledInfo calledInfo=new CalledInfo();//被叫人信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_station); //设置layout
        // Must run before initTitle and initView, which use titleView and tabView.
        ButterKnife.bind(CallStationActivity.this); //绑定, 初始化黄油刀
        initTitle();
        initView();
        // Runs after initView so positionFragment already exists when the success callback updates
        // it without a null check; the two arguments are sent as fixed request values.
        getCalledList(2, 1);
    }

    /**
     * 头部标题
     */
    private void initTitle() {
        titleView.setLeftIcon(R.drawable.pub_back);
        titleView.setCenterText("员工呼叫台");
        titleView.setRightIcon(R.drawable.contact_seach_img);
        //点击返回
        titleView.setLeftIvListener(new TitleView.LeftIvClickListener() {
            @Override
            public void click(View view) {
                finish();
            }
        });
        //点击右侧图标搜索人员
        titleView.setRightIvListener(new TitleView.RightIvClickListener() {
            @Override
            public void click(View view) {
                Intent intent=new Intent(CallStationActivity.this, SeachContactActivity.class);
                // Opens the search screen with type 3 and the current calledInfo attached.
                intent.putExtra("seachtype",3);
                intent.putExtra("calledInfo",calledInfo);
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Creates and adds the position fragment before any data arrives.
        updateFragment(0);
        //tab标签页
        tabList.add("被呼叫人位置");
        tabList.add("被呼叫人列表");
        // Tab order matches updateFragment's positions: 0 for position, 1 for list.
        tabView.addTab(tabList, true);
        tabView.setUpdateTabDataListener(new MyTabView.UpdateTabDataListener() {
            @Override
            public void selectTabItem(int position) {
                updateFragment(position);
            }
        });
        tabView.updateTabState(0);

    }
    /**
     * 更新tab
     *
     * @param position
     */
    private void updateFragment(int position) {
        // Hides every fragment already created, then either creates and adds the chosen one on its
        // first visit or shows the cached one. Each fragment is therefore built at most once and
        // keeps its state across tab switches. For example, the first switch to 1 hides
        // positionFragment, then builds listFragment and adds it. Any position other than 0 or 1
        // leaves both hidden.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (positionFragment != null) {
            ft.hide(positionFragment);
        }
        if (listFragment != null) {
            ft.hide(listFragment);
        }
        switch (position) {
            case 0: //被呼叫人位置
                if (positionFragment == null) {
                    positionFragment = new CalledPositionFragment();
                    ft.add(R.id.content_layout, positionFragment);
                } else {
                    ft.show(positionFragment);
                }
                break;
            case 1: //被呼叫人列表
                if (listFragment == null) {
                    listFragment = new CalledListFragment();
                    // The list fragment gets the calledInfo current at its creation. Later
                    // responses push new data to it as well as to the position fragment.
                    listFragment.updateData(calledInfo);
                    ft.add(R.id.content_layout, listFragment);
                } else {
                    ft.show(listFragment);
                }
                break;
        }
        // Unlike commit, this does not throw if the activity's state has already been saved.
        ft.commitAllowingStateLoss();

    }
    /**
     * 获取被呼叫人列表
     * @param outworker_data_type
     * @param newest_point_type
     */
    private void getCalledList(int outworker_data_type, int newest_point_type) {
        // The dialog is hidden on both the success and the failure path.
        ProgressDialogUtils.showProgress("正在加载", this);
        HashMap<String, Object> map = new HashMap<>();
        map.put("outworker_data_type",outworker_data_type);
        map.put("newest_point_type", newest_point_type);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CALLED_LIST;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                if (responseInfo.statusCode == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // Throws JSONException if "code" is missing; that exception is caught
                        // below.
                        int code = jsonObject.getInt("code");
                        if (code==0){
                            String data= jsonObject.getString("data");
                            // If parsing throws, calledInfo keeps its earlier value.
                            calledInfo=calledInfo.parseJson(data);
                            positionFragment.updateData(calledInfo);
                            // listFragment exists only after the list tab has been opened once;
                            // until then it picks up calledInfo when it is created.
                            if (listFragment != null) {
                                listFragment.updateData(calledInfo);
                            }
                        } else {
                            // Any nonzero code is passed as text to the shared server-message
                            // display.
                            ShowServiceMessage.Show(CallStationActivity.this,""+code);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(CallStationActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(CallStationActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
