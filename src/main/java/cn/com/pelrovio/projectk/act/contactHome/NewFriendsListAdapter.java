/*
 * Draws friend-request rows from a list shared with the activity and lets the user accept an
 * incoming request. getView fills a recycled row from the member card attached to the bean. It
 * then chooses between a status label and an accept button, based on who sent the request and its
 * deal_result. Accepting posts deal_result 1 for that request id. On success the bean is updated
 * in place, the list is redrawn and a Friend record is saved to the local database. Tapping a row
 * opens the member's profile.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Friend;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendsListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The same list object the caller passed in, so changes to it show after notifyDataSetChanged.
     * updateListView swaps it for another list.
     */
    private List<NewFriendsBean> mList;

    /**
     * 0 hides the divider on every row and 1 shows it. Any other value leaves the divider as the
     * recycled view had it.
     */
    private int showLine;

    AQuery aq;

    /**
     * Avatar options: corners rounded by 10, memory and file caching, and the default avatar as
     * the fallback image.
     */
    ImageOptions options = new ImageOptions();

    public NewFriendsListAdapter() {
    }

    public NewFriendsListAdapter(Context context, List<NewFriendsBean> list, int showLine) {
        this.mContext = context;
        this.mList = list;
        this.showLine = showLine;
        options.round = 10;
        options.memCache = true;
        options.fileCache = true;
        options.fallback = R.drawable.user_default_avator;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = view;
        ViewHolder holder;
        if (convertView == null) {
            // The inflater cast needs mContext to be an Activity.
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.contact_newfriends_list_layout, null);
            holder = new ViewHolder();
            holder.nameTv = (TextView) convertView.findViewById(R.id.contact_org_addapter_name);
            holder.positionTv = (TextView) convertView.findViewById(R.id.contact_org_addapter_position);
            holder.statusTv = (TextView) convertView.findViewById(R.id.status_tv);
            holder.sureBtn = (Button) convertView.findViewById(R.id.add_accept_ibt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new AQuery is bound to the row's view on every call, so the shared field points at the
        // row drawn most recently.
        aq = new AQuery(convertView);
        final NewFriendsBean bean = mList.get(position);
        if (null != bean) {
            if (showLine == 0) {
                aq.id(R.id.line_contact).visibility(View.GONE);
            } else if (showLine == 1) {
                aq.id(R.id.line_contact).visibility(View.VISIBLE);
            }
            // Runs after the showLine choice, so the last row's divider is hidden whatever
            // showLine is.
            if (position == mList.size() - 1) {
                aq.id(R.id.line_contact).visibility(View.GONE);
            }
            // Errors here are logged, and the row's name, position and avatar are then cleared.
            try {
                holder.nameTv.setText(bean.getFrom_member_id_info().getMember_name());
                holder.positionTv.setText(bean.getFrom_member_id_info().getPosition_name());
                String avatar = bean.getFrom_member_id_info().getAvatar();
                // A relative path gets the server address in front, e.g. "a/b.png" becomes
                // HttpAddress.GL_ADDRESS + "a/b.png". Values starting with http, empty values and
                // null pass through unchanged.
                if (null != avatar && !avatar.equals("") && !avatar.startsWith("http")) {
                    avatar = HttpAddress.GL_ADDRESS + avatar;
                }
                aq.id(R.id.img_avatar).image(avatar, options);
            } catch (Exception er) {
                er.printStackTrace();
                holder.nameTv.setText("");
                holder.positionTv.setText("");
                aq.id(R.id.img_avatar).image(R.drawable.user_default_avator);
            }
            try {
                // Same test as in the activity. When from and belong are the same member and
                // company, the row only ever shows a status label. For other rows, a pending
                // request (deal_result 0) shows the accept button instead.
                if (bean.getFrom_member_id().equals(bean.getBelong_member_id()) && bean.getFrom_company_id().equals(bean.getBelong_company_id())) {
                    if (bean.getDeal_result() == 0) {
                        holder.statusTv.setVisibility(View.VISIBLE);
                        holder.sureBtn.setVisibility(View.GONE);
                        holder.statusTv.setText(mContext.getResources().getString(R.string.validation___));
                    } else if (bean.getDeal_result() == 1) {
                        holder.statusTv.setVisibility(View.VISIBLE);
                        holder.sureBtn.setVisibility(View.GONE);
                        holder.statusTv.setText(mContext.getResources().getString(R.string.have_added));
                    } else if (bean.getDeal_result() == 2) {
                        holder.statusTv.setVisibility(View.VISIBLE);
                        holder.sureBtn.setVisibility(View.GONE);
                        holder.statusTv.setText(mContext.getResources().getString(R.string.clocking_denial));
                    }
                } else {
                    if (bean.getDeal_result() == 0) {
                        holder.statusTv.setVisibility(View.GONE);
                        holder.sureBtn.setVisibility(View.VISIBLE);
                        holder.statusTv.setText(mContext.getResources().getString(R.string.validation___));
                        holder.sureBtn.setText(mContext.getString(R.string.accept));
                    } else if (bean.getDeal_result() == 1) {
                        holder.statusTv.setVisibility(View.VISIBLE);
                        holder.sureBtn.setVisibility(View.GONE);
                        holder.statusTv.setText(mContext.getResources().getString(R.string.have_added));
                    } else if (bean.getDeal_result() == 2) {
                        holder.statusTv.setVisibility(View.VISIBLE);
                        holder.sureBtn.setVisibility(View.GONE);
                        holder.statusTv.setText(mContext.getResources().getString(R.string.clocking_denial));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final ViewHolder finalHolder = holder;
            // The listener is set again on each bind, so a recycled button acts on the bean now at
            // this position.
            holder.sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getData(bean, finalHolder.sureBtn, finalHolder.statusTv);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PersonalInformationContactAct2.class);
                    // Sends the id from the attached member card rather than from_member_id, so an
                    // own request opens the other party's profile.
                    intent.putExtra("member_id", bean.getFrom_member_id_info().getMember_id());
                    mContext.startActivity(intent);
                }
            });
        }
        return convertView;
    }

    /**
     * Replaces the list reference, so the list the caller passed before is no longer drawn.
     */
    public void updateListView(List<NewFriendsBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Accepts one request: posts deal_result 1 with its request_id while a progress dialog shows.
     * The callback closes the dialog before anything else, and a null body shows a connection
     * toast.
     */
    private void getData(final NewFriendsBean bean, final Button sureBtn, final TextView statusTv) {
        ProgressBar_util.startProgressDialog(mContext);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("source", HttpAddress.source);
        params.put("deal_result", 1);
        params.put("request_id", bean.getRequest_id());
        LogUtils.erroLog("request_id", bean.getRequest_id() + ",");
        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.params = params;
        helperBean.url = HttpAddress.ADD_FRIENDS_CONTACT;
        helperBean.isParse = true;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, helperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                ProgressBar_util.stopProgressDialog();
                if (object == null) {
                    Toast.makeText(mContext, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.erroLog("添加好友", object.toString());
                    try {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(object);
                        } catch (JSONException e) {
                            // If the body fails to parse, it is parsed again without its first
                            // character.
                            obj = new JSONObject(object.substring(1));
                        }
                        JSONObject result = obj;
                        // On a non-zero code, ShowServiceMessage shows it and the bean is left
                        // unchanged.
                        if (result.getInt("code") != 0) {
                            ShowServiceMessage.Show(mContext, result.getString("code"));
                        } else {
                            LogUtils.erroLog("finish", (sureBtn.getVisibility() == View.VISIBLE) + "finish");
                            // Setting deal_result to 1 and redrawing turns the accept button into
                            // the added label without a reload.
                            bean.setDeal_result(1);
                            notifyDataSetChanged();
                            try {
                                Friend friend = new Friend();
                                // The sender's ids are saved as integers. A non-numeric id throws
                                // here and only skips the local save, and the row keeps its new
                                // state.
                                friend.setFriend_member_id(Integer.valueOf(bean.getFrom_member_id()));
                                friend.setFriend_company_id(Integer.valueOf(bean.getFrom_company_id()));
                                // add_time is stored in seconds since the epoch.
                                friend.setAdd_time(System.currentTimeMillis() / 1000);
                                IMDbHelper.saveData(IMDbHelper.getDbUtils(), friend);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON, or that has no code, shows the connection
                        // toast.
                        Toast.makeText(mContext, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Child views looked up once per inflated row and kept in the row's tag.
     */
    class ViewHolder {
        TextView iconTv;
        /**
         * 成员姓名
         */
        TextView nameTv;
        /**
         * 成员职位
         */
        TextView positionTv;
        TextView statusTv;
        Button sureBtn;
    }

}
