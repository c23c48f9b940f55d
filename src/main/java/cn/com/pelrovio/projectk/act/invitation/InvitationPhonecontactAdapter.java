/*
 * Binds phone-book contacts to list rows, with a letter header above the first row of each
 * sort-letter group. The rows show either phone and message controls (type 0) or an invite area
 * (type 1). In type 1 each row is checked against the friends loaded from IMDbHelper, and members
 * already added show a status text instead of the invite button. Pressing the invite button calls
 * submit, which posts an SMS invitation for that member's mobile number. When the server answers
 * code 0, submit removes the member from the shared list and redraws. The SectionIndexer methods
 * supply the header rule that getView relies on.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InvitationPhonecontactAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Held by reference, not copied, so removing an invited member in submit also changes the list
     * the caller passed in or gave to updateListView.
     */
    private List<Member_id_info> members;
    private Context mContext;
    /**
     * 0 shows the phone and message layout, 1 shows the invite layout; any other value changes
     * neither layout, so a row keeps whatever visibility its view already had.
     */
    private int addOrShowType;
    private int showLine;

    /**
     * Rounded corners, memory and file caching and the default avatar are set only in the
     * four-argument constructor.
     */
    private ImageOptions options = new ImageOptions();
    AQuery aq;

    /**
     * Neither this nor the one-argument constructor sets the context or the list that getCount and
     * getView read, so only the four-argument form gives an adapter that can be attached to a list
     * view.
     */
    public InvitationPhonecontactAdapter() {

    }

    public InvitationPhonecontactAdapter(int addOrShowType) {
        super();
        this.addOrShowType = addOrShowType;
    }

    public InvitationPhonecontactAdapter(Context mContext, List<Member_id_info> members, int addOrShowType, int showLine) {
        super();
        this.mContext = mContext;
        this.members = members;
        this.addOrShowType = addOrShowType;
        this.showLine = showLine;
        options.round = 10;
        options.memCache = true;
        options.fileCache = true;
        options.fallback = R.drawable.user_default_avator;

    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is given, and its children are kept in a
        // ViewHolder tag so later bindings skip findViewById; mContext must be an Activity for the
        // inflater cast.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.invitation_contacts_adapter, null);
            holder.name = (TextView) convertView.findViewById(R.id.contact_org_addapter_name);
            holder.person_position = (TextView) convertView.findViewById(R.id.contact_org_addapter_position);
            holder.phone_b = (ImageButton) convertView.findViewById(R.id.contact_org_addapter_phone);
            holder.email_b = (ImageButton) convertView.findViewById(R.id.contact_org_addapter_message);
            holder.catalogTv = (TextView) convertView.findViewById(R.id.catalog);
            holder.add_accept_ibt = (Button) convertView.findViewById(R.id.add_accept_ibt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A new AQuery is made per binding so the aq.id calls below act on this row's views;
        // because aq is a field, it holds the row bound last.
        aq = new AQuery(convertView);
        final Member_id_info member = (Member_id_info) getItem(position);
        aq.id(R.id.line_contact).visibility(View.GONE);
        if (position == members.size() - 1) {
            aq.id(R.id.line_contact).visibility(View.GONE);
        }
        // Relative avatar paths get the server address in front, e.g. "/img/a.png" becomes
        // HttpAddress.GL_ADDRESS + "/img/a.png"; null, empty and "http..." values stay unchanged.
        String avator = member.getAvatar();
        if (avator != null && !avator.equals("") && !avator.startsWith("http")) {
            avator = HttpAddress.GL_ADDRESS + avator;
        }
        holder.name.setText(member.getMember_name());

        holder.person_position.setText(member.getMobile());
        // The listener is set again on each binding so a recycled button invites the member now at
        // this position, captured as the final local member.
        holder.add_accept_ibt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submit(member, aq);
            }
        });

        // Example with sort letters A, A, B: position 0 gives section 65 and
        // getPositionForSection(65) returns 0, so header "A" shows; position 1 also maps to 0 and
        // hides it; position 2 maps to 2 and shows "B". This needs the list grouped by letter and
        // every sort string non-empty.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalogTv.setVisibility(View.VISIBLE);
            aq.id(R.id.catalog).text(member.getSortLetters());
        } else {
            holder.catalogTv.setVisibility(View.GONE);
        }

        if (addOrShowType == 0) {
            aq.id(R.id.right_layout).visibility(View.GONE);
            aq.id(R.id.phone_emmage_layout).visibility(View.VISIBLE);

        } else if (addOrShowType == 1) {
            aq.id(R.id.right_layout).visibility(View.VISIBLE);
            aq.id(R.id.phone_emmage_layout).visibility(View.GONE);
            List<Member_id_info> listM = null;
            // A database error is only printed; listM stays null and the status and button
            // visibility of the row are left as they were.
            try {
                listM = IMDbHelper.loadFriends();
            } catch (DbException e) {
                e.printStackTrace();
            }
            if (listM != null && listM.size() > 0) {
                // Each non-matching friend sets the button visible and status hidden, and the loop
                // stops at the first match, so the row ends as "added" exactly when some friend
                // has the same member id.
                for (Member_id_info bean : listM) {
                    if (member.getMember_id() == bean.getMember_id()) {
                        aq.id(R.id.status_tv).visibility(View.VISIBLE);
                        aq.id(R.id.add_accept_ibt).visibility(View.GONE);
                        aq.id(R.id.status_tv).text(mContext.getResources().getString(R.string.have_added));
                        break;
                    } else {
                        aq.id(R.id.status_tv).visibility(View.GONE);
                        aq.id(R.id.add_accept_ibt).visibility(View.VISIBLE);
                    }
                }

            }

        }
        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView person_position;
        ImageButton phone_b, email_b;
        TextView catalogTv;
        Button add_accept_ibt;
        TextView friendsNumTv;

    }

    /**
     * Replaces the list reference without copying and redraws; later removals in submit act on
     * this new list.
     */
    public void updateListView(List<Member_id_info> list) {
        this.members = list;
        notifyDataSetChanged();
    }

    @Override
    public int getSectionForPosition(int position) {

        // The section number is the character code of the first sort letter, e.g. "B" gives 66.
        return members.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first member whose upper-cased first sort character equals the
        // section; returns -1 when none does, and getView calls it once per row.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = members.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered; headers come only from the sort letters in getView.
        return null;
    }


    /**
     * 向该联系人发送短信邀请
     */
    private void submit(final Member_id_info member, AQuery maq) {
        final String mobile = member.getMobile();
        final String name = member.getMember_name();
        // Nothing is sent unless the mobile is non-empty and passes Basic_Util.isMobileNO;
        // otherwise a toast asks for a correct number.
        if (!TextUtils.isEmpty(mobile) && Basic_Util.isMobileNO(mobile)) {
            // The non-cancelable progress dialog is closed at the start of the callback, whatever
            // the reply.
            ProgressDialogUtils.showProgress("发送中...", false, mContext);
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("token", Login_util.getInstance().getToken(mContext));
            params.put("source", HttpAddress.source);
            params.put("version", HttpAddress.version);
            params.put("mobile", mobile);
            params.put("member_name", name);
            HttpHelperBean httpHelperBean = new HttpHelperBean();
            httpHelperBean.params = params;
            httpHelperBean.url = HttpAddress.INFOMATION_SEND_SMS;

            HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String object, AjaxStatus status) {
                    ProgressDialogUtils.hideProgress();
                    LogUtils.erroLog("INFOMATION_SEND_SMS", object);
                    // A null reply only closes the dialog, with no toast.
                    if (object != null) {
                        // A leading byte order mark is removed before the text is parsed as JSON.
                        object = object.replace("\uFEFF", "");
                        try {
                            JSONObject jobjet = new JSONObject(object);
                            if (jobjet.getInt("code") == 0) {
                                // by identity: phone-book entries carry no member id, which is all that equals compares
                                for (int i = 0; i < members.size(); i++) {
                                    if (members.get(i) == member) {
                                        members.remove(i);
                                        break;
                                    }
                                }
                                // Redrawing after the removal takes the invited contact off the
                                // screen.
                                notifyDataSetChanged();
                                Toast.makeText(mContext, "发送成功", Toast.LENGTH_SHORT).show();
                            } else {
                                ShowServiceMessage.Show(mContext, jobjet.getString("code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON, or has no "code", ends in the
                            // failure toast.
                            Toast.makeText(mContext, "发送失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            Toast.makeText(mContext, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }
}
