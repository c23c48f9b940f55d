/*
 * Shows an app-update prompt. The constructor stores the new version, size, description and
 * force-update flag and inflates the layout. onCreate runs on the first show, attaches that layout
 * and fills the views; the installed version name comes from the package manager. A flag of "1"
 * shows a single mandatory download button, and any other value shows the row of later and now
 * buttons. setCancel and setDownLoad hand button clicks to caller callbacks.
 */
package cn.com.pelrovio.projectk.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

public class CheckVersionDialog extends Dialog {
	Context context;
	View contentView;
	/**
	 * Server-supplied values; force_update must be non-null because initView calls equals on it
	 * directly.
	 */
	String app_version, app_size, description, force_update;
	TextView check_version_current_tv, check_version_new_tv, check_version_str;
	Button check_version_download_latter, check_version_download_now,
			check_version_must_download_now;
	LinearLayout check_version_btn_ll;

	public CheckVersionDialog(Context context, String app_version,
			String app_size, String description, String force_update) {
		super(context, R.style.M_dialog_for_upload);
		this.app_size = app_size;
		this.description = description;
		this.app_version = app_version;
		this.context = context;
		this.force_update = force_update;
		// Inflated here rather than in onCreate so that setCancel and setDownLoad can find their
		// buttons on contentView before the dialog is first shown.
		contentView = LayoutInflater.from(context).inflate(
				R.layout.check_version_dialog, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must run before initView, because its findViewById calls search the
		// dialog's window and would return null without a content view.
		setContentView(contentView);
		initView();
	}

	private void initView() {
		check_version_current_tv = (TextView) findViewById(R.id.check_version_current_tv);
		check_version_new_tv = (TextView) findViewById(R.id.check_version_new_tv);
		check_version_str = (TextView) findViewById(R.id.check_version_str);
		check_version_download_latter = (Button) findViewById(R.id.check_version_download_latter);
		check_version_download_now = (Button) findViewById(R.id.check_version_download_now);
		check_version_must_download_now = (Button) findViewById(R.id.check_version_must_download_now);
		check_version_btn_ll = (LinearLayout) findViewById(R.id.check_version_btn_ll);

		check_version_current_tv.setText(getCurrentVersionName(context));
		// For app_version "2.1" and app_size "5M" the label reads "->2.1  (5M)"; the label is left
		// as the layout set it when Utils.StringIsNull flags the version.
		if (!Utils.StringIsNull(app_version))
			check_version_new_tv.setText("->" + app_version + "  " + "("
					+ app_size + ")");
		// Drops a tab that follows a newline, so "a\n\tb" becomes "a\nb".
		if (!Utils.StringIsNull(description))
			check_version_str.setText(description.replace("\n\t", "\n"));

		// Only the exact string "1" forces the update; "0", "" or any other value shows the
		// optional buttons instead.
		if (force_update.equals("1")) {

			check_version_must_download_now.setVisibility(View.VISIBLE);
			check_version_btn_ll.setVisibility(View.GONE);
		} else {
			check_version_must_download_now.setVisibility(View.GONE);
			check_version_btn_ll.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Looks up this app's own PackageInfo with no extra flags, and returns "" when the lookup
	 * throws NameNotFoundException and leaves packInfo null.
	 */
	public String getCurrentVersionName(Context context) {

		String versionName = "";

		PackageManager packageManager = context.getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		if (packInfo != null)
			versionName = packInfo.versionName;

		return versionName;
	}

	/**
	 * Attaches the callback to the later button; it can be called any time after construction
	 * because it searches contentView.
	 */
	public void setCancel(final MC_DialogClick click) {
		contentView.findViewById(R.id.check_version_download_latter)
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						click.click(CheckVersionDialog.this, v);

					}
				});

	}

	/**
	 * One callback serves both the optional and the mandatory download button, so it can tell them
	 * apart by v.getId() if it needs to.
	 */
	public void setDownLoad(final MC_DialogClick click) {
		contentView.findViewById(R.id.check_version_download_now)
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						click.click(CheckVersionDialog.this, v);

					}
				});

		contentView.findViewById(R.id.check_version_must_download_now)
				.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						click.click(CheckVersionDialog.this, v);

					}
				});

	}

	/**
	 * Callbacks receive this dialog and the clicked view; nothing shown here dismisses the dialog,
	 * so the callback has to.
	 */
	public interface MC_DialogClick {
		void click(Dialog dialog, View v);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void cancel() {
		super.cancel();

	}

}
