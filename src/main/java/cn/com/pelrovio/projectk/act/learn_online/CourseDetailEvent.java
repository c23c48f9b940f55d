/*
 * Event object carrying one LearnEntity, which is set at construction and read through getMsg.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;

public class CourseDetailEvent {
    private LearnEntity mMsg;

    public CourseDetailEvent(LearnEntity msg) {
        mMsg = msg;
    }

    public LearnEntity getMsg() {
        return mMsg;
    }
}
