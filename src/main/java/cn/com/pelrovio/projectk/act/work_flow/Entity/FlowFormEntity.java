/*
 * Describes a form as a tree: a map from string keys to Body, where each Body holds groups
 * (BodyEntity) of fields (ObjsEntity) plus linked rules (LinkedEntity) that pair conditions
 * (ConditionEntity) with lists of names to hide or show. Every class in the tree implements
 * Serializable, which the whole form needs to pass through Java serialization; a single
 * non-serializable nested type would make writing fail with NotSerializableException. Values are
 * stored as given, and nothing here evaluates conditions or applies visibility.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 流程表单
 */

public class FlowFormEntity implements Serializable {
    /**
     * Null until set. Keys are whatever strings the filler chooses, and HashMap keeps no order
     * among bodies.
     */
    private HashMap<String, Body> data;

    public HashMap<String, Body> getData() {
        return data;
    }

    public void setData(HashMap<String, Body> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each Body needs an enclosing FlowFormEntity, and serializing a
     * Body also writes that enclosing form. The same holds for every nested class below.
     */
    public class Body implements Serializable {
        private ArrayList<BodyEntity> body;
        /**
         * funs, body and linked are plain lists that stay null when not set, so callers must check
         * them before iterating.
         */
        private ArrayList<String> funs;
        private String title;
        private String intro;
        private ArrayList<LinkedEntity> linked;

        public ArrayList<BodyEntity> getBody() {
            return body;
        }

        public void setBody(ArrayList<BodyEntity> body) {
            this.body = body;
        }

        public ArrayList<String> getFuns() {
            return funs;
        }

        public void setFuns(ArrayList<String> funs) {
            this.funs = funs;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public ArrayList<LinkedEntity> getLinked() {
            return linked;
        }

        public void setLinked(ArrayList<LinkedEntity> linked) {
            this.linked = linked;
        }
    }

    public class BodyEntity implements Serializable {
        /**
         * obj_num and is_table are ints, so a missing value reads as 0 rather than null. obj_num
         * is stored separately and is not kept in step with objs.size().
         */
        private int obj_num;
        private int is_table;
        private String group_name;
        private ArrayList<ObjsEntity> objs;

        public int getObj_num() {
            return obj_num;
        }

        public void setObj_num(int obj_num) {
            this.obj_num = obj_num;
        }

        public int getIs_table() {
            return is_table;
        }

        public void setIs_table(int is_table) {
            this.is_table = is_table;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        public ArrayList<ObjsEntity> getObjs() {
            return objs;
        }

        public void setObjs(ArrayList<ObjsEntity> objs) {
            this.objs = objs;
        }
    }

    public class ObjsEntity implements Serializable {

        /**
         * visible is a string, not a boolean, so any visibility test must compare text.
         */
        private String visible;
        private String title;
        private String placeholder;
        private String data_type;
        /**
         * check_rule and data_list are string lists held as given. This class runs no checks and
         * does not restrict default_data to entries of data_list.
         */
        private ArrayList<String> check_rule;
        private ArrayList<String> data_list;
        private String name;
        private String default_data;

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public ArrayList<String> getCheck_rule() {
            return check_rule;
        }

        public void setCheck_rule(ArrayList<String> check_rule) {
            this.check_rule = check_rule;
        }

        public ArrayList<String> getData_list() {
            return data_list;
        }

        public void setData_list(ArrayList<String> data_list) {
            this.data_list = data_list;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDefault_data() {
            return default_data;
        }

        public void setDefault_data(String default_data) {
            this.default_data = default_data;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }
    }

    public class LinkedEntity implements Serializable {

        /**
         * A rule holds conditions and two name lists. The class does not state how conditions
         * combine or in what order hiding and showing are applied.
         */
        private ArrayList<ConditionEntity> condition;
        private ArrayList<String> set_hidden;
        private ArrayList<String> set_visible;

        public ArrayList<String> getSet_visible() {
            return set_visible;
        }

        public void setSet_visible(ArrayList<String> set_visible) {
            this.set_visible = set_visible;
        }

        public ArrayList<String> getSet_hidden() {
            return set_hidden;
        }

        public void setSet_hidden(ArrayList<String> set_hidden) {
            this.set_hidden = set_hidden;
        }

        public ArrayList<ConditionEntity> getCondition() {
            return condition;
        }

        public void setCondition(ArrayList<ConditionEntity> condition) {
            this.condition = condition;
        }
    }

    public class ConditionEntity implements Serializable {

        /**
         * A condition is three strings (an object name, a type and a value) with no parsing or
         * validation here.
         */
        private String obj_name;
        private String type;
        private String value;

        public String getObj_name() {
            return obj_name;
        }

        public void setObj_name(String obj_name) {
            this.obj_name = obj_name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


}
