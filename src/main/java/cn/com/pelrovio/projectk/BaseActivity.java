/*
 * Base activity for screens with a shared title bar: it registers each instance with
 * ActivityManager on create and removes it on destroy, looks up the title views by id, and gives
 * subclasses helpers to set the title, wire the left and right buttons or the right text, show a
 * progress dialog, switch fragments in a container and insert face images into an EditText. The
 * title helpers use the fields found in onCreate, so the layout holding those ids must already be
 * the content view at that point.
 */
package cn.com.pelrovio.projectk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.example.androidwidgetlibrary.face.Expressions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class BaseActivity extends FragmentActivity {
	/**
	 * Title-bar views are looked up in onCreate; each is null when the content view has no view
	 * with that id, and only the padding setters below check for null.
	 */
	public TextView tv_Title;
	public ImageButton Ibt_TitleL;
	public ImageButton Ibt_TitleR;// 即标题右侧的图标
	public TextView right_tv;//即便是无图标也将此公用
	public RelativeLayout center_relilayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstant().saveActivity(this);
		// 顶部标题栏
		Ibt_TitleL = (ImageButton)findViewById(R.id.title_left);
		Ibt_TitleR = (ImageButton)findViewById(R.id.title_right);
		tv_Title = (TextView)findViewById(R.id.title_text);
		right_tv=(TextView) findViewById(R.id.title_right_tv);
		center_relilayout=(RelativeLayout) findViewById(R.id.center_relilayout);
		// Only a left button that was found gets the default close behaviour.
		if(Ibt_TitleL != null){
			setDefaultLeftClick();
		}
	}
	
	/**
	 * Unchecked cast to whatever type the caller assigns to; a mismatched view type throws
	 * ClassCastException at the call site.
	 */
	protected  <T extends View> T $(View view, int id){
		return (T) view.findViewById(id);
	}
	
	protected <T extends View> T $(int id){
		return (T) super.findViewById(id);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstant().removeActivity(this);
	}
	
	protected BaseActivity getActivity(){
		return this ;
	}
	/**
	 * Non-empty text becomes the dialog message; null or "" falls back to the dialog without a
	 * custom message.
	 */
	public void showProgreessDialog(String complete_tv){
		if(complete_tv!=null && !complete_tv.equals("")){
			ProgressBar_util.startProgressDialog(this,complete_tv);
		}else{
			ProgressBar_util.startProgressDialog(BaseActivity.this);
		}
	}
	public void dismissProgressDialog(){
		ProgressBar_util.stopProgressDialog();
	}
	
	
	protected void turnToActivity(Class<?> calz){
		Intent i = new Intent();
		i.setClass(this, calz);
		startActivity(i);
	}
	
	protected void finish_all(){
		ActivityManager.getInstant().finishAll();
	}
	
	protected void finish_all(Activity act){
		ActivityManager.getInstant().finishAll(act);
	}
	public void setDefaultLeftClick(){
		Ibt_TitleL.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the soft keyboard tied to this window before finish() ends the screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(Ibt_TitleL.getWindowToken(), 0);
				finish();
			}
		});
	}
	
	/**
	 * Overrides Activity.setTitle so the text goes to the title-bar TextView, not the window
	 * title.
	 */
	@Override
	public void setTitle(int title){
		tv_Title.setText(title);
	}
	/**
	 * 设置右边按键动作
	 * @param id
	 * @param onclick
	 */
	public void setRightButtonListener(int id,OnClickListener onclick){
		Ibt_TitleR.setVisibility(View.VISIBLE);
		Ibt_TitleR.setImageResource(id);
		Ibt_TitleR.setOnClickListener(onclick);
	}
	
	/**
	 * 设置右边按键动作
	 * @param res
	 * @param onclick
	 */
	public void setRighTextviewListener(String res,OnClickListener onclick){
		// INVISIBLE keeps the icon's space in the layout, unlike goneRightBtnShowRightTv, which
		// uses GONE.
		Ibt_TitleR.setVisibility(View.INVISIBLE);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText(res);
		right_tv.setOnClickListener(onclick);
	}
	/*
	 * 隐藏右边button
	 */

	public void hideRightButton(){
		Ibt_TitleR.setVisibility(View.INVISIBLE);
	}
	/*
	 * 显示右边button
	 */
	public void showRightButtton(){
		Ibt_TitleR.setVisibility(View.VISIBLE);
	}


	/**
	 * 设置左边按键动作
	 * @param id
	 * @param onclick
	 */
	public void setLeftButtonListener(int id,OnClickListener onclick){
		Ibt_TitleL.setVisibility(View.VISIBLE);
		Ibt_TitleL.setImageResource(id);
		Ibt_TitleL.setOnClickListener(onclick);
	}
	/**
	 * 设置左边按键动作
	 * @param onclick
	 */
	public void setLeftButtonListener(OnClickListener onclick){
		Ibt_TitleL.setVisibility(View.VISIBLE);
		Ibt_TitleL.setOnClickListener(onclick);
	}
	/**
	 * 设置左边图标的可见性
	 * @param i
	 */
	public void setLeftButtonVisible(int i){
		// Takes View.VISIBLE, View.INVISIBLE or View.GONE.
		Ibt_TitleL.setVisibility(i);
	}
	
	public void setTitle(String str){
		tv_Title.setText(str);
	}
	
	public TextView getTitleTextView(){
		return tv_Title;
	}
	/**
	 * 获取屏幕的尺寸
	 * @return
	 * 		int[]数组,[0]=宽度
	 * 				  [1]=高度
	 */
	public int[] getSCREEN(){
		// Pixel width and height of the default display, as reported by DisplayMetrics.
		int [] scrren = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) BaseActivity.this.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		d.getMetrics(dm);
		scrren[0] =dm.widthPixels;
		scrren[1] =dm.heightPixels;
		return scrren;
	}
	
	//设置左边图标padding
	public void setLeftButtonPad(int lpad,int tPad,int rPad,int bPad){
		if(Ibt_TitleL != null){
			Ibt_TitleL.setPadding(lpad, tPad, rPad, bPad);
		}
	}
	//设置右边图标padding
	public void setRightButtonPad(int lpad,int tPad,int rPad,int bPad){
		if(Ibt_TitleR != null){
			Ibt_TitleR.setPadding(lpad, tPad, rPad, bPad);
		}
	}
	public void setRightTvListener(OnClickListener onclick){
		goneRightBtnShowRightTv();
		right_tv.setOnClickListener(onclick);
		
	}
	public void goneRightBtnShowRightTv(){
		Ibt_TitleR.setVisibility(View.GONE);
		right_tv.setVisibility(View.VISIBLE);
	}
	
	public void setRightTvStr(String text){
		right_tv.setText(text);
	}

	/**
	 * Background colours that setColorTextView picks from at random.
	 */
	private static final int[] drawable_selector_texview_bg_array={
			R.color.blue_dark_4c,
			R.color.blue_dark_ed_29,
			R.color.blue_light_54,
			R.color.green_04,
			R.color.green_light_7a,
			R.color.red_dd,
			R.color.red_dark_d1,
			R.color.yellow_f7
	};
	public void setColorTextView(TextView tv){
		// Math.random() is in [0,1), so pos runs 0 to 7 for eight entries; e.g. 0.9 gives 7.2,
		// cast down to 7, which picks yellow_f7.
		int pos=(int) (Math.random()*drawable_selector_texview_bg_array.length);
		// The view's background must be a GradientDrawable or the cast throws ClassCastException;
		// setColor changes that drawable, which the view then draws.
		GradientDrawable gd=(GradientDrawable) tv.getBackground();
		int color=getResources().getColor(drawable_selector_texview_bg_array[pos]);
		gd.setColor(color);
	}

	public static void closeOnRefreshComplete(final PullToRefreshListView listview){
		try{
			Runnable run=new Runnable() {
				@Override
				public void run() {
					listview.onRefreshComplete();
				}
			};
			// Ends the pull-to-refresh state one second later on the list's own thread; being
			// static, it can be called without an activity instance.
			listview.postDelayed(run, 1000);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 动态设置表情到edittext
	 */
	public void setNOKKJsonSpannableString(String faceDes,EditText mEditText,Context mContext) {   
		// isEnd is decided before the insert, because inserting changes the length it is compared
		// with.
		boolean isEnd=false;
		int index =mEditText.getSelectionStart();
		if(index==mEditText.length()){
			 isEnd=true;
		}
		mEditText.getText().insert(index, faceDes);
		// Rebuilds the whole text as a span-capable copy; setText below resets the cursor, which
		// is why the selection is set again afterwards.
		SpannableString spannableString = new SpannableString(mEditText.getText());
		// faceDes must be a key of Expressions.faceMap; unboxing the null from a missing key
		// throws NullPointerException.
		int faceRes=Expressions.faceMap.get(faceDes);
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),faceRes);
		// The image covers exactly the inserted characters, e.g. cursor 1 and a four-character
		// code give the span [1,5).
		spannableString.setSpan(new ImageSpan(mContext, bitmap), index,index+faceDes.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  

		mEditText.setText(spannableString);
		if(isEnd){
			mEditText.setSelection(mEditText.length());
		}else{
			// In the middle of the text the cursor goes after the inserted face.
			mEditText.setSelection(index + faceDes.length());
		}
	}
	/**
	 * 改变布局中的frame
	 * @param id 布局id
	 * @param fragment
	 * @param mCurrentIndex 用作fragment的tag
	 */
	public void changeFragment(int id, Fragment fragment,int mCurrentIndex) {

			// Fragments are keyed by the tag String.valueOf(mCurrentIndex), e.g. index 2 uses tag
			// "2"; if a fragment with that tag is already held it is shown and the fragment
			// argument is ignored, otherwise the argument is added under that tag.
			FragmentManager mFragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(mCurrentIndex));
			List<Fragment> fragments=mFragmentManager.getFragments();
			// getFragments can return null when the manager holds none, so the first add takes the
			// else branch.
			if (fragments != null) {
				for (int i=0;i<fragments.size();i++) {
					// Every held fragment is hidden first, so only the chosen one is visible after
					// the commit.
					transaction.hide(fragments.get(i));
				}
				if(fragments.contains(addFragment)){
					transaction.show(addFragment);
				}else{
					transaction.add(id, fragment, String.valueOf(mCurrentIndex));
				}
			} else {
				transaction.add(id, fragment, String.valueOf(mCurrentIndex));
			}

			transaction.commit();

	}




}
