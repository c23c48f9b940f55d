package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * List whose rows open and close: each row is a ViewGroup of a header (child 0) and a content part
 * (child 1). A click first runs the item click listener set on the list, which may fill the content,
 * then opens that row's content and closes the one open before; a click on the open row closes it.
 */
public class ExpandableLayoutListView extends ListView {

    private OnItemClickListener mItemClickListener;
    private View mExpandedRow;

    public ExpandableLayoutListView(Context context) {
        this(context, null);
    }

    public ExpandableLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
                toggle(view);
            }
        });
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private void toggle(View row) {
        if (mExpandedRow != null && mExpandedRow != row) {
            setContentVisible(mExpandedRow, false);
            mExpandedRow = null;
        }
        boolean open = mExpandedRow != row;
        setContentVisible(row, open);
        mExpandedRow = open ? row : null;
    }

    private static void setContentVisible(View row, boolean visible) {
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ((ViewGroup) row).getChildAt(1).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
