/*
 * Lists a product's attached files and opens each one in a viewer chosen by its file extension. It
 * sends no request of its own. It copies the file list from the static ProductBean held by
 * ProductDetailBasicMessageFragment, so it shows files only after that fragment's request has
 * succeeded. When there is no bean or no files, it shows an error overlay, and a tap on it retries
 * the copy after half a second. ButterKnife binds the overlay views in onCreateView and unbinds
 * them in onDestroyView.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailDataFragment extends Fragment{
	View view;
	ProductDataListAdapter adapter;
	List<ProductDataBean> data;
	PullToRefreshListView product_detail_data_lv;
	String product_id;
	int offset = 0;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.product_detail_frag_data, container,false);
		// Binding must come before initView, because getData touches load_layout, pubProgress and
		// erroLayout.
		ButterKnife.bind(this, view);
		initView();
		System.out.println("2");
		return view;
	}

	private void initView() {
		product_detail_data_lv = (PullToRefreshListView) view.findViewById(R.id.product_detail_data_lv);
		data = new ArrayList<ProductDataBean>();
		product_detail_data_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Position is reduced by one because the pull-to-refresh list puts its header row
				// at position 0. Suffix checks are case-sensitive and have no dot, so "clip.MP4"
				// falls through to the cannot-show screen, while "notes.txt" opens the document
				// loader.
				if(data.get(position-1).getFile_name().endsWith("rmvb")||data.get(position-1).getFile_name().endsWith("mp4")
						||data.get(position-1).getFile_name().endsWith("3gp")||data.get(position-1).getFile_name().endsWith("avi")
						||data.get(position-1).getFile_name().endsWith("flv")){
					String document_name = data.get(position-1).getFile_name();
					// A video already saved in the download folder is handed to any installed
					// player through ACTION_VIEW with a video MIME type. Otherwise the in-app
					// video screen receives the whole bean.
					File download_file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), document_name);
					if(download_file.exists()){
						Intent intent = new Intent(Intent.ACTION_VIEW);  
						intent.setDataAndType(Uri.fromFile(download_file), "video/*");  
						startActivity(intent);
					}else{
						Intent intent = new Intent(getActivity(),ProductDataDetailVideoActivity.class);
						intent.putExtra("productDataBean", data.get(position-1));
						startActivity(intent);
					}
				}else if(data.get(position-1).getFile_name().endsWith("jpg")||data.get(position-1).getFile_name().endsWith("jpeg")
						||data.get(position-1).getFile_name().endsWith("png")||data.get(position-1).getFile_name().endsWith("bmp")){
					Intent intent = new Intent(getActivity(),ProductDataDetailImageActivity.class);
					intent.putExtra("productDataBean", data.get(position-1));
					startActivity(intent);
				}else if(data.get(position-1).getFile_name().endsWith("mp3")){
					Intent intent = new Intent(getActivity(),ProductDataDetailMusicLoadActivity.class);
					intent.putExtra("productDataBean", data.get(position-1));
					startActivity(intent);
				}else if(data.get(position-1).getFile_name().endsWith("txt")||data.get(position-1).getFile_name().endsWith("doc")
						||data.get(position-1).getFile_name().endsWith("docx")||data.get(position-1).getFile_name().endsWith("pptx")
						||data.get(position-1).getFile_name().endsWith("ppt")||data.get(position-1).getFile_name().endsWith("xls")
						||data.get(position-1).getFile_name().endsWith("xlsx")||data.get(position-1).getFile_name().endsWith("pdf")){
					Intent intent = new Intent(getActivity(),ProductDataDetailLoadActivity.class);
					intent.putExtra("productDataBean", data.get(position-1));
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),ProductDataDetailCannotShowActivity.class);
					intent.putExtra("productDataBean", data.get(position-1));
					startActivity(intent);
				}
			}
		});
		getData();
	}
	
	/**无数据加载--BEGIN**/
	@Bind(R.id.pub_progress)
	RelativeLayout pubProgress;
	@Bind(R.id.erro_iv)
	ImageView erroIv;
	@Bind(R.id.erro_tv)
	TextView erroTv;
	@Bind(R.id.erro_layout)
	LinearLayout erroLayout;
	@Bind(R.id.load_layout)
	View load_layout;
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}
	@OnClick(R.id.erro_layout)
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.erro_layout://无数据加载点击重新获取
			// The overlay is shown again while waiting. The delayed retry checks load_layout
			// because unbind sets it to null if the view is destroyed within those 500 ms.
			load_layout.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable(){
			    public void run() {
			    	if (load_layout == null) return;
			    	getData();
			    }
			}, 500);
			break;
		}
	}
	
	public void getData(){
		// Reads state set by the other fragment instead of calling the server.
		if(null != ProductDetailBasicMessageFragment.productBean){//判断是否请求到数据，如未请求到数据则进行无数据加载
			if(null != ProductDetailBasicMessageFragment.productBean.getFiles() && ProductDetailBasicMessageFragment.productBean.getFiles().size()>0){//判断文件列表是否为空，如空无数据加载
				// Appends to whatever data already holds. Pull gestures are then turned off, and a
				// new adapter is built around the same list each time this branch runs.
				data.addAll(ProductDetailBasicMessageFragment.productBean.getFiles());
				product_detail_data_lv.setMode(PullToRefreshBase.Mode.DISABLED);
				adapter = new ProductDataListAdapter(getActivity(),data);
				product_detail_data_lv.setAdapter(adapter);
				load_layout.setVisibility(View.GONE);
			}else{
				// With an empty file list, the overlay shows the error layout instead of the
				// spinner, and the list gets the load-error background.
				load_layout.setVisibility(View.VISIBLE);
				pubProgress.setVisibility(View.GONE);
				erroLayout.setVisibility(View.VISIBLE);
				product_detail_data_lv.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.load_error_txt));
			}
		}else{
			// The same error display is used when no product details have been fetched yet.
			load_layout.setVisibility(View.VISIBLE);
			pubProgress.setVisibility(View.GONE);
			erroLayout.setVisibility(View.VISIBLE);
			product_detail_data_lv.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.load_error_txt));
		}
	}
	/***无数据加载--END**/
}
