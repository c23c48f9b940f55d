package cn.com.pelrovio.projectk.base;

import android.view.View;

/**
 * Hosts implement this to get clicks and long clicks on views inside list rows.
 */
public interface ListViewItemListener {
    /**
     * 按钮点击监听
     * @param v
     * @param position
     */
    public void onItemBtnClick(View v, int position);
    /**
     * 按钮长按监听
     * @param v
     * @param postion
     */
    public void onItemBtnLongClick(View v,int postion);
}
