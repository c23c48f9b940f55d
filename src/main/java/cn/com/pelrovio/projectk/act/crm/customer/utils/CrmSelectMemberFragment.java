/*
 * Shows an alphabetically indexed, checkable list of members inside a CrmMemberSelectActivity and
 * reports picks back to it. onRefresh takes a CrmUtilBean from an intent, appends the loaded
 * members, computes their spellings and sort letters, and sorts them. It then forwards the request
 * type to mHandler, which refreshes the adapter, re-checks members the activity already holds and
 * switches the loading and error views. In single mode a tap returns the member as the activity
 * result. In multiple mode a tap posts the member on EventBus, and onEventMainThread mirrors such
 * posts back into the row checks. EventBus registration spans onAttach to onDetach, while view
 * binding and the broadcast receiver span onCreateView to onDestroyView.
 */
package cn.com.pelrovio.projectk.act.crm.customer.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.bean.CrmUtilBean;
import cn.com.pelrovio.projectk.act.crm.utils.CrmBroadReceiver;
import cn.com.pelrovio.projectk.act.crm.utils.CrmHttpUtils;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect2.SelectMemberAdapter;
import cn.com.pelrovio.projectk.act.memberselect2.SelectMemberByDepartmentActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CrmSelectMemberFragment extends Fragment {

    @Bind(R.id.check_member)
    View mCheckMember;
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.dialog)
    TextView mDialog;
    @Bind(R.id.sidebar)
    SideBar mSidebar;
    @Bind(R.id.crm_selectmember_layout)
    LinearLayout crm_selectmember_layout;
    /**
     * The adapter wraps this same list instance, so appending and sorting it in place changes what
     * the list shows after notifyDataSetChanged, and row positions equal indices into it.
     */
    private List<Member_id_info> mMembers = new ArrayList<>();
    /**
     * Set in initVariable by casting the host activity, so hosting this fragment in any other
     * activity type throws ClassCastException.
     */
    private CrmMemberSelectActivity mActivity;
    private SelectMemberAdapter mAdapter;
    private CharacterParser mCharacterParser = CharacterParser.getInstance();
    /**
     * Created only when null, and registered for the broadcast action
     * "projectk.act.crm.clue.members".
     */
    private CrmBroadReceiver crmBroadReceiver;
    @Bind(R.id.load_layout) View load_layout;
    @Bind(R.id.pub_progress) View pub_progress;
    @Bind(R.id.erro_layout) View erro_layout;

    /**
     * msg.what is the request_type forwarded from onRefresh: LOAD_OK and LOAD_OK_SALESCRMCLUE_ROLE carry loaded members,
     * while LOAD_ERROR and LOAD_ERROR_SALESCRMCLUE_ROLE only update the loading and error views.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case CrmHttpUtils.LOAD_OK:
                case CrmHttpUtils.LOAD_OK_SALESCRMCLUE_ROLE:
                    mAdapter.notifyDataSetChanged();
                    // Restores checks after a load: every loaded member that the activity's
                    // current selection contains, by equals, gets its row checked.
                    for (int i = 0; i < mMembers.size(); i++) {
                        Member_id_info member = mMembers.get(i);
                        if(mActivity.getMembers().contains(member)){
                            mListview.setItemChecked(i,true);
                        }
                    }
                    // With nothing loaded, the overlay stays up showing the error panel without
                    // the spinner; otherwise the whole overlay is hidden.
                    if(mMembers==null||mMembers.size()<1){
                        load_layout.setVisibility(View.VISIBLE);
                        pub_progress.setVisibility(View.GONE);
                        erro_layout.setVisibility(View.VISIBLE);
                    }else {
                        load_layout.setVisibility(View.GONE);
                    }
                    break;
                case CrmHttpUtils.LOAD_ERROR:
                case CrmHttpUtils.LOAD_ERROR_SALESCRMCLUE_ROLE:
                    // A failed load shows the error panel only when no members are present, so
                    // members already shown stay visible.
                    if(mMembers==null||mMembers.size()<1){
                        load_layout.setVisibility(View.VISIBLE);
                        pub_progress.setVisibility(View.GONE);
                        erro_layout.setVisibility(View.VISIBLE);
                    }else {
                        load_layout.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };


    /**
     * Asks for the sales list when the activity reports no origin, otherwise for clue members
     * using whereFrom turned into a string. The adapter attached here wraps mMembers, which stays
     * empty until members are appended.
     */
    void   initData(){
        if(mActivity.whereFrom()==null){
            CrmHttpUtils.getInstance(mActivity).getSalesList();
        }else {

            CrmHttpUtils.getInstance(mActivity).getClueMembers(mActivity.whereFrom()+"");
        }
        mListview.setAdapter(mAdapter);
    }
    /**
     * Recomputes every member, not just new ones. The sort letter is the first character of the
     * uppercased GB2Alpha spelling when it is A–Z, else "#". For example, a spelling starting with
     * "W" gives "W", and one starting with "3" gives "#".
     */
    private void setSpellInfo() {
        if (mMembers != null) {
            for (int i = 0; i < mMembers.size(); i++) {
                Member_id_info member = mMembers.get(i);
                String pinyin = GB2Alpha.getInstance().String2Alpha(member.getMember_name())
                        .toUpperCase();
                String fullSpell = mCharacterParser.getSelling(member.getMember_name())
                        .toUpperCase();
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    member.setSortLetters(sortString.toUpperCase());
                }
                else {
                    member.setSortLetters("#");
                }
                member.setFirstSpell(pinyin);
                member.setFullSpell(fullSpell);

            }
        }
    }


    /**
     * Multiple-choice mode is set in both modes so the ListView always tracks checked rows; the
     * department picker button is hidden when only one member may be chosen.
     */
    private void initView(){
        mSidebar.setTextView(mDialog);
        mListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        if(mActivity.isMemberSingle()){
            mCheckMember.setVisibility(View.GONE);
        }
    }
    /**
     * Must run before initView, initData and initListener, which all read mActivity or mAdapter.
     */
    private void initVariable(){
        mActivity = (CrmMemberSelectActivity) getActivity();
        mAdapter = new SelectMemberAdapter(getActivity(),mMembers,mListview);
    }

    private void initListener(){
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Uses the first character of the touched letter; -1 means no member has that
                // section, so the list stays where it is.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListview.setSelection(position);
                }
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mMembers directly because the adapter shows that same list.
                Member_id_info member = mMembers.get(position);
                if(mActivity.isMemberSingle()){
                    Intent intent = new Intent();
                    intent.putExtra("member",(Parcelable) member);
                    mActivity.setResult(Activity.RESULT_OK,intent);
                    mActivity.finish();
                }else{
                    // In multiple-choice mode the ListView toggles the row before this listener
                    // runs, so isItemChecked already gives the new state.
                    if(mListview.isItemChecked(position)){
                        member.setIsSelected(true);
                    }else{
                        member.setIsSelected(false);
                    }
                    // This fragment is itself subscribed to Member_id_info events, so this post
                    // also comes back through onEventMainThread.
                    EventBus.getDefault().post(member);
                }
            }
        });
        mCheckMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes copies of the activity's current member, department and group selections
                // to the department picker, started without asking for a result.
                Intent intent = new Intent(mActivity,SelectMemberByDepartmentActivity.class);
                ArrayList<Member_id_info> members = new ArrayList<Member_id_info>();
                ArrayList<Department> departments = new ArrayList<Department>();
                ArrayList<Group> groups = new ArrayList<Group>();
                members.addAll(mActivity.getMembers());
                departments.addAll(mActivity.getDepartments());
                groups.addAll(mActivity.getGroups());

                intent.putParcelableArrayListExtra("members",members);
                intent.putParcelableArrayListExtra("departments",departments);
                intent.putParcelableArrayListExtra("groups",groups);

                startActivity(intent);
            }
        });

        // The "choose this" row appears only in single mode when the activity is not opened from a
        // clue.
        if (mActivity.isMemberSingle()&&!mActivity.whereFromclue()) {
            crm_selectmember_layout.setVisibility(View.VISIBLE);
        }else {
            crm_selectmember_layout.setVisibility(View.GONE);
        }
        crm_selectmember_layout .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns a fresh member whose only set field is the id -20, instead of one of the
                // listed members.
                Member_id_info member = new Member_id_info();
                member.setMember_id(-20);
                intent.putExtra("member", (Parcelable) member);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });




    }



    /**
     * Puts "#" after every letter and treats two "#" as equal; otherwise it compares letters
     * ignoring case. For example, ("#", "B") gives 1 so B comes first, and ("a", "C") gives a
     * negative value.
     */
    private Comparator mPinyinComparator = new Comparator<Member_id_info>(){

        @Override
        public int compare(Member_id_info lhs, Member_id_info rhs) {
            return "#".equals(lhs.getSortLetters()) && "#".equals(rhs.getSortLetters()) ? 0 : "#".equals(lhs.getSortLetters()) ? 1 : "#".equals(rhs.getSortLetters()) ? -1
                    : lhs.getSortLetters().compareToIgnoreCase(rhs.getSortLetters());

        }
    };

    /**
     * Collections.sort is stable, so members sharing a sort letter keep their load order.
     */
    private void sortMembers(){
        Collections.sort(mMembers, mPinyinComparator);
    }



    public static CrmSelectMemberFragment newInstance() {
        Bundle args = new Bundle();
        CrmSelectMemberFragment fragment = new CrmSelectMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Stores pool_id in the arguments under the key "pool_id".
     */
    public static CrmSelectMemberFragment newInstance(String pool_id) {
        Bundle args = new Bundle();
        CrmSelectMemberFragment fragment = new CrmSelectMemberFragment();
        args.putString("pool_id",pool_id);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Runs on the main thread for every posted Member_id_info. Members not in this list are
     * ignored; for a match, only the first equal row takes the event's selected state.
     */
    public void onEventMainThread(Member_id_info changeMember) {
        if (mMembers.contains(changeMember)) {
            for (int i = 0; i < mMembers.size(); i++) {
                Member_id_info member = mMembers.get(i);
                if (member.equals(changeMember)) {

                    mListview.setItemChecked(i,changeMember.isSelected());
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
            if (mMembers==null||mMembers.size()<1){
                load_layout.setVisibility(View.VISIBLE);
                pub_progress.setVisibility(View.GONE);
                erro_layout.setVisibility(View.VISIBLE);
            }else {
                load_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the registration in onAttach, so EventBus stops delivering to a detached
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_member_layout, container, false);
        // Fills the @Bind fields before any init method touches them.
        ButterKnife.bind(this,view);

        if(crmBroadReceiver==null){
            crmBroadReceiver = new CrmBroadReceiver(this);
            BroadcastUtils.registerBroadcast(getActivity(),"projectk.act.crm.clue.members",crmBroadReceiver);
        }
        // initVariable creates the adapter and reads the activity, and the later steps depend on
        // both.
        initVariable();
        initView();
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and unregisters the receiver that onCreateView registered.
        ButterKnife.unbind(this);
        BroadcastUtils.unRegister(getActivity(),crmBroadReceiver);
    }


    /**
     * Reads the extra stored under the broadcast action's name. Anything other than a CrmUtilBean
     * is ignored. For either success type, a non-empty list is appended to the existing members,
     * not replacing them, and then spelled and sorted. Every request type, errors included, is
     * then passed to mHandler as msg.what, which does the view updates.
     */
    public void onRefresh(Intent intent){
        Object obj =  intent.getExtras().get("projectk.act.crm.clue.members");
        if (obj instanceof  CrmUtilBean) {
            CrmUtilBean crmUtilBean = (CrmUtilBean)obj;
            if(crmUtilBean!=null){
                int load_type = crmUtilBean.getRequest_type();
                switch (load_type){

                    case CrmHttpUtils.LOAD_OK:
                        ArrayList<Member_id_info> arrayList = (ArrayList<Member_id_info>)crmUtilBean.getO();
                        if (arrayList!=null&&arrayList.size()>0){
                            mMembers.addAll(arrayList);
                            setSpellInfo();
                            sortMembers();
                        }
                        break;
                    case CrmHttpUtils.LOAD_OK_SALESCRMCLUE_ROLE:
                        ArrayList<Member_id_info> arrayList1 = (ArrayList<Member_id_info>)crmUtilBean.getO();
                        if (arrayList1!=null&&arrayList1.size()>0){
                            mMembers.addAll(arrayList1);
                            setSpellInfo();
                            sortMembers();
                        }
                        break;
                }
                // Sent after the list change so the handler sees the sorted members when it
                // refreshes and re-checks rows.
                mHandler.sendEmptyMessage(load_type);
            }
        }
    }


    /**
     * Posts the login token and API version to the sales list address through the encrypting
     * request helper. A non-zero "code" is shown through ShowServiceMessage. On success, "data" is
     * parsed with Gson into members, which go through the same append, spell, sort, refresh and
     * re-check steps as a load in mHandler, but without changing the loading views.
     */
    public  void getSalesList(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("version", HttpAddress.version);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_SALES_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(),httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {

                try {
                    JSONObject object = new JSONObject(result);
                    if(object.getInt("code") != 0){
                        ShowServiceMessage.Show(getActivity(), object.getString("code"));
                    }else{
                        String jsondata = object.getString("data");
                        Gson gson = new Gson();
                        List<Member_id_info> members = gson.fromJson(jsondata,new TypeToken<List<Member_id_info>>() {}.getType());
                        if(members==null||members.size()==0){

                        }else{
                            // Appended, not replaced, so calling this again adds the members a
                            // second time unless the list was cleared elsewhere.
                            mMembers.addAll(members);

                            setSpellInfo();
                            sortMembers();
                            mAdapter.notifyDataSetChanged();

                            for (int i = 0; i < mMembers.size(); i++) {
                                Member_id_info member = mMembers.get(i);
                                if(mActivity.getMembers().contains(member)){
                                    mListview.setItemChecked(i,true);
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON, or lacks "code" or "data", is only
                    // logged, and the list stays as it was.
                    e.printStackTrace();
                }
            }
        });
    }


}
