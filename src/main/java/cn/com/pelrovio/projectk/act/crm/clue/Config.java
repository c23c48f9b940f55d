/*
 * Holds the status and source option lists as id and name pairs, and both start out as empty
 * lists.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Config implements Serializable
{
    public List<ConfigEntity> status = new ArrayList<ConfigEntity>();
    public List<ConfigEntity> source = new ArrayList<ConfigEntity>();


}
