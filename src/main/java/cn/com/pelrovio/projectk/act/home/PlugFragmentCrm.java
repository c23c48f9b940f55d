/*
 * Shows a home screen of app functions as a function grid, an optional clock grid and a four-tile
 * row, and starts the matching activity when the user taps an entry. onViewCreated binds the
 * views, sets the title, installs the listeners and calls setRefesh, which shows a loading overlay
 * and asks PlugFragmentUtils to load functions, with the result returned to mHandler. On LOAD_OK
 * the handler reads the static lists and flags shared through this class, fills or refreshes the
 * grid adapters and lays out the tiles. On LOAD_FAILE it shows a tap-to-retry error view. A
 * broadcast receiver is registered once per instance and unregistered in onDestroy, together with
 * the view unbinding.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.appmanager.AppCenterActivity;
import cn.com.pelrovio.projectk.act.appmanager.AppManagerReceiver;
import cn.com.pelrovio.projectk.act.clock.CheckInActivity3;
import cn.com.pelrovio.projectk.act.clock.ClockActivity;
import cn.com.pelrovio.projectk.act.clock.ClockApplyActivity;
import cn.com.pelrovio.projectk.act.clock.ClockApplyForExtraActivity;
import cn.com.pelrovio.projectk.act.contactHome.ContactsActivity;
import cn.com.pelrovio.projectk.act.fileselect.MyGirdView;
import cn.com.pelrovio.projectk.act.global_email.GlobalEmailHomeActivity;
import cn.com.pelrovio.projectk.act.global_email.GlobalEmailLoginActivity;
import cn.com.pelrovio.projectk.act.global_email.GlobalEmailLoginSuccessActivity;
import cn.com.pelrovio.projectk.act.global_email.GlobleEmailBean;
import cn.com.pelrovio.projectk.act.home.message.ShortCutDialog;
import cn.com.pelrovio.projectk.act.im.selectmember.NewChattingActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.notice.NoticeActivity;
import cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowAddNew;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.Main_Function;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlugFragmentCrm extends Fragment {

    @Bind(R.id.plug_notice_layout)
    LinearLayout plugNoticeLayout;
    @Bind(R.id.plug_waittodo_layout)
    LinearLayout plugWaittodoLayout;
    @Bind(R.id.plug_clock_layout)
    LinearLayout plugClockLayout;
    @Bind(R.id.plug_contact_layout)
    LinearLayout plugContactLayout;
    @Bind(R.id.plug_content_tv_1)
    TextView plugContentTv1;
    @Bind(R.id.plug_img_iv_1)
    ImageView plugImgIv1;
    @Bind(R.id.plug_content_tv_3)
    TextView plugContentTv3;
    @Bind(R.id.plug_img_iv_3)
    ImageView plugImgIv3;
    @Bind(R.id.plug_content_tv_2)
    TextView plugContentTv2;
    @Bind(R.id.plug_img_iv_2)
    ImageView plugImgIv2;
    @Bind(R.id.plug_content_tv_4)
    TextView plugContentTv4;
    @Bind(R.id.plug_img_iv_4)
    ImageView plugImgIv4;
    @Bind(R.id.plug_clock_gridview)
    MyGirdView plugClockGridview;
    @Bind(R.id.plug_clcock_divider)
    LinearLayout plugClcockDivider;
    @Bind(R.id.line_view_left)
    View lineViewLeft;
    @Bind(R.id.plug_gridview)
    MyGirdView plugGridview;
    @Bind(R.id.line_view_right)
    View lineViewRight;
    @Bind(R.id.load_view)
    View load_view;
    @Bind(R.id.plug_name_tv_1)
    TextView plugNameTv1;
    @Bind(R.id.plug_name_tv_3)
    TextView plugNameTv3;
    @Bind(R.id.plug_name_tv_2)
    TextView plugNameTv2;
    @Bind(R.id.plug_name_tv_4)
    TextView plugNameTv4;
    @Bind(R.id.plug_4_Layout_1)
    RelativeLayout plug_4_Layout_1;
    @Bind(R.id.plug_4_Layout_2)
    RelativeLayout plug_4_Layout_2;
    @Bind(R.id.plug_4_Layout_3)
    RelativeLayout plug_4_Layout_3;
    @Bind(R.id.plug_4_Layout_4)
    RelativeLayout plug_4_Layout_4;

    @Bind(R.id.txt_username)
    TextView textView;
    @Bind(R.id.btn_right)
    ImageButton btn_right;
    @Bind(R.id.sliding_content)
    RelativeLayout slidingContent;
    @Bind(R.id.pub_progress)
    RelativeLayout pub_progress;
    @Bind(R.id.erro_iv)
    ImageView erroIv;
    @Bind(R.id.erro_tv)
    TextView erro_tv;
    @Bind(R.id.erro_layout)
    LinearLayout erro_layout;
    @Bind(R.id.scrollview)
    ScrollView scrollview;
    @Bind(R.id.plug_waittodo_tv)
    TextView plug_waittodo_tv;

    /**
     * Intent extra key checked only in the daily-report launch failure path, where a true value
     * suppresses the error toast.
     */
    public static final String NO_START2ACTIVITY = "isTheSetNoStart";
    /**
     * Static lists are shared by every instance. The adapters wrap these same list objects, so a
     * notifyDataSetChanged after the lists change in place is enough to redraw the grids.
     */
    public static List<Main_Function> mOhterFunctions = new ArrayList<>();
    public static List<Main_Function> mClockFunctions = new ArrayList<>();
    public static List<Main_Function> mTopFunctions = new ArrayList<>();
    /**
     * Tile data read by setEmailImRefresh by position 0 to 3; every layout branch reads index 3,
     * so the list needs at least four entries when LOAD_OK arrives.
     */
    public static List<Main_Function> mEmaillWorkstateFunctions = new ArrayList<>();
    private AQuery mAQuery;
    private PlugAdapter mClockAdapter;
    private PlugAdapter mAdapter;
    /**
     * On LOAD_OK, true shows the clock title, divider and grid, and false hides all three.
     */
    public static boolean clockIsflag = false;
    /**
     * Together with workstateFlag, selects one of the tile arrangements in setEmailImRefresh.
     */
    public static boolean emaillFlag = false;
    public static boolean workstateFlag = false;
    /**
     * Created and registered once in initRecevier; onDestroy unregisters it.
     */
    private AppManagerReceiver receiver;

    /**
     * Only a value of 0 makes setRefesh show the loading overlay. setRefesh resets it to 0 each
     * time, so a caller that sets it nonzero skips the overlay for exactly one refresh.
     */
    public int type = 0;
    private ShortCutDialog mShortCutDialog;

    /**
     * Handles the four header tiles and the fourth grid tile, each chosen by view id. Any other id
     * falls through the switch and does nothing.
     */
    @OnClick({R.id.plug_notice_layout, R.id.plug_waittodo_layout, R.id.plug_clock_layout, R.id.plug_contact_layout,R.id.plug_4_Layout_4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plug_notice_layout:
                Intent noticeIntent = new Intent(getActivity(), NoticeActivity.class);
                startActivity(noticeIntent);
                break;
            case R.id.plug_waittodo_layout:
                Intent intentWaitTodo = new Intent(getActivity(), WaitToDoMainActivity.class);
                intentWaitTodo.putExtra("FromWhere", 1);
                startActivity(intentWaitTodo);
                break;
            case R.id.plug_clock_layout:
                Intent intent_checkIn = new Intent(getActivity(), CheckInActivity3.class);
                startActivity(intent_checkIn);
                break;
            case R.id.plug_contact_layout:
                Intent intentContact = new Intent(getActivity(), ContactsActivity.class);
                startActivity(intentContact);
                break;
            case R.id.plug_4_Layout_4:
                Intent intentChat = new Intent(getActivity(), NewChattingActivity.class);
                // Integer.parseInt throws NumberFormatException if member_id is not a decimal
                // integer. The chat screen is opened with a one-member list holding only the
                // current user.
                Member_id_info me = new Member_id_info(Integer.parseInt(GlobalVar.UserInfo.member_id), GlobalVar.UserInfo.department_id, GlobalVar.UserInfo.member_name, GlobalVar.UserInfo.avatar);
                ArrayList<Member_id_info> membes = new ArrayList<Member_id_info>();
                membes.add(me);
                intentChat.putParcelableArrayListExtra("members", membes);
                intentChat.putExtra("showQipa", -1);
                startActivity(intentChat);
                break;


        }
    }

    /**
     * Inflating with a null parent means layout_ attributes on the layout's root view are not
     * applied against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plugfragment_crm_layout, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * ButterKnife.bind must run first, because the title, listeners and refresh below all use
     * bound fields.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        mShortCutDialog = new ShortCutDialog();
        // CRM_STYLE_TYPE 2 or 0, or either of two package names, gets the first title text. A
        // third package name gets the second. Any other combination keeps the title from the
        // layout.
        if (HttpAddress.CRM_STYLE_TYPE == 2 || HttpAddress.CRM_STYLE_TYPE == 0 || getActivity().getPackageName().equals("cn.pelrovio.hzys.act") || getActivity().getPackageName().equals("cn.pelrovio.aiwei.act")) {
            textView.setText("工作");
        } else if (getActivity().getPackageName().equals("cn.com.xinnetapp.projectk.act")) {
            textView.setText("办公");
        }
        plug_waittodo_tv.setText("待审批");
        mAQuery = new AQuery(getActivity());
        Log.d("CRM_STYLE_TYPE", HttpAddress.CRM_STYLE_TYPE + "");
        // Listeners are installed before the first refresh, so the error layout's retry tap
        // already works if that load fails.
        setListener();
        setRefesh();
        //注册广播
        initRecevier();
    }

    /**
     * The null check keeps a recreated view from registering a second receiver. The receiver is
     * given this fragment, and it listens for a single broadcast action.
     */
    private void initRecevier() {
        if (receiver == null) {
            receiver = new AppManagerReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.cn.appManager.Broadcaset");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    private void setListener() {
        // Positions 0 to 3 map to fixed clock screens. Positions 1 and 3 both open
        // ClockApplyActivity, but only 3 passes action_type_id 5, and position 2 passes
        // action_type_id 2 to the overtime screen.
        plugClockGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = null;
                switch (position) {
                    case 0:
                        intent = new Intent(getActivity(), ClockActivity.class);
                        intent.putExtra("mCurrentIndex", 0);
                        break;
                    case 1:
                        intent = new Intent(getActivity(), ClockApplyActivity.class);
                        break;
                    case 2:
                        intent = new Intent(getActivity(), ClockApplyForExtraActivity.class);
                        intent.putExtra("action_type_id", 2);
                        break;
                    case 3:
                        intent = new Intent(getActivity(), ClockApplyActivity.class);
                        intent.putExtra("action_type_id", 5);
                        break;
                    default:
                        break;
                }
                startActivity(intent);
                // The slide transition is applied after startActivity so it animates the screen
                // just launched.
                ActivityTransitionUtils.slideHorizontalEnter(getActivity());
            }
        });

        // The position indexes mOhterFunctions, the same list the adapter displays, so after the
        // handler removes an entry the positions still line up.
        plugGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The outer catch also covers NumberFormatException from Integer.valueOf and
                // ClassNotFoundException from Class.forName. An entry whose type or class name is
                // invalid does nothing when tapped.
                try {
                    Main_Function bean = mOhterFunctions.get(position);
                    Intent intent = null;

                    LogUtils.erroLog("bean.type", bean.type + "");

                    // The global email entry is not launched directly; a server check decides
                    // which email screen opens.
                    if ("global_cloud_email".equals(bean.getF_name_tag())) {
                        getDataFromInternet();
                    } else if (!bean.type.equals("system")) {
                        if (bean.type.equals("defined")) {
                            intent = new Intent(getActivity(), DefineAdhibitionActivity.class);
                            intent.putExtra("main_functon", bean);
                        } else if (AppId.getAppName(Integer.valueOf(bean.type)).equals("工作流程")) {
                            intent = new Intent(getActivity(), WorkFlowAddNew.class);
                            intent.putExtra("workflow_tpl_id", bean.subtype);
                            intent.putExtra("workflow_name", bean.getF_name_str());
                        }
                        startActivity(intent);
                        return;
                    } else if (bean.getF_invokeTo().equals("cn.com.pelrovio.projectk.act.legwork.LegWorkActivity")) {
                        if (GlobalVar.UserInfo.is_outwrok == 0) {
                            Toast.makeText(getActivity(), R.string.toast_main_prompt_1, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else if (bean.getF_invokeTo().equals("cn.com.pelrovio.projectk.act.dailyweekly.DayWeeklyAct")) {
                        // For the daily report target, junior == 1 opens it with subId 21 and
                        // returns; other users fall through to the generic launch below without
                        // that extra.
                        if (GlobalVar.UserInfo.junior == 1) {
                            try {
                                intent = new Intent(getActivity(), Class.forName(bean.getF_invokeTo()));
                                intent.putExtra("subId", 21);
                                startActivity(intent);
                                return;
                            } catch (Exception e) {
                                if (!intent.getBooleanExtra(NO_START2ACTIVITY, false)) {
                                    Toast.makeText(getActivity(), R.string.toast_main_prompt_2, Toast.LENGTH_SHORT).show();
                                }
                                e.printStackTrace();
                                return;
                            }
                        }
                    }
                    // The generic path loads the activity class by the fully qualified name held
                    // in f_invokeTo, then adds extras for two specific targets.
                    intent = new Intent(getActivity(), Class.forName(bean.getF_invokeTo()));
                    if ("cn.com.pelrovio.projectk.act.wait_to_do.WaitToDoMainActivity".equals(bean.getF_invokeTo())) {
                        intent.putExtra("FromWhere", 1);
                    } else if ("cn.com.pelrovio.projectk.act.email2.EmailLoadActivity".equals(bean.getF_invokeTo())) {
                        intent.putExtra("type", 2);
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AppCenterActivity.class);
                getActivity().startActivity(intent);
            }
        });


        // Only admins (is_admin == 1) see the right button, with the settings icon; for others it
        // is removed from layout with GONE.
        if (GlobalVar.UserInfo.is_admin == 1) {
            btn_right.setVisibility(View.VISIBLE);
            btn_right.setImageResource(R.drawable.pub_setting);
        } else {
            btn_right.setVisibility(View.GONE);
        }
        // Tapping the error view retries the whole load.
        erro_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRefesh();
            }
        });
    }

    /**
     * Posts the user's token to the global email check endpoint and routes on the result code.
     * Both callbacks hide the progress dialog first. If parsing gives null, nothing follows except
     * hiding the dialog.
     */
    protected void getDataFromInternet() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        ProgressDialogUtils.showProgress(getString(com.chad.library.R.string.loading), false, getActivity());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GLOBAL_EMAIL_CHECK;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                String result = responseInfo.result;
                BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);
                if (resultEntity != null) {
                    // "130040" opens the email home. "130041" and "130042" both reopen login with
                    // psw_wrong set. "0" opens the success screen. Any other code is passed to
                    // ShowServiceMessage.
                    if ("130040".equals(resultEntity.getCode())) {
                        Intent intent = new Intent(getActivity(), GlobalEmailHomeActivity.class);
                        startActivity(intent);
                    } else if ("130041".equals(resultEntity.getCode())) {
                        Intent intent = new Intent(getActivity(), GlobalEmailLoginActivity.class);
                        intent.putExtra("psw_wrong", true);
                        startActivity(intent);
                    } else if ("130042".equals(resultEntity.getCode())) {
                        Intent intent = new Intent(getActivity(), GlobalEmailLoginActivity.class);
                        intent.putExtra("psw_wrong", true);
                        startActivity(intent);
                    } else if ("0".equals(resultEntity.getCode())) {
                        try {
                            ActivityManager2.getInstant2();
                            // The raw response is parsed again because the data object is read
                            // from it directly, and Gson maps it to a bean whose account and
                            // password are passed to the next screen.
                            JSONObject jsonObj = new JSONObject(result);
                            JSONObject jsonData = jsonObj.getJSONObject("data");
                            Gson gson = new Gson();
                            GlobleEmailBean globleEmailBean = gson.fromJson(jsonData
                                    .toString(), GlobleEmailBean.class);
                            Intent intent = new Intent(getActivity(), GlobalEmailLoginSuccessActivity.class);
                            intent.putExtra("name", globleEmailBean.getAccount());
                            intent.putExtra("password", globleEmailBean.getPassword());
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShowServiceMessage.Show(getActivity(), resultEntity.getCode());
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(getActivity(), "加载失败,请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clearing the adapters makes the next LOAD_OK build new adapters for the grids of a recreated
     * view, instead of notifying adapters attached to the old grids.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAdapter = null;
        mClockAdapter = null;
    }


    /**
     * Shows the loading overlay (when type is 0) and hides the error view before starting a new
     * load.
     */
    public void setRefesh() {
        if (type == 0) {
            load_view.setVisibility(View.VISIBLE);
            pub_progress.setVisibility(View.VISIBLE);
            erro_layout.setVisibility(View.GONE);
        }
        type = 0;
        Log.d("CRM_STYLE_TYPE", HttpAddress.CRM_STYLE_TYPE + "");
        // Results come back on mHandler: LOAD_OK reads the static function lists, and LOAD_FAILE shows
        // the failure view.
        new PlugFragmentUtils(getActivity(), mHandler).installFunction();
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so load results are
     * handled on that thread and can touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PlugFragmentUtils.LOAD_OK:
                    // When CRM_STYLE_TYPE is 1, the first entry named CRM is removed from the
                    // shared list. The break right after remove is required, because continuing a
                    // for-each over a modified ArrayList throws ConcurrentModificationException.
                    for (Main_Function function : mOhterFunctions) {
                        String f_name_str = function.getF_name_str();
                        LogUtils.infoLog("LOAD_OK:", f_name_str);
                        if (HttpAddress.CRM_STYLE_TYPE == 1 && f_name_str.equals("CRM")) {
                            mOhterFunctions.remove(function);
                            break;
                        }
                    }
                    try {
                        // The first load creates the adapter over the static list, and later loads
                        // only notify it, since it already holds that same list object.
                        if (mAdapter == null) {
                            mAdapter = new PlugAdapter(mOhterFunctions);
                            plugGridview.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }

                        if (clockIsflag) {
                            plugClockLayout.setVisibility(View.VISIBLE);
                            plugClcockDivider.setVisibility(View.VISIBLE);
                            plugClockGridview.setVisibility(View.VISIBLE);
                            if (mClockAdapter == null) {
                                mClockAdapter = new PlugAdapter(mClockFunctions);
                                plugClockGridview.setAdapter(mClockAdapter);
                            } else {
                                mClockAdapter.notifyDataSetChanged();
                            }
                        } else {
                            plugClcockDivider.setVisibility(View.GONE);
                            plugClockLayout.setVisibility(View.GONE);
                            plugClockGridview.setVisibility(View.GONE);
                        }


                        // The overlay is hidden only after the tiles are laid out. An exception in
                        // the tile code is caught above, so in that case the overlay stays
                        // visible.
                        setEmailImRefresh();
                        load_view.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Kept in its own try so a failure above does not stop the scroll.
                    // fullScroll(FOCUS_UP) returns the page to the top after the content changes
                    // size.
                    try {
                        int[] location = new int[2];
                        slidingContent.getLocationOnScreen(location);
                        LogUtils.erroLog("scrollview_-----", location[0] + "," + location[1]);
                        scrollview.fullScroll(ScrollView.FOCUS_UP);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A failed load keeps the overlay but swaps the progress view for the retry
                // message.
                case PlugFragmentUtils.LOAD_FAILE:
                    setFaileView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * These two dividers are bound like the other fields, but no code shown in this file reads
     * them.
     */
    @Bind(R.id.plug_top_divider)
    LinearLayout plugTopDivider;
    @Bind(R.id.plug_emial_im_calendar_divider)
    LinearLayout plugEmialImCalendarDivider;

    /**
     * Lays out the four tiles from the two flags. With both flags true, tiles 1 to 4 show entries
     * 0 to 3. With neither, tiles 1 and 2 are hidden, tile 3 shows entry 1 and tile 4 shows entry
     * 3 with the small icon. With exactly one true, tile 2 is hidden, tile 1 shows entry 1, tile 3
     * shows entry 2 or 0, and tile 4 uses the large icon at size 18. Tile 4's click always goes to
     * onClick.
     */
    private void setEmailImRefresh() {
        if (workstateFlag && emaillFlag) {
            plug_4_Layout_1.setVisibility(View.VISIBLE);
            plug_4_Layout_2.setVisibility(View.VISIBLE);
            plug_4_Layout_3.setVisibility(View.VISIBLE);
            plug_4_Layout_4.setVisibility(View.VISIBLE);


            // setOnClickListener replaces any listener from an earlier refresh, so each tile runs
            // only the action for the current arrangement.
            plug_4_Layout_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent1 = new Intent(getActivity(), Class.forName(mEmaillWorkstateFunctions.get(0).getF_invokeTo()));
                        intent1.putExtra("type", 1);
                        intent1.putExtra("account _id", -1);
                        startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            plug_4_Layout_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent1 = new Intent(getActivity(), Class.forName(mEmaillWorkstateFunctions.get(1).getF_invokeTo()));
                        startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            plug_4_Layout_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent3 = new Intent(getActivity(), Class.forName(mEmaillWorkstateFunctions.get(2).getF_invokeTo()));
                        startActivity(intent3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // Tile 1's title and subtitle are fixed strings, while its icon and click target come
            // from entry 0.
            plugNameTv1.setText("站内信");
            plugNameTv1.setTextSize(15.0f);
            plugNameTv1.setTextColor(getActivity().getResources().getColor(R.color.blue_2EB3E8));
            plugContentTv1.setText("企业内部员工交流");
            plugImgIv1.setImageResource(mEmaillWorkstateFunctions.get(0).getF_imageId());

            plugNameTv3.setText(mEmaillWorkstateFunctions.get(2).getF_name_str());
            plugNameTv3.setTextSize(15.0f);
            plugNameTv3.setTextColor(getActivity().getResources().getColor(R.color.yellow_FFC600));
            plugContentTv3.setText("随时查看工作汇报");
            plugImgIv3.setImageResource(mEmaillWorkstateFunctions.get(2).getF_imageId());

            plugNameTv2.setText(mEmaillWorkstateFunctions.get(1).getF_name_str());
            plugNameTv2.setTextSize(15.0f);
            plugNameTv2.setTextColor(getActivity().getResources().getColor(R.color.blue_88ABDA));
            plugContentTv2.setText("规划日程安排");
            plugImgIv2.setImageResource(mEmaillWorkstateFunctions.get(1).getF_imageId());

            plugNameTv4.setText(mEmaillWorkstateFunctions.get(3).getF_name_str());
            plugNameTv4.setTextSize(15.0f);
            plugNameTv4.setTextColor(getActivity().getResources().getColor(R.color.green_1DBF47));
            plugContentTv4.setText("让团队沟通变简单");
            plugImgIv4.setImageResource(mEmaillWorkstateFunctions.get(3).getF_imageId());

        } else if (!workstateFlag && !emaillFlag) {
            plug_4_Layout_1.setVisibility(View.GONE);
            plug_4_Layout_2.setVisibility(View.GONE);
            plug_4_Layout_3.setVisibility(View.VISIBLE);
            plug_4_Layout_4.setVisibility(View.VISIBLE);


            plugNameTv3.setText(mEmaillWorkstateFunctions.get(1).getF_name_str());
            plugContentTv3.setText("规划日程安排");
            plugNameTv3.setTextColor(getActivity().getResources().getColor(R.color.blue_88ABDA));
            plugNameTv3.setTextSize(15.0f);
            plugImgIv3.setImageResource(mEmaillWorkstateFunctions.get(1).getF_imageId());

            plugNameTv4.setText(mEmaillWorkstateFunctions.get(3).getF_name_str());
            plugContentTv4.setText("让团队沟通变简单");
            plugNameTv4.setTextColor(getActivity().getResources().getColor(R.color.green_1DBF47));
            plugNameTv4.setTextSize(15.0f);
            plugImgIv4.setImageResource(R.drawable.work_im_small_icon);

            plug_4_Layout_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent3 = new Intent(getActivity(), Class.forName(mEmaillWorkstateFunctions.get(1).getF_invokeTo()));
                        startActivity(intent3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


        } else {
            plug_4_Layout_1.setVisibility(View.VISIBLE);
            plug_4_Layout_2.setVisibility(View.GONE);
            plug_4_Layout_3.setVisibility(View.VISIBLE);
            plug_4_Layout_4.setVisibility(View.VISIBLE);

            // Tile 3 shows entry 2 when only the work-state flag is set, or entry 0 with the email
            // extras when only the email flag is set.
            if (workstateFlag && !emaillFlag) {
                plugNameTv3.setText(mEmaillWorkstateFunctions.get(2).getF_name_str());
                plugNameTv3.setTextColor(getActivity().getResources().getColor(R.color.yellow_FFC600));
                plugNameTv3.setTextSize(15.0f);
                plugContentTv3.setText("随时查看工作汇报");
                plugImgIv3.setImageResource(mEmaillWorkstateFunctions.get(2).getF_imageId());

                plug_4_Layout_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent3 = new Intent(getActivity(), Class.forName(mEmaillWorkstateFunctions.get(2).getF_invokeTo()));
                            startActivity(intent3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else if (!workstateFlag && emaillFlag) {

                plugNameTv3.setText("站内信");
                plugNameTv3.setTextColor(getActivity().getResources().getColor(R.color.blue_2EB3E8));
                plugNameTv3.setTextSize(15.0f);
                plugContentTv3.setText("企业内部员工交流");
                plugImgIv3.setImageResource(mEmaillWorkstateFunctions.get(0).getF_imageId());
                plug_4_Layout_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent1 = new Intent(getActivity(), Class.forName(mEmaillWorkstateFunctions.get(0).getF_invokeTo()));
                            intent1.putExtra("type", 1);
                            intent1.putExtra("account _id", -1);
                            startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


            }

            // In both single-flag cases, tile 1 shows entry 1 regardless of which flag is true.
            plugNameTv1.setText(mEmaillWorkstateFunctions.get(1).getF_name_str());
            plugNameTv1.setTextColor(getActivity().getResources().getColor(R.color.blue_88ABDA));
            plugNameTv1.setTextSize(15.0f);
            plugContentTv1.setText("规划日程安排");
            plugImgIv1.setImageResource(mEmaillWorkstateFunctions.get(1).getF_imageId());

            plugNameTv4.setText(mEmaillWorkstateFunctions.get(3).getF_name_str());
            plugContentTv4.setText("让团队沟通变简单");
            plugNameTv4.setTextSize(18.0f);
            plugNameTv4.setTextColor(getActivity().getResources().getColor(R.color.green_1DBF47));
            plugImgIv4.setImageResource(R.drawable.work_im_big_icon);

            plug_4_Layout_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent1 = new Intent(getActivity(), Class.forName(mEmaillWorkstateFunctions.get(1).getF_invokeTo()));
                        startActivity(intent1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }


    /**
     * The null checks cover a failure message that arrives after onDestroy has unbound the views,
     * so the handler does nothing in that case.
     */
    private void setFaileView() {
        if (null == load_view || pub_progress == null || erro_layout == null || erro_tv == null) return;
        load_view.setVisibility(View.VISIBLE);
        pub_progress.setVisibility(View.GONE);
        erro_layout.setVisibility(View.VISIBLE);
        erro_tv.setText("加载失败,请稍后重试!");
    }


    /**
     * The receiver registered in onViewCreated is unregistered here, and ButterKnife.unbind then
     * clears every bound field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
        ButterKnife.unbind(this);
    }


    /**
     * Grid adapter that stores the list reference it is given, so changes to that list appear
     * after notifyDataSetChanged.
     */
    class PlugAdapter extends BaseAdapter {
        /**
         * The cell at this position is made invisible. At -1 no position matches, so every cell
         * shows.
         */
        private int mHidePosition = -1;
        List<Main_Function> mFunctiones = null;

        public PlugAdapter(List<Main_Function> mFunctiones) {
            this.mFunctiones = mFunctiones;
        }


        @Override
        public int getCount() {
            // A null list gives an empty grid instead of an exception.
            return mFunctiones == null ? 0 : mFunctiones.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call rather than reusing the recycled view.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.home_plug_layout, viewGroup, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_plug);
            TextView textView = (TextView) view.findViewById(R.id.textview);
            try {
                // System entries show getF_name, and other entries show getF_name_str. Any
                // exception is swallowed, leaving the cell with the layout's defaults.
                if (mFunctiones.get(position).type.equals("system"))
                    textView.setText(mFunctiones.get(position).getF_name());
                else
                    textView.setText(mFunctiones.get(position).getF_name_str());
                imageView.setImageResource(mFunctiones.get(position).getF_imageId());

            } catch (Exception e) {

            }
            if (position == mHidePosition) {
                view.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }

}
