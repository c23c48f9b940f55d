/*
 * Holds two text views of a list row for reuse.
 */
package cn.com.pelrovio.projectk.act.email2.adapter;

import android.widget.TextView;

// ViewHolder 用于缓存控件
class ViewHolder {
	TextView position_name;
	TextView member_name; // 成员名称
}
