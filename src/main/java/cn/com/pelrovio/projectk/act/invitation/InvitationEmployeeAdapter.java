/*
 * Binds each application to the platform's two-line row and reuses recycled rows. The name goes on
 * the first line, and the mobile, creation date and status text that are present go on the second.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the join applications: the applicant's name, then mobile, application date and status.
 */
public class InvitationEmployeeAdapter extends BaseAdapter {

    private Context mContext;
    private List<InvitationBean> mList;

    public InvitationEmployeeAdapter(Context context, List<InvitationBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        InvitationBean bean = mList.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(bean.getMember_name());
        // The text is built fresh on each call and always set, so a recycled row never keeps
        // another application's text, even when all three parts are empty.
        StringBuilder detail = new StringBuilder();
        for (String part : new String[]{bean.getMobile(), bean.getCreate_date(), bean.getStatus_name()}) {
            if (part != null && part.length() > 0) {
                // Two spaces go only after a part already written, so missing or empty parts leave
                // no gaps; for the parts "A", null, "B" the line reads "A  B".
                detail.append(detail.length() > 0 ? "  " : "").append(part);
            }
        }
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(detail);
        return convertView;
    }
}
