/*
 * Reads the installed version code and name from PackageManager and asks the server whether a
 * newer release exists, through a single shared instance. cheackVersion posts to VERSION_CHECK and
 * stores the latest version number and version string in GlobalVar.UserInfo. When the server's
 * number is higher than the installed versionCode, showDiaolg opens a CheckVersionDialog whose
 * download button starts UpdateService. The shared flags GlobalVar.update_dialog and
 * update_dialog_click stop a second prompt while one is open or after one was cancelled.
 * DownLoadFrom 1 marks a user-started check, which reports when the app is already current.
 */
package cn.com.pelrovio.projectk.act.main;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.CheckVersionDialog;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.UpdateService;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheack
{

	/**
	 * JSON keys read from the "data" object of the version response.
	 */
	private final String version_number = "version_number";
	private final String download_link = "download_link";
	private final String versioncheackUrl = "http://update.example/version/getVerInfo";

	private VersionCheack()
	{
	};

	/**
	 * Holds the last version code read; it keeps 100 if the package lookup has never succeeded.
	 */
	private int version = 100;
	private String download_url = "";
	/**
	 * The most recently created update dialog.
	 */
	public CheckVersionDialog dialog;
	private static VersionCheack version_instant = null;

	public static VersionCheack getInstance()
	{
		// Creation happens under the class lock, so concurrent first calls share one instance.
		synchronized (VersionCheack.class)
		{
			if (version_instant == null)
			{
				version_instant = new VersionCheack();
			}
		}
		return version_instant;
	}

	/**
	 * Besides returning the code, this refreshes the cached version field.
	 */
	public int getCurrentVersion(Context context)
	{// 获取当前版本
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try
		{
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e)
		{
		}

		if (packInfo != null)
		{
			version = packInfo.versionCode;
		}
		return version;
	}

	public String getCurrentVersionName(Context context)
	{
		// Stays empty if the package lookup fails.
		String versionName = "";
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = null;
		try
		{
			packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e)
		{
		}
		if (packInfo != null)
		{
			versionName = packInfo.versionName;
		}
		return versionName;
	}

	public void cheackVersion(final Context context, final int DownLoadFrom)
	{
		// The return value is ignored; the call only refreshes the cached version field.
		getCurrentVersion(context);
		HashMap<String, Object> map = new HashMap<String, Object>();
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.VERSION_CHECK;
		// The request is sent and read without the helper's encryption.
		httpHelperBean.encrypt = false;
		httpHelperBean.decrypt = false;
		HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, new AjaxCallback<String>()
		{
			@Override
			public void callback(String url, String object_str, AjaxStatus status)
			{
				System.out.println(HttpAddress.VERSION_CHECK + ":" + object_str);
				if (object_str == null)
				{
					Toast.makeText(context, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
				} else
				{
					try
					{
						JSONObject object;
						try
						{
							object = new JSONObject(object_str);
						} catch (JSONException e1)
						{
							// 跳过开头的一个字符后重新解析
							object = new JSONObject(object_str.substring(1));
						}
						// Code 1 is the only reply that carries version data.
						if (object.getInt("code") == 1) 
						{
							JSONObject job = object.getJSONObject("data");
							int lastCode = job.getInt(version_number);
							
							GlobalVar.UserInfo.version_number = lastCode;
							// optBoolean gives false when the key is missing. A missing key in any
							// getString/getInt call instead throws JSONException, which the outer
							// catch handles.
							boolean isUninstallOld = job.optBoolean("isUninstallOld");
							String app_version = job.getString("app_version");
							GlobalVar.UserInfo.app_version = app_version;
							String app_size = job.getString("app_size");
							String force_update = job.getString("force_update");
							// For example, a server number of 105 with 103 installed opens the
							// dialog. With 105 installed, the no-update toast is shown only when
							// DownLoadFrom is 1.
							if(lastCode > getCurrentVersion(context)){
								// update_dialog is true while a dialog is showing.
								// update_dialog_click is set on cancel, and this class never
								// clears it.
								if (!GlobalVar.update_dialog && !GlobalVar.update_dialog_click)
								{
									showDiaolg(isUninstallOld, context, job.getString(download_link), job.getString("description"),app_version,app_size,force_update);
								}
							}else{
								if (DownLoadFrom == 1)
								{
									Toast.makeText(context, context.getString(R.string.toast_version_prompt_1), Toast.LENGTH_SHORT).show();
								}
							}
							//检查通讯插件版本
							VersionCheack.getInstance().checkPluginVersion(context);
						} else if (object.getInt("code") == 20026)
						{
							// For code 20026, crmOrYunChange runs only when a member id or a
							// company id is present.
							if ((GlobalVar.UserInfo.member_id == null || GlobalVar.UserInfo.member_id.equals(""))
									&& (GlobalVar.UserInfo.company_id == null || GlobalVar.UserInfo.company_id.equals("")))
							{
							} else
							{
								Basic_Util.crmOrYunChange(context);
							}
						} else
						{
							// Any other code counts as "no update", reported only for user-started
							// checks.
							if (DownLoadFrom == 1)
							{
								Toast.makeText(context, R.string.toast_version_prompt_1, Toast.LENGTH_SHORT).show();
							}
						}
					} catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
		});
	}
	public void showDiaolg(boolean isUninstall,
			final Context context, final String url,
			String content,final String app_version,String app_size,String force_update) {
		// Set before the dialog is built, so checks made in the meantime skip showing a second
		// one.
		GlobalVar.update_dialog = true;
		// Backslashes become "q", then "qn" becomes a newline and "qt" is removed. For example, a
		// literal a\nb becomes aqnb and then a, newline, b.
		content = content.replace("\\", "q").replace("qn", "\n").replace("qt", "") ;
		dialog = new CheckVersionDialog(context,
				app_version,app_size,content,force_update);
		// Back and outside touches are ignored, so the dialog closes only through its buttons.
		dialog.setCancelable(false);
		dialog.setCancel(new CheckVersionDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				dialog.dismiss();
				GlobalVar.update_dialog_click = true;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){
			@Override
			public void onDismiss(DialogInterface arg0) {
				// Cleared on every dismissal, whether from cancel or download, which allows a
				// later prompt.
				GlobalVar.update_dialog = false;
			}});
		dialog.setDownLoad(new CheckVersionDialog.MC_DialogClick() {
			@Override
			public void click(Dialog dialog, View v) {
				dialog.dismiss();
				// 下载
				Intent updateIntent = new Intent(context,
						UpdateService.class);
				// UpdateService receives the app name as titleId and the download URL as url.
				updateIntent.putExtra("titleId", HttpAddress.APP_NAME);
				updateIntent.putExtra("url", url);
				context.startService(updateIntent);
			}
		});
		dialog.show();
	}
	/**
	 * 检查通讯插件版本
	 */
	public void checkPluginVersion(Context context) {
		// Scans the installed packages and logs the version of the first one whose name starts
		// with the given prefix; nothing else is done with the result.
		List<PackageInfo> packs = context.getPackageManager().getInstalledPackages(0);
		int size = packs.size();
		for (int i = 0; i < size; i++)
		{
			PackageInfo p = packs.get(i);
			if (p.applicationInfo.packageName.startsWith("cn.com.bc.pk.sd"))
			{
				Log.e("=================", p.versionName + "   " + p.versionCode);
				break;
			}
		}
	}
	/**
	 * Returns the cached code without querying PackageManager again.
	 */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}
}
