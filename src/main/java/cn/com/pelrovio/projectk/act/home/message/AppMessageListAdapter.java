/*
 * Binds each ImMessage to a row. AppMessageUtils turns the message into an AppmessageHelpBean, and
 * its title, date, content and detail flag fill the row's four text views.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * The messages of one app, one row each: title, send time, text (AppMessageUtils.setValue) and
 * the "view details" link for a message that opens a detail screen.
 */
public class AppMessageListAdapter extends SimpleBaseAdapter<ImMessage> {

	public AppMessageListAdapter(Context context, List<ImMessage> items) {
		super(context, items);
	}

	@Override
	public View getItemView(int position, View convertView) {
		// The layout returned by getItemResource must contain all four ids read here.
		TextView txtTitle = ViewHolderUtils.get(convertView, R.id.txt_primary);
		TextView txtDate = ViewHolderUtils.get(convertView, R.id.txt_date);
		TextView txtContent = ViewHolderUtils.get(convertView, R.id.txt_content);
		TextView txtDetail = ViewHolderUtils.get(convertView, R.id.txt_detail);
		// setValue is called on every bind, including when a row is reused while scrolling.
		AppmessageHelpBean bean = AppMessageUtils.getInstance().setValue(getItem(position));
		txtTitle.setText(bean.getTitle());
		txtDate.setText(bean.getDate());
		txtContent.setText(bean.getContent());
		txtDetail.setVisibility(bean.isDetailIsShow() ? View.GONE : View.VISIBLE);
		return convertView;
	}

	@Override
	public int getItemResource() {
		return R.layout.app_history_message_list_item;
	}
}
