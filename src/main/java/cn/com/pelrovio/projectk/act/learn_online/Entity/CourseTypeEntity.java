package cn.com.pelrovio.projectk.act.learn_online.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * A first-level course category with its subcategories ("childdren", as the server spells it).
 */
public class CourseTypeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String category_id;
    private String name;
    private List<ChilddrenBean> childdren;

    public String getCategory_id() {
        return category_id;
    }

    public String getName() {
        return name;
    }

    public List<ChilddrenBean> getChilddren() {
        return childdren;
    }

    /**
     * A subcategory; parent_id is the category_id of its first-level category.
     */
    public static class ChilddrenBean implements Serializable {
        private static final long serialVersionUID = 1L;

        private String category_id;
        private String parent_id;
        private String name;

        public String getCategory_id() {
            return category_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public String getName() {
            return name;
        }
    }
}
