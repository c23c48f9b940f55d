package cn.com.pelrovio.projectk.act.work_statement.adapter;

import android.content.Context;

/**
 * The user's own weekly reports, shown as the other own reports are.
 */
public class WeekStatementAdapter_mine extends StatementAdapter {

    public WeekStatementAdapter_mine(Context context) {
        super(context);
    }
}
