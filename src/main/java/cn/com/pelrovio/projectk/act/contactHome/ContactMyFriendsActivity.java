/*
 * Hosts three friend views (all friends, company contacts and external contacts) in
 * R.id.meet_holder and switches between them from a popup menu under the title. The static
 * listFriends, filled by getData from the local database, is given to each fragment when it is
 * created. Fragments call getFriendsInfo to batch unknown friends into a JSON request.
 * friends_type is the shared index into mFragments, titleArray and the fragment tags "0" to "2";
 * it is set first from the intent and then by the popup selection.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.domain.Friend;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactMyFriendsActivity extends BaseActivity {
    private final int PERSONAL_REQUEST = 1000;
    private static final int REFRESH_TITLE = 100;
    /**
     * Passed to every fragment; this class never changes it from 0.
     */
    private int addOrShowtype = 0;//0代表显示1代表添加

    private PopupWindow popupWindows;
    private ImageView centerIv;
    /**
     * Index from 0 to 2 shared by mFragments, titleArray and the fragment tags; any other value
     * makes the list lookups throw IndexOutOfBoundsException.
     */
    private int friends_type;
    private AQuery mAq;
    private TextView title_text;
    /**
     * Static, and read when the fragments are created, so getData must have filled it before then;
     * if it is still null, the fragments receive null.
     */
    public static List<Friend> listFriends;
    private ContactMyFriendAllFgm allFmg;
    private ContactMyFriendCompanyFmg companyFmg;
    private ContactMyFriendExternalFmg externalFmg;
    List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<String> titleArray = new ArrayList<String>();
    private String titles = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.contact_my_friends_layout);
        super.onCreate(savedInstanceState);
        // The titles must exist before initWidget, which reads titleArray at friends_type, and
        // initWidget must fill mFragments before the first changeFragment call.
        addListStr();
        initWidget(savedInstanceState);
        initListener();
        changeFragment(R.id.meet_holder, mFragments.get(friends_type), friends_type);
    }

    private void initWidget(Bundle savedInstanceState) {
        mAq = new AQuery(getActivity());
        // Fragments are created on a fresh start. After a restore, the restored fragments are reused by tag.
        if (savedInstanceState == null){
            mFragments.add(ContactMyFriendAllFgm.newInstance(addOrShowtype,listFriends));
            mFragments.add(ContactMyFriendCompanyFmg.newInstance(addOrShowtype,listFriends));
            mFragments.add(ContactMyFriendExternalFmg.newInstance(addOrShowtype,listFriends));
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // These tags match the ones changeFragment assigns, String.valueOf of the position.
            Fragment all = fm.findFragmentByTag("0");
            Fragment company = fm.findFragmentByTag("1");
            Fragment external = fm.findFragmentByTag("2");
            // A fragment that was never shown before the restore has no tag yet, so it is created
            // fresh.
            mFragments.add(all != null ? all : ContactMyFriendAllFgm.newInstance(addOrShowtype,listFriends));
            mFragments.add(company != null ? company : ContactMyFriendCompanyFmg.newInstance(addOrShowtype,listFriends));
            mFragments.add(external != null ? external : ContactMyFriendExternalFmg.newInstance(addOrShowtype,listFriends));
        }
        // A missing extra selects the first view.
        friends_type = getIntent().getIntExtra("friends_type", 0);
        System.out.println(friends_type);
        setTitle(getString(R.string.my_friends));
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(titleArray.get(friends_type));
        centerIv = (ImageView) findViewById(R.id.center_img);
        centerIv.setVisibility(View.VISIBLE);
        mAq.id(R.id.add_friends_num_tv).text("");
        mAq.id(R.id.add_friends_num_tv).visibility(View.GONE);
        // The popup lists the three titles; onItemClickListener turns the chosen item's position
        // into friends_type.
        popupWindows = PopupUtil.getPopupWindow(getActivity(), null, titleArray, onItemClickListener, 1);
        popupWindows.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                centerIv.setImageResource(R.drawable.daojiao);
            }
        });
    }

    private void addListStr() {
        titleArray.clear();
        titleArray.add(getString(R.string.my_friends));
        titleArray.add(getString(R.string.company_contact));
        titleArray.add(getString(R.string.contact_external));
    }

    private void initListener() {
        mAq.id(R.id.add_friends_layout).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewFriendsListActivity.class);
                startActivity(intent);
            }
        });

        mAq.id(R.id.center_relilayout).clicked(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindows.isShowing()) {
                    centerIv.setImageResource(R.drawable.daojiaotop);
                } else {
                    centerIv.setImageResource(R.drawable.daojiao);
                }
                int statusHeight = GlobalVar.getStatusHeight(getActivity());
                // Places the popup just below the title bar: y is the status bar height plus the
                // height of the clicked view's parent layout, for example 50 + 120 = 170 pixels.
                popupWindows.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                        statusHeight + ((RelativeLayout) v.getParent()).getHeight());
            }
        });

    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtils.erroLog("position", position + "");
            // The popup items are in the same order as titleArray and mFragments, so the position
            // is used directly as the index.
            friends_type = position;
            // The title text is updated through mHandler after this click handler returns.
            mHandler.sendEmptyMessage(REFRESH_TITLE);
            changeFragment(R.id.meet_holder, mFragments.get(friends_type), friends_type);
            if (popupWindows != null) {
                popupWindows.dismiss();
                centerIv.setImageResource(R.drawable.daojiao);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for PERSONAL_REQUEST are passed to the fragment
        // that is currently selected.
        if (resultCode == RESULT_OK && requestCode == PERSONAL_REQUEST && data != null) {
            try {
                mFragments.get(friends_type).onActivityResult(requestCode,resultCode,data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void changeFragment(int resId , Fragment fragment , int position) {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment addFragment = mFragmentManager.findFragmentByTag(String
                .valueOf(position));
        List<Fragment> fragments = mFragmentManager.getFragments();
        // A null list is treated as no fragments yet, so the given fragment is added directly.
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                transaction.hide(fragments.get(i));
            }
            // 判断fragment是否已经添加, 如果没有添加,需要add; 如果已经添加,直接show
            if (fragments.contains(addFragment)) {
                transaction.show(addFragment);
            } else {
                transaction.add(
                        resId,
                        fragment, String.valueOf(position));
            }
        } else {
            transaction.add(
                    resId,
                    fragment, String.valueOf(position));
        }
        transaction.commit();
    }

    /**
     * Loads every friend from the local database into the static list; a failure is only logged
     * and leaves the previous value in place.
     */
    public static void  getData(){
        try {
            listFriends = IMDbHelper.loadAllFriends();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_TITLE:
                    title_text.setText(titleArray.get(friends_type));
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Appends one object holding company_id and member_id to the caller's array; the external
     * friends fragment collects these for one batched server lookup. A JSONException is only
     * logged, and the array is left unchanged.
     */
    public static void getFriendsInfo(String company_id, String member_id, JSONArray jsonArray) {
        JSONObject job = new JSONObject();
        try {
            job.put("company_id", company_id);
            job.put("member_id", member_id);
            jsonArray.put(job);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
