package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.Context;

/**
 * The opportunities inside one opened group of the turnover-time and sales-stage lists, drawn as
 * the opportunity list rows.
 */
public class TurnoverTimeAdapter extends RecentUpdateAdapter {

	public TurnoverTimeAdapter(Context context) {
		super(context);
	}
}
