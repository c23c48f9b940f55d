/*
 * Holds one attachment's id, URL, name and size as strings.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

public class Adjunct
{

    public String file_id;
    public String file_url;
    public String file_name;//文件名
    public String file_size;//文件大小
}
