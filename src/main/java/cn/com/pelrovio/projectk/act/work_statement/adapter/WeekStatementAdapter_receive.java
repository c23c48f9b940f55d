package cn.com.pelrovio.projectk.act.work_statement.adapter;

import android.content.Context;

/**
 * Weekly reports received, shown as the other received reports are.
 */
public class WeekStatementAdapter_receive extends StatementAdapter_receive {

    public WeekStatementAdapter_receive(Context context) {
        super(context);
    }
}
