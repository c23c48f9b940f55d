/*
 * Lists the members of the activity's group, leaving out the logged-in user, so they can be picked
 * for an @ mention. onCreateView runs initVariable, initView, initData and initListener in that
 * order, because the later steps use the activity and adapter that initVariable sets up. Members
 * are read from the local database. When none are stored, a network request fetches them, saves
 * them and reads them back. The activity owns the selected set: taps change it through addMember
 * and removeMember, and refreshData copies it back onto each item's selected flag.
 */
package cn.com.pelrovio.projectk.act.im.at;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.selectmember.ChooseGroupMemberAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.GroupMember;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtMemberListFragment extends Fragment{


  /**
   * Set by ButterKnife.bind in onCreateView and cleared to null by the unbind in onDestroyView.
   */
  @Bind(R.id.listview)
  ListView mListview;
  /**
   * The list is only filled in place with clear and addAll and is never reassigned, so it stays
   * the same object that initVariable passed to the adapter.
   */
  private List<Member_id_info> mMembers=new ArrayList<Member_id_info>();
  private ChooseGroupMemberAdapter mAdapter;
  private View mHeaderView;
  /**
   * Cast from getActivity in initVariable, so this fragment must be hosted by AtMemberListActivity
   * or the cast throws ClassCastException.
   */
  private AtMemberListActivity mActivity;

  public static AtMemberListFragment newInstance() {
    Bundle args = new Bundle();
    AtMemberListFragment fragment = new AtMemberListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
    View view=inflater.inflate(R.layout.at_member_list_root_layout,container,false);
    ButterKnife.bind(this, view);
    initVariable();
    initView();
    initData();
    initListener();
    return view;
  }


  private void initView() {
    // The list is passed as the parent only to give the header its layout params. It is not
    // attached here, because addHeaderView below adds it.
    mHeaderView=LayoutInflater.from(getActivity()).inflate(R.layout.at_member_list_header_layout,mListview,false);
    ImageView circleImageView=(ImageView)mHeaderView.findViewById(R.id.img_group_avatar);
    try{
      // On a DbException the avatar is left unset, but the header is still added below.
      Group group= IMDbHelper.loadGroupById(mActivity.mGroupId);
      String avatarUrl= AvatarUtils.getAvatarUrl(group.getGroup_logo());
      BaseApplication.getImageLoader().displayImage(avatarUrl,circleImageView,BaseApplication.getImageOptions(R.drawable.user_default_avator));
    }catch (DbException e){
      e.printStackTrace();
    }
    // The header takes adapter position 0, so every member row's position is one higher than its
    // index in mMembers.
    mListview.addHeaderView(mHeaderView);
  }


  /**
   * Sets each item's selected flag from whether the activity's selected set contains it, using
   * Member_id_info.equals, then redraws the list.
   */
  public void refreshData() throws DbException{

    for(int i=0; i < mMembers.size(); i++){
      Member_id_info member=mMembers.get(i);
      if(mActivity.getSelectedMemberSets().contains(member)){
        member.setIsSelected(true);
      }else{
        member.setIsSelected(false);
      }
    }
    mAdapter.notifyDataSetChanged();
  }

  private void initListener() {
    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

      @Override
      public void onItemClick(AdapterView<?> parent,View view,int position,long id) {
        // Header row mentions the whole group
        if(position==0){
          // Example: with mLength 1986, 1986 + 5 = 1991, which is over 1990, so the toast shows
          // and the activity stays open.
          if (mActivity.mLength + 5 > 1990) {
            Toast.makeText(mActivity, "已超过最大字数限制", Toast.LENGTH_SHORT).show();
          } else {
            // Hands the text back to the calling activity under the "@" extra, then closes the
            // screen.
            Intent intent = new Intent();
            intent.putExtra("@", "全体成员 ");
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
          }
        }else {
          // Subtracts one to skip the header row.
          Member_id_info member=mMembers.get(position - 1);
          // Joins the names of the selected members with "@ " so the total length can be checked.
          // For example, "Ann" and "Bo" give "Ann@ Bo", which is 7 characters.
          StringBuilder membersSB=new StringBuilder();
          List<Member_id_info> memberList=new ArrayList<>();
          memberList.addAll(mActivity.getSelectedMemberSets());
          if(memberList != null && memberList.size() != 0){
            for(int i=0; i < memberList.size(); i++){
              Member_id_info member_id_info=memberList.get(i);
              membersSB.append(member_id_info.getMember_name());
              if(i != memberList.size() - 1){
                membersSB.append("@ ");
              }
            }
          }
          // The estimate adds the text length so far, this member's name and the selected names.
          // Past 1990 a selecting tap is refused and nothing changes; deselecting is always allowed.
          if (!member.isSelected() && mActivity.mLength + member.getMember_name().length() + membersSB.toString().length() > 1990) {
            // Example: with mLength 1980, a 4-character name and 7 characters of selected names,
            // 1980 + 4 + 7 = 1991, so the tap is refused.
            Toast.makeText(mActivity, "已超过最大字数限制", Toast.LENGTH_SHORT).show();
          } else {
            // The logged-in user's own row never toggles. Its id is compared as a string with the
            // stored member_id.
            if(!String.valueOf(member.getMember_id()).equals(GlobalVar.UserInfo.member_id)){
              member.setIsSelected(!member.isSelected());
              if(member.isSelected()){
                mActivity.addMember(member);
              }else{
                mActivity.removeMember(member);
              }
              mAdapter.notifyDataSetChanged();
            }
          }
        }
      }
    });
  }

  private void initData() {
    // The adapter is attached before the data loads; notifyDataSetChanged later shows the members
    // once they are in mMembers.
    mListview.setAdapter(mAdapter);
    try{
      List<Member_id_info> members=IMDbHelper.loadMemberByGroupId(mActivity.mGroupId);
      // An empty local cache triggers the network fetch. Its callback fills the list later, not
      // during this call.
      if(members == null || members.size() == 0){
        getGroupMember();
      }else{
        // The probe object has only member_id set, so contains and remove find the logged-in user
        // only if Member_id_info.equals compares by member_id.
        Member_id_info me=new Member_id_info();
        me.member_id=Integer.parseInt(GlobalVar.UserInfo.member_id);
        if(members.contains(me)){
          members.remove(me);
        }
        // If the logged-in user was the only stored member, mMembers is left as it was.
        if(members != null && members.size() != 0){
          mMembers.clear();
          mMembers.addAll(members);
          mAdapter.notifyDataSetChanged();
        }
      }
    }catch (DbException e){
      e.printStackTrace();
    }
  }
  /**
   * Posts the token, app version and group id. On a code of 0 with a non-empty data array, it
   * replaces this group's stored members and reloads them from the database. The progress dialog
   * is hidden on both the success and the failure path.
   */
  void getGroupMember() {
    ProgressDialogUtils.showProgress("获取群组成员中...", getActivity());
    HashMap<String, Object> params=new HashMap<String, Object>();
    params.put("token", Login_util.getInstance().getToken(getActivity()));
    params.put("version", Utils.getAppVersionName());
    params.put("group_id", String.valueOf(mActivity.mGroupId));
    HttpHelperBean httpHelperBean=new HttpHelperBean();
    httpHelperBean.params = params;
    httpHelperBean.url = HttpAddress.GROUP_LIST_MEMBERS;

    HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>(){
      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        ProgressDialogUtils.hideProgress();
        if (responseInfo.result != null) {
          try{
            JSONObject jsonObject=new JSONObject(responseInfo.result);
            if(jsonObject.getInt("code") == 0){
              String dataJson=jsonObject.getString("data");
              // An empty string or "[]" counts as no members, so nothing is stored or changed.
              if(dataJson != null && !"".equals(dataJson) && !"[]".equals(dataJson)){
                List<GroupMember> groupMembers=GroupMember.json2List(dataJson);
                for(int i=0; i < groupMembers.size(); i++){
                  GroupMember groupMember=groupMembers.get(i);
                  // Each row is stamped with the group id before saving, because the reload below
                  // queries by that id.
                  groupMember.setGroup_id(mActivity.mGroupId);
                }
                if(groupMembers != null && groupMembers.size() != 0){
                  // The group's old rows are deleted first, so members missing from the response
                  // do not remain in the cache.
                  IMDbHelper.delGroupMember(mActivity.mGroupId);
                  IMDbHelper.saveOrUpdateAll(BaseApplication.getInstance().getMemberDbUtils(),groupMembers);
                  List<Member_id_info> members=IMDbHelper.loadMemberByGroupId(mActivity.mGroupId);
                  if(members != null && members.size() != 0){
                    Member_id_info me=new Member_id_info();
                    me.member_id=Integer.parseInt(GlobalVar.UserInfo.member_id);
                    if(members.contains(me)){
                      members.remove(me);
                    }
                    if(members != null && members.size() != 0){
                      mMembers.clear();
                      mMembers.addAll(members);
                      mAdapter.notifyDataSetChanged();
                    }
                  }
                }
              }
            }
          }catch (JSONException e){
            e.printStackTrace();
          }catch (DbException e){
            e.printStackTrace();
          }catch (Exception e){
            e.printStackTrace();
          }
        }
      }

      @Override
      public void onFailure(HttpException e, String s) {
        ProgressDialogUtils.hideProgress();
        Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
      }
    });
  }
  /**
   * Loads the saved user info into GlobalVar first, because initData and the tap handler read
   * GlobalVar.UserInfo.member_id.
   */
  private void initVariable() {
    try{
      GlobalVar.UserInfo.insertData(new JSONObject(UserPreferenceUtil.getInstance().getUserInfo(getActivity())));
    }catch (JSONException e){
      e.printStackTrace();
    }
    mActivity=(AtMemberListActivity)getActivity();
    mAdapter=new ChooseGroupMemberAdapter(mActivity,mMembers);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears mListview so no view is held after the view is destroyed.
    ButterKnife.unbind(this);
  }
}
