/*
 * A serializable record of one course: ids, title and text, exam state, study progress, category
 * ids and names, counters, timestamps and String flags, plus a list of attachments and one online
 * file source. It only stores values: every accessor reads or writes its field directly, with no
 * parsing, validation or copying. AttachEntity and FileSourceEntity are nested inside it.
 * VideoLoadActivity receives a FileSourceEntity through an Intent extra and plays or downloads the
 * address it holds, and EnterpriseCurriculumEntity groups these records into three lists.
 */
package cn.com.pelrovio.projectk.act.learn_online.Entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets a whole record, including its attachment list and file source, be written as
 * one object graph, for example as an Intent extra. The attachs list is only written successfully
 * if its runtime List implementation is itself Serializable.
 */
public class LearnEntity implements Serializable {
    //课程id
    private String course_id;
    //会员id
    private String member_id;
    //企业id
    private String company_id;
    //title
    private String title;
    //是否安排考试
    private String is_exam;

    //是否已经进行安排考试 0,否 1,是
    private int has_tested;
    //标准（通过） （0；未通过，1通过）
    private int test_is_pass;

    /**
     * The score is text while has_tested and test_is_pass are ints, so parse it before comparing
     * it with a number. It is null when never set, whereas the two ints default to 0, which reads
     * as not tested and not passed.
     */
    private String test_score;//考试分数

    //实质性内容
    private String content;
    //是否反馈
    private String is_feedback;

    //分类id
    private String category_id;
    //在线学习二级分类ID
    private String category_id1;
    /**
     * An int kept apart from the String commendnum declared further down; the two have independent
     * accessors, and setting one does not change the other.
     */
    private int commended;

    //评论数量
    private String replynum;

    /**
     * createtime, create_datetime, public_time and public_datetime are four independent Strings
     * with no conversion between them.
     */
    private String createtime;
    /**
     * All exam ids share one String; nothing here splits or counts them.
     */
    private String exam_ids;

    private String type;


    private String public_time;

    private String status;
    /**
     * category_name and category_name1 are set separately from category_id and category_id1;
     * nothing here keeps a name in step with its id.
     */
    private String category_name;


    private String category_name1;
    private String public_datetime;
    private String create_datetime;

    //认证等级
    private String is_auth;

    /**
     * is_select, study_percent and is_complete are ints and default to 0 when never set. The
     * String flags such as is_online and is_must default to null, so code that reads both kinds
     * must handle the two defaults differently.
     */
    private int is_select;
    private String has_file;
    /**
     * No bounds are enforced, so any int can be stored even where it is read as a percentage.
     */
    private int study_percent;
    private String try_learing;
    private String is_online;
    //极速学习
    private String is_fast_complete;
    //是否必修
    private String is_must;
    //是否推荐
    private String is_recommend;
    //参与人数
    private String joinnum;
    //课程封面
    private String image;
    //名师
    private String speaker;
    //名师简介
    private String speaker_content;
    //获取附件
    private List<AttachEntity> attachs;
    //在线 播放地址
    private FileSourceEntity file_source_app;
    //是否完成
    private int is_complete;
    /**
     * 考试判断 //如果直接考试
     */
    private String direct_test;

    /**
     * Returns 0 for a record whose completion was never set, the same value an explicit 0 gives.
     */
    public int getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(int is_complete) {
        this.is_complete = is_complete;
    }

    public int getHas_tested() {
        return has_tested;
    }

    public void setHas_tested(int has_tested) {
        this.has_tested = has_tested;
    }

    /**
     * Per the field comment, 1 means passed; any other int, including the default 0, is returned
     * unchanged and is not mapped to a boolean.
     */
    public int getTest_is_pass() {
        return test_is_pass;
    }

    public void setTest_is_pass(int test_is_pass) {
        this.test_is_pass = test_is_pass;
    }

    public String getTest_score() {
        return test_score;
    }

    public void setTest_score(String test_score) {
        this.test_score = test_score;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getSpeaker_content() {
        return speaker_content;
    }

    public void setSpeaker_content(String speaker_content) {
        this.speaker_content = speaker_content;
    }

    public int getIs_select() {
        return is_select;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public int getStudy_percent() {
        return study_percent;
    }

    public void setStudy_percent(int study_percent) {
        this.study_percent = study_percent;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_id1() {
        return category_id1;
    }

    public void setCategory_id1(String category_id1) {
        this.category_id1 = category_id1;
    }


    public String getIs_feedback() {
        return is_feedback;
    }

    public void setIs_feedback(String is_feedback) {
        this.is_feedback = is_feedback;
    }

    public String getIs_exam() {
        return is_exam;
    }

    public void setIs_exam(String is_exam) {
        this.is_exam = is_exam;
    }

    public String getJoinnum() {
        return joinnum;
    }

    public void setJoinnum(String joinnum) {
        this.joinnum = joinnum;
    }

    /**
     * Reads commendnum, which is declared after these accessors; where a field sits in the class
     * body does not affect the methods that use it.
     */
    public String getCommendnum() {
        return commendnum;
    }

    public void setCommendnum(String commendnum) {
        this.commendnum = commendnum;
    }

    public String getReplynum() {
        return replynum;
    }

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    /**
     * Placed between methods, this field behaves exactly like the ones at the top; it is the
     * String counterpart of the int commended.
     */
    private String commendnum;

    public String getIs_fast_complete() {
        return is_fast_complete;
    }

    public void setIs_fast_complete(String is_fast_complete) {
        this.is_fast_complete = is_fast_complete;
    }

    public String getIs_must() {
        return is_must;
    }

    public void setIs_must(String is_must) {
        this.is_must = is_must;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getHas_file() {
        return has_file;
    }

    public void setHas_file(String has_file) {
        this.has_file = has_file;
    }

    public String getExam_ids() {
        return exam_ids;
    }

    public void setExam_ids(String exam_ids) {
        this.exam_ids = exam_ids;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(String is_auth) {
        this.is_auth = is_auth;
    }

    public String getTry_learing() {
        return try_learing;
    }

    public void setTry_learing(String try_learing) {
        this.try_learing = try_learing;
    }

    public String getPublic_time() {
        return public_time;
    }

    public void setPublic_time(String public_time) {
        this.public_time = public_time;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }


    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_name1() {
        return category_name1;
    }

    public void setCategory_name1(String category_name1) {
        this.category_name1 = category_name1;
    }


    public String getCreate_datetime() {
        return create_datetime;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public String getPublic_datetime() {
        return public_datetime;
    }

    public void setPublic_datetime(String public_datetime) {
        this.public_datetime = public_datetime;
    }


    public int getCommended() {
        return commended;
    }

    public void setCommended(int commended) {
        this.commended = commended;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through the result change this record;
     * it is null until setAttachs is called.
     */
    public List<AttachEntity> getAttachs() {
        return attachs;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes the caller makes are visible
     * here.
     */
    public void setAttachs(List<AttachEntity> attachs) {
        this.attachs = attachs;
    }

    /**
     * Null until setFile_source_app is called.
     */
    public FileSourceEntity getFile_source_app() {
        return file_source_app;
    }

    public void setFile_source_app(FileSourceEntity file_source_app) {
        this.file_source_app = file_source_app;
    }

    public String getDirect_test() {
        return direct_test;
    }

    public void setDirect_test(String direct_test) {
        this.direct_test = direct_test;
    }

    /**
     * A non-static inner class: an instance can only be created with an enclosing LearnEntity, as
     * in learn.new AttachEntity(). Serializing it also serializes that enclosing record through
     * the hidden outer reference.
     */
    public class AttachEntity implements Serializable {
        /**
         * 附件 id
         */
        private String attach_id;
        /**
         * course_id, company_id and member_id repeat ids that LearnEntity also holds; nothing ties
         * them to the enclosing record's values.
         */
        private String course_id;
        private String company_id;
        private String member_id;
        private String file_url;
        private String file_name;
        /**
         * Size and download count are Strings, so parse them before doing arithmetic or numeric
         * sorting.
         */
        private String file_size;
        /**
         * Only stored; no digest is computed or checked in this class.
         */
        private String md5;
        private String downloads;
        private String company_file_id;
        /**
         * Independent of the enclosing LearnEntity's createtime.
         */
        private String createtime;

        public String getAttach_id() {
            return attach_id;
        }

        public void setAttach_id(String attach_id) {
            this.attach_id = attach_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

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

        public String getFile_url() {
            return file_url;
        }

        public void setFile_url(String file_url) {
            this.file_url = file_url;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public String getFile_size() {
            return file_size;
        }

        public void setFile_size(String file_size) {
            this.file_size = file_size;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getDownloads() {
            return downloads;
        }

        public void setDownloads(String downloads) {
            this.downloads = downloads;
        }

        public String getCompany_file_id() {
            return company_file_id;
        }

        public void setCompany_file_id(String company_file_id) {
            this.company_file_id = company_file_id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }

    /**
     * Also a non-static inner class, so serializing one, such as the "bean" extra that
     * VideoLoadActivity reads, carries its enclosing LearnEntity with it. That activity uses
     * getU() both as the playback address and as the download URL, and uses getN() as the FileName
     * extra.
     */
    public class FileSourceEntity implements Serializable {
        // n: file name, u: play/download address
        private String i;
        private String n;
        private String s;
        /**
         * VideoLoadActivity prefixes u with HttpAddress.GL_ADDRESS for playback when
         * ToolUtil.isHttp says it is not an http address, but passes it unchanged to the download
         * screen.
         */
        private String u;

        public String getU() {
            return u;
        }

        public void setU(String u) {
            this.u = u;
        }

        public String getI() {
            return i;
        }

        public void setI(String i) {
            this.i = i;
        }

        public String getN() {
            return n;
        }

        public void setN(String n) {
            this.n = n;
        }

        public String getS() {
            return s;
        }

        public void setS(String s) {
            this.s = s;
        }
    }

}
