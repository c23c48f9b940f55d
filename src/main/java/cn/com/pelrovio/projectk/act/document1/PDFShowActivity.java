/*
 * Previews a local PDF passed as the "path" extra and, when a Document_bean extra is present,
 * offers favorite, share, download and delete actions on it. onCreate runs initData, initTitle,
 * initView, initListener and excuteLogic in that order; initData must come first because later
 * steps read path and document_bean. The bottom buttons delegate to DocumentUtil, which reports
 * back through the DocumentListener callbacks that update the favorite icon or close the screen,
 * and share results return through onActivityResult.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

/*
 * 预览pdf
 */
public class PDFShowActivity extends BaseActivity2 implements DocumentUtil.DocumentListener {

	private PDFView pdfView;
	private String path;
	RadioGroup document_detail_bottom_rg;
	RadioButton document_detail_bottom_delete_rb,document_detail_bottom_permission_rb,document_detail_bottom_share_rb,document_detail_bottom_download_rb;
	private DocumentUtil documentUtil;
	private Document_bean document_bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_show);
		initData();
		initTitle();
		initView();
		initListener();
		excuteLogic();
	}

	/**
	 * A missing extra leaves path or document_bean null; a null bean hides the actions in
	 * initView.
	 */
	private void initData() {
		if (getIntent()!=null) {
			path = getIntent().getStringExtra("path");
			document_bean = (Document_bean) getIntent().getSerializableExtra("document_bean");
		}
		documentUtil = new DocumentUtil();
	}
	private void initTitle() {
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {// 点击左边事件
				finish();
			}
		});
		txt_title.setText("文档预览");
		iv_title_ver_line_right.setVisibility(View.GONE);
	}

	private void initView() {
		pdfView = (PDFView) findViewById(R.id.pdfView);
		document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
		document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
		document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
		document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);  //下载
		document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb); //权限分配
		if (document_bean!=null) {
			
		// The favorite icon and its click handler are set only when is_favorite is present: "0"
		// shows sc, any other value sc_xz.
		if( !Utils.StringIsNull(document_bean.getIs_favorite())){
			if(document_bean.getIs_favorite().equals("0")){
				btn_title_right.setBackgroundResource(R.drawable.sc);
			}
			else{
				btn_title_right.setBackgroundResource(R.drawable.sc_xz);
			}
			btn_title_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					documentUtil.CollectDocument(PDFShowActivity.this,document_bean,btn_title_right);
				}
			});
		}
		DocumentUtils1.judgePermission(document_bean, document_detail_bottom_download_rb, document_detail_bottom_delete_rb, document_detail_bottom_permission_rb, document_detail_bottom_share_rb); //对文档权限进行判断
		}
		else {
            // Without a bean there is nothing to act on, so the title action and the whole bottom
            // bar are hidden.
            btn_title_right.setVisibility(View.GONE);
			document_detail_bottom_rg.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The listener is set on every change so DocumentUtil reports back to this screen.
				documentUtil.setDocumentListener(PDFShowActivity.this);
				switch (checkedId) {
					case R.id.document_detail_bottom_share_rb: //文件分享
						// check(0) moves the group off the tapped button, which fires this
						// listener again with id 0 and falls to default; without it a second tap
						// on the same button would not fire a change.
						document_detail_bottom_rg.check(0);
						documentUtil.shareDocument(PDFShowActivity.this, document_bean, null);
						break;
					case R.id.document_detail_bottom_download_rb: //文件下载
						document_detail_bottom_rg.check(0);
						documentUtil.downLoadDocument(PDFShowActivity.this, document_bean);
						break;
					case R.id.document_detail_bottom_delete_rb: //文件删除
						document_detail_bottom_rg.check(0);
						document_detail_bottom_rg.check(0);
						documentUtil.deleteDocument(PDFShowActivity.this,document_bean);
						break;
					default:
						break;
				}
			}
		});
	}
	
	private void excuteLogic() {
		File file = new File(path);
		try {
			// A missing file shows a toast and leaves the view empty; an exception while setting
			// up the load shows a damaged-file toast.
			if (file.exists()) {
				pdfView.fromFile(file)
				.defaultPage(1)
				.showMinimap(false)
				.enableSwipe(true)
				.onLoad(new OnLoadCompleteListener() {

					@Override
					public void loadComplete(int nbPages) {

					}
				})// called after document is loaded and starts to be rendered
				.onPageChange(new OnPageChangeListener() {

					@Override
					public void onPageChanged(int page, int pageCount) {

					}
				}).load();
				;
			} else {
				Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "文件损坏", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void documentDetail(Document_bean document_bean) {

		// Replaces the bean with the one DocumentUtil reports, so later button actions use the
		// updated copy.
		this.document_bean = document_bean;


        // Type "0" hides the favorite button but keeps its space; other types redraw the icon from
        // is_favorite, which must not be null here.
        if(document_bean.getType().equals("0")) {
            btn_title_right.setVisibility(View.INVISIBLE);
        }
        else{
			if(document_bean.getIs_favorite().equals("0")){
				btn_title_right.setBackgroundResource(R.drawable.sc);
			}
			else{
				btn_title_right.setBackgroundResource(R.drawable.sc_xz);
			}
        }

	}

	@Override
	public void setFileSize(String fileSize) {
		
	}

	@Override
	public void downLoaded(boolean isFinish) {
		// true closes the preview; false means the file was already downloaded and only shows a
		// toast.
		if (isFinish) {
			finish();
		}else {
			Toast.makeText(PDFShowActivity.this, "文件已下载！", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are forwarded to DocumentUtil.shareBack with their request code;
		// cancelled results are dropped.
		if (resultCode == RESULT_OK) {
			documentUtil.shareBack(this,getSupportFragmentManager(),requestCode,data, document_bean);  //分享回调
		}
	}

}
