/*
 * Keeps a horizontal LinearLayout of TextViews, one per level, inside the scroll view. addData
 * appends a level and scrolls to the end, and a tap trims the levels after the tapped one before
 * the listener hears its position. After every change updateColors recolours the row so only the
 * last level looks current.
 */
package cn.com.pelrovio.projectk.act.apply_cost.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * 面包屑：一行层级名称 "全部 > 一级 > 二级"。点击第 position 项时去掉它后面的各项并回调
 */
public class BreadcrumbView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Holds only TextViews, one per level in order, so a child's index is its level position; the
     * click handler and updateColors both rely on this.
     */
    private LinearLayout container;
    private OnItemClickListener listener;

    public BreadcrumbView(Context context) {
        this(context, null);
    }

    public BreadcrumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 在最后加一级
     */
    public void addData(String name) {
        TextView item = new TextView(getContext());
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding(0, 0, 0, 0);
        // The first level gets no separator and later ones carry " > " in their own text, so
        // trimming from the end never leaves a dangling arrow.
        item.setText(container.getChildCount() == 0 ? name : " > " + name);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with four levels, tapping the second gives position 1, and
                // removeViews(2, 4 - 1 - 1) drops the last two; tapping the last level removes
                // none.
                int position = container.indexOfChild(v);
                // 后面的层级不再显示
                container.removeViews(position + 1, container.getChildCount() - position - 1);
                updateColors();
                if (listener != null) {
                    listener.onClick(v, position);
                }
            }
        });
        container.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        updateColors();
        // Posted so the scroll runs after the new child has been laid out; scrolling at once would
        // stop short of it.
        post(new Runnable() {
            @Override
            public void run() {
                fullScroll(FOCUS_RIGHT);
            }
        });
    }

    /**
     * 当前一级为深灰，前面可点击的各级为主题色
     */
    private void updateColors() {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            ((TextView) container.getChildAt(i)).setTextColor(getResources().getColor(
                    i == count - 1 ? R.color.notice_deep_gray : R.color.pager_indicator_color));
        }
    }
}
