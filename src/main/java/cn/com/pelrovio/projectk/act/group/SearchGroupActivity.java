/*
 * Lets the user look up one group by the id typed into the search box and shows its name, number,
 * leader, avatar and join rule. The user can then join the group, open its chat or apply to join.
 * A search click calls searchGroupFromServer, whose callback stores the result in mGroup and
 * writes an action label onto mBtnAdd. A later click on that button reads the label back to choose
 * between joinGroup, opening the chat and GroupApplyActivity. showProgress and hideProgress switch
 * between the content, tips and progress views so that one of them is visible after each call.
 */
package cn.com.pelrovio.projectk.act.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.GroupMember;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.im.init.ImHelpers;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

public class SearchGroupActivity extends FragmentActivity {
    @Bind(R.id.img_back)
    ImageView mImgBack;
    @Bind(R.id.edit_search)
    ClearEditText mEditSearch;
    @Bind(R.id.btn_search)
    Button mBtnSearch;
    @Bind(R.id.img_avatar)
    CircleImageView mImgAvatar;
    @Bind(R.id.txt_group_name)
    TextView mTxtGroupName;
    @Bind(R.id.txt_group_id)
    TextView mTxtGroupId;
    @Bind(R.id.txt_creater)
    TextView mTxtCreater;
    @Bind(R.id.txt_auth)
    TextView mTxtAuth;
    @Bind(R.id.btn_add)
    Button mBtnAdd;
    @Bind(R.id.contentview)
    View mContentView;
    @Bind(R.id.txt_tips)
    TextView mTxtTips;
    @Bind(R.id.progress_wrapper)
    View mProgressWrapper;
    HttpUtils mHttpUtils;
    SearchGroupAdapter mAdapter;
    /**
     * Holds the last server result. It is null while a search runs or after a search found
     * nothing, and onClick ignores the add button while it is null.
     */
    Group mGroup;
    /**
     * Copies the server's in_group flag for the current result. 0 picks the join or apply label,
     * and any other value picks the open label.
     */
    int inGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to follow setContentView so that the required views already exist. initView
        // then starts on the tips view, with content and progress hidden.
        setContentView(R.layout.search_group_layout);
        ButterKnife.bind(this);
        initVariable();
        initView();
    }

    @OnClick({R.id.img_back, R.id.btn_search, R.id.btn_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_search:
                // A blank or whitespace-only entry only gets the prompt toast and sends no
                // request. searchGroupFromServer reads and trims the box again itself.
                String groupId = mEditSearch.getText().toString().trim();
                if (TextUtils.isEmpty(groupId)) {
                    Toast.makeText(SearchGroupActivity.this, "请输入群id", Toast.LENGTH_SHORT).show();
                    return;
                }
                searchGroupFromServer();
                break;
            case R.id.btn_add:
                // The action is chosen by the label text that onGetGroup wrote, so these strings
                // must match those exactly. Any other label does nothing.
                if (mGroup != null) {
                    String label = mBtnAdd.getText().toString();
                    if (label.equals("加入")) {
                        joinGroup();
                    } else if (label.equals("打开")) {
                        // For an existing member, the button opens the group's chat by its IM
                        // group id without calling the server.
                        ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(mGroup.getIm_group_id());
                    } else if (label.equals("申请加入")) {
                        Intent i = new Intent(SearchGroupActivity.this, GroupApplyActivity.class);
                        i.putExtra("group_id", mGroup.getGroup_id());
                        startActivity(i);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void joinGroup() {
        ProgressDialogUtils.showProgress("加入中...", false, this);
        // group_id is turned into a string by concatenation, and declared is sent as an empty
        // string.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("group_id", mGroup.getGroup_id() + "");
        params.put("declared", "");
        params.put("source", HttpAddress.source);
        params.put("version", Utils.getAppVersionName());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_JOIN_DO;
        HttpHelpers.xutilsPostRequest(SearchGroupActivity.this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both callback paths hide the progress dialog before doing anything else.
                ProgressDialogUtils.hideProgress();
                // A null body is handled like a failed request.
                if (responseInfo.result == null) {
                    Toast.makeText(SearchGroupActivity.this, "加入群组失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseInfo.result);
                    // Code 0 means success. Any other code is passed to ShowServiceMessage as a
                    // string. A body without an integer code throws inside the try and ends in the
                    // generic failure toast.
                    int i = obj.getInt("code");
                    if (i != 0) {
                        ShowServiceMessage.Show(SearchGroupActivity.this, obj.getString("code"));
                    } else {
                        Toast.makeText(SearchGroupActivity.this, "加入群组成功", Toast.LENGTH_SHORT).show();
                        // On success, the local group record's deleted status is set to 0 before
                        // the chat opens and this screen closes.
                        IMDbHelper.updateGroupDelStatus(mGroup.getIm_group_id(), 0);
                        ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(mGroup.getIm_group_id());
                        SearchGroupActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SearchGroupActivity.this, "加入群组失败,请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(SearchGroupActivity.this, "加入失败,请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initView() {
        hideProgress(false);
    }

    private void initVariable() {
        mHttpUtils = BaseApplication.getInstance().getHttpUtils();
    }

    /**
     * The parameter picks which panel is shown rather than whether progress is hidden. true shows
     * the result content and false shows the tips text, and the progress wrapper is hidden either
     * way.
     */
    void hideProgress(boolean show) {
        if (show) {
            mContentView.setVisibility(View.VISIBLE);
            mTxtTips.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.GONE);
            mTxtTips.setVisibility(View.VISIBLE);
        }
        mProgressWrapper.setVisibility(View.GONE);
    }

    /**
     * Shows only the progress wrapper while a request is running.
     */
    void showProgress() {
        mTxtTips.setVisibility(View.GONE);
        mContentView.setVisibility(View.GONE);
        mProgressWrapper.setVisibility(View.VISIBLE);
    }


    void searchGroupFromServer() {
        // Clearing mGroup before the request keeps the add button inert until the callback
        // delivers a new result.
        showProgress();
        mGroup = null;
        GroupUtils.getInstance(this).searchGroupFromServer(mEditSearch.getText().toString().trim(), null, new GroupUtils.GroupRequestCallback() {
            @Override
            public void onGetGroup(Group group) {
                try {
                    mGroup = group;
                    if (mGroup != null) {
                        inGroup = mGroup.in_group;
                        // The button is made visible before the switch because an earlier
                        // permission-2 result may have hidden it.
                        mBtnAdd.setVisibility(View.VISIBLE);
                        // Permission 0 labels the button join or open, 1 labels it apply or open,
                        // and 2 hides it. Any other value skips the switch, so the auth text and
                        // label from the previous result stay. For example, permission 1 with
                        // in_group 0 shows "申请加入", which onClick sends to GroupApplyActivity.
                        switch (mGroup.getGroup_permission()) {
                            case 0: //任何人都可以加入
                                mTxtAuth.setText("任何人都可以加入");
                                if (inGroup == 0) {
                                    mBtnAdd.setText("加入");
                                } else {
                                    mBtnAdd.setText("打开");
                                }
                                break;
                            case 1: //验证后才能加入
                                if (inGroup == 0) {
                                    mBtnAdd.setText("申请加入");
                                } else {
                                    mBtnAdd.setText("打开");
                                }
                                mTxtAuth.setText("验证后才能加入");
                                break;
                            case 2: //禁止加入(私有群)
                                 mTxtAuth.setText("私有群组");
                                mBtnAdd.setVisibility(View.GONE);
                                break;
                        }
                        mTxtGroupName.setText(mGroup.getGroup_name());
                        mTxtGroupId.setText("群号: " + mGroup.getGroup_id());
                        mTxtCreater.setText(mGroup.getGroup_leader_name());
                        String url = "";
                        // A logo containing "http" is used as given. Otherwise the logo is
                        // appended to HttpAddress.GL_ADDRESS, so a logo of "logo/1.png" becomes
                        // GL_ADDRESS + "logo/1.png".
                        if (mGroup.getGroup_logo() != null && mGroup.getGroup_logo().contains("http")) {
                            url = mGroup.getGroup_logo();
                        } else {
                            url = HttpAddress.GL_ADDRESS + mGroup.getGroup_logo();
                        }
                        BaseApplication.getImageLoader().displayImage(url, mImgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));

                        hideProgress(true);
                        // The group is cached in the local database only after the content is
                        // shown.
                        IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), mGroup);
                    } else {
                        Toast.makeText(SearchGroupActivity.this, "查无数据", Toast.LENGTH_SHORT).show();
                        hideProgress(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the same fields from the local database instead of the server. The group is loaded by
     * the typed text, and its creator's member record supplies the leader name. Membership depends
     * on whether a GroupMember row exists for the current user. A missing group or creator record
     * shows the tips view in place of the content.
     */
    private void searchGroup() {
        try {
            Group group = IMDbHelper.loadGroupFirst(mEditSearch.getText().toString().trim());
            if (group != null) {
                // This query parses GlobalVar.UserInfo.member_id as an int. Only DbException is
                // caught below.
                Member_id_info info = IMDbHelper.loadMemberById(group.getGroup_creator());
                GroupMember groupMember = IMDbHelper.getDbUtils()
                        .findFirst(Selector.from(GroupMember.class)
                                .where("group_id", "=", group.getGroup_id())
                                .and("member_id", "=", Integer.parseInt(GlobalVar.UserInfo.member_id)));
                if (info == null) {
                    mTxtTips.setVisibility(View.VISIBLE);
                    mContentView.setVisibility(View.GONE);
                } else {
                    switch (group.getGroup_permission()) {
                        case 0: //任何人都可以加入
                            mTxtAuth.setText("任何人都可以加入");
                            if (groupMember == null) {
                                mBtnAdd.setText("加入");
                            } else {
                                mBtnAdd.setText("打开");
                            }
                            break;
                        case 1: //验证后才能加入
                            if (groupMember == null) {
                                mBtnAdd.setText("申请加入");
                            } else {
                                mBtnAdd.setText("打开");
                            }
                            mTxtAuth.setText("验证后才能加入");
                            break;
                        case 2: //禁止加入(私有群)
                            mTxtAuth.setText("私有群组");
                            mBtnAdd.setVisibility(View.GONE);
                            break;
                    }
                    mTxtGroupName.setText(group.getGroup_name());
                    mTxtGroupId.setText("群号: " + group.getGroup_id());
                    mTxtCreater.setText(info.getMember_name());
                    mTxtTips.setVisibility(View.GONE);
                    mContentView.setVisibility(View.VISIBLE);
                }
            } else {
                mTxtTips.setVisibility(View.VISIBLE);
                mContentView.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
