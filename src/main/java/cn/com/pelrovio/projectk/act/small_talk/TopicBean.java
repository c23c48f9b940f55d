package cn.com.pelrovio.projectk.act.small_talk;

/**
 * 标签话题 bean
 */

public class TopicBean {

    /**
     * Plain holder with public fields. type stays 0 unless it is set.
     */
    public String topic_id;// 话题id
    public String content;// 话题内容
    public int type;// 0为随机颜色，1为固定颜色
}
