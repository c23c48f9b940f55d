package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.pelrovio.projectk.domain.ImMessage;

/**
 * One kind of chat list row: builds (or reuses) its view, fills it from a message, and names its
 * view type for the adapter.
 */
public interface IChattingRow {

	View buildChattingView(LayoutInflater inflater, View convertView);

	void buildChattingBaseData(Context context, ImMessage imMessage, int position, boolean showTime, boolean isGroup);

	int getChatViewType();
}
