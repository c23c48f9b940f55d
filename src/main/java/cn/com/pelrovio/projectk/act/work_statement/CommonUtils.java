package cn.com.pelrovio.projectk.act.work_statement;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The drop-down menu of the detail screens' title bars.
 */
public class CommonUtils {

    private final Context mContext;

    public CommonUtils(Context context) {
        this.mContext = context;
    }

    /**
     * A 150 dp wide list of the titles; a tap reaches the listener with the title's index. A tap
     * outside or Back closes it.
     */
    public PopupWindow getPopupWindow(String[] titles, AdapterView.OnItemClickListener listener) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.pop_item, R.id.txt_primary, titles));
        listView.setOnItemClickListener(listener);
        listView.measure(0, 0);

        PopupWindow popupWindow = new PopupWindow(mContext);
        popupWindow.setContentView(view);
        popupWindow.setWidth(DisplayUtil.dip2px(mContext, 150));
        popupWindow.setHeight((listView.getMeasuredHeight() + 1) * listView.getCount());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
        return popupWindow;
    }
}
