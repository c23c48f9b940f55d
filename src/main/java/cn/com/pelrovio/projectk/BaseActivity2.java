/*
 * Base activity for screens using a custom window title: setDefaultTitle or addMyTitle installs
 * the title layout, then initDefaultTitle looks up the title bar's containers, texts and divider
 * images into public fields for subclasses. It also offers the same pair of progress-dialog
 * helpers as the other base activities.
 */
package cn.com.pelrovio.projectk;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

public class BaseActivity2 extends FragmentActivity {

	public RelativeLayout title_layout,// 标题容器
			btn_title_left, // 顶部菜单栏：左边的按钮
			btn_title_right;// 标题容器：右边的按钮
	public TextView btn_title_right_txt,// 标题容器：右边的文字
			btn_title_left_txt,// 标题容器：左边的文字
			txt_title,// 标题容器：中间的文字
			txt_title_tel,
			titletimeOut_tv,// 标题容器：计时器text
			titletimeOutfuhao_tv,// 标题容器：计时器的符号
			titleTimeLimit_tv;//用于输入限制
	public ImageView iv_title_ver_line_left,// 顶部菜单栏：左边的竖线图片
			iv_title_ver_line_right;// 标题容器：右边的竖线图片

	public void setDefaultTitle() {
		// Works only when FEATURE_CUSTOM_TITLE was requested on the window before setContentView.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
	}

	public void addMyTitle(int titleView) {
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleView);
	}

	/**
	 * Call after the title layout is installed, otherwise each lookup returns null.
	 */
	public void initDefaultTitle() {
		title_layout = (RelativeLayout) findViewById(R.id.title_layout);
		btn_title_right = (RelativeLayout) findViewById(R.id.btn_title_right);
		btn_title_right_txt = (TextView) findViewById(R.id.btn_title_right_txt);
		iv_title_ver_line_left = (ImageView) findViewById(R.id.iv_title_ver_line_left);
		txt_title = (TextView) findViewById(R.id.title_txt_title);
		btn_title_left = (RelativeLayout) findViewById(R.id.btn_title_left);
		btn_title_left_txt = (TextView) findViewById(R.id.btn_title_left_txt);
		iv_title_ver_line_right = (ImageView) findViewById(R.id.iv_title_ver_line_right);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Non-empty text becomes the dialog message; null or "" shows the dialog without one.
	 */
	public void showProgreessDialog(String complete_tv) {
		if (complete_tv != null && !complete_tv.equals(""))
			ProgressBar_util.startProgressDialog(this, complete_tv);
		else
			ProgressBar_util.startProgressDialog(BaseActivity2.this);
	}

	public void dismissProgressDialog() {
		ProgressBar_util.stopProgressDialog();
	}
	
	 long _pressKeyDownTime ;
		
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        return super.onKeyDown(keyCode, event);
	    }

}
