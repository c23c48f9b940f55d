/*
 * Draws each join request as a row with avatar, member name, message, target group and
 * refuse/agree buttons, backed by the list the activity passes in. A button click looks up the
 * request by its row position and calls operate, which posts the decision to the server. When the
 * server returns code 0, operate broadcasts a "GROUP_REFRESH" intent and posts a "refresh" String
 * on EventBus, which makes the list activity clear and reload.
 */
package cn.com.pelrovio.projectk.act.group;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.JoinMember;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupJoinApplyListAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the constructor argument; the adapter shares the caller's
     * list, so changes made there show after notifyDataSetChanged.
     */
    private List<JoinMember> mJoinMembers = new ArrayList<>();

    private Context mContext;

    public GroupJoinApplyListAdapter(Context context, List<JoinMember> joinMembers) {
        mContext = context;
        mJoinMembers = joinMembers;
    }

    @Override
    public int getCount() {
        // A null list is drawn as zero rows.
        return mJoinMembers == null ? 0 : mJoinMembers.size();
    }

    @Override
    public JoinMember getItem(int i) {
        return mJoinMembers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // Rows are recycled: a non-null convertView already has the item layout, so only its
            // contents are replaced below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_join_apply_item, viewGroup, false);
        }
        ImageView imgAvatar = (ImageView) ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView txtMembername = (TextView) ViewHolderUtils.get(convertView, R.id.txt_membername);
        TextView txtApplyMessage = (TextView) ViewHolderUtils.get(convertView, R.id.txt_apply_message);
        TextView txtApplyGroupname = (TextView) ViewHolderUtils.get(convertView, R.id.txt_apply_groupname);
        Button btnRefuse = (Button) ViewHolderUtils.get(convertView, R.id.btn_refuse);
        Button btnAgree = (Button) ViewHolderUtils.get(convertView, R.id.btn_agree);

        // A new listener holding this position is set on each bind, so a recycled row's buttons
        // act on the request the row now shows, not on the one it showed before.
        ClickListener clickListener = new ClickListener(position);
        btnRefuse.setOnClickListener(clickListener);
        btnAgree.setOnClickListener(clickListener);

        JoinMember joinMember = getItem(position);
        txtMembername.setText(joinMember.getMember_name());
        txtApplyMessage.setText(joinMember.getDeclared());
        txtApplyGroupname.setText("申请加入: " + joinMember.getGroup_name());
        if (joinMember.getAvatar() != null && !joinMember.getAvatar().equals("")) {
            // A non-empty avatar first gets the doge drawable, then goes to the image loader with
            // the default-avatar options.
            imgAvatar.setImageResource(R.drawable.doge);
            String avatarUrl = joinMember.getAvatar();
            // relative avatar paths are resolved against the server address
            if (joinMember.getAvatar().startsWith("http")) {
                BaseApplication.getImageLoader().displayImage(avatarUrl, (ImageView) imgAvatar,
                        BaseApplication.getImageOptions(R.drawable.user_default_avator));
            } else {
                // Plain concatenation: for a relative path the separator has to come from
                // GL_ADDRESS or from the path itself.
                avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
                BaseApplication.getImageLoader().displayImage(avatarUrl, (ImageView) imgAvatar,
                        BaseApplication.getImageOptions(R.drawable.user_default_avator));
            }
        } else {
            // No avatar: the loader shows the default one and drops a load still running for the
            // member this recycled row showed before.
            BaseApplication.getImageLoader().displayImage(joinMember.getAvatar(), (ImageView) imgAvatar,
                    BaseApplication.getImageOptions(R.drawable.user_default_avator));
        }
        return convertView;
    }

    /**
     * confirm is 0 to agree and 1 to refuse, as ClickListener passes it. The progress dialog shown
     * here is hidden at the start of both callbacks.
     */
    void operate(int group_id, int member_id, int confirm) {
        ProgressDialogUtils.showProgress("操作中...",mContext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("group_id", String.valueOf(group_id));
        params.put("member_id", String.valueOf(member_id));
        params.put("confirm", String.valueOf(confirm));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_JOIN_AGREE_DO;
        HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                // An empty response body gets the same toast as a network failure.
                if (responseInfo.result == null) {
                    Toast.makeText(mContext, "操作失败...", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // Nonzero codes go to ShowServiceMessage; JSON errors are only logged, so
                        // the user sees just the dialog closing.
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(mContext, jsonObject.getString("code"));
                        } else {
                            // Success is announced twice: as a broadcast with action
                            // "GROUP_REFRESH" for any registered receivers, and as an EventBus
                            // String, which makes the list activity clear its rows and reload.
                            mContext.sendBroadcast(new Intent("GROUP_REFRESH"));
                            EventBus.getDefault().post("refresh");
                            Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(mContext, "操作失败...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    class ClickListener implements View.OnClickListener {
        int position;

        ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // The request is looked up in the shared list when the button is clicked, by the
            // position captured when the row was bound.
            JoinMember m = mJoinMembers.get(position);
            switch (view.getId()) {
                case R.id.btn_refuse:
                    // Refuse sends confirm 1 and agree sends 0, with the group and member ids from
                    // the same request.
                    operate(m.getGroup_id(), m.getMember_id(), 1);
                    break;
                case R.id.btn_agree:
                    operate(m.getGroup_id(), m.getMember_id(), 0);
                    break;
            }
        }
    }
}
