/*
 * Shows a pull-to-refresh list of top contacts read from the local database, with a search button
 * and a tap-through to a contact's details. A pull in either direction, or a refresh started
 * through onRefresh, posts REFRESH_LIST to mHandler, which rebuilds listdatas from IMDbHelper and
 * notifies the adapter on the handler's thread. listdatas is shared by the adapter, the handler,
 * getMembers and the click listener, and after each rebuild its index 0 holds a null placeholder
 * ahead of the real members. getMembers fetches a page from the server, stores it in the database
 * and then posts the same message.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.act.contactHome.SeachContactActivity;
import cn.com.pelrovio.projectk.act.contactHome.bean.ContactsTopBean;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.OverrideBroadCastReceiver;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Contacts_main_fragment extends Fragment {


    private View mRootView;
    private ImageView title_right_im;
    private PullToRefreshListView contactsListview;
    private ContactsListAdapter contactsListAdapter;
    private AQuery mAq;
    /**
     * Message codes dispatched by mHandler: REFRESH_LIST rebuilds the list from the database,
     * while REFRESH_LIST_ERROR only ends the refresh animation.
     */
    private final int REFRESH_LIST = 0x000000c8;
    private final int REFRESH_LIST_ERROR = 0x000000c9;
    private final String keyword_time = "frequently";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initView later searches this same root view for the list and
        // the search button.
        mRootView = inflater.inflate(R.layout.contact_main_layout, null);
        return mRootView;
    }

    ProgressBar progressbar;

    private OverrideBroadCastReceiver broadCastReceiver;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAq = new AQuery(getActivity());
        // initView must run before initData, because initData attaches the adapter and listeners
        // to the contactsListview that initView looks up.
        initView();
        initData();

    }

    /**
     * Handed to ContactsListAdapter in initData, and mutated by the handler, getMembers and the
     * item click lookup.
     */
    List<Member_id_info> listdatas = new ArrayList<>();

    /**
     * @desc 初始化控件
     */
    private void initView() {
        // Registers for CONTACTS_TOP_REFRESH once per view. onDestroyView undoes it.
        if (broadCastReceiver == null) {
            broadCastReceiver = new OverrideBroadCastReceiver(this);
            BroadcastUtils.registerBroadcast(getActivity(), "CONTACTS_TOP_REFRESH", broadCastReceiver);
        }
        contactsListview = (PullToRefreshListView) mRootView.findViewById(R.id.lsitview_frequent_contacts);
        // Puts the list into its refreshing state straight away, so it first appears with its
        // loading indicator showing.
        contactsListview.setRefreshing();
        title_right_im = (ImageView) mRootView.findViewById(R.id.title_right_im);
        title_right_im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SeachContactActivity.class);
                ArrayList<Member_id_info> externalLIst = null;
                intent.putExtra("seachtype", 0);
                // The search screen gets search type 0 and an externalList extra that is null
                // here; request code 0 tags its result.
                intent.putParcelableArrayListExtra("externalList", externalLIst);
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * @desc 初始化数据
     */
    private void initData() {
        // Starts with a single null entry at index 0, the same slot the handler reserves on every
        // rebuild, so real members begin at index 1.
        listdatas.clear();
        listdatas.add(null);
        contactsListAdapter = new ContactsListAdapter(getActivity(), listdatas, contactsListview, true);
        contactsListview.setAdapter(contactsListAdapter);

        contactsListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both pull directions stamp the current date and time as the last-updated label
                // and post REFRESH_LIST, so pulling up reloads the whole list from the database
                // rather than appending a page.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mHandler.sendEmptyMessage(REFRESH_LIST);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                mHandler.sendEmptyMessage(REFRESH_LIST);
            }
        });

        contactsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.erroLog("position", position + ",");
                // List position p reads listdatas[p - 1], and requiring p > 1 skips index 0, the
                // null placeholder; for example, tapping position 2 opens listdatas[1], the first
                // real member.
                if (position > 1) {
                    Intent intent = new Intent(getActivity(), PersonalInformationContactAct2.class);
                    // Member ids are compared as strings. For the current user only the isME flag
                    // is sent; otherwise the whole Member_id_info goes as an extra, and the cast
                    // needs that class to be Serializable.
                    String memberid = "" + listdatas.get(position - 1).getMember_id();
                    if (memberid.equals(GlobalVar.UserInfo.member_id)) {
                        intent.putExtra("isME", true);
                    } else {
                        intent.putExtra("userBean", (Serializable) listdatas.get(position - 1));
                    }
                    startActivity(intent);
                }
            }
        });
    }

    private int offset = 1;

    /**
     * Posts an encrypted request for one page of ten top contacts starting at the given offset;
     * this parameter shadows the field of the same name.
     */
    private void getMembers(final int offset) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("offset", offset);
        params.put("per_page", "10");
        final HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CONTACT_GET_TOPCONTACT;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                try {
                    // The result is read from httpHelperBean's errorCode and jsonObjectDate, not
                    // from the callback's object argument. Any nonzero code, or any exception
                    // while parsing or saving, posts REFRESH_LIST_ERROR so the refresh animation
                    // stops.
                    if (httpHelperBean.errorCode == 0) {
                        List<ContactsTopBean> list = JSON.parseArray(httpHelperBean.jsonObjectDate, ContactsTopBean.class);
                        // A null or empty page changes nothing and posts neither message.
                        if (list != null && list.size() > 0) {
                            // Offset 1 is the first page, so it replaces the current entries
                            // instead of adding to them.
                            if (offset == 1) {
                                listdatas.clear();
                            }
                            for (ContactsTopBean topBean : list) {
                                Member_id_info member_id_info = IMDbHelper.loadMemberById("" + topBean.getMember_id_contacts());
                                if (member_id_info != null && member_id_info.getMember_name().equals("未知"))
                                    listdatas.add(member_id_info);
                            }
                            // The page is stored before REFRESH_LIST is posted, because the
                            // handler rebuilds listdatas from the database and not from the
                            // entries added above.
                            IMDbHelper.saveOrUpdateAllContactsTop(IMDbHelper.getDbUtils(), list);
                            mHandler.sendEmptyMessage(REFRESH_LIST);
                        }
                    } else {
                        mHandler.sendEmptyMessage(REFRESH_LIST_ERROR);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(REFRESH_LIST_ERROR);
                }
            }
        });
    }

    /**
     * Created without an explicit Looper, so handleMessage runs on the thread that constructs the
     * fragment, and every list change and adapter notification here happens on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_LIST:
                    try {
                        // Clears the list, re-adds the null placeholder, then appends each stored
                        // top contact that resolves to a member whose name is not the literal 未知;
                        // lookups that return null are dropped. With three stored rows, one
                        // missing and one carrying that name, listdatas ends with two entries:
                        // null and one member.
                        listdatas.clear();
                        listdatas.add(null);
                        List<ContactsTopBean> contactsTopBeanList = IMDbHelper.loadAllContactsTop();
                        if (contactsTopBeanList != null && contactsTopBeanList.size() > 0) {
                            for (ContactsTopBean bean : contactsTopBeanList) {
                                Member_id_info member_id_info = IMDbHelper.loadMemberById("" + bean.getMember_id_contacts());
                                if (member_id_info != null && !member_id_info.getMember_name().equals("未知"))
                                    listdatas.add(member_id_info);
                            }
                        }
                    } catch (Exception e) {
                        // A database failure is only logged; the refresh still completes below,
                        // showing whatever was added before the exception.
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Ends the pull-to-refresh animation, then tells the adapter that listdatas
                    // has changed.
                    contactsListview.onRefreshComplete();
                    contactsListAdapter.notifyDataSetChanged();
                    break;
                case REFRESH_LIST_ERROR:

                    // On error the current rows stay as they are; only the loading indicator is
                    // cleared.
                    contactsListview.onRefreshComplete();
                    break;

                default:
                    break;
            }

        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in initView; clearing the field lets the null check there
        // register again when the view is recreated.
        BroadcastUtils.unRegister(getActivity(), broadCastReceiver);
        broadCastReceiver = null;
    }

    public static ScrollView scrollView;

    /**
     * Restarts the list's refreshing state, doing nothing for a null intent or before initView has
     * found the list.
     */
    public void onRefresh(Intent intent) {
        if (intent == null || contactsListview == null)
            return;
        contactsListview.setRefreshing();
    }
}
