package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.Context;

import cn.com.pelrovio.projectk.act.person.personelmanager.PersonCardParentApapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups of the sales-stage list (one per stage) for ExpandableLayoutListView: the stage's title,
 * win rate, count and amount over a closed content list that the fragment fills when it opens.
 */
public class BusinessStageParentApapter extends PersonCardParentApapter {
	private List<String> titles;

	public BusinessStageParentApapter(Context context) {
		this(context, new ArrayList<String>());
	}

	private BusinessStageParentApapter(Context context, List<String> titles) {
		super(context, titles);
		this.titles = titles;
	}

	public void bindData(List<SalesStageEntity> entities) {
		titles.clear();
		for (SalesStageEntity entity : entities) {
			titles.add(entity.title + "(" + entity.percent + ")  " + entity.num + "个  ￥" + entity.money);
		}
	}
}
