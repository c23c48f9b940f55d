/*
 * Screen for picking group members to @-mention. Chosen members live in mSelectedMemberSets and
 * are mirrored as avatar views inside mSelectedMemberWrapper, whose horizontal scroll view is
 * pushed to the right edge as avatars are added. onCreate puts AtMemberListFragment in
 * replace_holder. Focusing the search field adds a SearchGroupMemberFragment on top on the back
 * stack, and typed text is forwarded to it. Code in this package changes the selection through
 * addMember, addMembers and removeMember. Tapping an avatar removes that member and posts it on
 * EventBus. Confirm joins the selected names into an "@" string and returns it as the activity
 * result.
 */
package cn.com.pelrovio.projectk.act.im.at;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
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
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AtMemberListActivity extends FragmentActivity {


    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.txt_primary)
    TextView txtTitle;
    @Bind(R.id.txt_confirm)
    TextView mTxtConfirm;
    @Bind(R.id.selected_member_wrapper)
    LinearLayout mSelectedMemberWrapper;
    @Bind(R.id.scrollview)
    MaxWidthHorizontalScrollView mScrollview;
    @Bind(R.id.edit_search)
    EditText mEditSearch;

    /***************************↑被注解↑***************************/
    public int mGroupId;
    /**
     * Both this and mGroupId come from intent extras with 0 as the default; they are public so
     * other code can read them.
     */
    public int mLength;
    /**
     * Duplicate detection depends on Member_id_info's equals and hashCode; a HashSet keeps no
     * order, so the names in submit follow set iteration, not selection order.
     */
    private Set<Member_id_info> mSelectedMemberSets = new HashSet<>();
    private LayoutInflater mInflater;

    private AtMemberListFragment mMembersFragment;

    @OnClick({R.id.img_back, R.id.txt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // A non-zero count means the search fragment is showing, so back closes the search
                // first and only then the activity.
                int count = getSupportFragmentManager().getBackStackEntryCount();
                if (count != 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();

                }
                break;
            case R.id.txt_confirm:
                try {
                    submit();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void submit() throws DbException {
        if (mSelectedMemberSets == null || mSelectedMemberSets.size() == 0) {
            Toast.makeText(this, "请至少选择一个联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuffer memberSB = new StringBuffer();
        List<Member_id_info> members = new ArrayList<>();
        members.addAll(mSelectedMemberSets);
        for (int i = 0; i < members.size(); i++) {
            memberSB.append(members.get(i).getMember_name());
            if (i != members.size() - 1) {
                memberSB.append(" " + "@");
            } else {
                memberSB.append(" ");
            }
        }

        Intent intent = new Intent();
        // The string is returned under the key "@".
        intent.putExtra("@", memberSB.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Unlike the avatar click handler, this does not clear the member's isSelected flag or post an
     * event.
     */
    void removeMember(Member_id_info member) {
        mSelectedMemberSets.remove(member);
        removeCircleAvatar(member);
        setConfirmTextView();
    }

    void addMember(Member_id_info member) {
        // The size check shows whether the member was new, so re-adding the same member adds no
        // second avatar; the confirm label is refreshed in either case.
        int changeBefore = mSelectedMemberSets.size();
        mSelectedMemberSets.add(member);
        int changeAfter = mSelectedMemberSets.size();
        if (changeBefore != changeAfter) {
            addCircleAvatar(member);
        }
        setConfirmTextView();
    }

    void addMembers(List<Member_id_info> members) {
        for (int i = 0; i < members.size(); i++) {
            Member_id_info member = members.get(i);
            addMember(member);
        }
    }

    /**
     * Null-tolerant list form that only removes avatar views; the selection set is left untouched.
     */
    void removeCircleAvatar(List<Member_id_info> members) {
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                removeCircleAvatar(members.get(i));
            }
        }
    }

    /**
     * 去掉头像
     */
    void removeCircleAvatar(Member_id_info member) {
        mSelectedMemberWrapper.getChildCount();
        // Each child's tag is the Member_id_info set in addCircleAvatar; only the first matching
        // avatar is removed, and the search bar is refreshed only when one was found.
        for (int i = 0; i < mSelectedMemberWrapper.getChildCount(); i++) {
            View view = mSelectedMemberWrapper.getChildAt(i);
            Member_id_info tag = (Member_id_info) view.getTag();
            if (tag.equals(member)) {
                mSelectedMemberWrapper.removeView(view);
                setSearchBar();
                break;
            }
        }

    }

    private void addCircleAvatar(Member_id_info member) {
        //添加头像顺序请参照位置
        ImageView imgAvatar = (ImageView) mInflater.inflate(R.layout.circle_avatar, mSelectedMemberWrapper, false);
        imgAvatar.setTag(member);
        mSelectedMemberWrapper.addView(imgAvatar);
        // The 200 ms delay lets the new avatar be laid out before scrolling, so the newest avatar
        // ends up in view.
        mScrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollview.fullScroll(View.FOCUS_RIGHT);
            }
        }, 200);
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member is read from the tag of the clicked view.
                Member_id_info member = (Member_id_info) v.getTag();

                mSelectedMemberSets.remove(member);
                mSelectedMemberWrapper.removeView(v);

                member.setIsSelected(false);
                setConfirmTextView();
                setSearchBar();
                // The member, now marked unselected, is posted on the default EventBus so
                // subscribers can update their own state for it.
                EventBus.getDefault().post(member);
            }
        });
        String avatarUrl = (member.getAvatar());
        // Relative avatar paths are prefixed with GL_ADDRESS; a null URL is passed to the image
        // loader as is.
        if (avatarUrl != null && !avatarUrl.startsWith("http")) {
            avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
        }
        BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
        setSearchBar();
    }

    /**
     * 设置确定(n)样式
     */
    private void setConfirmTextView() {
        // For example, three selected members show "确定(3)" in white on the selected background;
        // with none, the plain label, the grey text and the default background come back.
        if (mSelectedMemberSets != null && mSelectedMemberSets.size() > 0) {
            mTxtConfirm.setText("确定(" + mSelectedMemberSets.size() + ")");
            mTxtConfirm.setBackgroundResource(R.drawable.actionbar_confirm_selected_txt_bg);
            mTxtConfirm.setTextColor(0xffffffff);
        } else {
            mTxtConfirm.setText("确定");
            mTxtConfirm.setBackgroundResource(R.drawable.actionbar_confirm_txt_bg);
            mTxtConfirm.setTextColor(0xff787777);

        }
    }

    void refreshData() {
        try {
            // Passes the refresh to the member list fragment; a DbException is only printed.
            mMembersFragment.refreshData();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void setSearchBar() {
        // Goes by the number of avatar views, not the set size: any avatar hides the search icon
        // and background, and with none they come back.
        if (mSelectedMemberWrapper.getChildCount() != 0) {
            mEditSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mEditSearch.setBackgroundResource(0);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.contact_in_seach_img);
            mEditSearch.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mEditSearch.setBackgroundResource(R.drawable.edit_corner_background);
        }
    }

    private void setSearchListener() {
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the field gains focus, another fragment tagged "search" is added over
                // replace_holder on the back stack; the back handler pops it.
                if (hasFocus) {
                    getSupportFragmentManager().beginTransaction().add(R.id.replace_holder, SearchGroupMemberFragment.newInstance(), "search").addToBackStack(null).commit();
                }
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is forwarded only while a "search" fragment exists; before the field has
                // focus, typing has no effect on any list.
                if (getSupportFragmentManager().findFragmentByTag("search") != null) {
                    SearchGroupMemberFragment fragment = (SearchGroupMemberFragment) getSupportFragmentManager().findFragmentByTag("search");
                    fragment.searchMember(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.at_member_list_layout);
        ButterKnife.bind(this);
        // initVariable must run before any avatar is added because addCircleAvatar uses mInflater;
        // the views are already bound by ButterKnife at this point.
        initVariable();
        initData();
        initListener();
    }

    private void initListener() {
        setSearchListener();
    }

    private void initData() {
        mMembersFragment = AtMemberListFragment.newInstance();
        // replace leaves the list fragment off the back stack, so back with nothing stacked
        // finishes the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.replace_holder, mMembersFragment).commit();

    }

    private void initVariable() {
        mInflater = LayoutInflater.from(this);
        mGroupId = getIntent().getIntExtra("group_id", 0);
        mLength = getIntent().getIntExtra("length", 0);
    }

    /**
     * Returns the live set itself, so changes made by callers change the selection directly
     * without refreshing avatars or the confirm label.
     */
    public Set<Member_id_info> getSelectedMemberSets() {
        return mSelectedMemberSets;
    }

    public void clearEditFocus(boolean isClearFocus) {
        if (isClearFocus) {
            mEditSearch.clearFocus();
            InputMethodUtils.closeInputMethod(this);
        }
        // The text is always cleared, which through the TextWatcher sends "" to a visible search
        // fragment; focus and the soft keyboard are only dropped when isClearFocus is true.
        mEditSearch.setText("");
    }
}
