/*
 * Lets the user write a comment on a post, a reply to a comment, or a forward of the post, and
 * sends it to the server. onCreate reads the serialized post bean and a type code from the intent
 * extras, then sets the title, the text limit and, for forwards, the label, topic and preview
 * views. A text watcher keeps remainingWordNum current, and the send button checks the network,
 * empty text and that count before calling publish. publish builds its parameters from the bean,
 * the text, the chosen visibility and label, and the member, department and group lists that
 * onActivityResult fills. On a server code of 0 it bumps a counter on the bean, saves the bean
 * locally, broadcasts a refresh and finishes.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.im.view.FaceView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own view clicks and edit-box touches; the emoticon panel (faceLayout) is hidden or
 * shown by the click, focus, touch and back-key handlers below.
 */
public class SmallTaklConmentActivity extends BaseActivity  implements View.OnClickListener ,View.OnTouchListener
{
	/**
	 * Used to look up views by id, set their text, visibility and images, and bind click
	 * listeners.
	 */
	private AQuery mAQuery;
	/**
	 * The target post, read from the intent extras; publish takes its ids from it and updates its
	 * counters after a successful send.
	 */
	private SmalltalkListBean microChatBean;
	private int type;// 1表示评论，2表示回复，3表示转发
	private static final String EXTRA_KEY_BEAN = "microChatBean";
	private static final String EXTRA_KEY_TYPE = "type";
	private final static int COMMENT_TYPE = 1;// 评论类型
	private final static int REPLY_TYPE = 2;// 回复类型
	private final static int FORWARD_TYPE = 3;// 转发类型

	/**
	 * Capacity in half-width units: the text watcher halves it, so 400 allows 200 Chinese
	 * characters or 400 other characters.
	 */
	private int limit;
	private final static String FORWORD_FATHER = "forword_father";
	private TextView mWordLimit;
	/**
	 * Written only by the text watcher; a negative value blocks sending.
	 */
	private int remainingWordNum;
	private EditText mEditText;
	private ScrollView mScrollView; 
	private LinearLayout faceLayout;
	private LinearLayout talk_forward_layout;
	private TextView shareTv;
	FaceView faceView;
	LabelBean label_bean;
	public static final int SHARE_CODE=300;
	public static final int LABEL_CODE=301;
	public static final int TOPIC_CODE=401;
	/**
	 * Visibility choice sent with forwards; starts as public (auth_type 0) and is replaced by the
	 * OpenRangeActivity result.
	 */
	PopBean popbean=new PopBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView, called below, looks up views in this layout, so it must be inflated first.
		setContentView(R.layout.micro_chat_forward_layout);
		super.onCreate(savedInstanceState);
		mAQuery=new AQuery(this);
		// initView runs before the extras are read, so a label it loads from the "label_bean"
		// extra can still be replaced by the post's own tag for forwards.
		initView();
		
		Bundle mBundle=this.getIntent().getExtras();
		if(mBundle!=null){
			microChatBean=(SmalltalkListBean) mBundle.getSerializable(EXTRA_KEY_BEAN);
			// An absent type extra falls back to a comment.
			type=mBundle.getInt(EXTRA_KEY_TYPE, COMMENT_TYPE);
			// Runs after type is known because it picks the right-hand button from it.
			initListener();
			try {
				// Takes the member name from the local database; any failure, such as no stored
				// member, is swallowed and the bean keeps its own name.
				microChatBean.setMember_name(IMDbHelper.loadMemberById(microChatBean.getMember_id()).getMember_name());
			} catch (Exception e) {
			}
			
			String fatherStr=mBundle.getString(FORWORD_FATHER);
			// A non-empty forward chain prefills the box as "//@name: chain", with the cursor at
			// the start so new text goes ahead of the quoted chain.
			if(fatherStr!=null&&!fatherStr.equals("")){
				// The switch below sets limit again for types 1 to 3, so this value stays only for
				// other type codes.
				limit=1000;
				mEditText.setText("//@"+microChatBean.getMember_name()+": "+fatherStr);
				mEditText.setSelection(0);
			}
			
			//非本公司的微聊隐藏@按钮
			try {
				// The "" + turns the post's company id into a string before comparing it with the
				// user's; if the lookup throws, the @ button stays visible.
				if(!GlobalVar.UserInfo.company_id.equals(""+microChatBean.getCompany_id())){
					mAQuery.id(R.id.micro_chat_forward_at).visibility(View.GONE);
				}
			} catch (Exception e) {
			}
			
			// Picks the title and limit per type; only forwards show the label and topic controls
			// and the forwarded-post preview.
			switch (type) {
			case COMMENT_TYPE:
				mAQuery.id(getTitleTextView()).text(getResources().getString(R.string.smalltalk_wright_reply));
				limit = 400;
				break;
			case REPLY_TYPE:
				mAQuery.id(getTitleTextView()).text(getResources().getString(R.string.smalltalk_reply_comment));
				limit = 400;
				break;
			case FORWARD_TYPE:
				mAQuery.id(getTitleTextView()).text(getResources().getString(R.string.edit_micro_char_1));
				limit = 1000;
				mAQuery.id(R.id.share_label_layout).visibility(View.VISIBLE);
				mAQuery.id(R.id.micro_chat_forward_jin).visibility(View.VISIBLE);
				try {
					// Preselects the post's existing tag, so a forward keeps it unless the user
					// picks another label.
					if(microChatBean.getTag_name()!=null&&!microChatBean.getTag_name().equals("")){
				    	   mAQuery.id(R.id.label_tv).text(microChatBean.getTag_name());
				    	   LabelBean lbean=new LabelBean();
				    	   lbean.name=microChatBean.getTag_name();
				    	   lbean.tag_id=microChatBean.getTag_id();
				    	   lbean.isCheck=true;
				    	   label_bean=lbean;
				       }
				} catch (Exception e) {
				}
				try {
					talk_forward_layout.setVisibility(View.VISIBLE);
					SmallTaklUtil.initForwardItem(talk_forward_layout, microChatBean, this);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}else{
			// Without extras there is no post to answer, so the screen closes.
			this.finish();
		}

	}
	/**
	 * Uses mScrollView, shareTv and mEditText, so it must run after initView.
	 */
	private void initListener()
	{
		mAQuery.id(R.id.micro_chat_forward_expression).clicked(this);
		mAQuery.id(R.id.micro_chat_forward_at).clicked(this);
		mAQuery.id(R.id.micro_chat_forward_jin).clicked(this);
		mAQuery.id(R.id.label_tv).clicked(this);
	    mScrollView.setOnTouchListener(mOnScrollTouchListener);
	    
	    shareTv.setOnClickListener(this);
	    
	    // Forwards get an image confirm button and other types a text send button; the checks
	    // inside both handlers match.
	    if(type==FORWARD_TYPE)
	    {
	    	setRightButtonListener(R.drawable.button_ensure_xml, new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!Basic_Util.isNetworkConnected(SmallTaklConmentActivity.this)) 
					{
						 Toast.makeText(SmallTaklConmentActivity.this, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
					}else
					{
						if (Basic_Util.isEmpty(mEditText.getText().toString())) 
						{
							// Inside the forward handler type is always 3, so empty text is
							// replaced with the default forward title rather than refused.
							if(type!=3)
							{
								Toast.makeText(SmallTaklConmentActivity.this, R.string.toast_document_empty, Toast.LENGTH_SHORT).show();
								return;
							}else
							{
								// setText fires the text watcher at once, so remainingWordNum is
								// recomputed before the check below.
								mEditText.setText(R.string.edit_micro_char_1);
							}
						}
						// Over the limit the user only sees a toast and nothing is sent.
						if(remainingWordNum<0)
						{
							 Toast.makeText(SmallTaklConmentActivity.this.getActivity(), R.string.toast_document_num, Toast.LENGTH_LONG).show();
						}else
						{
							publish();
						}
						
					}
				}
			});
	    }else
	    {
	    	setRighTextviewListener(getString(R.string.smalltalk_send), new View.OnClickListener() 
	    	{
				@Override
				public void onClick(View v) 
				{
					if (!Basic_Util.isNetworkConnected(SmallTaklConmentActivity.this)) 
					{
						 Toast.makeText(SmallTaklConmentActivity.this, R.string.toast_net_error, Toast.LENGTH_SHORT).show();
					}else
					{
						if (Basic_Util.isEmpty(mEditText.getText().toString())) {
							// Here type is 1 or 2, so empty text is refused and nothing is sent.
							if(type!=3)
							{
								Toast.makeText(SmallTaklConmentActivity.this, R.string.toast_document_empty, Toast.LENGTH_SHORT).show();
								return;
							}else
							{
								mEditText.setText(R.string.edit_micro_char_1);
							}
						}
						if(remainingWordNum<0)
						{
							 Toast.makeText(SmallTaklConmentActivity.this.getActivity(), R.string.toast_document_num, Toast.LENGTH_LONG).show();
						}else
						{
							publish();
						}
						
					}
				}
			});
	    }
     
		
		//点击编辑框时恢复右侧表情图标
		mAQuery.id(mEditText).clicked(this);
		
		// The watcher keeps the count, the focus listener hides the panel on focus, and the touch
		// listener hides it when the box is pressed.
		mEditText.addTextChangedListener(textWatcher);
		mEditText.setOnFocusChangeListener(focusChange);
		mEditText.setOnTouchListener(this);
	}

	// 初始化控件
	private void initView()
	{
		mWordLimit = mAQuery.id(R.id.txt_word_limit).getTextView();
		// Stays hidden until fewer than 11 units remain (see the text watcher).
		mWordLimit.setVisibility(View.GONE);
		mScrollView=(ScrollView) findViewById(R.id.scrollview);
		talk_forward_layout=(LinearLayout) findViewById(R.id.talk_forward_layout);
		shareTv=(TextView) findViewById(R.id.select_share_people_tv);
		// May be null when the caller passed no label.
		label_bean=(LabelBean) getIntent().getSerializableExtra("label_bean");
		if(label_bean!=null)
		{
			mAQuery.id(R.id.label_tv).text(label_bean.name);
		}
		
		popbean.setName(getString(R.string.public_smalltalk));
		popbean.setAuth_type(0);
		popbean.setCheck(true);
		popbean.setDrawImg(R.drawable.smalltalk_public_new);
		
		mEditText = (EditText)findViewById(R.id.micro_chat_forward_edit);
		faceLayout = (LinearLayout) findViewById(R.id.face_layout);
        // Each emoticon picked in the panel is handed, with the edit box, to
        // setNOKKJsonSpannableString.
        faceView=new FaceView(this,new FaceView.FaceSelectLinster() {
			@Override
			public void onSelectItem(String str) {
				
				setNOKKJsonSpannableString(str, mEditText, SmallTaklConmentActivity.this);
			}
		});
        // The handlers check faceLayout's visibility to decide whether the panel is open.
        faceLayout.addView(faceView.getContentView());
        
	}
	
	
	
	@Override
	public void onClick(View v) {
		Basic_Util.getInstance().makeButtonLoseEfficacy(v);
		switch (v.getId()) {
		case R.id.micro_chat_forward_edit:
			hideFaceImg();
			faceView.setVisiable(View.GONE, mEditText);
			break;
		case R.id.micro_chat_forward_expression:// 表情按钮
			// The keyboard is closed now, and a second close is queued with zero delay so that it
			// runs after this click has been handled and the panel is shown.
			InputMethodUtils.closeInputMethod(this);
			if (faceLayout.getVisibility() == View.GONE)
			{
				showFaceImg();
				faceView.setVisiable(View.VISIBLE, mEditText);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						InputMethodUtils.closeInputMethod(SmallTaklConmentActivity.this);
					}
				},0);
			} else {
				hideFaceImg();
				faceView.setVisiable(View.GONE, mEditText);
			}
			break;
		case R.id.micro_chat_forward_at:// @按钮
			// The chosen members, departments and groups come back through onActivityResult.
			MemberSelectHelper.selectMembers(SmallTaklConmentActivity.this);
			break;
		case R.id.label_tv:// 选择标签按钮
		{
			Intent intent = new Intent();
			intent.setClass(this, SelectLabelSmalltalk.class);
            // Passes the current label so the picker can show it; the choice returns under
            // LABEL_CODE.
            intent.putExtra("label_bean", label_bean);
			startActivityForResult(intent, LABEL_CODE);
			break;
		}
		case R.id.select_share_people_tv:// 希望谁看
		{
			Intent intent = new Intent();
			intent.setClass(this, OpenRangeActivity.class);
            // Passes the current visibility choice; the result returns under SHARE_CODE.
            intent.putExtra("popbean", popbean);
			startActivityForResult(intent, SHARE_CODE);
			break;
		}
        case R.id.micro_chat_forward_jin:
        {
        	Intent intent=new Intent();
        	intent.setClass(this, SmalltalkSeachStTopicActivity.class);
        	// The chosen topic text returns under TOPIC_CODE and is inserted into the box.
        	startActivityForResult(intent, TOPIC_CODE);
        	break;
        }
		default:
			break;
		}
	}
    /**
     * Collects SortModel picks from the REQUEST_CODE_MEMBER_LIST result without repeats; the three
     * lists below hold the @-mentions that publish sends as comma-separated ids.
     */
    private HashSet<SortModel> mSelectMembers = new HashSet<SortModel>();
	private List<Member_id_info> members = new ArrayList<Member_id_info>();
	private List<Department> departments = new ArrayList<Department>();
	private List<Group> groups = new ArrayList<Group>();
	/**
	 * Hides the face panel when the edit box (micro_chat_forward_edit) gains focus.
	 */
	View.OnFocusChangeListener focusChange = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				switch (v.getId()) {
				case R.id.micro_chat_forward_edit:
					if (faceLayout != null) {
						faceLayout.setVisibility(View.GONE);
						hideFaceImg();
					}
					break;
				}
			}
		}
	};
	/**
	 * Pressing inside the scroll view opens the keyboard for the edit box; returning false lets
	 * the scroll view still handle the touch.
	 */
	View.OnTouchListener mOnScrollTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				InputMethodUtils.showInputMethod(SmallTaklConmentActivity.this, mEditText);
			}
			return false;
		}
	};

	/**
	 * Passed to MemberSelectHelper.loadMultiData and also matched as a case in onActivityResult.
	 */
	private final int REQUEST_CODE_MEMBER_LIST = 9;

	/**
	 * 发布回复，评论
	 */
	private synchronized void publish() {

		try {
			// A failure to show the dialog is ignored; both request callbacks hide it again.
			ProgressDialogUtils.showProgress("提交中...", false, this);
		} catch (Exception e) {
		}
		// 组装请求参数
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("version", HttpAddress.version);
		params.put("ichat_id", microChatBean.getIchat_id());
		params.put("source", HttpAddress.source);
		
		String content=mEditText.getText().toString();

		// A reply gets a fixed prefix naming the author, so the server text shows whom it answers;
		// forwards and comments send the text as typed unless a forward's text is empty.
		if (type == REPLY_TYPE) {
			params.put("content", "回复@" + microChatBean.getMember_name() + " ：" + content);
		} else if (type == FORWARD_TYPE) {
			if(content.equals("")){
				params.put("content", "转发微聊 " + content);
			}else{
				params.put("content",  content);
			}
		}else {
			params.put("content",  content);
		}
		LogUtils.erroLog("content_comment",content+",");
		// A reply points parent_id at the comment's reply_id, a forward points it at the post's
		// ichat_id, and a comment sends only ichat_id.
		if (type == REPLY_TYPE) {
			params.put("parent_id", microChatBean.getReply_id());
			params.put("ichat_id", microChatBean.getIchat_id());
		} else if (type == FORWARD_TYPE) {
			params.put("parent_id", microChatBean.getIchat_id());
			LogUtils.erroLog("parentid",""+microChatBean.getIchat_id());
		}else {
			params.put("ichat_id", microChatBean.getIchat_id());
		}

		if(members!=null&&members.size()>0){
			// Each id is followed by a comma, so members with ids 5 and 8 give "5,8,", with a
			// trailing comma.
			StringBuilder allmenber = new StringBuilder();
			for(Member_id_info mem:members){
				allmenber.append(mem.getMember_id());
				allmenber.append(",");
			}
			params.put("userlist", allmenber.toString());
		}
		if(departments!=null&&departments.size()>0){
			StringBuilder department = new StringBuilder();
			for(Department mem:departments){
				department.append(mem.getDepartment_id());
				department.append(",");
			}
			params.put("department_ids", department.toString());
		}
		if(groups!=null&&groups.size()>0){
			StringBuilder group = new StringBuilder();
			for(Group mem:groups){
				group.append(mem.getGroup_id());
				group.append(",");
			}
			params.put("group_ids", group.toString());
		}
		// Only forwards send the visibility, the group ids when auth_type is 3, and the chosen
		// label's tag_id.
		if(type==FORWARD_TYPE){
			params.put("auth_type", ""+popbean.getAuth_type());
		    
		    if(popbean!=null&&popbean.getAuth_type()==3)
		    {
		    	params.put("auth_group_ids", ""+popbean.getGroup_id());
		    }
		    if(label_bean!=null)
		    {
		    	params.put("tag_id", ""+label_bean.tag_id);
		    }
		    HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.MICRO_NEWCHAT_PUBLISH;
			HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>(){
				@Override
				public void callback(String url, String jsonStr, AjaxStatus status) 
				{
					try 
					{
						ProgressDialogUtils.hideProgress();
					} catch (Exception e) {
					}
					// The first parse is only a check; when it fails the first character is
					// dropped and the body parsed again. If that also fails, the JSONException is
					// only printed, and the progress dialog is already hidden.
					if (status.getCode() == 200 && jsonStr != null)
					{
						try 
						{
							try 
							{
								new JSONObject(jsonStr);
							} catch (JSONException e) 
							{
								// 返回内容可能带有首字符前缀，去掉后再校验
								jsonStr=jsonStr.substring(1);
								new JSONObject(jsonStr);
							}
							JSONObject jsonObject=new JSONObject(jsonStr);
							if(jsonObject.getInt("code")==0)
							{
								// A successful forward raises the post's forward count, saves it
								// to the local database and broadcasts "refresh_forwarding" so
								// list screens can update that post.
								microChatBean.setTransnum(microChatBean.getTransnum()+1);
								 try {
				     				 IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), microChatBean);
				     				
				     			} catch (Exception e3) {
				     				e3.printStackTrace();
				     			}
								SmalltalkBroadcastBean sbb=new SmalltalkBroadcastBean();
								sbb.ichat_id=microChatBean.getIchat_id();
								sbb.refreshType="refresh_forwarding";
								SmalltalkUtils.getInstans(SmallTaklConmentActivity.this).refreshSmalltalk(sbb);
								
								// Sets a static flag on SmallTalkActivity before this screen
								// closes with GlobalVar.SMALLTALK_REQUEST_CODE as its result code.
								SmallTalkActivity.IS_HAS_FORWARD_CHATS=true;
								SmallTaklConmentActivity.this.setResult(GlobalVar.SMALLTALK_REQUEST_CODE);
								SmallTaklConmentActivity.this.finish();
							}else
							{
								Toast.makeText(SmallTaklConmentActivity.this, R.string.toast_micro_char_prompt_3, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					} else {
						Toast.makeText(SmallTaklConmentActivity.this, SmallTaklConmentActivity.this.getResources().getString(R.string.request_failt),
								Toast.LENGTH_LONG).show();
					}
				}
				
			});
			
		}else{
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.MICRO_CHAT_REPLY;
			HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>(){
				@Override
				public void callback(String url, String json, AjaxStatus status) {
					try 
					{
						ProgressDialogUtils.hideProgress();
					} catch (Exception e) {
					}
					// For comments and replies, a 200 status is parsed; a non-zero code shows a
					// connection error, and any other status shows a servers-busy toast.
					if(status.getCode()==200){
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							if(jsonObject!=null){
								if(jsonObject.getInt("code")==0){
									// Sets the global flag that marks the post detail for refresh,
									// raises the reply count, saves the post and broadcasts
									// "refresh_comments".
									GlobalVar.MICRO_CHAT_DETAIL_REFRESH=true;
									Toast.makeText(SmallTaklConmentActivity.this, R.string.toast_micro_char_prompt_4, Toast.LENGTH_LONG).show();
									microChatBean.setMreply(microChatBean.getMreply()+1);
									 try {
					     				 IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), microChatBean);
					     				
					     			} catch (Exception e) {
					     				e.printStackTrace();
					     			}
									SmalltalkBroadcastBean sbb=new SmalltalkBroadcastBean();
									sbb.ichat_id=microChatBean.getIchat_id();
									sbb.refreshType="refresh_comments";
									SmalltalkUtils.getInstans(SmallTaklConmentActivity.this).refreshSmalltalk(sbb);
									
									SmallTaklConmentActivity.this.setResult(GlobalVar.SMALLTALK_REQUEST_CODE);
									SmallTaklConmentActivity.this.finish();
								}else{
									Toast.makeText(SmallTaklConmentActivity.this, SmallTaklConmentActivity.this.getResources().getString(R.string.toast_public_connecterror),Toast.LENGTH_LONG).show();
									
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(SmallTaklConmentActivity.this,  SmallTaklConmentActivity.this.getResources().getString(R.string.toast_servers_busy),Toast.LENGTH_LONG).show();
					}
					
				}
				
			});
		}

	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		   // Any result that carries data is parsed for member, department and group picks first,
		   // whatever the request code.
		   if(data!=null){
			   List<Member_id_info> membersd = new ArrayList<Member_id_info>();
				List<Department> departmentsd = new ArrayList<Department>();
				List<Group> groupsd = new ArrayList<Group>();
		
				MemberSelectHelper.loadMultiData(data,REQUEST_CODE_MEMBER_LIST, membersd, departmentsd, groupsd);
				// A returned entry is added only if still selected and its id is not already held.
				// Example: members holds id 7 and the result has ids 7 and 9; id 7 is unselected,
				// and only id 9 is appended and inserted as "@name ".
				if(membersd!=null&&membersd.size()>0){
					LogUtils.erroLog("members",members.size()+",");
					for(Member_id_info mem:membersd){
						LogUtils.erroLog("bool_",mem.isSelected()+",");
						
						for(Member_id_info m:members){
							if(m.getMember_id()==mem.getMember_id()){
								mem.setIsSelected(false);
							}
						}
			           if(mem.isSelected())
						{
							 members.add(mem);
							 SmallTaklUtil.getInstance(this).setTopicSpannableString(mEditText, "@"+mem.getMember_name()+" ");
						}
						
					}
					
				}
				if(departmentsd!=null&&departmentsd.size()>0){
					LogUtils.erroLog("departments",departments.size()+",");
                    for(Department mem:departmentsd){
						
						for(Department m:departments){
							if(m.getDepartment_id()==mem.getDepartment_id()){
								mem.setIsSelected(false);
							}
						}
                    	if(mem.isSelected())
						{
							 departments.add(mem);
							 // Departments and groups get a fixed suffix after the name so the
							 // inserted mention shows what kind of entry it is.
							 SmallTaklUtil.getInstance(this).setTopicSpannableString(mEditText, "@"+mem.getDepartment_name()+"(部门) ");
						}
					}
				}
				if(groupsd!=null&&groupsd.size()>0){
					LogUtils.erroLog("groups",groups.size()+",");
                    for(Group mem:groupsd){
						
						for(Group m:groups){
							if(m.getGroup_id()==mem.getGroup_id()){
								mem.setIsSelected(false);
							}
						}
                    	if(mem.isSelected())
						{
							 groups.add(mem);
							 SmallTaklUtil.getInstance(this).setTopicSpannableString(mEditText, "@"+mem.getGroup_name()+"(群组) ");
						}
					}
				}
		// The switch sits inside the null check on data, so a result without data changes nothing.
		switch (requestCode) 
		{
			case REQUEST_CODE_MEMBER_LIST:// @成员
				if (data != null) 
				{
					// SortModel type 0 is a member, 1 a department and 2 a group; entries whose id
					// matches one already in mSelectMembers are marked not useful, and only the
					// rest are added to the set.
					HashSet<SortModel> memberData = (HashSet<SortModel>) data.getExtras().getSerializable("selectMembers");
					
					if (memberData != null&&memberData.size()!=0) 
					{
						for (SortModel bean : mSelectMembers) 
						{
							for (SortModel bean_add : memberData) 
							{
								if (bean.getType() == bean_add.getType()) 
								{
									if (bean.getType() == 0) 
									{
										if (bean.getMember_id().equals(bean_add.getMember_id())) 
										{
											bean_add.setUserful(false);
										}
									} else if (bean.getType() == 1) 
									{
										if (bean.getDepartment_id().equals(bean_add.getDepartment_id())) 
										{
											bean_add.setUserful(false);
										}
									} else if (bean.getType() == 2) 
									{
										if (bean.getGroup_id().equals(bean_add.getGroup_id())) 
										{
											bean_add.setUserful(false);
										}
									}
								}
							}
						}
	
						for (SortModel bean_add : memberData) 
						{
							if (bean_add.isUserful()) 
							{
								mSelectMembers.add(bean_add);
							}
						}
						
						
						
						// The text loop walks every returned entry, inserting each mention at the
						// cursor.
						for (SortModel sortModel : memberData) 
						{
							if (sortModel.getType() == 0) 
							{
								 mEditText.getText().insert(mEditText.getSelectionStart(), "@"+ sortModel.getMember_name()+ " ");		 
							} else if (sortModel.getType() == 1)
							{
								mEditText.getText().insert(mEditText.getSelectionStart(), "@"+ sortModel.getDepartment_name()
										                   + "(" + getString(R.string.person_department) + ") ");
							} else if (sortModel.getType() == 2)
							{
								mEditText.getText().insert(mEditText.getSelectionStart(), "@"+ sortModel.getGroup_name()
										           + "(" + getString(R.string.group)+ ") ");
							}
						}
					}
				}
				break;
			case SHARE_CODE:
				 popbean =(PopBean) data.getSerializableExtra("popbean");
				 
				 if(popbean!=null)
				 {
					   // The icon comes from the returned choice; the label reads the group string
					   // when a group name is set, otherwise the choice's own name.
					   Drawable myImage = getResources().getDrawable(popbean.getDrawImg());
					   shareTv.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
					   if(popbean.getGroup_name()!=null&&!popbean.getGroup_name().equals(""))
					   {
						   shareTv.setText(getString(R.string.group));
					   }else
					   {
					       shareTv.setText(popbean.getName());
					   }
					   LogUtils.erroLog("getGroup_name",popbean.getGroup_name()+",");
					   LogUtils.erroLog("getName",popbean.getName()+",");
				 }
				 break;
			case LABEL_CODE:
				label_bean=(LabelBean) data.getSerializableExtra("label_bean");
				LogUtils.erroLog("label_bean",(label_bean==null)+",");
				if(label_bean!=null)
				{
					// The "no label" choice resets the text to the prompt, but label_bean keeps
					// that choice and publish still sends its tag_id.
					if(label_bean.name.equals(getString(R.string.no_select_label)))
					{
						mAQuery.id(R.id.label_tv).text(getString(R.string.select_label));
					}else
					{
				       mAQuery.id(R.id.label_tv).text(label_bean.name);
					}
				}
				
				
				 break;
			case TOPIC_CODE:
				
				String topics =data.getStringExtra("topics");
				LogUtils.erroLog("topics",(topics==null)+","+topics);
				  if(topics!=null)
				  {
					  // Inserts the returned topic into the box.
					  SmallTaklUtil.getInstance(this).setTopicSpannableString(mEditText, topics);
				  }
				break;
		}
	 }
	}
   /**
    * Logs under the tag "zj" only while DEBUG is true, which it is as initialized.
    */
   void debug(String msg)
   {
	  if(DEBUG)
	  {
		  Log.i("zj",msg);
	  }
   }
	private boolean DEBUG=true;
	private TextWatcher textWatcher = new TextWatcher()
	{
		 private  int wordNum=0;
		 @SuppressWarnings("deprecation")
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			 // Recounts the whole text on each change: a Chinese character adds 2 and any other
			 // character adds 1.
			 wordNum=0;
		
			 for(int i=0;i<s.length();i++)
			 {
				 char ch=s.charAt(i);
				
				 boolean is=Basic_Util.isChinese(ch);
				 if(is)
				 {
					 wordNum=wordNum+2;
				 }else
				 {
					 wordNum=wordNum+1;
				 }
			 }
			 
			 // Integer division rounds down. Example with limit 400: "ab中" gives wordNum 4,
			 // current 2 and remaining 198, while a lone "a" gives wordNum 1, current 0 and
			 // remaining 200.
			 int current_word_num=wordNum/2;
			 remainingWordNum=(limit/2)-current_word_num;
			
		
			 // The counter turns red below zero and shows only while fewer than 11 units remain.
			 if (remainingWordNum < 0)
			 {
				  mWordLimit.setTextColor(Color.RED);
			 } else 
			 {
				  mWordLimit.setTextColor(getResources().getColor(R.color.caldroid_darker_gray));
			 }
			 if (remainingWordNum < 11)
			 {
				 mWordLimit.setText("" + remainingWordNum);
				 mWordLimit.setVisibility(View.VISIBLE);
			 } else 
			 {
				 mWordLimit.setVisibility(View.GONE);
	         }
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back with the panel open closes the panel and consumes the key instead of leaving the
		// screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && faceLayout.getVisibility() == View.VISIBLE) {
			flag = true;
			hideFaceImg();
			mAQuery.id(R.id.face_layout).visibility(View.GONE);
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On press the panel is hidden; returning false lets the edit box still place the cursor
		// and handle the touch.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(mEditText.isFocusable()){
				faceLayout.setVisibility(View.GONE);
				faceView.setVisiable(View.GONE,mEditText);
			}
		}
		return false;
	}
	/**
	 * Restores the normal emoticon icon; showFaceImg below sets the pressed one while the panel is
	 * open.
	 */
	private void hideFaceImg() {
		mAQuery.id(R.id.biaoqing_image).image(R.drawable.im_emoi);
	}

	private void showFaceImg() {
		mAQuery.id(R.id.biaoqing_image).image(R.drawable.im_emoi_click);
	}
}
