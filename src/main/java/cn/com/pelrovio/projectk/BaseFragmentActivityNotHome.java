/*
 * Base activity for screens other than home that use a custom window title: setDefaultTitle or
 * setMyCustomTitle installs the title layout, and initDefaultTitle finds the left and right button
 * containers, their texts and the title text. The progress-dialog pair shows or hides the dialog
 * kept by ProgressBar_util.
 */
package cn.com.pelrovio.projectk;

import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

/**
 * 顶部栏的控制由于每层都得设置...
 */
public class BaseFragmentActivityNotHome extends FragmentActivity { 
	public RelativeLayout btn_title_left,btn_title_right;    //左右按钮的容器
	public TextView btn_title_left_txt;    //左右按钮
	public TextView btn_title_right_txt;
	public TextView txt_title;    //标题容器的标题文字
	public String tag;
	
	public void setDefaultTitle(){
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
	}
	public void setMyCustomTitle(int titleView){
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleView);
	}
	/**
	 * Call after the title layout is in place, or these fields stay null.
	 */
	public void initDefaultTitle(){
		btn_title_left=(RelativeLayout)findViewById(R.id.btn_title_left);
		btn_title_left_txt=(TextView)findViewById(R.id.btn_title_left_txt);
		txt_title=(TextView)findViewById(R.id.title_txt_title);
		btn_title_right=(RelativeLayout)findViewById(R.id.btn_title_right);
		btn_title_right_txt=(TextView)findViewById(R.id.btn_title_right_txt);
	}

	public void showProgreessDialog(String complete_tv){
		// Non-empty text becomes the message; null or "" shows the plain dialog.
		if(complete_tv!=null && !complete_tv.equals("")){	 
			ProgressBar_util.startProgressDialog(this, complete_tv);
		}else{
			ProgressBar_util.startProgressDialog(BaseFragmentActivityNotHome.this);
		}
	}
	public void dismissProgressDialog(){
		ProgressBar_util.stopProgressDialog();
	}
	
	protected BaseFragmentActivityNotHome getActivity(){
		return this ;
	}

}
