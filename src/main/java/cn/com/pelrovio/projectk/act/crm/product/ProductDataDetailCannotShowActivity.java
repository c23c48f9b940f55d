/*
 * Shows a title bar with the product file's name and at once opens a dialog offering to download
 * the file, because it cannot be previewed. Confirming starts ActFileDownLoad with the file's URL
 * and name. The intent must carry a ProductDataBean under "productDataBean", since onCreate reads
 * its file name before it builds the title and the dialog.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.xinnetapp.projectk.act.R;

public class ProductDataDetailCannotShowActivity extends BaseActivity2 {
	TextDialog textDialog ; 
	ProductDataBean productDataBean ; 
	String document_name ; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_detail_cannot_show);
		productDataBean = (ProductDataBean) getIntent().getSerializableExtra("productDataBean");
		document_name = productDataBean.getFile_name() ; 
		initTitle() ; 
		initView() ;  
	}

	private void initView() {
		findViewById(R.id.document_detail_bottom_rg).setVisibility(View.GONE);
		textDialog = new TextDialog(this, R.style.M_dialog_for_upload, "",
				"该文件无法预览，可下载后使用其他应用打开，是否下载?", false, true);
		// Lets back or an outside tap close the dialog while the activity stays open.
		textDialog.setCancelable(true);
		textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				textDialog.dismiss();
				// ActFileDownLoad receives the URL and name under "DownLoadUrl" and "FileName".
				Intent intent = new Intent(ProductDataDetailCannotShowActivity.this,ActFileDownLoad.class) ;
				intent.putExtra("DownLoadUrl", productDataBean.getFile_url());
				intent.putExtra("FileName", productDataBean.getFile_name());
				startActivity(intent) ; 
			}
		});

		textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				textDialog.dismiss();
			}
		});
		textDialog.show() ; 
		
	}

	private void initTitle() {
		super.initDefaultTitle();
		// The left side shows only the back icon, with its text and divider hidden, and a tap on
		// it closes this screen.
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		txt_title.setText(document_name);

		iv_title_ver_line_right.setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the right button's space in the layout.
		btn_title_right.setVisibility(View.INVISIBLE);

	}

}
