/*
 * Builds a workflow form from a server template or a saved draft, lets the user fill it in,
 * uploads its attachments, and saves it as a draft or publishes it. init reads workflow_tpl_id or
 * workflow_action_id from the intent and asks the presenter for either the blank form or the
 * draft. onSuccess flattens the reply into bodyList, and createFormView inflates one view per
 * field, with ids counted from 1, keeping each view in comp_map under its field name. Pickers and
 * selectors return through onActivityResult, which writes chosen values into view text and tags
 * and stores pending files in select_file_arr under the field's view id. submit uploads local
 * files one field at a time, continuing in onSuccess, keeps the server's file entries in
 * uploaded_file_array, then posts message 0 so mHandler reads each field into getFormParams and
 * sends the save, which may be followed by a publish request.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.document1.DocuemntPreviewActivity1;
import cn.com.pelrovio.projectk.act.document1.MP4Activity1;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.util.MyGridView;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlowContract;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlow_HttpRequestType;
import cn.com.pelrovio.projectk.act.work_flow.Entity.AllPostsEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.CheckTextViewEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailDataEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailResultEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowFormBodyEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowFormDataEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowFormImputEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowFormResultEntity;
import cn.com.pelrovio.projectk.act.work_flow.Presenter.ImplWorkFlowPresenter;
import cn.com.pelrovio.projectk.act.work_flow.adapter.GridImageAdapter;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.CheckFilesUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.FileUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.lanlalia.date.util.PopMonthDayHourMinHelper;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lidroid.xutils.exception.DbException;
import com.time_set_dialog.DateTimePickerDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建工作流
 */
public class WorkFlowAddNew extends BaseCostActivity implements WorkFlowContract.IWorkFlowView<ImplWorkFlowPresenter> {

    /**
     * Container that createFormView appends each field view and each divider into, in bodyList
     * order.
     */
    @Bind(R.id.content_layout)
    LinearLayout content_layout;
    /**
     * Flat list of the field entities from all form_input groups, in group order. createFormView,
     * addDivider and message 0 of mHandler all walk it, and addDivider also indexes into it with a
     * view id.
     */
    private List<WorkFlowFormBodyEntity> bodyList;
    /**
     * The grouped form_input exactly as received, kept so that a publish error naming a field by
     * its name can be turned into that field's title.
     */
    private List<WorkFlowFormImputEntity> mInputForm;
    /**
     * Filled during submit with the server-side entries for each field (upload replies plus paths
     * that start with /tmp). Message 0 of mHandler serializes the list for a photo or file view
     * with Gson.
     */
    private SparseArray<List<CostFileEntity>> uploaded_file_array;  //已经上传成功的文件数组, key:view的id  value:文件实体
    /**
     * The file-type field views. Picker results look here for the view whose tag equals
     * upload_tag, so files are attached to the field whose add dialog was opened.
     */
    private List<View> view_list = new ArrayList<>();
    /**
     * For the photo field, the stored list is img_list itself, so later changes to img_list show
     * up here without another put.
     */
    private SparseArray<ArrayList<CostFileEntity>> select_file_arr;  //需要上传的文件数组  key:view的id  value:文件实体
    /**
     * Counts photo fields as createFormView meets them. A photo field is skipped once the count is
     * above 1, so at most two are built. mGridView, mImageApdater and img_list point at the last
     * photo field that was set up.
     */
    private int photoview_count;
    /**
     * View id given to the most recent photo field built by createFormView.
     */
    private int photoview_id;        //拍照的id
    /**
     * Grid of the photo field. Its tag holds that field's view id, which is the key for img_list
     * in select_file_arr.
     */
    private MyGridView mGridView;
    private GridImageAdapter mImageApdater;
    /**
     * Stays 0 until setGridViewParams first runs, so the column count is worked out once per
     * activity.
     */
    private int mGridWidth;
    /**
     * Paths from the most recent camera, video or multi-image picker result.
     */
    private ArrayList<String> selectPhotos;
    /**
     * View id of the file field whose add dialog was opened last. It is set by clickListener and
     * matched against view_list tags in the picker results.
     */
    private int upload_tag;
    private static final int REQUEST_IMAGE = 33; // 上传拍照
    /**
     * 20L * 1024 * 1024 = 20,971,520 bytes. This is passed to Utils.fileSizeJudge for each picked
     * camera, video or gallery file; when the check fails, showFileSizeLimitMessage runs and the
     * file is not attached.
     */
    private static final long SINGLE_FILE_SIZE = 20L * 1024 * 1024; //单个文件最大20M
    /**
     * Request parameters shared by the form-load request and the final save. init puts the
     * template or action id here, each request adds the token, and message 0 adds one entry per
     * field name. The map is cleared when validation fails, and submit puts the token and template
     * id back on the next try.
     */
    private HashMap<String, Object> getFormParams;
    /**
     * Taken from is_set_auditor of the template or draft reply (non-zero means true). When set,
     * the submit icon opens the auditor chooser before any request is sent.
     */
    private boolean isSetAuditor;
    /**
     * Id of the member field view that last opened the member selector. The SELECT_RESULT branch
     * of onActivityResult writes the chosen names into this view.
     */
    private int member_position;
    private static final int AUDITOR_CODE = 49;
    /**
     * Template id from the intent for a new form. For a draft it is replaced by the template id of
     * the loaded action, and submit sends it with the form.
     */
    private String workflow_tpl_id;
    /**
     * Set only from the auditor chooser result. The save and publish steps read this field, not
     * the argument passed to submit.
     */
    private String auditor;
    private String workflow_action_id;
    /**
     * Set whenever a field gets a value, whether loaded from a draft, set by a picker or typed.
     * When true, onBackPressed offers to save a draft instead of leaving.
     */
    private boolean hasChangeData;
    /**
     * Validation-failure flag for message 0. It is set when a required field is empty or a time
     * range lacks a ':'. Once set, later fields are still collected, and the params are then
     * discarded and the flag reset.
     */
    private boolean placeholder;
    /**
     * Set when the user picks 保存草稿 in the back dialog. It lets empty required fields through, and
     * it makes a successful save finish the screen instead of publishing.
     */
    private boolean saveDraft;
    /**
     * True when the screen was opened with a workflow_action_id. Saves then go through the draft
     * edit request instead of save-to-draftbox.
     */
    private boolean isDraftbox;
    /**
     * Names of file fields that setViewData has filled.
     */
    private List<String> file_name_view;
    /**
     * Data of the photo grid. GridImageAdapter is built on this same list, and select_file_arr
     * stores it under the grid's tag, so clearing or filling it changes both at once.
     */
    private ArrayList<CostFileEntity> img_list = new ArrayList<>();


    /**
     * Used by setDate to set text by view id.
     */
    private AQuery mAq;

    private ImplWorkFlowPresenter mPresenter;
    /**
     * Parsed draft detail reply, kept after CODE_WORKFLOW_DETAIL arrives.
     */
    private WorkFlowDetailResultEntity resultEntity;
    private boolean isProcessing;

    /**
     * Files finished for the field now being uploaded. When it reaches mFileEntities.size(), the
     * chain moves on to the next key in index_list and this resets to 0.
     */
    private int upload;
    /**
     * Staging list for addFiles. Entries collect here until a picker batch is complete, then they
     * are merged into select_file_arr and the list is cleared.
     */
    private ArrayList<CostFileEntity> file_list = new ArrayList<>();
    /**
     * Keys of select_file_arr in ascending key order, rebuilt by getAllFileSize. loopcount indexes
     * into this list to pick the field being uploaded.
     */
    private List<Integer> index_list = new ArrayList<>();
    /**
     * Files handled across all fields during one submit, counting both sent uploads and /tmp
     * entries. When it equals upload_num, uploadComplete ends the chain.
     */
    private int UpLoadFileSuccessNum;
    /**
     * Files added so far in the current picker batch. addFiles commits the batch to
     * select_file_arr when this equals the batch count it is given.
     */
    private int loop_count;
    /**
     * Total pending file entries over all fields, as counted by getAllFileSize.
     */
    private int upload_num;
    /**
     * post_list and postid are parallel lists: the same index holds a post's display name and its
     * id, so a choice in the post dialog maps straight to an id.
     */
    private List<String> post_list = new ArrayList<>();
    private ArrayList<String> postid = new ArrayList<>();
    /**
     * Id-to-name map from the most recent posts reply. It is used to show the name of the preset
     * post.
     */
    private Map<String, String> allPosts;
    /**
     * Attachment row views. The delete listener hides and removes the row whose tag equals the
     * deleted file path.
     */
    private List<View> child_view = new ArrayList<>();
    /**
     * Selected post id. It starts as the field's default value and is sent as the posts field's
     * value when posts have loaded.
     */
    private String post_id = "";
    /**
     * Field name to view. Message 0 reads values through this map, so if two fields share a name
     * only the later view is read, for both of them.
     */
    private Map<String, View> comp_map = new HashMap<>();
    /**
     * init sets mStartTime to now and mEndTime to 24 hours later. They are the default texts of an
     * empty date range.
     */
    private Time mStartTime = new Time();
    private Time mEndTime = new Time();
    private String filePath = "";
    /**
     * Taps on the photo grid. A null item is the add cell and opens the image picker. A local item
     * opens the gallery on its path. A remote item opens the download screen with GL_ADDRESS plus
     * the stored path; for example, a path ending "/b.jpg" gives the file name "b.jpg".
     */
    private AdapterView.OnItemClickListener mOnPhotoClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mImageApdater.getItem(position) == null) {//添加按钮
                startSelectImage();
                InputMethodUtils.closeInputMethod(context);
            } else {
                Intent intent = new Intent();
                ArrayList<String> mImgUrls = new ArrayList<String>();
                mImgUrls.clear();

                CostFileEntity item = mImageApdater.getItem(position);
                /**
                 * 判断文件是否是本地的，如果是就预览，不是就下载
                 */
                if (item.is_local()) {
                    intent.setClass(context, GalleryActivity.class);
                    mImgUrls.add(item.getFile_path());
                    intent.putExtra("img_list", mImgUrls);
                    startActivity(intent);
                } else {
                    intent.setClass(context, ActFileDownLoad.class);
                    intent.putExtra("DownLoadUrl", HttpAddress.GL_ADDRESS + item.getFile_path());
                    intent.putExtra("FileName", item.getFile_path()
                            .substring(item.getFile_path().lastIndexOf(File.separator) + 1, item.getFile_path().length()));
                    startActivity(intent);
                }

            }
        }
    };
    /**
     * Taps on an attachment row loaded from a draft, whose tag is the stored server path.
     * Everything up to and including the first separator is cut and GL_ADDRESS is put in front;
     * for example, "/upload/x.pdf" becomes GL_ADDRESS + "upload/x.pdf". If
     * CheckFilesUtils.getFileTypeForType returns true the URL opens in the gallery, otherwise on
     * the download screen.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String path = (String) v.getTag();
            if (!TextUtils.isEmpty(path)) {
                int index = path.indexOf(File.separator) + 1;
                String file_url = HttpAddress.GL_ADDRESS + path.substring(index, path.length());
                // A URL that still lacks an "http" start after the first prefix gets GL_ADDRESS
                // added a second time.
                if (!file_url.startsWith("http")) {
                    file_url = HttpAddress.GL_ADDRESS + file_url;
                }
                Intent intent = new Intent();

                if (CheckFilesUtils.getFileTypeForType(file_url)) {
                    ArrayList<String> mImgUrls = new ArrayList<String>();
                    mImgUrls.clear();
                    mImgUrls.add(file_url);
                    intent.setClass(context, GalleryActivity.class);
                    intent.putExtra("img_list", mImgUrls);
                } else {
                    intent.setClass(context, ActFileDownLoad.class);
                    intent.putExtra("DownLoadUrl", file_url);
                    // The download name is the text after the last separator of the original tag,
                    // not of the built URL.
                    intent.putExtra("FileName", path.substring(path.lastIndexOf(File.separator) + 1, path.length()));
                }
                startActivity(intent);

            }
        }
    };

    /**
     * 删除附件
     */
    private View.OnClickListener onDelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the attachment's file path, set on both local and loaded rows. The first
            // loop hides the first row with the same tag and drops it from child_view. The second
            // loop compares the file name after the last separator with the pending entries of the
            // fields and removes a matching entry, so two files with the same name in different
            // folders match alike.
            String tag = (String) v.getTag();
            Log.i("tag", "" + tag);
            boolean should_break = false;
            for (View child : child_view) {
                String child_tag = (String) child.getTag();
                if (child_tag != null && child_tag.equals(tag)) {
                    child.setVisibility(View.GONE);
                    // The break right after remove stops the for-each, so the modified list is not
                    // iterated further.
                    child_view.remove(child);
                    break;
                }
            }
            for (int i = 0; i < select_file_arr.size(); i++) {
                ArrayList<CostFileEntity> list = select_file_arr.get(select_file_arr.keyAt(i));
                for (CostFileEntity fileEntity : list) {
                    String file_name = tag.substring(tag.lastIndexOf(File.separator) + 1, tag.length());
                    if (file_name.equals(fileEntity.getFile_name())) {
                        list.remove(fileEntity);
                        Log.i("移除附件", file_name);
                        should_break = true;
                        break;
                    }
                    if (should_break) {
                        break;
                    }
                }
            }
        }
    };

    /**
     * 查看本地附件
     */
    private View.OnClickListener viewImageClicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps on a row added from a local pick, whose tag is the local path. For a path that
            // is not an image, a MIME type is chosen from the suffix and ACTION_VIEW is started
            // with a file Uri. Suffixes not listed here start nothing. If starting the activity
            // throws, the path opens in DocuemntPreviewActivity1 instead.
            String path = (String) v.getTag();
            ArrayList<String> list = new ArrayList<>();
            if (!TextUtils.isEmpty(path)) {
                list.add(path);
                // The image test uses contains, so ".jpg" anywhere in the path counts as an image
                // and opens the gallery at index 0.
                if (!path.contains(".jpg") && !path.contains(".jpeg") && !path.contains(".bmp") && !path.contains(".png")) {
                    //非图片文件交给系统应用打开
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File file = new File(path);
                    try {
                        if (path.endsWith(".txt")) {
                            intent.setDataAndType(Uri.fromFile(file), "text/plain");
                            context.startActivity(intent);
                        } else if (path.endsWith(".doc")) {
                            intent.setDataAndType(Uri.fromFile(file), "application/msword");
                            context.startActivity(intent);
                        } else if (path.endsWith(".docx")) {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                            context.startActivity(intent);
                        } else if (path.endsWith(".pptx")) {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                            context.startActivity(intent);
                        } else if (path.endsWith(".ppt")) {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
                            context.startActivity(intent);
                        } else if (path.endsWith(".xls")) {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
                            context.startActivity(intent);
                        } else if (path.endsWith(".xlsx")) {
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                            context.startActivity(intent);
                        } else if (path.endsWith(".pdf")) {
                            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                            context.startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Intent intent2 = new Intent(context, DocuemntPreviewActivity1.class);
                        intent2.putExtra("url", path);
                        startActivity(intent2);
                    }
                } else {
                    Intent intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("img_list", list);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }
            }
        }
    };

    @Override
    public void setMyContentView() {
        // mList collects the views whose listeners onDestroy clears. It is created here because
        // setItemListener adds to it while the form is built.
        setContentView(R.layout.work_flow_add_new);
        mList = new ArrayList<>();  //需要设置点击事件的view集合
        mAq = new AQuery(this);
    }

    @Override
    public void initData() {
        // init uses mPresenter (attachView and the load requests), so the presenter must exist
        // before init runs.
        mPresenter = new ImplWorkFlowPresenter(this);
        mPresenter.init();
    }

    @Override
    public void setMyListener() {
        title_right_icon.setOnClickListener(this);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void viewOnClick(View view) {
        switch (view.getId()) {
            // The submit icon. init hides it, and it is shown once a form or draft reply arrives.
            case R.id.title_right_icon:     //提交
                // When the template needs an auditor, submission waits for the chooser. Its result
                // (resultCode CHOOSE_PEOPLE_CODE) calls submit with the chosen auditor.
                if (isSetAuditor) {         //跳转选择下个环节操作人界面
                    Intent intent = new Intent(this, WorkFlowChooseNextLinkPeopleActivity.class);
                    intent.putExtra("isAddNew", true);
                    startActivityForResult(intent, AUDITOR_CODE);

                } else if (!TextUtils.isEmpty(workflow_tpl_id) || !TextUtils.isEmpty(workflow_action_id)) {
                    submit("auditor");
                }

                break;
            default:
                break;
        }
    }


    private void getWorkFlowContent() {
        // getFormParams already holds workflow_tpl_id from init. The reply is handled in onSuccess
        // under CODE_NEW_WORKFLOW, and the last argument is the loading text.
        getFormParams.put("token", Login_util.getInstance().getToken(context));
        mPresenter.sendHttpRequest(getFormParams, HttpAddress.WORK_FLOW_CREATE_FORM, WorkFlow_HttpRequestType.CODE_NEW_WORKFLOW, "加载数据...");
    }

    private void searchDetailInfo() {
        // getFormParams already holds workflow_action_id from init. The reply is handled in
        // onSuccess under CODE_WORKFLOW_DETAIL.
        getFormParams.put("token", Login_util.getInstance().getToken(context));
        mPresenter.sendHttpRequest(getFormParams, HttpAddress.WORK_FLOW_MY_RECORD_DETAIL, WorkFlow_HttpRequestType.CODE_WORKFLOW_DETAIL, "加载数据...");
    }


    /**
     * Views whose listeners onDestroy detaches. It is set to null in onDestroy.
     */
    private List<View> mList;

    /**
     * 退出此界面
     */
    private void finishThis() {
        finish();
    }


    /**
     * 将详情界面的数据加入到新建此对象中
     *
     * @param entity
     */
    private void fillBodyList(WorkFlowDetailResultEntity entity) {
        // For each field, looks up the saved value with the same name in the draft's form_data and
        // stores it as the field default. Fields marked multiple ("1") are saved with line breaks,
        // which become commas; for example, "A\nB" becomes "A,B".
        bodyList = new ArrayList<>();
        ArrayList<WorkFlowFormImputEntity> imput = entity.getData().getForm_input();     //原来的环节
        LinkedHashMap<String, String> data = entity.getData().getForm_data();             //原来的值
        for (WorkFlowFormImputEntity workFlowFormImputEntity : imput) {
            ArrayList<WorkFlowFormBodyEntity> bodyEntity = workFlowFormImputEntity.getBody();
            for (WorkFlowFormBodyEntity workFlowFormBodyEntity : bodyEntity) {
                String tempName = workFlowFormBodyEntity.getName();
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    if (!TextUtils.isEmpty(tempName) && tempName.equals(entry.getKey())) {
                        if ("1".equals(workFlowFormBodyEntity.getMultiple())) {
                            workFlowFormBodyEntity.setDefalt_value(entry.getValue().replaceAll("\n", ","));
                        } else {
                            workFlowFormBodyEntity.setDefalt_value(entry.getValue());
                        }
                        // The matched entry is removed from the reply's own map, so a later field
                        // with the same name finds no value. The break right after stops
                        // iteration, so the map is not walked after the change.
                        data.remove(entry.getKey());
                        break;
                    }
                }
            }
            bodyList.addAll(bodyEntity);
        }

    }

    /**
     * 将实体加入到bodylist集合中
     *
     * @param entity
     */
    private void fillBodyList(WorkFlowFormResultEntity entity) {
        // Fields keep whatever defaults the template carries; no draft values are merged here.
        setTitle(entity.getData().getTpl_info().getTitle());
        bodyList = new ArrayList<>();
        for (int i = 0; i < entity.getData().getForm_input().size(); i++) {
            WorkFlowFormImputEntity imputEntity = entity.getData().getForm_input().get(i);
            bodyList.addAll(imputEntity.getBody());
        }
    }

    /**
     * 创建表单
     */
    private void createFormView() {
        // For each field, CostUtil.getLayoutId picks a layout. A result of -1 builds no view and
        // uses no id, so view ids run 1..n over created views only. Each view is tagged with its
        // entity, which setItemListener replaces with the int id for photo and file fields.
        Log.i("body_list", "" + bodyList.size());
        int j = 1;  //控件id, 只在创建了控件时递增
        for (int i = 0; i < bodyList.size(); i++) {
            WorkFlowFormBodyEntity workFlowFormBodyEntity = bodyList.get(i);
            // A photo field beyond the second is skipped before any view is built for it.
            if ("photo".equals(workFlowFormBodyEntity.getData_type())) {
                if (photoview_count > 1) {
                    continue;
                }
                photoview_id = j;
                photoview_count++;
            }

            int layoutId = CostUtil.getLayoutId(workFlowFormBodyEntity);
            if (layoutId != -1) {
                View view = getLayoutInflater().inflate(layoutId, null);
                view.setId(j);
                // Message 0 finds the view again through this name.
                comp_map.put(workFlowFormBodyEntity.getName(), view);
                view.setTag(workFlowFormBodyEntity);
                TextView textView = (TextView) view.findViewById(R.id.tv_work_flow_name);
                if (textView != null) {
                    textView.setText(workFlowFormBodyEntity.getTitle());
                }
                // The view is added to content_layout before setViewData runs, because the
                // readonly case casts getLayoutParams() to LinearLayout.LayoutParams, and an
                // inflated view with a null root has none until it is added.
                content_layout.addView(view);
                // addDivider gets j as the id and reads bodyList.get(j) as the following field.
                addDivider(j, workFlowFormBodyEntity);

                // setItemListener must run before setViewData. The photo case sets mGridView,
                // whose tag setViewData uses as the select_file_arr key, and the posts case sets
                // post_id from the default.
                setItemListener(view, workFlowFormBodyEntity);
                // Saved or default values are applied when either id came in the intent; both
                // branches do the same.
                if (!TextUtils.isEmpty(workflow_tpl_id)) {
                    setViewData(workFlowFormBodyEntity, view, j);
                } else if (!TextUtils.isEmpty(workflow_action_id)) {
                    setViewData(workFlowFormBodyEntity, view, j);
                }


                Log.i("values", "" + workFlowFormBodyEntity.getDefalt_value());
                j++;
            }
        }
        // Logs pending file entries only.
        if (select_file_arr.size() > 0) {
            int size = select_file_arr.size();
            for (int i = 0; i < size; i++) {
                ArrayList<CostFileEntity> list = select_file_arr.get(i);
                if (list != null) {
                    for (CostFileEntity fileEntity : list) {
                        System.out.println("file_path:" + fileEntity.getFile_path());
                        System.out.println("file_id:" + fileEntity.getFile_id());
                        System.out.println("is_local:" + fileEntity.is_local());
                    }
                }
            }
        }

    }

    /**
     * 增加分割线
     *
     * @param id
     * @param workFlowFormBodyEntity
     */
    private void addDivider(int id, WorkFlowFormBodyEntity workFlowFormBodyEntity) {
        // The line is left out only when this field is a textarea and the next field is not
        // date_area, textarea or time_area; in every other case the flag ends up true. For
        // example, a textarea followed by an input gets no line, while an input followed by
        // anything gets one.
        boolean doesButtomLineNeedGone = false;
        if (id < bodyList.size()) {
            WorkFlowFormBodyEntity newxtEntity = bodyList.get(id);
            if ("date_area".equals(newxtEntity.getData_type()) || "textarea".equals(newxtEntity.getData_type()) || "time_area".equals(newxtEntity.getData_type())) {
                doesButtomLineNeedGone = false;
            } else {
                doesButtomLineNeedGone = true;
            }
        }
        if ("textarea".equals(workFlowFormBodyEntity.getData_type()) && doesButtomLineNeedGone) {
            doesButtomLineNeedGone = false;
        } else {
            doesButtomLineNeedGone = true;
        }
        // No line after the field whose id equals bodyList.size(). A line is 1dp tall with a 15dp
        // left margin and is never added after file or photo fields.
        if (id != bodyList.size() && doesButtomLineNeedGone) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(context, 1));
            params.setMargins(DisplayUtil.dip2px(context, 15), 0, 0, 0);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.color.notice_line_gray);
            if (!workFlowFormBodyEntity.getData_type().equals("file") && !workFlowFormBodyEntity.getData_type().equals("photo")) {
                content_layout.addView(view);
            }
        }
    }

    /**
     * 设置控件中的数据
     *
     * @param entity
     * @param view
     * @param position
     */
    private void setViewData(WorkFlowFormBodyEntity entity, View view, final int position) {
        // Fills a freshly built view from the entity's default value; a null default is treated as
        // "". The cases write the text, tags and hints that message 0 later reads back.
        Log.i("data_type", "" + entity.getData_type());
        String value = entity.getDefalt_value() == null ? "" : entity.getDefalt_value();
        switch (entity.getData_type()) {
            // Edit-text types go through setEditTextHint, which sets hasChangeData even when the
            // value is empty.
            case "input": //输入框文本
                setEditTextHint(entity, view, value);
                break;

            case "textarea":
                setEditTextHint(entity, view, value);
                break;
            case "url":
                setEditTextHint(entity, view, value);
                break;
            case "email":
                setEditTextHint(entity, view, value);
                break;
            case "money":
                setEditTextHint(entity, view, value);
                break;
            case "radio":
            case "option":
            case "checkbox":
                // When there is no value the placeholder text is shown. Message 0 compares the
                // text with the placeholder, so the placeholder is sent as an empty value.
                TextView tv_value = (TextView) view.findViewById(R.id.tv_work_flow_value);
                if (!TextUtils.isEmpty(value)) {
                    hasChangeData = true;
                    tv_value.setText(value);
                } else {
                    tv_value.setText(entity.getPlaceholder());
                }
                tv_value.setTextColor(getColor_2(R.color.notice_light_gray));
                setHintMsg(tv_value, entity.getRequire(), value);
                break;
            // The value is one member id or several joined by commas. The tag keeps the raw id
            // string, which message 0 sends as the value, while the text shows names from
            // IMDbHelper. A missing member adds an empty name; for example, ids "1,2" with member
            // 2 missing show "Ann,".
            case "member":
                TextView tv_member = (TextView) view.findViewById(R.id.tv_work_flow_value);
                if (!TextUtils.isEmpty(value)) {
                    tv_member.setTag(value);
                    StringBuilder member_name = new StringBuilder();
                    try {
                        if (entity.getDefalt_value().contains(",")) {
                            String[] strs = entity.getDefalt_value().split(",");
                            for (int i = 0; i < strs.length; i++) {
                                String string = strs[i];
                                if (i == strs.length - 1) {
                                    // Loaded ids are also appended to the shared member_id
                                    // builder, which a tap on a member field clears.
                                    member_id.append(string);
                                } else {
                                    member_id.append(string).append(",");
                                }
                                Member_id_info member = IMDbHelper.loadMemberById(string);
                                member_name.append(member == null ? "" : member.getMember_name());
                                member_name.append(",");
                            }
                            member_name.deleteCharAt(member_name.length() - 1);
                        } else {
                            member_id.append(value);
                            Member_id_info member = IMDbHelper.loadMemberById(value);
                            member_name.append(member == null ? "" : member.getMember_name());
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                    tv_member.setText(member_name.toString());
                } else {
                    tv_member.setText(entity.getPlaceholder());
                }
                setHintMsg(tv_member, entity.getRequire(), value);
                break;
            // The value is a numeric department id. The tag keeps it as the value sent on submit,
            // and the name is shown when the local database has the department.
            case "department":
                TextView tv_department = (TextView) view.findViewById(R.id.tv_work_flow_value);
                if (!TextUtils.isEmpty(value)) {
                    try {
                        tv_department.setTag(value);
                        Department department = IMDbHelper.loadDepartmentById(Integer.parseInt(value));
                        if (department != null) {
                            tv_department.setText(department.getDepartment_name());
                            hasChangeData = true;
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                setHintMsg(tv_department, entity.getRequire(), value);
                break;
            case "province_city":
                // The stored "parent-child" text is shown as saved. The 必填 hint is visible only
                // while the text is empty.
                TextView tv_value1 = (TextView) view.findViewById(R.id.tv_work_flow_value);
                tv_value1.setText(value);
                tv_value1.setTextColor(getColor_2(R.color.notice_light_gray));
                hasChangeData = true;
                if (entity.getRequire() != null && "1".equals(entity.getRequire())) {
                    tv_value1.setHint("必填");
                }
                break;
            case "date":
            case "time":
                TextView tv_time = (TextView) view.findViewById(R.id.tv_work_flow_value);
                if (!TextUtils.isEmpty(value)) {
                    hasChangeData = true;
                    tv_time.setText(value);
                }
                if (TextUtils.isEmpty(value)) {
                    String require = entity.getRequire();
                    if (require != null && "1".equals(require)) {
                        tv_time.setHint("必填");
                    }
                }
                break;
            case "date_area":
                // A saved range is split by setDate1. With no value, today and the same time
                // tomorrow from mStartTime and mEndTime are shown as yyyy-MM-dd.
                String defalt_value = value;
                if (!TextUtils.isEmpty(defalt_value)) {
                    hasChangeData = true;
                    setDate1(view, defalt_value, entity);
                } else {
                    ((TextView) view.findViewById(R.id.txt_startdate)).setText(mStartTime.format("%Y-%m-%d"));
                    ((TextView) view.findViewById(R.id.txt_enddate)).setText(mEndTime.format("%Y-%m-%d"));
                }
                break;
            case "time_area":
                TextView txt_start = (TextView) view.findViewById(R.id.txt_startdate);
                TextView txt_end = (TextView) view.findViewById(R.id.txt_enddate);
                if (!TextUtils.isEmpty(value)) {
                    hasChangeData = true;
                    // A saved range must contain a line break ("\n" or "\r\n") to give two parts.
                    // Otherwise split[1] throws ArrayIndexOutOfBoundsException.
                    String[] split = value.split("\r?\n");
                    txt_start.setText(split[0]);
                    txt_end.setText(split[1]);
                } else {
                    //默认结束时间为开始时间后两小时
                    long timeMillis = System.currentTimeMillis();
                    txt_start.setText(DateUtils.getStringDate(timeMillis, "yyyy-MM-dd HH:mm"));
                    // 1000L * 3600 * 2 = 7,200,000 ms, so the default end is two hours after now.
                    txt_end.setText(DateUtils.getStringDate(timeMillis + 1000L * 3600 * 2, "yyyy-MM-dd HH:mm"));
                }
                break;
            case "photo":
                // The value is a JSON array of objects with file_path and file_id. Values of 5
                // characters or fewer are skipped, which includes the empty array "[]".
                if (value != null && value.length() > 5) {
                    JSONArray jsonArray = null;
                    try {
                        jsonArray = new JSONArray(value);
                        if (jsonArray.length() > 0) {
                            hasChangeData = true;
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String file_path = jsonObject.getString("file_path");
                            String file_id = jsonObject.getString("file_id");
                            CostFileEntity fileEntity = new CostFileEntity();
                            fileEntity.setFile_path(file_path);
                            fileEntity.setFile_id(file_id);
                            // Loaded photos are marked remote and stored with the grid's list. On
                            // submit, submitAttachMent sends again only entries whose path does
                            // not start with /tmp.
                            fileEntity.setIs_local(false);
                            img_list.add(fileEntity);
                        }
                        select_file_arr.put((Integer) mGridView.getTag(), img_list);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    setGridViewParams();
                    if (mImageApdater != null) {
                        mImageApdater.notifyDataSetChanged();
                    }
                }
                break;
            case "file":
                // Each saved file gets a row inside this field's LinearLayout. The row shows the
                // name after the last separator and an icon from the suffix after the last dot. A
                // tap on the row opens the remote file, and the delete icon removes it. An empty
                // value fails JSON parsing and is caught, leaving no rows.
                TextView tv_workflow_file = (TextView) view.findViewById(R.id.tv_workflow_file);
                TextView tv_arrow_right = (TextView) view.findViewById(R.id.iv_arrow_right);
                tv_workflow_file.setText(entity.getTitle());
                file_name_view.add(entity.getName());
                final String require = entity.getRequire();
                if (require != null && "1".equals(require)) {
                    tv_arrow_right.setHint("必填");
                }

                if (value != null) {
                    hasChangeData = true;
                    JSONArray file_jsonArray = null;
                    try {
                        file_jsonArray = new JSONArray(value);
                        ArrayList<CostFileEntity> fileEntities = new ArrayList<>();
                        if (file_jsonArray.length() > 0) {
                            for (int i = 0; i < file_jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) file_jsonArray.get(i);
                                final String filePath = jsonObject.getString("file_path");
                                final String file_id = jsonObject.getString("file_id");
                                CostFileEntity costFileEntity = new CostFileEntity();
                                costFileEntity.setFile_id(file_id);
                                costFileEntity.setFile_path(filePath);
                                costFileEntity.setIs_local(false);

                                final LinearLayout file_view = (LinearLayout) view;
                                View v = View.inflate(context, R.layout.cost_menu_common_fujian_item, null);
                                file_view.addView(v);

                                ImageView img_fujian = (ImageView) v.findViewById(R.id.img_fujian);
                                ImageView iv_delete_fujian = (ImageView) v.findViewById(R.id.iv_delete_fujian);
                                TextView tv_picture_name = (TextView) v.findViewById(R.id.tv_picture_name);
                                final TextView tv_picture_size = (TextView) v.findViewById(R.id.tv_picture_size);
                                String file_name = filePath.substring(filePath.lastIndexOf(File.separator) + 1, filePath.length());
                                tv_picture_name.setText(file_name);
                                costFileEntity.setFile_name(file_name);
                                fileEntities.add(costFileEntity);
                                String file_suffix = file_name.substring(file_name.lastIndexOf(".") + 1, file_name.length());
                                setResIcon(filePath, file_suffix, img_fujian, false);

                                v.setTag(filePath);
                                v.setOnClickListener(onClickListener);
                                iv_delete_fujian.setTag(filePath);
                                iv_delete_fujian.setOnClickListener(onDelClickListener);
                                child_view.add(v);
                                // getFileSize opens a network connection, which Android does not
                                // allow on the main thread, so each file's size is fetched on its
                                // own thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getFileSize(HttpAddress.GL_ADDRESS + filePath, tv_picture_size);
                                    }
                                }).start();
                            }
                            // position is the view id j, which matches the tag setItemListener
                            // gave this view, so the key lines up with view_list and
                            // uploaded_file_array.
                            select_file_arr.put(position, fileEntities);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case "posts":
                // This view is kept so onSuccess case CODE_WORKFLOW_POST can show the preset post's name once posts
                // load.
                tv_post_set = (TextView) view.findViewById(R.id.tv_post_set);
                setHintMsg(tv_post_set, entity.getRequire(), value);
                break;
            case "readonly":
                TextView tv_read_only = (TextView) view.findViewById(R.id.tv_work_flow_value);
                // Read-only fields show the entity's value, not its default, with 15dp margins on
                // all sides.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(this, 15), DisplayUtil.dip2px(this, 15), DisplayUtil.dip2px(this, 15), DisplayUtil.dip2px(this, 15));
                view.setLayoutParams(layoutParams);
                tv_read_only.setText(entity.getValue() == null ? "" : entity.getValue());
                break;
            default:
                break;
        }
    }


    /**
     * 获取远程文件大小
     */
    public void getFileSize(String urlString, final TextView textView) {
        // Runs on a worker thread. Only the text after the last separator is URL-encoded; for
        // example, "a b.pdf" becomes "a+b.pdf". The size stays 0 on a non-200 reply or any
        // exception. With the identity Accept-Encoding header, the content length is the
        // uncompressed length.
        long size = 0;
        HttpURLConnection conn = null;
        int index = urlString.lastIndexOf(File.separator) + 1;
        String s = urlString.substring(index, urlString.length());

        try {
            String s1 = URLEncoder.encode(s, "UTF-8");
            String url = urlString.substring(0, index) + s1;
            URL mUrl = new URL(url);
            conn = (HttpURLConnection) mUrl.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Referer", urlString);
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            if (conn.getResponseCode() == 200) {
                size = conn.getContentLength();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        final String fileSize = FileUtil.convertFileSize(size);
        if (!TextUtils.isEmpty(fileSize)) {
            // The TextView is updated through mHandler, which belongs to the main thread, since
            // views must be changed there. Nothing is set when convertFileSize returns an empty
            // string.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    textView.setText(fileSize);
                }
            });
        }
    }


    /**
     * 获取颜色
     *
     * @param colors
     * @return
     */
    private int getColor_2(int colors) {
        return getResources().getColor(colors);

    }

    /**
     * 设置editText控件的文字
     *
     * @param entity
     * @param view
     * @param value
     */
    private void setEditTextHint(WorkFlowFormBodyEntity entity, View view, String value) {
        // The placeholder becomes the hint first, then setHintMsg replaces it with 必填 when the
        // field is required and empty.
        EditText textareaValue = (EditText) view.findViewById(R.id.et_work_flow_value);
        textareaValue.setText(value);
        hasChangeData = true;
        if (!TextUtils.isEmpty(entity.getPlaceholder())) {
            textareaValue.setHint(entity.getPlaceholder());
        }
        setHintMsg(textareaValue, entity.getRequire(), value);
    }

    /**
     * 设置时间
     *
     * @param view
     * @param defalt_value
     * @param entity
     */
    private void setDate1(View view, String defalt_value, WorkFlowFormBodyEntity entity) {
        // A value is split on "\n" or "\r\n"; with fewer than two parts the text views keep what
        // the layout gives them.
        TextView startdate = (TextView) view.findViewById(R.id.txt_startdate);
        TextView enddate = (TextView) view.findViewById(R.id.txt_enddate);
        String[] temp = defalt_value.split("\r?\n");
        if (temp.length > 1) {
            startdate.setText(temp[0]);
            enddate.setText(temp[1]);
        }
        if (TextUtils.isEmpty(defalt_value) && entity.getRequire() != null && "1".equals(entity.getRequire())) {
            startdate.setHint("必填");
            enddate.setHint("必填");
        }

    }

    /**
     * 监听事件
     *
     * @param view
     * @param entity
     */

    private void setItemListener(View view, WorkFlowFormBodyEntity entity) {
        // Wires input for a newly built field view and registers the clickable part in mList.
        // Chooser types start other activities whose results come back to onActivityResult with
        // the view id, so the result can find this view again.
        switch (entity.getData_type()) {
            case "photo":
                // Photo and file views lose their entity tag here and hold their int id, which is
                // the key message 0 uses for uploaded_file_array.
                view.setTag(view.getId());
                mGridView = (MyGridView) view.findViewById(R.id.workflow_gridview);
                mGridView.setTag(view.getTag());
                mImageApdater = new GridImageAdapter(this, img_list, false);
                mImageApdater.setShowAddButton(true);
                mGridView.setOnItemClickListener(mOnPhotoClickListener);
                mGridView.setAdapter(mImageApdater);
                mList.add(mGridView);
                break;
            case "posts": //岗位
                // Each posts field sends its own posts request. onSuccess case CODE_WORKFLOW_POST drops ids it
                // already holds.
                getPostData();
                post_id = entity.getDefalt_value();
                RelativeLayout mRl_PostSet = (RelativeLayout) view.findViewById(R.id.rl_set_post);
                final TextView tv_post = (TextView) view.findViewById(R.id.tv_post_set);
                mList.add(mRl_PostSet);
                mRl_PostSet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens only once a posts reply has filled post_list.
                        if (post_list.size() > 0) {
                            final ListItemDialog dialog = new ListItemDialog(context);
                            dialog.setNoTitle();
                            dialog.setItems(post_list, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    tv_post.setText(post_list.get(position));
                                    post_id = postid.get(position);
                                    tv_post.setTag(postid.get(position));
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                break;
            case "input": //输入框文本
            case "textarea":
            case "url":
            case "email":
            case "money":
                final EditText editText = (EditText) view.findViewById(R.id.et_work_flow_value);
                mList.add(editText);
                editText.setTag(entity);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                                  int arg3) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Money input is reshaped as it is typed. More than two decimals are cut,
                        // so "12.345" becomes "12.34". A leading "." becomes "0.", so ".5" becomes
                        // "0.5". Leading zeros are dropped one at a time, so "007" becomes "7",
                        // while "0.5" is kept. Each setText calls this method again, and the
                        // checks then pass, so the text settles.
                        if ("money".equals(((WorkFlowFormBodyEntity) editText.getTag()).getData_type())) {
                            if (s.toString().contains(".")) {
                                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                    s = s.toString().subSequence(0,
                                            s.toString().indexOf(".") + 3);
                                    editText.setText(s);
                                    editText.setSelection(start > s.length() - 1 ? s.length() : start + 1);
                                }
                            }
                            if (s.toString().trim().startsWith(".")) {
                                s = "0" + s;
                                editText.setText(s);
                                editText.setSelection(2);
                            }

                            while (s.length() > 1 && s.toString().startsWith("0") && !s.toString().startsWith("0.")) {
                                s = s.toString().substring(1);
                                editText.setText(s);
                                editText.setSelection(1);
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s.length() > 0 && hasChangeData == false) {
                            hasChangeData = true;
                        }
                    }
                });
                if ("email".equals(entity.getData_type())) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
                }
                if ("url".equals(entity.getData_type())) {
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI | InputType.TYPE_CLASS_TEXT);
                }
                if ("money".equals(entity.getData_type())) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                }
                break;
            case "department":
            case "radio":
            case "option":
            case "checkbox":
                view.setTag(entity);
                // Department, radio, option and checkbox all open SelectChoiceActivity with
                // request code 1. The view id is passed as "position", so onActivityResult can
                // find the view and set its text and tag.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WorkFlowFormBodyEntity formBodyEntity = (WorkFlowFormBodyEntity) v.getTag();
                        Log.d("WorkFlowFormBodyEntity", formBodyEntity.toString());
                        Intent intent = new Intent(context, SelectChoiceActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("WorkFlowFormBodyEntity", formBodyEntity);
                        bundle.putString("title", formBodyEntity.getTitle());
                        bundle.putString("type", formBodyEntity.getData_type());
                        bundle.putInt("position", v.getId());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                });
                mList.add(view);
                break;
            case "member":
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The previous selection and the shared id builder are cleared before the
                        // selector opens. The result comes back with resultCode SELECT_RESULT.
                        member_list.clear();
                        member_id.delete(0, member_id.length());
                        member_position = v.getId();
                        MemberSelectHelper.selectMembers(WorkFlowAddNew.this, 0, "人员", false, false, false);

                    }
                });
                mList.add(view);
                break;
            case "province_city":
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, SelectCityActivity.class);
                        Bundle bundle = new Bundle();
                        // The view tag here is still the entity set in createFormView. The result
                        // comes back under request code 9.
                        bundle.putSerializable("WorkFlowFormBodyEntity", (WorkFlowFormBodyEntity) v.getTag());
                        bundle.putInt("position", v.getId());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 9);

                    }
                });
                mList.add(view);
                break;
            case "date":
                final TextView textView1 = (TextView) view.findViewById(R.id.tv_work_flow_value);
                mList.add(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopYearMonthDayHelper helper = new PopYearMonthDayHelper(context);
                        helper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                            @Override
                            public void returnDate(String timeStr, Date date, int year, int month, int day) {
                                textView1.setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));
                            }
                        });
                        helper.show(v);
                    }
                });
                break;
            case "time":
                final TextView textView2 = (TextView) view.findViewById(R.id.tv_work_flow_value);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopMonthDayHourMinHelper helper = new PopMonthDayHourMinHelper(context, false);
                        helper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
                            @Override
                            public void returnDate(String timeStr, Date date, int year, int month, int day, int hour, int min) {
                                textView2.setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd HH:mm"));
                            }
                        });
                        helper.show(v);
                    }
                });
                mList.add(view);
                break;
            case "date_area":
                final LinearLayout mStartDatetimePicker1 = (LinearLayout) view.findViewById(R.id.start_datetime_picker);
                final LinearLayout mEndDatetimePicker1 = (LinearLayout) view.findViewById(R.id.end_datetime_picker);
                final TextView mTxtStartdate1 = (TextView) view.findViewById(R.id.txt_startdate);
                final TextView mTxtEnddate1 = (TextView) view.findViewById(R.id.txt_enddate);
                mList.add(mStartDatetimePicker1);
                mList.add(mEndDatetimePicker1);
                mStartDatetimePicker1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopYearMonthDayHelper helper = new PopYearMonthDayHelper(context);
                        helper.show(mStartDatetimePicker1);
                        helper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                            @Override
                            public void returnDate(String timeStr, Date date, int year, int month, int day) {
                                mTxtStartdate1.setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));
                            }
                        });

                    }
                });
                mEndDatetimePicker1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopYearMonthDayHelper helper = new PopYearMonthDayHelper(context);
                        helper.show(mEndDatetimePicker1);
                        helper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                            @Override
                            public void returnDate(String timeStr, Date date, int year, int month, int day) {
                                mTxtEnddate1.setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));
                            }
                        });
                    }
                });

                break;
            case "time_area":
                final LinearLayout mStartDatetimePicker = (LinearLayout) view.findViewById(R.id.start_datetime_picker);
                final LinearLayout mEndDatetimePicker = (LinearLayout) view.findViewById(R.id.end_datetime_picker);
                final TextView time_start = (TextView) view.findViewById(R.id.txt_startdate);
                final TextView time_end = (TextView) view.findViewById(R.id.txt_enddate);
                mList.add(mStartDatetimePicker);
                mList.add(mEndDatetimePicker);
                mStartDatetimePicker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a start also moves the end to two hours later. 1000 * 2 * 60 *
                        // 60 = 7,200,000 fits in an int before it is added to the long time.
                        PopMonthDayHourMinHelper helper = new PopMonthDayHourMinHelper(context, true);
                        helper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
                            @Override
                            public void returnDate(String timeStr, Date date, int year, int month, int day, int hour, int min) {
                                time_start.setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd HH:mm"));
                                time_end.setText(DateUtils.getStringDate(date.getTime() + 1000 * 2 * 60 * 60, "yyyy-MM-dd HH:mm"));
                            }
                        });
                        helper.show(mStartDatetimePicker);

                    }
                });
                mEndDatetimePicker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopMonthDayHourMinHelper helper = new PopMonthDayHourMinHelper(context, true);
                        helper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
                            @Override
                            public void returnDate(String timeStr, Date date, int year, int month, int day, int hour, int min) {
                                time_end.setText(DateTimePickerDialog.getStringDate(date.getTime(), "yyyy-MM-dd HH:mm"));
                            }
                        });
                        helper.show(mEndDatetimePicker);
                    }
                });

                break;
            case "file":
                // The view tag becomes its int id. A tap stores it in upload_tag through
                // clickListener, and view_list lets picker results find this view by that id.
                final LinearLayout v = (LinearLayout) view;
                v.setTag(v.getId());
                v.setOnClickListener(clickListener);
                mList.add(v);
                view_list.add(v);
                break;
            default:
                break;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unboxes the Integer id that setItemListener put on the file view.
            upload_tag = (int) v.getTag();

            showUploadDialog();
        }
    };


    private void showFileSizeLimitMessage() {
        Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置时间
     */
    @SuppressLint("SimpleDateFormat")
    private void setDate(String format) {
        // AQuery looks the id up in the activity, so with several range fields only the first view
        // found with each id is changed.
        mAq.id(R.id.txt_startdate).text(mStartTime.format(format));
        mAq.id(R.id.txt_enddate).text(mEndTime.format(format));
    }

    private void submit(String auditor) {
        // The icon is disabled to block repeated taps. It is enabled again at the end of
        // onSuccess, in onFailed, or when validation in message 0 fails.
        title_right_icon.setEnabled(false);
        // The counters are reset before getAllFileSize recounts them, since an earlier submit may
        // have stopped part way.
        upload_num = 0;
        loopcount = 0;
        upload = 0;
        getFormParams.put("token", Login_util.getInstance().getToken(context));
        getFormParams.put("workflow_tpl_id", workflow_tpl_id);
        Log.d("select_file_arr", "" + select_file_arr.size());
        //如果有附件需要上传
        showLoading("正在提交...");
        // Fills upload_num and index_list. With any pending file, the chain starts at the first
        // key; otherwise message 0 is posted right away. Either way, the form is read on a later
        // turn of the main looper.
        getAllFileSize();
        if (upload_num > 0) {
            if (loopcount < index_list.size()) {
                UpLoadFileSuccessNum = 0;
                Integer count = index_list.get(loopcount);
                ArrayList<CostFileEntity> file_list = select_file_arr.get(count);
                submitAttachMent(file_list, count, auditor);
            } else {    //附件上传结束后处理其他信息
                Message message = mHandler.obtainMessage();
                message.obj = auditor;
                message.what = 0;
                message.sendToTarget();
            }
        } else {
            Message message = mHandler.obtainMessage();
            message.obj = auditor;
            message.what = 0;
            message.sendToTarget();
        }
    }

    /**
     * 草稿箱
     *
     * @param params
     * @param auditor
     */
    private void saveDraftFromDraftBox(HashMap<String, Object> params, String auditor) {
        // Adds the draft's action id and the current title text to the collected fields. The reply
        // comes back as CODE_NEW_WORKFLOW_EDIT_SAVE, where a draft that is not only being saved is
        // then published.
        params.put("workflow_action_id", workflow_action_id);
        params.put("title", tv_title.getText().toString());
        mPresenter.sendHttpRequest(params, HttpAddress.EDIT_WORKFLOW_FROM_DRAFT, WorkFlow_HttpRequestType.CODE_NEW_WORKFLOW_EDIT_SAVE, "正在提交...");
    }

    /**
     * Reads the isDraftbox and saveDraft fields, not the saveDraft parameter.
     */
    private void saveDraftAndPublish(boolean saveDraft, HashMap<String, Object> params, String auditor) {

        // Both branches do the same thing: a draft-box entry always goes through the draft edit
        // (type CODE_NEW_WORKFLOW_EDIT_SAVE). A new form goes through save-to-draftbox (type CODE_NEW_WORKFLOW_NORMAL_SAVE), whose response then
        // either finishes or publishes.
        if (this.isDraftbox && this.saveDraft) {
            saveDraftFromDraftBox(params, auditor);
        } else if (this.isDraftbox) {
            saveDraftFromDraftBox(params, auditor);
        } else {//提交
            mPresenter.sendHttpRequest(params, HttpAddress.WORK_FLOW_SAVE_TO_DRAFTBOX, WorkFlow_HttpRequestType.CODE_NEW_WORKFLOW_NORMAL_SAVE, "正在提交");
        }

    }

    private void publishFlow(String new_workflow_id, String auditor) {
        // Uses a fresh map holding the token, the action id to publish, and set_auditor when the
        // auditor is non-empty. The reply comes back as CODE_WORKFLOW_PUBLISH.
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("workflow_action_id", new_workflow_id);
        if (!TextUtils.isEmpty(auditor)) {
            params.put("set_auditor", auditor);
        }
        mPresenter.sendHttpRequest(params, HttpAddress.WORK_FLOW_PUBLISH_FROM_DRAFTBOX, WorkFlow_HttpRequestType.CODE_WORKFLOW_PUBLISH, "");
    }

    /**
     * 计算所有文件个数和照片个数总和
     */
    private void getAllFileSize() {
        // Counts pending entries over all fields, including /tmp entries that will not be sent
        // again. For example, field 3 with two files and field 5 with one photo give index_list
        // [3, 5] and upload_num 3.
        upload_num = 0;
        index_list.clear();
        for (int i = 0; i < select_file_arr.size(); i++) {
            index_list.add(select_file_arr.keyAt(i));
            ArrayList<CostFileEntity> entities = select_file_arr.get(select_file_arr.keyAt(i));
            if (entities != null) {
                upload_num += entities.size();   //文件
            }
        }
        Log.i("all_file_count", upload_num + "个");
        Log.i("img_count", img_list.size() + "个");
    }

    /**
     * Index into index_list of the field now being uploaded. It advances in submitAttachMent or in
     * the upload reply.
     */
    private int loopcount;

    /**
     * 上传附件
     */
    private ArrayList<CostFileEntity> mFileEntities;

    /**
     * 提交附件
     */
    private void submitAttachMent(ArrayList<CostFileEntity> entities, final int loop_count, final String auditor) {
        // mFileEntities keeps the current field's list so the upload reply can compare its size
        // with upload. A null or empty list moves straight to the next field. Paths starting with
        // /tmp count as already on the server and are copied to upload_list at once. Other entries
        // are each sent as an upload request.
        mFileEntities = entities;
        if (mFileEntities != null && mFileEntities.size() > 0) {
            upload_list = new ArrayList<>();
            for (int i = 0; i < mFileEntities.size(); i++) {
                CostFileEntity fileEntity = mFileEntities.get(i);
                String filePath = fileEntity.getFile_path();
                boolean local = fileEntity.is_local();
                Log.d("local", "" + local);
                if (filePath.startsWith("/tmp")) { //如果路径/tmp开头则不用上传,也可用判断is_local是否为false
                    upload++;
                    UpLoadFileSuccessNum++;
                    Log.d("file_progress", "current:" + UpLoadFileSuccessNum + ",all:" + upload_num);
                    upload_list.add(fileEntity);
                    // True only once every entry of the field has been taken from /tmp. For
                    // example, ["/tmp/a.png", "/sdcard/b.png"] leaves upload_list at 1 of 2, and
                    // the second entry's reply finishes the field.
                    if (mFileEntities.size() == upload_list.size()) {//判断附件有几个，如果已经上传完成，则准备进入下个view
                        loopcount++;
                        upload = 0;
                        // loop_count here is the select_file_arr key of this field, not the picker
                        // batch counter field.
                        uploaded_file_array.put(loop_count, upload_list);
                        if (loopcount < index_list.size()) {
                            Integer integer = index_list.get(loopcount);
                            submitAttachMent(select_file_arr.get(integer), integer, auditor);
                        } else {
                            Message message = mHandler.obtainMessage();
                            message.obj = auditor;
                            message.what = 0;
                            message.sendToTarget();
                        }
                    }
                } else {
                    // Each local file is a separate CODE_WORKFLOW_UPLOAD_FILE request. Its response is appended to
                    // upload_list in onSuccess, and the same counters drive advancing to the next
                    // view.
                    HashMap<String, Object> params = new HashMap<>();
                    File file = new File(fileEntity.getFile_path());
                    params.put("token", Login_util.getInstance().getToken(context));
                    params.put("file", file);
                    mPresenter.sendHttpRequest(params, HttpAddress.WORK_FLOW_FILE_UPLOAD, WorkFlow_HttpRequestType.CODE_WORKFLOW_UPLOAD_FILE, "");
                }

            }
        } else {
            loopcount++;
            if (loopcount < index_list.size()) {
                Integer integer = index_list.get(loopcount);
                submitAttachMent(select_file_arr.get(integer), integer, auditor);
            } else {
                Message message = mHandler.obtainMessage();
                message.obj = auditor;
                message.what = 0;
                message.sendToTarget();
            }
        }

    }

    /**
     * Server-side entries of the field being processed. A new list is made for each field and
     * stored in uploaded_file_array under that field's key.
     */
    private ArrayList<CostFileEntity> upload_list;

    /**
     * 所有文件上传完成
     */
    private void uploadComplete(String auditor) {
        // Clears the counters so the next submit starts fresh, then posts message 0 to read the
        // form.
        upload_num = 0;
        loopcount = 0;
        UpLoadFileSuccessNum = 0;
        Message message = mHandler.obtainMessage();
        message.obj = auditor;
        message.what = 0;
        message.sendToTarget();
    }

    /**
     * Created on the main thread, so its messages and posted runnables run there. Message 0 must
     * come after all uploads, because photo and file values are read from uploaded_file_array.
     * msg.obj is not read; the save uses the auditor field.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // value is cleared after each put, so a type with no case below is sent as "".
                    String value = "";
                    for (int i = 0; i < bodyList.size(); i++) {
                        WorkFlowFormBodyEntity workFlowFormBodyEntity = bodyList.get(i);
                        String name = workFlowFormBodyEntity.getName();
                        View view = comp_map.get(name);
                        if (view == null) {
                            continue;
                        }
                        // findViewById returns null for ids the field's layout lacks, and each
                        // case reads the view its layout provides.
                        EditText editText = (EditText) view.findViewById(R.id.et_work_flow_value);
                        TextView tv_value = (TextView) view.findViewById(R.id.tv_work_flow_value);
                        final TextView tv_start = (TextView) view.findViewById(R.id.txt_startdate);
                        final TextView tv_end = (TextView) view.findViewById(R.id.txt_enddate);

                        switch (workFlowFormBodyEntity.getData_type()) {
                            case "member":     //人员选择
                                // The tag is the id string from a loaded draft, or the
                                // StringBuilder set by the member selector result; toString covers
                                // both.
                                value = tv_value.getTag() == null ? "" : tv_value.getTag().toString();
                                break;
                            case "department":
                                value = tv_value == null ? "" : (String) tv_value.getTag() == null ? "" : (String) tv_value.getTag();
                                break;
                            case "photo":   //图片控件
                            case "file":    //文件控件
                                // Without an upload list for this view, a required field gets ""
                                // and is stopped by the check below unless drafting, while an
                                // optional one gets "[]", the Gson form of an empty list.
                                List<CostFileEntity> list = uploaded_file_array.get((Integer) view.getTag());
                                if (list != null) {
                                    Gson gson = new Gson();
                                    value = gson.toJson(list);
                                    String require = workFlowFormBodyEntity.getRequire();
                                    if ("1".equals(require)) {
                                        if (!saveDraft && TextUtils.isEmpty(value)) {
                                            placeholder = true;
                                            Toast.makeText(context, workFlowFormBodyEntity.getTitle().replace(":", "") + " 没有附件,请上传", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    if ("1".equals(workFlowFormBodyEntity.getRequire())) {
                                        value = "";
                                    } else {
                                        ArrayList<CostFileEntity> entities = new ArrayList<>();
                                        Gson gson = new Gson();
                                        value = gson.toJson(entities);
                                    }
                                }
                                break;
                            case "radio":
                            case "option":
                            case "checkbox":
                                // The chosen key in the tag wins. With no tag, text equal to the
                                // placeholder counts as empty; otherwise the shown text is sent.
                                // Multiple keys arrive joined by line breaks, or by commas for
                                // member types.
                                if (tv_value == null) {
                                    value = "";
                                } else if (tv_value.getTag() != null) {
                                    value = tv_value.getTag().toString();
                                } else if (TextUtils.equals(tv_value.getText(), workFlowFormBodyEntity.getPlaceholder())) {
                                    value = "";
                                } else {
                                    value = tv_value.getText().toString();
                                }
                                break;
                            case "date":
                            case "time":
                                value = tv_value.getText().toString();
                                break;
                            case "textarea":
                                value = editText == null ? "" : editText.getText().toString().trim();
                                break;
                            case "time_area": {
                                if (tv_start != null && tv_end != null) {
                                    value = tv_start.getText().toString() + "\n" + tv_end.getText().toString();
                                    // Texts from the time pickers have the form yyyy-MM-dd HH:mm
                                    // and contain a ':', while a date-only text does not and marks
                                    // the form as failed.
                                    if (!value.contains(":")) {
                                        placeholder = true;
                                        Toast.makeText(context, "时间范围格式不正确", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    value = "";
                                }
                                break;
                            }
                            case "date_area": {
                                value = tv_start == null || tv_end == null ? "" : tv_start.getText().toString() + "\n" + tv_end.getText().toString();
                                break;
                            }
                            case "posts":
                                //岗位
                                value = post_list.size() != 0 && !post_list.isEmpty() ? post_id : "";
                                break;
                            case "province_city":
                                value = tv_value == null ? "" : tv_value.getText().toString();
                                break;
                            case "readonly":
                                value = tv_value == null ? "" : tv_value.getText().toString();
                                break;
                            case "url":
                            case "email":
                            case "money":
                            case "input":
                                value = editText == null ? "" : editText.getText().toString();
                                break;
                        }
                        Log.i("组件名：" + workFlowFormBodyEntity.getTitle(), "值：" + value);
                        // A field is kept when it is not required, when the form has already
                        // failed, when saving a draft, or when it has a value. The text "null" is
                        // sent as "".
                        if (!"1".equals(workFlowFormBodyEntity.getRequire()) || placeholder || saveDraft || !TextUtils.isEmpty(value)) {
                            if (TextUtils.isEmpty(value) || "null".equals(value)) {
                                value = "";
                            }
                            getFormParams.put(name, value);
                            value = "";
                        } else {
                            //必填项为空
                            if ("file".equals(workFlowFormBodyEntity.getData_type()) || "photo".equals(workFlowFormBodyEntity.getData_type())) {
                                Toast.makeText(context, workFlowFormBodyEntity.getTitle().replace(":", "") + " 没有文件,请上传", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "请填写 " + workFlowFormBodyEntity.getTitle().replace(":", ""), Toast.LENGTH_SHORT).show();
                            }
                            placeholder = true;
                            ProgressDialogUtils.hideProgress();
                            // This break leaves the field loop, so the first empty required field
                            // ends collection with one message.
                            break;
                        }
                    }
                    if (placeholder) {
                        Log.i("form_params", getFormParams.keySet().toString());
                        // Discards the partial params. submit puts the token and template id back
                        // on the next try.
                        getFormParams.clear();
                        ProgressDialogUtils.hideProgress();
                        placeholder = false;
                        title_right_icon.setEnabled(true);
                    } else {
                        saveDraftAndPublish(saveDraft, getFormParams, auditor);
                    }
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        // A draft opened from the draft box always gets the dialog, even with no edits.
        if (hasChangeData || isDraftbox) {
            showDraftBox();
        } else {
            super.onBackPressed();
        }
    }

    private void showDraftBox() {
        // Choice 0 saves a draft, letting required fields stay empty. Choice 1 leaves without
        // saving. Choice 2, 取消, only closes the dialog.
        String[] array = {"保存草稿", "离开", "取消"};
        showListDialog(array, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {      //保存草稿
                    //提交表单
                    saveDraft = true;
                    submit("auditor");
                } else if (position == 1) {   //离开
                    finishThis();
                }
                listItemDialog.dismiss();
            }
        });
    }

    /**
     * 显示dialog
     *
     * @param array
     * @param onItemClickListener
     */
    private void showListDialog(String[] array, AdapterView.OnItemClickListener onItemClickListener) {
        // One dialog is reused across calls. Its key listener closes it on back press and returns
        // false, so the event is not consumed.
        if (listItemDialog == null) {
            listItemDialog = new ListItemDialog(context);
        }
        listItemDialog.setNoTitle(); // 设置不显示标题样式dialog.setNoTitle(); 显示标题样式dialog.setTitle();
        listItemDialog.setCanceledOnTouchOutside(true);// true可以点弹框以外的地方让弹框消失；false不可以点弹框以外的地方让弹框消失
        listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listItemDialog.dismiss();
                }
                return false;
            }
        });
        listItemDialog.setItems(array, onItemClickListener);
        listItemDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three passes in order: by resultCode, then REQUEST_IMAGE by requestCode whatever the
        // result, then other request codes when the result is RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        // The first switch tests resultCode, not requestCode. The auditor chooser answers with
        // CHOOSE_PEOPLE_CODE, and the member selector by MemberSelectActivity.SELECT_RESULT.
        switch (resultCode) {
            case WorkFlowChooseNextLinkPeopleActivity.CHOOSE_PEOPLE_CODE:  //工作流审批人
                if (data != null) {
                    // The field is set before submit, because the save and publish steps read the
                    // field.
                    auditor = data.getStringExtra("Auditor");
                    submit(auditor);
                }
                break;
            case MemberSelectActivity.SELECT_RESULT: //人员选择
                // Member results arrive with SELECT_RESULT, whatever the request code.
                MemberSelectHelper.loadSingleMemberData(data, MemberSelectActivity.SELECT_RESULT, member_list);
                Log.i("member_size", member_list == null ? "size_null" : "" + member_list.size());
                if (member_position != -1) {
                    View view = findViewById(member_position);
                    if (view != null) {
                        TextView member_name_view = (TextView) view.findViewById(R.id.tv_work_flow_value);
                        member_name_view.setTextColor(getResources().getColor(R.color.work_flow_lignt_gray));//人员选择字体透明度
                        hasChangeData = true;
                        // Names and ids are joined by commas; for example, two members give
                        // "Ann,Bob" and "12,34". The id builder is set as the tag that message 0
                        // sends. An empty selection leaves the old text.
                        if (member_list != null && !member_list.isEmpty()) {
                            StringBuilder member_name = new StringBuilder();
                            StringBuilder member_id = new StringBuilder();
                            for (int i = 0; i < member_list.size(); i++) {
                                Member_id_info memberIdInfo = member_list.get(i);
                                if (memberIdInfo != null) {
                                    if (i == member_list.size() - 1) {
                                        member_name.append(memberIdInfo.getMember_name());
                                        member_id.append(memberIdInfo.getMember_id());
                                    } else {
                                        member_name.append(memberIdInfo.getMember_name()).append(",");
                                        member_id.append(memberIdInfo.getMember_id()).append(",");
                                    }
                                }
                            }
                            member_name_view.setText(member_name);
                            member_name_view.setTag(member_id);
                        }
                    }
                }
                break;
        }
        switch (requestCode) {
            case REQUEST_IMAGE: //上传图片
                // Runs even when the picker is cancelled and data is null; img_list is then kept
                // as it was.
                mGridView.setVisibility(View.VISIBLE);
                setGridViewParams();
                if (data != null) {
                    // The count checked is the one from before this result, because the list is
                    // cleared after the check.
                    if (img_list.size() > 9) {
                        Toast.makeText(this, R.string.image_more_than_9, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The picker got the current paths as default_list, so the returned selection
                    // replaces img_list, and each returned path is stored as a local file.
                    img_list.clear();
                    ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
                    if (selectPhotos != null && selectPhotos.size() > 0) {
                        for (String path : selectPhotos) {
                            CostFileEntity fileEntity = new CostFileEntity();
                            fileEntity.setIs_local(true);
                            fileEntity.setFile_path(path);
                            img_list.add(fileEntity);
                        }
                    }
                }
                if (img_list == null || img_list.size() == 0) {
                    mImageApdater.setShowAddButton(true);
                } else {
                    // The add cell shows below 9 images and is hidden at exactly 9.
                    if (img_list.size() < 9) {
                        hasChangeData = true;
                        mImageApdater.setShowAddButton(true);
                    } else if (img_list.size() == 9) {
                        hasChangeData = true;
                        mImageApdater.setShowAddButton(false);
                    } else {
                        mImageApdater.notifyDataSetChanged();
                    }

                }


                for (CostFileEntity entity : img_list) {
                    Log.i("path", entity.getFile_path());
                }

                // Puts the same list object back under the grid's view id so getAllFileSize counts
                // the photos.
                select_file_arr.put((Integer) mGridView.getTag(), img_list);
                mImageApdater.notifyDataSetChanged();
                break;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // position is the view id sent by setItemListener. A single choice sets the
                    // text to the value and the tag to the key. A multiple choice joins values
                    // with "," and keys with "\n", or with "," for member entries, using the value
                    // when the key is empty. For example, [{a, A}, {"", B}] gives the text "A,B"
                    // and the tag "a\nB".
                    int id = data.getIntExtra("position", -1);
                    CheckTextViewEntity entity = (CheckTextViewEntity) data.getSerializableExtra("selectedEntity");
                    ArrayList<CheckTextViewEntity> entitys = (ArrayList<CheckTextViewEntity>) data.getSerializableExtra("selectedEntitys");
                    //子类型
                    if (id != -1) {
                        View view = findViewById(id);
                        if (view != null) {
                            TextView child_choice = (TextView) view.findViewById(R.id.tv_work_flow_value);
                            child_choice.setTextColor(getResources().getColor(R.color.work_flow_lignt_gray));
                            hasChangeData = true;
                            if (entity != null) {
                                child_choice.setText(entity.getValue());   //赋值
                                child_choice.setTag(entity.getKey());
                            }
                            if (entitys != null && !entitys.isEmpty()) {
                                StringBuilder selectedValue = new StringBuilder();
                                StringBuilder selectedKey = new StringBuilder();
                                for (int i = 0; i < entitys.size(); i++) {
                                    CheckTextViewEntity temp = entitys.get(i);
                                    selectedValue.append(temp.getValue());
                                    if (!TextUtils.isEmpty(temp.getKey())) {
                                        selectedKey.append(temp.getKey());
                                    } else {
                                        selectedKey.append(temp.getValue());
                                    }
                                    if (i + 1 < entitys.size()) {
                                        if ("member".equals(temp.getType())) {
                                            selectedKey.append(",");
                                        } else {
                                            selectedKey.append("\n");
                                        }
                                        selectedValue.append(",");
                                    }
                                }
                                child_choice.setText(selectedValue);
                                child_choice.setTag(selectedKey);
                            }
                        }
                    }
                    break;
                case 9:
                    int pos = data.getIntExtra("position", -1);
                    CheckTextViewEntity chooseCity = (CheckTextViewEntity) data.getSerializableExtra("selectedEntity");
                    CheckTextViewEntity parentCity = (CheckTextViewEntity) data.getSerializableExtra("parentEntity");
                    if (pos != -1) {
                        View view = findViewById(pos);
                        if (view != null) {
                            TextView city = (TextView) view.findViewById(R.id.tv_work_flow_value);
                            city.setTextColor(getResources().getColor(R.color.work_flow_lignt_gray));
                            hasChangeData = true;
                            if (chooseCity != null) {
                                // Text and tag become "parent-child"; for example, parent "P" and
                                // child "C" give "P-C". Message 0 sends the text.
                                city.setText(parentCity.getValue() + "-" + chooseCity.getValue());   //赋值
                                city.setTag(parentCity.getValue() + "-" + chooseCity.getValue());
                            }
                        }
                    }
                    break;
                case 2://拍照回调
                    if (selectPhotos == null) {
                        selectPhotos = new ArrayList<String>();
                    }
                    // Handled as a camera capture. The photo is attached to the file field whose
                    // tag equals upload_tag, with a batch size of 1, so addFiles commits it at
                    // once.
                    filePath = SelectImageUtils.getCameraImagePath(context, data, GlobalVar.getSCREEN(context)[0]);
                    if (filePath != null && filePath.equals("") == false) {
                        selectPhotos.add(filePath);
                        loop_count = 0;
                        for (View v : view_list) {
                            if ((int) v.getTag() == upload_tag) {
                                if (!Utils.fileSizeJudge(filePath, SINGLE_FILE_SIZE)) {
                                    showFileSizeLimitMessage();
                                    break;
                                }
                                File file = new File(filePath);
                                try {
                                    String size = FileUtil.convertFileSize(file.length());
                                    int index = filePath.lastIndexOf(File.separator);
                                    String file_name = filePath.substring(index + 1, filePath.length());
                                    addFiles(file_name, size, filePath, (LinearLayout) v, 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                    break;
                case 7: //添加视频
                    if (selectPhotos == null) {
                        selectPhotos = new ArrayList<String>();
                    }
                    // Path of the chosen video. It goes through the same size check and
                    // single-file addFiles call as a camera photo.
                    filePath = data.getStringExtra("data");
                    if (filePath.equals("") == false) {
                        loop_count = 0;
                        selectPhotos.add(filePath);
                        File file;
                        for (View v : view_list) {
                            if ((int) v.getTag() == upload_tag) {
                                if (!Utils.fileSizeJudge(filePath, SINGLE_FILE_SIZE)) {
                                    showFileSizeLimitMessage();
                                    break;
                                }

                                file = new File(filePath);
                                try {
                                    String size = FileUtil.convertFileSize(file.length());
                                    int index = filePath.lastIndexOf(File.separator);
                                    String file_name = filePath.substring(index + 1, filePath.length());
                                    addFiles(file_name, size, filePath, (LinearLayout) v, 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                        }
                    }
                    break;
                case 4: //选择图片
                    // The selected paths are joined with commas on the last loop pass and split
                    // back into path_array, then attached to the field matching upload_tag.
                    selectPhotos = data.getStringArrayListExtra("select_result");
                    Log.i("file_size", "" + selectPhotos.size());
                    StringBuilder select_path = new StringBuilder();
                    loop_count = 0;
                    for (int i = 0; i < selectPhotos.size(); i++) {
                        if (i == selectPhotos.size() - 1) {
                            select_path.append(selectPhotos.get(i));
                            filePath = select_path.toString();
                            Log.i("select_path", filePath);
                            if (!TextUtils.isEmpty(filePath) && selectPhotos.size() > 0) {
                                String[] path_array = filePath.split(",");
                                if (path_array != null) {
                                    for (View v : view_list) {
                                        if ((int) v.getTag() == upload_tag) {
                                            // Only the images before the first oversized one are added, so only they are counted.
                                            int batch_count = 0;
                                            while (batch_count < path_array.length && Utils.fileSizeJudge(path_array[batch_count], SINGLE_FILE_SIZE)) {
                                                batch_count++;
                                            }
                                            // Stops at the first path that fails the size check.
                                            // For example, with paths a (passes), b (fails), c
                                            // (passes), batch_count is 1, a is added and
                                            // committed, and b and c are not added.
                                            for (String p : path_array) {
                                                if (!Utils.fileSizeJudge(p, SINGLE_FILE_SIZE)) {
                                                    showFileSizeLimitMessage();
                                                    break;
                                                }
                                                String size = FileUtil.convertFileSize(new File(p).length());
                                                int index = p.lastIndexOf(File.separator) + 1;
                                                String file_name = p.substring(index, p.length());
                                                // The batch size is the number of images added, so
                                                // addFiles commits after the last one.
                                                addFiles(file_name, size, p, (LinearLayout) v, batch_count);
                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            select_path.append(selectPhotos.get(i)).append(",");
                        }
                    }
                    break;
                case 6: //添加文件
                    // Every returned path is attached with the list size as the batch, so the
                    // batch commits after the last one.
                    ArrayList<String> file_path_list = data.getStringArrayListExtra("returnList");
                    if (file_path_list != null && file_path_list.size() > 0) {
                        loop_count = 0;
                        File file;
                        for (String p : file_path_list) {
                            for (View v : view_list) {
                                if ((int) v.getTag() == upload_tag) {
                                    file = new File(p);
                                    try {
                                        String size = FileUtil.convertFileSize(file.length());
                                        String file_name = p.substring(p.lastIndexOf(File.separator) + 1, p.length());
                                        addFiles(file_name, size, p, (LinearLayout) v, file_path_list.size());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Returns without adding when the field already holds more than 9 pending entries, that is 10
     * or more. Otherwise the entity is staged in file_list, and a row with name, size, icon, local
     * viewer and delete icon is added under the field. The batch is committed when loop_count
     * reaches count.
     */
    private void addFiles(String file_name, String size, String file_path, LinearLayout view, int count) {
        CostFileEntity fileEntity = new CostFileEntity();
        int tag = (int) view.getTag();
        ArrayList<CostFileEntity> fileEntities = select_file_arr.get(tag);
        if (fileEntities != null && fileEntities.size() > 9) {
            Toast.makeText(context, "附件数量不能超过9个", Toast.LENGTH_SHORT).show();
            return;
        }
        fileEntity.setFile_name(file_name);
        fileEntity.setFile_path(file_path);
        fileEntity.setIs_local(true);
        file_list.add(fileEntity);
        loop_count++;

        View v = View.inflate(context, R.layout.cost_menu_common_fujian_item, null);
        view.addView(v);
        TextView tv_picture_name = (TextView) v.findViewById(R.id.tv_picture_name);
        TextView tv_picture_size = (TextView) v.findViewById(R.id.tv_picture_size);
        ImageView img_fujian = (ImageView) v.findViewById(R.id.img_fujian);
        ImageView iv_delete_fujian = (ImageView) v.findViewById(R.id.iv_delete_fujian);
        tv_picture_name.setText(file_name);
        tv_picture_size.setText(size);
        // The suffix is taken after the last dot of the whole path, and setResIcon lowercases it.
        String file_suffix = file_path.substring(file_path.lastIndexOf(".") + 1, file_path.length());
        setResIcon(file_path, file_suffix, img_fujian, true);

        v.setTag(file_path);
        v.setOnClickListener(viewImageClicListener);
        iv_delete_fujian.setTag(file_path);
        iv_delete_fujian.setOnClickListener(onDelClickListener);
        child_view.add(v);

        // On commit, the field's earlier entries are appended after the new ones unless file_list
        // already contains them, and a new list is stored. For example, earlier [x] and new [a, b]
        // give [a, b, x].
        if (loop_count == count) {
            if (select_file_arr.size() > 0) {
                int view_tag = (int) view.getTag();
                if (select_file_arr.get(view_tag) != null) {
                    ArrayList<CostFileEntity> entities = select_file_arr.get(view_tag);
                    if (entities.size() > 0) {
                        // This return leaves the staged entries in file_list.
                        if (entities.size() > 10) {
                            Toast.makeText(context, "附件数量不能超过10个", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        for (CostFileEntity enti : entities) {
                            if (!file_list.contains(enti)) {
                                file_list.add(enti);
                            }
                        }
                        ArrayList<CostFileEntity> arrayList = new ArrayList<>();
                        arrayList.addAll(file_list);
                        file_list.clear();
                        select_file_arr.put(view_tag, arrayList);
                    } else {
                        ArrayList<CostFileEntity> arrayList = new ArrayList<>();
                        arrayList.addAll(file_list);
                        select_file_arr.put(view_tag, arrayList);
                        file_list.clear();
                    }
                } else {
                    ArrayList<CostFileEntity> arrayList = new ArrayList<>();
                    arrayList.addAll(file_list);
                    select_file_arr.put((Integer) view.getTag(), arrayList);
                    file_list.clear();
                }
            } else {
                ArrayList<CostFileEntity> arrayList = new ArrayList<>();
                arrayList.addAll(file_list);
                select_file_arr.put((int) view.getTag(), arrayList);
                file_list.clear();
            }
        }

        int all_count = select_file_arr.size();
        Log.d("all_count", all_count + "");

    }

    /**
     * 显示附件上传方式选择框
     */
    private void showUploadDialog() {
        // Offers four sources, each answered in onActivityResult: the camera, the multi-image
        // picker (request 4, up to 9, camera off), the MP4 picker (request 7), and the file
        // selector (request 6, up to 5). The camera choice first needs mounted external storage.
        final ShareDialog shareDialog = new ShareDialog(context, "1");
        shareDialog.setTakePhoto(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) == false) {
                    Toast.makeText(context, getString(R.string.toast_selectImage_no_sd), Toast.LENGTH_SHORT).show();
                    return;
                }
                SelectImageUtils.selectImageFromCamera(context);
                shareDialog.dismiss();

            }
        });
        shareDialog.setPicture(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                Intent intent = new Intent(context, MultiImageSelectorActivity.class);
                intent.putExtra("show_camera", false);
                intent.putExtra("max_select_count", 9);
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
                int count = 5; //可选择的文件数量
                intent.putExtra("CAN_SELECT_MAX", count);
                startActivityForResult(intent, 6);
            }
        });
        shareDialog.setCancel(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();

            }
        });
        // The dialog sits at the bottom, and its width is set to the display width after show().
        Window dialogWindow = shareDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        shareDialog.show();
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        shareDialog.getWindow().setAttributes(lp);
    }

    /**
     * 根据文件后缀名设置文件类型
     *
     * @param file_suffix
     * @param imageView
     */
    private void setResIcon(String file_path, String file_suffix, ImageView imageView, boolean isLocal) {
        // Image suffixes show a thumbnail: a local file is decoded at one quarter size per side,
        // and a remote one is loaded from GL_ADDRESS plus the path with a default file drawable.
        // Other suffixes get a type drawable as background, falling back to the generic file
        // drawable.
        switch (file_suffix.toLowerCase()) {
            case "jpg":
            case "jpeg":
            case "png":
            case "bmp":
                if (isLocal) {
                    String file_url = new File(file_path).getAbsolutePath();
                    try {
                        File file = new File(file_url);
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), getBitmapOption(4));
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    String file_url = HttpAddress.GL_ADDRESS + file_path;
                    BaseApplication.getImageLoader().displayImage(file_url, imageView, BaseApplication.getImageOptions(R.drawable.chatting_item_file_img));
                }


                break;
            case "txt":
                imageView.setBackgroundResource(R.drawable.chatting_item_file_txt);
                break;
            case "pdf":
                imageView.setBackgroundResource(R.drawable.chatting_item_file_pdf);
                break;
            case "mp3":
                imageView.setBackgroundResource(R.drawable.chatting_item_file_music);
                break;
            case "mp4":
            case "rmvb":
            case "avi":
                imageView.setBackgroundResource(R.drawable.chatting_item_file_video);
                break;
            case "ppt":
            case "pptx":
                imageView.setBackgroundResource(R.drawable.chatting_item_file_ppt);
                break;
            case "doc":
            case "docx":
                imageView.setBackgroundResource(R.drawable.chatting_item_file_doc);
                break;
            case "xls":
            case "xlsx":
                imageView.setBackgroundResource(R.drawable.chatting_item_file_xls);
                break;
            case "zip":
            case "rar":
                imageView.setBackgroundResource(R.drawable.chatting_item_file_zip);
                break;
            default:
                imageView.setBackgroundResource(R.drawable.chatting_item_file);
                break;
        }
    }


    /**
     * With inSampleSize 4, each side is divided by 4; for example, a 4000x3000 photo decodes to
     * 1000x750, one sixteenth of the pixels.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Text view of the posts field, set by setViewData, where the posts reply shows the preset
     * post's name.
     */
    private TextView tv_post_set;
    /**
     * Filled by MemberSelectHelper from the selector result and read into the member field's text
     * and tag.
     */
    private List<Member_id_info> member_list = new ArrayList<>();
    /**
     * Shared id builder: setViewData appends loaded member ids, and a tap on a member field clears
     * it.
     */
    private StringBuilder member_id = new StringBuilder();

    /**
     * Each call asks for the full post list; the reply is merged in onSuccess under
     * CODE_WORKFLOW_POST.
     */
    private void getPostData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));
        mPresenter.sendHttpRequest(params, HttpAddress.GET_POSTS_ALL, WorkFlow_HttpRequestType.CODE_WORKFLOW_POST, "");
    }

    /**
     * 设置提示字符串
     *
     * @param require
     * @param value
     */
    private void setHintMsg(View view, String require, String value) {
        // Only an EditText gets the 必填 hint, and only when the value is empty and require is "1";
        // other views are left unchanged.
        if (TextUtils.isEmpty(value) && require != null && "1".equals(require)) {
            if (view instanceof EditText) {
                ((EditText) view).setHint("必填");
            }
        }
    }

    /**
     * 选择图片
     */
    private void startSelectImage() {
        // The current paths go out as default_list. With more than 9 images the picker does not
        // open. The result returns under REQUEST_IMAGE.
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);

        if (img_list != null && img_list.size() > 0) {
            if (img_list.size() > 9) {
                Toast.makeText(context, "图片数量不能超过9张", Toast.LENGTH_SHORT).show();
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            list.clear();
            for (CostFileEntity costFileEntity : img_list) {
                list.add(costFileEntity.getFile_path());
            }
            intent.putExtra("default_list", list);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
        overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
    }


    @SuppressWarnings("deprecation")
    @Override
    protected void onDestroy() {
        // Only LinearLayout entries lose their click listener; mList is then set to null.
        super.onDestroy();
        Log.i("mList", "" + mList.size());
        for (View v : mList) {
            if (v instanceof LinearLayout) {
                v.setOnClickListener(null);
            } else if (v instanceof EditText) {
                ((EditText) v).addTextChangedListener(null);
            }
        }
        mList = null;
    }

    private void setGridViewParams() {
        // Columns are the usable width divided by image_size_small, rounded down. For example,
        // 1080px minus 45px (15dp at 3x) is 1035, and with a 240px size that gives 4 columns.
        if (mGridWidth == 0) {
            int width = getResources().getDisplayMetrics().widthPixels - DisplayUtil.dip2px(this, 15);
            mGridWidth = width;
            int desireSize = getResources().getDimensionPixelOffset(R.dimen.image_size_small);
            int numCount = width / desireSize;
            mGridView.setNumColumns(numCount);
        }
    }


    @Override
    public void setPresenter(ImplWorkFlowPresenter presenter) {

    }


    @Override
    public void showLoading(String msg) {
        // The false argument is passed to ProgressDialogUtils.showProgress with this activity.
        ProgressDialogUtils.showProgress(msg, false, this);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.hideProgress();
    }

    @Override
    public void init() {
        // Containers are created before any load request is sent, since the replies fill them.
        uploaded_file_array = new SparseArray<>();
        select_file_arr = new SparseArray<>();
        file_name_view = new ArrayList<>();
        bodyList = new ArrayList<>();
        // The submit icon stays hidden until the form loads (type CODE_NEW_WORKFLOW or CODE_WORKFLOW_DETAIL).
        title_right_icon.setVisibility(View.GONE);
        Intent intent = getIntent();
        mPresenter.attachView(this);
        getFormParams = new HashMap<>();
        if (intent != null) {
            workflow_tpl_id = intent.getStringExtra("workflow_tpl_id");
            workflow_action_id = intent.getStringExtra("workflow_action_id");
            if (!TextUtils.isEmpty(workflow_tpl_id)) {     //新建
                getFormParams.put("workflow_tpl_id", workflow_tpl_id);
                getWorkFlowContent();
                isDraftbox = false;
            }
            if (!TextUtils.isEmpty(workflow_action_id)) {  //从草稿箱进入
                getFormParams.put("workflow_action_id", workflow_action_id);
                searchDetailInfo();
                isDraftbox = true;
            }
        }
        mStartTime.setToNow();
        // normalize(true) returns the start in milliseconds, and 86,400,000 ms moves the end
        // exactly 24 hours later.
        mEndTime.set(mStartTime.normalize(true) + 86400000L);
        ScrollView view = (ScrollView) findViewById(R.id.scrollView);
        // The scroll view takes focus before its children, and a touch requests focus for it, so
        // touching outside an input moves focus off the EditText. Returning false lets scrolling
        // go on.
        view.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    @Override
    public void onSuccess(int type, String result) {
        // Dispatches each reply by the request type given to sendHttpRequest. After any reply, the
        // submit icon is enabled again at the end.
        switch (type) {
            case WorkFlow_HttpRequestType.CODE_NEW_WORKFLOW: //表单内容
                WorkFlowFormResultEntity entity = CostUtil.prase(result, WorkFlowFormResultEntity.class);
                if (entity != null) {
                    // Code "0" shows the submit icon, reads the auditor flag, flattens the fields
                    // and builds the form. Any other code shows the server message and keeps the
                    // icon hidden.
                    if ("0".equals(entity.getCode())) {
                        title_right_icon.setVisibility(View.VISIBLE);
                        isSetAuditor = entity.getData().getIs_set_auditor() == 0 ? false : true;
                        fillBodyList(entity);
                        mInputForm = entity.getData().getForm_input();
                        createFormView();
                    } else {
                        ShowServiceMessage.Show(context, entity.getCode());
                        title_right_icon.setVisibility(View.GONE);
                    }
                }
                break;
            case WorkFlow_HttpRequestType.CODE_WORKFLOW_POST: //岗位选择
                AllPostsEntity postsEntity = CostUtil.prase(result, AllPostsEntity.class);
                if (postsEntity != null) {
                    AllPostsEntity.ALLPOST data = postsEntity.getData();
                    allPosts = data.getAll_posts();
                    for (Map.Entry<String, String> stringStringEntry : allPosts.entrySet()) {
                        // Ids already held are skipped, so several posts fields do not add
                        // duplicates. The list order follows the reply map's iteration order.
                        if (!postid.contains(stringStringEntry.getKey())) {
                            post_list.add(stringStringEntry.getValue());
                            postid.add(stringStringEntry.getKey());

                        }
                    }
                }
                // The preset name lookup is posted to mHandler and shows the name of post_id from
                // the latest map.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tv_post_set != null && !TextUtils.isEmpty(post_id)) {
                            tv_post_set.setText(allPosts.get(post_id) == null ? "" : allPosts.get(post_id));
                            hasChangeData = true;
                        }
                    }
                });
                break;
            case WorkFlow_HttpRequestType.CODE_WORKFLOW_UPLOAD_FILE://文件上传
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // Each successful reply counts one file and appends the returned entry to the
                    // current field's list in uploaded_file_array. The whole submit ends when the
                    // total count is reached; otherwise, once the field's own count is reached,
                    // the next field starts.
                    if ("0".equals(code)) {
                        upload++;
                        UpLoadFileSuccessNum++;
                        String path = jsonObject.getJSONObject("data").getJSONObject("upload_info").getString("file_path");
                        String file_id = jsonObject.getJSONObject("data").getJSONObject("upload_info").getString("file_id");
                        CostFileEntity fileEntity = new CostFileEntity();
                        fileEntity.setFile_id(file_id);
                        fileEntity.setFile_path(path);

                        upload_list.add(fileEntity);
                        Log.d("file_progress", "current:" + UpLoadFileSuccessNum + ",all:" + upload_num);
                        // index_list.get(loopcount) is the key of the field being uploaded.
                        uploaded_file_array.put(index_list.get(loopcount), upload_list);
                        if (UpLoadFileSuccessNum == upload_num) {
                            uploadComplete(auditor);
                        } else {
                            if (upload == mFileEntities.size()) {
                                loopcount++;
                                upload = 0;
                                if (loopcount < index_list.size()) {
                                    Integer integer = index_list.get(loopcount);
                                    submitAttachMent(select_file_arr.get(integer), integer, auditor);
                                }
                            }
                        }

                    } else {
                        ShowServiceMessage.Show(context, code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The chain stops here; the loading dialog, left shown for uploads, is closed.
                    hideLoading();
                }
                break;
            case WorkFlow_HttpRequestType.CODE_WORKFLOW_DETAIL: //工作流我的数据详情
                // The submit icon is shown as soon as the reply arrives, before its code is
                // checked.
                title_right_icon.setVisibility(View.VISIBLE);
                if (result != null) {
                    Log.i("reuslt", result);
                    resultEntity = CostUtil.prase(result, WorkFlowDetailResultEntity.class);
                    if (resultEntity != null) {
                        if ("0".equals(resultEntity.getCode())) {
                            isSetAuditor = resultEntity.getData().getIs_set_auditor() == 0 ? false : true;
                            // For a draft, form assembly uses the template id (submit puts the field).
                            // saveDraftFromDraftBox adds the action id back.
                            workflow_tpl_id = resultEntity.getData().getWorkflow_action_info().getWorkflow_tpl_id();
                            getFormParams.put("workflow_tpl_id", workflow_tpl_id);
                            getFormParams.remove("workflow_action_id");
                            mInputForm = resultEntity.getData().getForm_input();
                            fillBodyList(resultEntity);
                            setTitle(resultEntity.getData().getWorkflow_action_info().getTitle() == null ? "" :
                                    resultEntity.getData().getWorkflow_action_info().getTitle());
                            createFormView();
                        } else {
                            ShowServiceMessage.Show(context, resultEntity.getCode());
                            // A failing code shows the server message and closes the screen.
                            finishThis();
                        }
                    } else {
                        Toast.makeText(context, "数据解析失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.fail_data, Toast.LENGTH_SHORT).show();
                }
                break;
            case WorkFlow_HttpRequestType.CODE_NEW_WORKFLOW_EDIT_SAVE: //编辑工作流草稿
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        // A draft-box entry that is not only being saved is published under its
                        // own action id. Otherwise the presenter is detached, RESULT_OK is set and
                        // the screen closes.
                        if (isDraftbox && !saveDraft) {
                            publishFlow(workflow_action_id, auditor);
                        } else {
                            if (mPresenter != null) {
                                mPresenter.detachView(this);
                                mPresenter = null;
                            }
                            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finishThis();
                        }
                    } else {
                        ShowServiceMessage.Show(context, code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            case WorkFlow_HttpRequestType.CODE_NEW_WORKFLOW_NORMAL_SAVE: //保存草稿
                String new_workflow_id = "";
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    String code = jsonObj.getString("code");
                    // The reply carries the new action id. With saveDraft or isDraftbox the screen
                    // closes, otherwise that id is published. For code 15100002 a toast shows the
                    // returned title followed by 格式不正确; for 15100001 the title is read but nothing
                    // is shown.
                    if (code != null && "0".equals(code)) {
                        JSONObject dataObj = jsonObj.getJSONObject("data");
                        new_workflow_id = dataObj.getString("workflow_action_id");
                        if (isDraftbox || saveDraft) {
                            if (mPresenter != null) {
                                mPresenter.detachView(this);
                                mPresenter = null;
                            }
                            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finishThis();
                        } else {
                            publishFlow(new_workflow_id, auditor);

                        }
                    } else if (code != null && ("15100002".equals(code) || "15100001".equals(code))) {
                        JSONObject dataObj = jsonObj.getJSONObject("data");
                        String title = dataObj.getString("title");
                        if (code.equals("15100002")) {
                            Toast.makeText(context, title + "格式不正确", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        ShowServiceMessage.Show(context, jsonObj.getString("code"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
            case WorkFlow_HttpRequestType.CODE_WORKFLOW_PUBLISH: //提交草稿
                CommonResult result1 = CostUtil.prase(result, CommonResult.class);
                if (result1 != null) {
                    // On failure, data.name and data.title are read. For code 15100001, the field
                    // with that name is found in mInputForm and its title is shown with the
                    // message; the break leaves only the inner loop. The server message for the
                    // code is then shown again in any case.
                    if ("0".equals(result1.getCode())) {
                        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finishThis();
                    } else {
                        Log.i("code", result1.getCode());
                        String code = "";
                        JSONObject jsonObject = null;
                        String name = "";
                        String title = "";
                        try {
                            jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            code = result1.getCode();
                            name = data.getString("name");
                            title = data.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if ("15100001".equals(code) && mInputForm != null && name != null) {
                            for (WorkFlowFormImputEntity workFlowFormImputEntity : mInputForm) {

                                for (WorkFlowFormBodyEntity workFlowFormBodyEntity : workFlowFormImputEntity.getBody()) {
                                    if (name.equals(workFlowFormBodyEntity.getName())) {
                                        Toast.makeText(context, workFlowFormBodyEntity.getTitle() + " " + title, Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }
                            }

                        } else {
                            ShowServiceMessage.Show(context, code);

                        }
                        ShowServiceMessage.Show(context, result1.getCode());

                    }
                } else {
                    Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        title_right_icon.setEnabled(true);
    }

    @Override
    public void onSuccess(String result, TextView textView) {

    }

    @Override
    public void onFailed(String result, int code) {
        // The icon is enabled again so the user can retry. Code 408 shows 连接超时, and any other code
        // shows the server message.
        title_right_icon.setEnabled(true);
        if (code == 408) {
            ToastUtils.showShort(context, "连接超时");
        } else {
            ShowServiceMessage.Show(context, code + "");
        }
    }
}
