/*
 * Backs the contacts home list. Position 0 is a header with the company name and entry rows
 * leading to department, attention, friends and group screens. Every later position shows one
 * member with avatar, name, position title, a dial button and a message button. getView inflates
 * the header afresh on each call. For member rows it caches child views in a Holder kept as the
 * view's tag. The header reads from GlobalVar.UserInfo, and member rows read from the list passed
 * to the constructor, which the adapter stores without copying.
 */
package cn.com.pelrovio.projectk.act.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.ContactMyFriendsActivity;
import cn.com.pelrovio.projectk.act.contactHome.ContactsDepartmentListActivity;
import cn.com.pelrovio.projectk.act.contactHome.DialogCannotPhoneUtils;
import cn.com.pelrovio.projectk.act.contactHome.MyAttentionActivity;
import cn.com.pelrovio.projectk.act.group.GroupActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.im.init.ImHelpers;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter {

    private final int HANDLER_LAYOUT_SUB = 0x0;
    private long titleTouchTime = 0;
    private int currentClickItem = 0;
    Context context;
    private boolean isFirstPage;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
    AQuery aq;
    /**
     * Index 0 of this list is never drawn as a member, because position 0 shows the header. A list
     * of n entries yields the header plus n-1 member rows, and an empty list shows nothing at all,
     * not even the header.
     */
    List<Member_id_info>listdatas;
    PullToRefreshListView listview;
    /**
     * context must be an Activity, since getView casts it to get a layout inflater, and the click
     * handlers start screens from it.
     */
    public ContactsListAdapter(Context context,
                               List<Member_id_info> listdatas,
                               PullToRefreshListView listview,
                               boolean isFirstPage) {
        this.context = context;
        this.isFirstPage = isFirstPage;
        aq = new AQuery(context);
        // options is declared further down, but field initializers run before the constructor
        // body, so it already exists here. These settings give avatars rounded corners of radius
        // 10, memory and file caching, and the default avatar as fallback image.
        options.round = 10;
        options.memCache = true;
        options.fileCache = true;
        options.fallback = R.drawable.user_default_avator;
        this.listdatas = listdatas;
        this.listview = listview;
    }

    @Override
    public int getCount() {
        return listdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    ImageView image;
    public void setImage(ImageView image) {
        this.image = image;
    }

    ImageOptions options = new ImageOptions();
    /**
     * Reassigned on every member-row getView call, so it refers only to the row currently being
     * built.
     */
    Holder holder;
    /**
     * One listener serves all header entries and chooses the target screen by view id; ids not
     * listed do nothing.
     */
    View.OnClickListener onclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.contact_linerlayout: {
                    // The company entry passes only companys_type 0, while the my-department entry
                    // below opens the same screen with the user's department id and name instead.
                    Intent contactIntent = new Intent(context, ContactsDepartmentListActivity.class);
                    contactIntent.putExtra("companys_type", 0);
                    context.startActivity(contactIntent);
                }
                break;
                case R.id.external_contacts_linearlayout: {
                    Intent externalIntent = new Intent(context, ContactsDepartmentListActivity.class);
                    externalIntent.putExtra("departId", GlobalVar.UserInfo.department_id);
                    externalIntent.putExtra("titleS", GlobalVar.UserInfo.department_name);
                    context.startActivity(externalIntent);
                }
                break;
                case R.id.organization_structure_linearlayout: {
                    Intent organizationIntent = new Intent(context, MyAttentionActivity.class);
                    context.startActivity(organizationIntent);
                }
                break;
                case R.id.project_team_linearlayout: {
                    Intent projectteamIntent = new Intent(context, ContactMyFriendsActivity.class);
                    // friends_type 0 here and 2 for the external-friends entry make
                    // ContactMyFriendsActivity show different lists from one screen.
                    projectteamIntent.putExtra("friends_type", 0);
                    context.startActivity(projectteamIntent);
                }
                break;
                case R.id.external_friends_linearlayout: {
                    Intent friendsAmIntent = new Intent(context, ContactMyFriendsActivity.class);
                    friendsAmIntent.putExtra("friends_type", 2);
                    context.startActivity(friendsAmIntent);
                }
                break;
                case R.id.my_group_linearlayout: {
                    Intent mygroupIntent = new Intent(context, GroupActivity.class);
                    context.startActivity(mygroupIntent);
                }
                break;
            }
        }
    };

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The header is inflated anew on every call and never given a tag, so it is not recycled.
        // A recycled header handed to a member position fails the tag check below, and a member
        // layout is inflated in its place.
        if (position == 0) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.contact_home_top_linearlayout, null);
            initListener(convertView);
        } else {
            if (convertView != null && convertView.getTag() != null) {
                holder = (Holder) convertView.getTag();
            } else {
                convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.contact_frequent_adapter, null);
                holder = new Holder();
                holder.title = (RelativeLayout) convertView.findViewById(R.id.contact_org_addapter_t_layout);
                holder.SubViewLayout = (FrameLayout) convertView.findViewById(R.id.contact_org_addapter_t_listview);
                holder.content = (LinearLayout) convertView.findViewById(R.id.contact_org_addapter_layout);
                holder.imageAdvater = (CircleImageView) convertView.findViewById(R.id.img_avatar);
                convertView.setTag(holder);
            }

            // An AQuery bound to this row's root resolves the divider and avatar ids inside the
            // row, not across the whole list.
            AQuery maq = new AQuery(convertView);
            holder.content.setVisibility(View.VISIBLE);
            final Member_id_info bean = listdatas.get(position);
            // Any failure in the privilege check is logged and ignored so the row still renders;
            // the phone button's visibility is decided afterwards from bean.mobiles.
            try {
                DialogCannotPhoneUtils.checkPrivilege(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 最后一项不显示分隔线
            if (position == listdatas.size() - 1) {
                ((AQuery) maq.id(R.id.line_contact)).visibility(View.GONE);
            } else {
                ((AQuery) maq.id(R.id.line_contact)).visibility(View.VISIBLE);
            }
            // Name and position views are looked up on every bind instead of through the Holder.
            TextView name = (TextView) convertView.findViewById(R.id.contact_org_addapter_name);
            name.setText(bean.getMember_name());
            TextView person_position = (TextView) convertView.findViewById(R.id.contact_org_addapter_position);
            person_position.setText(bean.getPosition_name());
            String avator = null;
            try {
                avator = bean.getAvatar();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Relative avatar paths get the server base address prefixed. For example,
            // "/avatar/7.jpg" becomes HttpAddress.GL_ADDRESS + "/avatar/7.jpg". Values starting
            // with "http", and null or empty values, pass through unchanged.
            if (avator != null && !avator.equals("") && !avator.startsWith("http")) {
                avator = HttpAddress.GL_ADDRESS + bean.getAvatar();
            }
            // The avatar URL is also kept as the image view's tag, so the view carries the address
            // it was last asked to show.
            holder.imageAdvater.setTag(avator);
            ((AQuery) maq.id(R.id.img_avatar)).image(avator, options);
            final String phoneNum = bean.getMobile();
            ImageButton phone_b = (ImageButton) convertView.findViewById(R.id.contact_org_addapter_phone);
            ImageButton email_b = (ImageButton) convertView.findViewById(R.id.contact_org_addapter_message);

            // INVISIBLE rather than GONE keeps the button's space, so rows with and without a
            // phone button keep the same layout.
            if (!bean.mobiles) {
                phone_b.setVisibility(View.INVISIBLE);
            } else {
                phone_b.setVisibility(View.VISIBLE);
            }
            // New listeners are attached on every bind, so they capture this row's member and
            // number rather than those of a recycled row's earlier member.
            phone_b.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    intent.setAction("android.intent.action.DIAL");
                    intent.setData(Uri.parse("tel:" + phoneNum));
                    context.startActivity(intent);
                }
            });

            email_b.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Without a network connection, the button opens an SMS draft with an empty
                    // body to the member's mobile. With a connection, it asks the IM helper to
                    // open a chat using the member id.
                    if (!Basic_Util.isNetworkConnected(context)) {
                        Uri uri = Uri.parse("smsto:" + phoneNum);
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body", "");
                        context.startActivity(intent);
                    } else {
                        String s = bean.getMember_id() + "";
                        ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(bean.getMember_id());
                    }

                }
            });

        }
        return convertView;
    }

    private void initListener(View convertView) {
        ((TextView) convertView.findViewById(R.id.contacts_companyname_tv)).setText(GlobalVar.UserInfo.company_name);

        // department_name must be non-null here. When it is empty, the my-department entry is
        // hidden. Otherwise the badge shows the first character of the trimmed name, so " Sales"
        // gives "S"; this branch needs at least one character left after trimming.
        if (GlobalVar.UserInfo.department_name.equals("")) {
            convertView.findViewById(R.id.external_contacts_linearlayout).setVisibility(View.GONE);
        } else {
            ((TextView) convertView.findViewById(R.id.contacts_mydepartment_circle_tv)).setText(GlobalVar.UserInfo.department_name.trim().substring(0, 1));
            convertView.findViewById(R.id.external_contacts_linearlayout).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.contacts_mydepartment_tv)).setText(GlobalVar.UserInfo.department_name + "(我的部门)");
            Basic_Util.getInstance().setColorTextView(context, ((TextView) convertView.findViewById(R.id.contacts_mydepartment_circle_tv)), 0);
        }


        // These four entries are always hidden, yet listeners are still attached below, so showing
        // one again needs only a visibility change.
        convertView.findViewById(R.id.organization_structure_linearlayout).setVisibility(View.GONE);
        convertView.findViewById(R.id.contacts_mydepartment_tv_line).setVisibility(View.GONE);
        convertView.findViewById(R.id.project_team_linearlayout).setVisibility(View.GONE);
        convertView.findViewById(R.id.external_friends_linearlayout).setVisibility(View.GONE);
        convertView.findViewById(R.id.contact_linerlayout).setOnClickListener(onclickListener);
        convertView.findViewById(R.id.external_contacts_linearlayout).setOnClickListener(onclickListener);
        convertView.findViewById(R.id.organization_structure_linearlayout).setOnClickListener(onclickListener);
        convertView.findViewById(R.id.my_group_linearlayout).setOnClickListener(onclickListener);
        convertView.findViewById(R.id.project_team_linearlayout).setOnClickListener(onclickListener);
        convertView.findViewById(R.id.external_friends_linearlayout).setOnClickListener(onclickListener);

    }

    /**
     * Caches a member row's child views so recycled rows skip the lookups; getView reads back only
     * content and imageAdvater.
     */
    class Holder {
        RelativeLayout title;
        FrameLayout SubViewLayout;
        LinearLayout content;
        CircleImageView imageAdvater;
    }

}
