/*
 * Draws a floating header over the list after each dispatchDraw and asks the adapter about the
 * first visible row on every frame. The header is measured and laid out by hand and is only drawn,
 * never added as a child, so it receives no touches from this view.
 */
package cn.com.pelrovio.projectk.pubv.grouplist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that pins the header of the group at its top (set with setHeaderView).
 * An adapter implementing HeaderInterface says for each position whether the header is hidden
 * (0), shown (1) or being pushed up by the next group (2), and fills it in.
 */
public class GroupListView extends ExpandableListView {

	public interface HeaderInterface {
		int getQQHeaderState(int groupPosition, int childPosition);

		/**
		 * This class always passes 255 as alpha.
		 */
		void configureQQHeader(View header, int groupPosition, int childPosition, int alpha);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;

	public GroupListView(Context context) {
		super(context);
	}

	public GroupListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GroupListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * requestLayout runs onMeasure again, so the new header gets a size before it is drawn.
	 */
	public void setHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The list's width spec with an unspecified height lets the header take its natural
			// height.
			mHeaderView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		updateHeader();
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}

	private void updateHeader() {
		ExpandableListAdapter adapter = getExpandableListAdapter();
		mHeaderVisible = false;
		if (mHeaderView == null || !(adapter instanceof HeaderInterface) || getChildCount() == 0) {
			return;
		}
		long packed = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(packed);
		int child = getPackedPositionChild(packed);
		// The group is negative when the first visible row is not a group or child row, such as a
		// list header view.
		if (group < 0) {
			return;
		}
		HeaderInterface header = (HeaderInterface) adapter;
		int state = header.getQQHeaderState(group, child);
		int height = mHeaderView.getMeasuredHeight();
		int top = 0;
		if (state == 0) {
			return;
		} else if (state == 2) {
			int bottom = getChildAt(0).getBottom();
			// Worked example: with a header 40 high and the first row's bottom at 25, top is -15,
			// so the header slides up as the next group arrives. A bottom at 50 keeps top at 0.
			top = bottom < height ? bottom - height : 0;
		}
		header.configureQQHeader(mHeaderView, group, child, 255);
		mHeaderView.layout(0, top, mHeaderView.getMeasuredWidth(), top + height);
		mHeaderVisible = true;
	}
}
