/*
 * A row for view type 8 that shows only a message's text in the chatting_item_message layout. It
 * binds just txt_message, without the shared avatar, time or status views.
 */
package cn.com.pelrovio.projectk.act.im.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

public class DelChattingRow extends BaseChattingRow{

	private Context mContext ;
	private TextView mTxtMessage;
	
	public DelChattingRow(Context mContext){
		this.mContext = mContext;
	}
	
	@Override
	public int getChatViewType() {
		return 8;
	}

	@Override
	public View buildChattingView(LayoutInflater inflater, View convertView) {
		
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.chatting_item_message, null);
		}
		
		mTxtMessage = ViewHolderUtils.get(convertView, R.id.txt_message);
		
		return convertView;
	}

	@Override
	protected void buildChattingData(Context context, ImMessage imMessage, int position, boolean showTimer) {
		// Relies on buildChattingView having bound mTxtMessage. The context, position and time
		// flag are ignored.
		mTxtMessage.setText(imMessage.getText());
	}

}
