/*
 * Holds a list of FiekdClockEntity records, which starts empty rather than null.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤数据
 */

public class FiekdClock {
    public List<FiekdClockEntity> outwork_checkin_list = new ArrayList<FiekdClockEntity>();
}
