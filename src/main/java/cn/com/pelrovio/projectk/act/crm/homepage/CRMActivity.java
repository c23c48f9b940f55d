/*
 * Hosts the CRM home screen and finishes camera captures for it. On a fresh start it puts a
 * CRMFragment built with 1 into the content container, tagged "crm". A result for request 10001
 * reads the static mTmpFile, which must point at the capture target before the result arrives. On
 * success the photo is compressed in place and uploaded; otherwise any file left behind is
 * deleted.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.com.pelrovio.projectk.act.crm.contacts.FileCompressUtils;
import cn.com.pelrovio.projectk.util.PhotoUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;

public class CRMActivity extends FragmentActivity {

	public static File mTmpFile;// 拍照获取相机的照片临时路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crm_main_layout);

		// After recreation the fragment manager restores the existing fragment, so replacing only
		// on a null bundle avoids adding a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_place, CRMFragment.newInstance(1), "crm")
					.commit();
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10001) {
			if (resultCode == RESULT_OK) {
				if (mTmpFile != null) {
					// Source and destination are the same path, so the compressed image overwrites
					// the capture before it is uploaded.
					String path = mTmpFile.getAbsolutePath();
					// 压缩图片
					FileCompressUtils.compressImage(path, path);
					// 上传服务器
					PhotoUtils.getInstance(this).uploadAdjunct(path);
				}
			} else {
				if (mTmpFile != null && mTmpFile.exists()) {
					mTmpFile.delete();
				}
			}
		}
	}
	
	
}
