/*
 * Pairs an id with a display name, both given through the constructor.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import java.io.Serializable;

public class ConfigEntity implements Serializable
{
    public String id;
    public String name;

    public ConfigEntity(String id, String name)
    {
        this.id = id;
        this.name = name;
    }
}
