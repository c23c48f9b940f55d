/*
 * Holds a list of LegworkPlace entries, which starts empty instead of null.
 */
package cn.com.pelrovio.projectk.act.clock.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 外勤地址
 */

public class LegworkPlaceEntity {
    public List<LegworkPlace> action_list = new ArrayList<LegworkPlace>();
}
