/*
 * Lets the user compose and publish a post of text with inline face images and @-mention chips, up
 * to nine images, up to nine files, a location, a label, a vote and a visibility range.
 * initVariable reads the intent extras and creates mAQuery, which initView relies on, so it must
 * run before initView. The pickers opened from onClick and onMenuClick report back through
 * onActivityResult, which updates the shared selection fields. Publishing starts in
 * onActionBarRightClick and runs as a callback chain: uploadPhoto sends images one at a time, then
 * files, collecting the returned ids. submit then posts everything in one request, while showFlag
 * keeps a single progress dialog open across the chain.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.view.FaceView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.legwork.LegWorkBaseActivity1;
import cn.com.pelrovio.projectk.act.map.MapActivity;
import cn.com.pelrovio.projectk.act.map.MapResultBean;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkMenuFragment;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.CheckFilesUtils;
import cn.com.pelrovio.projectk.util.GetFileSizeUtil;
import cn.com.pelrovio.projectk.util.ImageUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.RichText_Namelist;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.face.Expressions;
import com.example.androidwidgetlibrary.sortlistview.SortModel;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for AMap location updates, view clicks, touches on the edit box and
 * item clicks from the footer menu fragment.
 */
public class NewSmallTaklActivity extends LegWorkBaseActivity1 implements AMapLocationListener, View.OnClickListener, View.OnTouchListener, SmalltalkMenuFragment.MenuClickListener {
    private String tag = "NewSmallTaklActivity";
    /**
     * Request code for the @-member picker. Also compared against the resultCode of a SHARE_CODE
     * result, where it signals that the range screen returned a custom member selection.
     */
    private static final int REQUEST_CODE_MEMBER_LIST = 9;
    private static final int REQUEST_CODE_MEMBER_LIST_ = 10;
    /**
     * Request code for the multi-image picker started by startSelectImage.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Request codes handed to startActivityForResult and matched in onActivityResult. The vote and
     * customer screens are started from onMenuClick.
     */
    public static final int SELECTED_FILE_CODE = 200;
    public static final int LABEL_CODE = 301;
    public static final int SHARE_CODE = 300;

    public static final int TOPIC_CODE = 401;
    public static final int VOTE_CODE = 410;
    public static final int CUSTOMER_CODE = 411;

    private EditText mEditText;
    private TextView mWordLimit;
    private double mLongitude;
    private double mLatitude;
    private LinearLayout addNewShowFileLayou;
    private LinearLayout add_apply_layout;

    private View mLocationWrapper;
    private ProgressBar mProgressBar;
    // 地理位置显示图标
    private ImageView mImgLocation;

    private TextView location_tv;
    /**
     * Request code for the map point picker opened from location_tv.
     */
    private final int STATE_CODE_MAP = 0x1f4;

    // 地理位置显示
    private TextView mTxtLocation;
    /**
     * Stays null until the first successful location fix. The location toggle in onClick only
     * starts the location client while it is null.
     */
    private String mAddress;
    private BaseApplication mApplication;

    // 图片显示控件
    private GridView mGridView;
    private GridImageAdapter mPhotoGridAdapter;

    private LinearLayout add_vote_layout;

    /**
     * Set by textWatcher on every edit. A negative value blocks publishing in
     * onActionBarRightClick.
     */
    private int remainingWordNum;
    private String mSelectVedioPath;
    private FaceView mFaceView;
    private AQuery mAQuery;
    private LinearLayout faceLayout;
    MapResultBean mPoiItem;

    private HttpUtils http;
    /**
     * Looked up in initView. Almost every UI action checks isVisible() on it and hides it, so the
     * menu never stays open beside the face panel or the keyboard.
     */
    NewSmalltalkFootMenuFmg newsmall_footer_menu_fragment; //底部菜单功能fragment

    // 分享名单
    private TextView shareTv;
    private HashSet<SortModel> mSelectMembers = new HashSet<SortModel>();
    /**
     * Targets @-mentioned in the text. They accumulate across picker rounds with duplicates
     * dropped by id, and submit sends them as userlist, department_ids and group_ids.
     */
    private List<Member_id_info> members = new ArrayList<Member_id_info>();
    private List<Department> departments = new ArrayList<Department>();
    private List<Group> groups = new ArrayList<Group>();
    /**
     * Custom visibility range from the range screen. It is replaced on each custom pick and sent
     * by submit only when popbean is null.
     */
    private List<Member_id_info> jurisdictionMembers = new ArrayList<Member_id_info>();
    private List<Department> jurisdictionDepartments = new ArrayList<Department>();
    private List<Group> jurisdictionGroups = new ArrayList<Group>();

    private ExpandBean expandBean = null;
    private VoteBean voteBean = null;
    /**
     * Stays 0 until a vote comes back from the vote screen, then becomes 1. submit always sends it
     * as is_vote.
     */
    private int is_vote = 0;
    private SmalltalkListBean crmBean = null;
    /**
     * Selected image paths, at most nine. This same list instance is handed to GridImageAdapter in
     * initVariable. compressPhoto may replace entries with paths to compressed copies.
     */
    private ArrayList<String> mSelectPath = new ArrayList<String>();
    /**
     * Rebuilt from mSelectFileMap before publishing and used as the file upload queue. uploadPhoto
     * clears it once the last file is sent.
     */
    private ArrayList<String> mSelectFilePath = new ArrayList<String>();
    ArrayList<String> mPath = new ArrayList<String>();
    /**
     * Maps a row position in addNewShowFileLayou to a file path. Deleting a row removes its key
     * without renumbering, so keys can have gaps until the next file pick rebuilds them as 0..n-1.
     */
    private HashMap<Integer, String> mSelectFileMap = new HashMap<Integer, String>();
    private ScrollView mScrollView;
    /**
     * Hold the uploaded image and file ids, each followed by a comma. submit drops the final
     * comma, so "12,15," is sent as "12,15". videoStr is never filled here and goes out as
     * media_ids.
     */
    private String phoneStr = "";
    private String fileStr = "";
    private String videoStr = "";
    /**
     * Set to true when a file upload succeeds, so the end of the upload chain does not start the
     * file queue a second time. onActionBarRightClick and submit reset it.
     */
    private boolean fileFlag = false;
    /**
     * True while the progress dialog is shown. It keeps the recursive uploadPhoto calls and submit
     * from opening a second dialog, and every failure path sets it back to false.
     */
    private boolean showFlag = false;

    private Gson mGson = new Gson();

    // 标签bean
    LabelBean label_bean = null;
    /**
     * Chosen preset visibility, public with auth_type 0 by default. Null means a custom range
     * built from the jurisdiction lists.
     */
    PopBean popbean = new PopBean();

    @Override
    protected int getContentView() {
        return R.layout.small_talk_new_layout;
    }

    @Override
    protected void initView() {

        mScrollView = (ScrollView) findViewById(R.id.scrollview);
        mEditText = mAQuery.id(R.id.eidttext).getEditText();
        // A post coming from a CRM record or a shared item gets a different placeholder hint.
        if (crmBean != null || expandBean != null) {
            mEditText.setHint("说点什么～");
        }
        mWordLimit = mAQuery.id(R.id.txt_word_limit).getTextView();
        mWordLimit.setVisibility(View.GONE);
        // 分享名单
        shareTv = (TextView) findViewById(R.id.select_share_people_tv);
        mImgLocation = mAQuery.id(R.id.micro_chat_new_location_img).getImageView();
        mLocationWrapper = mAQuery.id(R.id.micro_chat_new_location_wrapper).getView();
        mProgressBar = mAQuery.id(R.id.progress).getProgressBar();
        mTxtLocation = mAQuery.id(R.id.micro_chat_new_txt_location).getTextView();
        mGridView = (GridView) findViewById(R.id.gridview);
        location_tv = (TextView) findViewById(R.id.location_tv);
        addNewShowFileLayou = (LinearLayout) findViewById(R.id.add_document_layout);

        add_apply_layout = (LinearLayout) findViewById(R.id.add_apply_layout);
        // The shared-item card is shown only when an expandBean arrived and its expand_id is not
        // -1.
        if (expandBean != null && expandBean.expand_id != -1) {
            add_apply_layout.setVisibility(View.VISIBLE);
            SmalltalkShareUtils.getInstance(this).addExpand(add_apply_layout, 1, expandBean, 0);
        }
        add_vote_layout = (LinearLayout) findViewById(R.id.add_vote_layout);

        faceLayout = (LinearLayout) findViewById(R.id.face_layout);
        // Tapping a face in the panel inserts its description at the cursor as an image span.
        mFaceView = new FaceView(this, new FaceView.FaceSelectLinster() {

            @Override
            public void onSelectItem(String faceDes) {
                setNOKKJsonSpannableString(faceDes);
            }

        });
        faceLayout.addView(mFaceView.getContentView());

        // The menu fragment is declared in the layout and hidden at start, so it only appears
        // through the plus button.
        newsmall_footer_menu_fragment = (NewSmalltalkFootMenuFmg) getSupportFragmentManager().findFragmentById(R.id.newsmall_footer_menu_fragment);
        hideFooterMenu();
    }

    @Override
    protected void initVariable() {
        expandBean = (ExpandBean) getIntent().getSerializableExtra("expandBean");
        crmBean = (SmalltalkListBean) getIntent().getSerializableExtra("crmBean");
        http = new HttpUtils();
        mAQuery = new AQuery(this);
        mApplication = BaseApplication.getInstance();
        mPhotoGridAdapter = new GridImageAdapter(this, mSelectPath);
        label_bean = (LabelBean) getIntent().getSerializableExtra("label_bean");
        // A tag_id of -2 is treated like no preset label. A CRM post then gets a type 4 label
        // named after the client instead.
        if (label_bean != null && label_bean.tag_id != -2) {
            // An empty name and the two filter names listed here show the generic "select label"
            // text. Any other name is displayed and marked checked so the picker opens with it
            // selected.
            if (label_bean.name != null && !label_bean.name.equals("") && !label_bean.name.equals("全部") && !label_bean.name.equals("@我的")) {
                mAQuery.id(R.id.label_tv).text(label_bean.name);
                label_bean.isCheck = true;
            } else {
                mAQuery.id(R.id.label_tv).text(getString(R.string.select_label));
            }
        } else {
            if (crmBean != null) {
                label_bean = new LabelBean();
                label_bean.mType = 4;
                label_bean.name = crmBean.crmName;
                mAQuery.id(R.id.label_tv).text(crmBean.crmName);

            }
        }
        // The default range is public with auth_type 0, which submit sends unchanged unless the
        // user picks another range.
        popbean.setName(getString(R.string.public_smalltalk));
        popbean.setAuth_type(0);
        popbean.setCheck(true);
        popbean.setDrawImg(R.drawable.smalltalk_public_new);
    }

    @Override
    protected void initData() {
        // The adapter was created in initVariable over mSelectPath, so the grid shows the current
        // image selection.
        mGridView.setAdapter(mPhotoGridAdapter);
    }

    @Override
    protected void initListener() {
        mAQuery.id(R.id.bottom_expression_iv).clicked(this);
        mAQuery.id(R.id.bottom_photo_iv).clicked(this);
        mAQuery.id(R.id.bottom_send_iv).clicked(this);
        mAQuery.id(R.id.bottom_img_iv).clicked(this);
        mAQuery.id(R.id.bottom_file_iv).clicked(this);
        mAQuery.id(R.id.location_tv).clicked(this);
        mAQuery.id(R.id.select_share_people_tv).clicked(this);
        mAQuery.id(R.id.label_tv).clicked(this);
        mAQuery.id(R.id.bottom_topic_iv).clicked(this);
        mAQuery.id(R.id.bottom_selectapply_iv).clicked(this);
        mEditText.addTextChangedListener(textWatcher);
        mEditText.setOnClickListener(this);
        mEditText.setOnFocusChangeListener(focusChange);
        mEditText.setOnTouchListener(this);
        mGridView.setOnItemClickListener(mOnPhotoClickListener);
        mScrollView.setOnTouchListener(mOnScrollTouchListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.micro_chat_new_location_wrapper:
            // The icon's tag holds the drawable id currently shown. A missing tag counts as 0 and
            // falls to the default branch, which shows the wrapper and starts locating if no
            // address is known yet. A second tap hides it again.
            Integer tag = (Integer) mImgLocation.getTag();
            switch (tag == null ? 0 : tag) {
            case R.drawable.icon_location_p_xml:
                mImgLocation.setImageResource(R.drawable.icon_location_xml);
                mImgLocation.setTag(R.drawable.icon_location_xml);
                mLocationWrapper.setVisibility(View.GONE);
                break;
            default:
                mLocationWrapper.setVisibility(View.VISIBLE);
                mImgLocation.setImageResource(R.drawable.icon_location_p_xml);
                mImgLocation.setTag(R.drawable.icon_location_p_xml);
                if (mAddress == null) {
                    mApplication.mLocationClient2.setLocationListener(this);
                    mApplication.mLocationClient2.startLocation();
                    // Background and spinner show that locating is in progress. onLocationChanged
                    // swaps them for the success background once an address arrives.
                    mLocationWrapper.setBackgroundResource(R.drawable.compose_group_button_background);
                    mProgressBar.setVisibility(View.VISIBLE);
                }

                break;
            }
            break;

        case R.id.label_tv:

            if (newsmall_footer_menu_fragment.isVisible())
                hideFooterMenu();
            // Opens the label picker with the current label so it can show the selection. The
            // result arrives under LABEL_CODE.
            Intent intent1 = new Intent();
            intent1.setClass(NewSmallTaklActivity.this, SelectLabelSmalltalk.class);
            intent1.putExtra("label_bean", label_bean);
            startActivityForResult(intent1, LABEL_CODE);

            break;
        case R.id.location_tv:
            Intent intent = new Intent(this, MapActivity.class);
            startActivityForResult(intent, STATE_CODE_MAP);
            break;
        case R.id.select_share_people_tv:
            if (newsmall_footer_menu_fragment.isVisible())
                hideFooterMenu();
            // Passes the current preset, which is null after a custom range was chosen. The result
            // arrives under SHARE_CODE.
            Intent inShare = new Intent();
            inShare.setClass(NewSmallTaklActivity.this, OpenRangeActivity.class);
            inShare.putExtra("popbean", popbean);
            startActivityForResult(inShare, SHARE_CODE);
            break;
        case R.id.eidttext:
            // A tap on the text puts the user back in typing mode, so the face panel and the
            // footer menu are closed.
            mFaceView.setVisiable(View.GONE, mEditText);
            if (faceLayout != null) {
                faceLayout.setVisibility(View.GONE);
                hideFaceImg();
            }
            if (newsmall_footer_menu_fragment.isVisible())
                hideFooterMenu();
            break;

        case R.id.bottom_expression_iv:

            InputMethodUtils.closeInputMethod(NewSmallTaklActivity.this);
            if (faceLayout.getVisibility() == View.GONE) {
                // Posting the second close runs it after the current event has been handled. This
                // catches the keyboard reopening while the face panel becomes visible.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        InputMethodUtils.closeInputMethod(NewSmallTaklActivity.this);
                    }
                }, 0);
                mFaceView.setVisiable(View.VISIBLE, mEditText);
                showFaceImg();
                if (newsmall_footer_menu_fragment.isVisible())
                    hideFooterMenu();
            } else {
                mFaceView.setVisiable(View.GONE, mEditText);
                hideFaceImg();
            }
            break;

        case R.id.bottom_send_iv: // @ 成员
            // The picked members, departments and groups come back under REQUEST_CODE_MEMBER_LIST
            // and are inserted into the text as @ chips.
            MemberSelectHelper.selectMembers(this, REQUEST_CODE_MEMBER_LIST, "@范围", true, true, true);
            if (newsmall_footer_menu_fragment.isVisible())
                hideFooterMenu();
            break;
        case R.id.bottom_topic_iv:
            if (newsmall_footer_menu_fragment.isVisible())
                hideFooterMenu();
            Intent intent2 = new Intent();
            intent2.setClass(NewSmallTaklActivity.this, SmalltalkSeachStTopicActivity.class);
            startActivityForResult(intent2, TOPIC_CODE);
            break;
        // The camera and gallery buttons both lead to the same multi-image picker.
        case R.id.bottom_photo_iv:
            mFaceView.setVisiable(View.GONE, mEditText);
            if (newsmall_footer_menu_fragment.isVisible())
                hideFooterMenu();
            InputMethodUtils.closeInputMethod(NewSmallTaklActivity.this);
            startSelectImage();
            break;
        case R.id.bottom_img_iv:
            mFaceView.setVisiable(View.GONE, mEditText);
            if (newsmall_footer_menu_fragment.isVisible())
                hideFooterMenu();

            InputMethodUtils.closeInputMethod(NewSmallTaklActivity.this);
            startSelectImage();
            break;

        case R.id.bottom_file_iv:
            if (newsmall_footer_menu_fragment.isVisible())
                hideFooterMenu();
            Intent intentfile = new Intent();
            intentfile.setClass(NewSmallTaklActivity.this, FileSelectActivity.class);
            // The limit_20m extra is passed to the file picker. The returned paths are rendered by
            // the SELECTED_FILE_CODE branch.
            intentfile.putExtra("limit_20m", true);
            startActivityForResult(intentfile, SELECTED_FILE_CODE);
            break;
        case R.id.bottom_selectapply_iv:
            InputMethodUtils.closeInputMethod(NewSmallTaklActivity.this);
            // The plus button toggles the footer menu. When opening it, the face panel closes
            // first and showFooterMenu runs 200 ms later, then adds its own 100 ms delay, so the
            // menu appears about 300 ms after the tap, once the keyboard is gone.
            if (newsmall_footer_menu_fragment.isVisible()) {
                hideFooterMenu();
                mEditText.requestFocus();
            } else {
                mFaceView.setVisiable(View.GONE, null);
                faceLayout.setVisibility(View.GONE);
                hideFaceImg();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showFooterMenu();
                    }
                }, 200);
            }

            break;
        default:
            break;
        }
    }

    /**
     * The picker allows up to nine images with the camera entry. The current selection is passed
     * as default_list, so the picker returns the complete new set and REQUEST_IMAGE can replace
     * mSelectPath outright.
     */
    private void startSelectImage() {
        Intent intent = new Intent(NewSmallTaklActivity.this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("max_select_count", 9);
        intent.putExtra("select_count_mode", 1);
        if (mSelectPath != null && mSelectPath.size() > 0) {
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
        overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 根据上面发送过去的请求吗来区别
        super.onActivityResult(requestCode, resultCode, data);

        // A picker closed without a result intent changes nothing.
        if (data != null) {
            if (requestCode == REQUEST_CODE_MEMBER_LIST) {
                List<Member_id_info> membersd = new ArrayList<Member_id_info>();
                List<Department> departmentsd = new ArrayList<Department>();
                List<Group> groupsd = new ArrayList<Group>();
                MemberSelectHelper.loadMultiData(data, REQUEST_CODE_MEMBER_LIST, membersd, departmentsd, groupsd);

                // A returned entity whose id is already mentioned is unmarked, so only new ones
                // are added and inserted as chips. For example, with A already mentioned and A, B
                // returned, only B is added and "@B " is typed in.
                if (membersd != null && membersd.size() > 0) {
                    for (Member_id_info mem : membersd) {
                        for (Member_id_info m : members) {
                            if (m.getMember_id() == mem.getMember_id()) {
                                mem.setIsSelected(false);
                            }
                        }
                        if (mem.isSelected()) {
                            members.add(mem);
                            setTopicSpannableString("@" + mem.getMember_name() + " ");
                        }
                    }

                }
                if (departmentsd != null && departmentsd.size() > 0) {
                    LogUtils.erroLog("departments", departments.size() + ",");

                    for (Department mem : departmentsd) {
                        for (Department m : departments) {
                            if (m.getDepartment_id() == mem.getDepartment_id()) {
                                mem.setIsSelected(false);
                            }
                        }
                        if (mem.isSelected()) {
                            departments.add(mem);
                            // Department and group chips carry a bracketed suffix after the name
                            // so they can be told apart from people.
                            setTopicSpannableString("@" + mem.getDepartment_name() + "(部门) ");
                        }
                    }

                }
                if (groupsd != null && groupsd.size() > 0) {
                    LogUtils.erroLog("groups", groups.size() + ",");

                    for (Group mem : groupsd) {
                        for (Group m : groups) {
                            if (m.getGroup_id() == mem.getGroup_id()) {
                                mem.setIsSelected(false);
                            }
                        }
                        if (mem.isSelected()) {
                            groups.add(mem);
                            setTopicSpannableString("@" + mem.getGroup_name() + "(群组) ");
                        }
                    }

                }
            } else if (requestCode == SHARE_CODE) {
                // A resultCode equal to REQUEST_CODE_MEMBER_LIST means the range screen returned a
                // custom member list rather than a preset.
                if (resultCode == REQUEST_CODE_MEMBER_LIST) {
                    List<Member_id_info> jurisdictionMembersD = new ArrayList<Member_id_info>();
                    List<Department> jurisdictionDepartmentsD = new ArrayList<Department>();
                    List<Group> jurisdictionGroupsD = new ArrayList<Group>();
                    MemberSelectHelper.loadMultiData(data, REQUEST_CODE_MEMBER_LIST, jurisdictionMembersD, jurisdictionDepartmentsD, jurisdictionGroupsD);
                    // The lists are cleared first so the new pick replaces the old range. The id
                    // checks below then only drop duplicates inside the returned batch.
                    jurisdictionMembers.clear();
                    jurisdictionDepartments.clear();
                    jurisdictionGroups.clear();
                    String shareJurisdictionStr = "";
                    if (jurisdictionMembersD != null && jurisdictionMembersD.size() > 0) {
                        LogUtils.erroLog("members", jurisdictionMembers.size() + ",");
                        for (Member_id_info mem : jurisdictionMembersD) {
                            LogUtils.erroLog("bool_", mem.isSelected() + ",");
                            for (Member_id_info m : jurisdictionMembers) {
                                if (m.getMember_id() == mem.getMember_id()) {
                                    mem.setIsSelected(false);
                                }
                            }
                            if (mem.isSelected()) {
                                jurisdictionMembers.add(mem);
                                shareJurisdictionStr += mem.getMember_name() + ",";
                            }
                        }

                    }
                    if (jurisdictionDepartmentsD != null && jurisdictionDepartmentsD.size() > 0) {

                        for (Department mem : jurisdictionDepartmentsD) {
                            for (Department m : jurisdictionDepartments) {
                                if (m.getDepartment_id() == mem.getDepartment_id()) {
                                    mem.setIsSelected(false);
                                }
                            }
                            if (mem.isSelected()) {
                                jurisdictionDepartments.add(mem);
                                shareJurisdictionStr += mem.getDepartment_name() + ",";
                            }
                        }

                    }
                    if (jurisdictionGroupsD != null && jurisdictionGroupsD.size() > 0) {
                        LogUtils.erroLog("groups", jurisdictionGroups.size() + ",");

                        for (Group mem : jurisdictionGroupsD) {
                            for (Group m : jurisdictionGroups) {
                                if (m.getGroup_id() == mem.getGroup_id()) {
                                    mem.setIsSelected(false);
                                }
                            }
                            if (mem.isSelected()) {
                                jurisdictionGroups.add(mem);
                                shareJurisdictionStr += mem.getGroup_name() + ",";
                            }
                        }

                    }
                    // Removes the trailing comma, turning "A,B," into "A,B". An empty string is
                    // left as it is.
                    if (shareJurisdictionStr.length() > 1) {
                        shareJurisdictionStr = shareJurisdictionStr.substring(0, shareJurisdictionStr.length() - 1);
                    }

                    // A null popbean is how submit recognises a custom range; it then sends
                    // auth_type 3 with the lists above.
                    popbean = null;
                    Drawable myImage = getResources().getDrawable(R.drawable.smalltalk_group_new);
                    shareTv.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                    shareTv.setText(shareJurisdictionStr);

                } else {
                    // A preset range came back. The label and icon change only when the extra is
                    // present.
                    popbean = (PopBean) data.getSerializableExtra("popbean");
                    if (popbean != null) {
                        Drawable myImage = getResources().getDrawable(popbean.getDrawImg());
                        shareTv.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
                        shareTv.setText(popbean.getName());
                        LogUtils.erroLog("getName", popbean.getName() + ",");
                    }
                }

            }
            if (resultCode == RESULT_OK) {

                switch (requestCode) {
                case LABEL_CODE:
                    label_bean = (LabelBean) data.getSerializableExtra("label_bean");
                    LogUtils.erroLog("label_bean", (label_bean == null) + ",");
                    if (label_bean != null) {
                        // The "no label" entry resets the shown text to the prompt, but label_bean
                        // is still replaced by what the picker returned.
                        if (label_bean.name.equals(getString(R.string.no_select_label))) {
                            mAQuery.id(R.id.label_tv).text(getString(R.string.select_label));
                        } else {
                            mAQuery.id(R.id.label_tv).text(label_bean.name);
                        }
                    }
                    break;
                case TOPIC_CODE:
                    String topics = data.getStringExtra("topics");
                    LogUtils.erroLog("topics", (topics == null) + "," + topics);
                    if (topics != null) {
                        setTopicSpannableString(topics);
                    }
                    break;
                case VOTE_CODE:
                    // A new vote replaces any earlier vote card, and is_vote becomes 1 so submit
                    // includes the vote fields.
                    voteBean = null;
                    voteBean = (VoteBean) data.getSerializableExtra("vote_bean");
                    if (voteBean != null) {
                        add_vote_layout.removeAllViews();
                        is_vote = 1;
                        add_vote_layout.setVisibility(View.VISIBLE);
                        SmalltalkShareUtils.getInstance(this).addVote(add_vote_layout, 1, voteBean, 0);
                    }
                    break;
                case CUSTOMER_CODE:
                    // The customer screen returns its text under the same "topics" key, and it is
                    // inserted as a chip.
                    String customers = data.getStringExtra("topics");
                    if (customers != null) {
                        setTopicSpannableString(customers);
                    }
                    break;
                case STATE_CODE_MAP:

                    // The address is built from province, city and street, skipping null values
                    // and the literal text "null". submit rebuilds the same string.
                    mPoiItem = data.getParcelableExtra("poi");
                    if (mPoiItem != null) {
                        StringBuffer sb1 = new StringBuffer();
                        if (mPoiItem.getProvince() != null && !mPoiItem.getProvince().equals("null")) {
                            sb1.append(mPoiItem.getProvince());
                        }
                        if (mPoiItem.getCity() != null && !mPoiItem.getCity().equals("null")) {
                            sb1.append(mPoiItem.getCity());
                        }
                        if (mPoiItem.getAddress() != null && !mPoiItem.getAddress().equals("null")) {
                            sb1.append(mPoiItem.getAddress());
                        }
                        location_tv.setText(sb1.toString());
                    }
                    break;
                case REQUEST_IMAGE:
                    mGridView.setVisibility(View.VISIBLE);
                    // 计算图片需要占用的视图宽度的参数
                    if (mGridWidth == 0) {
                        final int width = getResources().getDisplayMetrics().widthPixels;
                        mGridWidth = width;

                        final int desireSize = getResources().getDimensionPixelOffset(R.dimen.image_size_small);
                        final int numCount = width / desireSize;
                        final int columnSpace = getResources().getDimensionPixelOffset(R.dimen.space_size);
                        final int columnWidth = (width - columnSpace * (numCount - 1)
                                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics())) / numCount;

                        mPhotoGridAdapter.setItemSize(columnWidth);
                    }

                    ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
                    if (selectPhotos != null) {
                        // The picker returned the full selection it was given as default_list plus
                        // the changes, so the old list is replaced rather than extended.
                        mSelectPath.clear();
                    }
                    StringBuilder sb = new StringBuilder();
                    for (String p : selectPhotos) {
                        sb.append(p);
                        sb.append("\n");
                    }
                    LogUtils.erroLog("sb.toString():", sb.toString() + ",");
                    mSelectPath.addAll(selectPhotos);
                    mGridView.setVisibility(View.VISIBLE);
                    // The add tile is shown while fewer than nine images are picked and hidden at
                    // exactly nine.
                    if (mSelectPath != null && mSelectPath.size() != 0) {
                        if (mSelectPath.size() < 9) {
                            mPhotoGridAdapter.setShowAddButton(true);
                        }

                        else if (mSelectPath.size() == 9) {
                            mPhotoGridAdapter.setShowAddButton(false);
                        } else {
                            mPhotoGridAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mPhotoGridAdapter.setShowAddButton(false);
                    }
                    // Posted so the scroll runs after the grid has been laid out with the new
                    // images.
                    new Handler(getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                    break;
                case SELECTED_FILE_CODE:
                    // With nine files already attached, the new pick is ignored.
                    if (mSelectFileMap.size() >= 9) {
                        return;
                    }
                    try {
                        addNewShowFileLayou.removeAllViews();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    ArrayList<String> datastrlist = data.getStringArrayListExtra("returnList");
                    String s1;
                    try {
                        s1 = datastrlist.get(0);
                    } catch (Exception e) {

                    }

                    // Existing files come first, then the new ones, and the total is cut to nine.
                    // For example, 7 existing and 4 new give 11, and the last 2 new files are
                    // dropped.
                    Iterator<Map.Entry<Integer, String>> iter = mSelectFileMap.entrySet().iterator();
                    mSelectFilePath.clear();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String val = entry.getValue().toString();
                        String key = entry.getKey().toString();
                        mSelectFilePath.add(entry.getValue().toString());
                    }
                    try {
                        if (datastrlist != null && datastrlist.size() > 0) {
                            mSelectFilePath.addAll(datastrlist);
                            while (mSelectFilePath.size() > 9) {
                                mSelectFilePath.remove(mSelectFilePath.size() - 1);
                            }

                            if (mSelectFilePath.size() > 0) {
                                addNewShowFileLayou.setVisibility(View.VISIBLE);
                                // The map is cleared and the rows re-added, so keys become 0..n-1
                                // again in list order.
                                mSelectFileMap.clear();
                                for (int i = 0; i < mSelectFilePath.size(); i++) {
                                    addFilelist(mSelectFilePath.get(i), i);
                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void onActionBarLeftClick() {
        InputMethodUtils.closeInputMethod(NewSmallTaklActivity.this);
        ActivityManager.getInstant().finishActivity(SelectLabelSmalltalk.class);
        finish();
    }

    @Override
    protected void onActionBarRightClick() {
        Iterator<Map.Entry<Integer, String>> iter = mSelectFileMap.entrySet().iterator();
        mSelectFilePath.clear();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            mSelectFilePath.add(entry.getValue().toString());
        }
        // A post is rejected as empty only when the text is blank and there are no images, no
        // files and no vote.
        if (mEditText.getText().toString().trim().equals("")) {
            if (mSelectPath == null || mSelectPath.size() == 0) {
                if (mSelectFilePath == null || mSelectFilePath.size() == 0) {
                    if (voteBean == null) {
                        Toast.makeText(NewSmallTaklActivity.this, R.string.toast_document_empty, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

        }
        if (remainingWordNum < 0) {
            Toast.makeText(NewSmallTaklActivity.this, R.string.toast_document_num, Toast.LENGTH_SHORT).show();
            return;
        }
        // Clears the ids from any earlier attempt so a retry after a failure does not send stale
        // ids.
        phoneStr = "";
        fileStr = "";
        fileFlag = false;
        if ((mSelectPath != null && mSelectPath.size() != 0) || (mSelectFilePath != null && mSelectFilePath.size() != 0)) {
            // Only one chain starts here. When images exist, the files are uploaded from
            // uploadPhoto's success callback after the last image.
            if (mSelectPath != null && mSelectPath.size() != 0) {
                phoneStr = "";
                uploadPhoto(mSelectPath, "phone", 0);
            } else if (mSelectFilePath != null && mSelectFilePath.size() != 0) {
                fileStr = "";
                uploadPhoto(mSelectFilePath, "file", 0);
            }

        } else {
            submit();
        }
    }

    private synchronized void uploadPhoto(final ArrayList<String> list, final String str, final int index) {

        if (!showFlag) {
            ProgressDialogUtils.showProgress("提交中...", false, this);
            showFlag = true;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        try {
            // For the image chain, list is mSelectPath, so list.get(index) below reads the
            // compressed copy's path that compressPhoto stored. If compression throws, the
            // original path is uploaded.
            compressPhoto(index);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        params.put("Filedata", new File(list.get(index)));
        HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MICRO_PHOTOUPLOAD;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String resultStr;

                try {
                    resultStr = responseInfo.result;
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // A code of 0 means success, and the returned file_id is collected for submit.
                    if (jsonObject.getInt("code") == 0) {
                        JSONObject jobData = jsonObject.getJSONObject("data");
                        String path = jobData.getString("file_path");
                        String file_id = jobData.getString("file_id");
                        if (str.equals("phone")) {
                            phoneStr += file_id + ",";
                        } else {
                            fileStr += file_id + ",";
                            fileFlag = true;
                        }
                        LogUtils.messageLog(tag, "upload onSuccess info " + path);
                        LogUtils.messageLog("abc", responseInfo.result + ",");

                        if (index < list.size() - 1) {
                            uploadPhoto(list, str, index + 1);
                        } else {
                            // The end of the file queue clears it. The check below then falls
                            // through to submit instead of restarting the files.
                            if (index == list.size() - 1 && str.equals("file")) {
                                mSelectFilePath.clear();
                            }
                            if (mSelectFilePath != null && mSelectFilePath.size() != 0 && !fileFlag) {
                                uploadPhoto(mSelectFilePath, "file", 0);
                            } else {
                                submit();
                            }
                        }
                    } else {
                        ProgressDialogUtils.hideProgress();
                        showFlag = false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressDialogUtils.hideProgress();
                    showFlag = false;
                    Toast.makeText(NewSmallTaklActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

                LogUtils.erroLog("erro___erro", msg + ",");
                ProgressDialogUtils.hideProgress();
                showFlag = false;
            }

        });
    }

    private void compressPhoto(int index) throws IOException {
        // Only files passing the type check and larger than 500 × 1024 bytes are re-encoded.
        // Smaller ones are uploaded unchanged.
        if (CheckFilesUtils.getFileTypeForType(mSelectPath.get(index))) {
            File uploadPhoto = new File(mSelectPath.get(index));
            if (uploadPhoto.length() > 500 * 1024) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first decode reads only the dimensions, so no pixel memory is allocated.
                options.inJustDecodeBounds = true;

                BitmapFactory.decodeFile(mSelectPath.get(index), options);

                int maxWidth = 1024, maxHeight = 1600;

                options.inJustDecodeBounds = false;

                // The sample size comes from the integer quotient. A 3000 px wide image gives 3000
                // / 1024 = 2, so it is decoded at half size. The height rule is applied only when
                // the width is within 1024.
                if (options.outWidth > maxWidth) {
                    int widthScale = new BigDecimal(options.outWidth / maxWidth).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    Log.i("zj", "outWidth=" + options.outWidth + " ,widthScale=" + widthScale);
                    options.inSampleSize = widthScale;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // RGB_565 uses two bytes per pixel instead of four, which halves the decoded
                    // bitmap's memory.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                } else if (options.outHeight > maxHeight) {
                    int heightScale = new BigDecimal(options.outHeight / maxHeight).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                    Log.i("zj", "outHeight=" + options.outHeight + " ,heightScale=" + heightScale);
                    options.inSampleSize = heightScale;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                }

                // The bitmap is written at quality 75 to the upload folder under the same file
                // name, and the list entry is pointed at that copy.
                Bitmap newBitmap = ImageUtils.getBitmapByPath(mSelectPath.get(index), options);
                if (newBitmap != null) {
                    String[] tmpPath = mSelectPath.get(index).split(File.separator);
                    String P = SDCardUtils.getUploadPhotoFolderPath() + tmpPath[tmpPath.length - 1];
                    ImageUtils.saveImageToSD(P, newBitmap, 75);
                    mSelectPath.set(index, P);
                }
            }

        }
    }

    /**
     * Assembles and posts the publish form. It runs either directly from onActionBarRightClick or
     * at the end of the upload chain, once phoneStr and fileStr hold the uploaded ids.
     */
    private synchronized void submit() {
        configLog();
        String s1 = Environment.getExternalStorageDirectory() + File.separator + "smalltalk_photes.txt";
        if (!showFlag) {
            ProgressDialogUtils.showProgress("提交中...", false, this);
            showFlag = true;
        }
        fileFlag = false;
        HashMap<String, Object> params = new HashMap<String, Object>();
        String content = mEditText.getText().toString();
        LogUtils.erroLog("content", "," + content);
        // Posts sharing an item send the item's fields, and blank text becomes a share caption
        // built from the item's app name.
        if (expandBean != null) {
            if ("".equals(content)) {
                content = "分享" + ExpandId.getAppName(expandBean.expand_type);
            }
            params.put("expand_type", expandBean.expand_type + "");
            params.put("expand_child_type", expandBean.expand_child_type + "");
            params.put("expand_id", expandBean.expand_id + "");
            params.put("expand_child_id", expandBean.expand_child_id + "");
            params.put("expand_data", expandBean.expand_data + "");
        }
        if (crmBean != null) {
            params.put("is_crm", crmBean.is_crm + "");
            params.put("salescrm_client_id", crmBean.salescrm_client_id + "");
            params.put("salescrm_type", crmBean.salescrm_type + "");
            params.put("salescrm_data_id", crmBean.salescrm_data_id + "");
        }
        // phoneStr ends in a comma, so the last character is dropped. Blank text with images gets
        // a default caption.
        if (!phoneStr.equals("")) {
            params.put("image_ids", phoneStr.substring(0, phoneStr.length() - 1));
            if ("".equals(content)) {
                content = "分享图片";
            }
        }

        params.put("content", content);
        // Unlike image_ids and file_ids, these id lists are sent with their trailing comma.
        if (members != null && members.size() > 0) {
            StringBuilder allmenber = new StringBuilder();
            for (Member_id_info mem : members) {
                allmenber.append(mem.getMember_id() + ",");

            }
            params.put("userlist", allmenber.toString());
            LogUtils.erroLog("userlist", allmenber.toString() + ",");
        }
        if (departments != null && departments.size() > 0) {
            StringBuilder department = new StringBuilder();
            for (Department mem : departments) {
                department.append(mem.getDepartment_id() + ",");

            }
            params.put("department_ids", department.toString());
            LogUtils.erroLog("department_ids", "," + department.toString());
        }
        if (groups != null && groups.size() > 0) {
            StringBuilder group = new StringBuilder();
            for (Group mem : groups) {
                group.append(mem.getGroup_id() + ",");

            }
            params.put("group_ids", group.toString());
            LogUtils.erroLog("group_ids", "," + group.toString());
        }
        if (mPoiItem != null) {
            try {
                // convert2BD returns longitude at index 0 and latitude at index 1, and it is
                // called once for each. If the conversion throws, the coordinates are left out but
                // the address is still sent.
                params.put("present_latitude",
                        PointConvertUtil.convert2BD(mPoiItem.getLongitude(), mPoiItem.getLatitude())[1]);
                params.put("present_longitude",
                        PointConvertUtil.convert2BD(mPoiItem.getLongitude(), mPoiItem.getLatitude())[0]);
            } catch (Exception e) {

            }
            StringBuffer sb = new StringBuffer();
            if (mPoiItem.getProvince() != null && !mPoiItem.getProvince().equals("null"))
                sb.append(mPoiItem.getProvince());
            if (mPoiItem.getCity() != null && !mPoiItem.getCity().equals("null"))
                sb.append(mPoiItem.getCity());
            if (mPoiItem.getAddress() != null && !mPoiItem.getAddress().equals("null"))
                sb.append(mPoiItem.getAddress());
            params.put("address", sb.toString());
        }
        if (!fileStr.equals("")) {
            params.put("file_ids", fileStr.substring(0, fileStr.length() - 1));
            LogUtils.erroLog("fileStr", fileStr + ",");
        }
        params.put("media_ids", videoStr);
        LogUtils.erroLog("member_id", GlobalVar.UserInfo.member_id + ",");
        // A null popbean means a custom range: auth_type 3 plus the jurisdiction id lists.
        // Otherwise the preset's auth_type is sent.
        if (popbean == null) {
            params.put("auth_type", "3");
            if (jurisdictionMembers != null && jurisdictionMembers.size() > 0) {
                StringBuilder allmenber = new StringBuilder();
                for (Member_id_info mem : jurisdictionMembers) {
                    allmenber.append(mem.getMember_id() + ",");

                }
                params.put("auth_userlist", allmenber.toString());
                LogUtils.erroLog("jurisdictionMembers", allmenber.toString() + ",");
            }
            if (jurisdictionDepartments != null && jurisdictionDepartments.size() > 0) {
                StringBuilder department = new StringBuilder();
                for (Department mem : jurisdictionDepartments) {
                    department.append(mem.getDepartment_id() + ",");

                }
                params.put("auth_department_ids", department.toString());
                LogUtils.erroLog("jurisdictionDepartments", "," + department.toString());
            }
            if (jurisdictionGroups != null && jurisdictionGroups.size() > 0) {
                StringBuilder group = new StringBuilder();
                for (Group mem : jurisdictionGroups) {
                    group.append(mem.getGroup_id() + ",");

                }
                params.put("auth_group_ids", group.toString());
                LogUtils.erroLog("jurisdictionGroups", "," + group.toString());
            }
        } else {
            params.put("auth_type", popbean.getAuth_type() + "");
        }
        if (label_bean != null) {
            params.put("tag_id", label_bean.tag_id + "");
        }
        if (voteBean != null) {

            params.put("vote_title", voteBean.vote_title + "");
            params.put("vote_option_type", voteBean.vote_option_type + "");
            params.put("vote_option_select_num", voteBean.vote_option_select_num + "");
            params.put("vote_result_see_type", voteBean.vote_result_see_type + "");
            params.put("vote_options", voteBean.vote_optionses + "");

            params.put("vote_file_id", voteBean.vote_file_id + "");
            params.put("vote_time", voteBean.vote_time + "");

            // Parsing vote_optionses into vote_options only feeds the log below. The form already
            // carries the raw string, and parse errors are ignored.
            try {
                voteBean.vote_options = new JSONArray(voteBean.vote_optionses);
                if (voteBean.vote_options != null && voteBean.vote_options.length() > 0) {
                    for (int i = 0; i < voteBean.vote_options.length(); i++) {

                        LogUtils.erroLog("vote_options" + i, "," + voteBean.vote_options.get(i));
                    }
                }
            } catch (Exception e) {

            }

        }
        params.put("is_vote", is_vote + "");
        HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MICRO_NEWCHAT_PUBLISH;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {

                ProgressDialogUtils.hideProgress();
                showFlag = false;
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                try {
                    ProgressDialogUtils.hideProgress();
                    showFlag = false;
                } catch (Exception e) {

                }
                String result = "";
                result = responseInfo.result;
                if (responseInfo.statusCode == 200 && result != null) {
                    LogUtils.messageLog("submit  result = ", responseInfo.result + ",");
                    // Strips a byte-order mark so the JSON parser accepts the body.
                    result = responseInfo.result.replace("\ufeff", "");
                    LogUtils.messageLog("result", result + ",");

                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(result);
                        // On success, a refresh broadcast goes out, the label picker is closed,
                        // the result code is set and the screen finishes. A non-zero code shows
                        // the server message and keeps the draft open.
                        if (jsonObject.getInt("code") == 0) {

                            // 发送刷新
                            SmalltalkBroadcastBean sbb = new SmalltalkBroadcastBean();
                            sbb.refreshType = "refresh_list";
                            SmalltalkUtils.getInstans(NewSmallTaklActivity.this).refreshSmalltalk(sbb);

                            ActivityManager.getInstant().finishActivity(SelectLabelSmalltalk.class);
                            Toast.makeText(NewSmallTaklActivity.this, R.string.pub__sendsucess, Toast.LENGTH_SHORT).show();
                            setResult(GlobalVar.SMALLTALK_REQUEST_CODE);
                            GlobalVar.MICRO_CHAT_DETAIL_REFRESH = true;
                            InputMethodUtils.closeInputMethod(NewSmallTaklActivity.this);
                            finish();

                        } else {
                            ShowServiceMessage.Show(NewSmallTaklActivity.this, jsonObject.getString("code"));
                        }
                    } catch (JSONException e) {
                        // An unparseable response still finishes the screen, with the
                        // detail-refresh flag set.
                        e.printStackTrace();
                        GlobalVar.MICRO_CHAT_DETAIL_REFRESH = true;
                        finish();
                    }
                } else {
                    Toast.makeText(NewSmallTaklActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void setActionBarTitle(TextView headView) {
        if (getPackageName().equals("cn.com.xinnetapp.projectk.act")) {
            headView.setText("发布动态");
        } else {
            headView.setText(R.string.send_smalltalk);
        }
    }

    @Override
    protected int getActionBarLeftImageResource() {
        return R.drawable.pub_back;
    }

    @Override
    protected int getActionBarRightImageResource() {
        return R.drawable.icon_btn_confrim_btn_selector;
    }

    /**
     * Touching the scroll area opens the keyboard on the edit box. Returning false lets scrolling
     * go on as usual.
     */
    View.OnTouchListener mOnScrollTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                InputMethodUtils.showInputMethod(NewSmallTaklActivity.this, mEditText);
            }
            return false;
        }
    };

    private int mGridWidth;
    /**
     * Counts the text in units where a Chinese character counts 2 and any other character 1,
     * against a limit of 1000 units (500 words).
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private int wordNum;
        private int limit = 1000;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // remainingWordNum still holds the previous count here, so limtStr keeps the text from
            // the last change made while that count was within the limit.
            if (remainingWordNum >= 0) {
                limtStr = s.toString();
            }

            wordNum = 0;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Basic_Util.isChinese(c)) {
                    wordNum = wordNum + 2;
                } else {
                    wordNum = wordNum + 1;
                }
            }
            // For example, "ab中" gives 1 + 1 + 2 = 4 units, 2 words and 498 remaining. The odd
            // unit of a half character is dropped by the division.
            int current_word_num = wordNum / 2;
            remainingWordNum = (limit / 2) - current_word_num;

            if (remainingWordNum < 0) {
                mWordLimit.setTextColor(Color.RED);
            } else {
                mWordLimit.setTextColor(getResources().getColor(R.color.caldroid_darker_gray));
            }
            // The counter appears only when 10 or fewer words remain, and turns red once the limit
            // is passed.
            if (remainingWordNum < 11) {
                mWordLimit.setText(remainingWordNum + "");
                mWordLimit.setVisibility(View.VISIBLE);
            } else {
                mWordLimit.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    String limtStr = "";

    AdapterView.OnItemClickListener mOnPhotoClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // A null item is the add tile, which reopens the picker. A real image opens the
            // gallery with just that one image.
            if (mPhotoGridAdapter.getItem(position) == null) {

                mFaceView.setVisiable(View.GONE, mEditText);
                startSelectImage();
                InputMethodUtils.closeInputMethod(NewSmallTaklActivity.this);

            } else {
                ArrayList<String> mImgUrls = new ArrayList<String>();
                mImgUrls.clear();
                mImgUrls.add(mPhotoGridAdapter.getItem(position));

                Intent intent = new Intent();
                intent.setClass(NewSmallTaklActivity.this, GalleryActivity.class);
                intent.putExtra("img_list", mImgUrls);
                startActivity(intent);
            }
        }
    };

    View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focus reaching the edit box closes the face panel and the footer menu, the same as a
            // tap on it.
            if (hasFocus) {
                switch (v.getId()) {
                case R.id.eidttext:
                    if (faceLayout != null) {
                        faceLayout.setVisibility(View.GONE);
                        hideFaceImg();
                    }
                    if (newsmall_footer_menu_fragment.isVisible())
                        hideFooterMenu();
                    break;
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        if (newsmall_footer_menu_fragment.isVisible()) {
            hideFooterMenu();
        } else {
            View faceParentView = (View) mFaceView.getContentView().getParent();
            if (faceParentView.getVisibility() == View.VISIBLE) {
                mFaceView.setVisiable(View.GONE, mEditText);
                InputMethodUtils.closeInputMethod(this);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Records the path under index in mSelectFileMap and adds a row with size, name and icon. The
     * delete button removes only that row and key, and the container hides when no keys remain.
     */
    private void addFilelist(final String p, final int index) {
        mSelectFileMap.put(index, p);
        final View child = getLayoutInflater().inflate(R.layout.meeting_add_document_layout, null);
        TextView tvName = (TextView) child.findViewById(R.id.item_name_tv);
        ImageView iconIv = (ImageView) child.findViewById(R.id.item_icon_iv);
        ImageView deletIv = (ImageView) child.findViewById(R.id.item_delete_iv);
        final TextView sizeTv = (TextView) child.findViewById(R.id.item_size_tv);
        sizeTv.setText(getFileSize(p));
        LogUtils.erroLog("sizeTv_size", sizeTv.getText().toString() + "?");
        // The name is taken after the last slash: "/sdcard/a.pdf" gives "/a.pdf", then "a.pdf".
        String path = p.substring(p.lastIndexOf("/"));
        tvName.setText(path.substring(1, path.length()));
        Basic_Util.getInstance().setIcons(this, path.substring(1, path.length()), iconIv);
        deletIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogUtils.erroLog("delet_tv", "deletet_tv");
                addNewShowFileLayou.removeView(child);
                try {
                    mSelectFileMap.remove(index);
                    if (mSelectFileMap.size() < 1) {
                        addNewShowFileLayou.setVisibility(View.GONE);
                    }
                } catch (Exception er) {
                    er.printStackTrace();
                }

            }
        });

        addNewShowFileLayou.addView(child);
    }

    /**
     * Returns the formatted size, or an empty string if reading the size throws.
     */
    private String getFileSize(String path) {
        String s = "";
        try {
            s = GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSizes(new File(path)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                mLatitude = amapLocation.getLatitude();
                mLongitude = amapLocation.getLongitude();
                mAddress = amapLocation.getAddress();
                LogUtils.erroLog("mLatitude", mLatitude + "," + mAddress + "," + mLongitude);
                mLocationWrapper.setBackgroundResource(R.drawable.compose_locatebutton_background_succeeded);

                mProgressBar.setVisibility(View.GONE);
                mTxtLocation.setText(mAddress);
                location_tv.setText(mAddress);

                // 获取地址成功停止定位
                if (mApplication.mLocationClient2.isStarted()) {
                    mApplication.mLocationClient2.stopLocation();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mApplication.mLocationClient2 != null) {
            mApplication.mLocationClient2.unRegisterLocationListener(this);

        }
        try {
            ActivityManager.getInstant().finishActivity(SelectLabelSmalltalk.class);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        // On each return to the screen, the label picker is closed and the footer menu hidden.
        // Exceptions from either step are ignored.
        super.onResume();
        try {
            ActivityManager.getInstant().finishActivity(SelectLabelSmalltalk.class);
            if (newsmall_footer_menu_fragment.isVisible())
                hideFooterMenu();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mEditText.isFocusable()) {
                faceLayout.setVisibility(View.GONE);
                mFaceView.setVisiable(View.GONE, mEditText);
                if (newsmall_footer_menu_fragment.isVisible())
                    hideFooterMenu();
            }

        }

        return false;
    }

    /**
     * Inserts a face code at the cursor and covers it with the face bitmap. The SpannableString
     * copies the spans already in the text, so earlier faces and chips survive the setText.
     */
    void setNOKKJsonSpannableString(String faceDes) {
        int index = mEditText.getSelectionStart();
        boolean isEnd = false;
        if (index == mEditText.length()) {
            isEnd = true;
        }
        Editable et = mEditText.getText();
        et.insert(index, faceDes);
        SpannableString spannableString = new SpannableString(mEditText.getText());
        // faceMap links a face description to its drawable resource, which is decoded into the
        // bitmap shown in place of the text.
        int faceRes = Expressions.faceMap.get(faceDes);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), faceRes);

        ImageSpan imageSpan = new ImageSpan(this, bitmap);

        spannableString.setSpan(imageSpan, index, index + faceDes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText.setText(spannableString);
        // If the cursor was at the end it stays at the end. Otherwise it is put after the new
        // face.
        if (isEnd) {
            mEditText.setSelection(mEditText.length());
        } else {
            mEditText.setSelection(index + faceDes.length());
        }
    }

    /**
     * Inserts a mention or topic text at the cursor and shows it as one bitmap chip. The chip is
     * drawn from a centred 14sp green TextView and aligned to the text bottom.
     */
    void setTopicSpannableString(String faceDes) {
        int index = mEditText.getSelectionStart();
        boolean isEnd = false;
        if (index == mEditText.length()) {
            isEnd = true;
        }
        Editable et = mEditText.getText();
        et.insert(index, faceDes);

        SpannableString spannableString = new SpannableString(mEditText.getText());
        TextView txt = new TextView(mEditText.getContext());
        txt.setText(faceDes);
        txt.setGravity(Gravity.CENTER);
        txt.setTextSize(14);
        txt.setTextColor(Color.parseColor("#7aa843"));
        Bitmap bt = RichText_Namelist.getRecieverbg(txt);
        ImageSpan localImageSpan = new ImageSpan(mEditText.getContext(), bt, ImageSpan.ALIGN_BOTTOM);

        spannableString.setSpan(localImageSpan, index, index + faceDes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText.setText(spannableString);
        // Unlike faces, a chip inserted mid-text leaves the cursor before it: inserting "@Li " at
        // 3 in "abcdef" covers 3..7 and puts the cursor back at 3.
        if (isEnd) {
            mEditText.setSelection(mEditText.length());
        } else {
            mEditText.setSelection(index);
        }
    }

    /**
     * Swaps the emoji button icon between its normal and pressed look to match the face panel
     * state.
     */
    private void hideFaceImg() {
        mAQuery.id(R.id.bottom_expression_iv).image(R.drawable.im_emoi);
    }

    private void showFaceImg() {
        mAQuery.id(R.id.bottom_expression_iv).image(R.drawable.im_emoi_click);
    }

    /**
     * Hides the menu fragment and sets the plus icon back, so the button reads as "open menu"
     * again.
     */
    private void hideFooterMenu() {
        getSupportFragmentManager().beginTransaction().hide(newsmall_footer_menu_fragment).commit();
        mAQuery.id(R.id.bottom_selectapply_iv).image(R.drawable.smalltalk_jia_botoom_img);
    }

    /**
     * Toggles the menu. When opening, the keyboard is closed and the fragment shown 100 ms later,
     * while the button switches at once to the keyboard icon.
     */
    private void showFooterMenu() {
        if (newsmall_footer_menu_fragment.isHidden()) {
            InputMethodUtils.closeInputMethod(NewSmallTaklActivity.this);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    getSupportFragmentManager().beginTransaction().show(newsmall_footer_menu_fragment).commit();
                }
            }, 100);

            mAQuery.id(R.id.bottom_selectapply_iv).image(R.drawable.smalltalk_keybord_botoom_img);
        } else {
            hideFooterMenu();
        }
    }

    @Override
    public void onMenuClick(String menuName) {
        LogUtils.erroLog("menuName", menuName + ",");
        if (menuName.equals("照片")) {
            startSelectImage();
        } else if (menuName.equals("文件")) {
            Intent intentfile = new Intent();
            intentfile.setClass(NewSmallTaklActivity.this, FileSelectActivity.class);
        } else if (menuName.equals("投票")) {
            Intent intent4 = new Intent();
            intent4.setClass(NewSmallTaklActivity.this, CreateVoteSmalltalkActivity.class);
            startActivityForResult(intent4, VOTE_CODE);
        } else if (menuName.equals("客户")) {
            Intent intent5 = new Intent();
            intent5.setClass(NewSmallTaklActivity.this, SmalltalkSearchCustomerActivity.class);
            startActivityForResult(intent5, CUSTOMER_CODE);
        } else {
            Toast.makeText(this, "即将上线,敬请期待!", Toast.LENGTH_SHORT).show();
        }
    }

    public void configLog() {
    }
}
