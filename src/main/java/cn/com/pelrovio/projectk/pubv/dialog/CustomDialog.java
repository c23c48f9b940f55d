/*
 * Builds a confirm-exit dialog whose message says how many questions are still unanswered. The
 * caller supplies listeners for the look and sure buttons, while the cancel button uses the
 * dialog's own listener, which only dismisses it.
 */
package cn.com.pelrovio.projectk.pubv.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

public class CustomDialog extends Dialog{

	private View contentView;
	private int mcount;
	public CustomDialog(Context context,int count,android.view.View.OnClickListener showonclicks,android.view.View.OnClickListener onclicks) {
		super(context,R.style.M_dialog2);
		mcount = count;
		contentView = LayoutInflater.from(context).inflate(R.layout.test_toast_dialog, null);		
		TextView have_nodoing_test_tv = (TextView) contentView.findViewById(R.id.have_nodoing_test_tv);
		TextView look_nodoing_test_tv = (TextView) contentView.findViewById(R.id.look_nodoing_test_tv);
		TextView cancel_tv = (TextView) contentView.findViewById(R.id.cancel_tv);
		TextView sure_tv = (TextView) contentView.findViewById(R.id.sure_tv);
		// The message embeds count directly, so a count of 3 gives a prompt saying 3 questions are
		// not done and asking whether to exit.
		have_nodoing_test_tv.setText("还有"+count+"道题没做,确定退出?");
		look_nodoing_test_tv.setOnClickListener(showonclicks);
		sure_tv.setOnClickListener(onclicks);
		cancel_tv.setOnClickListener(clicks);
		setCanceledOnTouchOutside(true);
		setContentView(contentView);
	}
	/**
	 * The switch has only a default branch, so any view given this listener dismisses the dialog
	 * whatever its id.
	 */
	android.view.View.OnClickListener clicks = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			default:
				CustomDialog.this.dismiss();
				break;
			}
		}
	};

}
