/*
 * Holds the data object of the expense-category response: a map from a category key, such as "1"
 * in the sample, to its ChildCategory.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.util.LinkedHashMap;

public class AllCategory {


    /**
     * status : 1
     * data : {"all_category":{"1":[{"expense_sub_id":"145","name":"鉴定费","content":"鉴定费","expense_id":"1"}],"2":[{"expense_sub_id":"146","name":"餐费","content":"餐费","expense_id":"2"}],"3":[{"expense_sub_id":"147","name":"机票","content":"机票","expense_id":"3"}]}}
     */

    private LinkedHashMap<String ,ChildCategory> all_category;

    /**
     * LinkedHashMap iterates keys in the order they were inserted.
     */
    public LinkedHashMap<String, ChildCategory> getAll_category() {
        return all_category;
    }

    public void setAll_category(LinkedHashMap<String, ChildCategory> all_category) {
        this.all_category = all_category;
    }

}
