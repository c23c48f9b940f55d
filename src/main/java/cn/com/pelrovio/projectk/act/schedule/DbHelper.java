package cn.com.pelrovio.projectk.act.schedule;

import cn.com.pelrovio.projectk.act.schedule2.Event;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * Access to the schedule database (BaseApplication.mSchedulUtils).
 */
public class DbHelper {

    /**
     * Removes every stored schedule event, e.g. when the user logs out. A missing database
     * (not opened yet) or a missing table leaves nothing to remove.
     */
    public static void deleteAllEvent(DbUtils db) {
        if (db == null) {
            return;
        }
        try {
            if (db.tableIsExist(Event.class)) {
                db.deleteAll(Event.class);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
