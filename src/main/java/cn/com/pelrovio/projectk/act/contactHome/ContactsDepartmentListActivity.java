/*
 * Shows a department's contacts in two tabs, an organisation view (LookOrganizeFragment) and a
 * first-letter view (LookLetterFragment), both built for the departId and addOrShowtype read from
 * the launching Intent. companys_type holds the current tab index and is kept in step by the radio
 * group, the text labels above it, changeTextcolor and changeFragment, which tags each fragment
 * with its index so it is added once and later only shown or hidden. At the top level (departId
 * "0") the title is the company name and the tab bar and search button appear; deeper levels hide
 * them. Titles reach the screen only through mHandler's REFRESH_TITLE message.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构
 */
public class ContactsDepartmentListActivity extends BaseActivity implements LookOrganizeFragment.OnArticleActivity {
	/**
	 * What value of mHandler's message that sets the title from titleStr.
	 */
	private static final int REFRESH_TITLE = 100;
	int page = 1;
	private AQuery mAq; 
	private String titleStr="";
	private int  addOrShowtype=0;
	private RadioGroup mRadioGroup;
	private  RadioButton  contact_structure_rb, first_letter_rb;
	private  int companys_type; //当前页签 (0组织架构，1首字母)
	private TextView contact_structure_tv, first_letter_tv;
	private LinearLayout radio_layout;
	
	/**
	 * "0" marks the company root; a missing Intent value is replaced with "0".
	 */
	private String departId ="0";
	
	/**
	 * Index 0 holds the organisation fragment and 1 the letter fragment; companys_type and the
	 * fragment tags rely on this order.
	 */
	List<Fragment> mFragments = new ArrayList<Fragment>(); 
    private LookOrganizeFragment lookOrgFmg;
    private  LookLetterFragment   lookLetterFmg;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_department_list_layout);
		super.onCreate(savedInstanceState);
		initWiget(savedInstanceState); 
	}
	
	private void initWiget(Bundle savedInstanceState) {
		mAq = new AQuery(getActivity()); 
		try{
			// Only logs the sizes of four member queries; any failure is printed and ignored.
			LogUtils.erroLog("size",IMDbHelper.loadMemberssss().size()+""); 
			LogUtils.erroLog("size2——禁用",IMDbHelper.loadMembersss().size()+"");
			LogUtils.erroLog("size0——离职",IMDbHelper.loadMemberss().size()+"");
			LogUtils.erroLog("size1_在职", IMDbHelper.loadMembers().size()+"");
		}catch(Exception e){e.printStackTrace();}
		
		// Must be 0 or 1, since it indexes mFragments and idTextview; any other value makes
		// mFragments.get throw in changeFragment below.
		companys_type =getIntent().getIntExtra("companys_type", 0);
		departId = getIntent().getStringExtra("departId");
		titleStr = getIntent().getStringExtra("titleS");
		addOrShowtype = getIntent().getIntExtra("addOrShowtype", 0);
		if(departId == null) departId = "0";
		if(titleStr==null){
			titleStr= GlobalVar.UserInfo.company_name;
		}
		// The root level always uses the company name, even when a titleS extra was passed.
		if(departId.equals("0")) titleStr = GlobalVar.UserInfo.company_name;
			if(lookOrgFmg ==null){ 
				new LookOrganizeFragment();
				lookOrgFmg = LookOrganizeFragment.newInstance(departId,addOrShowtype); 
				mFragments.add(lookOrgFmg); 
			}
			if(lookLetterFmg ==null){
				new LookLetterFragment();
				lookLetterFmg = LookLetterFragment.newInstance(departId,addOrShowtype);
				mFragments.add(lookLetterFmg);
			}
			radio_layout = (LinearLayout) findViewById(R.id.radio_layout);
			contact_structure_tv  = (TextView) findViewById(R.id.contact_structure_tv);
			first_letter_tv = (TextView) findViewById(R.id.first_letter_tv);  
			  
			
			contact_structure_tv.setOnClickListener(clicksListener);
			first_letter_tv.setOnClickListener(clicksListener);
			
			mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
			// Checked before the listener is attached, so this initial check does not trigger a
			// switch; the first fragment is shown by the explicit call at the end.
			mRadioGroup.check(companys_type == 0 ? R.id.contact_structure_rb : R.id.first_letter_rb);
			mRadioGroup.setOnCheckedChangeListener(new CheckChangeListener());
			
			first_letter_rb = (RadioButton) findViewById(R.id.first_letter_rb);    
			contact_structure_rb = (RadioButton) findViewById(R.id.contact_structure_rb);
			
			// Label order must match the tab indices: 0 for structure, 1 for first letter.
			idTextview.clear();
			idTextview.add(contact_structure_tv);
			idTextview.add(first_letter_tv); 
			changeTextcolor(companys_type);
		
			
			setRightButtonListener(R.drawable.contact_seach_img, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(getActivity(),SeachContactActivity.class);
					
					ArrayList<Member_id_info> externalLIst=null;
					// The search screen is opened with type 0 and a null external list, and its
					// result returns to onActivityResult with request code 0.
					i.putExtra("seachtype", 0);
					i.putParcelableArrayListExtra("externalList", externalLIst);
					startActivityForResult(i, 0);
				}
			});
		
			if(departId.equals("0")) {
				radio_layout.setVisibility(View.VISIBLE);
				((AQuery)mAq.id(R.id.line_view)).visibility(View.VISIBLE);
				showRightButtton();
			}else{
				radio_layout.setVisibility(View.GONE);
				((AQuery)mAq.id(R.id.line_view)).visibility(View.GONE);
				hideRightButton();
				findViewById(R.id.title_right_word).setVisibility(View.INVISIBLE); // 搜索, the word of the hidden button
			}   
			// Queued rather than set directly, so the title is applied after onCreate returns, the
			// same path onRefreshTitle uses.
			mHandler.sendEmptyMessage(REFRESH_TITLE);     
			changeFragment(R.id.meet_holder, mFragments.get(companys_type), companys_type);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are forwarded, to the current tab's fragment, preferring the
		// instance the fragment manager holds under that tag over the one in mFragments.
		if(resultCode==RESULT_OK){
			try{
			
				Fragment current = getSupportFragmentManager().findFragmentByTag(String.valueOf(companys_type));
				(current != null ? current : mFragments.get(companys_type)).onActivityResult(requestCode, resultCode, data); 
			}catch(Exception e){e.printStackTrace();}
		}  
	}
	
	 /**
	  * Maps the checked radio button to index 0 or 1, then recolours the labels and switches
	  * fragments.
	  */
	 class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.contact_structure_rb:
					companys_type =0;
					changeTextcolor(companys_type);
					changeFragment(R.id.meet_holder, mFragments.get(companys_type),companys_type);   
					break;
				case R.id.first_letter_rb:
					companys_type =1;
					changeTextcolor(companys_type);
					changeFragment(R.id.meet_holder, mFragments.get(companys_type),companys_type);   
					break;
				}
			}
		}
	 private List<TextView> idTextview = new ArrayList<TextView>();
	 /**
	  * For type 0 the structure label turns black and the letter label gray, for type 1 the
	  * reverse; 1 - type assumes exactly two labels.
	  */
	 private void changeTextcolor(int type){
			 try{
			 idTextview.get(type).setTextColor(getResources().getColor(R.color.notice_black));
			 idTextview.get(1-type).setTextColor(getResources().getColor(R.color.notice_light_gray));
			 }catch(Exception e){e.printStackTrace();}
		 }
	
	/**
	 * Tapping a label checks its radio button, so switching runs through CheckChangeListener.
	 */
	View.OnClickListener  clicksListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) { 
			case R.id.contact_structure_tv:
				contact_structure_rb.setChecked(true);
				break;
			case R.id.first_letter_tv:
				first_letter_rb.setChecked(true);
				break; 
			}
		}
	}; 
	
	/**
	 *   切换fragment 
	 */
	@Override
	public void changeFragment(final int resId, final Fragment fragment,int position) {
		// Hides every fragment the manager holds, then shows the one tagged with position or adds
		// the given fragment under that tag; e.g. the first switch to tab 1 adds the letter
		// fragment as "1" and later switches only show and hide it.
		FragmentManager mFragmentManager = getSupportFragmentManager();
		final FragmentTransaction transaction = mFragmentManager.beginTransaction();
		Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
		List<Fragment> fragments = mFragmentManager.getFragments();
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				transaction.hide(fragments.get(i));
			}
			if (fragments.contains(addFragment)) {
				transaction.show(addFragment);
			} else {  
				transaction.add(resId, fragment,String.valueOf(position));
			}

		} else { 
			transaction.add(resId, fragment,String.valueOf(position));
		} 
		// The commit is asynchronous, so the change applies on a later pass of the main thread.
		transaction.commit();
	}
	
	
	
	
	/**
	 * Created as a field of the activity, so it handles messages on the thread that built the
	 * activity.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) { 
			case REFRESH_TITLE:
				setTitle(titleStr);
				break;
				default:
					break; 
			}
		}
	};

	@Override
	public void onRefreshTitle(String titles) {
		try{
			titleStr=titles;
			mHandler.sendEmptyMessage(REFRESH_TITLE); 
		}catch(Exception e){ 
			e.printStackTrace();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	
}
