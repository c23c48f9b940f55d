/*
 * Shows the home screen's function tiles in a draggable grid and opens the matching screen when a
 * tile is tapped. onViewCreated wires the listeners, starts a load through setRefesh and registers
 * a broadcast receiver. The loader reports back through mHandler, which attaches or refreshes
 * PlugAdapter and switches between the loading overlay, the error layout and the grid. The tile
 * list is the static PlugFragmentUtils.mFunctions: the click listener, the adapter and
 * reorderItems all index into it, so a grid position is an index into that shared list. Dragging a
 * tile rewrites that list and saves the new id order in preferences, keyed by company; onDestroy
 * unregisters the receiver that onViewCreated registered.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.appmanager.AppCenterActivity;
import cn.com.pelrovio.projectk.act.appmanager.AppManagerReceiver;
import cn.com.pelrovio.projectk.act.global_email.GlobalEmailHomeActivity;
import cn.com.pelrovio.projectk.act.global_email.GlobalEmailLoginActivity;
import cn.com.pelrovio.projectk.act.global_email.GlobalEmailLoginSuccessActivity;
import cn.com.pelrovio.projectk.act.global_email.GlobleEmailBean;
import cn.com.pelrovio.projectk.act.home.message.ShortCutDialog;
import cn.com.pelrovio.projectk.act.home.widget.DragGridBaseAdapter;
import cn.com.pelrovio.projectk.act.home.widget.DragGridView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowAddNew;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.Main_Function;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlugFragment extends Fragment {
    private DragGridView mPlugLayout;
    private PlugAdapter mAdapter;
    private View mRootView;
    private AQuery mAQuery;
    private View mProgressWrapper;
    private ImageButton btn_right;
    private ShortCutDialog mShortCutDialog;
    /**
     * Intent extra key read when launching the daily/weekly screen fails; if the extra is true,
     * the failure toast is not shown.
     */
    public static final String NO_START2ACTIVITY = "isTheSetNoStart";
    View load_view;
    RelativeLayout pub_progress;
    LinearLayout erro_layout;
    TextView erro_tv;
    /**
     * Created and registered in initRecevier, and unregistered in onDestroy, so each registration
     * is paired with one removal.
     */
    private AppManagerReceiver receiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.home_fragment_layout, container,
                false);
        mPlugLayout = (DragGridView) mRootView.findViewById(R.id.plug_gridview);
        mProgressWrapper = mRootView.findViewById(R.id.progress_wrapper);
        load_view = mRootView.findViewById(R.id.load_view);
        pub_progress = (RelativeLayout) mRootView.findViewById(R.id.pub_progress);
        erro_layout = (LinearLayout) mRootView.findViewById(R.id.erro_layout);
        erro_tv = (TextView) mRootView.findViewById(R.id.erro_tv);
        btn_right = (ImageButton) mRootView.findViewById(R.id.btn_right);
        mShortCutDialog = new ShortCutDialog();
        setLoadingLayout();
        TextView txt_username=(TextView) mRootView.findViewById(R.id.txt_username);
        // The title depends on CRM_STYLE_TYPE being 2 or 0 or on the host package name; when no
        // branch matches, the text from the layout stays.
        if(HttpAddress.CRM_STYLE_TYPE==2||HttpAddress.CRM_STYLE_TYPE==0||getActivity().getPackageName().equals("cn.pelrovio.hzys.act")||getActivity().getPackageName().equals("cn.pelrovio.aiwei.act")){
        	txt_username.setText("工作");
        }else if(getActivity().getPackageName().equals("cn.com.xinnetapp.projectk.act")){
        	txt_username.setText("办公");
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void setLoadingLayout() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views found in onCreateView are used here, so listeners are set before setRefesh
        // starts the first load; the receiver is registered last.
        super.onViewCreated(view, savedInstanceState);
        mAQuery = new AQuery(getActivity());
        setListener();
        setRefesh();
        initRecevier();
    }

    private void initRecevier() {
        // The receiver is built with a reference to this fragment and listens only for the single
        // action added to the filter.
        receiver = new AppManagerReceiver(this);
        IntentFilter filter=new IntentFilter();
        filter.addAction("com.cn.appManager.Broadcaset");
        getActivity().registerReceiver(receiver, filter);
    }

    /**
     * 设置监听
     */
    private void setListener() {
        // Each tap looks up the tile by grid position in the shared list and routes on the name
        // tag first, then on bean.type.
        mPlugLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    Main_Function bean = PlugFragmentUtils.mFunctions
                            .get(position);
                    Intent intent = null;
                    LogUtils.erroLog("bean.type","" + bean.type);
                    // The cloud email tile opens no screen directly; it asks the server first, and
                    // the response chooses the screen.
                    if ("global_cloud_email".equals(bean.getF_name_tag())) {
                        getDataFromInternet();
                    } else if (bean.type.equals("system")) {
                        if (!bean.getF_invokeTo().equals(
                                "cn.com.pelrovio.projectk.act.legwork.LegWorkActivity")) {
                            if (bean.getF_invokeTo().equals(
                                    "cn.com.pelrovio.projectk.act.dailyweekly.DayWeeklyAct")) {
                                // Only junior == 1 takes this branch, which adds subId 21 and
                                // returns; any other value falls through to the plain launch
                                // without the extra.
                                if (GlobalVar.UserInfo.junior == 1) {
                                    Class<?> newInvoke = null;
                                    try {
                                        newInvoke = Class.forName(bean
                                                .getF_invokeTo());
                                        intent = new Intent(getActivity(),
                                                newInvoke);
                                        intent.putExtra("subId", 21);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        if (!intent.getBooleanExtra(
                                                NO_START2ACTIVITY, false))
                                            Toast.makeText(getActivity(),
                                                    R.string.toast_main_prompt_2,
                                                    Toast.LENGTH_SHORT).show();
                                        e.printStackTrace();
                                    }
                                    return;
                                }
                            }
                        } else if (GlobalVar.UserInfo.is_outwrok == 0) {
                            Toast.makeText(getActivity(),
                                    R.string.toast_main_prompt_1,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (bean.type.equals("defined")) {
                        intent = new Intent(getActivity(),
                                UserDefineAdhibition.class);
                        intent.putExtra("main_functon", bean);
                        startActivity(intent);
                        return;
                    } else {
                        // Any other type is parsed as a numeric app id; a non-numeric type throws,
                        // and the outer catch only prints the error, so the tap does nothing.
                        if (AppId.getAppName(Integer.valueOf(bean.type))
                                .equals("工作流程")) {
                            intent = new Intent(getActivity(),
                                    WorkFlowAddNew.class);
                            // subtype carries the workflow template id, and the display name goes
                            // along so the new-workflow screen can label itself.
                            intent.putExtra("workflow_tpl_id", bean.subtype);
                            intent.putExtra("workflow_name", bean.getF_name_str());
                        }
                        startActivity(intent);
                        return;
                    }

                    // The target class is loaded by its fully qualified name from getF_invokeTo;
                    // an unknown name throws ClassNotFoundException, which the outer catch
                    // absorbs.
                    Intent intent1 = new Intent(getActivity(), Class
                            .forName(bean.getF_invokeTo()));
                    // Only the to-do screen gets FromWhere = 1, which tells it that it was opened
                    // from this grid.
                    if ("cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity".equals(bean.getF_invokeTo())){
                        intent1.putExtra("FromWhere",1);
                    }
                    startActivity(intent1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {//跳转到应用中心

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AppCenterActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // The app center button is shown only when is_admin is 1 and is hidden, taking no space,
        // for everyone else.
        if(GlobalVar.UserInfo.is_admin==1){//是管理员
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setImageResource(R.drawable.pub_setting);
        }else{
            btn_right.setVisibility(View.GONE);
        }
        // Tapping the error layout retries the whole load through setRefesh.
        erro_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRefesh();
            }
        });
    }

    /**
     * Posts the login token to the email-check address and shows a blocking progress dialog, which
     * both callbacks hide first. On success the result code picks the screen: one code opens the
     * mail home, two codes open the login screen with psw_wrong set, "0" opens the success screen
     * with the stored account, and any other code goes to ShowServiceMessage. If the response
     * can't be parsed, only the dialog is closed.
     */
    protected void getDataFromInternet() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token",Login_util.getInstance().getToken(getActivity()));
        ProgressDialogUtils.showProgress(getString(com.chad.library.R.string.loading),false,getActivity());
        HttpHelperBean<String> bean= new HttpHelperBean<String>();
        bean.params=params;
        bean.url= HttpAddress.GLOBAL_EMAIL_CHECK;
        HttpHelpers.xutilsPostRequest(getActivity(),bean,new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                String result=responseInfo.result;
                BaseResultEntity bean= CostUtil.prase(result, BaseResultEntity.class);
                if(bean!=null){
                    if("130040".equals(bean.getCode())){
                        Intent intent =new Intent(getActivity(), GlobalEmailHomeActivity.class);
                        startActivity(intent);
                    }else if("130041".equals(bean.getCode())){//密码不可用
                        Intent intent =new Intent(getActivity(), GlobalEmailLoginActivity.class);
                        intent.putExtra("psw_wrong", true);
                        startActivity(intent);
                    }else if("130042".equals(bean.getCode())){//密码不可用
                        Intent intent =new Intent(getActivity(), GlobalEmailLoginActivity.class);
                        intent.putExtra("psw_wrong", true);
                        startActivity(intent);
                    }else if("0".equals(bean.getCode())){
                        try {
                            ActivityManager2.getInstant2();
                            // The data object is read from the raw response text and then mapped
                            // with Gson; a malformed body is caught and no screen opens.
                            JSONObject json=new JSONObject(result);
                            JSONObject object=json.getJSONObject("data");
                            GlobleEmailBean info=new Gson().fromJson(object.toString(),GlobleEmailBean.class);
                            Intent intent =new Intent(getActivity(), GlobalEmailLoginSuccessActivity.class);
                            intent.putExtra("name", info.getAccount());
                            intent.putExtra("password", info.getPassword());
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        ShowServiceMessage.Show(getActivity(),bean.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows the loading overlay with its spinner, hides any error, and starts a fresh
     * PlugFragmentUtils load; the result comes back to mHandler as LOAD_OK. Each call creates a
     * new loader bound to the same handler.
     */
    public void setRefesh() {
        load_view.setVisibility(View.VISIBLE);
        pub_progress.setVisibility(View.VISIBLE);
        erro_layout.setVisibility(View.GONE);
        PlugFragmentUtils plugFragmentUtils = new PlugFragmentUtils(getActivity(), mHandler);
        plugFragmentUtils.installFunction();
    }

    /**
     * Serves tiles straight from the shared static list rather than from a copy, so changes made
     * by reorderItems show on the next redraw.
     */
    class PlugAdapter extends BaseAdapter implements DragGridBaseAdapter {
        /**
         * -1 matches no position, so every tile is visible until setHideItem records a position.
         */
        private int mHidePosition = -1;

        @Override
        public int getCount() {
            // A list that has not been loaded yet (null) gives an empty grid instead of an
            // exception.
            return PlugFragmentUtils.mFunctions == null ? 0 : PlugFragmentUtils.mFunctions.size();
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
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_plug_layout, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_plug);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            try {
                // System tiles use getF_name for their label, and every other type uses
                // getF_name_str; a failed lookup leaves the tile with the layout's default text
                // and image.
                if (PlugFragmentUtils.mFunctions.get(position).type.equals("system")) {
                    textView.setText(PlugFragmentUtils.mFunctions.get(position).getF_name());
                } else {
                    textView.setText(PlugFragmentUtils.mFunctions.get(position).getF_name_str());
                }
                imageView.setImageResource(PlugFragmentUtils.mFunctions.get(position).getF_imageId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tile at the position recorded by setHideItem stays in the layout but is not
            // drawn, so the grid keeps its spacing.
            if (position == mHidePosition) {
                view.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        /**
         * 重新排序的交换
         *
         * @param oldPosition 原来的的order
         * @param newPosition 新的order
         */
        @Override
        public void reorderItems(int oldPosition, int newPosition) {
            // Moves the tile by adjacent swaps. Example: [A,B,C,D] moving 1 to 3 swaps (1,2) to
            // get [A,C,B,D], then (2,3) to get [A,C,D,B]. The saved entity is already at
            // newPosition when set runs, and equal positions leave the list unchanged.
            Main_Function oldPositionEntity = PlugFragmentUtils.mFunctions.get(oldPosition);
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(PlugFragmentUtils.mFunctions, i, i + 1);
                }
            } else if (oldPosition > newPosition) {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(PlugFragmentUtils.mFunctions, i, i - 1);
                }
            }
            PlugFragmentUtils.mFunctions.set(newPosition, oldPositionEntity);

            // Builds the new order as comma-separated ids, e.g. "5,2,9", then removes the trailing
            // comma; the list is not empty here because get(oldPosition) succeeded.
            StringBuilder sbOrder = new StringBuilder();
            for (int i = 0; i < PlugFragmentUtils.mFunctions.size(); i++) {
                sbOrder.append(PlugFragmentUtils.mFunctions.get(i).getF_id());
                sbOrder.append(",");
            }
            sbOrder.deleteCharAt(sbOrder.length() - 1);

            // The key includes company_id, so each company keeps its own tile order.
            PreferencesUtils.putString(getActivity(), "plugOrder_" + GlobalVar.UserInfo.company_id, sbOrder.toString());
        }


        @Override
        public void setHideItem(int hidePosition) {
            // Redrawing after storing the position makes getView apply the hidden state to that
            // tile at once.
            this.mHidePosition = hidePosition;
            notifyDataSetChanged();
        }
    }

    /**
     * The handler runs on the looper of the thread that builds the fragment, so the loader's
     * results touch the views on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only LOAD_OK is handled; any other message is ignored. The adapter is created
                // on the first result and only notified after that, so the grid keeps a single
                // adapter.
                case PlugFragmentUtils.LOAD_OK:
                    if (mAdapter == null) {
                        mAdapter = new PlugAdapter();
                        mPlugLayout.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    // An empty or null result hides only the spinner and shows the tappable error
                    // layout inside the still-visible overlay; a non-empty result hides the
                    // overlay and shows the grid.
                    if (PlugFragmentUtils.mFunctions == null || PlugFragmentUtils.mFunctions.size() <= 0) {
                        pub_progress.setVisibility(View.GONE);
                        erro_layout.setVisibility(View.VISIBLE);
                    } else {
                        load_view.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initRecevier so the activity stops holding it after
        // the fragment is destroyed.
        getActivity().unregisterReceiver(receiver);
    }
}
