/*
 * Fills a list with two kinds of rows from one list of ContactsDepartListBean. A bean with no
 * member info becomes a department row, showing the department name and a member count read from
 * the local IM database. A bean with member info becomes a contact row. Before drawing a contact
 * row, getView runs DialogCannotPhoneUtils.checkPrivilege on that member, so the mobiles flag it
 * sets decides whether the phone button shows. addOrShowtype picks what a contact row shows on its
 * right: call and message buttons for 0, or the add-friend button or an already-added label for 1.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.im.init.ImHelpers;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsDepartmentListAdapter extends BaseAdapter
{

    /**
     * Used to inflate rows, start intents and read strings; the add button casts it to Activity,
     * so the context passed in must be an Activity for that click to work.
     */
    private Context mContext;
    /**
     * Kept as passed in, not copied, so rows follow whatever the caller's list holds at the next
     * redraw.
     */
    private List<ContactsDepartListBean> mList;
    /**
     * 0 shows the call and message area on contact rows and 1 shows the add-friend area; any other
     * value sets neither, leaving what the layout or a recycled row had.
     */
    private int addOrShowtype;
    /**
     * Bound to the context, it loads avatars in getView and finds the status views in addFriends.
     */
    AQuery aq;
    /**
     * Shared by every avatar load; the constructor fills it in.
     */
    ImageOptions options = new ImageOptions();

    /**
     * This constructor leaves mList and mContext null, so getCount and getView throw
     * NullPointerException on such an adapter.
     */
    public ContactsDepartmentListAdapter()
    {

    }

    public ContactsDepartmentListAdapter(Context mContext,
                                         List<ContactsDepartListBean> mList, int addOrShowtype)
    {
        this.mContext = mContext;
        this.mList = mList;
        this.addOrShowtype = addOrShowtype;
        aq = new AQuery(mContext);
        // Avatars get rounded corners, are cached in memory and on disk, and show the default
        // avatar drawable as fallback.
        options.round = 10;
        options.memCache = true;
        options.fileCache = true;
        options.fallback = R.drawable.user_default_avator;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so rows can't be told apart by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A row is inflated and its views looked up only when no recycled view is offered; a
        // recycled view brings its holder back through the tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.contact_department_list_adapter, null);

            holder.nameTv = (TextView) convertView
                    .findViewById(R.id.contact_departmentlist_a_name_tv);
            holder.numTv = (TextView) convertView
                    .findViewById(R.id.contact_departmentlist_a_num_tv);
            holder.departmentListitemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.departlist_item_layout);
            holder.civ = (CircleImageView) convertView
                    .findViewById(R.id.img_avatar);
            holder.contactNameTv = (TextView) convertView
                    .findViewById(R.id.contact_org_addapter_name);
            holder.contactPositionTv = (TextView) convertView
                    .findViewById(R.id.contact_org_addapter_position);
            holder.imgPhoneBtn = (ImageButton) convertView
                    .findViewById(R.id.contact_org_addapter_phone);
            holder.imgMessageBtn = (ImageButton) convertView
                    .findViewById(R.id.contact_org_addapter_message);
            holder.contactListitemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.contact_org_addapter_layout);
            holder.right_layout = (LinearLayout) convertView
                    .findViewById(R.id.right_layout);
            holder.phone_emmage_layout = (LinearLayout) convertView
                    .findViewById(R.id.phone_emmage_layout);
            holder.add_accept_ibt = (Button) convertView
                    .findViewById(R.id.add_accept_ibt);
            holder.contact_org_departpricipal_tv = (TextView) convertView
                    .findViewById(R.id.contact_org_departpricipal_tv);

            // The holder rides on the view so later binds skip findViewById for these views.
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row kind is decided by getMember_id_info: null means a department row, anything else
        // a contact row.
        ContactsDepartListBean departmentBean = mList.get(position);
        if (departmentBean.getMember_id_info() == null)
        {
            // Both row layouts are set in each branch because a recycled view may come from the
            // other kind.
            holder.departmentListitemLayout.setVisibility(View.VISIBLE);
            holder.contactListitemLayout.setVisibility(View.GONE);
            holder.nameTv.setText(departmentBean.getDepartment_name());
            if (departmentBean.getDepartment_id() != null
                    && !departmentBean.equals(""))
            {
                // The count stays 0 when the id isn't a whole number or the load throws; for an id
                // of "12a", Integer.valueOf throws and the row shows "0".
                int departNumContact = 0;
                try
                {
                    departNumContact = IMDbHelper.loadMemberSize(Integer
                            .valueOf(departmentBean.getDepartment_id()));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                holder.numTv.setText(departNumContact + "");
            }
        } else
        {
            holder.departmentListitemLayout.setVisibility(View.GONE);
            holder.contactListitemLayout.setVisibility(View.VISIBLE);
            // The divider is hidden only under the last item in mList.
            if (position == mList.size() - 1)
            {
                ((AQuery) new AQuery(convertView).id(R.id.line_depart_v)).visibility(View.GONE);
            } else
            {
                ((AQuery) new AQuery(convertView).id(R.id.line_depart_v)).visibility(View.VISIBLE);
            }
            final Member_id_info contactB = mList.get(position)
                    .getMember_id_info();
            try
            {
                // Must run before mobiles is read below so the phone button reflects this member's
                // rules; if it throws, the row is drawn with the flags as they already were.
                DialogCannotPhoneUtils.checkPrivilege(contactB);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                if (departmentBean.getDepartment_leader_id() != null)
                {
                    LogUtils.erroLog("department_id", departmentBean.getDepartment_leader_id() + "");
                    // The leader id is a string, so the member id is turned into text before the
                    // compare. When the leader id is null, the badge is hidden.
                    if (departmentBean.getDepartment_leader_id().equals(
                            contactB.getMember_id() + ""))
                    {
                        holder.contact_org_departpricipal_tv
                                .setVisibility(View.VISIBLE);
                    } else
                    {
                        holder.contact_org_departpricipal_tv
                                .setVisibility(View.GONE);
                    }
                } else
                {
                    holder.contact_org_departpricipal_tv
                            .setVisibility(View.GONE);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            String avatar = contactB.getAvatar();
            final String phoneNum = contactB.getMobile();
            // A relative avatar path gets the server address in front, e.g. "upload/a.jpg" becomes
            // HttpAddress.GL_ADDRESS + "upload/a.jpg"; values starting with "http", including
            // "https", are used as they are, and null or empty ones are passed on unchanged.
            if (avatar != null && !avatar.equals("")
                    && !avatar.startsWith("http"))
            {
                avatar = HttpAddress.GL_ADDRESS + avatar;
            }
            ((AQuery) aq.id(convertView.findViewById(R.id.img_avatar))).image(
                    avatar, options);
            holder.contactNameTv.setText(contactB.getMember_name());
            holder.contactPositionTv.setText(contactB.getPosition_name());
            // INVISIBLE rather than GONE keeps the button's space, so the message button stays in
            // place when the phone is hidden.
            if (!contactB.mobiles)
            {
                holder.imgPhoneBtn.setVisibility(View.INVISIBLE);
            } else
            {
                holder.imgPhoneBtn.setVisibility(View.VISIBLE);
            }
            // The member id is turned into text to compare with the current user's id; the message
            // button is hidden on the user's own row.
            if (GlobalVar.UserInfo.member_id.equals(contactB.getMember_id()
                    + ""))
            {
                holder.imgMessageBtn.setVisibility(View.INVISIBLE);
            } else
            {
                holder.imgMessageBtn.setVisibility(View.VISIBLE);
            }
            // the words beside the phone and message buttons show and hide with them
            convertView.findViewById(R.id.contact_org_addapter_phone_tv).setVisibility(holder.imgPhoneBtn.getVisibility());
            convertView.findViewById(R.id.contact_org_addapter_message_tv).setVisibility(holder.imgMessageBtn.getVisibility());
            // Listeners are set again on every bind so a recycled row acts on this row's number
            // and member, which the handlers capture as finals.
            holder.imgPhoneBtn.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_DIAL);// 用于指定该Intent的动作名称
                    intent.setData(Uri.parse("tel:" + phoneNum));
                    mContext.startActivity(intent);
                }
            });
            holder.imgMessageBtn
                    .setOnClickListener(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            // With no network, the SMS app opens addressed to the member's mobile
                            // with an empty body; with a network, the request goes to the in-app
                            // chat through ImHelpers.
                            if (!Basic_Util.isNetworkConnected(mContext))
                            {
                                Uri uri = Uri.parse("smsto:" + phoneNum);
                                Intent intent = new Intent(
                                        Intent.ACTION_SENDTO, uri);
                                intent.putExtra("sms_body", "");
                                mContext.startActivity(intent);
                            } else
                            {
                                ImHelpers.getInstance(BaseApplication.getInstance())
                                        .canChatting(contactB.getMember_id());
                            }
                        }
                    });
            holder.add_accept_ibt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The member and company ids go to SendFriendRequestActivity; request code 0
                    // comes back to the hosting activity's onActivityResult.
                    Intent intent = new Intent(mContext, SendFriendRequestActivity.class);
                    intent.putExtra("memberId", contactB.getMember_id());
                    intent.putExtra("companyId", contactB.getCompany_id());
                    ((Activity) mContext).startActivityForResult(intent, 0);
                }
            });

            LogUtils.erroLog("addOrShowtype", addOrShowtype + ",");
            // Mode 0 shows call and message; mode 1 swaps in the add and status area and then
            // checks whether this member is already a friend.
            if (addOrShowtype == 0)
            {
                holder.right_layout.setVisibility(View.GONE);
                holder.phone_emmage_layout.setVisibility(View.VISIBLE);
            } else if (addOrShowtype == 1)
            {
                holder.right_layout.setVisibility(View.VISIBLE);
                holder.phone_emmage_layout.setVisibility(View.GONE);
                // The friend list is loaded from the local database on every bind of a contact row
                // in mode 1; on DbException it stays null and the status views keep their previous
                // state.
                ArrayList<Member_id_info> listM = null;
                try
                {
                    listM = (ArrayList<Member_id_info>) IMDbHelper.loadFriends();
                } catch (DbException e)
                {
                    e.printStackTrace();
                }
                AQuery rowAq = new AQuery(convertView);
                if (listM != null && listM.size() > 0)
                {
                    // Each non-matching friend resets the row to show the add button, and a match
                    // shows the "have added" label and stops the loop. With friends whose ids are
                    // 5 and 9 and a member whose id is 9, the first pass shows the add button, and
                    // the second shows the label and ends.
                    for (Member_id_info bean : listM)
                    {
                        if (contactB.getMember_id() == bean.getMember_id())
                        {
                            ((AQuery) rowAq.id(R.id.status_tv)).visibility(View.VISIBLE);
                            ((AQuery) rowAq.id(R.id.add_accept_ibt)).visibility(View.GONE);
                            ((AQuery) rowAq.id(R.id.status_tv)).text(mContext.getResources().getString(R.string.have_added));
                            break;
                        } else
                        {
                            ((AQuery) rowAq.id(R.id.status_tv)).visibility(View.GONE);
                            ((AQuery) rowAq.id(R.id.add_accept_ibt)).visibility(View.VISIBLE);
                        }
                    }
                }
            }

        }

        return convertView;
    }

    /**
     * Caches one row's views; it serves both row kinds because the layout holds the department and
     * the contact parts together.
     */
    class ViewHolder
    {
        RelativeLayout departmentListitemLayout;
        TextView nameTv;
        TextView numTv;

        RelativeLayout contactListitemLayout;
        CircleImageView civ;
        TextView contactNameTv;
        TextView contactPositionTv;
        ImageButton imgPhoneBtn;
        ImageButton imgMessageBtn;
        TextView contact_org_departpricipal_tv;
        LinearLayout right_layout;
        LinearLayout phone_emmage_layout;
        Button add_accept_ibt;
    }

    /**
     * Posts the token, source and a deal_result of 1 to the friend-request address through the
     * encrypted AQuery post, and updates the status views through aq from the callback.
     */
    private void addFriends(String request_id)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("source", HttpAddress.source);
        params.put("deal_result ", 1);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SEND_FRIEND_REQUEST;
        httpHelperBean.isParse = true;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean,
                new AjaxCallback<String>()
                {
                    @Override
                    public void callback(String url, String object_str,
                                         AjaxStatus status)
                    {
                        // A null body means no usable response, so only a connection-error toast
                        // is shown.
                        if (object_str == null)
                        {
                            Toast.makeText(mContext,
                                    R.string.toast_public_connecterror,
                                    Toast.LENGTH_SHORT).show();
                        } else
                        {
                            LogUtils.erroLog("添加好友", object_str + "");
                            try
                            {
                                JSONObject object = null;
                                try
                                {
                                    object = new JSONObject(object_str);
                                } catch (JSONException e)
                                {
                                    // retry without the leading character
                                    object = new JSONObject(object_str.substring(1));
                                }
                                // A non-zero code is passed as text to ShowServiceMessage for the
                                // user; code 0 shows the validation label in place of the add
                                // button.
                                if (object.getInt("code") != 0)
                                {
                                    ShowServiceMessage.Show(mContext,
                                            object.getString("code"));
                                } else
                                {
                                    ((AQuery) aq.id(R.id.status_tv)).visibility(View.VISIBLE);
                                    ((AQuery) aq.id(R.id.add_accept_ibt))
                                            .visibility(View.GONE);
                                    ((AQuery) aq.id(R.id.status_tv))
                                            .text(mContext
                                                    .getString(R.string.validation___));
                                }
                            } catch (JSONException e)
                            {
                                // Reached when the retried parse also fails, or when "code" is
                                // missing or not a number; the error is only printed.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

}
