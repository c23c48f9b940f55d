/*
 * Builds the dialog's content in code instead of from a layout. The content is a vertical, centred
 * LinearLayout with 16dp padding, holding the loading image and three centred TextViews, each
 * given a resource id. The same layout is set as the content and returned by getCustomView, so
 * callers that find these ids in it change the views on screen.
 */
package cn.com.pelrovio.projectk.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The progress dialog of an upload. Its view (getCustomView) holds the spinning image
 * file_uoload_loading_iv, a message tv_loading and the progress texts
 * file_uoload_complete_percent_tv and file_uoload_complete_size_tv, which the uploader fills.
 */
public class UploadDialog extends Dialog {

	private final LinearLayout mCustomView;

	public UploadDialog(Context context) {
		super(context, R.style.M_dialog_for_upload);
		// Converts 16dp to pixels, e.g. density 3 gives 48px.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		mCustomView = new LinearLayout(context);
		mCustomView.setOrientation(LinearLayout.VERTICAL);
		mCustomView.setGravity(Gravity.CENTER_HORIZONTAL);
		mCustomView.setPadding(padding, padding, padding, padding);
		ImageView loading = new ImageView(context);
		loading.setId(R.id.file_uoload_loading_iv);
		mCustomView.addView(loading);
		mCustomView.addView(newText(context, R.id.tv_loading));
		mCustomView.addView(newText(context, R.id.file_uoload_complete_percent_tv));
		mCustomView.addView(newText(context, R.id.file_uoload_complete_size_tv));
		setContentView(mCustomView);
	}

	private static TextView newText(Context context, int id) {
		TextView text = new TextView(context);
		text.setId(id);
		text.setGravity(Gravity.CENTER);
		return text;
	}

	public View getCustomView() {
		return mCustomView;
	}
}
