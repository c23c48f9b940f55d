/*
 * Lets the user search stored members, departments and groups by keyword, toggle results into a
 * running selection, and open a screen that lists that selection. onCreate binds views, copies the
 * selection passed in the intent into the running lists, installs the adapter and listeners, and
 * shows the starting count. The search button or the keyboard's search action starts SearchAsync:
 * its background step queries IMDbHelper and marks results that are already chosen, and its final
 * step builds a new SearchAdapter over the fresh lists. Tapping a row flips that item's selected
 * flag, updates the running lists and the count line, and posts the item on the default EventBus.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity {
    /**
     * Tag and switch read only by debug().
     */
    private final static String TAG = "zj";
    private final static boolean DEBUG = true;

    @Bind(R.id.edit_search)
    ClearEditText mEditSearch;
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.confirm_wrapper)
    View mConfirmWrapper;
    @Bind(R.id.confirm_divider)
    View mConfirmDivider;
    @Bind(R.id.txt_select_content)
    TextView mTxtSelectContent;
    public static final int SELECT_RESULT = 9;

    private SearchAdapter mAdapter;
    /**
     * Default EventBus instance, set in initVariable; setSelcted posts each tapped item on it.
     */
    private EventBus mEventBus;

    /**
     * Replaced in initVariable by the lists from the intent, which seed the running selection.
     */
    private List<Member_id_info> mSelectedMembers = new ArrayList<Member_id_info>();
    private List<Department> mSelectedDepartments = new ArrayList<Department>();
    private List<Group> mSelectedGroups = new ArrayList<Group>();

    /**
     * Result lists shared by reference with SearchAdapter. search() replaces them with new lists
     * off the main thread, so the adapter shown keeps its own until onPostExecute.
     */
    private List<Member_id_info> mMembers = new ArrayList<Member_id_info>();
    private List<Department> mDepartments = new ArrayList<Department>();
    private List<Group> mGroups = new ArrayList<Group>();

    /**
     * Running selection. It starts as a copy of the intent lists, changes in setSelcted, pre-marks
     * matching results in search(), is counted by setSelectContent and is filtered by
     * buildMultiResultIntent.
     */
    private List<Member_id_info> mMemberses = new ArrayList<Member_id_info>();
    private List<Department> mDepartmentses = new ArrayList<Department>();
    private List<Group> mGroupses = new ArrayList<Group>();
    /**
     * Taken from the intent's multi_result extra, true when absent, and passed on unchanged to
     * SelectedActivity.
     */
    private boolean mIsMultiResult;

    /**
     * One search run: a progress dialog is shown, search() runs on a background thread, then a new
     * adapter over the fresh result lists is set on the list.
     */
    class SearchAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            search();
            try {
                // onPostExecute waits for this return, so the dialog stays up for another 500 ms
                // after the queries end.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtils.showProgress("搜索中...", SearchActivity.this);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            ProgressDialogUtils.hideProgress();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ProgressDialogUtils.hideProgress();

            // search() swapped the field lists, while the old adapter still holds the previous
            // ones, so a new adapter is built; later row taps go through this new mAdapter.
            mAdapter = new SearchAdapter(SearchActivity.this, mMembers, mDepartments, mGroups);
            mListview.setAdapter(mAdapter);
        }

        @Override
        protected void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            ProgressDialogUtils.hideProgress();
        }
    }

    /**
    * 搜索
    * */
    void search() {
        // The lists are replaced before the queries, so a DbException from any query leaves no
        // results rather than the previous ones.
        try {
            // Both callers reject blank text before starting the task, so the condition reaches
            // the queries non-empty.
            String condition = mEditSearch.getText().toString().trim();
            mMembers = new ArrayList<Member_id_info>();
            mDepartments = new ArrayList<Department>();
            mGroups = new ArrayList<Group>();
            List<Member_id_info> members = IMDbHelper.searchMembers(condition);
            List<Department> departments = IMDbHelper.searchDepartmentByName(condition);
            List<Group> groups = IMDbHelper.searchGroupByName(condition);

            if (members != null) {
                for (int i = 0; i < members.size(); i++) {
                    Member_id_info member = members.get(i);
                    // Equality decides a match, so a result is pre-selected when it equals an item
                    // of the running selection.
                    if (mMemberses != null && mMemberses.contains(member)) {
                        member.setIsSelected(true);
                    }

                    // Only members with status 1 are listed; others are dropped, though they may
                    // already have been marked selected above.
                    if (member.getStatus() == 1) {
                        mMembers.add(member);
                    }
                }
            }

            if (departments != null) {
                for (int i = 0; i < departments.size(); i++) {
                    Department department = departments.get(i);
                    if (mDepartmentses != null && mDepartmentses.contains(department)) {
                        department.setIsSelected(true);
                    }
                }
                // Every department found is listed, selected or not.
                mDepartments.addAll(departments);
            }

            if (groups != null) {
                // The loop is skipped when nothing is selected; all groups are still added
                // below.
                if (mGroupses != null && mGroupses.size() != 0) {
                    for (int i = 0; i < groups.size(); i++) {
                        Group group = groups.get(i);
                        if (mGroupses.contains(group)) {
                            group.setIsSelected(true);
                        }
                    }
                }
                mGroups.addAll(groups);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
    * 响应按钮事件
    * */
    @OnClick({
            R.id.img_back,
            R.id.btn_search,
            R.id.txt_confirm,
            R.id.txt_select_content
    })
    public void onClick(View view) {
        // The keyboard is closed before any button is handled.
        InputMethodUtils.closeInputMethod(this);
        try {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.btn_search: {
                    if (TextUtils.isEmpty(mEditSearch.getText().toString().trim())) {
                        Toast.makeText(this, "请输入关键字", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    new SearchAsync().execute();
                    break;
                }
                case R.id.txt_confirm: {
                    // Confirm only closes the screen; it sets no result intent.
                    finish();
                    break;
                }
                case R.id.txt_select_content:
                    // SelectedActivity receives only the selected items of the running lists, plus
                    // the multi_result flag.
                    Intent selectedIntent = buildMultiResultIntent();
                    selectedIntent.putExtra("multi_result", mIsMultiResult);
                    selectedIntent.setClass(this, SelectedActivity.class);
                    startActivity(selectedIntent);
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_member_group_department_layout);
        ButterKnife.bind(this);
        // initVariable must run before initData, because it creates the adapter that initData sets
        // on the list and fills the running lists that the last call counts.
        initVariable();
        initData();
        initListener();
        setSelectContent(mMemberses, mDepartmentses, mGroupses);
    }

    /**
     * Fills three parcelable lists under members, departments and groups, each holding only the
     * running-selection items whose selected flag is set. Example: with A selected and B cleared
     * in mMemberses, only A goes under members.
     */
    private Intent buildMultiResultIntent() {
        Intent intent = new Intent();

        ArrayList<Member_id_info> members = new ArrayList<Member_id_info>();
        ArrayList<Department> departments = new ArrayList<Department>();
        ArrayList<Group> groups = new ArrayList<Group>();

        if (mMemberses != null) {
            for (Member_id_info member : mMemberses) {
                if (member.isSelected()) {
                    members.add(member);
                }
            }
        }
        if (mDepartmentses != null) {
            for (Department member : mDepartmentses) {
                if (member.isSelected()) {
                    departments.add(member);
                }
            }
        }
        if (mGroupses != null) {
            for (Group member : mGroupses) {
                if (member.isSelected()) {
                    groups.add(member);
                }
            }
        }
        intent.putParcelableArrayListExtra("members", members);
        intent.putParcelableArrayListExtra("departments", departments);
        intent.putParcelableArrayListExtra("groups", groups);

        return intent;
    }

    /**
     * Row taps toggle selection, scrolling closes the keyboard when the scroll state changes, and
     * the keyboard's search action behaves like the search button.
     */
    private void initListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodUtils.closeInputMethod(SearchActivity.this);
                setSelcted(position);
                // The tapped object's flag changed in place, so a refresh redraws its check image.
                mAdapter.notifyDataSetChanged();
            }
        });
        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodUtils.closeInputMethod(SearchActivity.this);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // True consumes the search action even when the text is blank; any other action
                // returns false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodUtils.closeInputMethod(SearchActivity.this, mEditSearch);
                    if (TextUtils.isEmpty(mEditSearch.getText().toString().trim())) {
                        Toast.makeText(SearchActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    new SearchAsync().execute();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the count line from the three list sizes and hides the confirm row and divider when
     * all three are empty. Example: 2 members, 0 departments and 1 group give 已选择：2个人，1个群组.
     */
    void setSelectContent(List<Member_id_info> selectedMembers, List<Department> selectedDepartments, List<Group> selectedGroups) {
        try {
            StringBuilder content = new StringBuilder("已选择：");
            if (selectedMembers.size() != 0) {
                content.append(selectedMembers.size() + "个人");
            }
            if (selectedDepartments.size() != 0) {
                appendSeparator(content);
                content.append(selectedDepartments.size() + "个部门");
            }
            if (selectedGroups.size() != 0) {
                appendSeparator(content);
                content.append(selectedGroups.size() + "个群组");
            }

            if (selectedMembers.size() == 0 && selectedDepartments.size() == 0 && selectedGroups.size() == 0) {
                mConfirmWrapper.setVisibility(View.GONE);
                mConfirmDivider.setVisibility(View.GONE);
            } else {
                mConfirmWrapper.setVisibility(View.VISIBLE);
                mConfirmDivider.setVisibility(View.VISIBLE);
            }

            mTxtSelectContent.setText(content.toString());
        } catch (Exception e) {

        }
    }

    private void appendSeparator(StringBuilder content) {
        // The prefix 已选择： is four characters long, so any longer builder already holds a count and
        // needs a comma before the next one; with no members, the department count follows the
        // prefix directly.
        if (content.length() > 4) {
            content.append("，");
        }
    }

    /**
     * Flips the flag of the item at position, adds it to or removes it from the matching running
     * list, refreshes the count line and posts the item on the EventBus. remove matches by equals,
     * the same test search() uses for pre-marking.
     */
    private void setSelcted(int position) {
        // The adapter's position ranges decide whether the item is a member, department or group.
        Object selectItem = mAdapter.getItem(position);
        if (selectItem instanceof Member_id_info) {
            Member_id_info member = (Member_id_info) selectItem;
            // The flag is toggled first, so the branch below follows the new state.
            member.setIsSelected(!member.isSelected());
            try {
                if (member.isSelected()){
                    mMemberses.add(member);
                }else{
                    mMemberses.remove(member);
                }
            }catch (Exception e){

            }
        } else if (selectItem instanceof Department) {
            Department department = (Department) selectItem;
            department.setIsSelected(!department.isSelected());
            try {
                if (department.isSelected()){
                    mDepartmentses.add(department);
                }else{
                    mDepartmentses.remove(department);
                }
            }catch (Exception e){

            }
        } else if (selectItem instanceof Group) {
            Group group = (Group) selectItem;
            group.setIsSelected(!group.isSelected());
            try {
                if (group.isSelected()) {
                    mGroupses.add(group);
                } else {
                    mGroupses.remove(group);
                }
            } catch (Exception e) {

            }
        }
        setSelectContent(mMemberses, mDepartmentses, mGroupses);
        // Subscribers receive the toggled object itself, with its flag already updated.
        mEventBus.post(selectItem);
    }

    private void initData() {
        // Here the adapter still wraps the empty lists from field initialisation, so the list
        // starts blank.
        mListview.setAdapter(mAdapter);
    }

    private void initVariable() {
        mAdapter = new SearchAdapter(this, mMembers, mDepartments, mGroups);
        mEventBus = EventBus.getDefault();

        mSelectedMembers = getIntent().getParcelableArrayListExtra("members");
        mSelectedDepartments = getIntent().getParcelableArrayListExtra("departments");
        mSelectedGroups = getIntent().getParcelableArrayListExtra("groups");
        // Without the extra, multi-result mode defaults to true.
        mIsMultiResult = getIntent().getBooleanExtra("multi_result",true);

        // Clearing first makes the running lists hold exactly the items of the intent lists.
        mMemberses.clear();
        mDepartmentses.clear();
        mGroupses.clear();

        mMemberses.addAll(mSelectedMembers);
        mDepartmentses.addAll(mSelectedDepartments);
        mGroupses.addAll(mSelectedGroups);
    }

    /**
     * Logs msg at info level under TAG while DEBUG is set.
     */
    void debug(String msg) {
        if (SearchActivity.DEBUG) {
            Log.i(SearchActivity.TAG, "SearchActivity -->" + msg);
        }
    }

}
