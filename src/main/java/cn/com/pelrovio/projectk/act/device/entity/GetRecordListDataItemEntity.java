/*
 * Maps one entry of the device application list as the server sends it. Every code is kept as a
 * string, so checks must compare with equals against values such as "1" or "0", not as numbers.
 * The covered devices are reached through nested beans: content, then apply_info, then each
 * device's type and subtype names.
 */
package cn.com.pelrovio.projectk.act.device.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One device application in flow_list: its flow type ("1" apply, "2" return, "3" transfer,
 * "4" scrap), state (active "0" pending, "1" passed, "2" refused), the names still to approve and
 * the devices it covers.
 */
public class GetRecordListDataItemEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String flow_action_id;
    private String flow_type_id;
    private String active;
    private String add_time;
    /**
     * Names of the approvers who have not acted yet, in the order the server gives them.
     */
    private ArrayList<String> waiting_audit;
    private ContentBean content;

    public String getFlow_action_id() {
        return flow_action_id;
    }

    public String getFlow_type_id() {
        return flow_type_id;
    }

    public String getActive() {
        return active;
    }

    public String getAdd_time() {
        return add_time;
    }

    public ArrayList<String> getWaiting_audit() {
        return waiting_audit;
    }

    public ContentBean getContent() {
        return content;
    }

    /**
     * Only the apply_info part of the application content is mapped here.
     */
    public static class ContentBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private ArrayList<ApplyInfoBean> apply_info;

        public ArrayList<ApplyInfoBean> getApply_info() {
            return apply_info;
        }

        /**
         * A covered device, described only by its type and subtype names.
         */
        public static class ApplyInfoBean implements Serializable {
            private static final long serialVersionUID = 1L;

            private String type;
            private String subtype;

            public String getType() {
                return type;
            }

            public String getSubtype() {
                return subtype;
            }
        }
    }
}
