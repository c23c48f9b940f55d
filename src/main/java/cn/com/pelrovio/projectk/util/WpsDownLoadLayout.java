/*
 * Shows a banner prompting the user to download an external app, unless a saved flag in
 * UserPreferenceUtil says to hide it. Tapping the banner opens a dialog offering to download,
 * which opens a link, or to cancel; either choice hides the banner. A separate hide control opens
 * a confirmation dialog. Its OK saves the flag so later banners start hidden, while its cancel
 * hides only this one.
 */
package cn.com.pelrovio.projectk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.M_Dialog;

public class WpsDownLoadLayout extends LinearLayout {

	View mMainView;

	public WpsDownLoadLayout(Context context) {
		super(context);
		// Inflating with this as root attaches the layout and returns this view, so mMainView is
		// the banner itself and its click listener covers the whole area.
		mMainView = LayoutInflater.from(context).inflate(R.layout.pub_wps_download_layout, this);
		initWidget();
	}

	public WpsDownLoadLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMainView = LayoutInflater.from(context).inflate(R.layout.pub_wps_download_layout, this);
		initWidget();
	}

	private void initWidget() {
		// When the flag is saved, the banner hides at once and no listeners are set.
		if (UserPreferenceUtil.getInstance().getIsWpsDownloaded(getContext())) {
			setVisibility(View.GONE);
		} else {
			mMainView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					M_Dialog dialog = new M_Dialog(getContext());
					dialog.setMessage(v.getContext().getString(R.string.gl_txt_0));
					dialog.setOK(v.getContext().getString(R.string.main_set_version_download), new M_Dialog.M_DialogClick() {

						@Override
						public void click(Dialog myDialog, View v) {
							// Opens the download address in whatever app handles the link. The
							// flag is not saved here, so a new banner shows again next time.
							Uri uri = Uri.parse("http://downloads.example/pak/app/wps.apk");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							WpsDownLoadLayout.this.getContext().startActivity(it);

							myDialog.dismiss();
							WpsDownLoadLayout.this.setVisibility(View.GONE);
						}
					});

					dialog.setCancel(v.getContext().getString(R.string.main_set_version_cancel), new M_Dialog.M_DialogClick() {
						@Override
						public void click(Dialog myDialog, View v) {
							myDialog.dismiss();
							WpsDownLoadLayout.this.setVisibility(View.GONE);
						}
					});

					dialog.show();
				}
			});

			mMainView.findViewById(R.id.pub_wps_download_undisplay).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					M_Dialog dialog = new M_Dialog(getContext());
					dialog.setMessage(v.getContext().getString(R.string.gl_txt_135));
					dialog.setOK(v.getContext().getString(R.string.gl_txt_137), new M_Dialog.M_DialogClick() {

						@Override
						public void click(Dialog myDialog, View v) {

							myDialog.dismiss();

							// Saving the flag makes every later banner start hidden.
							UserPreferenceUtil.getInstance().setWpsDownloaded(WpsDownLoadLayout.this.getContext());
							WpsDownLoadLayout.this.setVisibility(View.GONE);
						}
					});

					dialog.setCancel(v.getContext().getString(R.string.gl_txt_137), new M_Dialog.M_DialogClick() {
						@Override
						public void click(Dialog myDialog, View v) {
							myDialog.dismiss();
							WpsDownLoadLayout.this.setVisibility(View.GONE);
						}
					});

					dialog.show();

				}
			});

		}
	}

}
