/*
 * Settings screen for one conversation, either a group or a single contact, chosen by the to_id
 * extra. initVariable resolves to_id to a Group or member, the conversation item and whether the
 * user leads the group, and builds the grid adapter. initView and initData then fill labels,
 * switches and mMembers, and initListener wires grid taps. Pin and mute write to the local IM
 * database and broadcast YUN_RECEIVER, which this screen also receives to rebuild its grid. Group
 * edits, member removal, exit and dissolve go to the server first and touch local data only on
 * response code 0.
 */
package cn.com.pelrovio.projectk.act.im.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.act.filemanager.SimpleFileListActivity;
import cn.com.pelrovio.projectk.act.gallery.GridGalleryActivity;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.selectmember.NewChattingActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.GroupMember;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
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

public class ChattingSettingActivity extends FrameActivity
{
    @Bind(R.id.gridview)
    GridView mGridView;
    @Bind(R.id.switch_top_wrapper)
    View mImgSwitchTopWrapper;
    @Bind(R.id.switch_silence_wrapper)
    View mImgSilenceWrapper;


    @Bind(R.id.group_wrapper)
    View mGroupWrapper;

    @Bind(R.id.group_permission_wrapper)
    View mPermissionWrapper;
    @Bind(R.id.group_name_wrapper)
    View mGroupNameWrapper;
    @Bind(R.id.txt_group_name)
    TextView mTxtGroupName;
    @Bind(R.id.txt_group_permission)
    TextView mTxtGroupPermission;
    @Bind(R.id.txt_group_id)
    TextView mTxtGroupId;


    @Bind(R.id.txt_exit)
    TextView mTxtExit;

    @Bind(R.id.switch_top)
    ImageView mImgSwitchTop;
    @Bind(R.id.switch_silence)
    ImageView mImgSilence;


    private static final int REQUEST_IMAGE = 1;
    private static final String YUN_RECEIVER = "YUN_RECEIVER";
    /**
     * This is the conversation id from the to_id extra. A leading G in either case marks a group;
     * any other value is parsed as an integer member id.
     */
    private String mToId;
    /**
     * The adapter is created in initVariable around mMembers, so initData and initListener depend
     * on initVariable having run first.
     */
    ChattingSettingGridViewAdapter mAdapter;
    /**
     * setGridView refills this list in place (clear then addAll) rather than reassigning it, so it
     * stays the same instance handed to the adapter. In a single chat it holds only the peer.
     */
    List<Member_id_info> mMembers = new ArrayList<Member_id_info>();
    ConfirmDialog mDelDialog;
    private boolean mIsGroup;
    /**
     * mGroup is set only for group chats, and mToMember only for single chats.
     */
    private Group mGroup;
    private Member_id_info mToMember;
    private Handler mHandler = new Handler();
    /**
     * This is the local conversation row holding the pin and mute flags. It is null until a row
     * exists, and switchTop or setSience create it on demand.
     */
    private ImMessageItem mImMessageItem;
    /**
     * This is true only when the group leader id equals the current user's member id. It unlocks
     * name and permission edits, member delete mode, and dissolving the group instead of leaving
     * it.
     */
    private boolean mShowDelIcon;
    /**
     * Index 0 and 1 correspond to group_permission values 0 and 1, as sent by
     * updateGroupPermission and shown by setGroupPermission.
     */
    private String[] mPermissionItems = new String[]{"任何人都可以加入", "验证后才能加入"};
    ConfirmDialog mEditGroupNameConfirmDialog;

    @OnClick({R.id.group_name_wrapper, R.id.group_permission_wrapper, R.id.switch_top_wrapper, R.id.switch_silence_wrapper, R.id.txt_check_images, R.id.txt_check_files, R.id.txt_set_background, R.id.txt_check_history, R.id.txt_clear_history, R.id.txt_exit})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.group_name_wrapper:
                if(mShowDelIcon){
                    showEditGroupNameDialog();
                }
                break;
            case R.id.group_permission_wrapper:
                if(mShowDelIcon){
                    // The stored permission value is passed as the preselected index, which
                    // expects it to be 0 or 1.
                    ListDialogFragment.newInstance(mPermissionItems, mGroup.getGroup_permission(), mPermissionItemClickListener).show(getSupportFragmentManager(), "permission_dialog");
                }
                break;
            case R.id.switch_top_wrapper:
                switchTop();
                break;
            case R.id.switch_silence_wrapper:
                setSience();
                break;
            case R.id.txt_check_images:
                checkImageFiles();
                break;
            case R.id.txt_check_files:
                checkFiles();
                break;
            case R.id.txt_set_background:
                chooseBackground();
                break;
            case R.id.txt_check_history:
                checkHistory();
                break;
            case R.id.txt_clear_history:
                showDelDialog();
                break;
            case R.id.txt_exit:
                if(mShowDelIcon){
                    showExitGroupDialog(R.layout.dialog_del_group);
                }else{
                    showExitGroupDialog(R.layout.dialog_exit_group);
                }
                break;
        }
    }

    /**
     * Opens message search for this conversation with a horizontal slide transition.
     */
    private void checkHistory()
    {
        Intent intent = new Intent(this,SearchMessageActivity.class);
        intent.putExtra("to_id", mToId);
        startActivity(intent);
        ActivityTransitionUtils.slideHorizontalEnter(this);
    }

    /**
     * Comparing against the displayed label means picking the option already shown sends no
     * request. The local group object, label and database only change once the server reports
     * success.
     */
    AdapterView.OnItemClickListener mPermissionItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
        {
            if(!mTxtGroupPermission.getText().equals(mPermissionItems[position])){
                //修改权限
                ProgressDialogUtils.showProgress("修改中...", false, ChattingSettingActivity.this);
                // The tapped position itself becomes the new permission value; for example,
                // tapping the second item sends "1". The progress dialog shown above is hidden in
                // updateGroupPermission's callbacks.
                updateGroupPermission(String.valueOf(position));
            }
        }
    };
    private YunReceiver yunReceiver;

    /**
     * Builds a confirm dialog from the given layout. Only btn_confirm triggers an action: delGroup
     * for a leader, exitGroup otherwise. Every click routed to the listener then dismisses the
     * dialog.
     */
    private void showExitGroupDialog(int res){
        mExitGroupConfirmDialog = ConfirmDialog.newInstance(res, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(v.getId() == R.id.btn_confirm){
                    if(mShowDelIcon){
                        delGroup();
                    }else{
                        exitGroup();
                    }
                }
                mExitGroupConfirmDialog.dismiss();
            }
        });
        mExitGroupConfirmDialog.show(getSupportFragmentManager(),"exit");
    }

    ConfirmDialog mExitGroupConfirmDialog;

    private void showEditGroupNameDialog()
    {
        // Confirm goes through setGroupName, which dismisses the dialog only for a non-blank name;
        // cancel just dismisses. The EditText is configured in onCreateViewFinish because the
        // content view exists only once the dialog has built it.
        mEditGroupNameConfirmDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_group_name, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                switch (v.getId()){
                    case R.id.btn_confirm:
                        setGroupName();
                        break;
                    case R.id.btn_cancel:
                        mEditGroupNameConfirmDialog.dismiss();
                        break;
                }
            }
        },new ConfirmDialog.OnCreateViewListener()
        {
            @Override
            public void onCreateViewFinish(View contentView)
            {
                EditText editText = (EditText) contentView.findViewById(R.id.edit_content);

                // The current name is prefilled (an empty string when null) and the cursor is
                // placed at its end.
                editText.setText(mGroup.getGroup_name() == null ? "" : mGroup.getGroup_name());
                editText.setSelection(editText.getText().length());

                // Filters run in array order: LengthFilter caps the field at 16 characters, then
                // the anonymous filter strips spaces from each inserted chunk.
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16),new InputFilter(){
                    @Override
                    public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend)
                    {
                        Log.i("zj","src:"+src + ";start:" + start +";end:"+end);
                        Log.i("zj`","dest:" + dst + ";dstart:" + dstart + ";dend:" + dend);
                        String s = null;
                        // Returning null keeps the inserted text unchanged, which is what happens
                        // on deletions, where src is empty.
                        if(src.length() < 1){
                            s = null;
                        }else{
                            char[] temp = src.toString().toCharArray();
                            // result is sized to the whole input, so each removed space leaves a
                            // trailing '\0'. trim() drops those because it strips every char up to
                            // ' '. For example, inserting "a b" fills ['a','b','\0'] and returns
                            // "ab".
                            char[] result = new char[temp.length];

                            int i =0;

                            // 去掉输入中的空格
                            for (int j = 0; j < temp.length; j++)
                            {
                                char c = temp[j];
                                if(c != ' ' ){
                                    result[i ++] = c;
                                }
                            }

                            s =  String.valueOf(result).trim();
                        }
                        return s;
                    }
                }
                });
            }
        });
        mEditGroupNameConfirmDialog.show(getSupportFragmentManager(),"edit_group_name");
    }

    /**
     * Dissolves the group on the server. On code 0 it removes the conversation item, stores a
     * local "del" message whose text says the group was dissolved, marks the group deleted, and
     * opens HomeActivity. A non-zero code is passed to ShowServiceMessage; a null body or a
     * transport failure shows a toast.
     */
    void delGroup(){
        ProgressDialogUtils.showProgress("操作中...", false, ChattingSettingActivity.this);
        HashMap<String,Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("group_id", String.valueOf(mGroup.getGroup_id()));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_DELETE_DO;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressDialogUtils.hideProgress();
                if(responseInfo.result == null ){
                    Toast.makeText(ChattingSettingActivity.this, "解散群组失败", Toast.LENGTH_SHORT).show();
                }else{
                    Log.i("zj","GROUP_DELETE_DO result = " + responseInfo.result);
                    try
                    {
                        JSONObject result = new JSONObject(responseInfo.result);
                        // The server signals success with code 0. Any other code is handed to
                        // ShowServiceMessage as a string, and no local state changes.
                        if(result.getInt("code") != 0){
                            ShowServiceMessage.Show(ChattingSettingActivity.this, result.getString("code"));
                        }else{
                            IMDbHelper.delImItemMessage(mToId, 1);
                            ImMessage imMessage = new ImMessage();
                            imMessage.setMsgType("del");
                            imMessage.setText("群组已解散");
                            imMessage.setReceiveId(mToId);
                            IMDbHelper.saveData(IMDbHelper.getDbUtils(),imMessage);
                            //群组状态改为删除
                            IMDbHelper.updateGroupDelStatus(mGroup.getIm_group_id(),1);
                            Toast.makeText(ChattingSettingActivity.this, "解散群组成功", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(ChattingSettingActivity.this,HomeActivity.class));
                            ActivityTransitionUtils.slideHorizontalExit(ChattingSettingActivity.this);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ChattingSettingActivity.this, "解散群组失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Leaves the group on the server. On code 0 it marks the group deleted locally, removes the
     * conversation's records and returns to HomeActivity. Errors are reported the same way as in
     * delGroup, and parse or database exceptions are only printed.
     */
    void exitGroup(){
        ProgressDialogUtils.showProgress("操作中...", false, ChattingSettingActivity.this);
        HashMap<String,Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("group_id", String.valueOf(mGroup.getGroup_id()));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_LOGOUT_DO;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressDialogUtils.hideProgress();
                if(responseInfo.result == null ){
                    Toast.makeText(ChattingSettingActivity.this, "退出群组失败", Toast.LENGTH_SHORT).show();
                }else{
                    Log.i("zj","group_logout_do result = " + responseInfo.result);
                    try
                    {
                        JSONObject result = new JSONObject(responseInfo.result);
                        if(result.getInt("code") != 0){
                            ShowServiceMessage.Show(ChattingSettingActivity.this, result.getString("code"));
                        }else{
                            //群组状态改为删除
                            IMDbHelper.updateGroupDelStatus(mGroup.getIm_group_id(),1);
                            //删除其他表的聊天记录
                            IMDbHelper.delImItemMessage(mToId);
                            startActivity(new Intent(ChattingSettingActivity.this,HomeActivity.class));
                            ActivityTransitionUtils.slideHorizontalExit(ChattingSettingActivity.this);
                            Toast.makeText(ChattingSettingActivity.this, "退出群组成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ChattingSettingActivity.this, "退出群组失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the new permission through GROUP_EDIT. The database row, mGroup and the label change
     * only on code 0. parseInt always receives a digit string here because the value came from
     * String.valueOf(position).
     */
    private void updateGroupPermission(final String groupPermission){

        HashMap<String,Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("group_id", String.valueOf(mGroup.getGroup_id()));
        params.put("group_permission", groupPermission);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_EDIT;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressDialogUtils.hideProgress();
                if(responseInfo.result == null ){
                    Toast.makeText(ChattingSettingActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }else{
                    Log.i("zj","updateGroupPermission result = " + responseInfo.result);
                    try
                    {
                        JSONObject result = new JSONObject(responseInfo.result);
                        if(result.getInt("code") != 0){
                            ShowServiceMessage.Show(ChattingSettingActivity.this, result.getString("code"));
                        }else{
                            IMDbHelper.updateGroupPermission(groupPermission, mToId);
                            mGroup.setGroup_permission(Integer.parseInt(groupPermission));
                            // The label is redrawn from mGroup, so mGroup must be updated before
                            // this call.
                            setGroupPermission();
                            Toast.makeText(ChattingSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ChattingSettingActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Reads the name back from the dialog's EditText. A blank or all-space entry shows a toast and
     * leaves the dialog open. Otherwise the keyboard is closed, the dialog dismissed, and the
     * trimmed name sent.
     */
    public void setGroupName(){
        EditText editText = (EditText) mEditGroupNameConfirmDialog.getContentView().findViewById(R.id.edit_content);
        if(editText.getText().toString().trim().length() == 0){
            Toast.makeText(ChattingSettingActivity.this, "请填写群组名称", Toast.LENGTH_SHORT).show();
        }else{
            InputMethodUtils.closeInputMethod(this, editText);
            mEditGroupNameConfirmDialog.dismiss();
            ProgressDialogUtils.showProgress("修改中...", false, ChattingSettingActivity.this);
            updateGroupName(editText.getText().toString().trim());
        }
    }

    /**
     * On code 0 it updates the name label, the group row and the conversation item's name, then
     * broadcasts YUN_RECEIVER with a double extra. This screen's YunReceiver ignores non-String
     * extras, so that broadcast does not rebuild the grid here.
     */
    private void updateGroupName(final String groupName){

        HashMap<String,Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("group_id", String.valueOf(mGroup.getGroup_id()));
        params.put("group_name", groupName);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_EDIT;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressDialogUtils.hideProgress();
                if(responseInfo.result == null ){
                    Toast.makeText(ChattingSettingActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                }else{
                    Log.i("zj","updateGroupName result = " + responseInfo.result);
                    try
                    {
                        JSONObject result = new JSONObject(responseInfo.result);
                        if(result.getInt("code") != 0){
                            ShowServiceMessage.Show(ChattingSettingActivity.this, result.getString("code"));
                        }else{
                            mTxtGroupName.setText(groupName);
                            IMDbHelper.updateGroupName(groupName, mToId);
                            //ImMessageItem
                            IMDbHelper.updateImMessageItem(groupName, mToId);

                            Intent intent = new Intent("YUN_RECEIVER");
                            intent.putExtra("extra",0d);
                            BaseApplication.getInstance().sendBroadcast(intent);

                            Toast.makeText(ChattingSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ChattingSettingActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens background selection for this conversation.
     */
    private void chooseBackground()
    {
        Intent intent = new Intent(this, SelectBackgroundListActivity.class);
        intent.putExtra("to_id",mToId);
        startActivity(intent);
    }

    /**
     * Toggles mute. If no conversation item exists, one is first created with silence 0 and saved,
     * so the toggle below turns it to 1. The flag then flips 0→1 or 1→0, is written with
     * updateImSettingSilence, and the icon is refreshed. Finally a String extra is broadcast,
     * which also makes this screen's own receiver rebuild the grid.
     */
    private void setSience()
    {
        try
        {
            if(mImMessageItem == null){
                mImMessageItem = new ImMessageItem();
                mImMessageItem.setToId(mToId);
                mImMessageItem.setLastMessage("");
                // The name is taken from the group or the contact, so mGroup or mToMember must be
                // set to match mIsGroup.
                mImMessageItem.setName(mIsGroup ? mGroup.getGroup_name() : mToMember.getMember_name());
                mImMessageItem.setSenderId(GlobalVar.UserInfo.member_id);
                // DateTime is stored in seconds, while the pin time in switchTop is in
                // milliseconds.
                mImMessageItem.setDateTime(System.currentTimeMillis() / 1000);
                mImMessageItem.setSilence(0);
                IMDbHelper.saveImMessageItem(mImMessageItem);
            }
            if(mImMessageItem.getSilence() == 0){
                mImMessageItem.setSilence(1);
            }else{
                mImMessageItem.setSilence(0);
            }
            IMDbHelper.updateImSettingSilence(mToId, mImMessageItem.getSilence());
            setSilenceSwitch();
            //通知主界面改变
            Intent intent = new Intent("YUN_RECEIVER");
            intent.putExtra("extra","msg");
            BaseApplication.getInstance().sendBroadcast(intent);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only btn_confirm is handled. On confirm the dialog is dismissed, a progress dialog shown,
     * and delHistory runs one second later.
     */
    private void showDelDialog(){
        mDelDialog = ConfirmDialog.newInstance(R.layout.confirm_dialog_del_history, new View.OnClickListener(){
            @Override
            public void onClick(View v)
            {
                switch (v.getId()){
                    case R.id.btn_confirm:
                        {
                            mDelDialog.dismiss();
                            ProgressDialogUtils.showProgress("删除中...", ChattingSettingActivity.this);
                            // mHandler was created along with the activity, so the delayed
                            // Runnable runs on the main thread, where delHistory can hide the
                            // progress dialog.
                            mHandler.postDelayed(new Runnable(){
                                @Override
                                public void run()
                                {
                                    delHistory();
                                }
                            }, 1000);
                        }
                        break;
                }
            }
        });
        mDelDialog.show(getSupportFragmentManager(),"del");
    }

    /**
     * Collects the conversation's image messages, using each message's local path and falling back
     * to its original URL when the path is null or empty. A null or empty result still opens
     * GridGalleryActivity, with an empty list. A database error skips opening it.
     */
    private void checkImageFiles()
    {
        try
        {
            List<ImMessage> list = new ArrayList<>();
            list = IMDbHelper.loadImageImmessage(mToId);

            ArrayList<String> images = new ArrayList<>();

            if(list == null || list.size() == 0){

            }else{
                for (int i = 0; i < list.size(); i++)
                {
                    ImMessage imMessage = list.get(i);
                    if(imMessage.getLocalPath() == null || imMessage.getLocalPath().length() == 0){
                        images.add(imMessage.getOriginImgUrl());
                    }else{
                        images.add(imMessage.getLocalPath());
                    }
                }

            }
            Intent intent = new Intent(this, GridGalleryActivity.class);
            intent.putStringArrayListExtra("images", images);
            startActivity(intent);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Copies the file messages into an ArrayList so they can be attached as an intent extra; a
     * null result becomes an empty list.
     */
    private void checkFiles(){
        try
        {
            Intent checkFileIntent = new Intent(this, SimpleFileListActivity.class);

            ArrayList<ImMessage> imMessages = new ArrayList<>();

            List<ImMessage> fileMessages = IMDbHelper.loadFileImmessage(mToId);
            if(fileMessages != null){
                imMessages.addAll(fileMessages);
            }

            checkFileIntent.putExtra("files",imMessages);
            startActivity(checkFileIntent);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Toggles pinning. An existing item flips isTop and stores the current time in milliseconds
     * when pinning, or 0 when unpinning. With no item, a new one is created already pinned with
     * the current time, then saved. Either way a String extra is broadcast for the main screen and
     * for this screen's receiver.
     */
    private void switchTop(){
        try
        {

            if(null != mImMessageItem){
                if(mImMessageItem.getIsTop() == 0){
                    //未置顶
                    mImMessageItem.setIsTop(1);
                    IMDbHelper.updateImMessageItemTop(mToId, mImMessageItem.getIsTop(), System.currentTimeMillis());
                }else{
                    //已置顶
                    mImMessageItem.setIsTop(0);
                    IMDbHelper.updateImMessageItemTop(mToId, mImMessageItem.getIsTop(), 0);
                    mImMessageItem.setIsTop(0);
                    IMDbHelper.updateImMessageItemTop(mToId, mImMessageItem.getIsTop(), 0);
                }
                setTopSwitch();
            }else{
                mImMessageItem = new ImMessageItem();
                mImMessageItem.setToId(mToId);
                mImMessageItem.setLastMessage("");
                if(mIsGroup){
                    mImMessageItem.setName(mGroup.getGroup_name());
                }else{
                    mImMessageItem.setName(mToMember.getMember_name());
                }
                mImMessageItem.setSenderId(GlobalVar.UserInfo.member_id);
                mImMessageItem.setDateTime(System.currentTimeMillis() / 1000);
                mImMessageItem.setIsTop(1);
                mImMessageItem.setTopTimeMillis(System.currentTimeMillis());
                // The icon is updated from the in-memory item before it is saved.
                setTopSwitch();
                IMDbHelper.saveImMessageItem(mImMessageItem);
            }
            //通知主界面改变
            Intent intent = new Intent("YUN_RECEIVER");
            intent.putExtra("extra","msg");
            BaseApplication.getInstance().sendBroadcast(intent);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Deletes every message of the conversation and broadcasts a boolean extra, which this
     * screen's receiver ignores. It then hides the progress dialog and resets the conversation
     * item's last message and unread count before saving it. Any exception, including one from a
     * missing item, is only printed.
     */
    private void delHistory(){
        try
        {
            IMDbHelper.deleteImMessage(mToId);

            Intent intent = new Intent("YUN_RECEIVER");
            intent.putExtra("extra",true);
            BaseApplication.getInstance().sendBroadcast(intent);

            ProgressDialogUtils.hideProgress();

            ImMessageItem imMessageItem = IMDbHelper.loadImMessageItemById(mToId);
            imMessageItem.setLastMessage("");
            imMessageItem.setUnreadNum(0);
            IMDbHelper.saveImMessageItem(imMessageItem);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener()
    {
        // For a leader, the code reads the last position as the delete-mode toggle and the
        // second-to-last as add-members, which instead leaves delete mode while it is on. For
        // example, with a count of 5, position 4 toggles, 3 adds, and 0 to 2 are members. A member
        // cell removes that member in delete mode and opens the profile otherwise. Non-leaders
        // always open the profile.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                if(mIsGroup){
                    if (mShowDelIcon)
                    {
                        if (position == mAdapter.getCount() - 1)
                        {
                            mAdapter.setDeleteMode(!mAdapter.isDeleteMode());
                        }
                        else
                        {
                            if (position == mAdapter.getCount() - 2)
                            {
                                if (mAdapter.isDeleteMode())
                                {
                                    mAdapter.setDeleteMode(!mAdapter.isDeleteMode());
                                }
                                else
                                {
                                    lanuchChooseMember();
                                }
                            }
                            else
                            {
                                if (mAdapter.isDeleteMode())
                                {
                                    // Member positions index mMembers directly, with the leader at
                                    // 0 as ordered by setGridView. The user id is parsed from its
                                    // String form, so the self-check is a numeric comparison.
                                    Member_id_info member = mMembers.get(position);
                                    if (member.getMember_id() != Integer.parseInt(GlobalVar.UserInfo.member_id))
                                    {
                                        deleteGroupMember(mGroup.getGroup_id(), member.getMember_id(), member.getMember_name());
                                    }
                                    else
                                    {
                                        Toast.makeText(ChattingSettingActivity.this, "不能删除自己", Toast
                                                .LENGTH_SHORT).show();
                                    }
                                }
                                else
                                {
                                    try
                                    {
                                        Intent intent1 = new Intent(ChattingSettingActivity.this, PersonalInformationContactAct2.class);
                                        intent1.putExtra("member_id", Integer.valueOf(mAdapter.getItem(position).getMember_id()));
                                        startActivityForResult(intent1, 0);
                                    }
                                    catch (Exception e1)
                                    {

                                        e1.printStackTrace();
                                    }

                                }
                            }

                        }
                    }
                    else
                    {
                        try
                        {
                            Intent intent1 = new Intent(ChattingSettingActivity.this, PersonalInformationContactAct2.class);
                            intent1.putExtra("member_id", Integer.valueOf(mAdapter.getItem(position).getMember_id()));
                            startActivityForResult(intent1, 0);
                        }
                        catch (Exception e1)
                        {

                            e1.printStackTrace();
                        }
                    }
                }else{
                    // In a single chat the last cell starts a new chat seeded with the current
                    // user and the peer, which is the only entry in mMembers.
                    if(position == mAdapter.getCount() - 1){
                        Intent intent = new Intent(ChattingSettingActivity.this, NewChattingActivity.class);
                        Member_id_info me = new Member_id_info(Integer.parseInt(GlobalVar.UserInfo.member_id), GlobalVar.UserInfo.department_id, GlobalVar.UserInfo.member_name, GlobalVar.UserInfo.avatar);
                        Member_id_info member = mMembers.get(0);
                        ArrayList<Member_id_info> members = new ArrayList<>();
                        members.add(me);
                        members.add(member);
                        intent.putParcelableArrayListExtra("members", members);
                        startActivity(intent);
                    }else{
                        try
                        {
                            Intent intent1 = new Intent(ChattingSettingActivity.this, PersonalInformationContactAct2.class);
                            intent1.putExtra("member_id", Integer.valueOf(mAdapter.getItem(position).getMember_id()));
                            // The profile opens only when the contact's company_id equals the
                            // current user's; otherwise the tap does nothing.
                            if(GlobalVar.UserInfo.company_id.equals("" + mAdapter.getItem(position).getCompany_id())){
                                startActivityForResult(intent1, 0);
                            }
                        }
                        catch (Exception e1)
                        {

                            e1.printStackTrace();
                        }
                    }

                }

            }
        });
    }

    /**
     * Removes one member on the server. On code 0 it deletes the member locally under groupId, and
     * again under the group id loaded for mToId, then rebuilds the grid from the database. Any
     * exception while handling the response shows the failure toast.
     */
    void deleteGroupMember(final int groupId, final int memberId, String memberName ){
        ProgressDialogUtils.showProgress("删除中", false, ChattingSettingActivity.this);

        HashMap<String,Object> params = new HashMap<>();

        params.put("token", Login_util.getInstance().getToken(this));
        params.put("group_id", String.valueOf(groupId));
        params.put("member_id", String.valueOf(memberId));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_DELETE_MEMBER;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressDialogUtils.hideProgress();

                if (responseInfo.result == null)
                {
                    Toast.makeText(ChattingSettingActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.getInt("code") != 0)
                        {
                            ShowServiceMessage.Show(ChattingSettingActivity.this, jsonObject.getString("code"));
                        }
                        else
                        {
                            IMDbHelper.delGroupMember(groupId, String.valueOf(memberId));

                            //同步聊天组成员列表
                            Group group = IMDbHelper.loadGroupByImId(mToId);
                            if(group != null){
                                IMDbHelper.delGroupMember(group.getGroup_id(),String.valueOf(memberId));
                            }

                            refreshGridView();
                            Toast.makeText(ChattingSettingActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        Toast.makeText(ChattingSettingActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ChattingSettingActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * For a group it passes all current members plus group_id, im_group_id, group_name and
     * is_create set to false. For a single chat it passes only the current user and the peer.
     */
    private void lanuchChooseMember()
    {
        Intent intent = new Intent(this, NewChattingActivity.class);
        ArrayList<Member_id_info> members = new ArrayList<>();
        if(mIsGroup){
            members.addAll(mMembers);
        }else{
            Member_id_info me = new Member_id_info(Integer.parseInt(GlobalVar.UserInfo.member_id),GlobalVar.UserInfo.department_id,GlobalVar.UserInfo.member_name,GlobalVar.UserInfo.avatar);
            members.add(me);
            members.add(mToMember);
        }

        intent.putParcelableArrayListExtra("members",members);

        if(mIsGroup){
            intent.putExtra("group_id", mGroup.getGroup_id());
            intent.putExtra("im_group_id", mGroup.getIm_group_id());
            intent.putExtra("group_name", mGroup.getGroup_name());
            intent.putExtra("is_create", false);
        }
        startActivity(intent);
    }

    /**
     * Reloads mMembers from the database and has the adapter redraw. It is used after a member is
     * removed and when YunReceiver gets a String extra.
     */
    void refreshGridView(){
        setGridView();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the member list from the server and replaces the local copy. Each member is tagged
     * with this group's id, the group's old rows are deleted, and the new ones saved before the
     * grid is rebuilt. A non-zero code, an empty or "[]" data string, an empty parsed list, or a
     * failed request leaves local data and the grid unchanged.
     */
    void getGroupMember(){

        HashMap<String,Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("group_id", String.valueOf(mGroup.getGroup_id()));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GROUP_LIST_MEMBERS;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
        {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                if(responseInfo.result != null){
                    try
                    {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if(jsonObject.getInt("code") == 0){
                            String dataJson = jsonObject.getString("data");
                            if(dataJson != null && !"".equals(dataJson) && !"[]".equals(dataJson)){
                                List<GroupMember> groupMembers = GroupMember.json2List(dataJson);
                                for (int i = 0; i < groupMembers.size(); i++)
                                {
                                    GroupMember groupMember = groupMembers.get(i);
                                    groupMember.setGroup_id(mGroup.getGroup_id());
                                }

                                if(groupMembers != null && groupMembers.size() != 0){
                                    // Deletion runs only once the new list is known to be
                                    // non-empty, so an empty reply never wipes the cached members.
                                    IMDbHelper.delGroupMember(mGroup.getGroup_id());
                                    IMDbHelper.saveOrUpdateAll(BaseApplication.getInstance().getMemberDbUtils(),groupMembers);
                                    setGridView();
                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    catch (DbException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(HttpException e, String s)
            {

            }
        });

    }

    @Override
    protected void initData()
    {

        // For a group the grid first shows the cached members, then refreshes from the server. For
        // a single chat it shows only the peer and sets the chat title, since setGridView returns
        // early without a group.
        if(mGroup != null){
            setGridView();
            getGroupMember();
        }else{
            mMembers.add(mToMember);
            mTxtTitle.setText("聊天信息");
        }

        // The adapter was built in initVariable, so it must already exist here.
        mGridView.setAdapter(mAdapter);
    }

    /**
     * Rebuilds mMembers from the local member table, moving the member whose id equals
     * group_leader to the front, and puts the member count in the title. For example, [A,
     * B(leader), C] becomes [B, A, C] and the title shows 3. A null database result leaves
     * mMembers empty and the title unchanged.
     */
    private void setGridView()
    {
        try
        {
            if(mGroup == null)
                return;

            List<Member_id_info> members = IMDbHelper.loadMemberByGroupId(mGroup.getGroup_id());
            mMembers.clear();
            if(members != null){
                Member_id_info leader = null;
                for (Member_id_info member : members)
                {
                    if(member.getMember_id() == mGroup.getGroup_leader()){
                        leader = member;
                        break;
                    }
                }
                //把群主移到最前面
                if(leader != null){
                    members.remove(leader);
                    members.add(0, leader);
                }

                mMembers.addAll(members);

                mTxtTitle.setText("群组信息(" + members.size() + ")");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    protected void initView()
    {
        // Reads mIsGroup, mShowDelIcon and mImMessageItem, all set by initVariable.
        if(mIsGroup){
            mGroupWrapper.setVisibility(View.VISIBLE);
            //初始化群组信息
            setGroupData();
        }else{
            mGroupWrapper.setVisibility(View.GONE);
        }

        // The exit text is set in both cases, but the row is visible only for groups (see
        // initVariable).
        if(mShowDelIcon){
            mTxtExit.setText("解散群组");
        }else{
            mTxtExit.setText("删除并退出");
        }

        setTopSwitch();
        setSilenceSwitch();

    }

    private void setGroupData()
    {
        //设置群组id
        mTxtGroupId.setText(String.valueOf(mGroup.getGroup_id()));
        // A null group name shows a placeholder label.
        mTxtGroupName.setText(mGroup.getGroup_name() == null ? "未命名" : mGroup.getGroup_name());
        setGroupPermission();

    }

    private void setGroupPermission(){
        // Any permission value other than 0 shows the second label.
        if(mGroup.getGroup_permission() == 0){
            mTxtGroupPermission.setText(mPermissionItems[0]);
        }else{
            mTxtGroupPermission.setText(mPermissionItems[1]);
        }
    }

    private void setSilenceSwitch()
    {
        if(mImMessageItem != null){
            // Only a silence value of exactly 1 shows the switch on; with no conversation item it
            // shows off.
            if(mImMessageItem.getSilence() == 1){
                mImgSilence.setImageResource(R.drawable.switch_on);
            }else{
                mImgSilence.setImageResource(R.drawable.switch_off);
            }
        }else{
            mImgSilence.setImageResource(R.drawable.switch_off);
        }
    }

    private void setTopSwitch()
    {
        if(mImMessageItem != null){
            // Only isTop exactly 1 shows on; with no conversation item the switch shows off.
            if(mImMessageItem.getIsTop() == 1){
                mImgSwitchTop.setImageResource(R.drawable.switch_on);
            }else{
                mImgSwitchTop.setImageResource(R.drawable.switch_off);
            }
        }else{
            mImgSwitchTop.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * Resolves the conversation from to_id. For example, "G12" or "g12" is looked up as a group by
     * its IM id, while "34" loads member 34. It then decides leadership, builds the adapter and
     * registers YunReceiver. It reads mTxtExit, so views must already be bound. A missing to_id
     * throws at toUpperCase.
     */
    @Override
    protected void initVariable()
    {
        try
        {
            mToId = getIntent().getStringExtra("to_id");

            if (mToId.toUpperCase().startsWith("G"))
            {
                mIsGroup = true;
                mGroup = IMDbHelper.loadGroupByImId(mToId);
                mTxtExit.setVisibility(View.VISIBLE);
            }
            else
            {
                mToMember = IMDbHelper.loadMemberById(Integer.parseInt(mToId));
                mTxtExit.setVisibility(View.GONE);
            }

            mImMessageItem = IMDbHelper.loadImMessageItemById(mToId);

            if(mIsGroup){
                // The int leader id is compared as a String; for example, leader 7 matches a
                // member_id of "7".
                mShowDelIcon = String.valueOf(mGroup.getGroup_leader()).equals(GlobalVar.UserInfo.member_id);
                mAdapter = new ChattingSettingGridViewAdapter(this, mMembers, mShowDelIcon, false);
            }else{
                mAdapter = new ChattingSettingGridViewAdapter(this, mMembers, false, true);
            }

            // The null check keeps the receiver from being registered a second time if this method
            // runs again.
            if(yunReceiver == null){
                yunReceiver = new YunReceiver();
                BroadcastUtils.registerOwnBroadcast(this, "YUN_RECEIVER", yunReceiver);
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActionBarLeftClick()
    {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click()
    {

    }

    @Override
    protected void onOptionsMenu2Click()
    {

    }

    @Override
    public void onBackPressed()
    {
        // The slide-out transition is applied after the normal back handling.
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getActionBarLeft()
    {
        return R.drawable.pub_back;
    }

    @Override
    protected int getOptionsMenu1()
    {
        return 0;
    }

    @Override
    protected int getOptionsMenu2()
    {
        return 0;
    }

    /**
     * Left empty; the title is set directly on mTxtTitle in initData and setGridView.
     */
    @Override
    protected void setActionBarTitle(TextView mTxtTitle)
    {

    }

    @Override
    protected int getContentView()
    {
        return R.layout.chatting_setting_layout;
    }

    /**
     * Rebuilds the grid only when the extra is a String, as sent by switchTop and setSience. The
     * boolean extra from delHistory and the double extra from updateGroupName are ignored.
     */
    class YunReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent)
        {
            Object obj = intent.getExtras().get("extra");
            if(obj instanceof String){
                refreshGridView();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregisters the receiver created in initVariable when the activity is destroyed.
        if(yunReceiver != null){
            unregisterReceiver(yunReceiver);
        }
    }
}
