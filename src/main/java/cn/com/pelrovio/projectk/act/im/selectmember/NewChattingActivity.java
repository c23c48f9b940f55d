/*
 * Lets the user pick contacts, then opens a one-to-one chat, reuses a stored group with exactly
 * the same members, creates a group on the server, or adds the picks to an existing group.
 * Fragments placed in R.id.replace_holder change the selection through addMember, removeMember and
 * the other mutators, and read it back through the getters, so they share the sets held here. Each
 * selection change updates a row of avatar views, the search bar style and the confirm label.
 * submit() branches on mIsCreate and the selection size. The network callbacks store the group,
 * its members and the conversation row locally, send a broadcast and then finish the activity.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.view.MaxWidthHorizontalScrollView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.GroupMember;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.RecentMember;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.im.init.ImHelpers;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NewChattingActivity extends FragmentActivity {
    @Bind(R.id.scrollview)
    MaxWidthHorizontalScrollView mScrollview;
    @Bind(R.id.selected_member_wrapper)
    LinearLayout mSelectedMemberWrapper;
    @Bind(R.id.txt_confirm)
    TextView mTxtConfirm;
    @Bind(R.id.edit_search)
    EditText mEditSearch;
    /**
     * Read from the "is_create" extra, default true. True means a new chat or group; false means
     * inviting members into the group named by mGroupId and mGroupImId.
     */
    private boolean mIsCreate;
    private int mGroupId;
    private String mGroupImId;
    protected DbUtils mDbUtils;
    private LayoutInflater mInflater;
    private String mGroupName;
    private boolean mIsShare;//是否是分享
    /**
     * Members passed in through the "members" extra. addMember and removeMember ignore them, and
     * in create mode they are appended to the member list sent to the server.
     */
    private List<Member_id_info> mDisableMembers = new ArrayList<Member_id_info>();
    private HttpUtils mHttpUtils;
    /**
     * Live selection shared with the fragments through getSelectedMemberSets. Its size drives the
     * confirm label, and submit stops unless it holds at least one member.
     */
    private Set<Member_id_info> mSelectedMemberSets = new HashSet<Member_id_info>();
    /**
     * Departments and groups picked in the fragments are only stored here and exposed through
     * getters; submit reads neither set.
     */
    private Set<Department> mSelectedDepartment = new HashSet<Department>();
    private Set<Group> mSelectedGroups = new HashSet<Group>();
    /**
     * Taken from the "showQipa" extra, default 0. Only the value -1, together with exactly one
     * pick in create mode, triggers the recent-member save and the default message in submit.
     */
    private int showQipa;

    /**
     * Builds comma-joined id and name strings from the chosen members and picks the outcome:
     * one-to-one chat, a stored group with the same members, a new group, or an add-member
     * request. onClick catches the declared DbException.
     */
    private void submit() throws DbException {
        if (mSelectedMemberSets == null || mSelectedMemberSets.size() == 0) {
            Toast.makeText(this, "请至少选择一个联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuffer groupNameSB = new StringBuffer();
        StringBuffer groupMemberIdsSB = new StringBuffer();
        StringBuffer addMemberNames = new StringBuffer();
        ArrayList<Member_id_info> members = new ArrayList<Member_id_info>();
        // In create mode the server list holds the picks plus the locked members, so a new group
        // always includes the locked ones.
        if (mIsCreate) {
            members.addAll(mSelectedMemberSets);
            members.addAll(mDisableMembers);
            // Runs only for exactly one pick, showQipa -1 and isXinFlag false. Any failure here is
            // printed, and submit carries on to the chat branch below.
            if(mSelectedMemberSets.size()==1&&showQipa==-1&&!HttpAddress.isXinFlag){
                try {
                    RecentMember membersss=new RecentMember();
                    membersss.setId(mSelectedMemberSets.iterator().next().getMember_id());
                    membersss.setUpdateTime(System.currentTimeMillis());
                    IMDbHelper.saveRecentMember(membersss);//查看人员保存


                    //给选中的联系人发送一条默认消息
                    IMChattingHelper.getInstance().sendTxtMessage(String.valueOf(mSelectedMemberSets.iterator().next().getMember_id()), "我正有事找你，想和你交流一下");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {//邀请入群的则把该群的群名加入
            // Invite mode seeds the name buffer with the stored group name, or with nothing when
            // the group is not found locally.
            Group group = IMDbHelper.loadGroupByImId(mGroupImId);//获取最新的群组信息
            if (group == null) {
                groupNameSB.append("");
            } else {
                groupNameSB.append(group.getGroup_name());
            }
            members.addAll(mSelectedMemberSets);

        }
        // Every member contributes to the id and name strings. The group name takes a name only
        // while the buffer plus that name stays under 15 chars.
        for (Member_id_info member : members) {
            groupMemberIdsSB.append(member.getMember_id()).append(",");
            addMemberNames.append(member.getMember_name()).append(",");
            // Example with an empty buffer: "Ann" gives 0+3<15, so the buffer becomes "Ann," (4
            // chars). "Bo" gives 4+2<15, so it becomes "Ann,Bo," and trims to "Ann,Bo". A long
            // name is skipped, but later short names can still fit.
            if (groupNameSB.length() + member.getMember_name().length() < 15) {
                groupNameSB.append(member.getMember_name()).append(",");
            }
        }
        String groupName = groupNameSB.length() > 0 ? groupNameSB.substring(0, groupNameSB.length() - 1) : "";
        //去掉最后面的逗号
        String groupMemberIds = groupMemberIdsSB.substring(0, groupMemberIdsSB.length() - 1);
        String addMemberNamesString = addMemberNames.substring(0, addMemberNames.length() - 1);

        if (mIsCreate) {//新建会话
            // One member in total, or one locked member plus one pick, means a one-to-one chat.
            // That is why the peer is taken from mSelectedMemberSets and not from members.
            if (members.size() == 1 || (mDisableMembers.size() == 1 && members.size() == 2)) {
                Intent intent = new Intent(NewChattingActivity.this, ImHelpers.getInstance(BaseApplication.getInstance()).returnChattingActivity());


                Member_id_info member = mSelectedMemberSets.iterator().next();
                intent.putExtra("to_id", String.valueOf(member.getMember_id()));
                // In share mode the intent carrying "to_id" is only returned as the result, and
                // only when isRongLian is set. Otherwise canChatting opens the chat with the
                // picked member.
                if (mIsShare) {
                    if (Login_util.isRongLian) {
                        setResult(Activity.RESULT_OK, intent);
                    }
                } else {
                    ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(member.getMember_id());
                }
                ActivityTransitionUtils.slideHorizontalEnter(this);
                finish();

            } else {
                try {
                    //选择的联系人数
                    int memberSize=members.size();
                    //所有的群组
                    List<Group> groups = IMDbHelper.loadGroups();
                    if(groups!=null){

                    for(int i=0;i<groups.size();i++){
                       Group group=groups.get(i);
                        //群组人员
                        List<Member_id_info> groupMembers = IMDbHelper.loadMemberByGroupId(group.getGroup_id());
                        // A stored group matches when its member count equals the chosen count and
                        // members contains every one of its members, compared with
                        // Member_id_info.equals. The first match is opened and submit returns
                        // without a network call.
                        if(memberSize==groupMembers.size()&&members.containsAll(groupMembers)){//存在此群则直接跳入群
                            ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(group.getIm_group_id());
                            return;
                        }
                    }

                }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when no stored group matched or loading the groups threw, so a new group
                // is requested from the server.
                createGroup(groupName, groupMemberIds, members);


            }
        } else {
            // Invite mode sends only the new picks; the locked members are already in the group.
            addGroupMember(groupName, addMemberNamesString, groupMemberIds, members);

        }
    }

    /**
     * add group member
     */
    void addGroupMember(String groupName,
                        final String addMemberNames,
                        final String groupMemberIds,
                        final List<Member_id_info> members) {
        // Posts the token, the target group id and the new member ids to GROUP_MEMBER_ADD while a
        // progress dialog shows. Both callbacks hide the dialog first.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("group_id", String.valueOf(mGroupId));
        params.put("group_member", groupMemberIds);
        ProgressDialogUtils.showProgress("添加成员中...", this);
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_MEMBER_ADD;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                // A null body is treated like a connection failure, and nothing is saved.
                if (responseInfo.result == null) {
                    Toast.makeText(NewChattingActivity.this, "服务器连接失败,请稍候再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Log.i("zj", "result=" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // A non-zero code is passed to ShowServiceMessage as a string, and the screen
                    // stays open so the user can try again.
                    if (jsonObject.getInt("code") != 0) {
                        ShowServiceMessage.Show(NewChattingActivity.this, jsonObject.getString("code"));
                    } else {
                        // On success the members are stored under mGroupId, the conversation's
                        // last message gets the joined names, a "YUN_RECEIVER" broadcast goes out,
                        // and the activity finishes.
                        saveGroupMembers(mGroupId, members);
                        updateImMessageItem(addMemberNames);
                        Intent broadcastIntent = new Intent("YUN_RECEIVER");
                        broadcastIntent.putExtra("extra", "");
                        BaseApplication.getInstance().sendBroadcast(broadcastIntent);
                        Toast.makeText(NewChattingActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        if (mIsCreate) {
                            ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(mGroupImId);
                        }
                        finish();
                    }
                } catch (Exception e) {
                    // JSON parse errors and failures from the local saves both end here with a
                    // server-error toast. Rows saved before the failure stay saved.
                    e.printStackTrace();
                    Toast.makeText(NewChattingActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(NewChattingActivity.this, "服务器连接失败,请稍候再试", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * create group
     *
     * @param members
     */
    void createGroup(String groupName,
                     final String groupMemberIds,
                     final List<Member_id_info> members) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("group_name", groupName);
        // Permission is always "0", the same value saveGroup stores locally.
        params.put("group_permission", "0");
        params.put("group_member", groupMemberIds);
        ProgressDialogUtils.showProgress("创建中...", this);

        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CREATE_GROUP;
        // The anonymous callback can only read final locals, so the group name is copied into one.
        final String finalGroupName = groupName;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                if (responseInfo.result == null) {
                    Toast.makeText(NewChattingActivity.this, "创建群组失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Log.i("zj", "result=" + responseInfo.result);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getInt("code") != 0) {
                        ShowServiceMessage.Show(NewChattingActivity.this, jsonObject.getString("code"));
                    } else {
                        // The data object must carry group_id, group_leader, group_leader_name and
                        // im_group_id. A missing key throws JSONException and lands in the catch
                        // below.
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        Group group = saveGroup(dataJsonObject, finalGroupName);
                        saveGroupMembers(group.getGroup_id(), members);
                        // The new group's conversation row gets a fixed creation message, so the
                        // group appears in the chat list.
                        saveImMessageItem(group, "群组创建成功");

                        Intent broadcastIntent = new Intent("YUN_RECEIVER");
                        broadcastIntent.putExtra("extra", "");
                        BaseApplication.getInstance().sendBroadcast(broadcastIntent);

                        Toast.makeText(NewChattingActivity.this, "创建群组成功", Toast.LENGTH_SHORT).show();


                        // The intent is only used as the activity result in share mode. In normal
                        // mode canChatting opens the group chat instead.
                        Intent intent = new Intent(NewChattingActivity.this, ImHelpers.getInstance(BaseApplication.getInstance()).returnChattingActivity());
                        intent.putExtra("to_id", group.getIm_group_id());
                        if (mIsShare) {
                            if (Login_util.isRongLian) {
                                setResult(Activity.RESULT_OK, intent);
                            }
                        } else {
                            ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(group.getIm_group_id());
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(NewChattingActivity.this, "服务器错误", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Only the dialog is closed and the error string logged; the user sees no message.
                ProgressDialogUtils.hideProgress();
                Log.i("zj", "onFailure s = " + s);


            }
        });
    }

    /**
     * update single currentId chatting message
     *
     * @param addMemberNames
     * @throws DbException
     */
    private void updateImMessageItem(String addMemberNames) throws DbException {
        // Loads the conversation row for mGroupImId. When none exists, it builds one with the
        // group name or a placeholder, the current time in seconds and one more unread message. It
        // then sets the join text as the last message and saves the row. Any exception is rethrown
        // wrapped in a DbException.
        try {
            ImMessageItem messageItem = IMDbHelper.loadImMessageItemById(mGroupImId);
            if (messageItem == null) {
                messageItem = new ImMessageItem();
                messageItem.setGroup_id(mGroupId + "");
                messageItem.setToId(mGroupImId);
                messageItem.setName((mGroupName == null ? "未命名" : mGroupName));
                messageItem.setIsDel(0);
                messageItem.setSenderId(mGroupImId);
                messageItem.setDateTime(System.currentTimeMillis() / 1000);
                messageItem.setUnreadNum(messageItem.getUnreadNum() + 1);
            }
            messageItem.setLastMessage(addMemberNames + "加入了群组");
            IMDbHelper.saveImMessageItem(messageItem);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }


    /**
     * save ImMessageItem
     *
     * @param group
     * @param lastMessage
     * @throws DbException
     */
    private void saveImMessageItem(Group group, String lastMessage) throws DbException {
        // Writes a new conversation row of type 1 stamped with the group's create time in seconds.
        // Its unread count starts at 0.
        ImMessageItem item = new ImMessageItem();
        item.setToId(group.getIm_group_id());
        item.setName(group.getGroup_name());
        item.setType(1);
        item.setDateTime(group.getCreate_time());
        item.setUnreadNum(0);
        item.setLastMessage(lastMessage);
        IMDbHelper.saveImMessageItem(item);
    }

    /**
     * Copies the server fields into a Group and saves it to the IM database. im_group_id gets a
     * "G" prefix unless it already starts with G in either case: "123" becomes "G123", and "g45"
     * is kept as "g45". The name is the one built by submit, not a server value.
     */
    private Group saveGroup(JSONObject dataJsonObject, String groupName) throws JSONException, DbException {
        Group group = new Group();
        group.setGroup_id(dataJsonObject.getInt("group_id"));
        group.setGroup_leader(dataJsonObject.getInt("group_leader"));
        group.setGroup_leader_name(dataJsonObject.getString("group_leader_name"));
        group.setIm_group_id(dataJsonObject.getString("im_group_id").toUpperCase().startsWith("G") ? dataJsonObject.getString("im_group_id") : "G" + dataJsonObject.getString("im_group_id"));
        // parseInt throws NumberFormatException for a non-numeric member id. createGroup's
        // callback catches it as a server error.
        group.setGroup_creator(Integer.parseInt(GlobalVar.UserInfo.member_id));
        group.setCreate_time(System.currentTimeMillis() / 1000);
        group.setGroup_logo(dataJsonObject.optString("group_logo"));
        group.setGroup_name(groupName);
        group.setGroup_permission(0);
        IMDbHelper.saveData(IMDbHelper.getDbUtils(), group);
        return group;
    }

    /**
     * save group members
     *
     * @param groupId
     * @param members
     * @throws DbException
     */
    private void saveGroupMembers(int groupId, List<Member_id_info> members) throws DbException {
        // Writes one GroupMember row per member to the member database, not the IM database that
        // saveGroup uses.
        for (Member_id_info member : members) {
            GroupMember groupMember = new GroupMember();
            groupMember.setMember_id(member.getMember_id());
            groupMember.setCompany_id(member.getCompany_id());
            groupMember.setGroup_id(groupId);
            IMDbHelper.saveData(BaseApplication.getInstance().getMemberDbUtils(), groupMember);
        }
    }

    /**
     * Setting the text to empty fires onTextChanged, so an open search fragment is asked to search
     * for an empty string.
     */
    public void clearEditFocus(boolean isClearFocus) {
        if (isClearFocus) {
            mEditSearch.clearFocus();
            InputMethodUtils.closeInputMethod(this);
        }
        mEditSearch.setText("");
    }

    private void setSearchListener() {
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Each time the field gains focus, a new SearchMemberFragment tagged "search"
                    // is added on the back stack, so back or popBackStack removes it again.
                    getSupportFragmentManager().beginTransaction().add(R.id.replace_holder, SearchMemberFragment.newInstance(), "search").addToBackStack(null).commit();
                }
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is forwarded only while a fragment tagged "search" exists; before the first
                // focus, typing changes nothing.
                if (getSupportFragmentManager().findFragmentByTag("search") != null) {
                    SearchMemberFragment fragment = (SearchMemberFragment) getSupportFragmentManager().findFragmentByTag("search");
                    fragment.searchMember(s.toString());

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * With 3 picks the label reads "确定(3)" with the selected background and white text. With none
     * it shows the plain label in grey.
     */
    private void setConfirmTextView() {
        if (mSelectedMemberSets == null || mSelectedMemberSets.size() <= 0) {
            mTxtConfirm.setText("确定");
            mTxtConfirm.setBackgroundResource(R.drawable.actionbar_confirm_txt_bg);
            mTxtConfirm.setTextColor(0xff787777);
        } else {
            mTxtConfirm.setText("确定(" + mSelectedMemberSets.size() + ")");
            mTxtConfirm.setBackgroundResource(R.drawable.actionbar_confirm_selected_txt_bg);
            mTxtConfirm.setTextColor(0xffffffff);
        }
    }

    void addGroup(Group group) {
        mSelectedGroups.add(group);
    }

    void removeGroup(Group group) {
        mSelectedGroups.remove(group);
    }

    /**
     * Removes the first department with that id. The break right after the removal stops the
     * for-each from touching the changed set again.
     */
    void removeDepartment(int departmentId) {
        for (Department department : mSelectedDepartment) {
            if (department.getDepartment_id() == departmentId) {
                mSelectedDepartment.remove(department);
                break;
            }
        }
    }

    void removeDepartment(Department department) {
        mSelectedDepartment.remove(department);
    }

    void addDepartment(Department department) {
        mSelectedDepartment.add(department);
    }

    /**
     * Locked members cannot be removed, so their state and avatar stay as they are.
     */
    void removeMember(Member_id_info member) {
        if (!mDisableMembers.contains(member)) {
            mSelectedMemberSets.remove(member);
            removeCircleAvatar(member);
            setConfirmTextView();
        }
    }

    /**
     * Strips locked members out of the caller's list in place, then removes the rest from the
     * selection and their avatars. The list passed in is changed.
     */
    void removeMembers(List<Member_id_info> members) {
        for (int i = 0; i < mDisableMembers.size(); i++) {
            Member_id_info disableMember = mDisableMembers.get(i);
            if (members.contains(disableMember)) {
                members.remove(disableMember);
            }
        }
        mSelectedMemberSets.removeAll(members);
        removeCircleAvatar(members);
        setConfirmTextView();
    }

    void addMember(Member_id_info member) {
        if (!mDisableMembers.contains(member)) {
            // Comparing sizes detects a duplicate: re-adding a member already in the set leaves
            // the size at, say, 2, so no second avatar is made. The label is refreshed either way.
            int changeBefore = mSelectedMemberSets.size();
            mSelectedMemberSets.add(member);
            int changeAfter = mSelectedMemberSets.size();
            if (changeBefore != changeAfter) {
                addCircleAvatar(member);
            }
            setConfirmTextView();
        }
    }

    void addMembers(List<Member_id_info> members) {
        for (int i = 0; i < members.size(); i++) {
            Member_id_info member = members.get(i);
            addMember(member);
        }
    }

    void removeCircleAvatar(List<Member_id_info> members) {
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                removeCircleAvatar(members.get(i));
            }
        }
    }

    /**
     * Every child of the wrapper must carry a Member_id_info tag, as addCircleAvatar sets. Only
     * the first child whose tag equals the member is removed, and then the search bar style is
     * refreshed.
     */
    void removeCircleAvatar(Member_id_info member) {
        mSelectedMemberWrapper.getChildCount();
        for (int i = 0; i < mSelectedMemberWrapper.getChildCount(); i++) {
            View childView = mSelectedMemberWrapper.getChildAt(i);
            Member_id_info tag = (Member_id_info) childView.getTag();
            if (tag.equals(member)) {
                mSelectedMemberWrapper.removeView(childView);
                setSearchBar();
                break;
            }
        }
    }

    private void addCircleAvatar(Member_id_info member) {
        // Inflating with attachToRoot false and then calling addView appends the avatar at the
        // right end of the row.
        ImageView imgAvatar = (ImageView) mInflater.inflate(R.layout.circle_avatar, mSelectedMemberWrapper, false);
        imgAvatar.setTag(member);
        mSelectedMemberWrapper.addView(imgAvatar);
        // The 200 ms delay lets the new child be laid out before fullScroll moves to the right
        // edge, so the newest avatar shows.
        mScrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollview.fullScroll(View.FOCUS_RIGHT);
            }
        }, 200);
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an avatar deselects that member without going through removeMember: it
                // clears the member's flag, updates the label and search bar, and posts the member
                // on EventBus so subscribers can uncheck it.
                Member_id_info member = (Member_id_info) v.getTag();
                mSelectedMemberSets.remove(member);
                mSelectedMemberWrapper.removeView(v);
                member.setIsSelected(false);
                setConfirmTextView();
                setSearchBar();
                EventBus.getDefault().post(member);
            }
        });
        String avatarUrl = member.getAvatar();
        // A relative avatar path is prefixed with GL_ADDRESS. Full http URLs and null are passed
        // to the loader unchanged, and the loader falls back to the default avatar drawable.
        if (avatarUrl != null && !avatarUrl.startsWith("http")) {
            avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
        }
        BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
        setSearchBar();
    }

    private void setSearchBar() {
        // While any avatar is shown, the search icon and background are removed. With none, both
        // are restored.
        if (mSelectedMemberWrapper.getChildCount() != 0) {
            mEditSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mEditSearch.setBackgroundResource(0);
        } else {
            Drawable searchDrawable = getResources().getDrawable(R.drawable.contact_in_seach_img);
            mEditSearch.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);
            mEditSearch.setBackgroundResource(R.drawable.edit_corner_background);
        }
    }

    @OnClick({R.id.img_back, R.id.txt_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            // Confirm runs submit, and a DbException from it is only printed.
            case R.id.txt_confirm:
                try {
                    submit();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_back:
                // Back first pops any fragment on the back stack, such as search or a deeper list,
                // and finishes only when the stack is empty.
                int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
                if (backStackCount != 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }
                break;
        }
    }

    public void showFragment(Fragment hideFragment, Fragment showFragment, String tag) {
        // The current fragment is hidden rather than removed, and the transaction goes on the back
        // stack, so back shows it again in its previous state.
        getSupportFragmentManager().beginTransaction().hide(hideFragment).add(R.id.replace_holder, showFragment, tag).addToBackStack(null).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_chatting_layout);
        ButterKnife.bind(this);
        // A non-null saved state means the activity was recreated. The app is restarted instead of
        // rebuilding the selection, and no further setup runs.
        if (savedInstanceState != null) {
            BaseApplication.getInstance().restartApplication();
            return;
        }
        initVariable();
        setSearchListener();
        initData();
        // The root chooser fragment is tagged "root" and is not on the back stack, so back with an
        // empty stack finishes the activity.
        getSupportFragmentManager().beginTransaction().add(R.id.replace_holder, NewChattingChooseRootFragment.newInstance(), "root").commit();
    }

    private void initData() {

    }


    private void initVariable() {
        mHttpUtils = new HttpUtils();
        mDbUtils = BaseApplication.getInstance().getMemberDbUtils();
        mInflater = LayoutInflater.from(this);
        // Defaults when the extras are absent: create mode, group id 0, null IM id and name, share
        // off.
        mIsCreate = getIntent().getBooleanExtra("is_create", true);
        mGroupId = getIntent().getIntExtra("group_id", 0);
        mGroupImId = getIntent().getStringExtra("im_group_id");
        mGroupName = getIntent().getStringExtra("group_name");
        mIsShare = getIntent().getBooleanExtra("is_share", false);

        // The "members" list becomes the locked set; a null or empty list leaves it empty.
        List<Member_id_info> disableMembers = getIntent().getParcelableArrayListExtra("members");
        if (disableMembers != null && disableMembers.size() != 0) {
            mDisableMembers.addAll(disableMembers);
        }
        showQipa=getIntent().getIntExtra("showQipa",0);

    }

    /**
     * Returns the live set, so changes made through it by the fragments bypass the avatar and
     * label updates done by addMember.
     */
    public Set<Member_id_info> getSelectedMemberSets() {
        return mSelectedMemberSets;
    }

    public Set<Department> getSelectedDepartment() {
        return mSelectedDepartment;
    }

    public Set<Group> getSelectedGroups() {
        return mSelectedGroups;
    }

    public List<Member_id_info> getDisableMembers() {
        return mDisableMembers;
    }
}
