/*
 * Shows one level of a document library as a paged pull-to-refresh list, and lets the user open,
 * upload, share and create folders in that level. The screen's scope is held in type (the library
 * section), folder_id, dir_path and department_id. Each refresh posts these with offset to the
 * list endpoint, and resovleJson merges the returned page into data, rebuilds the adapter on the
 * first page and sets the title controls from the returned breadcrumb. Tapping a folder starts a
 * new instance of this activity for that folder, while files go by name suffix to viewer screens
 * started for result. Picker, dialog and share results come back through onActivityResult or
 * dialog callbacks, and a success reloads the list by setting it refreshing.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.CustomEditTextDialog;
import cn.com.pelrovio.projectk.customview.CustomEditTextDialog.MCET_DialogClick;
import cn.com.pelrovio.projectk.customview.PermissionDialog;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.customview.ShareDialog.MC_DialogClick;
import cn.com.pelrovio.projectk.customview.UploadDialog;
import cn.com.pelrovio.projectk.domain.DirPath_bean;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: onClick dispatches on view id for the back button, the section
 * title, the add button and the search field.
 */
public class AllDocumentListActivity1 extends FragmentActivity implements View.OnClickListener{
	private AQuery aq;
	ImageButton all_doc_title_left;
	ImageButton all_doc_title_right;
	ImageView all_doc_choose_iv;
	TextView all_doc_title_text;
	ClearEditText all_doc_filter_edit;
	PullToRefreshListView all_doc_list;
	LinearLayout titletext_image_ll;
	String[] typeStrings = { "个人文档", "部门文档", "公司文档", "我的收藏" };
	/**
	 * Rebuilt in every onResume; its order fixes which popup position means which section in
	 * onItemClickListener.
	 */
	List<String> typeList = new ArrayList<String>();
	/**
	 * Set in onResume: false when the user has a non-zero department id, which selects the
	 * four-entry section list with the department entry at position 1; true selects the
	 * three-entry list without it.
	 */
	boolean hasDepartment = false;
	/**
	 * Section code sent to the server: per onCreate, 0 personal, 1 company, 3 shared with me, 4
	 * favourites, 5 department. resovleJson overwrites it with the server's value when a page has
	 * documents.
	 */
	int type = 0;
	/**
	 * Index 0 of this list opens addFileDialog and index 1 opens showUploadDialog, in the
	 * add-button dialog.
	 */
	String[] addstring = { "新建文件夹", "上传" };
	

	/**
	 * Backs the adapter directly; pages are appended to it, and it is cleared only when offset is
	 * 0, so the adapter sees changes after notifyDataSetChanged.
	 */
	private  List<Document_bean> data = new ArrayList<Document_bean>();
	/**
	 * Breadcrumb of the current folder, replaced by each parsed response; an empty list means the
	 * section root.
	 */
	private  List<DirPath_bean> dataPath = new ArrayList<DirPath_bean>();
	DocumentListAdapter1 adapter;
	/**
	 * Static, so these flags hold whatever the most recent list response of any instance reported.
	 */
	public static boolean is_app_admin;
	public static boolean is_usual;
	/**
	 * Folder path sent with every list request; it comes from the intent when opening a folder and
	 * is reset to empty by resetParam.
	 */
	String dir_path = "";
	/**
	 * Holds the raw breadcrumb JSON string from the last response; uploadFile and onRestart parse
	 * or test it later.
	 */
	String dir_path_list = "";//记录下某文件夹下的路径

	/**
	 * Created in onResume, which runs before the user can tap the title, so the title click
	 * handler can use it without a null check.
	 */
	private PopupWindow popupWindows;

	/**
	 * 0 means the root of the current section; non-zero values are folder ids taken from tapped
	 * folder rows.
	 */
	int folder_id = 0;
	String document_name = "";
	
	UploadDialog dialog;
	/**
	 * Used as the request code for every viewer screen, so onActivityResult can remove a document
	 * those screens report as deleted.
	 */
	public static int DATA_CHANGED = 100;
	String filePath;

	/**
	 * Static copy of type, written at the end of each successful parse.
	 */
	public static int p_type = 0;
	String fileSizeString = "";
	String uploadresultString = "";
	
	/**
	 * Passed to PermissionDialog as it stands.
	 */
	boolean isUploadFile = false;
	AnimationDrawable animationDrawable;
	ImageView file_uoload_loading_iv;
	/**
	 * Assigned and shown by SubmitComAsyc's constructor, then dismissed in its onPostExecute.
	 */
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_all_doc_list_layout);

		/*
		 * type=0 个人文档 type=1 公司文档 type=3 共享给我 type=4 我的收藏 type=5 部门文档
		 * folder_id 当前文件夹
		 */
		Intent intent = getIntent();
		if (intent!=null) {
			// A non-zero folder_id extra marks an intent from a folder row, which also carries
			// type, path, department and the folder name used as title.
			if (intent.getIntExtra("folder_id", 0)!=0) {
				//从文件夹页面传过来的intent
				folder_id = intent.getIntExtra("folder_id", 0);
				type = intent.getIntExtra("type", 0);
				dir_path = intent.getStringExtra("dir_path");
				department_id = intent.getStringExtra("department_id");
				document_name = intent.getStringExtra("document_name");
			}
			else {
				//从type进入
				type = intent.getIntExtra("type", 0);
				// Without a folder, the title comes from the type code; a type not listed leaves
				// document_name empty, and initView then falls back to the company label.
				if (type==0) {
					document_name = "个人文档";
				}
				else if(type==1)
				{
					document_name = "公司文档";
				}
				else if (type==3) {
					document_name = "共享给我";
				}
				else if (type==4) {
					document_name = "我的收藏";
				}
				else if (type==5) {
					document_name = "部门文档";
				}
				
			}
		}
		// Clears the document app's unread counter; any failure is only logged so the screen still
		// opens.
		try {
			IMDbHelper.clearImUnReadNum(AppId.DOC.getId()+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		aq = new AQuery(this);
		// initView runs first because initListener attaches listeners to views that initView looks
		// up.
		initView();
		initListener();
	}

	private void initListener() {
		all_doc_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
				// Pull-down restarts paging from the first page, so resovleJson clears data and
				// rebuilds the adapter.
				offset = 0;
				getDocumentList(type, folder_id, dir_path);
			}
			@Override
			public void onPullUpToRefresh(
					com.handmark.pulltorefresh.library.PullToRefreshBase refreshView) {
				// Pull-up asks for the next page: offset goes 0, PERPAGE, 2×PERPAGE and so on. If
				// that page comes back empty, resovleJson subtracts PERPAGE again so the next
				// pull-up retries the same offset.
				offset = offset + HttpAddress.PERPAGE;
				getDocumentList(type, folder_id, dir_path);
			}
				
		});
		
	
		all_doc_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// List positions are treated as one ahead of data indexes, so row position 1 reads
				// data.get(0). is_folder "1" opens this same activity one folder deeper.
				if (data.get(position-1).getIs_folder().equals("1")) {//表示文件夹
					Intent intent = new Intent(AllDocumentListActivity1.this,AllDocumentListActivity1.class);
					intent.putExtra("folder_id", Integer.parseInt(data.get(position-1).getDocuments_id()));
					intent.putExtra("type", type);
					intent.putExtra("department_id", data.get(position-1).getDepartment_id());
					intent.putExtra("document_name",data.get(position-1).getDocuments_name());
					intent.putExtra("dir_path", data.get(position-1).getDir_path());
					startActivity(intent);
					
				}
				else //文档
				{
					// Suffix tests are case-sensitive, so a name such as "CLIP.MP4" matches none
					// of the branches and reaches the final fallback screen.
					if (data.get(position-1).getDocuments_name().endsWith("rmvb")||data.get(position-1).getDocuments_name().endsWith("mp4")||data.get(position-1).getDocuments_name().endsWith("3gp")||data.get(position-1).getDocuments_name().endsWith("avi")||data.get(position-1).getDocuments_name().endsWith("flv")) {
						
						String documents_name = data.get(position-1).getDocuments_name();
						File file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile),documents_name);
						if (file.exists() && isInsideFolder(new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile)), file)) { //如果存在，
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file),"video/*");
							AllDocumentListActivity1.this.startActivity(intent);
						}
						else {
							// Otherwise the video loader screen is started for result with the
							// document bean, so a removal it reports reaches onActivityResult.
							Intent intent = new Intent(AllDocumentListActivity1.this,VideoLoadActivity1.class);
							intent.putExtra("document_bean",data.get(position-1));
							startActivityForResult(intent, DATA_CHANGED);
						}	
						
					}
					else if (data.get(position-1).getDocuments_name().endsWith("jpg")||data.get(position-1).getDocuments_name().endsWith("jpeg")||data.get(position-1).getDocuments_name().endsWith("png")||data.get(position-1).getDocuments_name().endsWith("bmp")) {
						Intent intent = new Intent(AllDocumentListActivity1.this,ShowImageViewActivity1.class);
						intent.putExtra("document_bean", data.get(position-1));
						startActivityForResult(intent, DATA_CHANGED);
					}
					else if (data.get(position-1).getDocuments_name().endsWith("mp3")) {
						Intent intent = new Intent(AllDocumentListActivity1.this,MusicLoadActivity1.class);
						intent.putExtra("document_bean",data.get(position-1));
						startActivityForResult(intent, DATA_CHANGED);
					}
					else if (data.get(position-1).getDocuments_name().endsWith("txt")||data.get(position-1).getDocuments_name().endsWith("doc")||data.get(position-1).getDocuments_name().endsWith("docx")||data.get(position-1).getDocuments_name().endsWith("pptx")||data.get(position-1).getDocuments_name().endsWith("ppt")||data.get(position-1).getDocuments_name().endsWith("xls")||data.get(position-1).getDocuments_name().endsWith("xlsx")||data.get(position-1).getDocuments_name().endsWith("pdf")) {

						Intent intent = new Intent(AllDocumentListActivity1.this,DocumentLoadActivity1.class);
						intent.putExtra("document_bean",data.get(position-1));
						startActivityForResult(intent, DATA_CHANGED);
					}
					
					else {
						Intent intent = new Intent(AllDocumentListActivity1.this,DocumentDetaiCannotShowlActivity1.class);
						intent.putExtra("document_bean",data.get(position-1));
						startActivityForResult(intent, DATA_CHANGED);
					}

				}
				
				
						
			}
		});
	}

	/**
	 * Looks up and wires the title bar, search field and list, and sets the title and the section
	 * chooser's state for root or folder.
	 */
	private void initView() {
		uploadresultString = "";
		all_doc_title_left = (ImageButton) findViewById(R.id.all_doc_title_left);
		all_doc_title_right = (ImageButton) findViewById(R.id.all_doc_title_right);
		all_doc_choose_iv = (ImageView) findViewById(R.id.all_doc_choose_iv);
		all_doc_title_text = (TextView) findViewById(R.id.all_doc_title_text);
		all_doc_filter_edit = (ClearEditText) findViewById(R.id.all_doc_filter_edit);
		all_doc_list = (PullToRefreshListView) findViewById(R.id.all_doc_list);
		titletext_image_ll = (LinearLayout) findViewById(R.id.titletext_image_ll);

		all_doc_title_left.setOnClickListener(this);
		all_doc_title_right.setOnClickListener(this);
		titletext_image_ll.setOnClickListener(this);
		all_doc_filter_edit.setOnClickListener(this);
		// Both pull directions are enabled at first; resovleJson switches to pull-from-start only
		// when the first page is empty or missing.
		all_doc_list.setMode(PullToRefreshBase.Mode.BOTH);

		// An empty document_name shows the company label instead.
		if (!Utils.StringIsNull(document_name)) {
			all_doc_title_text.setText(document_name);
		}
		else {
			all_doc_title_text.setText("公司文档");	
		}
	
		// The section chooser arrow and clickable title appear only at a section root (folder_id
		// 0); resovleJson may change this again once the breadcrumb arrives.
		if (folder_id==0) {//文件夹列表页
			all_doc_choose_iv.setVisibility(View.VISIBLE);
			titletext_image_ll.setClickable(true);
		}
		else {
			all_doc_choose_iv.setVisibility(View.INVISIBLE);
			titletext_image_ll.setClickable(false);
		}
		// Puts the list into its refreshing state; elsewhere in this class, setRefreshing is also
		// how a reload is started after an upload, a new folder or onRestart.
		all_doc_list.setRefreshing();
	}
	/**
	 * Compares canonical paths, so ".." segments and symbolic links are resolved before the test;
	 * any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// A separator is appended before the prefix test. Example: base "/sd/down" with file
			// "/sd/downloads/a" fails because "/sd/down/" is not a prefix, and "/sd/down/../x.mp4"
			// resolves to "/sd/x.mp4" and also fails.
			return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	/*
	 * 根据url获取输入流
	 */
	public static InputStream getInputStreamByUrl(String url) {
		// Returns null if executing the GET or reading the entity throws; otherwise the caller
		// gets the open response stream and must close it.
		InputStream is = null;
		HttpGet requestGet = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		HttpResponse httpResponse;
		try {
			httpResponse = client.execute(requestGet);
			is = httpResponse.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	/*
	 * 从服务器获取数据
	 */
	public void getDocumentList(int type, int folder_id, String dir_path) {
		// 判断网络可用否
		if (!NetworkUtils.isNetworkConnected(this)) {
			// With no network, the refresh spinner is still stopped so the list doesn't stay in
			// its loading state.
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
			all_doc_list.onRefreshComplete();
		} else {
			loadDataFromServer(type, folder_id, dir_path);
		}
	}

	/**
	 * Builds the list request from the arguments plus the offset and department_id fields, and
	 * posts it through the encrypted AQuery helper; the callback sets admin flags and the add
	 * button's visibility, then hands the data string to resovleJson.
	 */
	public void loadDataFromServer(int type1, int folder_id1, String dir_path) {
		HashMap<String,Object> params = new HashMap<String, Object>();
		params.put("type", type1);
		params.put("folder_id", folder_id1);
		params.put("dir_path", dir_path);
		// The page offset comes from the field rather than a parameter, so pull-up and pull-down
		// set it before calling.
		params.put("offset", offset);
		params.put("department_id", department_id);
		params.put("per_page", HttpAddress.PERPAGE);
		System.out.println(HttpAddress.DOCUMENT_LIST1 + ":" + params.toString());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_LIST1;
		HttpHelpers.aqueryPostRequestEncrypt(AllDocumentListActivity1.this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				System.out.println(HttpAddress.DOCUMENT_LIST1 + ":" + result);
				// Completes the refresh first so the spinner stops in every branch below,
				// including errors.
				all_doc_list.onRefreshComplete();
				// Only an HTTP 200 with a body is parsed; anything else shows the
				// connection-failed background.
				if(status.getCode()==200&&result!=null){
					try {
						JSONObject object = new JSONObject(result);
						// A non-zero business code is shown as a server message, and the list is
						// left unchanged.
						if(object.getInt("code")!=0){
							ShowServiceMessage.Show(AllDocumentListActivity1.this,object.getInt("code")+"");
						}else{
							String jsonData = object.getString("data");
							JSONObject object1=new JSONObject(jsonData);
							boolean is_admin=object1.getBoolean("is_admin");
							is_app_admin=object1.getBoolean("is_app_admin");
							boolean is_leader=object1.getBoolean("is_leader");
							// A user who is none of admin, app admin or leader counts as usual.
							if (is_admin||is_app_admin||is_leader) {
								is_usual=false;
							}
							else {
								is_usual=true;
							}
							// Add-button rules: usual users see it only in type 0; app admins see
							// it everywhere except type 4; leaders or admins see it in types 0 and
							// 5. Example: a leader viewing type 1 gets INVISIBLE.
							if (is_usual) {//最底层
								if (type==0) {
									all_doc_title_right.setVisibility(View.VISIBLE);
								}
								else {
									all_doc_title_right.setVisibility(View.INVISIBLE);
								}	
							}
							else {
								if (is_app_admin) 
								{//系统的管理员
									if (type==4) {//我的收藏
										all_doc_title_right.setVisibility(View.INVISIBLE);
									}
									else {
										all_doc_title_right.setVisibility(View.VISIBLE);
									}
								}
								else {//是部门或者公司的leader
									if (is_leader||is_admin) {
										if (type==0||type==5) {//表示个人和部门的
											all_doc_title_right.setVisibility(View.VISIBLE);
										}
										else {
											all_doc_title_right.setVisibility(View.INVISIBLE);
										}	
									}
									else {
										all_doc_title_right.setVisibility(View.INVISIBLE);
									}
									
								}
								
							}
							findViewById(R.id.all_doc_title_right_tv).setVisibility(all_doc_title_right.getVisibility()); // its word 新建
							// Receives the inner data string, not the whole response, so
							// resovleJson reads documents_list, dir_path, type and folder_id at
							// top level.
							resovleJson(jsonData);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}else{
					// Covers a non-200 status or a null body, with the connection-failed image and
					// the load-error text.
					all_doc_list.setFailureLoadBg(R.drawable.pub_connectfailed,getString(R.string.load_error_txt));
				}
			}
		});

	}
	/**
	 * Start index of the next page request; it is reset to 0 by pull-down and resetParam.
	 */
	int offset = 0;

	/*
	 * 解析外面传进来的json
	 */
	public void resovleJson(String jsonData) throws JSONException {

		// Parses one page: it merges documents into data, rebuilds the adapter on the first page
		// or notifies it on later ones, then updates the breadcrumb, the section chooser and
		// p_type. JSONException from missing keys propagates to the caller, which only logs it.
		all_doc_list.onRefreshComplete();
		// An empty data string shows the load-failed background and turns off pull-up.
		if (Utils.StringIsNull(jsonData)) {
			all_doc_list.setFailureLoadBg(R.drawable.pub_fauseload_icon,
					getString(R.string.load_error_txt));
			all_doc_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			JSONObject jsonObject = new JSONObject(jsonData);
			if (!Utils.StringIsNull(jsonData)) {
				// 把result解析成list集合
				String documents_list = jsonObject
						.getString("documents_list");
				
				// Kept as a raw string for uploadFile, which tests its length, and for onRestart,
				// which parses it.
				dir_path_list = jsonObject
						.getString("dir_path");
				
				// An empty string or "[]" (length 2) means the server returned no documents. On
				// the first page the list is emptied; on a later page offset steps back to the
				// last loaded page and "no more data" is shown.
				if (Utils.StringIsNull(documents_list)||documents_list.length()<3) {
					 if (offset == 0) {	
							data.clear();
					   }else {
						 offset = offset - HttpAddress.PERPAGE;
						 Toast.makeText(
								getApplicationContext(),
								getString(R.string.no_more_data),
								Toast.LENGTH_SHORT).show();
					}
				}
				else {
					// The server's type and folder_id replace the local ones only when the page
					// has documents.
					type = jsonObject.getInt("type");
					folder_id = jsonObject.getInt("folder_id");
					Gson gson = new Gson();
					if (data != null) {
						
						List<Document_bean> temdata = gson.fromJson(documents_list,
								new TypeToken<List<Document_bean>>() {
								}.getType());
						// The first page replaces the list, while later pages append. Example:
						// offset 0 with 3 items gives size 3; the next page of 2 gives size 5.
						if (offset==0) {
							data.clear();
						}
						data.addAll(temdata);
					}
				}
				
				// 判断是否文件夹面包屑
				String dir_path = jsonObject.getString("dir_path");
				// dataPath is replaced by a fresh Gson list each time, so clearing first only
				// affects the previous instance.
				dataPath.clear();
				Gson gson1 = new Gson();
				dataPath = gson1.fromJson(dir_path,
						new TypeToken<List<DirPath_bean>>() {
						}.getType());
				String currentFolderName = "";
				// The last breadcrumb entry names the current folder; at a section root the type's
				// label is used, and an unknown type leaves the name empty.
				if (dataPath.size() != 0) {
					currentFolderName = dataPath.get(dataPath.size() - 1)
							.getPath_name();
				} else {
					if (type == 0) {
						currentFolderName = "个人文档";
					} else if (type == 1) {
						currentFolderName = "公司文档";
					} else if (type == 3) {
						currentFolderName = "共享给我";
					} else if (type == 4) {
						currentFolderName = "我的收藏";
					} else if (type == 5) {
						currentFolderName = "部门文档";
					}
				}
				// A new adapter is built for each first page so it gets the current type and
				// folder name; an empty result also limits the list to pull-down.
				if (offset == 0) {
					adapter = new DocumentListAdapter1(AllDocumentListActivity1.this,
							data, all_doc_list, type, currentFolderName);
					all_doc_list.setAdapter(adapter);
					if (data == null || data.size() == 0) {
						// 条目为空
						all_doc_list.setFailureLoadBg(
								R.drawable.pub_fauseload_icon,
								getString(R.string.no_more_data));
						all_doc_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					} else {
						all_doc_list.setMode(PullToRefreshBase.Mode.BOTH);
					}

				} else {
					// Later pages reuse the adapter created on the first page, which already wraps
					// data.
					adapter.notifyDataSetChanged();
				}
					// 部门文档的显示
				if (type == 5) {
					// In the department section, a real department id (not empty and not "0")
					// hides the chooser; otherwise the chooser shows. In other sections it shows
					// only at the root, when the breadcrumb is empty.
					if (!Utils.StringIsNull(department_id) && !department_id.equals("0")) {
						all_doc_choose_iv.setVisibility(View.GONE);
						titletext_image_ll.setClickable(false);
					}
					else {
						all_doc_choose_iv.setVisibility(View.VISIBLE);
						titletext_image_ll.setClickable(true);
					}
				} else {
					if (dataPath.size() == 0) {
						all_doc_choose_iv.setVisibility(View.VISIBLE);
						titletext_image_ll.setClickable(true);
					} else {
						all_doc_choose_iv.setVisibility(View.GONE);
						titletext_image_ll.setClickable(false);
					}
				}
				// Written last, after type may have been replaced by the server's value.
				p_type = type;
			}
		}
	}

	/**
	 * Used when switching sections: it returns to the section root on the first page and empties
	 * the list before fetching.
	 */
	private void resetParam() {
		offset = 0;
		folder_id = 0;
		dir_path = "";
		data.clear();
		// Sets the refreshing state and then fetches directly, so the request goes out even
		// without the pull listener firing.
		all_doc_list.setRefreshing();
		getDocumentList(type, folder_id, dir_path);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_doc_title_left:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.titletext_image_ll:
			// A tap while the popup is showing only resets the arrow icon; the popup's own dismiss
			// listener also resets it.
			if (popupWindows.isShowing()) {
				all_doc_choose_iv.setImageResource(R.drawable.daojiao);
			} else {
				// Drops the popup just below the title bar: its y offset is the title container's
				// height plus the status bar height.
				popupWindows.showAtLocation(v, Gravity.TOP | Gravity.CENTER_HORIZONTAL,0,((RelativeLayout) v.getParent()).getHeight() + GlobalVar.getStatusHeight(this));
				all_doc_choose_iv.setImageResource(R.drawable.daojiaotop);
			}
			break;
		case R.id.all_doc_title_right:
			// Offers the two addstring actions; each item dismisses this dialog before opening the
			// next one.
			final ListItemDialog listItemDialog = new ListItemDialog(this);
			listItemDialog.setNoTitle();
			listItemDialog.setCanceledOnTouchOutside(true);
			listItemDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back on key-down dismisses the dialog; returning false lets the default
					// handling run too.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						if (event.getAction() == KeyEvent.ACTION_DOWN) {
							listItemDialog.dismiss();
						}

					}
					return false;
				}
			});
			listItemDialog.setItems(addstring, new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					if (position == 0) {
						listItemDialog.dismiss();
						addFileDialog();
					} else {
						listItemDialog.dismiss();
						showUploadDialog();// 上传文档
					}
				}
			});
			listItemDialog.show();
			break;
		case R.id.all_doc_filter_edit:
			// Opens search scoped to the current section type only; folder and path are not
			// passed.
			Intent intent = new Intent(AllDocumentListActivity1.this,DocumentSearchActiviy1.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-zero department id gives the four-entry section list; otherwise the department
		// section is left out.
		if (!Utils.StringIsNull(GlobalVar.UserInfo.department_id)&&!GlobalVar.UserInfo.department_id.equals("0")) {
			hasDepartment = false;
			typeList.clear();
			typeList.add("个人文档");
			typeList.add("部门文档");
			typeList.add("公司文档");
			typeList.add("我的收藏");
		}
		else {
			hasDepartment = true;
			typeList.clear();
			typeList.add("个人文档");
			typeList.add("公司文档");
			typeList.add("我的收藏");
			
		}
		// Rebuilt on every resume so the section list follows the user's current department; the
		// dismiss listener restores the arrow icon.
		popupWindows = PopupUtil.getPopupWindow(AllDocumentListActivity1.this,null,typeList,onItemClickListener,1);
		popupWindows.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				all_doc_choose_iv.setImageResource(R.drawable.daojiao);
			}
		});
	}
	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Positions map to type codes by list shape: with four entries 0→0, 1→5, 2→1, 3→4;
			// with three entries 0→0, 1→1, 2→4. The add button is set here at once, and
			// loadDataFromServer sets it again from the server flags.
			if (!hasDepartment) {
				switch (position) {
				case 0:
					all_doc_title_text.setText("个人文档");
					type = 0;
					resetParam();
					all_doc_title_right.setVisibility(View.VISIBLE);
					break;
				case 1:
					all_doc_title_text.setText("部门文档");
					type = 5;
					resetParam();
					all_doc_title_right.setVisibility(View.VISIBLE);
					break;
				case 2:
					all_doc_title_text.setText("公司文档");
					type = 1;
					resetParam();
					all_doc_title_right.setVisibility(View.INVISIBLE);
					break;
				case 3:
					all_doc_title_text.setText("我的收藏");
					type = 4;
					resetParam();
					all_doc_title_right.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
			else {

				switch (position) {
				case 0:
					all_doc_title_text.setText("个人文档");
					type = 0;
					resetParam();
					all_doc_title_right.setVisibility(View.VISIBLE);
					break;
					
				case 1:
					all_doc_title_text.setText("公司文档");
					type = 1;
					resetParam();
					all_doc_title_right.setVisibility(View.INVISIBLE);
					break;
				case 2:
					all_doc_title_text.setText("我的收藏");
					type = 4;
					resetParam();
					all_doc_title_right.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
			}
			// The popup is closed after any item tap, including positions that match no case.
			if (popupWindows != null) {
				popupWindows.dismiss();
			}
		}
	};

	
	//从新设置dirpath 
	private void changeFoldAndPath(String dir_pathArr) {
		// Moves the state one level up the breadcrumb in JSON form: an empty or unparsable path
		// changes nothing, and a single entry returns to the section root.
		List<DirPath_bean> data = new Gson().fromJson(dir_pathArr,
				new TypeToken<List<DirPath_bean>>() {
				}.getType());
		if (data == null || data.size() == 0) {

		} else if (data.size() < 2) {
			folder_id = 0;
			dir_path = "";
			// Root titles by type: any type other than 0, 1 or 3, including 5, gets the favourites
			// label here.
			if (type == 0) {
				all_doc_title_text.setText("我的文档");
			} else if (type == 1) {
				all_doc_title_text.setText("公共文档");
			} else if (type == 3) {
				all_doc_title_text.setText("共享给我");
			} else {
				all_doc_title_text.setText("我的收藏");
			}

		} else {
			// The second-to-last entry is the parent folder. Example: a path of [A, B, C] sets
			// folder_id, title and dir_path from B.
			DirPath_bean dirPath_bean = data.get(data.size() - 2);
			folder_id = Integer.parseInt(dirPath_bean.getPath_id() + "");
			all_doc_title_text.setText(dirPath_bean.getPath_name());
			dir_path = dirPath_bean.getPath_dir();
		}
	}
	
	//选择文件类型的对话框
	protected void showUploadDialog() {
		// Offers four sources, each tied to a request code handled in onActivityResult: camera
		// (SelectImageUtils.REQUEST_CODE_CAMERA), gallery (4), video (7) and file (6).
		final ShareDialog dialog1 = new ShareDialog(this, "1");
		dialog1.setTakePhoto(new MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				// The camera needs mounted external storage; otherwise a toast shows and the
				// dialog stays open.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					SelectImageUtils.selectImageFromCamera(AllDocumentListActivity1.this);
					dialog1.dismiss();
				} else {
					Toast.makeText(AllDocumentListActivity1.this,
							getString(R.string.toast_selectImage_no_sd), Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		dialog1.setPicture(new MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				Intent intent = new Intent(AllDocumentListActivity1.this, MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", false);
				// 最大图片选择数量
				intent.putExtra("max_select_count", 9);
				// 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或
				// 多选/MultiImageSelectorActivity.MODE_MULTI)
				intent.putExtra("select_count_mode", 0);
				// Request code 4 returns "select_result", a list of picked image paths.
				startActivityForResult(intent, 4);
				overridePendingTransition(R.anim.translate_from_bottom_in,
						R.anim.alpha_out);
				dialog1.dismiss();
			}
		});
        dialog1.setVideo(new MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				dialog1.dismiss();
				Intent intent = new Intent();
				intent.setClass(AllDocumentListActivity1.this, MP4Activity1.class);
				intent.putExtra("filterString", "mp4");
				// Request code 7 returns one video path in the "data" extra, with the picker
				// filtered to mp4.
				startActivityForResult(intent, 7);
			}
		});
		dialog1.setFile(new MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				dialog1.dismiss();
				Intent intent = new Intent();
				intent.setClass(AllDocumentListActivity1.this,
						FileSelectActivity.class);
				intent.putExtra("CAN_SELECT_MAX", 1);
				// Request code 6 returns "returnList", limited by CAN_SELECT_MAX to one file.
				startActivityForResult(intent, 6);
			}
		});
		dialog1.setCancel(new MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				dialog1.dismiss();
			}
		});
		// The width is set after show so the dialog spans the full display width at the bottom of
		// the screen.
		dialog1.getWindow().setGravity(Gravity.BOTTOM);
		dialog1.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog1.getWindow().setAttributes(lp);

	}

	// 新建文件夹对话框
	protected void addFileDialog() {
		// Asks for a folder name and calls addFile with it; an empty name only shows a toast.
		CustomEditTextDialog dialog1 = new CustomEditTextDialog(this);
		dialog1.setOK(R.string.determine, new MCET_DialogClick() {

			@Override
			public void click(Dialog dialog, View v, String content) {
				if (Utils.StringIsNull(content)) {
					Toast.makeText(AllDocumentListActivity1.this, "文件夹名称不能为空",
							Toast.LENGTH_SHORT).show();

				} else {
					addFile(content);
				}
				// The dialog closes whether or not a name was entered.
				dialog.cancel();

			}
		});
		dialog1.setCancel(R.string.cancel, new MCET_DialogClick() {

			@Override
			public void click(Dialog dialog, View v, String content) {
				dialog.cancel();
			}
		});
		dialog1.show();
	}

	// 处理拍照、选图、选文件、选视频、文档详情及分享页面的返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Request codes: REQUEST_CODE_CAMERA, 4 image picker, 6 file picker, 7 video picker, DATA_CHANGED
			// detail screens, REQUEST_SHARE send to colleague. Only RESULT_OK results are handled.
			if (requestCode == SelectImageUtils.REQUEST_CODE_CAMERA) {
				// An empty path means no image came back, so nothing is uploaded.
				filePath = SelectImageUtils.getCameraImagePath(this, data,
						GlobalVar.getSCREEN(this)[0]);
				if (!filePath.equals("")) {
					// fileSizeJudge returning true lets the upload proceed; false shows the 20 MB
					// limit toast instead.
					if (Utils.fileSizeJudge(filePath, 20971520)) {//20971520表示大小为20M
						uploadFile();
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.file_no_more_than20m),
								Toast.LENGTH_SHORT).show();
					}
				}
			}  else if (requestCode == 4) {
				List<String> selectPhotos = data
						.getStringArrayListExtra("select_result");
				StringBuilder sb = new StringBuilder();
				for (String p : selectPhotos) {
					sb.append(p);
				}
				filePath = sb.toString();
				if (!filePath.equals("")) {
					if (Utils.fileSizeJudge(filePath, 20971520)) {//20971520表示大小为20M
						uploadFile();
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.file_no_more_than20m),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (requestCode == 6) {// 选择文件
				
				
				List<String> filelist = data
						.getStringArrayListExtra("returnList");
				// Only the first returned path is used, consistent with CAN_SELECT_MAX being 1.
				filePath = filelist.get(0);
				if (!filePath.equals("")) {
					if (Utils.fileSizeJudge(filePath, 20971520)) {
						uploadFile();
					} else {
						Toast.makeText(getApplicationContext(),
								getString(R.string.file_no_more_than20m),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			else if (requestCode == 7) {// MP4-获取视频
                filePath = data.getStringExtra("data");
                if(!filePath.equals("")){
                    if(Utils.fileSizeJudge(filePath,20*1024*1024)){//表示大小为20M
                        uploadFile();
                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();
                    }
                }
            }
			else if (requestCode == DATA_CHANGED) {
				// A viewer screen reports a deletion with isRemove and document_id; every row
				// whose id matches is removed from data and the adapter is notified.
				if (data!=null) {
					if (data.getBooleanExtra("isRemove", false)) {
						String document_id =  data.getStringExtra("document_id");
						for (int i = 0; i < this.data.size(); i++) {
							if (this.data.get(i).getDocuments_id().equals(document_id)) {
								this.data.remove(i);
								adapter.notifyDataSetChanged();
							}
						}
					}
					
				}
			} else if (requestCode == ShareUtils.REQUEST_SHARE) { //发送文档给同事
				// The row being shared is found through the adapter's nowpositionList, whose first
				// value is used as an index into data.
				final String toId = data.getStringExtra("to_id");
				if(toId != null && !toId.equals("")){
					//截取nowpositionList的第0个值，为当前被点击的条目
					final Document_bean currentBean = this.data.get(adapter.nowpositionList.get(0));

					//弹出分享dialog
					mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							closeKeyboard();
							switch (view.getId()) {
								case R.id.btn_confirm:
									DocumentUtils1.shareDocumentForPermission(currentBean.getDocuments_id(), AllDocumentListActivity1.this, aq, new Handler() {
										@Override
										public void handleMessage(Message msg) {
											super.handleMessage(msg);
											if(msg.what == 0){
												mShareDialog.dismiss();

												try {
													EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);

													// Builds the chat payload with the document app id,
													// type_id 1 and a message object describing the
													// document; a member missing from the local database
													// gives an empty name.
													JSONObject appJsonObject = new JSONObject();
													appJsonObject.put("app_id",AppId.DOC.getId());
													appJsonObject.put("type_id",1);
													Member_id_info member = IMDbHelper.loadMemberById(currentBean.getMember_id());
													JSONObject messageJsonObject = new JSONObject();
													messageJsonObject.put("member_name",member == null ? "" : member.member_name);
													messageJsonObject.put("documents_id",currentBean.getDocuments_id());
													messageJsonObject.put("documents_name",currentBean.getDocuments_name());
													messageJsonObject.put("size",currentBean.getFile_size());
													messageJsonObject.put("is_folder",currentBean.getIs_folder());
													appJsonObject.put("message",messageJsonObject);

													String shareTitle = "分享了一个文档";
													String documentName = currentBean.getDocuments_name();
													// Picks the share title by suffix; names matching no
													// list keep the document title set just above.
													if(documentName.endsWith("wps") || documentName.endsWith("txt") || documentName.endsWith("doc") || documentName.endsWith("docx") || documentName.endsWith("pptx") || documentName.endsWith("ppt") || documentName.endsWith("xls") || documentName.endsWith("xlsx") || documentName.endsWith("pdf")){
														shareTitle = "分享了一个文档";
													}else if(documentName.endsWith("mp3") || documentName.endsWith("wma") || documentName.endsWith("wav") || documentName.endsWith("ape")){
														shareTitle = "分享了一个音乐文件";
													}else if(documentName.endsWith("mp4") || documentName.endsWith("3gp") || documentName.endsWith("avi") || documentName.endsWith("flv") || documentName.endsWith("rmvb")){
														shareTitle = "分享了一个视频文件";
													}else if(documentName.endsWith("jpg") || documentName.endsWith("jpeg") || documentName.endsWith("png") || documentName.endsWith("gif") || documentName.endsWith("bmp")){
														shareTitle = "分享了一张图片";
													}

													// Sends the payload with the sender's name plus the
													// title, and with the note typed into the dialog's
													// text field.
													ShareUtils.sendShareContent(toId,appJsonObject.toString(),GlobalVar.UserInfo.member_name + shareTitle,editText.getText().toString());

													Toast.makeText(AllDocumentListActivity1.this,"分享成功",Toast.LENGTH_SHORT).show();
												} catch (Exception e) {
													e.printStackTrace();
													Toast.makeText(AllDocumentListActivity1.this,getString(R.string.request_failt),Toast.LENGTH_SHORT).show();
												}

											}else if(msg.what == 1){
												mShareDialog.dismiss();
											}
										}
									});
									break;
							}
						}

						// Hides the soft keyboard attached to the dialog's note field before any
						// button action runs.
						private void closeKeyboard() {
							EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
							InputMethodUtils.closeInputMethod(AllDocumentListActivity1.this,editText);
						}
					}, new ConfirmDialog.OnCreateViewListener() {
						@Override
						public void onCreateViewFinish(View view) {
							// Fills the dialog header with the name, a formatted size and the
							// uploader; a database error while loading the uploader leaves that
							// part blank.
							TextView txtTitle = (TextView) view.findViewById(R.id.txt_primary);
							TextView txtContent = (TextView) view.findViewById(R.id.txt_content);

							txtTitle.setText(currentBean.getDocuments_name());
							StringBuilder contentSB = new StringBuilder();
							contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
							contentSB.append(FileUtils.getFileSizeConversionString(Long.parseLong(currentBean.getFile_size())));

							try {
								contentSB.append("<br>");
								Member_id_info member = IMDbHelper.loadMemberById(currentBean.getMember_id());
								contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
								contentSB.append(member == null ? "" : member.member_name);
							} catch (DbException e) {e.printStackTrace();}

							txtContent.setText(Html.fromHtml(contentSB.toString()));
						}
					});

					// The fragment tag "send_colleague" identifies this dialog in the support
					// fragment manager.
					mShareDialog.show(getSupportFragmentManager(),"send_colleague");
				}
			}
		}
	}

	/**
	 * 下载文档并打开
	 */
	class SubmitComAsyc extends AsyncTask<String, Void, String> {
		/**
		 * Downloads a document into the download folder in the background, then opens it with a
		 * viewer chosen by file type.
		 */
		String downLoadUrl;

		private Context context;
		Document_bean document_bean;
		public SubmitComAsyc(Context ctx, Document_bean document_bean) {
			context = ctx;
			this.document_bean = document_bean;
			// Backslashes are stripped from the stored path before it is appended to the server
			// address. Example: "\/up\/a.pdf" becomes "/up/a.pdf".
			downLoadUrl = HttpAddress.GL_ADDRESS
					+ document_bean.getFile_path().replaceAll("\\\\", "");
			// The progress dialog is created and shown in the constructor, so it appears as soon
			// as the task object exists; its close button cancels the task.
			pd = new ProgressDialog(context);
			pd.setMessage("正在加载..");
			pd.setIndeterminate(true);
			pd.setCancelable(true);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setButton("关闭", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SubmitComAsyc.this.cancel(true);
				}
			});
			pd.show();
		}
		@Override
		protected String doInBackground(String... arg0) {
			InputStream input = null;
			OutputStream output = null;

			try {
				input = AllDocumentListActivity1.getInputStreamByUrl(downLoadUrl);
                // The local name is the URL text after the last "/". Example: ".../up/a.pdf" gives
                // "a.pdf".
                File file = new File(ScardFold_Util
						.getSdcard_path(ScardFold_Util.downFile)
						+ downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1));
				// A target whose canonical path falls outside the download folder is not written,
				// and the task reports "fail".
				if (!isInsideFolder(new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile)), file)) {
					return "fail";
				}
				output = new FileOutputStream(file);
				// Copies in 1 KB chunks until read returns -1; a null stream from
				// getInputStreamByUrl throws here and ends in "fail".
				byte[] buffer = new byte[1024];
				int length = -1;
				while ((length = input.read(buffer)) != -1) {
					output.write(buffer, 0, length); // 写文件
				}
				output.flush();
			} catch (Exception e) {
				e.printStackTrace();
				return "fail";
			} finally {
				// Both streams are closed on every path; errors while closing are only logged.
				try {
					if (input != null)
						input.close();
					if (output != null)
						output.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return "ok";
		}

		@Override
		protected void onPostExecute(String result) {
			// Any result other than "ok" shows a failure toast and opens nothing.
			pd.dismiss();
			if (!"ok".equals(result)) {
				Toast.makeText(AllDocumentListActivity1.this, getString(R.string.request_failt), Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
            String endName = downLoadUrl ;
            System.out.println("downLoadUrl:"+downLoadUrl);
            File file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile),
                    downLoadUrl.substring(downLoadUrl.lastIndexOf("/") + 1));
			
			// The MIME type is chosen by the URL's suffix; "docx" does not end with "doc", so each
			// Office variant reaches its own branch, and unlisted types go to the cannot-show
			// screen.
			if(endName.endsWith("txt")){
				intent.setDataAndType(Uri.fromFile(file),  
						"text/plain");  
				AllDocumentListActivity1.this.startActivity(intent);
			}else if(endName.endsWith("doc")){
				intent.setDataAndType(Uri.fromFile(file),  
						"application/msword");  
				AllDocumentListActivity1.this.startActivity(intent);
			}else if(endName.endsWith("docx")){
				intent.setDataAndType(
	        	        Uri.fromFile(file),
	        	        "application/vnd.openxmlformats-officedocument.wordprocessingml.document");  
	        	AllDocumentListActivity1.this.startActivity(intent);
			}else if(endName.endsWith("pptx")){
				intent.setDataAndType(
	        	        Uri.fromFile(file),
	        	        "application/vnd.openxmlformats-officedocument.presentationml.presentation");  
	        	AllDocumentListActivity1.this.startActivity(intent);
			}else if(endName.endsWith("ppt")){
				intent.setDataAndType(
	        	        Uri.fromFile(file),
	        	        "application/vnd.ms-powerpoint");  
	        	AllDocumentListActivity1.this.startActivity(intent);
			}else if(endName.endsWith("xls")){
				intent.setDataAndType(
	        	        Uri.fromFile(file),
	        	        "application/vnd.ms-excel");  
	        	AllDocumentListActivity1.this.startActivity(intent);
			}else if(endName.endsWith("xlsx")){
				intent.setDataAndType(
	        	        Uri.fromFile(file),
	        	        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");  
	        	AllDocumentListActivity1.this.startActivity(intent);
			}else if(endName.endsWith("pdf")){
				intent.setDataAndType(
	        	        Uri.fromFile(file),
	        	        "application/pdf");  
	        	AllDocumentListActivity1.this.startActivity(intent);
			}else {
				Intent intent1 = new Intent(AllDocumentListActivity1.this,DocumentDetaiCannotShowlActivity1.class);
				intent1.putExtra("document_bean",document_bean);
				startActivity(intent1);
			}
			
		}

	}

	// 上传文件
	private void uploadFile() {
		// Uploads filePath into the current type and folder with a progress dialog; on success it
		// reloads the list.
		System.out.println("filePath:" + filePath);
		dialog = new UploadDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						dialog.dismiss();
					}

				}
				return false;
			}
		});
		// The token and the current type and folder are sent as strings.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(AllDocumentListActivity1.this));
		params.put("type", type + "");
		params.put("folder_id", folder_id + "");
		File file = new File(filePath);
		// The File object itself is passed as Filedata for HttpHelpers.xutilsPostRequest to send.
		params.put("Filedata", file);
		System.out.println(HttpAddress.DOCUMENT_UPLOAD1 + ":" + params.toString());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_UPLOAD1;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				// Any transport failure closes the progress dialog and shows a generic failure
				// toast.
				dialog.cancel();
				Toast.makeText(AllDocumentListActivity1.this,
						getString(R.string.request_failt),
						Toast.LENGTH_SHORT).show();
			}
			// 动画执行
			@Override
			public void onStart() {
				// Shows the dialog and starts the round progress animation; onLoading later reads
				// file_uoload_loading_iv, which this step sets.
				dialog.show();
				View view = dialog.getCustomView();
				file_uoload_loading_iv = (ImageView) view
						.findViewById(R.id.file_uoload_loading_iv);
				file_uoload_loading_iv
						.setImageResource(R.drawable.progressround);
				animationDrawable = (AnimationDrawable) file_uoload_loading_iv
						.getDrawable();

				animationDrawable.start();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				View view = dialog.getCustomView();
				TextView file_uoload_complete_percent_tv = (TextView) view
						.findViewById(R.id.file_uoload_complete_percent_tv);
				TextView file_uoload_complete_size_tv = (TextView) view
						.findViewById(R.id.file_uoload_complete_size_tv);
				// While bytes remain, the percentage is rounded to a whole number. Example:
				// current 512 of total 2048 gives 25, followed by sizes formatted as
				// current/total.
				if (total > current) {
					NumberFormat formatter = new DecimalFormat("0");
					Double percent = Double.valueOf(current / (double) total)
							* 100;
					String percentText = formatter.format(percent);
					file_uoload_complete_percent_tv.setText("已完成" + percentText
							+ "%");
					file_uoload_complete_size_tv.setText(Utils
							.getFileSize(current)
							+ "/"
							+ Utils.getFileSize(total));
				} else {
					// Once current reaches total, the dialog closes and the animation stops before
					// the server reply arrives.
					dialog.cancel();
					animationDrawable = (AnimationDrawable) file_uoload_loading_iv
							.getDrawable();
					animationDrawable.stop();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseinfo) {
				try {
					String result = responseinfo.result;
					// The raw reply is kept in a field; an empty reply counts as failure.
					uploadresultString = result;
					System.out.println(HttpAddress.DOCUMENT_UPLOAD1 + ":" + result);
					if (Utils.StringIsNull(uploadresultString)) {
						Toast.makeText(AllDocumentListActivity1.this,
								getString(R.string.request_failt),
								Toast.LENGTH_SHORT).show();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(uploadresultString);
							if (jsonObject.getInt("code") == 0) {
								// Checks that data is an object: if it is missing or of another
								// type, the JSONException is caught and no reload happens.
								jsonObject.getJSONObject("data");
								// An empty or "[]" breadcrumb from the last list response puts
								// folder_id back to the root before the reload.
								if (Utils.StringIsNull(dir_path_list)||dir_path_list.length()<3) {
									folder_id = 0;
								}
								if (all_doc_list!=null) {
									all_doc_list.setRefreshing();
								}

							} else {
								Toast.makeText(AllDocumentListActivity1.this,Utils.getcontentByCode(AllDocumentListActivity1.this, jsonObject.getInt("code")),Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 权限设置提示框
	protected void showPermisionDialog(final String documents_ids) {
		// Shows a non-cancelable permission choice for the given documents.
		PermissionDialog dialog1 = new PermissionDialog(
				AllDocumentListActivity1.this, folder_id, isUploadFile);
		dialog1.setCancelable(false);
		dialog1.setExtendsPermiss(R.string.cancel,
				new PermissionDialog.Permission_DialogClick() {

					@Override
					public void click(Dialog dialog, View v) {
						dialog.cancel();
						// The cancel-labelled button calls the inheritance request only inside a
						// folder, not at the section root.
						if (folder_id != 0) {
							extendsPsermision(documents_ids, folder_id);
						}
					}
				});
		dialog1.setExtendsAdjustPermiss(R.string.determine,
				new PermissionDialog.Permission_DialogClick() {

					@Override
					public void click(Dialog dialog, View v) {
						dialog.cancel();
						if (folder_id == 0) {
						}
					}
				});
		dialog1.show();
	}

	// 权限继承
	protected void extendsPsermision(String documents_ids, int folder_id2) {
		// Posts the document ids and the target folder to the inherit-permission endpoint and
		// shows the outcome as a toast.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(AllDocumentListActivity1.this));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("documents_ids", documents_ids);
		params.put("folder_id", folder_id2);

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_SUCCEED_AUTH_ADD1;
		HttpHelpers.aqueryPostRequestEncrypt(AllDocumentListActivity1.this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				if (result == null) {
					Toast.makeText(
							AllDocumentListActivity1.this,
							getString(R.string.toast_public_connecterror),
							Toast.LENGTH_SHORT).show();
				} else {
					System.out.println(HttpAddress.DOCUMENT_SUCCEED_AUTH_ADD1+ ":" + result);
					// Strips U+FEFF byte-order marks, which JSONObject would otherwise reject at
					// the start of the text.
					String result1 = result.replace("\uFEFF", "");
					try {
						JSONObject jobjet = new JSONObject(result1);
						if (jobjet.getInt("code") == 0) {
							Toast.makeText(AllDocumentListActivity1.this,
									getString(R.string.operate_success),
									Toast.LENGTH_SHORT).show();

						} else {
							ShowServiceMessage.Show(AllDocumentListActivity1.this,
									jobjet.getString("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Creates a folder with the given name inside the current folder of the current section, then
	 * reloads the list on code 0.
	 */
	protected void addFile(String content) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source", HttpAddress.source);
		params.put("type", type);
		params.put("folder_name", content);
		params.put("folder_id", folder_id);
		System.out.println(HttpAddress.DOCUMENT_FOLDER_DO1 + ":" + params.toString());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DOCUMENT_FOLDER_DO1;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String result, AjaxStatus status) {
				// Stops any ProgressBar_util dialog whatever the result.
				dismissProgressDialog();
				if (result == null) {
					Toast.makeText(AllDocumentListActivity1.this, getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
				} else {
					System.out.println(HttpAddress.DOCUMENT_FOLDER_DO1 + ":" + result);
					
					try {
						JSONObject jobjet = new JSONObject(result);
						if (jobjet.getInt("code") == 0 ) {
							// A reply whose data is not an object throws here, so the refresh
							// below is skipped.
							jobjet.getJSONObject("data");
							if (all_doc_list!=null) {
								all_doc_list.setRefreshing();
							}
						} else {
							ShowServiceMessage.Show(AllDocumentListActivity1.this,jobjet.getString("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	public void showProgreessDialog(String text) {
		// A null or empty text shows the helper's default message.
		if (text == null || text.equals("")) {
			ProgressBar_util.startProgressDialog(this);
		} else {
			ProgressBar_util.startProgressDialog(this, text);
		}
	}
	public void dismissProgressDialog() {
		ProgressBar_util.stopProgressDialog();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// On return to this screen, if DocumentMoveActivity1 holds a moved document whose path
		// contains any folder path in this screen's breadcrumb, the list reloads.
		if (DocumentMoveActivity1.document_bean1!=null) {
			List<DirPath_bean> data1 = new Gson().fromJson(dir_path_list,
					new TypeToken<List<DirPath_bean>>() {
					}.getType());
			if (data1 == null || data1.size() == 0) {

			} else {
				for (int i = 0; i < data1.size(); i++) {
					if (DocumentMoveActivity1.document_bean1.getDir_path().contains(data1.get(i).getPath_dir())) {
						
						if (all_doc_list!=null) {
							all_doc_list.setRefreshing();
						}
						// Returns after the first matching breadcrumb entry, so one match reloads
						// the list only once.
						return;
					}
					
				}
			}
		}

	}
	/**
	 * Department scope sent with list requests; it comes from the intent when opening a folder and
	 * stays null otherwise.
	 */
	String department_id;
	
	/**
	 * Kept as a field so the share handler and the keyboard helper can reach the dialog's views
	 * after it is shown.
	 */
	private ConfirmDialog mShareDialog;

	/**
	 * Stops and restarts the shared upload animation when it is not already running.
	 */
	class RunAnim extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			if (!animationDrawable.isRunning()) {
				animationDrawable.stop();
				animationDrawable.start();
			}
			return "";
		}
	}
}
