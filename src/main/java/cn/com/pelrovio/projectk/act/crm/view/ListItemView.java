/*
 * Builds every row in code from MainItem groups; each row's view id is the item id, so one click
 * listener can tell rows apart by getId(). The red point is decided once, while the row is built,
 * by scanning the stored messages.
 */
package cn.com.pelrovio.projectk.act.crm.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.bean.MainItem;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Vertical list of CRM entries in groups separated by a gap. Each row has the item's id, icon and
 * title, and its clicks go to the given listener. The sales dynamic row carries a red point while
 * unread sales dynamic messages (type_id 7) are stored; callers rebuild the rows to refresh it.
 */
public class ListItemView extends LinearLayout {

    public ListItemView(Context context) {
        this(context, null);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Appends to any existing children; e.g. groups of three and two items add seven views: a gap,
     * three rows, a gap, two rows. Calling it again without removing views doubles the rows.
     */
    public void addItems(List<List<MainItem>> groups, OnClickListener listener) {
        for (List<MainItem> group : groups) {
            View gap = new View(getContext());
            // The gap comes before every group, the first included, and shows the parent's
            // background since it has none of its own.
            addView(gap, new LayoutParams(LayoutParams.MATCH_PARENT, dp(10)));
            for (MainItem item : group) {
                addView(row(item, listener), new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
            }
        }
    }

    private View row(MainItem item, OnClickListener listener) {
        LinearLayout row = new LinearLayout(getContext());
        row.setId(item.id);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.setPadding(dp(15), 0, dp(15), 0);
        row.setOnClickListener(listener);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.res);
        row.addView(icon, new LayoutParams(dp(28), dp(28)));
        TextView title = new TextView(getContext());
        title.setText(item.title);
        title.setPadding(dp(12), 0, 0, 0);
        // Weight 1 with zero width lets the title fill the space left after the icon, keeping the
        // red point at the row's end.
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (item.id == R.id.view_dynamic && hasUnreadDynamic()) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            View point = new View(getContext());
            point.setBackgroundDrawable(dot);
            row.addView(point, new LayoutParams(dp(8), dp(8)));
        }
        return row;
    }

    private static boolean hasUnreadDynamic() {
        try {
            List<ImMessage> messages = IMDbHelper.getWeiLiaoMessage();
            if (messages != null) {
                for (ImMessage m : messages) {
                    // optInt gives 0 when type_id is missing, so such messages never count.
                    if (m.getIsRead() == 0 && new JSONObject(m.getJsonData()).optInt("type_id") == 7) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Truncates to whole pixels, e.g. 10dp at a density of 1.5 gives 15.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
