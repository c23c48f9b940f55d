/*
 * Serializable holder for one test attempt: per-type question scores, correct and error counts,
 * total score, the test itself and its questions. Questions are held in two shapes, as a list of
 * Integer-keyed maps and as a flat list, and each question holds its options in the same two
 * shapes plus raw JSON.
 */
package cn.com.pelrovio.projectk.act.test;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TestTestingBean implements Serializable{
    public int result_id;
    public int question_single_score;
    public int question_multi_score;
    public int question_judge_score;
    public int error_num;
    public int score;
    public TestListBean test;
    public int count;
    /**
     * Questions in map form, each map keyed by an Integer; questionsList below holds the same kind
     * of objects as a plain list.
     */
    public List<Map<Integer, Questions>> questions;
    public List<Questions> questionsList;
    public int correct_num;
    public String jsonarraystr;
    /**
     * Inner class, so each instance is tied to an enclosing TestTestingBean.
     */
    class Options{
        public  String image;
        public  int question_id;
        public  int status;
        public  int option_id;
        public  String subject;
        public  int company_id;
        public  int is_correct;
        public  String file_id;
        /**
         * Selection is kept both as an int flag and as the boolean isSelect.
         */
        public  int checked;
        public  boolean isSelect;
    }
    class Questions{
        public int  question_id;
        public String  no;
        public String image;
        public int  category_id1;
        public int  company_id;
        public int  type;
        public String  file_id;
        /**
         * Options as raw JSON; optionsList and optionsLists hold them as parsed objects.
         */
        public JSONObject options;
        public int status;
        public String subject;
        public  int category_id;
        public int is_correct;
        public String create_time;
        public int true_false;
        public String isSRight;
        public  int true_false_select;
        public List<Map<Integer, Options>> optionsList;
        public List<Options> optionsLists;
        /**
         * Integer answers kept in insertion order.
         */
        public LinkedList<Integer> result;
    }
}
