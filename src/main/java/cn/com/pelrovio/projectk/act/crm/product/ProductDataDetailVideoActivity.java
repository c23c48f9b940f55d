/*
 * Shows one product video file with two actions: play its URL in an external video player, or
 * download it through ActFileDownLoad. onCreate reads the ProductDataBean extra first and derives
 * the title text and an absolute play URL from it. Only then does it build the title bar and the
 * views, because the title uses document_name. A download off Wi-Fi first asks the user to
 * confirm.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

public class ProductDataDetailVideoActivity extends BaseActivity2 implements View.OnClickListener
{
	RadioGroup document_detail_bottom_rg;
	LinearLayout document_detail_video_load_play_download;
	LinearLayout document_detail_video_load_online_play;
	
	AQuery aQuery;
	
	ProductDataBean productDataBean;
	String document_name;
	String downLoadUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.document_detail_video_load);
		
		aQuery = new AQuery(this);
		
		// The caller must supply the "productDataBean" extra; if it is missing, the getFile_name
		// call on the next line throws a NullPointerException.
		productDataBean = (ProductDataBean) this.getIntent().getSerializableExtra("productDataBean");
		document_name = productDataBean.getFile_name();
		downLoadUrl = productDataBean.getFile_url();
		
		// A relative path is made absolute against the server address, so "/upload/a.mp4" becomes
		// GL_ADDRESS + "/upload/a.mp4". A URL that already contains GL_ADDRESS is left as it is.
		// Only online play uses this prefixed value.
		if(!downLoadUrl.contains(HttpAddress.GL_ADDRESS))
		{
			downLoadUrl = HttpAddress.GL_ADDRESS + downLoadUrl;
		}
		
		initTitle();
        initView();
	}
	
	private void initView()
	{
		document_detail_bottom_rg 				 = (RadioGroup) this.findViewById(R.id.document_detail_bottom_rg);
		document_detail_video_load_play_download = (LinearLayout) this.findViewById(R.id.document_detail_video_load_play_download);
		document_detail_video_load_online_play 	 = (LinearLayout) this.findViewById(R.id.document_detail_video_load_online_play);
		
		document_detail_video_load_online_play.setOnClickListener(this);
		document_detail_video_load_play_download.setOnClickListener(this);
		
		// This screen does not use the layout's bottom radio group, so it is hidden.
		document_detail_bottom_rg.setVisibility(View.GONE);
	}
	
	
	private void initTitle()
	{
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.contact_back_img);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				ProductDataDetailVideoActivity.this.finish();
			}
		});
		
		txt_title.setText(document_name);
		
		iv_title_ver_line_right.setVisibility(View.GONE);
		// INVISIBLE, unlike GONE, keeps the right button's space in the title bar layout.
		btn_title_right.setVisibility(View.INVISIBLE);
	}
	

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.document_detail_video_load_online_play:
			
			try 
			{
				Intent video = new Intent(Intent.ACTION_VIEW);//在线视频可以直接在网站打开
				video.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				video.putExtra("oneshot", 0);
				video.putExtra("configchange", 0);
				
				Uri uri = Uri.parse(downLoadUrl);
				
				video.setDataAndType(uri, "video/*");
				startActivity(video);
			} 
			catch (Exception e) 
			{
            	e.printStackTrace();
            	ShowServiceMessage.cannotShowDialog(this,getResources().getString(R.string.document_cannot_open));
            	break;
			}
			
			break;
			
			
		case R.id.document_detail_video_load_play_download:
			
			// On Wi-Fi the download starts at once. On any other connection a yes/no dialog first
			// asks whether to keep downloading without Wi-Fi.
			if(NetworkUtils.isWifiConnected(this))
			{
				Intent intent = new Intent(this,ActFileDownLoad.class);
				// The download screen gets the bean's file URL unchanged, not the
				// GL_ADDRESS-prefixed downLoadUrl that online play uses.
				intent.putExtra("DownLoadUrl", productDataBean.getFile_url());
				intent.putExtra("FileName", productDataBean.getFile_name());
				startActivity(intent);
				
			}
			else
			{
				final TextDialog textDialog = new TextDialog(this, R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？", false, true, "否", "是");
				textDialog.setCancelable(true);
				
				textDialog.setSureButtonListener(new DialogInterface.OnClickListener() 
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
		                // The confirm button closes the dialog and then opens the same download
		                // screen as the Wi-Fi branch.
		                textDialog.dismiss();
		                
		                
		                Intent intent = new Intent(ProductDataDetailVideoActivity.this,ActFileDownLoad.class);
						intent.putExtra("DownLoadUrl", productDataBean.getFile_url());
						intent.putExtra("FileName", productDataBean.getFile_name());
						startActivity(intent);   
	                }
				});
				textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() 
				{
					
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						textDialog.dismiss();
					}
				});
				textDialog.show();
			}
			
			break;
		}
	}
}
