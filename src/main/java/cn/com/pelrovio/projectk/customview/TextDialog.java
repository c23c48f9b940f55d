/*
 * Builds a themed message dialog from the text_dialog layout: constructors and setters store a
 * title, message, progress-bar flag and button labels, and onCreate applies them when the dialog
 * is first shown. At most one button row is shown, and the two-button row takes priority over the
 * single button. Button taps are passed on to DialogInterface.OnClickListener callbacks with the
 * standard button codes.
 */
package cn.com.pelrovio.projectk.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

public class TextDialog extends Dialog  implements android.content.DialogInterface  {

    private Context ctx;
	private TextView content,title;
	private Button sureBtn,cancleBtn,singleBtn;
	private RelativeLayout btnSingleLayout;
	private LinearLayout btnTwoLayout;
	private String contentStr,titleStr,leftBtnString,rightBtnString;
	private ProgressBar bar;
	/**
	 * Read only in onCreate, which runs when the dialog is first shown, so changing these flags
	 * afterwards has no visible effect.
	 */
	private boolean showProgressBar,showTwoBtn,showSingleBtn;
	
	
	/**
	 * These resolve to DialogInterface.OnClickListener, inherited through Dialog, not to the view
	 * listener that is attached to the buttons.
	 */
	private OnClickListener sureBtnClickListener;
	private OnClickListener cancleBtnClickListener;
	private OnClickListener singleBtnClickListener;

	/**
	 * When true, onCreate gives both buttons and the title fixed labels before any custom labels
	 * are applied.
	 */
	private boolean getLocationFail ;  //定位失败
	
	public boolean isShowSingleBtn() {
		return showSingleBtn;
	}
	/**
	 * Must be called before the dialog is first shown, and onCreate reads it only when showTwoBtn
	 * is false.
	 */
	public void setShowSingleBtn(boolean showSingleBtn) {
		this.showSingleBtn = showSingleBtn;
	}

	private String singleBtnStr;
	
	
	public String getSingleBtnStr() {
		return singleBtnStr;
	}
	public void setSingleBtnStr(String singleBtnStr) {
		this.singleBtnStr = singleBtnStr;
	}
	/**
	 * This constructor and the next leave every flag false, so no button row appears unless
	 * setShowSingleBtn(true) is called first.
	 */
	public TextDialog(Context context, boolean cancelable,Dialog.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.ctx = context;
	}
    public TextDialog (Context context) {
        super(context);
        this.ctx = context;
    }
	public TextDialog (Context context,int theme,String titStr,String str,boolean showBar,boolean showBtn){
		super(context,theme);
		this.ctx = context;
		this.contentStr = str;
		this.titleStr = titStr;
		this.showProgressBar = showBar;
		this.showTwoBtn = showBtn;
	}
	public TextDialog (Context context,int theme,String titStr,String str,boolean showBar,boolean showBtn,String leftBtnString){
		super(context,theme);
		this.ctx = context;
		this.contentStr = str;
		this.titleStr = titStr;
		this.showProgressBar = showBar;
		this.showTwoBtn = showBtn;
		this.leftBtnString = leftBtnString;
	}
	/**
	 * leftBtnString labels the cancel button and rightBtnStrin labels the sure button.
	 */
	public TextDialog (Context context,int theme,String titStr,String str,boolean showBar,boolean showBtn,String leftBtnString,String rightBtnStrin){
		super(context,theme);
		this.ctx = context;
		this.contentStr = str;
		this.titleStr = titStr;
		this.showProgressBar = showBar;
		this.showTwoBtn = showBtn;
		this.leftBtnString = leftBtnString;
		this.rightBtnString = rightBtnStrin;
	}
    public TextDialog (Context context,int theme,String titStr,String str,boolean showBar,boolean showBtn,boolean getLocationFail){
        super(context,theme);
        this.ctx = context;
        this.contentStr = str;
        this.titleStr = titStr;
        this.showProgressBar = showBar;
        this.showTwoBtn = showBtn;
        this.getLocationFail = getLocationFail;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_dialog);
		content = (TextView) findViewById(R.id.tdialog_str);
		content.setText(contentStr);
		title	= (TextView) findViewById(R.id.tdialog_title);
		// Without a title string, the layout's own title text stays.
		if(!Utils.StringIsNull(titleStr)){
			title.setText(titleStr);
		}

		if(showProgressBar){
			bar = (ProgressBar) findViewById(R.id.tdialog_bar);
			bar.setVisibility(View.VISIBLE);
		}else {
			bar = (ProgressBar) findViewById(R.id.tdialog_bar);
			bar.setVisibility(View.GONE);
		}
		// The single-button branch is reached only when showTwoBtn is false.
		if(showTwoBtn){
			btnTwoLayout = (LinearLayout) findViewById(R.id.tdialog_btn);
			btnTwoLayout.setVisibility(View.VISIBLE);
			sureBtn = (Button) findViewById(R.id.tdialog_btn_sure);
			cancleBtn = (Button) findViewById(R.id.tdialog_btn_cancle);
			btnSingleLayout = (RelativeLayout) findViewById(R.id.lay_dialog_single_btn);
			btnSingleLayout.setVisibility(View.GONE);

            // Runs after the title has been set, so it replaces any given title, and the custom
            // labels that follow then override these defaults.
            if(getLocationFail){
                sureBtn.setText("确定");
                title.setText("注意");
                cancleBtn.setText("取消");
            }
			if(!Utils.StringIsNull(leftBtnString)){
				cancleBtn.setText(leftBtnString);
			}
			if(!Utils.StringIsNull(rightBtnString)){
				sureBtn.setText(rightBtnString);
			}
			// Captured so that the inner view listener can pass the dialog itself to the callback.
			final TextDialog dialog1 = this;
			sureBtn.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// -1 equals DialogInterface.BUTTON_POSITIVE, and the listener is called
					// without a null check, so it must be set before any tap.
					sureBtnClickListener.onClick(dialog1, -1);
				}
			});
			cancleBtn.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// -2 equals DialogInterface.BUTTON_NEGATIVE.
					cancleBtnClickListener.onClick(dialog1, -2);
				}
			});
		}else if(showSingleBtn){
			findViewById(R.id.lay_dialog_single_btn_view).setVisibility(View.VISIBLE);
			btnTwoLayout = (LinearLayout) findViewById(R.id.tdialog_btn);
			btnTwoLayout.setVisibility(View.GONE);
			btnSingleLayout = (RelativeLayout) findViewById(R.id.lay_dialog_single_btn);
			btnSingleLayout.setVisibility(View.VISIBLE);
			singleBtn = (Button) findViewById(R.id.dialog_single_btn_sure);
			
			if(!Utils.StringIsNull(singleBtnStr)){
				singleBtn.setText(singleBtnStr);
			}
			final TextDialog dialog1 = this;
			singleBtn.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// -3 equals DialogInterface.BUTTON_NEUTRAL, and this listener must also be set
					// before a tap.
					singleBtnClickListener.onClick(dialog1, -3);
				}
			});
		}
	}
	/**
	 * Valid only after onCreate, because content is looked up there and is null before the first
	 * show.
	 */
	public void setContentText(String tString){
		content.setText(tString);
	}
	public void setSureButtonListener(OnClickListener listener){
		sureBtnClickListener = listener;
	}
	public void setCancleButtonListener(OnClickListener listener){
		cancleBtnClickListener = listener;
	}
    public void setSingleBtnListener(OnClickListener listener){
        singleBtnClickListener = listener;
    }
}
