package cn.com.pelrovio.projectk.act.schedule2;

import cn.com.pelrovio.projectk.act.meetingmanager1.MeettingRoomDetailBean;

import java.util.Calendar;

/**
 * One booking drawn in the meeting-room day view (meetingmanager1.WeekView): its text, when it
 * starts and ends, its colour, and the booking it stands for.
 */
public class WeekViewEvent {

    private long mId;
    private String mName;
    private Calendar mStartTime;
    private Calendar mEndTime;
    private int mColor;
    public MeettingRoomDetailBean mrdBean;

    public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime, MeettingRoomDetailBean mrdBean) {
        this.mId = id;
        this.mName = name;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mrdBean = mrdBean;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public Calendar getStartTime() {
        return mStartTime;
    }

    public Calendar getEndTime() {
        return mEndTime;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        this.mColor = color;
    }
}
