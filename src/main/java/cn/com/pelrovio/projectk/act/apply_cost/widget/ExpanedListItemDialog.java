/*
 * Dialog in the M_dialog2 style that shows a titled expandable list of categories. The constructor
 * inflates the layout and binds an AQuery to it, which the title methods use to find views inside
 * it. setObjectItems attaches the group and child click listeners and a CategoryExpandAdapter over
 * the given parent entities.
 */
package cn.com.pelrovio.projectk.act.apply_cost.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.CategoryExpandAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ParentCategoryEntity;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class ExpanedListItemDialog extends Dialog {
	View contentView;
	ExpandableListView  listivew;
	AQuery aq;
	

	public ExpanedListItemDialog(Context context) {
		super(context, R.style.M_dialog2);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.cost_expand_list_item_dialog, null);
		listivew = (ExpandableListView) contentView
				.findViewById(R.id.pub_dialog_listitem);
		// AQuery is rooted at contentView, so id lookups search this dialog's layout.
		aq = new AQuery(contentView);
		setContentView(contentView);
		
	
	}

	@Override
	public void setTitle(int resId) {
		aq.id(R.id.pub_dialog_title).text(resId);
	}

	@Override
	public void setTitle(CharSequence title) {
		aq.id(R.id.pub_dialog_title).text(title);
	}

	public void setNoTitle() {
		// Hides both the title bar and the divider line under it.
		aq.id(R.id.pub_dialog_title_lay).visibility(View.GONE);
		aq.id(R.id.title_line_iv).visibility(View.GONE);
	}
	public Object getItem(int position) {
		// Call setObjectItems first, since getAdapter returns null before any adapter is set. The
		// position counts the flattened rows of groups and visible children.
		return listivew.getAdapter().getItem(position);
	}

	public ListView getListView() {
		// Returned as a ListView, the superclass of ExpandableListView.
		return listivew;
	}

	/** 设置item */
	public <T> void setObjectItems(ArrayList<ParentCategoryEntity> list,ExpandableListView.OnGroupClickListener listener2,ExpandableListView.OnChildClickListener listener) {
		// Listeners are set before the adapter, so the list handles clicks as soon as it is
		// filled.
		listivew.setOnGroupClickListener(listener2);
		listivew.setOnChildClickListener(listener);
		listivew.setAdapter(new CategoryExpandAdapter(getContext(), list));
	}

	

}
