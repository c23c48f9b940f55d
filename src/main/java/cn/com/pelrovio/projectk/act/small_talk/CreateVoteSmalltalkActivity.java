/*
 * Builds a vote from user input and returns it to the calling screen. onCreate binds views, sets
 * defaults, adds two fixed option rows, fills the five vote-type choices and installs the confirm
 * button handler. Each option row keeps an ImageInClass in path, and phoneType tells
 * onActivityResult whether a picked image belongs to the topic (0) or to the row with that index.
 * On confirm, the handler checks the topic, deadline and option texts and gathers every chosen
 * image into pathUpload with the topic image first. It then either calls submit at once or lets
 * uploadPhoto send the images one by one, each callback starting the next upload and the last
 * calling submit, which puts the file ids and option JSON into a VoteBean and finishes with
 * RESULT_OK.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerClassificationActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CustomerScreenBean;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.RadialPickerLayout;
import cn.com.pelrovio.projectk.act.schedule.TimePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.ImageInClass;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.TextWatcherListener;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateVoteSmalltalkActivity extends BaseActivity {
	@Bind(R.id.vote_date_tv) TextView vote_date_tv;
	@Bind(R.id.vote_type_tv) TextView vote_type_tv;
	@Bind(R.id.vote_anonymity_iv) ImageView vote_anonymity_iv;
	@Bind(R.id.scroll_layout) LinearLayout scroll_layout;
	@Bind(R.id.vote_date_layout) LinearLayout vote_date_layout;
	@Bind(R.id.vote_anonymity_layout) LinearLayout vote_anonymity_layout;
	@Bind(R.id.vote_them_delete_iv) ImageView vote_them_delete_iv;
	@Bind(R.id.vote_them_iv_fl) FrameLayout vote_them_iv_fl;
	@Bind(R.id.vote_item_layout) LinearLayout vote_item_layout;
	@Bind(R.id.them_ed) EditText them_ed;
	@Bind(R.id.vote_them_layout) LinearLayout vote_them_layout;
	@Bind(R.id.line_bottom_layout) LinearLayout line_bottom_layout;
	@Bind(R.id.vote_item_add_tv) TextView vote_item_add_tv;
	@Bind(R.id.vote_them_iv) ImageView vote_them_iv;
	@Bind(R.id.line_text_layout) LinearLayout line_text_layout;
	@Bind(R.id.line_layout) LinearLayout line_layout;
	@Bind(R.id.vote_type_layout) LinearLayout vote_type_layout;
	@Bind(R.id.vote_item_add_layout) LinearLayout vote_item_add_layout;
	/**
	 * Request codes that onActivityResult uses to tell an image picker result from a vote type
	 * choice.
	 */
	private  final int REQUEST_IMAGE = 2;
	private  final int VOTE_TYPEA_CODE =300;
	/**
	 * The five vote types shown by the type chooser, filled by addValue.
	 */
	private List<CustomerScreenBean> listDatas = new ArrayList<CustomerScreenBean>();
	private CustomerScreenBean voteTypeBean;
	private ArrayList<String> mThemSelectPath = new ArrayList<String>();//主题
	/**
	 * Set just before the image picker opens: 0 means the topic image, any other value is the
	 * index of the option row that asked. Row indexes start at 1, so they never clash with the
	 * topic.
	 */
	private int phoneType = 0;//区分选中哪一个按钮
	/**
	 * Counter that gives each new option row its index; it only grows, so a removed row's index is
	 * not reused.
	 */
	private int phoneImteType = 0;
	/**
	 * One entry per option row, in the order rows were added; rows enter through setValueImage and
	 * leave when their remove button is pressed.
	 */
	private List<ImageInClass> path = new ArrayList<ImageInClass>();//图片内容
	/**
	 * Rebuilt on every confirm press: the topic image entry (index -1) first, then each option row
	 * that has an image.
	 */
	private List<ImageInClass> pathUpload = new ArrayList<ImageInClass>();//图片内容
	/**
	 * Keeps the progress dialog from being shown again for each upload in the chain; reset
	 * whenever the chain stops.
	 */
	private boolean showFlag = false;
	private boolean submitFlag = false;
	/**
	 * Deadline chosen through the pickers; it starts 30 minutes ahead, while the label starts one
	 * day ahead until the user picks a time.
	 */
	public Time mStartTime= new Time();
	private VoteBean bean = new VoteBean();
	/**
	 * "0" means no topic image; submit replaces it with the uploaded file id.
	 */
	private String vote_file_id = "0";//投票图片
	/**
	 * Numeric key of the last multi-choice type picked; it keeps its old value when single choice
	 * is picked.
	 */
	private int type =0;
	/**
	 * Passed to addFilelist for the default rows, which then get no remove button.
	 */
	private String mrStr = "mr";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.smalltalk_create_vote_layout);
		super.onCreate(savedInstanceState);
		// Binding must come before initWdget, which writes to the bound views at once.
		ButterKnife.bind(this);
		initWdget();
		addValue();
		initData();
		initListener();
	}
	private void initWdget(){
		setTitle("发布投票");
		// 30*60*1000 ms is 30 minutes and 24*60*60*1000 ms is one day.
		mStartTime.set(System.currentTimeMillis()+30*60*1000);
		vote_date_tv.setText(DateTools.getFormatTime(System.currentTimeMillis()+24*60*60*1000, "yyyy-MM-dd HH:mm"));
		vote_item_add_layout.setVisibility(View.VISIBLE);
		vote_type_tv.setText("单选");
		bean.vote_option_select_num = 1;
		// The switch image follows bean.vote_result_see_type, which starts at its VoteBean
		// default: 0 shows switch_on.
		if(bean.vote_result_see_type == 0){
			vote_anonymity_iv.setImageResource(R.drawable.switch_on);
		}else{
			vote_anonymity_iv.setImageResource(R.drawable.switch_off);
		}
		// Clearing first leaves exactly the two default rows; both are passed mrStr, so neither
		// can be removed.
		vote_item_add_layout.removeAllViews();
		addFilelist(mrStr);
		addFilelist(mrStr);
	}
	@OnClick({R.id.vote_them_iv,R.id.vote_them_delete_iv,R.id.vote_item_add_tv,R.id.vote_type_layout,R.id.vote_date_layout,R.id.vote_anonymity_iv})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.vote_them_iv://主题
			// 0 sends the picker result to the topic image.
			phoneType = 0;
			startSelectImage(mThemSelectPath);
			break;
		case R.id.vote_them_delete_iv:////删除主题图片
			vote_file_id = "0";
			// With the list empty, the next confirm adds no topic entry to pathUpload, so no topic
			// image is uploaded.
			mThemSelectPath.clear();
			vote_them_iv.setImageResource(R.drawable.smalltalk_vote_add_big);
			if(mThemSelectPath == null || mThemSelectPath.size()<1){
				vote_them_delete_iv.setVisibility(View.GONE);
			}
			break;
		case R.id.vote_item_add_tv:////////添加投票选项
			// Rows added here pass an empty marker, so they get a remove button. Once the
			// container holds 100 rows, counting the two default ones, the add button hides;
			// removing a row shows it again.
			addFilelist("");
			if(vote_item_add_layout.getChildCount()==100){
				vote_item_add_tv.setVisibility(View.GONE);
			}
			break;
		case R.id.vote_type_layout:///////投票类型
			// The chooser gets the current choice and the full list and returns its pick under
			// VOTE_TYPEA_CODE.
			Intent intent = new Intent(getActivity(),CrmCustomerClassificationActivity.class);
			intent.putExtra("customer_screen", voteTypeBean);
			intent.putExtra("listDatas", (Serializable)listDatas);
			intent.putExtra("titles", "投票类型");
			startActivityForResult(intent,VOTE_TYPEA_CODE);
			break;
		case R.id.vote_date_layout:///投票时间
			// Seeds the date dialog from mStartTime; after a date is set, DateListener opens the
			// time dialog.
			showDateTimePicker(view,mStartTime.year,mStartTime.month,mStartTime.monthDay);
			break;
		case R.id.vote_anonymity_iv://匿名投票
			// Flips between 0 and 1, and the image swap keeps the switch in step with the bean.
			if(bean.vote_result_see_type == 0){
				bean.vote_result_see_type = 1;
				vote_anonymity_iv.setImageResource(R.drawable.switch_off);//实名投票
			}else{
				bean.vote_result_see_type = 0;
				vote_anonymity_iv.setImageResource(R.drawable.switch_on);//匿名投票
			}
			break;
		}
	}
	private void initListener(){
		setRightButtonListener(R.drawable.button_ensure_xml, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The topic must be non-blank after trimming and at least 2 characters long,
				// counted before trimming.
				if(!(them_ed.getText().toString().trim().equals(""))&&them_ed.getText().toString().length()>=2){
					if(vote_date_tv.getText().toString().trim().equals("")){
						Toast.makeText(getActivity(), "请填写截止时间", Toast.LENGTH_SHORT).show();
					}else{
						bean.vote_title = ""+them_ed.getText().toString();
						if(bean.vote_option_type == 1){
							// Keys "1" to "3" allow key+1 choices, so "1" gives 2 and "3" gives 4.
							// Key "4" has no limit and uses the option count, so 5 options give 5.
							// Single choice sets 1 below.
							if(type<4){
								bean.vote_option_select_num = Integer.valueOf(type) + 1;
							}else{
								bean.vote_option_select_num = path.size();
							}
						}else{
							bean.vote_option_select_num = 1;
						}
						
						// Cleared first so that repeated presses, for example after a failed
						// upload, do not send the same images twice.
						pathUpload.clear();
						if(mThemSelectPath != null && mThemSelectPath.size()>0){
							ImageInClass iamgBean = new ImageInClass();
							// Index -1 marks the topic image; option rows have indexes from 1, so
							// submit can tell them apart.
							iamgBean.index = -1;
							iamgBean.url = mThemSelectPath.get(0);
							pathUpload.add(iamgBean);
						}
						// Set when any option row has empty text; the loop still runs to the end,
						// so pathUpload may already hold row images when this check fails.
						boolean poinsFlag = false;
						if(path == null || path.size() == 0){
							Toast.makeText(getActivity(), "请填写选项", Toast.LENGTH_SHORT).show();
						}else{
							for (int i = 0; i < path.size(); i++) {
								ImageInClass iamgBean = path.get(i);
								if(iamgBean.url != null && !(iamgBean.url.equals(""))){
									pathUpload.add(iamgBean);
								}
								if(iamgBean.etView.getText().toString().equals("")){
									poinsFlag = true;
								}
							}
							if(poinsFlag){
								Toast.makeText(getActivity(), "请填写选项", Toast.LENGTH_SHORT).show();
							}else{
								// With no images there is nothing to upload; otherwise the chain
								// starts at the first entry and ends in submit.
								if(pathUpload == null || pathUpload.size()<=0){
									submit();
								}else{
									uploadPhoto(pathUpload,0);
								}
							}
						}
					}
					
				}else{
					Toast.makeText(getActivity(), "请填写投票主题,字数不能小于2个字符", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		
	}
	/**
	 * Keys "0" to "4" stand for single choice, at most 2, 3 or 4 choices, and no limit; the
	 * confirm handler turns the key into vote_option_select_num.
	 */
	private void addValue(){
		listDatas.clear();
		setValue(listDatas, "0","单选");
		setValue(listDatas, "1","多选,最多2项");
		setValue(listDatas, "2","多选,最多3项");
		setValue(listDatas, "3","多选,最多4项");
		setValue(listDatas, "4","多选,无限制");
		
	}
	
	/**
	 * An entry is marked checked only when its key equals the current voteTypeBean key; addValue
	 * runs in onCreate before any choice exists, so all entries start unchecked.
	 */
	private void setValue(List<CustomerScreenBean> listDatas,String type,String value){
		CustomerScreenBean mbean = new CustomerScreenBean();
		mbean.name = value;
		mbean.key = type;
		if(voteTypeBean != null){
			if(voteTypeBean.key.equals(type)){
				mbean.isCheck = true;
			}else{
				mbean.isCheck = false;
			}
		}else{
			mbean.isCheck = false;
		}
		listDatas.add(mbean);
	};
	/**
	 * time日期
	 */
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String DATE_FORMAT = "%Y-%m-%d";
	public static final String TIME_FORMAT = "%H:%M";
	private DatePickerDialog mDatePickerDialog;
	public static final String TIMEPICKER_TAG = "timepicker";
	public static final String DATE_FORMAT_TIME="%Y-%m-%d %H:%M";
	private TimePickerDialog mStartTimePickerDialog;
	/**
	 * The year range is widened to include the given year, so a year outside 1985 to 2100 can
	 * still be shown.
	 */
	private void showDateTimePicker(View view,int year,int month,int day){
		mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(view), year, month, day, false);
		mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(getActivity()));
		mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2100, year));
		mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
	}
	
	/**
	 * Only the time listener calls this, so the label changes only after both date and time are
	 * picked.
	 */
	private void setDate(){
		vote_date_tv.setText(mStartTime.format(DATE_FORMAT_TIME));
	}
	/**
	 * Only vote_date_layout gets a dialog; for any other view, dialog stays null and nothing
	 * shows. The dialog is built once and later re-seeded with the stored hour and minute.
	 */
	public void showTimePickerDialog(View v){
		TimePickerDialog dialog = null;
		if( v == vote_date_layout ) {
            if (mStartTimePickerDialog == null) {
                mStartTimePickerDialog =
                        TimePickerDialog.newInstance(new TimeListener(v), mStartTime.hour,
                                mStartTime.minute, DateFormat.is24HourFormat(getActivity()),false);
            } else {
                mStartTimePickerDialog.setStartTime(mStartTime.hour, mStartTime.minute);
            }
            dialog = mStartTimePickerDialog;
        }

        if (dialog != null) {
            dialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
        }
	}
	private class TimeListener implements TimePickerDialog.OnTimeSetListener {
        private View mView;

        public TimeListener(View view) {
            mView = view;
        }

        @Override
        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
            Time startTime = mStartTime;
            if (mView == vote_date_layout) {
                startTime.hour = hourOfDay;
                startTime.minute = minute;
                long startMillis = startTime.normalize(true);
                mStartTime.set(startMillis);
            }
            setDate();
        }
    }
	private class DateListener implements DatePickerDialog.OnDateSetListener {
        private View mView;
        public DateListener(View view) {
            mView = view;
        }
        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
            Time startTime = mStartTime;
            if (mView == vote_date_layout ) {
                startTime.year = year;
                startTime.month = month;
                startTime.monthDay = day;
                long startMillis = startTime.normalize(true);
                mStartTime.set(startMillis);
            } 
            // The time dialog always opens next, so the label is refreshed only once a time is set
            // there.
            showTimePickerDialog(mView);
        }
    }
	private void initData(){
		// The topic gets a limit of 200; option rows get 100 and their ImageInClass.
		them_ed.addTextChangedListener(new TextWatcherListener(getActivity(), 200, "超过限定字数", them_ed, null));
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without a data Intent are ignored, whatever the result code.
		if (null != data) {
			switch (requestCode) {
			case REQUEST_IMAGE:///选择图片意图返回
				ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
				// Only the first path is used, since the picker was asked for at most one image.
				if (selectPhotos != null && selectPhotos.size() > 0) {
					if(phoneType == 0){
						mThemSelectPath.clear();
						mThemSelectPath.addAll(selectPhotos);
						BaseApplication.getImageLoader().displayImage("file://"+selectPhotos.get(0), vote_them_iv, BaseApplication.getImageOptions(R.drawable.default_error));
						if(mThemSelectPath != null || mThemSelectPath.size()>0){
							vote_them_delete_iv.setVisibility(View.VISIBLE);
						}
					}else{
						// Finds the row whose index matches phoneType, stores its new path and
						// shows its image delete button.
						for (ImageInClass b : path) {
							if(phoneType == b.index){
								b.url = selectPhotos.get(0);
								b.deletView.setVisibility(View.VISIBLE);
								BaseApplication.getImageLoader().displayImage("file://"+selectPhotos.get(0),
										(ImageView)b.viwe, BaseApplication.getImageOptions(R.drawable.default_error));
								break;
							}
						}
					}
					 
				}
				
				break;
			case VOTE_TYPEA_CODE://投票类型
				// Any key other than "0" means multi choice; for example, key "2" sets type 2,
				// which the confirm handler turns into a limit of 3.
				voteTypeBean = (CustomerScreenBean) data.getSerializableExtra("customer_screen");
				if(voteTypeBean != null){
					vote_type_tv.setText(voteTypeBean.name);
					if(voteTypeBean.key.equals("0")){
						bean.vote_option_type = 0;
					}else{
						bean.vote_option_type = 1;
						type = Integer.valueOf(voteTypeBean.key);
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Closes the keyboard, then asks the picker for one image with the camera offered,
	 * preselecting mSelectPath when it has entries.
	 */
	private void startSelectImage(ArrayList<String> mSelectPath) {
		InputMethodUtils.closeInputMethod(getActivity());////关闭输入法
		Intent intent = new Intent(getActivity(), MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", true);
		// 最大图片选择数量
		intent.putExtra("max_select_count", 1);
		// 设置模式
		intent.putExtra("select_count_mode", 1);
		// 默认选择
		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra("default_list", mSelectPath);
		}
		startActivityForResult(intent, REQUEST_IMAGE);
		overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
	}
	
	/**
	 * Builds one option row: it inflates the view and registers an ImageInClass for it in path
	 * with the next index. It then wires image removal, row removal (non-default rows only), image
	 * picking and the text limit, and appends the row to the container.
	 */
	private void addFilelist(final String mr){
		phoneImteType = phoneImteType +1;
		final View child = getLayoutInflater().inflate(R.layout.smalltalk_create_vote_item_layout,null);
		final EditText ed = (EditText)child.findViewById(R.id.includ_item_ed);
		final ImageView includ_item_iv = (ImageView)child.findViewById(R.id.includ_item_iv);
		final ImageView includ_item_delete_iv = (ImageView)child.findViewById(R.id.includ_item_delete_iv);
		FrameLayout layout = (FrameLayout)child.findViewById(R.id.includ_iv_fl);
		final ImageView includ_item_delete_item_iv = (ImageView)child.findViewById(R.id.includ_item_delete_item_iv);
		final ImageInClass beanImages = new ImageInClass();
		// url is empty here, so the row starts without an image and mSelectPath stays empty, which
		// opens the picker with nothing preselected.
		final String url = "";
		setValueImage(includ_item_iv, phoneImteType,"",includ_item_delete_iv,beanImages,ed);
		beanImages.url = url;
		includ_item_delete_iv.setVisibility(View.GONE);
		includ_item_delete_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The entry is found by its image view identity; clearing url leaves this row
					// out of the next pathUpload.
					for (ImageInClass b : path) {
						if(b.viwe == includ_item_iv){
							b.url = "";
							includ_item_delete_iv.setVisibility(View.GONE);
							includ_item_iv.setImageResource(R.drawable.smalltalk_vote_add_small);
							break;
						}
					}
				} catch (Exception er) {
					er.printStackTrace();
				}
			}
		});
		if(!mr.equals(mrStr)){
			includ_item_delete_item_iv.setVisibility(View.VISIBLE);
			includ_item_delete_item_iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 // Removes both the view and the path entry, so the row no longer counts in
					 // the option list or in vote_sum.
					 vote_item_add_layout.removeView(child);
					 if(vote_item_add_layout.getChildCount()<100){
						 vote_item_add_tv.setVisibility(View.VISIBLE);
					 }
					 try {
						 for (ImageInClass b : path) {
								if(b.viwe == includ_item_iv){
									path.remove(b);
									break;
								}
							}
					} catch (Exception er) {
						er.printStackTrace();
					}
				}
			});
		}
		final ArrayList<String> mSelectPath = new ArrayList<String>();
		mSelectPath.clear();
		if(!url.equals("")){
			mSelectPath.add(url);
		}
		
		includ_item_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the next picker result to this row's entry.
				phoneType = beanImages.index;
				startSelectImage(mSelectPath);
			}
		});
		ed.addTextChangedListener(new TextWatcherListener(getActivity(), 100, "超过限定字数", ed, beanImages));
		
		vote_item_add_layout.addView(child);
	}
	private void setValueImage(View viwe,int index,String url,ImageView deletView,ImageInClass mbean,EditText edView){
		// The entry keeps everything needed later: the image view for lookups, the delete view to
		// show, and the text field for the empty check and for matching in submit.
		mbean.viwe = viwe;
		mbean.index = index;
		mbean.url = url;
		mbean.deletView = deletView;
		mbean.etView = edView;
		path.add(mbean);
	}
	/**
	 * 上传图片
	 */
	private synchronized void uploadPhoto(final List<ImageInClass> list, final int index) {
		if(!showFlag){
			ProgressDialogUtils.showProgress("提交中...", false,this);
			showFlag = true;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("source",HttpAddress.source);
		params.put("Filedata", new File(list.get(index).url));
		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = params;
		httpHelperBean.url =HttpAddress.MICRO_PHOTOUPLOAD;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String jsonStr, AjaxStatus status) {
				LogUtils.messageLog("upfile", ","+jsonStr);
				// Only HTTP 200 with a body is parsed; a response code other than 0 shows the
				// server message for that code.
				if (status.getCode() == 200 && jsonStr != null) {
					try {
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(jsonStr);
						} catch (JSONException e) {
							jsonObject = new JSONObject(jsonStr.substring(1));
							ProgressDialogUtils.hideProgress();
							showFlag = false;
						}
						int code = jsonObject.getInt("code");
						if (code == 0) {
							JSONObject jobData = jsonObject.getJSONObject("data");
							jobData.getString("file_path");
							String file_id = jobData.getString("file_id");
							list.get(index).file_id = file_id;
							if(index < list.size()- 1){
								uploadPhoto(list,index+1);
							}else{
								submit();
							}
						} else {
							ProgressDialogUtils.hideProgress();
							showFlag = false;
							ShowServiceMessage.Show(getBaseContext(), jsonObject.getString("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ProgressDialogUtils.hideProgress();
						showFlag = false;
						Toast.makeText(getActivity(), getResources().getString(R.string.toast_public_connecterror),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					ProgressDialogUtils.hideProgress();
					showFlag = false;
					Toast.makeText(getActivity(), getResources().getString(R.string.toast_public_connecterror),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	/**
	 * Copies uploaded file ids: the index -1 entry sets the topic's vote_file_id, and row entries
	 * are matched to path by their text field. It then lists every row as {text, file_id} in path
	 * order, copies the settings into a fresh VoteBean and returns it.
	 */
	private void submit(){
		if(pathUpload == null || pathUpload.size()<=0){
			
		}else{
			try {
				for (int i=0;i<pathUpload.size();i++) {
					ImageInClass beanss = pathUpload.get(i);
					if(pathUpload.get(i).index == -1){
						vote_file_id =  pathUpload.get(i).file_id;
						bean.vote_file_id = Integer.valueOf(vote_file_id);
					}else{
						for(ImageInClass clas:path){
							if(clas.etView == beanss.etView){
								clas.file_id = pathUpload.get(i).file_id;
							}
						}
					}
				}
			} catch (Exception e) {
			}
			
		}
		try {
			JSONArray jsonArr = new JSONArray();
			int indexsubt = 0;
			for (ImageInClass clas:path) {
				JSONObject object = new JSONObject();
				object.put("text", clas.text);
				object.put("file_id", clas.file_id);
				// indexsubt follows path order, so the array holds entries 0 to n-1 for n rows.
				jsonArr.put(indexsubt++, object);
			}
			if(jsonArr!=null && jsonArr.length()>0){
				bean.vote_options = jsonArr;
			}
		} catch (Exception e) {
		}
		bean.vote_time = vote_date_tv.getText().toString();
		bean.vote_title = them_ed.getText().toString();
		// vote_sum is the number of option rows, including rows without images.
		bean.vote_sum = path.size();
		
		VoteBean vote_bean = new VoteBean();
		vote_bean.vote_title = ""+bean.vote_title;
		vote_bean.vote_option_type = bean.vote_option_type;
		vote_bean.vote_option_select_num = bean.vote_option_select_num;
		vote_bean.vote_result_see_type = bean.vote_result_see_type;
		// The options are passed on as JSON text.
		vote_bean.vote_optionses = ""+bean.vote_options;
		vote_bean.vote_file_id = bean.vote_file_id;
		vote_bean.vote_time = ""+bean.vote_time;
		vote_bean.vote_sum = bean.vote_sum;
		// Closes the progress dialog left open by uploadPhoto; when no upload ran, none was shown.
		ProgressDialogUtils.hideProgress();
		Intent intent = new Intent();
		intent.putExtra("vote_bean", vote_bean);
		// The vote is handed back to the caller, not sent from here.
		setResult(RESULT_OK, intent);
		finish();
	}
}
