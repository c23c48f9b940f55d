/*
 * Shared form logic for expense applications. It binds the common rows (theme, remark, project,
 * pay way and payee, related approvals, linked workflow and image attachments), builds their
 * values into one request map, and sends every request through a presenter whose replies come back
 * to onSuccess keyed by CostType. A submit or a draft save first uploads the attached images one
 * by one. submitTable then builds params and, depending on isDraftBox and saveDraft, saves the
 * draft, creates a flow or moves a rejected draft back, and publish sends the final request.
 * Subclasses add their own rows through the abstract hooks. The params map, the upload counter and
 * saveDraft are shared across these callbacks, so each step reads what the previous one left
 * there.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.Contract.CostContract;
import cn.com.pelrovio.projectk.act.apply_cost.Presenter.ImplICostPresenter;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Base.CostType;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SubmitTableEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SubmitTableResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.UploadImageEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailResultEntity;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.FileUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
public abstract class BaseCostCommonActivity extends BaseCostActivity implements CostContract.CostView {

    /**
     * Adds the extra checks in checkXw when HttpAddress.isXinFlag is also set. This class never
     * sets it, so it stays false unless a subclass sets it.
     */
    protected boolean isCommonCost;

    /**
     * Opens InputTextActivity filled with the view's current text. The view's id travels as
     * "position", and the result for request code 111 finds the view again by that id. So v must
     * have an id that exists in this activity's layout.
     */
    public void showEditDialog(String title, TextView v, int inputType) {
        Intent inputIntent = new Intent(context, InputTextActivity.class);
        Bundle inputBundle = new Bundle();
        inputBundle.putInt("position", v.getId());
        inputBundle.putString("title", title);
        inputBundle.putInt("input_type", inputType);
        inputBundle.putString("default_value", v.getText().toString());
        inputIntent.putExtras(inputBundle);
        startActivityForResult(inputIntent, 111);
    }

    /**
     * Set by any successful activity result. onBackPressed reads it to choose between leaving at
     * once and offering the save-draft dialog.
     */
    public boolean hasChangeData = false;
    private LinearLayout mCostButtomFujianRemark;
    /**
     * Local image files still to be uploaded. addView(int) adds them and a delete tap removes
     * them; submitFile uploads them in index order.
     */
    private ArrayList<File> imageList = null;// 附件图片列表
    /**
     * Server-side file records sent as the JSON extra_file value. They are the files already on a
     * loaded draft plus the records returned by the current upload round.
     */
    private ArrayList<CostFileEntity> mExtraFileList;
    private ImplICostPresenter mCostPresenter;
    /**
     * Uri of the gallery pick, stored just before addView(2) turns it into a File.
     */
    private Uri photoUri;
    private boolean publishFromDraftbox = false;
    /**
     * 对应item的fromWhere 提交存草稿：1 草稿详情 2 驳回草稿的的
     */
    int isDraftBox = 0;
    private Apply2MeEntity apply2MeEntity;
    /**
     * Count of images uploaded in the current round. submitFile resets it to 0 before any upload,
     * so the initial -1 is replaced before submitTable compares it.
     */
    private int uploadSuccessNum = -1;

    /**
     * Handles the two-item picture dialog built in viewOnClick. Position 0 starts the camera and 1
     * the gallery, matching that array's order. Without external storage, both show a toast and
     * nothing starts.
     */
    private AdapterView.OnItemClickListener mOnChooseImagesListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The storage check comes before the switch, so it covers both the camera and the
            // gallery.
            if (!SDCardUtils.isExistExternalStore()) {
                Toast.makeText(getBaseContext(), R.string.toas_public_sdcard_null, Toast.LENGTH_SHORT).show();
            } else {
                switch (position) {
                    case 0:// 拍照
                        showCameraAction();
                        break;
                    case 1:// 从图库选择
                        chooseImage();
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * Read only in draft mode. showSaveDraftDialog checks whether it is empty to choose between
     * finish() and context.finish().
     */
    private String fromWhere;
    private AQuery mAq;
    /**
     * The draft being edited, from the "ActionInfoEntity" extra. When it is non-null the screen is
     * in draft mode, and it supplies flow_action_id and flow_id to every draft request.
     */
    ActionInfoEntity actionInfoEntity;
    /**
     * Runs publish from the message queue, so the call happens after the current reply callback
     * returns. Message 0 publishes the flow action just created by CREATE_FLOW; 1 and 2 publish
     * the loaded draft's flow action.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    publish(mNewFlowActionId);
                    break;
                case 1:
                    publish(actionInfoEntity.getFlow_action_id());
                    break;
                case 2:
                    publish(actionInfoEntity.getFlow_action_id());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 流程ID
     */
    protected String mFlowId;

    @Override
    public void setViews() {
    }

    @Override
    public void viewOnClick(View v) {
        // One Bundle serves all three RelateTraAndPreActivity launches. Its fromWhere value 0, 1
        // or 2 pairs with request codes 666, 777 and 888, which route the answer back in
        // onActivityResult.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.remark:
                showEditDialog("备注", mTvRemark, 0);
                break;
            case R.id.theme:
                showEditDialog("主题", mTvTheme, 0);
                break;
            case R.id.belong_project:
                showEditDialog("所属项目", tv_belong_project, 0);
                break;
            case R.id.relate_pre_approve:
                Intent intent = new Intent(context, RelateTraAndPreActivity.class);
                bundle.putInt("fromWhere", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 666);
                break;
            // Submit button. A new application (isDraftBox 0) must pass commonValidate first.
            // Draft modes 1 and 2 go straight to uploading, and their validation happens later
            // inside publish.
            case R.id.title_right_icon:
                if (isDraftBox == 1) {
                    publishFromDraftbox = true;
                    submitFile();
                } else if (isDraftBox == 0) {
                    if (commonValidate(false)) {
                        publishFromDraftbox = false;
                        submitFile();
                    }
                } else if (isDraftBox == 2) {
                    publishFromDraftbox = false;
                    submitFile();
                }
                break;
            case R.id.relate_tra_approve:
                Intent relateIntent = new Intent(context, RelateTraAndPreActivity.class);
                bundle.putInt("fromWhere", 1);
                relateIntent.putExtras(bundle);
                startActivityForResult(relateIntent, 777);
                break;
            case R.id.picture:
                ListDialogFragment.newInstance(new String[]{getResources().getString(R.string.take_pic),
                        getResources().getString(R.string.choose_picture)}, -1, mOnChooseImagesListener)
                        .show(getSupportFragmentManager(), "dialog");
                break;
            case R.id.rl_link_workflow:
                Intent link_intent = new Intent(context, RelateTraAndPreActivity.class);
                bundle.putInt("fromWhere", 2);
                link_intent.putExtras(bundle);
                startActivityForResult(link_intent, 888);
                break;
            case R.id.rl_pay_way:
                // Picking the first pay_way entry shows the payee detail block and sets remit; any
                // other entry hides it. check later reads the displayed pay-way text, not remit.
                final ListItemDialog dialog = new ListItemDialog(context);
                dialog.setNoTitle();
                dialog.setItems(pay_way, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mTvPayWay.setText(pay_way[position]);
                        if (position == 0) {
                            mLlDetails.setVisibility(View.VISIBLE);
                            remit = true;
                        } else {
                            remit = false;
                            mLlDetails.setVisibility(View.GONE);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            // The three payee rows use their own request codes and pass position 0.
            // onActivityResult writes each answer to a fixed TextView instead of looking up a view
            // id.
            case R.id.ll_receipt_department:
                inputContents(123, "收款单位", 0, 1);
                break;
            case R.id.ll_account_create:
                inputContents(456, "开户行", 0, 1);
                break;
            case R.id.ll_account:
                inputContents(789, "账号", 0, 8192);
                break;
            default:
                break;
        }
    }

    protected LinearLayout mLlDetails;
    /**
     * 支付方式
     */
    private RelativeLayout mRlPayWay;
    protected TextView mTvPayWay;
    protected LinearLayout llReceiptDepartment;
    protected TextView mTvReceiptDepartment;
    protected TextView mTvAccountCreate;
    protected LinearLayout llAccountCreate;
    protected TextView mTvAccount;
    protected LinearLayout llAccount;
    LinearLayout mXwItem;
    private TextView mTvRemark;
    private TextView mTvTheme;
    protected LinearLayout relateTraApprove;
    protected LinearLayout relatePreApprove;
    protected TextView mTvRelatePreApprove;
    protected TextView mTvRelateTraApprove;
    protected LinearLayout rlLinkWorkflow;
    protected TextView tvWorkflowShow;
    private TextView mTvLinkWorkflow;
    /**
     * Reads the launch extras, binds views and lets the subclass load its data. It then fills the
     * form for one of two entry modes: an Apply2MeEntity under "data" means a new application, and
     * an ActionInfoEntity means an existing draft. imageList and mExtraFileList are created after
     * initDatas, so a subclass must not use them there. They exist before setDraftView, which
     * appends the draft's files.
     */
    @Override
    public void init() {
        mAq = new AQuery(context);
        bundle = getIntent().getExtras();

        if (bundle != null) {
            mFlowId = bundle.getString("flow_id");
            Log.i("flow_id", mFlowId == null ? "" : mFlowId);
            apply2MeEntity = (Apply2MeEntity) bundle.getSerializable("data");
            actionInfoEntity = (ActionInfoEntity) bundle.getSerializable("ActionInfoEntity");
        }
        findviews();
        initDatas();
        imageList = new ArrayList<File>();
        mExtraFileList = new ArrayList<CostFileEntity>();
        setListeneres();
        // New application: the flow template's title becomes both the screen title and the default
        // theme. The remark keeps its optional hint in a lighter colour until an edit result
        // darkens it.
        if (apply2MeEntity != null) {
            isDraftBox = 0;
            tv_title.setText(apply2MeEntity.getTitle());
            mTvTheme.setText(apply2MeEntity.getTitle());
            mTvRemark.setHint(R.string.optionals);
            mTvRemark.setTextColor(getResources().getColor(R.color.notice_line_gray));
        }
        // Draft mode: flow_id falls back to the draft's own value when the extras lack one. The
        // saved content fills the common rows first and the subclass rows second.
        if (actionInfoEntity != null) {
            fromWhere = bundle.getString("fromWhere");
            if ("refuseDetail".equals(fromWhere)) {
                isDraftBox = 1;
            } else {
                isDraftBox = 1;
            }
            if (TextUtils.isEmpty(mFlowId)) {
                mFlowId = actionInfoEntity.getFlow_id();
            }
            baseContentEntity = actionInfoEntity.getContent();
            if (null != baseContentEntity) {
                setDraftView();
                setOwnView();
            }
        }
    }

    /**
     * Registers this activity as click listener on each given view. Nulls are skipped, so a row
     * that findViewById did not find is ignored, and a null array returns at once.
     */
    private void setOnclickListener(View... view) {
        if (view == null) {
            return;
        } else {
            for (View v : view) {
                if (null != v) {
                    v.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Binds the shared rows by id. Only the views passed to setOnclickListener reach viewOnClick.
     * The xw_item block is made visible only when needPayWay is true.
     */
    public void findviews() {

        mRlPayWay = (RelativeLayout) findViewById(R.id.rl_pay_way);
        mTvPayWay = (TextView) findViewById(R.id.tv_pay_way);
        llReceiptDepartment = (LinearLayout) findViewById(R.id.ll_receipt_department);
        mTvReceiptDepartment = (TextView) findViewById(R.id.tv_receipt_department);
        mTvAccountCreate = (TextView) findViewById(R.id.tv_account_create);
        mTvAccount = (TextView) findViewById(R.id.tv_account);
        mLlDetails = (LinearLayout) findViewById(R.id.ll_details);
        llAccountCreate = (LinearLayout) findViewById(R.id.ll_account_create);
        llAccount = (LinearLayout) findViewById(R.id.ll_account);
        mXwItem = (LinearLayout) findViewById(R.id.xw_item);

        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        RelativeLayout picture = (RelativeLayout) findViewById(R.id.picture);
        LinearLayout remark = (LinearLayout) findViewById(R.id.remark);

        LinearLayout title = (LinearLayout) findViewById(R.id.theme);
        mTvTheme = (TextView) findViewById(R.id.tv_theme);
        LinearLayout belongProject = (LinearLayout) findViewById(R.id.belong_project);
        tv_belong_project = (TextView) findViewById(R.id.tv_belong_project);
        mCostButtomFujianRemark = (LinearLayout) findViewById(R.id.cost_buttom_fujian_remark);

        relateTraApprove = (LinearLayout) findViewById(R.id.relate_tra_approve);
        relatePreApprove = (LinearLayout) findViewById(R.id.relate_pre_approve);
        mTvRelatePreApprove = (TextView) findViewById(R.id.tv_relate_pre_approve);
        mTvRelateTraApprove = (TextView) findViewById(R.id.tv_relate_tra_approve);

        rlLinkWorkflow = (LinearLayout) findViewById(R.id.rl_link_workflow);
        mTvLinkWorkflow = (TextView) findViewById(R.id.tv_link_workflow);
        tvWorkflowShow = (TextView) findViewById(R.id.tv_show_workflow);

        // Both related-approval rows start hidden and stay hidden unless a subclass shows them.
        setViewGone(relateTraApprove);
        setViewGone(relatePreApprove);
        if (mXwItem != null && needPayWay) {
            mXwItem.setVisibility(View.VISIBLE);
        }
        setOnclickListener(belongProject, rlLinkWorkflow, relatePreApprove,
                relateTraApprove, remark, picture, title,
                title_right_icon, mRlPayWay, llAccount,
                llAccountCreate, llReceiptDepartment);
    }

    /**
     * Id of the linked workflow action, set by a 888 result or a loaded draft. When it is
     * non-null, autoCreateParams sends it along with the static title held by
     * RelateTraAndPreActivity.
     */
    private String mWorkflowActionId;

    /**
     * Any RESULT_OK marks the form as changed, which makes a back press offer to save a draft.
     * Codes: 2 is the camera, REQUEST_CODE_GALLERY is an image picked from the gallery, 111 is the edit dialog,
     * 123/456/789 are the payee fields, 666/777 are the related approvals, and 888 is the linked
     * workflow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            hasChangeData = true;
            InputMethodUtils.HideSoftInput(context);
            switch (requestCode) {
                case 2:
                    addView(1);
                    break;
                case SelectImageUtils.REQUEST_CODE_GALLERY:// 系统相册
                    photoUri = data.getData();
                    addView(2);
                    break;

                case 111:

                    // position is the view id sent by showEditDialog. The value is also stored as
                    // the view's tag, which autoCreateParams reads for the remark.
                    Bundle bundle = data.getExtras();
                    int position = bundle.getInt("position");
                    String value = bundle.getString("et_value");
                    TextView view = (TextView) findViewById(position);
                    view.setText(value);
                    view.setTag(value);

                    view.setTextColor(getResources().getColor(R.color.notice_deep_gray));

                    break;
                case 123:
                    // An empty answer leaves the previous text in place. The same holds for the
                    // bank and account rows below.
                    String receive = (String) data.getSerializableExtra("et_value");
                    if (!TextUtils.isEmpty(receive)) {
                        mTvReceiptDepartment.setText(receive);
                    }
                    break;
                case 456:
                    String account_create = (String) data.getSerializableExtra("et_value");
                    if (!TextUtils.isEmpty(account_create)) {
                        mTvAccountCreate.setText(account_create);
                    }
                    break;
                case 789:
                    String account = (String) data.getSerializableExtra("et_value");
                    if (!TextUtils.isEmpty(account)) {
                        mTvAccount.setText(account);
                    }
                    break;
                case 666:
                    String actionId1 = data.getStringExtra("action_id");

                    if (!TextUtils.isEmpty(actionId1)) {

                        mTvRelatePreApprove.setText(actionId1);
                    }
                    break;
                case 777:

                    String actionId = data.getStringExtra("action_id");

                    if (!TextUtils.isEmpty(actionId)) {

                        mTvRelateTraApprove.setText(actionId);
                    }
                    break;

                case 888:

                    if (data != null) {
                        String title = data.getStringExtra("title");
                        // The id is replaced even when the returned title is empty, so the id that
                        // gets sent can change while the shown title stays the same.
                        mWorkflowActionId = data.getStringExtra("workflow_action_id");

                        if (!TextUtils.isEmpty(title)) {
                            mTvLinkWorkflow.setText(title);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Decode options that shrink the preview. inSampleSize 4 turns a 4000x3000 photo into
     * 1000x750, a sixteenth of the pixels, and 2 gives 2000x1500. System.gc() only asks for a
     * collection before the decode.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    // 1代表添加图片来自拍照 2代表添加图片来自系统相册
    private void addView(int type) {
        // Builds one attachment row and appends it to the attachment container. The row's tag is
        // the File itself, which the delete handler uses to remove that same object from
        // imageList.
        final View view = LayoutInflater.from(this).inflate(R.layout.cost_menu_common_fujian_item, null);

        ImageView img_fujian = (ImageView) view.findViewById(R.id.img_fujian);
        TextView tv_picture_name = (TextView) view.findViewById(R.id.tv_picture_name);
        TextView tv_picture_size = (TextView) view.findViewById(R.id.tv_picture_size);
        final ImageView iv_delete_fujian = (ImageView) view.findViewById(R.id.iv_delete_fujian);
        // Camera: the photo is the temp file made in showCameraAction, so mTmpFile must still
        // point to it when the result arrives. The preview is decoded at a quarter of each side.
        switch (type) {
            case 1:
                tv_picture_name.setText(mTmpFile.getName());
                tv_picture_size.setText(FileUtil.convertFileSize(mTmpFile.length()));
                Bitmap bitmap = BitmapFactory.decodeFile(mTmpFile.getAbsolutePath(), getBitmapOption(4));
                img_fujian.setImageBitmap(bitmap);

                imageList.add(mTmpFile);
                view.setTag(mTmpFile);

                final String photoUrl = mTmpFile.getAbsolutePath();
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ArrayList<String> mImages = new ArrayList<String>();
                        mImages.add(photoUrl);
                        Intent intent = new Intent(context, GalleryActivity.class);
                        intent.putExtra("img_list", mImages);
                        intent.putExtra("index", 0);
                        startActivity(intent);

                    }
                });
                System.out.println("file:" + mTmpFile.getAbsolutePath());
                break;
            // Gallery: CostUtil turns the picked Uri into a File, which is decoded at half of each
            // side for the preview.
            case 2:// 系统相册
                File photo = CostUtil.getFileByUri(context, photoUri);
                tv_picture_name.setText(photo.getName());
                tv_picture_size.setText(FileUtil.convertFileSize(photo.length()));
                Bitmap bitmap1 = BitmapFactory.decodeFile(photo.getAbsolutePath(), getBitmapOption(2));
                img_fujian.setImageBitmap(bitmap1);
                imageList.add(photo);
                view.setTag(photo);

                final String photoUrl1 = photo.getAbsolutePath();
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ArrayList<String> mImages = new ArrayList<String>();
                        mImages.add(photoUrl1);
                        Intent intent = new Intent(context, GalleryActivity.class);
                        intent.putExtra("img_list", mImages);
                        intent.putExtra("index", 0);
                        startActivity(intent);
                    }
                });
                break;

            default:
                break;
        }
        // Removing the File from imageList keeps it out of the next upload round. The row
        // disappears at the same time.
        iv_delete_fujian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mCostButtomFujianRemark.removeView(view);
                imageList.remove(view.getTag());
            }
        });
        mCostButtomFujianRemark.addView(view);
    }

    public abstract void onViewClick(View v);

    @Override
    public void setMyListener() {

    }

    /**
     * Routes each presenter reply by CostType. Each branch parses the JSON with CostUtil.prase and
     * treats code "0" as success. The submission chain continues from here: CREATE_FLOW leads to
     * publish through the handler, and SAVE_DRAFT either finishes or publishes. SUBMIT_FILE starts
     * the next upload, REFUESE_TO_DRAFT publishes a rejected draft, and PUBLISH finishes the
     * screen.
     */
    @Override
    public void onSuccess(String result, CostType type) {
        Log.d("onSuccess", result);
        switch (type) {
            case GET_LINKED:
                // Fills in the linked-workflow title requested by setDraftView.
                WorkFlowDetailResultEntity linkedEntity = CostUtil.prase(result, WorkFlowDetailResultEntity.class);
                if (null != linkedEntity) {
                    if (linkedEntity.getCode().equals("0")) {
                        String title = linkedEntity.getData().getWorkflow_action_info().getTitle();
                        mTvLinkWorkflow.setText(title);
                    } else {
                        ShowServiceMessage.Show(context, linkedEntity.getCode());
                    }
                }
                break;
            case CREATE_FLOW:
                SubmitTableResult createEntity = CostUtil.prase(result, SubmitTableResult.class);
                if (null != createEntity) {
                    if ("0".equals(createEntity.getCode())) {
                        // Keeps the new flow action id so publish can target it. Sending message 0
                        // makes the publish run after this callback returns.
                        submitTableEntity = createEntity.getData();
                        mNewFlowActionId = createEntity.getData().getNew_flow_action_id();
                        mhandler.sendEmptyMessage(0);

                        Log.i("mNewFlowActionId", mNewFlowActionId);
                    } else {
                        ShowServiceMessage.Show(context, createEntity.getCode());
                    }
                } else {
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                }

                break;
            case SAVE_DRAFT:
                SubmitTableResult saveResult = CostUtil.prase(result, SubmitTableResult.class);
                if (null != saveResult) {
                    if ("0".equals(saveResult.getCode())) {
                        // saveDraft true means the user chose to save. Draft modes finish with
                        // result code 88888 and a new application with RESULT_OK, so the caller
                        // can tell them apart. The presenter is detached before finishing.
                        if (saveDraft) {
                            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                            if (isDraftBox == 1 || isDraftBox == 2) {
                                if (mCostPresenter != null) {
                                    mCostPresenter.detachView(this);
                                    mCostPresenter = null;
                                }
                                setResult(88888);
                                finish();
                            } else {
                                setResult(RESULT_OK);
                                if (mCostPresenter != null) {
                                    mCostPresenter.detachView(BaseCostCommonActivity.this);
                                    mCostPresenter = null;
                                }
                                finish();
                            }

                        } else {// 非草稿 继续提交
                            // Otherwise the save was one step of a submission, so publish follows.
                            // It uses the draft's id in modes 1 and 2 and the newly created id
                            // otherwise.
                            LogUtils.erroLog("publish(mNewFlowActionId)", "publish(mNewFlowActionId)");
                            if (isDraftBox == 1 || isDraftBox == 2) {
                                publish(actionInfoEntity.getFlow_action_id());
                            } else {
                                publish(mNewFlowActionId);
                            }
                        }
                    } else {
                        ShowServiceMessage.Show(context, saveResult.getCode());
                    }
                }

                break;
            case SUBMIT_FILE:
                UploadImageEntity fileEntity = CostUtil.prase(result, UploadImageEntity.class);
                if (null != fileEntity) {
                    if ("0".equals(fileEntity.getCode())) {
                        // The local file's length in bytes becomes the record's file_size. The
                        // record goes into both lists so that the next round can drop it again.
                        long size = uploadFile.length();
                        CostFileEntity temp = fileEntity.getData().get("return_info");
                        temp.setFile_size("" + size);
                        mExtraFileList.add(temp);
                        mUploadedFileList.add(temp);
                        // Example with 2 images: the first reply raises the count to 1 and uploads
                        // index 1, and submitTable returns since 1 differs from 2. The second
                        // reply raises it to 2, no upload starts, and submitTable goes on.
                        uploadSuccessNum++;
                        if (uploadSuccessNum < imageList.size()) {
                            uploadImage(uploadSuccessNum);
                        }
                        submitTable();
                    } else {
                        ShowServiceMessage.Show(context, fileEntity.getCode());
                    }
                }

                break;
            case PUBLISH:
                // Success ends the screen, and draft modes also return RESULT_OK. A reply that
                // cannot be parsed is only printed.
                CommonResult resultEntity = CostUtil.prase(result, CommonResult.class);
                if (null != resultEntity && "0".equals(resultEntity.getCode())) {
                    Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                    if (isDraftBox == 1 || isDraftBox == 2) {
                        if (isDraftBox == 1) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        finish();
                    }

                } else {
                    if (null != resultEntity) {
                        ShowServiceMessage.Show(context, resultEntity.getCode());
                    } else {
                        System.out.println(result);
                    }
                }
                break;
            case REFUESE_TO_DRAFT:
                // Once the server confirms this step for a rejected draft (isDraftBox 2), the
                // draft is published with its own flow action id.
                BaseResultEntity refuseEntity = CostUtil.prase(result, BaseResultEntity.class);
                if (null != refuseEntity && "0".equals(refuseEntity.getCode())) {
                    Intent intent = new Intent();
                    intent.putExtra("flow_action_id", mDeleteFlowActionId);
                    Log.i("refuseTodraft", "删除成功");
                    if (isDraftBox == 2) {
                        publish(actionInfoEntity.getFlow_action_id());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Code 408 gets a timeout message; any other code gets a generic retry message.
     */
    @Override
    public void onFailed(String msg, int code) {
        Log.e(getClass().getSimpleName(), msg);
        if (code == 408) {
            ToastUtils.showShort(this, "网络请求超时,请检查设置");
        } else {
            ToastUtils.showShort(this, "获取数据失败,请稍后再试");
        }
    }

    @Override
    public void showLoading(String msg) {
        ProgressDialogUtils.showProgress("正在提交...", true, this);
    }

    @Override
    public void hideLoading() {
        ProgressDialogUtils.hideProgress();
    }

    /**
     * Creates the presenter with the application context and this activity as its view. Every
     * request here goes through it. It is detached and set to null on the finish paths and in
     * onDestroy.
     */
    @Override
    public void initData() {
        mCostPresenter = new ImplICostPresenter(getApplicationContext(), this);
        mCostPresenter.init();
    }

    /**
     * New applications and mode-1 drafts with changes offer the save dialog instead of leaving.
     * Other modes leave at once and detach the presenter.
     */
    @Override
    public void onBackPressed() {
        if (isDraftBox == 0 || isDraftBox == 1) {
            if (hasChangeData) {
                showSaveDraftDialog();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
            if (mCostPresenter != null) {
                mCostPresenter.detachView(this);
                mCostPresenter = null;
            }
        }
    }

    public abstract void setListeneres();

    public abstract void setOwnView();

    public abstract void initDatas();

    /**
     * Reuses one ListItemDialog across calls, replacing its items and listener each time. The key
     * listener dismisses on back press and returns false, so the key event is not consumed.
     */
    void showListDialog(String[] array, AdapterView.OnItemClickListener listener) {
        if (listItemDialog == null) {
            listItemDialog = new ListItemDialog(context);
        }
        listItemDialog.setNoTitle();
        listItemDialog.setCanceledOnTouchOutside(true);
        listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    listItemDialog.dismiss();
                }
                return false;
            }
        });
        listItemDialog.setItems(array, listener);
        listItemDialog.show();

    }

    /**
     * Three choices. Save runs only when the theme is filled, because commonValidate(true) skips
     * childValidate. Leave finishes without saving, and cancel clears saveDraft.
     */
    private void showSaveDraftDialog() {
        String[] array = new String[]{"保存草稿", "离开", "取消"};
        showListDialog(array, new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (commonValidate(true)) {
                        saveDraftBox();
                    }
                } else if (position == 1) {
                    if (!TextUtils.isEmpty(fromWhere)) {
                        finish();
                    } else {
                        context.finish();
                    }
                    listItemDialog.dismiss();
                } else {
                    saveDraft = false;
                }
                listItemDialog.dismiss();
            }
        });
    }

    /**
     * The picked image comes back under SelectImageUtils.REQUEST_CODE_GALLERY and is added by
     * addView(2).
     */
    private void chooseImage() {
        SelectImageUtils.selectImageFromPhoto(this);
    }

    /**
     * The camera writes straight to mTmpFile through EXTRA_OUTPUT, so request code 2 reads that
     * file rather than the result Intent. Without a camera app a toast is shown and nothing
     * starts.
     */
    private void showCameraAction() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (cameraIntent.resolveActivity(getPackageManager()) != null) {
            mTmpFile = FileUtils.createTmpFile(this);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            startActivityForResult(cameraIntent, 2);
        } else {
            Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets saveDraft so that every reply in the chain takes the draft path. autoCreateParams runs
     * here and again in submitTable after the uploads, so the map that is sent includes the newly
     * uploaded files.
     */
    private void saveDraftBox() {
        autoCreateParams();
        publishFromDraftbox = false;
        saveDraft = true;
        submitFile();
    }

    public abstract void fillParams();

    /**
     * The theme must be non-empty in both modes, and only a full submission (false) also asks
     * childValidate. Example: an empty theme shows the toast and returns false. A filled theme
     * with isSaveDraft true returns true without the subclass checks.
     */
    private boolean commonValidate(boolean isSaveDraft) {
        boolean result = false;
        if (isSaveDraft) {
            if (TextUtils.isEmpty(mTvTheme.getText())) {
                Toast.makeText(this, "主题不能为空", Toast.LENGTH_SHORT).show();
                result = false;
            } else {
                result = true;
            }
        } else {
            if (TextUtils.isEmpty(mTvTheme.getText())) {
                Toast.makeText(this, "主题不能为空", Toast.LENGTH_SHORT).show();
                result = false;
            } else {
                result = childValidate();
            }
        }
        return result;

    }

    public abstract boolean childValidate();

    /**
     * Goes on only after the last upload and rebuilds params so that extra_file holds every
     * uploaded record. Draft modes add the draft's flow_action_id, then either save the edit or,
     * to publish, first send REFUESE_TO_DRAFT (mode 2) or CREATE_FLOW (mode 1). A new application
     * saves through SAVE_DRAFT when saveDraft is set and otherwise creates the flow.
     */
    private void submitTable() {
        if (uploadSuccessNum == imageList.size()) {
            autoCreateParams();
            if (checkXw()) {
                String address = null;
                if (isDraftBox == 1 || isDraftBox == 2) {
                    params.put("flow_action_id", actionInfoEntity.getFlow_action_id());
                    if (saveDraft) {// 保存草稿
                        address = HttpAddress.EDITCOSTFROMDRAFT;
                        postDataToServer(address);
                    } else {// 发布草稿
                        address = HttpAddress.PUBLISH_FROM_DRAFT;
                        publishFromDraftbox = true;
                        // Mode 2 example: a REFUESE_TO_DRAFT reply with code 0 calls publish with
                        // the draft's flow action id.
                        if (isDraftBox == 2) {
                            mCostPresenter.sendHttpRequest(params, HttpAddress.REFUSE_TO_DRAFT, CostType.REFUESE_TO_DRAFT,
                                    "操作中...");
                        } else {
                            showLoading("正在提交...");
                            getflowactionId(HttpAddress.SEND_APPLY_TO_SERVE);
                        }
                    }

                } else {// 新建申请
                    address = HttpAddress.SEND_APPLY_TO_SERVE;
                    showLoading("正在提交...");
                    if (saveDraft) {
                        postDataToServer(address);
                    } else {
                        getflowactionId(address);
                    }
                }
                LogUtils.erroLog("address", address);

            }

        }

    }

    /**
     * Extra submit checks that apply only when HttpAddress.isXinFlag and isCommonCost are both set
     * and this is not a draft save. is_in_primary equal to 0 requires a workflow linked through
     * RelateTraAndPreActivity's static id. When any departments are cached locally,
     * detail_link_department_id must be filled. Either failure shows a toast and returns false.
     */
    private boolean checkXw() {

        if (HttpAddress.isXinFlag && isCommonCost && !saveDraft) {

            try {
                int inPrimary = (Integer) params.get("is_in_primary");

                if (inPrimary == 0 && TextUtils.isEmpty(RelateTraAndPreActivity.workflow_action_id)) {
                    ToastUtils.showShort(this, getString(R.string.please_link_flow_cp));
                    return false;
                }
            } catch (Exception e) {
                LogUtils.erroLog(getClass().getSimpleName(), e.getMessage());
            }

            try {
                List<Department> departments = IMDbHelper.loadAllDepartment();

                if (null != departments && !departments.isEmpty()) {

                    String departMentId = (String) params.get("detail_link_department_id");

                    if (TextUtils.isEmpty(departMentId)) {
                        ToastUtils.showShort(this, getString(R.string.please_select_belong));
                        return false;
                    }
                }
            } catch (Exception e) {
                LogUtils.erroLog(getClass().getSimpleName(), e.getMessage());
            }
        }
        return true;
    }

    /**
     * Sends the full params to address tagged CREATE_FLOW; the reply supplies the new flow action
     * id.
     */
    private void getflowactionId(String address) {
        mCostPresenter.sendHttpRequest(params, address, CostType.CREATE_FLOW, "");
    }

    private File uploadFile;
    private ArrayList<CostFileEntity> mUploadedFileList = new ArrayList<CostFileEntity>();

    /**
     * Starts an upload round for the attachments. The counter restarts at 0, and each successful
     * SUBMIT_FILE response adds one and calls submitTable(). Images go up one at a time, and each
     * success starts the next, so uploadFile is the file of the current response. Entries from an
     * earlier round are dropped first. The table is sent only when the count
     * equals imageList.size(). For example, with 3 images the third success brings the count to 3
     * and the form goes out. With no images the count is set to 0, which equals the size, so the
     * form is submitted at once.
     */
    private void submitFile() {
        uploadSuccessNum = 0;
        mExtraFileList.removeAll(mUploadedFileList);
        mUploadedFileList.clear();
        if (imageList.size() > 0) {
            uploadImage(0);
        } else {
            uploadSuccessNum = imageList.size();
            submitTable();
        }

    }

    /**
     * Uploads imageList[index] together with the user token; index must be below imageList.size().
     * The reply arrives as SUBMIT_FILE.
     */
    private void uploadImage(int index) {
        uploadFile = imageList.get(index);
        HashMap<String, Object> upLoadparams = new HashMap<String, Object>();
        upLoadparams.put("token", Login_util.getInstance().getToken(this));
        upLoadparams.put("file", uploadFile);
        mCostPresenter.sendHttpRequest(upLoadparams, HttpAddress.UPLOAD_IMAGE_FILE, CostType.SUBMIT_FILE,
                "正在提交");
    }

    /**
     * Set by the CREATE_FLOW reply and read by handler message 0 and by the SAVE_DRAFT publish
     * path.
     */
    private String mNewFlowActionId;
    /**
     * The last flow action id passed to publish.
     */
    private String mDeleteFlowActionId = "";
    private SubmitTableEntity submitTableEntity;
    /**
     * True while a save chosen by the user runs. It decides in submitTable, onSuccess and checkXw
     * whether the chain saves or publishes, and cancelling the leave dialog resets it.
     */
    protected boolean saveDraft = false;

    /**
     * Validates again (theme, subclass rules and payee fields), then sends PUBLISH with only the
     * token and the flow action id. The form data must already be on the server from the create,
     * save or edit step.
     */
    public void publish(final String flow_action_id) {
        mDeleteFlowActionId = flow_action_id;
        if (!commonValidate(false)) {
            return;
        }
        if (!check()) {
            return;
        }
        HashMap<String, Object> publishParams = new HashMap<String, Object>();
        publishParams.put("token", Login_util.getInstance().getToken(this));
        publishParams.put("flow_action_id", flow_action_id);
        mCostPresenter.sendHttpRequest(publishParams, HttpAddress.PUBLISH_FROM_DRAFT, CostType.PUBLISH, "");
    }

    /**
     * Every call is tagged SAVE_DRAFT, whatever the address, so both the draft edit and the
     * new-application save come back through that branch.
     */
    private void postDataToServer(String address) {
        // 参数中含token，只记录参数名
        Log.i("params", params.keySet().toString());
        mCostPresenter.sendHttpRequest(params, address, CostType.SAVE_DRAFT, "");
    }

    /**
     * When true, the pay-way rows are shown and their four values go into params.
     */
    boolean needPayWay = true;
    private boolean remit;

    /**
     * Applies only when the pay-way text contains the first pay_way entry. It fails only when all
     * three payee fields are empty, so filling any one of them passes. Any other pay way always
     * passes.
     */
    private boolean check() {
        boolean result;
        if (mRlPayWay != null && mTvPayWay != null && mTvPayWay.getText().toString().contains("汇款")) {
            if (TextUtils.isEmpty(mTvReceiptDepartment.getText().toString())
                    && TextUtils.isEmpty(mTvAccountCreate.getText().toString())
                    && TextUtils.isEmpty(mTvAccount.getText().toString())) {
                Toast.makeText(context, "请填写收款单位、开户行和账号", Toast.LENGTH_SHORT).show();
                result = false;
            } else {
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Request map rebuilt from scratch by autoCreateParams. submitTable, postDataToServer and
     * getflowactionId send it, and the REFUESE_TO_DRAFT request reuses it.
     */
    HashMap<String, Object> params;

    /**
     * Collects the shared fields, then calls fillParams last so a subclass can add or replace
     * keys. flow_id comes from apply2MeEntity for a new application and from the draft otherwise,
     * so the matching entity must be non-null. count_money is set to 0 only when the money view's
     * text is empty.
     */
    public void autoCreateParams() {
        params = new HashMap<String, Object>();
        if (mWorkflowActionId != null) {
            params.put("link_workflow_action_id", mWorkflowActionId);
            params.put("link_workflow_name", RelateTraAndPreActivity.workflow_title);
        }
        if (needPayWay) {
            params.put("pay_way", mTvPayWay.getText().toString());
            params.put("afflux_bank_name", mTvAccountCreate.getText().toString());
            params.put("payee_name", mTvReceiptDepartment.getText().toString());
            params.put("payee_account", mTvAccount.getText().toString());
        }
        String cost_detail_money = mAq.id(R.id.tv_cost_detail_money).getText().toString().trim();
        if (TextUtils.isEmpty(cost_detail_money)) {
            params.put("count_money", 0);
        }
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("flow_id", isDraftBox == 0 ? apply2MeEntity.getFlow_id() : actionInfoEntity.getFlow_id());
        // extra_file is the JSON array of mExtraFileList at this moment, which is why submitTable
        // rebuilds params after the uploads.
        params.put("extra_file", new Gson().toJson(mExtraFileList));
        params.put("title", mTvTheme.getText().toString());
        // The remark is read from the view's tag, which is set by the edit-dialog result and when
        // a draft is loaded. A remark never entered is sent as "".
        params.put("content", mTvRemark.getTag() != null ? mTvRemark.getTag().toString() : "");
        params.put("project_id", 0);
        // link_imprest is the related-approval row's text. After a 666 result it holds the
        // returned action id; after a draft load it holds the linked name.
        if (null != mTvRelatePreApprove && !TextUtils.isEmpty(mTvRelatePreApprove.getText().toString())) {
            params.put("link_imprest", mTvRelatePreApprove.getText().toString());
        }
        fillParams();
    }

    /**
     * Order matters: position 0 is the entry that reveals the payee block. check and setDraftView
     * compare against this same text.
     */
    private String[] pay_way = {"汇款", "支票", "现金"};
    protected TextView tv_belong_project;
    Bundle bundle;
    BaseContentEntity baseContentEntity;

    /**
     * Fills the common rows from a loaded draft. This covers the linked workflow (its title is
     * fetched later), the pay way, and the payee fields when the first pay way is stored. It also
     * sets the title bar and submit icon for modes 1 and 2, the theme, the remark text and tag,
     * the related approval and the existing attachments. It writes the static
     * RelateTraAndPreActivity.flow_action_id, which that screen shares.
     */
    public void setDraftView() {

        String linkWorkflowActionId = actionInfoEntity.getLink_workflow_action_id();

        if (!TextUtils.isEmpty(linkWorkflowActionId)) {
            mWorkflowActionId = linkWorkflowActionId;
            getlinkWorkflowAction(linkWorkflowActionId);
        }
        if (mTvPayWay != null) {
            mTvPayWay.setText(baseContentEntity.getPay_way() == null ? "" : baseContentEntity.getPay_way());
            if ("汇款".equals(mTvPayWay.getText().toString())) {
                mLlDetails.setVisibility(View.VISIBLE);
                mTvReceiptDepartment.setText(baseContentEntity.getPayee_name() == null ? "" : baseContentEntity
                        .getPayee_name());
                mTvAccount.setText(baseContentEntity.getPayee_account() == null ? "" : baseContentEntity
                        .getPayee_account());
                mTvAccountCreate.setText(baseContentEntity.getAfflux_bank_name() == null ? "" : baseContentEntity
                        .getAfflux_bank_name());
            }
        }
        // In mode 1 the submit icon changes to the confirm icon only when the draft came from the
        // rejected-detail entry; in mode 2 it always does.
        if (isDraftBox == 1) {
            tv_title.setText(actionInfoEntity.getFlow_type_name());
            if (bundle != null && "refuseDetail".equals(bundle.getString("fromWhere"))) {
                tv_title.setText(actionInfoEntity.getFlow_type_name());
                title_right_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_confirm_white));
            }
        } else if (isDraftBox == 2) {
            tv_title.setText(actionInfoEntity.getFlow_type_name());
            title_right_icon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_confirm_white));
        }
        mTvTheme.setText(actionInfoEntity.getTitle());
        // The remark is copied to the tag as well, so autoCreateParams still sends an unedited
        // draft remark.
        mTvRemark.setText(getNotNull(baseContentEntity.getContent()));
        mTvRemark.setTag(getNotNull(baseContentEntity.getContent()));
        mTvRemark.setTextColor(getResources().getColor(R.color.notice_deep_gray));
        String linkImprest = actionInfoEntity.getContent().getLink_imprest();

        if (!TextUtils.isEmpty(linkImprest)) {
            RelateTraAndPreActivity.flow_action_id = linkImprest;
            mTvRelatePreApprove.setText(actionInfoEntity.getContent().getLink_imprest_name());
        }
        // Each stored file joins mExtraFileList and gets a row, so a later save sends it again
        // unless it is deleted.
        ArrayList<CostFileEntity> file = baseContentEntity.getExtra_file();
        if (file != null && file.size() > 0) {
            for (CostFileEntity fileEntity : file) {
                mExtraFileList.add(fileEntity);
                addView(fileEntity);
            }
        }
    }

    /**
     * Requests the linked workflow's details; the GET_LINKED reply sets only the shown title. The
     * local map shadows the params field, which stays untouched.
     */
    private void getlinkWorkflowAction(String flow_action_id) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("workflow_action_id", flow_action_id);
        mCostPresenter.sendHttpRequest(params, HttpAddress.WORK_FLOW_MY_RECORD_DETAIL, CostType.GET_LINKED, "");
    }

    /**
     * Row for a file already on the server. A relative URL gets GL_ADDRESS in front, and one
     * starting with "http" is used as is. The image loads through the shared loader with a
     * placeholder, and the size is left blank. Delete removes the record from mExtraFileList, so
     * it drops out of extra_file.
     */
    private void addView(CostFileEntity entity) {
        final CostFileEntity ent = entity;
        final View view = LayoutInflater.from(this).inflate(R.layout.cost_menu_common_fujian_item, null);
        ImageView img_fujian = (ImageView) view.findViewById(R.id.img_fujian);
        TextView tv_picture_name = (TextView) view.findViewById(R.id.tv_picture_name);
        TextView tv_picture_size = (TextView) view.findViewById(R.id.tv_picture_size);
        ImageView iv_delete_fujian = (ImageView) view.findViewById(R.id.iv_delete_fujian);
        tv_picture_name.setText(entity.getFile_name());
        tv_picture_size.setText("");

        String url;
        if (entity.getFile_url().startsWith("http")) {
            url = entity.getFile_url();
        } else {
            url = HttpAddress.GL_ADDRESS + entity.getFile_url();
        }
        BaseApplication.getImageLoader().displayImage(url, img_fujian,
                BaseApplication.getImageOptions(R.drawable.icon_image));
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> mImages = new ArrayList<String>();
                if (ent.getFile_url().startsWith("http")) {
                    mImages.add(ent.getFile_url());
                } else {
                    mImages.add(HttpAddress.GL_ADDRESS + ent.getFile_url());
                }
                Intent intent = new Intent(context, GalleryActivity.class);
                intent.putExtra("img_list", mImages);
                intent.putExtra("index", 0);
                startActivity(intent);
            }
        });
        iv_delete_fujian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExtraFileList.remove(ent);
                mCostButtomFujianRemark.removeView(view);
            }
        });
        mCostButtomFujianRemark.addView(view);
    }

    /**
     * Opens InputTextActivity empty rather than with the current text. position is passed, but the
     * result cases for these request codes do not read it.
     */
    private void inputContents(int RequestCode, String title, int position, int input_type) {
        Intent intent = new Intent();
        intent.setClass(context, InputTextActivity.class);
        intent.putExtra("default_value", "");
        intent.putExtra("title", title);
        intent.putExtra("input_type", input_type);
        intent.putExtra("position", position);
        startActivityForResult(intent, RequestCode);
    }

    /**
     * Detaches and drops the presenter unless an earlier finish path already did.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCostPresenter != null) {
            mCostPresenter.detachView(this);
            mCostPresenter = null;
        }
    }
}
