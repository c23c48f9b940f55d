/*
 * Holds a workflow action's identifiers and target points as strings, plus a route made of
 * LinkInfo entries whose details are string-to-string maps. Both classes are Serializable.
 * LinkInfo is a non-static inner class, so every LinkInfo is tied to an enclosing AllBacksEntity
 * instance.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class AllBacksEntity implements Serializable {


    private String company_id;
    private String member_id;
    private String workflow_action_id;
    private String to_point;
    private String do_route_point;

    /**
     * Null until set; the entity never creates an empty list itself.
     */
    private List<LinkInfo> route;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getWorkflow_action_id() {
        return workflow_action_id;
    }

    public void setWorkflow_action_id(String workflow_action_id) {
        this.workflow_action_id = workflow_action_id;
    }

    public String getTo_point() {
        return to_point;
    }

    public void setTo_point(String to_point) {
        this.to_point = to_point;
    }

    public List<LinkInfo> getRoute() {
        return route;
    }

    public void setRoute(List<LinkInfo> route) {
        this.route = route;
    }

    public String getDo_route_point() {
        return do_route_point;
    }

    public void setDo_route_point(String do_route_point) {
        this.do_route_point = do_route_point;
    }


    /**
     * As an inner class it keeps a hidden reference to its outer AllBacksEntity. Serializing a
     * LinkInfo therefore also writes that outer object, and constructing one needs an outer
     * instance, as in outer.new LinkInfo().
     */
    public class LinkInfo implements Serializable {

        /**
         * Each detail is a map from strings to strings; the entity does not interpret the keys or
         * values.
         */
        private HashMap<String, String> active;
        private HashMap<String, String> content;
        /**
         * edit_time has a getter but no setter, so it can be filled only by direct field access
         * such as reflection.
         */
        private HashMap<String, String> edit_time;

        private HashMap<String, String> members;
        private String way;
        private String is_inform;
        private String process_name;

        public String getProcess_name() {
            return process_name;
        }

        public void setProcess_name(String process_name) {
            this.process_name = process_name;
        }

        public HashMap<String, String> getMembers() {
            return members;
        }

        public void setMembers(HashMap<String, String> members) {
            this.members = members;
        }

        public String getWay() {
            return way;
        }

        public void setWay(String way) {
            this.way = way;
        }

        public String getIs_inform() {
            return is_inform;
        }

        public void setIs_inform(String is_inform) {
            this.is_inform = is_inform;
        }

        public HashMap<String, String> getActive() {
            return active;
        }

        public void setActive(HashMap<String, String> active) {
            this.active = active;
        }

        public HashMap<String, String> getContent() {
            return content;
        }

        public void setContent(HashMap<String, String> content) {
            this.content = content;
        }

        public HashMap<String, String> getEdit_time() {
            return edit_time;
        }

    }


}
