/*
 * Shared base for selection adapters, giving them one rule for drawing a row's check icon.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

public abstract class ChooseBaseAdapter extends BaseAdapter {

    public void setCheck(Object obj, ImageView imgCheck, boolean isCheck, Context context) {
        if (obj instanceof Member_id_info) {
            Member_id_info member = (Member_id_info) obj;
            if (context instanceof NewChattingActivity
                    && ((NewChattingActivity) context).getDisableMembers().contains(member)) {
                imgCheck.setImageResource(R.drawable.selected_by_default);
                return;
            }
        }
        if (isCheck) {
            imgCheck.setImageResource(R.drawable.event_complete);
        } else {
            imgCheck.setImageResource(R.drawable.event_uncomplete);
        }
    }
}
