/*
 * Holds a list of MapResultBean items, empty by default.
 */
package cn.com.pelrovio.projectk.act.map;

import java.util.ArrayList;
import java.util.List;

/**
 * POI Item json
 */
public class PoiItemJson {

    public List<MapResultBean> data = new ArrayList<MapResultBean>();
}
