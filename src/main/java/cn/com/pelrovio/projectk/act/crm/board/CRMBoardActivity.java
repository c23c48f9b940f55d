/*
 * Shows a four-page CRM report board: a tab strip sits over a ViewPager of target, funnel,
 * contract and daily-work fragments. onCreate binds the views, builds the member list from a
 * stored role, creates the fragments and then builds the pager. The fragments must exist before
 * the pager, because the adapter receives the mFragments list. The public flags, arrays and
 * mMembers are shared state: loadUnderMember appends server results to mMembers and then notifies
 * a Callback, and buildUnderMember rebuilds the name array from mMembers. Selecting a tab
 * recolours the tabs, replays the charts on some pages and toggles the settings image.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.board.iterface.Callback;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.PagerTab;
import cn.com.pelrovio.projectk.act.memberselect2.SelectPagerAdapter;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * crm报表首页类
 */
public class CRMBoardActivity extends FragmentActivity {
    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.img_right1)
    ImageView mImgRight;
    @Bind(R.id.pagertab)
    PagerTab pagertab;
    @Bind(R.id.pagertab_wrapper)
    RelativeLayout pagertabWrapper;
    @Bind(R.id.viewpager)
    ViewPager viewpager;

    public boolean isContainsUnderMember; //是否包含下属
    public boolean isShowUnderMemberView = true; //是否显示下属view
    /**
     * Set to true only for role 2 or 3 in initVariable; for any other role it stays false.
     */
    public boolean isLoadUnderMember;
    /**
     * Read from the stored JSON with optInt, so it is 0 when the preference or the key is missing.
     */
    public int role;

    public String[] year_arr = {"2016年"};
    /**
     * The starting names are replaced wholesale by buildUnderMember, which sizes the new array to
     * mMembers.
     */
    public String[] under_member_arr = {"王小明1", "王小明2", "王小明3"};
    public final String[] season_arr = {"全年", "上半年", "下半年", "一季度", "二季度", "三季度", "四季度",};
    /**
     * Entries are kept in this order: the company-wide entry with id -1 (role 3 only), then the
     * current user, then any members appended by loadUnderMember.
     */
    public List<Member_id_info> mMembers = new ArrayList<>();
    /**
     * Index order must match mTitles and the switch in onPageSelected: 0 target, 1 funnel, 2
     * contract, 3 daily.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * This list has a fixed size, and its titles pair with mFragments by index.
     */
    private List<String> mTitles = Arrays.asList("销售目标", "销售漏斗", "合同回款", "日常工作");
    private SelectPagerAdapter mPagerAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_board_layout);
        // setContentView must come first, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);
        initVariable();
        initFragment();
        initViewPager();
    }

    private void initVariable() {
        try {
            // A missing preference returns null, which is replaced by "{}". Role then becomes 0
            // and neither branch below runs.
            String jsonData = PreferencesUtils.getString(this, "crm_member_role", null);
            JSONObject jsonObject = new JSONObject(jsonData == null ? "{}" : jsonData);
            role = jsonObject.optInt("role");

            // Roles 2 and 3 set the same flags; role 3 also puts a company-wide entry first. For
            // example, role 3 gives mMembers = [id -1 entry, current user].
            if (role == 2) {
                isContainsUnderMember = false;
                isShowUnderMemberView = true;
                isLoadUnderMember = true;


            } else if (role == 3) {
                isContainsUnderMember = false;
                isShowUnderMemberView = true;
                isLoadUnderMember = true;
                Member_id_info mMemberInfo = new Member_id_info();
                mMemberInfo.setMember_id(-1);
                mMemberInfo.setMember_name("全公司");
                mMembers.add(mMemberInfo);
            }

        } catch (JSONException e) {
            // If the JSON is malformed, the flags keep their field defaults and role stays 0.
            e.printStackTrace();
        }

        // The current user is appended whatever the role or parse result, after the company-wide
        // entry if there is one.
        Member_id_info mMemberInfo = new Member_id_info();
        mMemberInfo.setMember_id(Integer.parseInt(GlobalVar.UserInfo.member_id));
        mMemberInfo.setMember_name(GlobalVar.UserInfo.member_name);
        mMembers.add(mMemberInfo);


    }


    @OnClick({R.id.img_back, R.id.img_right1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;

            case R.id.img_right1:
                // Opens the target settings screen; this image is visible only while page 0 is
                // selected.
                startActivity(new Intent(this, CRMBoardTargetSettingsActivity.class));
                break;

            default:
                break;
        }

    }

    private void initViewPager() {
        // Grey marks unselected tabs; the listeners below turn the selected tab green
        // (0xFF7AA843).
        pagertab.setTextColor(0xFF818181);
        pagertab.setTabPaddingLeftRight(0);
        pagertab.setTextSize(DisplayUtil.sp2px(this, 16.0F));
        mPagerAdapter = new SelectPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);

        viewpager.setAdapter(mPagerAdapter);
        // A limit of 4 with four pages keeps every page alive, so the fragments cast in
        // onPageSelected keep their chart views between switches.
        viewpager.setOffscreenPageLimit(4);

        pagertab.setShouldExpand(true);
        pagertab.setViewPager(viewpager);

        // The first tab is coloured green once, after the first layout pass, when its views exist.
        // The listener then removes itself so later layouts do not recolour it.
        pagertab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                View v = pagertab.getTabsContainer().getChildAt(0);
                if (v != null && v instanceof TextView) {
                    TextView tv = ((TextView) v);
                    tv.setTextColor(0xFF7AA843);

                }
                // removeOnGlobalLayoutListener exists only from API 16; older versions use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    pagertab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    pagertab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        pagertab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting position 2 turns tab 2 green and tabs 0, 1 and 3 grey; children that
                // are not TextViews are skipped.
                int count = pagertab.getTabsContainer().getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = pagertab.getTabsContainer().getChildAt(i);
                    if (v instanceof TextView) {
                        if (i == position) {
                            ((TextView) v).setTextColor(0xFF7AA843);
                        } else {
                            ((TextView) v).setTextColor(0xFF818181);
                        }
                    }
                }

                // The casts depend on mFragments order, so changing initFragment's order changes
                // which page these casts reach. Pages 0 and 2 replay their chart's Y animation
                // with 2000 on every selection.
                switch (position) {
                    case 0:
                        CRMBoardTargetFragment target = (CRMBoardTargetFragment) mFragments.get(position);
                        target.mChart.animateY(2000);
                        // The settings image is shown on page 0 and hidden on every other page.
                        mImgRight.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        mImgRight.setVisibility(View.GONE);
                        break;

                    case 2:
                        CRMBoardContractFragment contractFragment = (CRMBoardContractFragment) mFragments.get(position);
                        contractFragment.mChart.animateY(2000);
                        mImgRight.setVisibility(View.GONE);
                        break;

                    case 3:
                        mImgRight.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initFragment() {
        // The order in which fragments are added here sets each page's index.
        mFragments.add(CRMBoardTargetFragment.newInstance());
        mFragments.add(CRMBoardFunnelFragment.newInstance());
        mFragments.add(CRMBoardContractFragment.newInstance());
        mFragments.add(CRMBoardDailyFragment.newInstance());

    }

    /**
     * Builds one name per member, in list order: three members give a length-3 array, and an empty
     * list gives an empty array. Call it after mMembers changes, for example from the
     * loadUnderMember callback.
     */
    public void buildUnderMember() {
        if (mMembers != null) {
            under_member_arr = new String[mMembers.size()];
            for (int i = 0; i < mMembers.size(); i++) {
                under_member_arr[i] = mMembers.get(i).member_name;
            }
        }
    }


    /**
     * 加载下属人员数据
     */
    void loadUnderMember(final Callback fragment) {
        HashMap<String, Object> params = new HashMap<>();
        // The login token is the only request parameter.
        params.put("token", Login_util.getInstance().getToken(CRMBoardActivity.this));
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_REPORT_MEMBER_LIST;
        httpHelperBean.isParse = true;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {


                    @Override
                    public void onSuccess(final ResponseInfo<String> responseInfo) {
                        // The response is handled 1000 ms later, on a Handler created on the
                        // thread that calls onSuccess.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ProgressDialogUtils.hideProgress();
                                // A status other than 200 shows a toast and skips the fragment
                                // callback.
                                if (responseInfo.statusCode != 200) {
                                    Toast.makeText(CRMBoardActivity.this, R.string.toast_server_error,
                                            Toast.LENGTH_SHORT).show();

                                } else {
                                    System.out.println("GET_REPORT_MEMBER_LIST= " + responseInfo.result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                                        int jsoncode = jsonObject.getInt("code");
                                        // A nonzero code shows the server message for that code
                                        // and returns without notifying the fragment.
                                        if (jsoncode != 0) {
                                            ShowServiceMessage.Show(CRMBoardActivity.this, jsonObject.getString("code"));
                                            return;
                                        }
                                        String data = jsonObject.getString("data");
                                        List<Member_id_info> members = Member_id_info.json2List(data);
                                        if (members != null && members.size() != 0) {
                                            // Server members are appended after the entries added
                                            // in initVariable; an empty or null list leaves
                                            // mMembers unchanged.
                                            mMembers.addAll(members);
                                        }

                                    } catch (Exception e) {
                                        // Parse errors are only printed, and execution still
                                        // reaches the callback below, so the fragment is notified
                                        // even when nothing was added.
                                        e.printStackTrace();
                                    }
                                    // The fragment is notified only after an HTTP 200 response,
                                    // whether it parsed cleanly or threw.
                                    fragment.loadMemberCallback();
                                }
                            }
                        }, 1000);
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On network failure the progress dialog is hidden and a toast is shown,
                        // but the Callback is never called.
                        ProgressDialogUtils.hideProgress();
                        Toast.makeText(CRMBoardActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }


}
