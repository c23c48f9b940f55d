/*
 * Pairs a code string with a data object whose single map, all_posts, holds string keys and
 * values. ALLPOST is a non-static inner class and, unlike most entities here, is not Serializable.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import java.util.HashMap;

public class AllPostsEntity {


    private String code;
    private ALLPOST data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ALLPOST getData() {
        return data;
    }

    public void setData(ALLPOST data) {
        this.data = data;
    }

    public class ALLPOST{

        private HashMap<String,String> all_posts;

        public HashMap<String, String> getAll_posts() {
            return all_posts;
        }

        public void setAll_posts(HashMap<String, String> all_posts) {
            this.all_posts = all_posts;
        }
    }
}
