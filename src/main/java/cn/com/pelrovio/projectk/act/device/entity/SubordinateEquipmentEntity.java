package cn.com.pelrovio.projectk.act.device.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The member's subordinates (followers) as the device screen lists them, and the shape of a
 * device they hold (GoodsBean).
 */
public class SubordinateEquipmentEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<FollowersBean> followers;

    public List<FollowersBean> getFollowers() {
        return followers;
    }

    /**
     * A subordinate: member id, name, avatar path and department.
     */
    public static class FollowersBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String member_id;
        private String member_name;
        private String avatar;
        private String department_name;

        public String getMember_id() {
            return member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getDepartment_name() {
            return department_name;
        }
    }

    /**
     * A subordinate's device: type and subtype names, asset number, and whether it is kept
     * (is_long "0") or lent until return_date ("1").
     */
    public static class GoodsBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String type;
        private String subtype;
        private String assets_number;
        private String is_long;
        private String return_date;

        public String getType() {
            return type;
        }

        public String getSubtype() {
            return subtype;
        }

        public String getAssets_number() {
            return assets_number;
        }

        public String getIs_long() {
            return is_long;
        }

        public String getReturn_date() {
            return return_date;
        }
    }
}
