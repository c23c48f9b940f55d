/*
 * Lets the user write an approval request with a title, content, one approver and optional
 * attachments, and sends it to the server. A bottom dialog starts camera, image, video or file
 * pickers, and their results come back through onActivityResult as paths added to selectPhotos,
 * which FilesAdapter shows in the list. On submit, validate and createParams fill paramsEntity.
 * With attachments, uploadFiles sends every file at once and finishUpload counts the responses,
 * calling postData only after all of them succeed; without attachments postData runs at once. A
 * successful post sets RESULT_OK and closes the screen.
 */
package cn.com.pelrovio.projectk.act.approve;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.approve.adapter.FilesAdapter;
import cn.com.pelrovio.projectk.act.approve.entity.ApproveSubimtParamsEntity;
import cn.com.pelrovio.projectk.act.document1.MP4Activity1;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AddNewApprove extends BaseCostActivity {


    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.et_content)
    EditText et_content;
    @Bind(R.id.tv_select_people)
    TextView tv_select_people;
    @Bind(R.id.select_people)
    View select_people;
    /**
     * Collects the title, content, approver id and uploaded-file JSON that postData sends.
     */
    ApproveSubimtParamsEntity paramsEntity;
    @Bind(R.id.rl_addFiles)
    RelativeLayout rl_addFiles;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.line)
    View line;
    /**
     * Attachments picked so far, each holding a local file path; the adapter displays this same
     * list, and uploadFiles sends one request per entry.
     */
    ArrayList<CostFileEntity> selectPhotos;
    FilesAdapter adapter;
    /**
     * Server-side file records gathered from successful upload responses, in the order the
     * responses arrive rather than the order of selectPhotos.
     */
    ArrayList<CostFileEntity> upload_file = new ArrayList<CostFileEntity>();
    /**
     * Counts finished upload responses, successful or not. It is reset to 0 when a batch starts,
     * when a batch ends with a failed upload, and in postData's callbacks.
     */
    int uploadDoneCount;
    /**
     * Set when any upload of the current batch fails or returns a code other than "0".
     */
    boolean uploadFailed;
    String cameraImagePath = "";
    /**
     * Reused for picker results in onActivityResult; each new result replaces the list object.
     */
    ArrayList<String> file_path = new ArrayList<String>();

    @Override
    public void setMyContentView() {
        setContentView(R.layout.approve_add_new_layout);
    }

    @Override
    public void initData() {
        // paramsEntity is created here with the context, before any submit can fill it.
        paramsEntity = new ApproveSubimtParamsEntity(context);
        selectPhotos = new ArrayList<CostFileEntity>();
        // The adapter receives selectPhotos itself, so entries added later appear once
        // notifyAdapter runs.
        adapter = new FilesAdapter(context, selectPhotos, line);
        listview.setAdapter(adapter);
    }

    @Override
    public void setMyListener() {
        title_right_icon.setOnClickListener(this);
        select_people.setOnClickListener(this);
        rl_addFiles.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        setTitle("申请");
        et_title.requestFocus();
        InputMethodUtils.showInputMethod(context, et_title);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.select_people:
                // The chosen member comes back through onActivityResult, which writes the name and
                // id into tv_select_people.
                MemberSelectHelper.selectMemberSingle(context, "请选择", false);
                break;
            case R.id.title_right_icon:
                submit();
                break;
            case R.id.rl_addFiles:
                // Blocks once 10 attachments are selected.
                if (selectPhotos != null && selectPhotos.size() >= 10) {
                    Toast.makeText(context, "附件不能超过10个", Toast.LENGTH_SHORT).show();

                } else {
                    showUploadDialog();

                }
            default:
                break;
        }
    }

    /**
     * Nothing is sent unless validate passes; createParams must run first because both paths read
     * paramsEntity, and with attachments the post waits for the uploads to finish.
     */
    private void submit() {
        if (validate()) {
            createParams();
            if (selectPhotos != null && selectPhotos.size() > 0) {
                ProgressDialogUtils.showProgress("提交中，请稍后...", true, context);
                uploadFiles();
            } else {
                ProgressDialogUtils.showProgress("提交中...", true, context);
                postData();
            }
        }
    }

    /**
     * Starts one request per file at the same time. postData is triggered from inside the
     * callbacks, so each file needs its own success response. If any upload fails or returns a
     * code other than "0", the request is not posted and the progress dialog is hidden once every
     * response has arrived.
     */
    private void uploadFiles() {
        // Clears state from any earlier batch so the count, the flag and the collected records
        // refer only to this batch's responses.
        upload_file.clear();
        uploadDoneCount = 0;
        uploadFailed = false;

        for (int i = 0; i < selectPhotos.size(); i++) {
            final File file = new File(selectPhotos.get(i).getFile_path());
            final HashMap<String, Object> params = new HashMap<String, Object>();
            // Each upload carries the login token with the file in a fresh parameter map.
            params.put("token", Login_util.getInstance().getToken(context));
            params.put("file", file);
            final HttpHelperBean helperBean = new HttpHelperBean();
            helperBean.params = params;
            helperBean.url = HttpAddress.APPROVE_UPLOAD_FILES;
            // Requests run concurrently, so callbacks may finish in any order; they share the
            // counter, the failure flag and upload_file.
            HttpHelpers.xutilsPostRequest(context, helperBean, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    boolean ok = false;
                    // A null body skips parsing and counts as a failed upload.
                    if (result != null)
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            Log.i("code", code == null ? "" : code);
                            if (code != null && "0".equals(code)) {
                                // A missing data, return_info or field throws and is caught below,
                                // leaving ok false so the batch fails.
                                String file_url = jsonObject.getJSONObject("data").getJSONObject("return_info").getString("file_url");
                                String file_id = jsonObject.getJSONObject("data").getJSONObject("return_info").getString("file_id");
                                String name = jsonObject.getJSONObject("data").getJSONObject("return_info").getString("file_name");
                                CostFileEntity fileEntity = new CostFileEntity();
                                fileEntity.setFile_url(file_url);
                                fileEntity.setFile_id(file_id);
                                fileEntity.setFile_name(name);
                                Log.i("file_url", "" + file_url);
                                Log.i("file_id", "" + file_id);
                                Log.i("file_name", "" + name);
                                upload_file.add(fileEntity);
                                ok = true;
                            } else {
                                // A non-zero code is passed to ShowServiceMessage and the upload
                                // counts as failed.
                                if (code != null)
                                    ShowServiceMessage.Show(context, code);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    // Called once per response, after parsing, whatever the outcome.
                    finishUpload(ok);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A network failure shows a toast and counts as a failed response, so the
                    // batch can still end.
                    Toast.makeText(context, "网络异常,上传附件失败", Toast.LENGTH_SHORT).show();
                    finishUpload(false);
                }
            });
        }

    }

    /**
     * Only the response that brings the count up to the number of selected files ends the batch:
     * it posts the request if every upload succeeded, otherwise it hides the progress dialog.
     */
    private void finishUpload(boolean ok) {
        // Example with three files: success, failure, success brings the count to 3 with
        // uploadFailed true, so the dialog is hidden and nothing is posted; three successes post
        // instead.
        uploadDoneCount++;
        if (!ok)
            uploadFailed = true;
        // The count is compared with the current size of selectPhotos, so that list must not
        // change while a batch is running.
        if (uploadDoneCount == selectPhotos.size()) {
            if (uploadFailed) {
                uploadDoneCount = 0;
                ProgressDialogUtils.hideProgress();
            } else {
                // The uploaded records are stored on paramsEntity as a Gson JSON array before
                // posting.
                paramsEntity.setExtra_file(new Gson().toJson(upload_file));
                postData();
            }
        }
    }

    private boolean validate() {
        boolean isSuccess = false;
        // Fields are checked in order and only the first empty one is reported; with the title set
        // but the content empty, only the content toast shows.
        if (TextUtils.isEmpty(et_title.getText()))
            Toast.makeText(context, "请输入主题", Toast.LENGTH_SHORT).show();
        else if (TextUtils.isEmpty(et_content.getText())) {
            Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(tv_select_people.getText())) {
            Toast.makeText(context, "请选择审批者", Toast.LENGTH_SHORT).show();
        } else isSuccess = true;
        return isSuccess;
    }

    private void createParams() {
        paramsEntity.setTitle(et_title.getText().toString());
        paramsEntity.setContent(et_content.getText().toString());
        // The member id is read from the view's tag, which onActivityResult sets together with the
        // name.
        paramsEntity.setNext_audit_member_id(tv_select_people.getTag().toString());
    }

    private void postData() {
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        // Builds the request parameters from paramsEntity, including extra_file when uploads ran.
        httpHelperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
        httpHelperBean.url = HttpAddress.POST_APPROVE;
        httpHelperBean.isParse = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The counter is reset here so a later submit starts from zero.
                uploadDoneCount = 0;
                ProgressDialogUtils.hideProgress();
                String result = responseInfo.result;
                if (result != null) {
                    System.out.println(result);
                    CommonResult resultEntity = CostUtil.prase(result, CommonResult.class);
                    // Only code "0" closes the screen with RESULT_OK; any other code hides the
                    // dialog and keeps the form for another try.
                    if (resultEntity != null && "0".equals(resultEntity.getCode())) {
                        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        context.finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure hides the dialog and keeps the form, and paramsEntity keeps
                // its values for the next submit.
                ProgressDialogUtils.hideProgress();
                Toast.makeText(context, "网络未连接,提交失败", Toast.LENGTH_SHORT).show();
                uploadDoneCount = 0;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Member selection is tried for every result, whatever the request code; the label changes
        // only when list ends up non-empty.
        List<Member_id_info> list = new ArrayList<Member_id_info>();
        MemberSelectHelper.loadSingleMemberData(data, resultCode, list);
        if (list.size() > 0) {
            Member_id_info member = list.get(0);
            tv_select_people.setText(member.getMember_name());
            tv_select_people.setTag(member.getMember_id());
        }
        // The attachment limit is checked before a batch is added, and a batch stops adding once
        // 10 attachments are selected.
        switch (requestCode) {
            // Camera result: the path comes from SelectImageUtils using the screen width, and a
            // null or empty path adds nothing.
            case SelectImageUtils.REQUEST_CODE_CAMERA:
                if (selectPhotos == null) {
                    selectPhotos = new ArrayList<CostFileEntity>();
                }
                if (selectPhotos.size() > 10) {
                    Toast.makeText(this, "附件不能超过10个", Toast.LENGTH_SHORT).show();
                } else {
                    if (data != null) {
                        cameraImagePath = SelectImageUtils.getCameraImagePath(context, data, GlobalVar.getSCREEN(context)[0]);
                        CostFileEntity fileEntity = new CostFileEntity();
                        fileEntity.setFile_path(cameraImagePath);
                        if (cameraImagePath != null && !cameraImagePath.equals("")) {
                            selectPhotos.add(fileEntity);
                        }
                    }
                    notifyAdapter();
                }
                break;

            // Code 4 is the image picker started in showUploadDialog with a maximum of 9 images,
            // returning paths under select_result.
            case 4:
                if (selectPhotos.size() > 10) {
                    Toast.makeText(this, "附件不能超过10个", Toast.LENGTH_SHORT).show();
                } else {
                    if (data != null) {

                        // Clearing before the reassignment empties the old list object, which is
                        // then replaced by the returned one.
                        if (file_path.size() > 0)
                            file_path.clear();
                        file_path = data.getStringArrayListExtra("select_result");
                        if (file_path.size() > 0) {
                            for (String path : file_path) {
                                // Adding stops at 10 entries: with 8 already selected and 5 images
                                // picked, only 2 are added.
                                if (selectPhotos.size() >= 10)
                                    break;
                                CostFileEntity costFileEntity = new CostFileEntity();
                                costFileEntity.setFile_path(path);
                                selectPhotos.add(costFileEntity);
                            }
                        }
                        notifyAdapter();
                    }
                }
                break;
            // Code 6 is the file selector, allowed 5 files, returning paths under returnList.
            case 6:
                if (selectPhotos.size() > 10)
                    Toast.makeText(this, "附件不能超过10个", Toast.LENGTH_SHORT).show();
                else {
                    if (file_path.size() > 0)
                        file_path.clear();

                    if (data != null) {
                        file_path = data.getStringArrayListExtra("returnList");

                        if (file_path.size() > 0) {
                            for (String path : file_path) {
                                if (selectPhotos.size() >= 10)
                                    break;
                                CostFileEntity costFileEntity = new CostFileEntity();
                                costFileEntity.setFile_path(path);
                                selectPhotos.add(costFileEntity);
                            }
                        }
                    }
                    notifyAdapter();
                }

                break;
            // Code 7 is the mp4 picker, returning one path under data; an empty path adds nothing.
            case 7:
                if (selectPhotos.size() > 10) {
                    Toast.makeText(this, "附件不能超过10个", Toast.LENGTH_SHORT).show();
                } else {
                    if (data != null) {
                        String video_path = data.getStringExtra("data");
                        if (!TextUtils.isEmpty(video_path)) {
                            CostFileEntity costFileEntity = new CostFileEntity();
                            costFileEntity.setFile_path(video_path);
                            selectPhotos.add(costFileEntity);
                        }
                        notifyAdapter();
                    }
                }


                break;
        }
    }

    private void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Builds a bottom sheet whose buttons start the camera or pickers; each picker's request code
     * matches a case in onActivityResult.
     */
    protected void showUploadDialog() {
        Log.i("selectphotosize", "" + selectPhotos.size());
        final ShareDialog shareDialog = new ShareDialog(context, "1");
        shareDialog.setTakePhoto(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {

                // The camera is only started when external storage is mounted; otherwise the
                // dialog stays open and a toast is shown.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    SelectImageUtils.selectImageFromCamera(context);
                    shareDialog.dismiss();
                } else {
                    Toast.makeText(context,
                            getString(R.string.toast_selectImage_no_sd), Toast.LENGTH_SHORT).show();
                }

            }
        });
        shareDialog.setPicture(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                // whether show camera
                intent.putExtra("show_camera", false);
                // max select image amount
                intent.putExtra("max_select_count", 9);
                // select mode
                intent.putExtra("select_count_mode", 1);
                startActivityForResult(intent, 4);
                overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);

                shareDialog.dismiss();


            }
        });
        shareDialog.setVideo(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(context, MP4Activity1.class);
                intent.putExtra("filterString", "mp4");
                startActivityForResult(intent, 7);
            }
        });
        shareDialog.setFile(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(context, FileSelectActivity.class);
                intent.putExtra("CAN_SELECT_MAX", 5);
                startActivityForResult(intent, 6);
            }
        });
        shareDialog.setCancel(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {

                shareDialog.dismiss();
            }
        });
        // Pins the dialog to the bottom of the window.
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        if (selectPhotos != null && selectPhotos.size() > 10) {
            Toast.makeText(this, "附件不能超过10个", Toast.LENGTH_SHORT).show();
            shareDialog.dismiss();
        } else {
            shareDialog.show();
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
            android.view.WindowManager.LayoutParams p = shareDialog.getWindow().getAttributes();  //获取对话框当前的参数值

            // The width is set after show, to the full display width, and applied through
            // setAttributes.
            p.width = d.getWidth(); //宽度设置为全屏
            shareDialog.getWindow().setAttributes(p);     //设置生效
        }
    }
}
