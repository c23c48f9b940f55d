package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.Context;

import cn.com.pelrovio.projectk.act.person.personelmanager.PersonCardParentApapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of the turnover-time list (one per month) for ExpandableLayoutListView: the group's
 * title, count and amount over a closed content list that the fragment fills when it opens.
 */
public class BusinessParentApapter extends PersonCardParentApapter {
	private List<String> titles;

	public BusinessParentApapter(Context context) {
		this(context, new ArrayList<String>());
	}

	private BusinessParentApapter(Context context, List<String> titles) {
		super(context, titles);
		this.titles = titles;
	}

	public void bindData(List<TurnoverTimeEntity> entities) {
		titles.clear();
		for (TurnoverTimeEntity entity : entities) {
			titles.add(entity.title + "  " + entity.num + "个  ￥" + entity.money);
		}
	}
}
