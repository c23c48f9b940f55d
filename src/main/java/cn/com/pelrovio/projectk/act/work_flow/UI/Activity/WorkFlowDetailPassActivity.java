/*
 * Builds an editable form from the field definitions passed in the starting Intent, fills each row
 * from the passed parameters or the field's default, and returns the entered values to the caller.
 * creatForm inflates one row per definition and gives it the definition's index + 1 as its view
 * id. Pickers started from a row report back through onActivityResult using that id. Attachments
 * gathered in file and photo rows are kept in map, keyed by row id. Tapping the title's right icon
 * counts them, uploads the local ones row by row through uploadFile, then lets handler read each
 * row, check required fields and finish with RESULT_OK.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.document1.DocuemntPreviewActivity1;
import cn.com.pelrovio.projectk.act.document1.MP4Activity1;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.util.MyGridView;
import cn.com.pelrovio.projectk.act.schedule.RadialPickerLayout;
import cn.com.pelrovio.projectk.act.schedule.TimePickerDialog;
import cn.com.pelrovio.projectk.act.work_flow.Entity.AllPostsEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.CheckTextViewEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.ParamsEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowFormBodyEntity;
import cn.com.pelrovio.projectk.act.work_flow.adapter.GridImageAdapter;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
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
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.google.gson.Gson;
import com.lanlalia.date.util.PopMonthDayHourMinHelper;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lanlalia.date.util.PopYearMonthDayHelper.OnClickOkListener;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ResourceAsColor", "CutPasteId", "ClickableViewAccessibility" })
public class WorkFlowDetailPassActivity extends BaseCostActivity {

	// Request code for the grid image picker started by startSelectImage. It must differ from the
	// other codes handled in onActivityResult (1, 2, 4, 6, 7 and 88), or results would be routed
	// to the wrong case.
	private static final int PHOTO = 49;
	// Filled by the ViewBinder in bind(). Every inflated form row and divider is appended to this
	// layout in creatForm order.
	@Bind(R.id.content_layout)
	LinearLayout content_layout;

	// The caller's ParamsEntity from the form_params extra. It may be null, in which case
	// entityParams stays null and rows fall back to their default values.
	private ParamsEntity entity;
	// Earlier field values keyed by field name. When this map is non-null, setViewData uses it
	// instead of defaults. For most types a missing key leaves the row empty; department rows show
	// the default as text instead.
	private HashMap<String, Object> entityParams;
	// The form definition. A definition's index + 1 is its row's view id, and handler walks the
	// list again by index to read the values back.
	private ArrayList<WorkFlowFormBodyEntity> bodyList;
	private String require_title;
	// Set to true when a required row is found empty while handler reads the rows. It keeps its
	// value between taps, and only a filled required row resets it to false.
	private boolean placeHolder;
	// The result map built by handler: the token, one entry per row read under the field's name,
	// and workflow_action_route_id. It is cleared when a required field is empty.
	private HashMap<String, Object> getFormParams;
	private String workflow_action_route_id;

	private LinearLayout mStartDatetimePicker;
	private LinearLayout mEndDatetimePicker;
	private TextView mTxtStartdate;
	private TextView mTxtEnddate;
	private TextView mTxtStarttime;
	private TextView mTxtEndtime;

	// mStartTime is set to now in initData, and its hour and minute are where the time picker
	// opens. mEndTime is set exactly one hour later (3600000 ms).
	private Time mStartTime = new Time();
	private Time mEndTime = new Time();
	private TextView start_t;
	private TextView end_t;
	private String title = "";
	// Collects the photo grids created in setItemListener.
	private List<View> mList;
	private MyGridView mGridView;
	private GridImageAdapter mImageApdater;

	private ArrayList<String> selectPhotos;
	private String filePath = "";
	// Grid width in pixels. It is zero until setGridViewParams first runs, and the grid's columns
	// are set only on that first call.
	private int mGridWidth;
	//保存所有带附件的view
	List<View> view_list=new ArrayList<>();
	//视图中的岗位信息
	List<String> post_list=new ArrayList<>();
	//所有的岗位
	private HashMap<String, String> allPosts;
	String post_id="";
	private String post_value;
	//照片list
	ArrayList<CostFileEntity> img_list=new ArrayList<>();
	//列布局的map
	Map<Integer, ArrayList<CostFileEntity>> map=new HashMap<>();
	// Buffer for one selection in addFiles. Picked files gather here until the batch count is
	// reached, then they are merged into map and this list is cleared. uploadFile has a parameter
	// of the same name that hides this field.
	ArrayList<CostFileEntity> file_list=new ArrayList<>();
	// Number of files the current submit must process, summed by getAllFileSize. uploadFile
	// compares UpLoadFileSuccessNum with it to know when every file is done, and stopUpload or a
	// finished chain set it back to 0.
	int mFilesCount;
	//图片控件的id
	private int photoview_id;
	//图片控件的个数
	private int photoview_count;
	//索引号
	private int loop_count;
	//所有列布局的个数
	private int all_count;
	//已上传的个数
	private int upload;
	//上传文件的List
	private ArrayList<CostFileEntity> upload_list;
	//上传附件的总个数
	private int upload_num;
	//正在上传附件的布局标识
	int upload_tag;
	//路径列表
	private List<String> FileUrlList=new ArrayList<>();
	//上传成功的文件数量
	private int UpLoadFileSuccessNum=0;
	// tvPostSet, rlSetPost and tv_post_name hold the views of the posts row built most recently;
	// each posts row assigns them again.
	private TextView tvPostSet;
	private RelativeLayout rlSetPost;
	TextView tv_post_name;
	//图片的远程地址
	private String path="";
	// Holds the attachment array parsed for the last prefilled file row. onDelClickListener scans
	// it.
	private JSONArray file_jsonArray;
	private Map<Integer, String> file_info_map;
	// Index in index_list of the row that uploadFile is working on. Each finished row moves it on
	// by one, and 0 starts the chain from the first queued row.
	private int loopcount=0;
	private ImageView iv_delete_fujian;
	// Comma-joined keys of a multiple selection, stored as the row's tag in the result for request
	// code 1.
	private StringBuilder selectedKey;
	//已上传的文件map
	private Map<Integer, ArrayList<CostFileEntity>> uploaded_file_map=new HashMap<>();
	// Queue of row ids that have attachments, rebuilt by getAllFileSize on each submit. uploadFile
	// moves through it using loopcount.
	private List<Integer> index_list=new ArrayList<>();
	//附件id
	private String file_id="";
	//已上传的文件列表
	private List<CostFileEntity> uploadfile_list=new ArrayList<>();

	// Handles taps in the photo grid. An empty slot (a null item, the add button) opens the image
	// picker. A local picture opens in the gallery, and a server picture opens through the
	// downloader at GL_ADDRESS + its path.
	OnItemClickListener mOnPhotoClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mImageApdater.getItem(position) == null) {
				startSelectImage();
				InputMethodUtils.closeInputMethod(context);//关闭键盘
			} else {
				Intent intent = new Intent();
				ArrayList<String> mImgUrls = new ArrayList<String>();
				mImgUrls.clear();
				CostFileEntity item = mImageApdater.getItem(position);
				if (item.is_local()) {
					intent.setClass(context, GalleryActivity.class);
					mImgUrls.add(item.getFile_path());
					intent.putExtra("img_list", mImgUrls);
					startActivity(intent);
				} else {
					intent.setClass(context, ActFileDownLoad.class);
					String s = HttpAddress.GL_ADDRESS.substring(0, HttpAddress.GL_ADDRESS.lastIndexOf("/"));
					intent.putExtra("DownLoadUrl", HttpAddress.GL_ADDRESS + item.getFile_path());
					// The file name is the part after the last separator; for example, a path
					// ending in /doc/a.png gives a.png.
					intent.putExtra("FileName", item.getFile_path().substring(item.getFile_path().lastIndexOf(File.separator) + 1, item.getFile_path().length()));
					startActivity(intent);
				}
			}
		}
	};

	// Only message 0 is handled. It is sent when uploads finish or when there is nothing to
	// upload. It reads every row into getFormParams and checks required fields; if all are filled,
	// it returns the values with RESULT_OK and closes the screen. Runnables posted by getFileSize
	// run directly and never reach handleMessage.
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {//传回数据
				// The token is put first. A required-field failure clears the whole map, so the
				// next tap builds it again from the start.
				getFormParams.put("token", Login_util.getInstance().getToken(context));
				for (int i = 0; i < bodyList.size(); i++) {
					// Row ids equal index + 1 (see creatForm). A definition that has no inflated
					// row gives null here and adds nothing to getFormParams.
					View layout = findViewById(i + 1);
					if (layout != null) {
						WorkFlowFormBodyEntity entity = bodyList.get(i);
						String value = "";
						String temp = null;
						// Text-entry types read their EditText. Picker-backed rows prefer the tag,
						// which holds the selected key, and fall back to the shown text when the
						// tag is null or empty.
						switch (entity.getData_type()) {
						case "input": {
							EditText editText = (EditText) layout.findViewById(R.id.et_work_flow_value);
							temp = editText.getText().toString();
							value = temp;
						}
						break;
						case "textarea": {
							EditText editText = (EditText) layout.findViewById(R.id.et_work_flow_value);
							temp = editText.getText().toString();
							value = temp;
						}
						break;
						case "province_city": {
							TextView textView = (TextView) layout.findViewById(R.id.tv_work_flow_value);
							Object str = textView.getTag();
							if (str != null && !TextUtils.isEmpty(str.toString())) {
								temp = str.toString();
							} else {
								temp = textView.getText().toString();
							}

							value = temp;
						}
						break;
						case "email": {
							EditText editText = (EditText) layout.findViewById(R.id.et_work_flow_value);
							temp = editText.getText().toString();
							value = temp;
						}
						break;
						case "money": {
							EditText editText = (EditText) layout.findViewById(R.id.et_work_flow_value);
							temp = editText.getText().toString();
							value = temp;
						}
						break;
						case "url": {
							EditText editText = (EditText) layout.findViewById(R.id.et_work_flow_value);
							temp = editText.getText().toString();
							value = temp;
						}
						break;
						// readonly sends the definition's default value straight from the entity,
						// not anything read from the row.
						case "readonly":
							value = entity.getDefalt_value();
							break;
						case "department": {
							TextView textView = (TextView) layout.findViewById(R.id.tv_work_flow_value);
							Object str = textView.getTag();
							if (str != null && !TextUtils.isEmpty(str.toString())) {
								temp = str.toString();
							} else {
								temp = textView.getText().toString();
							}
							value = temp;
						}
						break;
						case "date": {
							TextView textView = (TextView) layout.findViewById(R.id.tv_work_flow_value);
							Object str = textView.getTag();
							if (str != null && !TextUtils.isEmpty(str.toString())) {
								temp = str.toString();
							} else {
								temp = textView.getText().toString();
							}
							value = temp;
						}
						break;
						case "time": {
							TextView textView = (TextView) layout.findViewById(R.id.tv_work_flow_value);
							Object str = textView.getTag();
							if (str != null && !TextUtils.isEmpty(str.toString())) {
								temp = str.toString();
							} else {
								temp = textView.getText().toString();
							}
							value = temp;
						}
						break;
						case "time_area": {
							// Start and end are joined with "\r\n" from this row's own start and
							// end views. date_area works the same way.
							temp = ((TextView) layout.findViewById(R.id.txt_startdate)).getText() + "\r\n" + ((TextView) layout.findViewById(R.id.txt_enddate)).getText();
							value = temp;
						}
						break;
						case "date_area": {
							temp = ((TextView) layout.findViewById(R.id.txt_startdate)).getText() + "\r\n" + ((TextView) layout.findViewById(R.id.txt_enddate)).getText();
							value = temp;
						}
						break;
						// member sends the tag, which holds the comma-separated member ids, with
						// one trailing comma dropped: 3,7, becomes 3,7. A null tag sends an empty
						// string.
						case "member": {
							TextView textView = (TextView) layout.findViewById(R.id.tv_work_flow_value);
							String mId = textView.getTag() == null ? "" : textView.getTag().toString();
							if (mId.endsWith(",")) {
								mId = mId.substring(0, mId.lastIndexOf(","));
							}
							value = mId;
						}
						break;
						case "option": {
							TextView textView = (TextView) layout.findViewById(R.id.tv_work_flow_value);
							Object str = textView.getTag();
							if (str != null && !TextUtils.isEmpty(str.toString())) {
								temp = str.toString();
							} else {
								temp = textView.getText().toString();
							}
							value = temp;
						}
						break;
						// photo and file rows send, as JSON, the server-side list that uploadFile
						// stored for this row id. When nothing was stored they send an empty JSON
						// array.
						case "photo":
						case "file":
							// i + 1 is the row id, the same key uploadFile and setViewData use in
							// uploaded_file_map.
							ArrayList<CostFileEntity> list = uploaded_file_map.get(i + 1);
							Log.i("list==null", "" + (list == null));
							if (list != null) {
								value = new Gson().toJson(list);
							} else {
								value = new Gson().toJson(new ArrayList());
							}
							break;

						case "checkbox": {
							TextView textView = (TextView) layout.findViewById(R.id.tv_work_flow_value);
							Object str = textView.getTag();
							if (str != null && !TextUtils.isEmpty(str.toString())) {
								temp = str.toString();
							} else {
								temp = textView.getText().toString();
							}
							value = temp;
						}
						break;
						case "radio": {
							TextView textView = (TextView) layout.findViewById(R.id.tv_work_flow_value);
							Object str = textView.getTag();
							if (str != null && !TextUtils.isEmpty(str.toString())) {
								temp = str.toString();
							} else {
								temp = textView.getText().toString();
							}
							value = temp;
						}
						break;
						// posts sends the chosen post id from tv_post_set's tag, or an empty
						// string when no post was chosen.
						case "posts":
							value = layout.findViewById(R.id.tv_post_set).getTag() == null ? "" : layout.findViewById(R.id.tv_post_set).getTag().toString();
							break;
						default:
							break;
						}
						// Only definitions whose require is "1" are checked. The break leaves the
						// row loop at the first empty one, so that field's title is the one
						// reported.
						if ("1".equals(entity.getRequire())) {
							if (TextUtils.isEmpty(value)) {
								require_title = entity.getTitle();
								placeHolder = true;
								break;
							} else {
								placeHolder = false;
							}
						}
						// Optional rows are put even when empty, so the caller receives an entry
						// for every row that was read.
						getFormParams.put(entity.getName(), value);
						Log.i("value", "" + value);
					}
				}
				// When a required field is empty, the collected values are dropped and the
				// progress dialog is closed. uploaded_file_map keeps whatever uploadFile already
				// stored.
				if (placeHolder) {
					Toast.makeText(context, "请填写 " + require_title, Toast.LENGTH_SHORT).show();
					getFormParams.clear();
					ProgressBar_util.stopProgressDialog();
					return;
				}
				// The route id from the starting Intent is added after the rows, so it overwrites
				// any field with the same name.
				getFormParams.put("workflow_action_route_id", workflow_action_route_id);
				ParamsEntity entity = new ParamsEntity();
				ProgressBar_util.stopProgressDialog();
				entity.setParams(getFormParams);
				Intent intent = new Intent();
				//把返回数据存入Intent
				Bundle bundle = new Bundle();
				// The caller reads the map back from the params extra as a ParamsEntity.
				bundle.putSerializable("params", entity);
				intent.putExtras(bundle);
				//设置返回数据
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	};
	// Post ids in the same order as post_list. Index i in one list matches index i in the other,
	// which the posts dialog relies on when it stores the tag.
	private List<String> postid=new ArrayList<>();

	@Override
	public void setMyContentView() {
		setContentView(R.layout.work_flow_detail_pass_layout);

	}

	@Override
	public void initData() {
		mList = new ArrayList<>();
		file_info_map=new HashMap<>();
		Bundle b = getIntent().getExtras();
		// Precondition: the starting Intent carries extras, namely title, bodyList and
		// workflow_action_route_id, with form_params optional.
		title=b.getString("title");	
		entity = (ParamsEntity) b.getSerializable("form_params");
		getFormParams = new HashMap<>();
		if (this.entity != null) {
			entityParams = entity.getParams();
		}
		bodyList = (ArrayList<WorkFlowFormBodyEntity>) b.getSerializable("bodyList");
		workflow_action_route_id = b.getString("workflow_action_route_id");

		mStartTime.setToNow();
		// normalize(true) returns the start time in milliseconds, so the end time is exactly one
		// hour later.
		mEndTime.set(mStartTime.normalize(true) + 3600000L);
		ScrollView view = (ScrollView) findViewById(R.id.scrollView);
		// The scroll view takes focus before its children, so no EditText grabs focus when the
		// form opens, and a tap on blank space can take the focus back.
		view.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				//当手指触到空白处时，让滚动视图获取焦点，这样edittext就会失去焦点。
				v.requestFocusFromTouch();
				// Returning false leaves the touch unconsumed, so scrolling still works.
				return false;
			}
		});
		// With an empty bodyList no rows are built, and a submit returns only the token and the
		// route id.
		if (bodyList != null && !bodyList.isEmpty()) {
			creatForm();
		}

	}

	@Override
	public void setMyListener() {
		// Only the title's right icon is wired here; viewOnClick starts the submit from it.
		title_right_icon.setOnClickListener(this);
	}

	@Override
	public void setViews() {
		this.setTitle(title);
	}

	@Override
	public void viewOnClick(View view) {
		switch (view.getId()) {
		case R.id.title_right_icon:
			// The progress dialog stays up while the uploads run; handler or stopUpload closes it.
			ProgressBar_util.startProgressDialog(true, this);
			// getAllFileSize must run first: it fills index_list and adds to mFilesCount, and the
			// branch below reads both.
			getAllFileSize();
				if (mFilesCount>0) {
					// Starts the chain at the queued row at loopcount. Each finished row in
					// uploadFile starts the next one, and the end of the queue leads to message 0.
					if (loopcount<index_list.size()) {
						Integer count = index_list.get(loopcount);
						ArrayList<CostFileEntity> file_list = map.get(count);
						uploadFile(file_list,count);	
					}else {
						handler.sendEmptyMessage(0);
					}		
				}
				else {
					handler.sendEmptyMessage(0);
				}
			break;
		default:
			break;
		}
	}

	// Uploads one row's attachments. The file_list parameter hides the field of that name, and
	// loop_count here is the row id used as the key in uploaded_file_map. Server entries (is_local
	// false) count as done at once. Local ones each get their own request, all started in this
	// loop without waiting for each other. A row is finished when the count equals the list size.
	// For example, with [server, local] the server entry makes upload 1, and the local success
	// makes it 2, which starts the next queued row.
	private void uploadFile(final ArrayList<CostFileEntity> file_list, final int loop_count) {
		if (file_list!=null&&file_list.size()>0) {
			// A fresh list for each row collects the server-side entities that stand in for this
			// row's entries.
			upload_list=new ArrayList<>();
			for (int i = 0; i < file_list.size(); i++) {
				CostFileEntity fileEntity = file_list.get(i);
				boolean is_local = fileEntity.is_local();
				if (!is_local) {
					Log.i("local", ""+is_local);
					upload++;
					UpLoadFileSuccessNum++;
					upload_list.add(fileEntity);
					// For a row made only of server entries, this becomes true at the last entry.
					// Rows that contain local files are finished in the request callback instead.
					if (file_list.size()==upload_list.size()) {
						loopcount++;
						upload=0;
						uploaded_file_map.put(loop_count,upload_list);
						if (loopcount<index_list.size()) {
							Integer index = index_list.get(loopcount);
							// Recursion handles the next row straight away; when no row is left,
							// message 0 is sent.
							uploadFile(map.get(index),index);
						}else {
							handler.sendEmptyMessage(0);
						}
					}
				}else {
					// Each local file is sent with the token in its own POST to
					// WORK_FLOW_FILE_UPLOAD.
					HashMap<String, Object> params = new HashMap<>();
					params.put("token", Login_util.getInstance().getToken(context));
					params.put("file", new File(fileEntity.getFile_path()));
					HttpHelperBean bean = new HttpHelperBean();
					bean.params = params;
					bean.url = HttpAddress.WORK_FLOW_FILE_UPLOAD;
					HttpHelpers.xutilsPostRequest(context, bean, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							if (result!=null) {
								try {
									Log.i("result", result);
									JSONObject jsonObject=new JSONObject(result);
									String code = jsonObject.getString("code");
									// Success needs code "0". data.upload_info's file_path and
									// file_id become a new entity, so the caller receives server
									// paths instead of local ones.
									if ("0".equals(code)) {
										upload++;
										UpLoadFileSuccessNum++;
										path = jsonObject.getJSONObject("data").getJSONObject("upload_info").getString("file_path");
										String file_id = jsonObject.getJSONObject("data").getJSONObject("upload_info").getString("file_id");
										CostFileEntity entity = new CostFileEntity();
										entity.setFile_id(file_id);
										entity.setFile_path(path);
										// Entities are added in the order the requests complete,
										// which may differ from the order of the local list.
										upload_list.add(entity);
										// Row complete: its list is stored under the row id and
										// the next queued row starts. Unlike the server-only path,
										// nothing is sent here when the queue is empty; the total
										// check below does that.
										if (upload==file_list.size()) {
											loopcount++;
											uploaded_file_map.put(loop_count,upload_list);
											upload=0;
											if (loopcount<index_list.size()) {
												Integer index = index_list.get(loopcount);
												uploadFile(map.get(index), index);
											}
										}
										// Ends the whole submit once every counted file is done.
										// For example, with mFilesCount 3 spread over rows of 2
										// and 1 local files, the third success makes
										// UpLoadFileSuccessNum 3, the counters reset and message 0
										// is sent.
										if (UpLoadFileSuccessNum==mFilesCount) {
											upload_num=0;
											mFilesCount=0;
											loopcount=0;
											UpLoadFileSuccessNum=0;
											handler.sendEmptyMessage(0);
										}
									} else {
										// A non-zero code is passed to ShowServiceMessage, and no
										// further upload is started from this callback.
										ShowServiceMessage.Show(context, code);
									}
								} catch (JSONException e) {
									e.printStackTrace();
									stopUpload();
								}
							}

						}

						@Override
						public void onFailure(HttpException e, String s) {
							// A failed request shows a toast, closes the progress dialog and resets
							// the counters. The remaining uploads of the chain are not started.
							Toast.makeText(context, getResources().getString(R.string.network_erro), Toast.LENGTH_SHORT).show();
							stopUpload();
						}
					});
				}
			}
		}
	}

	// Closes the progress dialog and resets the upload counters, so a later tap counts again from
	// zero.
	private void stopUpload() {
		upload=0;
		upload_num=0;
		mFilesCount=0;
		loopcount=0;
		UpLoadFileSuccessNum=0;
		ProgressBar_util.stopProgressDialog();
	}

	// Builds the form rows in bodyList order. Each definition that has a layout
	// (CostUtil.getLayoutId is not -1) is inflated, tagged with its definition and appended,
	// followed by a possible divider, and then its listeners and prefill are wired.
	// setItemListener runs before setViewData, and for photo and file rows it replaces the
	// definition tag with the row id.
	protected void creatForm() {

		// Each row id is its bodyList index + 1, which is how handler reads rows back, even when
		// an entry gets no row.
		int id = 0;
		for (WorkFlowFormBodyEntity workFlowFormBodyEntity : bodyList) {
			id++;
			int layoutId = CostUtil.getLayoutId(workFlowFormBodyEntity);
			if (layoutId != -1) {
				View view = getLayoutInflater().inflate(layoutId, null);
				view.setId(id);
				view.setTag(workFlowFormBodyEntity);
				TextView textView = (TextView) view.findViewById(R.id.tv_work_flow_name);

				if (textView != null) {
					textView.setText(workFlowFormBodyEntity.getTitle());
				}

				// readonly and photo rows get a 15dp left margin on their title.
				if ("readonly".equals(workFlowFormBodyEntity.getData_type()) || "photo".equals(workFlowFormBodyEntity.getData_type())) {
					TextView tv_work_flow_name = (TextView) view.findViewById(R.id.tv_work_flow_name);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_work_flow_name.getLayoutParams();
					layoutParams.leftMargin = DisplayUtil.dip2px(this, 15f);
					tv_work_flow_name.setLayoutParams(layoutParams);
				}
				if ("photo".equals(workFlowFormBodyEntity.getData_type())) {
					// photoview_count is 0 and then 1 for the first two photo rows, so both are
					// added. From the third on, a photo row is skipped before addView.
					// photoview_id ends as the last photo row added, which getAllFileSize uses as
					// the key for img_list.
					if (photoview_count>1) {
						continue;
					}
					photoview_id = id;
					photoview_count++;
				}
				// The row must be in content_layout before addDivider appends its line after it.
				content_layout.addView(view);
				addDivider(id, workFlowFormBodyEntity);
				setItemListener(view, workFlowFormBodyEntity, id);
				setViewData(workFlowFormBodyEntity, view,id);

			}
		}
	}

	// Adds a 1dp gray line, indented 15dp on the left, after row id. The next definition is
	// bodyList.get(id) because ids are index + 1. A line is added when a next definition exists,
	// its type is not date_area, textarea or time_area, and this row is not a textarea; the last
	// row gets none. For example, row 2 of 5, a money row followed by input, gets a line. The
	// check uses the next definition even if that one has no inflated row.
	private void addDivider(int id,WorkFlowFormBodyEntity workFlowFormBodyEntity) {
		boolean doesButtomLineNeedGone=false;
		if (id<bodyList.size()) {
			WorkFlowFormBodyEntity newxtEntity = bodyList.get(id);
			if ("date_area".equals(newxtEntity.getData_type())||"textarea".equals(newxtEntity.getData_type())||"time_area".equals(newxtEntity.getData_type())) {
				doesButtomLineNeedGone=false;
			}else {
				doesButtomLineNeedGone=true;
			}
		}
		if ("textarea".equals(workFlowFormBodyEntity.getData_type())) {
			doesButtomLineNeedGone=false;
		}
		if (id!=bodyList.size()) {
			if(doesButtomLineNeedGone){
				View lineView = new View(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,DisplayUtil.dip2px(context, 1));
				params.setMargins(DisplayUtil.dip2px(context, 15), 0, 0, 0);
				lineView.setLayoutParams(params);
				lineView.setBackgroundResource(R.color.notice_line_gray);
				content_layout.addView(lineView);
			}
		}
	}

	// Bottom sheet for choosing an attachment source for a file row. The gallery, video and file
	// choices start pickers with request codes 4, 7 and 6. Their results are added to the row
	// whose id uploadFileListener put in upload_tag before opening this sheet.
	protected void showUploadDialog() {
		final ShareDialog shareDialog = new ShareDialog(context, "1");
		shareDialog.setTakePhoto(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				// The camera choice runs only when external storage reports mounted; otherwise a
				// toast is shown and the sheet stays open.
				if (!Environment.getExternalStorageState().equals("mounted")) {
					Toast.makeText(context, getString(R.string.toast_selectImage_no_sd), Toast.LENGTH_SHORT).show();
				} else {
					SelectImageUtils.selectImageFromCamera(context);
					shareDialog.dismiss();
				}
			}
		});
		shareDialog.setPicture(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				Intent intent = new Intent(context, MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", false);
				// The gallery picker here allows up to 9 images and shows no camera tile.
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
				intent.putExtra("CAN_SELECT_MAX", 1);
				startActivityForResult(intent, 6);
			}
		});
		shareDialog.setCancel(new ShareDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
			}
		});
		// The sheet sits at the bottom, and its width is set to the display width after show().
		shareDialog.getWindow().setGravity(Gravity.BOTTOM);
		shareDialog.show();
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = shareDialog.getWindow().getAttributes();
		p.width = d.getWidth();
		shareDialog.getWindow().setAttributes(p);
	}

	// Wires each row's input by data type. Picker rows pass view.getId(), the row id, as position.
	// The result comes back to onActivityResult with that id, so the value is written into the
	// same row through findViewById. Text-entry types need no listener.
	private void setItemListener(final View view,final WorkFlowFormBodyEntity entity,int position) {
		switch (entity.getData_type()) {
		case "member":
		case "department":
		case "option":
		case "checkbox":
		case "radio":
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Request code 1. SelectChoiceActivity gets the definition, title and type,
					// and the result case reads position, selectedEntity and selectedEntitys.
					Intent intent = new Intent(context, SelectChoiceActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("WorkFlowFormBodyEntity", entity);
					bundle.putString("title", entity.getTitle());
					bundle.putString("type", entity.getData_type());
					bundle.putInt("position", view.getId());
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
			});
			break;
		case "province_city":
			// Request code 88. The definition is read from the row's tag at click time; for this
			// type setItemListener leaves that tag as the definition.
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, SelectCityActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("WorkFlowFormBodyEntity", (WorkFlowFormBodyEntity) view.getTag());
					bundle.putInt("position", view.getId());
					intent.putExtras(bundle);
					startActivityForResult(intent, 88); 
				}
			});
			break;
		case "textarea":
			break;
		case "email":
			break;
		case "url":
			break;
		case "posts":
			rlSetPost = (RelativeLayout) view.findViewById(R.id.rl_set_post);
			tv_post_name = (TextView) view.findViewById(R.id.tv_post_set);
			rlSetPost.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Nothing opens until getPostData has filled post_list. Picking index i shows
					// post_list[i] and stores postid[i] as the tag that handler sends.
					if (post_list.size() > 0) {
						final ListItemDialog dialog = new ListItemDialog(context);

						dialog.setNoTitle();
						dialog.setItems(post_list, new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

								tv_post_name.setText(post_list.get(position));
								tv_post_name.setTag(postid.get(position));
								dialog.dismiss();
							}
						});

						dialog.show();
					}
				}
			});
			break;
		case "input":
			break;
		case "money":
			break;
		case "readonly":
			break;
		// For date rows, the popup is created once per row and reused on every tap.
		case "date": {
			final TextView date_tv = (TextView) view.findViewById(R.id.tv_work_flow_value);
			date_tv.setTextColor(getResources().getColor(R.color.work_flow_lignt_gray));
			final PopYearMonthDayHelper yearMonthDayHelper = new PopYearMonthDayHelper(this);
			yearMonthDayHelper.setOnClickOkListener(new OnClickOkListener() {

				@Override
				public void returnDate(String time, Date date, int year, int month, int day) {
					// Only the text is set. The tag stays empty, so handler falls back to the
					// shown text.
					date_tv.setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));
				}
			});
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text is written and parsed as "yyyy-MM-dd". A parse failure is only
					// logged, and then the picker opens without setTime being called.
					String str=date_tv.getText().toString();
					if (!TextUtils.isEmpty(str)) {
						try {
							DateFormat instance = new SimpleDateFormat("yyyy-MM-dd");
							Date date = instance.parse(str);
							long time=date.getTime();
							yearMonthDayHelper.setTime(time);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}else {
						yearMonthDayHelper.setTime(System.currentTimeMillis());
					}
					yearMonthDayHelper.show(date_tv);
				}
			});
		}

		break;
		case "time": {
			final TextView time_tv = (TextView) view.findViewById(R.id.tv_work_flow_value);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Time time = new Time();
					time.setToNow();
					// The picker opens at mStartTime's hour and minute, as set when initData ran,
					// and follows the system 24-hour setting.
					TimePickerDialog timeDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
							// Hour and minute are padded with a zero to HH:mm; for example, 9 and
							// 5 give 09:05.
							time_tv.setText(new StringBuilder().append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay).append(":").append(minute < 10 ? "0" + minute : minute));
							time_tv.setTextColor(getResources().getColor(R.color.work_flow_lignt_gray));
						}

					}, mStartTime.hour, mStartTime.minute, android.text.format.DateFormat.is24HourFormat(context), false);
					timeDialog.show(getSupportFragmentManager(), "EntertainmentPreActivity");
				}
			});
		}
		break;
		// start_t and end_t are fields that each time_area row assigns again. The result callbacks
		// look the text views up in this row's own view, so every row writes its own start and
		// end. Both pickers open at the current time, not at the shown value.
		case "time_area": {
			final LinearLayout mStartimePicker = (LinearLayout) view.findViewById(R.id.start_datetime_picker);
			final LinearLayout mEndtimePicker = (LinearLayout) view.findViewById(R.id.end_datetime_picker);
			start_t = (TextView) view.findViewById(R.id.txt_startdate);
			end_t = (TextView) view.findViewById(R.id.txt_enddate);
			TextView start_time = (TextView) view.findViewById(R.id.tv_start);
			TextView end_time = (TextView) view.findViewById(R.id.tv_end);
			start_time.setText("开始时间");
			end_time.setText("结束时间");
			mStartimePicker.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PopMonthDayHourMinHelper monthDayHourMinHelper = new PopMonthDayHourMinHelper(context);
					monthDayHourMinHelper.setTime(System.currentTimeMillis());
					monthDayHourMinHelper.show(mStartimePicker);
					monthDayHourMinHelper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {

						@Override
						public void returnDate(String returnDate, Date date, int returnYear, int returnMonth, int returnDay, int returnHour, int returnMin) {
							((TextView) view.findViewById(R.id.txt_startdate)).setText(DateUtils.formatDay(date, "yyyy-MM-dd HH:mm"));
						}
					});
				}
			});
			mEndtimePicker.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					PopMonthDayHourMinHelper monthDayHourMinHelper = new PopMonthDayHourMinHelper(context);
					monthDayHourMinHelper.setTime(System.currentTimeMillis());
					monthDayHourMinHelper.show(mEndtimePicker);
					monthDayHourMinHelper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {

						@Override
						public void returnDate(String returnDate, Date date, int returnYear, int returnMonth, int returnDay, int returnHour, int returnMin) {
							((TextView) view.findViewById(R.id.txt_enddate)).setText(DateUtils.formatDay(date, "yyyy-MM-dd HH:mm"));
						}
					});
				}
			});
		}
		break;
		// date_area works like time_area but with date-only pickers writing yyyy-MM-dd. The picker
		// fields are assigned again for each row, while the results are written through this row's
		// captured view.
		case "date_area": {
			mStartDatetimePicker = (LinearLayout) view.findViewById(R.id.start_datetime_picker);
			mEndDatetimePicker = (LinearLayout) view.findViewById(R.id.end_datetime_picker);
			mTxtStartdate = (TextView) view.findViewById(R.id.txt_startdate);
			mTxtEnddate = (TextView) view.findViewById(R.id.txt_enddate);
			mTxtStarttime = (TextView) view.findViewById(R.id.txt_starttime);
			mTxtEndtime = (TextView) view.findViewById(R.id.txt_endtime);
			TextView start_date = (TextView) view.findViewById(R.id.tv_start);
			TextView end_date = (TextView) view.findViewById(R.id.tv_end);
			start_date.setText("开始日期");
			end_date.setText("结束日期");
			mStartDatetimePicker.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final PopYearMonthDayHelper yearMonthDayHelper = new PopYearMonthDayHelper(context);
					yearMonthDayHelper.setTime(System.currentTimeMillis());

					yearMonthDayHelper.setOnClickOkListener(new OnClickOkListener() {

						@Override
						public void returnDate(String time, Date date, int year, int month, int day) {
							((TextView) view.findViewById(R.id.txt_startdate)).setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));
						}
					});
					yearMonthDayHelper.show(mStartDatetimePicker);

				}
			});
			mEndDatetimePicker.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final PopYearMonthDayHelper yearMonthDayHelper = new PopYearMonthDayHelper(context);
					yearMonthDayHelper.setTime(System.currentTimeMillis());
					yearMonthDayHelper.setOnClickOkListener(new OnClickOkListener() {

						@Override
						public void returnDate(String time, Date date, int year, int month, int day) {

							((TextView) view.findViewById(R.id.txt_enddate)).setText(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));
						}
					});
					yearMonthDayHelper.show(mEndDatetimePicker);
				}
			});
		}

		break;
		case "photo":
			// The row's tag becomes its id (an Integer) in place of the definition, and the grid
			// copies it. The PHOTO result uses the grid's tag as its key into map. mGridView and
			// mImageApdater refer to the most recent photo row.
			view.setTag(view.getId());
			mGridView = (MyGridView) view.findViewById(R.id.workflow_gridview);
			mGridView.setTag(view.getTag());
			// The adapter shows img_list, which the PHOTO result refills. It has an add slot that
			// mOnPhotoClickListener treats as a null item.
			mImageApdater = new GridImageAdapter(this, img_list, false);
			mImageApdater.setShowAddButton(true);
			mGridView.setOnItemClickListener(mOnPhotoClickListener);
			mGridView.setAdapter(mImageApdater);
			mList.add(mGridView);
			break;
			
		case "file":
			LinearLayout v = (LinearLayout) view;
			// The tag becomes the row id. uploadFileListener copies it into upload_tag, and each
			// picker result finds this row in view_list by the same id.
			v.setTag(v.getId());
			v.setOnClickListener(uploadFileListener);
			view_list.add(v);
			break;
		default:
			break;
		}
	}

	// Fills a newly inflated row from entityParams when the caller passed them, otherwise from the
	// definition's default, and sets a required hint where require is "1". value is never null
	// here, because a missing default becomes an empty string. position is the row id, used as the
	// key for prefilled attachments.
	private void setViewData(WorkFlowFormBodyEntity workFlowFormBodyEntity, View view,int position) {

		String require;
		String value = TextUtils.isEmpty(workFlowFormBodyEntity.getDefalt_value()) ? "" : workFlowFormBodyEntity.getDefalt_value();
		final String name = workFlowFormBodyEntity.getName();
		require = workFlowFormBodyEntity.getRequire() == null ? "" : workFlowFormBodyEntity.getRequire();
		switch (workFlowFormBodyEntity.getData_type()) {

		case "member":
			TextView member_view = (TextView) view.findViewById(R.id.tv_work_flow_value);
			if (checkRequire(require)) {

				member_view.setHint("必填");
			}
			// value is never null, so this block runs for every member row. member_id comes from
			// entityParams when present, otherwise from the default, and may be null.
			if (entityParams != null || value != null) {
				String member_id;
				if (entityParams!=null) {
					member_id = (String) entityParams.get(name);
				}else {
					member_id = value;
				}
				
				member_view.setTag(member_id);
				Log.i("member_id", member_id+"");
				if (!TextUtils.isEmpty(member_id)) {
					// Each comma-separated id is looked up in the local member table. Ids that are
					// not found are skipped, and the names found are joined with commas; for
					// example, ids 3,7 found as nameA and nameB show nameA,nameB. The tag keeps
					// the ids for handler.
					String[] split = member_id.split(",");
					if (split.length>0) {
						StringBuilder stringBuilder=new StringBuilder();
						for (String s : split) {
							try {
								// A DbException on one id is only logged, and the loop moves on to
								// the next id.
								Member_id_info member_id_info = IMDbHelper.loadMemberById(s);
								if (member_id_info!=null) {
									stringBuilder.append((member_id_info.getMember_name()==null)?"":member_id_info.getMember_name()).append(",");
								}
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
						String str_name = stringBuilder.toString();
						if (!TextUtils.isEmpty(str_name)) {
							if (str_name.endsWith(",")) {
								str_name=str_name.substring(0, str_name.lastIndexOf(","));
							}
							member_view.setText(str_name);
						}
					}
				}
			}
			break;
		case "department":
			TextView tv_department = (TextView) view.findViewById(R.id.tv_work_flow_value);
			if (checkRequire(require)) {

				tv_department.setHint("必填");
			}
			// With entityParams, a stored id is parsed as an int and shown as the department's
			// name; any exception is only logged and the text stays empty. A missing id shows the
			// default as text with no tag. Without entityParams, only a non-empty default is
			// looked up, and only DbException is caught.
			if (entityParams != null) {
				String department_Value = (String) entityParams.get(name);
				if (department_Value != null) {
					tv_department.setTag(department_Value);
					try {
						Department department = IMDbHelper.loadDepartmentById(Integer.parseInt(department_Value));
						if (department != null) {
							tv_department.setText((department.getDepartment_name() == null) ?"":department.getDepartment_name());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					tv_department.setText(value);
				}
			} else {
				if (!TextUtils.isEmpty(value)) {
					tv_department.setTag(value);
					try {
						Department department = IMDbHelper.loadDepartmentById(Integer.parseInt(value));
						if (department != null) {
							tv_department.setText((department.getDepartment_name() == null) ?"":department.getDepartment_name());
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		// textarea's hint marks required fields. A null entry in params leaves the box empty
		// rather than using the default.
		case "textarea":
			EditText et_work_flow_value = (EditText) view.findViewById(R.id.et_work_flow_value);
			if (checkRequire(require)) {

				et_work_flow_value.setHint("请输入内容(必填)");
			}else {
				et_work_flow_value.setHint("请输入内容");
			}
			if (entityParams != null) {
				String tt_content = (String) entityParams.get(name);
				if (tt_content != null) {
					et_work_flow_value.setText(tt_content);
				}
			} else {
				et_work_flow_value.setText(value);
			}
			break;
		case "email":
			EditText work_flow_value = (EditText) view.findViewById(R.id.et_work_flow_value);
			if (checkRequire(require)) {

				work_flow_value.setHint("必填");
			}
			if (entityParams != null) {
				String str_email = entityParams.get(name)==null?"": (String) entityParams.get(name);
				work_flow_value.setText(str_email==null?"":str_email);
			} else {
				work_flow_value.setText(value);
			}
			break;
		case "url":
			EditText work_flow_value1 = (EditText) view.findViewById(R.id.et_work_flow_value);
			if (checkRequire(require)) {

				work_flow_value1.setHint("必填");
			}
			if (entityParams != null) {
				String str_url = entityParams.get(name) == null ? "" : (String) entityParams.get(name);
				work_flow_value1.setText(str_url);
			} else {
				work_flow_value1.setText(value);
			}
			break;
		case "input":
			EditText work_flow_value2 = (EditText) view.findViewById(R.id.et_work_flow_value);
			if (checkRequire(require)) {
				work_flow_value2.setHint("必填");
			}
			if (entityParams != null) {
				String str_input = entityParams.get(name) == null ? "" : (String) entityParams.get(name);
				work_flow_value2.setText(str_input);
			} else {
				work_flow_value2.setText(value);
			}
			break;
		case "money":
			EditText work_flow_value3 = (EditText) view.findViewById(R.id.et_work_flow_value);
			if (checkRequire(require)) {

				work_flow_value3.setHint("必填");
			}
			if (entityParams != null) {
				String str_money = entityParams.get(name)==null?"":(String) entityParams.get(name);
				work_flow_value3.setText(str_money);
			} else {
				work_flow_value3.setText(value);
			}
			break;
		// readonly gets a 15dp right margin and always shows the default; handler sends that same
		// default.
		case "readonly":
			TextView tv_readonly = (TextView) view.findViewById(R.id.tv_work_flow_value);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_readonly.getLayoutParams();
			params.rightMargin = DisplayUtil.dip2px(this, 15f);
			tv_readonly.setLayoutParams(params);
			tv_readonly.setText(value);
			break;
		case "province_city":
			TextView tv_province_city = (TextView) view.findViewById(R.id.tv_work_flow_value);
			if (checkRequire(require)) {

				tv_province_city.setHint("必填");
			}
			if (entityParams != null) {
				String str_province_city = (String) entityParams.get(name);
				if (str_province_city != null) {
					tv_province_city.setText(str_province_city);
				}
			} else {
				tv_province_city.setText(value);
			}
			break;
		case "date":
		case "time":
			TextView timeValue = (TextView) view.findViewById(R.id.tv_work_flow_value);
			if (checkRequire(require)) {

				timeValue.setHint("必填");
			}
			// date and time rows share this prefill. This colour replaces the one setItemListener
			// gave date rows, because this code runs afterwards.
			timeValue.setTextColor(getResources().getColor(R.color.notice_light_gray));
			if (entityParams != null) {
				String str_dt = (String) entityParams.get(name);
				if (str_dt != null) {
					timeValue.setText(str_dt);
				}
			} else {
				timeValue.setText(value);
			}
			break;
		case "time_area":
			break;
		case "date_area":
			break;
		// option and checkbox show the stored value's string form. radio, time_area and date_area
		// rows get no hint or prefill here.
		case "option":
		case "checkbox":
			TextView choiceValue = (TextView) view.findViewById(R.id.tv_work_flow_value);
			if (checkRequire(require)) {

				choiceValue.setHint("必填");
			}
			if (entityParams != null) {
				choiceValue.setText((entityParams.get(workFlowFormBodyEntity.getName()) == null) ? "" : ("" + entityParams.get(workFlowFormBodyEntity.getName())));
			} else {
				choiceValue.setText(value);
			}

			break;
		case "photo":
			
			break;
		case "file":
			TextView tv_workflow_file = (TextView) view.findViewById(R.id.tv_workflow_file);
			TextView iv_arrow_right = (TextView) view.findViewById(R.id.iv_arrow_right);
			if (checkRequire(require)) {

				iv_arrow_right.setHint("必填");
			}
			final String title = workFlowFormBodyEntity.getTitle();
			if (!TextUtils.isEmpty(title)) {
				tv_workflow_file.setText(title);
			}
			// With entityParams, the stored value replaces the default even when it is null, and a
			// null or empty value adds no attachments.
			if (entityParams != null) {
				value=(String) entityParams.get(name);
			}
			if (!TextUtils.isEmpty(value)) {
				try {
					// Expects a JSON array of objects that carry file_path and file_id. Each
					// becomes a server-side entity (is_local false) with its own item view.
					// Tapping the item opens the server copy through onClickListener, and the
					// delete icon uses onDelClickListener; both are tagged with the server path. A
					// parse error is only logged.
					JSONArray jsonArray = new JSONArray(value);
					file_jsonArray = jsonArray;
					if (jsonArray.length()>0) {
						Log.i("jsonArray", ""+jsonArray.length());
						ArrayList<CostFileEntity> fileEntities=new ArrayList<>();
						for (int i = 0; i <jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray.get(i);
							final String filePath = jsonObject.getString("file_path");
							String file_id = jsonObject.getString("file_id");
							CostFileEntity costFileEntity=new CostFileEntity();
							costFileEntity.setFile_id(file_id);
							costFileEntity.setFile_path(filePath);
							costFileEntity.setIs_local(false);
							LinearLayout v = (LinearLayout) view;
							View v1 = View.inflate(context, R.layout.cost_menu_common_fujian_item, null);
							v.addView(v1);
							ImageView img_fujian = (ImageView) v1.findViewById(R.id.img_fujian);
							ImageView iv_delete_fujian = (ImageView) v1.findViewById(R.id.iv_delete_fujian);
							final TextView tv_picture_name=(TextView) v1.findViewById(R.id.tv_picture_name);
							final TextView tv_picture_size=(TextView) v1.findViewById(R.id.tv_picture_size);
							String file_name = filePath.substring(filePath.lastIndexOf(File.separator) + 1, filePath.length());
							tv_picture_name.setText(file_name);
							costFileEntity.setFile_name(file_name);
							// Each item's size is fetched by a network request on its own thread,
							// and getFileSize posts the text back through handler.
							new Thread(new Runnable() {
								@Override
								public void run() {
									getFileSize(HttpAddress.GL_ADDRESS+filePath, tv_picture_size);
								}

							}).start();
							fileEntities.add(costFileEntity);
							// The suffix after the last dot chooses the icon; for example,
							// report.PDF gives PDF, which setAttachMentIcon lowercases.
							String file_suffix = file_name.substring(file_name.lastIndexOf(".") + 1, file_name.length());
							setAttachMentIcon(file_suffix, img_fujian);
							v1.setTag(filePath);
							v1.setOnClickListener(onClickListener);		
							iv_delete_fujian.setTag(filePath);
							iv_delete_fujian.setOnClickListener(onDelClickListener);
							child_view.add(v1);							
						}
						Log.i("position", position+"");
						Log.i("fileEntities", ""+fileEntities.size());
						// Both maps get the same list object, so a removal through map also shows
						// in uploaded_file_map until addFiles puts a copy into map. getAllFileSize
						// later queues this row, and uploadFile passes its server entries straight
						// through.
						uploaded_file_map.put(position, fileEntities);
						map.put(position, fileEntities);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		// posts rows fetch the post list over the network and use the definition's default as the
		// preselected id.
		case "posts":
			tvPostSet = (TextView) view.findViewById(R.id.tv_post_set);
			getPostData(tvPostSet, value);
			break;
		}

	}

	private boolean checkRequire(String require) {

		return "1".equals(require);
	}

	/**
	 * 统计待上传的附件数量
	 */
	private void getAllFileSize(){
		// index_list is rebuilt on each submit, but upload_num and mFilesCount are added to. They
		// rely on stopUpload or a finished chain having set them back to 0.
		index_list.clear();
		// Rows are queued in map's key iteration order, and the uploads run in that order.
		for (Integer key : map.keySet()) {
			ArrayList<CostFileEntity> file_list = map.get(key);
			// The photo row is queued after this loop. Rows left with no files are not queued.
			if (file_list!=null&&file_list.size()>0&&key!=photoview_id) {
				index_list.add(key);
				upload_num=upload_num+file_list.size();
				mFilesCount=mFilesCount+file_list.size();
			}
		}
		
		Log.i("mFilesCount", ""+mFilesCount);
		// img_list is counted and queued here, once, under the photo row id.
		if (img_list.size()>0) {
			// When img_list has entries, the photo row is queued last under photoview_id. When the
			// grid is empty its key is removed, so an earlier selection is not uploaded. Without a
			// photo row photoview_id is 0, which no row id uses, because ids start at 1.
			index_list.add(photoview_id);
			upload_num=upload_num+img_list.size();
			mFilesCount=mFilesCount+img_list.size();
			map.put(photoview_id, img_list);
		}else {
			map.remove(photoview_id);
		}

		Log.i("size", ""+upload_num);
		Log.i("img_list_size", ""+img_list.size());
	}
	// Blocking network call; setViewData runs it on a new thread. It requests the file, reads
	// Content-Length from a 200 response and posts the formatted size into textView through
	// handler. Only the last path segment is URL-encoded: .../files/a b.pdf becomes
	// .../files/a+b.pdf, since URLEncoder turns spaces into plus signs. size stays 0 for any other
	// status or any exception, and getContentLength gives -1 when no length is sent.
	public void getFileSize(String urlString,TextView textView){
		long size = 0;
		String encode = null;
		HttpURLConnection conn = null;
		int index = urlString.lastIndexOf(File.separator)+1;
		String substring = urlString.substring(index, urlString.length());
		try {
			encode = URLEncoder.encode(substring, "UTF-8");
			String url = urlString.substring(0, index)+encode;
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// identity asks the server not to compress the response, so Content-Length is the
			// file's own size.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setRequestProperty("Referer", urlString);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			if (conn.getResponseCode() == 200) {
				size=conn.getContentLength();
			}
			conn.disconnect();  
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// The text is posted only when convertFileSize returns something non-empty. A posted
		// Runnable runs on the handler's thread without going through handleMessage.
		final String convertFileSize = FileUtil.convertFileSize(size);
		if (!TextUtils.isEmpty(convertFileSize)) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					textView.setText(convertFileSize);
				}
			});
		}

	}
	/**
	 * 添加文件
	 */
	private void addFiles(String file_name,String size,String file_path,final LinearLayout v,int count) {
		// Adds one picked file to a file row. The entity is marked local, and an item view with
		// open and delete actions is appended. Callers reset loop_count to 0 before a batch and
		// pass the batch size as count; when loop_count reaches it, the buffered file_list is
		// merged into map. For example, if the row holds [A] and B and C arrive with count 2, B
		// waits in file_list, C brings loop_count to 2, and map gets a new list [B, C, A].
		CostFileEntity fileEntity=new CostFileEntity();
		// The cast expects the Integer row id that setItemListener put into the file row's tag.
		int tag = (int) v.getTag();
		ArrayList<CostFileEntity> file_list1 = map.get(tag);
		// A row that already holds 10 or more files rejects the new one before anything is added
		// or shown.
		if (file_list1!=null&&file_list1.size()>9) {
			Toast.makeText(context, "附件数量不能超过9个", Toast.LENGTH_SHORT).show();
			return;
		}
		fileEntity.setFile_name(file_name);
		fileEntity.setFile_path(file_path);
		fileEntity.setIs_local(true);
		file_list.add(fileEntity);
		loop_count++;

		View v1 = View.inflate(context, R.layout.cost_menu_common_fujian_item, null);
		v.addView(v1);
		TextView tv_picture_name=(TextView) v1.findViewById(R.id.tv_picture_name);
		TextView tv_picture_size=(TextView) v1.findViewById(R.id.tv_picture_size);
		ImageView img_fujian = (ImageView) v1.findViewById(R.id.img_fujian);
		iv_delete_fujian = (ImageView) v1.findViewById(R.id.iv_delete_fujian);

		tv_picture_name.setText(file_name);
		tv_picture_size.setText(size);
		String file_suffix = file_path.substring(file_path.lastIndexOf(".") + 1, file_path.length());
		setAttachMentIcon(file_suffix, img_fujian);
		v1.setTag(file_path);
		iv_delete_fujian.setTag(file_path);
		v1.setOnClickListener(viewImageListener);
		iv_delete_fujian.setOnClickListener(onDelClickListener);
		child_view.add(v1);
		if (loop_count==count) {
			if (map.size()>0) {
				int view_tag = (int) v.getTag();
				if (map.get(view_tag)!=null) {
					ArrayList<CostFileEntity> postEntitys = map.get(view_tag);
					if (postEntitys.size()>0) {
						System.out.println("----------------------view中已经有附件"+view_tag+"-------------------");
						if (postEntitys.size()>10) {
							Toast.makeText(context, "附件数量不能超过10个", Toast.LENGTH_SHORT).show();
							return;
						}
						// Stored entries that are not already buffered are placed after the new
						// ones. contains() depends on CostFileEntity's equals.
						for (CostFileEntity enti : postEntitys) {
							if (!file_list.contains(enti)) {
								file_list.add(enti);
							}
						}
						// map gets a copy, so clearing file_list for the next batch does not empty
						// the row's stored list.
						ArrayList<CostFileEntity> arrayList = new ArrayList<>();
						arrayList.addAll(file_list);
						file_list.clear();
						map.put(view_tag, arrayList);
					}else {
						ArrayList<CostFileEntity> arrayList = new ArrayList<>();
						arrayList.addAll(file_list);
						System.out.println("----------------------没有附件"+view_tag+"-------------------");
						map.put(view_tag, arrayList);
						file_list.clear();
					}
				}else {
					ArrayList<CostFileEntity> arrayList = new ArrayList<>();
					arrayList.addAll(file_list);
					System.out.println("----------------------没有数据"+v.getTag()+"-------------------");
					map.put((int)v.getTag(), arrayList);
					file_list.clear();
				}
			}else {
				ArrayList<CostFileEntity> arrayList = new ArrayList<>();
				arrayList.addAll(file_list);
				System.out.println("----------------------为空"+v.getTag()+"-------------------");
				map.put((int)v.getTag(), arrayList);
				Log.i("<0map_size", ""+map.size());
				file_list.clear();
			}
			for (Integer x : map.keySet()) {
				System.out.println("====="+map.get(x).size()+"=====");
			}
		}
		all_count=map.size();
	}

	// The limit behind this message is the check against 20971520 bytes (20 × 1024 × 1024) made
	// before addFiles.
	private void showFileSizeLimitMessage() {
		Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
	}
	/**
	 * 设置附件图标
	 */
	private void setAttachMentIcon(String file_type, ImageView wlFileImg) {
		// The suffix is lowercased before matching, and any suffix not listed gets the generic
		// file icon.
		switch (file_type.toLowerCase()) {
		case "mp3": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_music);
		}
		break;
		case "mp4": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_video);
		}
		break;
		case "rmvb": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_video);
		}
		break;
		case "avi": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_video);
		}
		break;
		case "jpg": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_img);
		}
		break;
		case "jpeg": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_img);
		}
		break;
		case "png": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_img);
		}
		break;
		case "bmp": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_img);
		}
		break;
		case "txt": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_txt);
		}
		break;
		case "pdf": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_pdf);
		}
		break;
		case "ppt": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_ppt);
		}
		break;
		case "pptx": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_ppt);
		}
		break;
		case "xls": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_xls);
		}
		break;
		case "xlsx": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_xls);
		}
		break;
		case "doc": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_doc);
		}
		break;
		case "docx": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_doc);
		}
		break;
		case "zip": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_zip);
		}
		break;
		case "rar": {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file_zip);
		}
		break;
		default: {
			wlFileImg.setBackgroundResource(R.drawable.chatting_item_file);
		}
		break;

		}

	}
	/**
	 * 获取岗位信息
	 */
	private void getPostData(final TextView tvPostSet,final String default_value) {
		// Fetches all posts with the token. On code "0", the id-to-name map fills post_list and
		// postid, skipping ids that are already present, so a repeated fetch does not duplicate
		// dialog entries. A network failure only shows a toast, and the dialog stays empty.
		HashMap<String, Object> map = new HashMap<>();
		map.put("token", Login_util.getInstance().getToken(context));
		HttpHelperBean httpHelperService= new HttpHelperBean();
		httpHelperService.params=map;
		httpHelperService.url=HttpAddress.GET_POSTS_ALL;
		HttpHelpers.xutilsPostRequest(context, httpHelperService, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				if (result!=null) {
					AllPostsEntity entity = CostUtil.prase(result, AllPostsEntity.class);
					if (entity!=null&&entity.getCode().equals("0")) {
						allPosts = entity.getData().getAll_posts();
						if (allPosts!=null) {
							for (Entry<String, String> key : allPosts.entrySet()) {
								System.out.println("key:"+key.getKey()+","+"value:"+key.getValue());
							}
							for (Entry<String, String> post:allPosts.entrySet()) {
								if (!postid.contains(post.getKey())) {
									post_list.add(post.getValue());
									postid.add(post.getKey());
								}
							}							
							// WorkFlowDetailPassActivity.this.entity is the caller's ParamsEntity,
							// not the callback's AllPostsEntity. When the caller passed one, the
							// default id is shown by its name and stored as the tag. An id missing
							// from the map shows an empty name but keeps the tag.
							if (WorkFlowDetailPassActivity.this.entity!=null||entityParams!=null) {
								tvPostSet.setText(TextUtils.isEmpty(default_value)?"":allPosts.get(default_value));
								tvPostSet.setTag(default_value);
							}
						}			
					}
				}

			}

			@Override
			public void onFailure(HttpException e, String s) {
				Toast.makeText(context, "获取岗位信息失败,请检查网络", Toast.LENGTH_SHORT).show();

			}
		});
	}

	/**
	 * 返回值处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches picker results by request code and ignores anything other than RESULT_OK.
		// Choice results (1, 88) reach their row through the position extra. Attachment results
		// (2, 4, 6, 7) go to the file row whose id is in upload_tag, and PHOTO replaces the grid's
		// pictures.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			int layoutId;
			CheckTextViewEntity entity;
			CheckTextViewEntity parentEntity;
			TextView choiceView;
			switch (requestCode) {
			// Request code 1. A single choice sets the text to its value and the tag to its key. A
			// multiple choice is joined with commas: keys 3 and 7 with values x and y give text
			// x,y and tag 3,7. An entry with an empty key adds its value to the tag with no comma
			// and adds nothing to the text. The tag is a StringBuilder, which handler turns into a
			// string.
			case 1:
				layoutId = data.getIntExtra("position", -1);
				entity = (CheckTextViewEntity) data.getSerializableExtra("selectedEntity");
				@SuppressWarnings("unchecked")
				ArrayList<CheckTextViewEntity> entitys = (ArrayList<CheckTextViewEntity>) data.getSerializableExtra("selectedEntitys");
				if (layoutId != -1) {
					View view = findViewById(layoutId);
					if (view != null) {
						choiceView = (TextView) view.findViewById(R.id.tv_work_flow_value);
						choiceView.setTextColor(getResources().getColor(R.color.work_flow_lignt_gray));
						if (entity != null) {
							choiceView.setText(entity.getValue());
							choiceView.setTag(entity.getKey());
						}
						if (entitys != null && !entitys.isEmpty()) {
							StringBuilder selectedValue = new StringBuilder();
							selectedKey = new StringBuilder();
							for (int i = 0; i < entitys.size(); i++) {
								CheckTextViewEntity temp = entitys.get(i);
								if (temp.getKey() != null && !TextUtils.isEmpty(temp.getKey())) {
									if (i == entitys.size() - 1) {
										selectedValue.append(temp.getValue());
										selectedKey.append(temp.getKey());
									} else {
										selectedKey.append(temp.getKey()).append(",");
										selectedValue.append(temp.getValue()).append(",");
									}
								} else {
									selectedKey.append(temp.getValue());
								}
							}
							choiceView.setText(selectedValue);
							choiceView.setTag(selectedKey);
							Log.i("member_id", choiceView.getTag().toString());
						}
					}
				}
				break;
			// Request code 88. Text and tag both become the parent value, a dash and the child
			// value, for example P-C.
			case 88:
				layoutId = data.getIntExtra("position", -1);
				entity = (CheckTextViewEntity) data.getSerializableExtra("selectedEntity");
				parentEntity= (CheckTextViewEntity) data.getSerializableExtra("parentEntity");
				if (layoutId != -1) {
					View view = findViewById(layoutId);
					if (view != null) {
						choiceView = (TextView) view.findViewById(R.id.tv_work_flow_value);
						choiceView.setTextColor(getResources().getColor(R.color.work_flow_lignt_gray));
						if (entity != null) {
							choiceView.setText(parentEntity.getValue()+"-"+entity.getValue());
							choiceView.setTag(parentEntity.getValue()+"-"+entity.getValue());
						}	
					}
				}
				break;
			// Camera result: one path, size-checked, then added with count 1 so that addFiles
			// merges it at once.
			case 2:
				if (selectPhotos == null) {
					selectPhotos = new ArrayList<>();
				}
				filePath = SelectImageUtils.getCameraImagePath(context, data, GlobalVar.getSCREEN(context)[0]);
				if (filePath != null && !filePath.equals("")) {
					selectPhotos.add(filePath);
					loop_count=0;
					for (View view : view_list) {
						int tag = (int) view.getTag();
						if (tag==upload_tag) {
							// fileSizeJudge is called with 20971520 bytes (20 × 1024 × 1024). On
							// false, the size toast is shown and nothing is added.
							if (!Utils.fileSizeJudge(filePath, 20971520L)) {
								showFileSizeLimitMessage();
								break;
							}
							File file = new File(filePath);
							try {
								String size = FileUtil.convertFileSize(file.length());
								int index = filePath.lastIndexOf(File.separator);
								String file_name = filePath.substring(index + 1, filePath.length());
								addFiles(file_name, size, filePath, (LinearLayout) view, 1);
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						}
					}
				}
				break;
			case 4:
				selectPhotos = data.getStringArrayListExtra("select_result");
				StringBuilder sb = new StringBuilder();
				int tag=0;

				// Gallery result for a file row; loop_count is reset before the batch. The paths
				// are joined with commas and split again at the last index, so the per-file work
				// runs once.
				loop_count=0;
				for (int i = 0; i < selectPhotos.size(); i++) {	
					if (i == selectPhotos.size() - 1) {
						sb.append(selectPhotos.get(i));
						filePath = sb.toString();
						Log.i("select_path", filePath);
						if (!TextUtils.isEmpty(filePath)) {
							if (selectPhotos.size() > 0) {
								String[] path = filePath.split(",");
								// Only the files before the first oversized one are added, so only they are counted.
								int valid_count = 0;
								// Example: with three picks where the third is over the limit,
								// valid_count is 2. The first two are added and the second reaches
								// count 2 and merges. The third shows the size toast and ends the
								// loop.
								while (valid_count < path.length && Utils.fileSizeJudge(path[valid_count], 20971520L)) {
									valid_count++;
								}
								//循环整个view的list
								for (View view : view_list) {
									tag = (int) view.getTag();
									if (tag==upload_tag) {
										for (final String path2 : path) {	
											if (!Utils.fileSizeJudge(path2, 20971520L)) {
												showFileSizeLimitMessage();
												break;
											}	
											File file = new File(path2);
											String size = FileUtil.convertFileSize(file.length());
											int index = path2.lastIndexOf(File.separator)+1;
											String file_name = path2.substring(index, path2.length());
											addFiles(file_name, size, path2, (LinearLayout) view,valid_count);
										}	
										break;
									}
								}
							}
						}
					} else {
						sb.append(selectPhotos.get(i)).append(",");
					}
				}
				break; 
			// Video result: like the camera case, one path that is size-checked and added with
			// count 1.
			case 7:
				if (selectPhotos == null) {
					selectPhotos = new ArrayList<>();
				}
				filePath = data.getStringExtra("data");
				if (!filePath.equals("")) {
					loop_count=0;
					selectPhotos.add(filePath);
					for (View view : view_list) {
						tag = (int) view.getTag();
						if (tag==upload_tag) {
							if (!Utils.fileSizeJudge(filePath, 20971520L)) {
								showFileSizeLimitMessage();
								break;
							}
							File file = new File(filePath);
							try {
								String size = FileUtil.convertFileSize(file.length());
								int index = filePath.lastIndexOf(File.separator);
								String file_name = filePath.substring(index + 1, filePath.length());
								addFiles(file_name, size, filePath, (LinearLayout) view,1);
							} catch (Exception e) {
								
								e.printStackTrace();
							}
							break;
						}
					}
				}
				
				break;
			// File picker result. Every path goes to the current file row with the list size as
			// count, so the merge happens on the last path. No size check is made here.
			case 6:
				ArrayList<String> file_path_list = data.getStringArrayListExtra("returnList");
				if (file_path_list != null && file_path_list.size() > 0) {
					loop_count=0;
					for (String file_path:file_path_list) {
						for (View view : view_list) {
							tag = (int) view.getTag();
							
							if (tag==upload_tag) {
								File file = new File(file_path);
								try {
									String size = FileUtil.convertFileSize(file.length());
									String file_name = file_path.substring(file_path.lastIndexOf(File.separator) + 1, file_path.length());
									addFiles(file_name, size, file_path, (LinearLayout) view,file_path_list.size());
								} catch (Exception e) {
									e.printStackTrace();
								}
								break;
							}
						}
					}
				}
				break;
			// PHOTO: the grid is shown, and sized on first use. The picker returns its whole
			// selection because it started from the current list, so img_list is cleared and
			// refilled rather than appended to. The add slot shows below 9 pictures and hides at
			// exactly 9.
			case PHOTO:
				mGridView.setVisibility(View.VISIBLE);
				setGridViewParams();
				if (data != null) {
					// A grid that already holds more than 9 pictures keeps them and ignores this
					// result.
					if (img_list.size() > 9) {
						Toast.makeText(this, R.string.image_more_than_9, Toast.LENGTH_SHORT).show();
						return;
					}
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
				if (img_list != null && img_list.size() != 0) {
					if (img_list.size() < 9) {
						mImageApdater.setShowAddButton(true);
					} else if (img_list.size() == 9) {
						mImageApdater.setShowAddButton(false);
					} else {
						mImageApdater.notifyDataSetChanged();
					}
				} else {
					mImageApdater.setShowAddButton(true);
				}
				for (CostFileEntity s:img_list) {
					Log.i("path", s.getFile_path());
				}
				// The list is stored in map under the photo row id, the grid's tag; getAllFileSize
				// puts it there again at submit.
				map.put((int)mGridView.getTag(), img_list);
				mImageApdater.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 选择图片: the picker starts from the photos already in the grid and its whole selection comes
	 * back under PHOTO.
	 */
	private void startSelectImage() {
		// The camera tile is shown here, and the maximum of 9 matches the grid's add-slot limit.
		Intent intent = new Intent(context, MultiImageSelectorActivity.class);
		intent.putExtra("show_camera", true);
		intent.putExtra("max_select_count", 9);
		intent.putExtra("select_count_mode", 1);
		ArrayList<String> list = new ArrayList<>();
		for (CostFileEntity costFileEntity : img_list) {
			list.add(costFileEntity.getFile_path());
		}
		intent.putExtra("default_list", list);
		startActivityForResult(intent, PHOTO);
	}

	private void setGridViewParams() {
		if (mGridWidth == 0) {
			int widthPixels = getResources().getDisplayMetrics().widthPixels;
			// Columns = (screen width − 15dp) / image_size_small. For example, 1080 px minus 45 px
			// is 1035, and with a 240 px size that gives 4 columns.
			int width = widthPixels - DisplayUtil.dip2px(this, 15f);
			mGridWidth = width;
			int desireSize = getResources().getDimensionPixelOffset(R.dimen.image_size_small);
			int numCount = width / desireSize;
			mGridView.setNumColumns(numCount);
		}

	}
	// Records which file row opened the sheet; the picker results read upload_tag to find that row
	// in view_list.
	private OnClickListener uploadFileListener=new OnClickListener() {

		@Override
		public void onClick(View v) {
			upload_tag = (int) v.getTag();
			showUploadDialog();
		}
	};
	// Hides the first file row in view_list whose id equals the clicked view's tag.
	private OnClickListener delFileListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int view_tag = (int) v.getTag();
			for (int i = 0; i < view_list.size(); i++) {
				View view = view_list.get(i);
				int tag = (int) view.getTag();
				if (tag==view_tag) {
					view.setVisibility(View.GONE);
					break;
				}
			}
		}
	}; 		

	// Opens a locally added attachment from its path tag. Image suffixes go to the gallery. A
	// listed document suffix is offered to other apps through ACTION_VIEW with its MIME type, and
	// if starting that throws, the path opens in DocuemntPreviewActivity1. A suffix outside the
	// list starts nothing.
	private OnClickListener viewImageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String path = (String) v.getTag();
			ArrayList<String> list = new ArrayList<>();
			if (!TextUtils.isEmpty(path)) {
				list.add(path);
				if (path.contains(".jpg")||path.contains(".jpeg")||path.contains(".bmp")||path.contains(".png")) {
					Intent intent = new Intent(context, GalleryActivity.class);
					intent.putExtra("img_list", list);
					intent.putExtra("index", 0);
					startActivity(intent);				
				}else {
					Intent intent = new Intent("android.intent.action.VIEW");
					File file=new File(path);
					try
					{
						if(path.endsWith(".txt"))
						{
							intent.setDataAndType(Uri.fromFile(file), "text/plain");
							context.startActivity(intent);
						}
						else if(path.endsWith(".doc"))
						{
							intent.setDataAndType(Uri.fromFile(file), "application/msword");
							context.startActivity(intent);
						}
						else if(path.endsWith(".docx"))
						{
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
							context.startActivity(intent);
						}else if(path.endsWith(".pptx"))
						{
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.presentationml.presentation");
							context.startActivity(intent);
						}
						else if(path.endsWith(".ppt"))
						{
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-powerpoint");
							context.startActivity(intent);
						}
						else if(path.endsWith(".xls"))
						{
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.ms-excel");
							context.startActivity(intent);
						}
						else if(path.endsWith(".xlsx"))
						{
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
							context.startActivity(intent);
						}
						else if(path.endsWith(".pdf"))
						{
							intent.setDataAndType(Uri.fromFile(file), "application/pdf");
							context.startActivity(intent);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Intent intent2 = new Intent(context,DocuemntPreviewActivity1.class);
						intent2.putExtra("url", path);
						startActivity(intent2);
					}
				}
			}
		}
	};
	// Opens a server attachment from its path tag. Everything up to and including the first
	// separator is dropped before GL_ADDRESS is put in front, so /upload/a.pdf becomes GL_ADDRESS
	// + upload/a.pdf; if that still does not start with http, GL_ADDRESS is put in front again.
	// Types that CheckFilesUtils reports as images go to the gallery, and others go to the
	// downloader with the last path segment as the name.
	private  OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String str = (String) v.getTag();
			if (!TextUtils.isEmpty(str)) {
				int index = str.indexOf(File.separator) + 1;
				String file_url = HttpAddress.GL_ADDRESS + str.substring(index, str.length());
				if (!file_url.startsWith("http")) {
					file_url=HttpAddress.GL_ADDRESS+file_url;
				}
				Intent intent = new Intent();
				if (CheckFilesUtils.getFileTypeForType(file_url)) {
					ArrayList<String> mImgUrls = new ArrayList<String>();
					mImgUrls.clear();
					mImgUrls.add(file_url);
					intent.setClass(context, GalleryActivity.class);        		
					intent.putExtra("img_list", mImgUrls);   
				}else {
					intent.setClass(context, ActFileDownLoad.class);
					intent.putExtra("DownLoadUrl", file_url);
					intent.putExtra("FileName", str.substring(str.lastIndexOf(File.separator)+1, str.length())); 
				}
				startActivity(intent);		
			}
		}
	};
	// Attachment item views, each tagged with its path; onDelClickListener searches them to hide
	// the right one.
	private List<View> child_view=new ArrayList<>();

	// Removes an attachment by the path in the clicked icon's tag. The matching item view is
	// hidden and dropped from child_view. Then the entity whose file_name equals the path's last
	// segment is removed from map, which is what getAllFileSize uploads.
	private OnClickListener onDelClickListener=new OnClickListener() {

		@Override
		public void onClick(View v) {

			String str = (String) v.getTag();
			if (file_jsonArray!=null) {
				for (int i = 0; i <file_jsonArray.length(); i++) {
					try {
						String tag_path = (String) ((JSONObject)file_jsonArray.get(i)).get("file_path");
						if (tag_path!=null&&tag_path.equals(str)) {
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
			for (View view : child_view) {
				String path = (String) view.getTag();
				if (path!=null&&path.equals(str)) {
					view.setVisibility(View.GONE);
					// The removal inside the for-each is followed at once by the break, which ends
					// the loop before the iterator is used again.
					child_view.remove(view);
					break;
				}
			}
			boolean has_removed=false;
			for (Iterator<Entry<Integer, ArrayList<CostFileEntity>>> entries = map.entrySet().iterator(); entries.hasNext(); ) {
				Entry<Integer, ArrayList<CostFileEntity>> entry = entries.next();
				ArrayList<CostFileEntity> list = entry.getValue();
				for (CostFileEntity entity :list) {
					// Matching compares only the last path segment with file_name. After the first
					// removal has_removed stays true, so each remaining row's loop stops after
					// checking its first entity.
					String file_name = str.substring(str.lastIndexOf(File.separator)+1, str.length());
					if (file_name.equals(entity.getFile_name())) {
						entry.getValue().remove(entity);
						System.out.println("========equals()============");
						has_removed=true;
					}
					if (has_removed) {
						break;
					}
				}
			}
			for (Integer key : map.keySet()) {
				System.out.println("位置:"+key+"-----------------------附件数量:"+map.get(key).size());
			}
		}
	};

}
