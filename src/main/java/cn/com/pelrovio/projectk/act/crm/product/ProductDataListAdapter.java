/*
 * Binds a list of ProductDataBean files to rows. Each row shows an icon chosen by file extension,
 * the file name and its size, plus a collapsible action bar with download, share and delete. Apart
 * from the data, the only UI state is nowpositionList, which records the row whose action bar is
 * open. getView reads it to show or hide that bar, and the toggle button and a successful delete
 * change it before calling notifyDataSetChanged. A delete posts to the server, and the item leaves
 * the list only after the server returns code 0.
 */
package cn.com.pelrovio.projectk.act.crm.product;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ProductDataListAdapter extends BaseAdapter
{
	private Context context;
	private List<ProductDataBean> data;
	/**
	 * Positions of expanded rows. The toggle clears the list before adding to it, so it holds at
	 * most one entry, and at most one row is expanded at a time.
	 */
	private List<Integer> nowpositionList = new ArrayList<Integer>();
	
	
	ProductDataListAdapter(Context context , List<ProductDataBean> data)
	{
		this.context = context;
		// The list is kept by reference, so the removal in deleteDocument also removes the item
		// from the caller's list.
		this.data = data;
	}
	
	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are just positions, so a row's id shifts when an item above it is deleted.
		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		
		// A row is inflated and its child views are looked up only once, then cached in a
		// ViewHolder tag. Recycled rows reuse the holder and only get their contents and listeners
		// bound again.
		if (convertView ==  null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_detail_data_list_item, null);
			holder = new ViewHolder();
			
			holder.product_detail_data_list_item_icon_iv           = (ImageView) convertView.findViewById(R.id.product_detail_data_list_item_icon_iv);
			holder.product_detail_data_list_item_title_tv          = (TextView) convertView.findViewById(R.id.product_detail_data_list_item_title_tv);
			holder.product_detail_data_list_item_name_tv           = (TextView) convertView.findViewById(R.id.product_detail_data_list_item_name_tv);
			holder.product_detail_data_list_item_is_show_bt        = (Button) convertView.findViewById(R.id.product_detail_data_list_item_is_show_bt);
			
			holder.product_detail_data_list_item_controller_ll     = (LinearLayout) convertView.findViewById(R.id.product_detail_data_list_item_controller_ll);
			holder.product_detail_data_list_item_download_ll       = (LinearLayout) convertView.findViewById(R.id.product_detail_data_list_item_download_ll);
			holder.product_detail_data_list_item_share_ll          = (LinearLayout) convertView.findViewById(R.id.product_detail_data_list_item_share_ll);
			holder.product_detail_data_list_item_delete_ll         = (LinearLayout) convertView.findViewById(R.id.product_detail_data_list_item_delete_ll);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.product_detail_data_list_item_title_tv.setText(data.get(position).getFile_name());
		holder.product_detail_data_list_item_name_tv.setText(data.get(position).getFile_size());
		
		// Rows are recycled, so both branches must set the visibility and the arrow drawable
		// explicitly. Otherwise a reused view would keep the previous row's expanded state.
		if(nowpositionList.contains(position))
		{
			holder.product_detail_data_list_item_controller_ll.setVisibility(View.VISIBLE);
			holder.product_detail_data_list_item_is_show_bt.setBackgroundResource(R.drawable.jt_2);
		}
		else
		{
			holder.product_detail_data_list_item_controller_ll.setVisibility(View.GONE);
			holder.product_detail_data_list_item_is_show_bt.setBackgroundResource(R.drawable.jt_1);
		}
		
		setIcons(data.get(position).getFile_name() , holder.product_detail_data_list_item_icon_iv);
		
		
		
		// Listeners are set again on every bind, so each one captures the current position and not
		// the position the recycled view was first built for.
		holder.product_detail_data_list_item_is_show_bt.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Tapping the toggle of an open row closes it; tapping a closed row closes any
				// other row and opens this one. The loop finds the entry's index because
				// remove(int) removes by index, not by value. For example, list [3] with position
				// 3 gives includeindex 0 and leaves the list empty.
				int includeindex = 0;
				if(nowpositionList.contains(position))
				{
					for(int i = 0 ; i < nowpositionList.size() ; i++)
					{
						if(nowpositionList.get(i) == position)
						{
							includeindex = i;
						}
					}
					nowpositionList.remove(includeindex);
				}
				else
				{
					nowpositionList.clear();
					nowpositionList.add(position);
				}
				ProductDataListAdapter.this.notifyDataSetChanged();
			}
		});
		
		holder.product_detail_data_list_item_download_ll.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				//下载
				if (!NetworkUtils.isNetworkConnected(context)) 
				{
					Toast.makeText(context, context.getString(R.string.toast_net_error),
							Toast.LENGTH_SHORT).show();
					return;
				}
				else
				{
					if(NetworkUtils.isWifiConnected(context))
					{
						Intent intent = new Intent(context,ActFileDownLoad.class);
						intent.putExtra("DownLoadUrl", data.get(position).getFile_url());
						intent.putExtra("FileName", data.get(position).getFile_name());
						context.startActivity(intent);
						
					}
					else
					{
						final TextDialog textDialog = new TextDialog(context, R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？", false, true, "否", "是");
						textDialog.setCancelable(true);
						
						textDialog.setSureButtonListener(new DialogInterface.OnClickListener() 
						{
							
							@Override
							public void onClick(DialogInterface dialog, int which) 
							{
				                // The confirm button opens the same download screen as the Wi-Fi
				                // branch, then closes the dialog.
				                Intent intent = new Intent(context,ActFileDownLoad.class);
								intent.putExtra("DownLoadUrl", data.get(position).getFile_url());
								intent.putExtra("FileName", data.get(position).getFile_name());
								context.startActivity(intent);
								textDialog.dismiss();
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
				} 
			}
		});
			
		holder.product_detail_data_list_item_delete_ll.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				//删除
				final String[] deleteStrings = {"删除"};
				// A one-item menu acts as the confirmation step. Only choosing item 0 runs the
				// deletion, and the menu is closed before the request starts.
				final ListItemDialog listItemDialog = new ListItemDialog(context);
				listItemDialog.setNoTitle();
				listItemDialog.setItems(deleteStrings, new AdapterView.OnItemClickListener() 
				{
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int which, long id) 
					{
						if(which == 0)
						{
							listItemDialog.dismiss();
							deleteDocument(data.get(position) , position);
						}
					}
				});
				listItemDialog.show();
			}
		});
		
		holder.product_detail_data_list_item_share_ll.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//分享
				showShareDialog(data.get(position));
			}
		});

		return convertView;
	}
	
	//删除资料
	private void deleteDocument(ProductDataBean productDataBean , final int position)
	{ 
		// Shows a progress dialog, then posts source, token, product_id and the company file id
		// through the encrypted POST helper. The callback hides the progress dialog first,
		// whatever the outcome.
		ProgressDialogUtils.showProgress(context.getString(R.string.toast_meeting_prompt_18), context);
        HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("product_id", productDataBean.getProduct_id());
        params.put("file_id", productDataBean.getCompany_file_id());
        
        
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.PRODUCT_DEL;

        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String result, AjaxStatus status) {
                    	ProgressDialogUtils.hideProgress();
                        // Only an HTTP 200 with a body is parsed; any other response shows the
                        // generic failure toast. A nonzero "code" goes to ShowServiceMessage as a
                        // string and leaves the list unchanged. A body that is not valid JSON, or
                        // that lacks "code", is only printed.
                        if (status.getCode() == 200 && result != null) 
                        {
                            System.out.println(HttpAddress.DOCUMENT_DELETE_DO + ":" + result);
                            try 
                            {
                                JSONObject json_result = new JSONObject(result);
                                if (json_result.getInt("code") != 0) 
                                {
                                	ShowServiceMessage.Show(context,""+json_result.getInt("code"));
                                } else 
                                {
                                	Toast.makeText(context, context.getString(R.string.toast_micro_chat_prompt_6),
                					Toast.LENGTH_SHORT).show();
                                	// On code 0 the item is removed from the backing list. If this
                                	// row was expanded, its position is also dropped from
                                	// nowpositionList by index, as in the toggle handler, and then
                                	// the list is refreshed.
                                	data.remove(position);
                                	
                                	int includeindex = 0;
                    				if(nowpositionList.contains(position))
                    				{
                    					for(int i = 0 ; i < nowpositionList.size() ; i++)
                    					{
                    						if(nowpositionList.get(i) == position)
                    						{
                    							includeindex = i;
                    						}
                    					}
                    					nowpositionList.remove(includeindex);
                    				}
                                	
                                	ProductDataListAdapter.this.notifyDataSetChanged();
                                }
                            } catch (JSONException e) 
                            {
                                e.printStackTrace();
                            }
                        } else 
                        {
                        	Toast.makeText(context, context.getString(R.string.toast_person_prompt_2),
        					Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        
	} 
	
	/**
	 * Holds a row's child views so that findViewById runs only when the row is first inflated.
	 */
	class ViewHolder
	{
		private ImageView  product_detail_data_list_item_icon_iv;
		private TextView   product_detail_data_list_item_title_tv;
		private TextView   product_detail_data_list_item_name_tv;
		private Button     product_detail_data_list_item_is_show_bt;
		
		private LinearLayout   product_detail_data_list_item_controller_ll;
		private LinearLayout   product_detail_data_list_item_download_ll;
		private LinearLayout   product_detail_data_list_item_share_ll;
		private LinearLayout   product_detail_data_list_item_delete_ll;
		
		
	}
	
	
	private void setIcons(String name, ImageView document_list_item_icon_iv)
	{
		// Tests run in order and the first matching ending wins. They are case-sensitive:
		// "REPORT.XLSX" falls through to icon_other, while "song.MP3" is matched explicitly.
		// Anything unrecognised, including a name with no extension, gets icon_other.
		if (name.endsWith("xlsx") ||name.endsWith("xls") )
		{
			document_list_item_icon_iv.setImageResource(R.drawable.icon_xls);
		} 
		else if(name.endsWith("txt"))
		{
			document_list_item_icon_iv.setImageResource(R.drawable.icon_txt1);
		} 
		else if (name.endsWith("docx")||name.endsWith("doc"))
		{
			document_list_item_icon_iv.setImageResource(R.drawable.icon_doc);
		} 
		else if(name.endsWith("pptx")||name.endsWith("ppt"))
		{
			document_list_item_icon_iv.setImageResource(R.drawable.icon_ppt2);
		}
		else if (name.endsWith("rmvb")||name.endsWith("mp4")||name.endsWith("3gp")
				||name.endsWith("avi")||name.endsWith("flv")||name.endsWith("swf")||name.endsWith("wma")||name.endsWith("wmv")
				||name.endsWith("mpg")||name.endsWith("asf")||name.endsWith("rm")) 
		{
			document_list_item_icon_iv.setImageResource(R.drawable.icon_movie);
		}
		else if(name.endsWith("zip")||name.endsWith("rar")||name.endsWith("gz")||name.endsWith("bz2"))
		{
			document_list_item_icon_iv.setImageResource(R.drawable.icon_rar3);
		} 
		else if(name.endsWith("pdf"))
		{
			document_list_item_icon_iv.setImageResource(R.drawable.icon_pdf1);
		}
		else if(name.endsWith("mp3")||name.endsWith("MP3")||name.endsWith("mid")||name.endsWith("wav")) 
		{
			document_list_item_icon_iv.setImageResource(R.drawable.icon_music);
		}
		else if (name.endsWith("jpg")||name.endsWith("jpeg")||name.endsWith("png")||name.endsWith("bmp")
				||name.endsWith("gif")) 
		{
			document_list_item_icon_iv.setImageResource(R.drawable.icon_image);
		} 
		else 
		{
			document_list_item_icon_iv.setImageResource(R.drawable.icon_other);
		}
	}
	
	//转发操作
	protected void showShareDialog(final ProductDataBean productDataBean)
	{
		// The cancel handler and both share-target handlers registered below only dismiss the
		// dialog.
		final ShareDialog shareDialog = new ShareDialog(context, 1);

		// 点击事件
		ShareDialog.MC_DialogClick mcClick = new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {

				shareDialog.dismiss();
			}
		};

		shareDialog.setCancel(mcClick);

		ShareDialog.MC_DialogClick shareclick = new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v) {
				shareDialog.dismiss();
			}
		};
		
		
		shareDialog.shareToBussiness(shareclick);

		ShareDialog.MC_DialogClick shareclick1 = new ShareDialog.MC_DialogClick() {

			@Override
			public void click(Dialog dialog, View v)
			{
				shareDialog.dismiss();
			}
		};
		shareDialog.shareToBussinesses(shareclick1);
		
		// Before show(), the dialog window is stretched to full screen width with wrap-content
		// height and pinned to the bottom of the screen.
		Window dialogWindow = shareDialog.getWindow();
		WindowManager.LayoutParams p 	= dialogWindow.getAttributes(); 
		p.width  = WindowManager.LayoutParams.MATCH_PARENT; 
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setLayout(p.width, p.height);
		dialogWindow.setGravity(Gravity.BOTTOM);
    	shareDialog.show();
	}
}
