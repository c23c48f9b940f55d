/*
 * Loads the listview_layoutanimation resource and attaches it to the given ListView so its child
 * views animate when laid out.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import cn.com.xinnetapp.projectk.act.R;

public class ListViewAnimationUtils {
	  public static  void  setListViewAnimation(Context mContext,ListView listView){
		  LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mContext, R.anim.listview_layoutanimation);
		  listView.setLayoutAnimation(controller);
	  }
}
