/*
 * Holds an application's content block as Serializable fields with a getter and setter each:
 * advance amount and type, return time, text, title, total amount, an attachment list and the flow
 * id.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;
import java.util.ArrayList;

/*
"content": {
        "advance_money": "4年5月1日",
        "advance_type": "1",
        "back_time": "4年5月1日",
        "content": "üŽ îÈ",
        "title": "时间"
    }
*/
public class ActionInfoContentEntity implements Serializable{
    /**
     * No serialVersionUID is declared, so the JVM derives one from the class structure, and any
     * change to fields or methods stops earlier serialized copies from loading.
     */
    private String advance_money;
    private String advance_type;
    private String back_time;
    private String content;
    private String title;
    private String count_money;
    /**
     * Serializing this object also writes each CostFileEntity, so that class must be serializable.
     * The getter returns the stored list itself, not a copy.
     */
    private ArrayList<CostFileEntity> extra_file;
    private String flow_id ;



    public String getFlow_id() {
        return flow_id;
    }

    public void setFlow_id(String flow_id) {
        this.flow_id = flow_id;
    }


    public String getAdvance_type() {
        return advance_type;
    }

    public void setAdvance_type(String advance_type) {
        this.advance_type = advance_type;
    }

    public String getAdvance_money() {
        return advance_money;
    }

    public void setAdvance_money(String advance_money) {
        this.advance_money = advance_money;
    }

    public String getBack_time() {
        return back_time;
    }

    public void setBack_time(String back_time) {
        this.back_time = back_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCount_money() {
        return count_money;
    }

    public void setCount_money(String count_money) {
        this.count_money = count_money;
    }

    public ArrayList<CostFileEntity> getExtra_file() {
        return extra_file;
    }

    public void setExtra_file(ArrayList<CostFileEntity> extra_file) {
        this.extra_file = extra_file;
    }
}
