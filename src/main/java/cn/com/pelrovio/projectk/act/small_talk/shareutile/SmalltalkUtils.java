/*
 * Holds one shared instance and an application context, builds removable file rows inside a
 * LinearLayout, and sends the small-talk refresh broadcast. getInstans must have run at least once
 * before refreshSmalltalk, since that broadcast goes out through the static mContext it sets. Each
 * row added by addFilelist records its path in an index-keyed map when one is given. Tapping a
 * row's delete icon removes the row and its map key or list id, and hides the layout once nothing
 * is left.
 */
package cn.com.pelrovio.projectk.act.small_talk.shareutile;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.small_talk.SmalltalkBroadcastBean;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.GetFileSizeUtil;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 友聊相关工具类
 */
public class SmalltalkUtils {
	public static SmalltalkUtils instans;
	/**
	 * Null until getInstans first runs; refreshSmalltalk depends on it being set.
	 */
	public static Context mContext;
	/***刷新友聊cmd**/
	public static final String REFRESH_SMALLTALK = "smalltalk";
	/***刷新圈子列表**/
	public static final String REFRESH_LIST = "refresh_list";
	/***刷新点赞**/
	public static final String REFRESH_PRAISE = "refresh_praise";
	/***刷新评论**/
	public static final String REFRESH_COMMENTS = "refresh_comments";
	/***刷新转发**/
	public static final String REFRESH_FORWARDING = "refresh_forwarding";
	/***小红点**/
	public static final String CLEAN_RED_POINT = "refresh_red";
	/**
	 * Every call replaces the shared mContext with the application context of the one passed.
	 * addFilelist inflates its rows with the layout's own context.
	 */
	public static SmalltalkUtils getInstans(Context context){
		mContext = context.getApplicationContext();
		if(instans ==null)
			instans = new SmalltalkUtils();
		return instans;
	}
	/**
	 * When mSelectFileMap is non-null it alone tracks the rows, and mShowList is ignored on
	 * delete; with no map, id is removed from mShowList instead. The list is never added to here,
	 * so the caller must already hold id in it.
	 */
	public void addFilelist(final String filePath, final int index, final HashMap<Integer, String> mSelectFileMap, final LinearLayout addNewShowFileLayou, 
			final ArrayList<String> mShowList, final String id) {
		if(mSelectFileMap!=null)
			mSelectFileMap.put(index, filePath);
		final View child = LayoutInflater.from(addNewShowFileLayou.getContext()).inflate(
				R.layout.meeting_add_document_layout, null);
		TextView tvName = (TextView) child.findViewById(R.id.item_name_tv);
		ImageView iconIv = (ImageView) child.findViewById(R.id.item_icon_iv);
		ImageView deletIv = (ImageView) child.findViewById(R.id.item_delete_iv);
		TextView sizeTv = (TextView) child.findViewById(R.id.item_size_tv);
		// Empty when the size cannot be read, since getFileSize swallows every exception.
		String size = getFileSize(filePath);
		sizeTv.setText(size);
		LogUtils.erroLog("sizeTv_size", sizeTv.getText().toString()+ "?");
		// Keeps the leading slash, so "/sdcard/doc/a.pdf" gives "/a.pdf" and the name shown is
		// "a.pdf"; filePath must contain a '/', or lastIndexOf returns -1 and substring throws.
		String path = filePath.substring(filePath.lastIndexOf("/"));
		tvName.setText(path.substring(1, path.length()));
		Basic_Util.getInstance().setIcons(addNewShowFileLayou.getContext(), path.substring(1, path.length()), iconIv);
		deletIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addNewShowFileLayou.removeView(child);
				try{
					if(mSelectFileMap!=null){
						mSelectFileMap.remove(index);
						if (mSelectFileMap.size() < 1) 
							addNewShowFileLayou.setVisibility(View.GONE);
					}else if(mShowList!=null){
						mShowList.remove(id);
						if(mShowList.size()<1)
							addNewShowFileLayou.setVisibility(View.GONE);
					}
				}catch(Exception er){
					er.printStackTrace();
				}
			}
		});
		addNewShowFileLayou.addView(child);
	}
	private String getFileSize(String path){
		String size = "";
		try {
			size = GetFileSizeUtil.getInstance().FormetFileSize(GetFileSizeUtil.getInstance().getFileSizes(new File(path)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	/**
	 * 发送友聊刷新广播
	 * @param sbb
	 */
	public void refreshSmalltalk(SmalltalkBroadcastBean sbb){
		// The action and the extra key are both "smalltalk", so a receiver reads the bean under
		// the same string it registered for.
		Intent i = new Intent(REFRESH_SMALLTALK);
		i.putExtra(REFRESH_SMALLTALK, sbb);
        mContext.sendBroadcast(i);
	}
}
