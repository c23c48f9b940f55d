package cn.com.pelrovio.projectk.act.meetingmanager1;

import java.io.Serializable;
import java.util.List;

/**
 * The meeting settings the server sends (MEETING_SETTING_TYPE), kept as JSON by
 * MeetingCreatNewUtil: the ways to take part, the meeting types and the reminder choices. Gson
 * fills the fields by their JSON key names.
 */
public class MeettingSeettingBean implements Serializable {

    private List<Meeting_type> meeting_type;
    private List<Type> type;
    private List<Remind_type> remind_type;

    public List<Meeting_type> getMeeting_type() {
        return meeting_type;
    }

    public List<Type> getType() {
        return type;
    }

    public List<Remind_type> getRemind_type() {
        return remind_type;
    }

    /** A way to take part (on site, by phone, by video ...). */
    public static class Meeting_type implements Serializable {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    /** A meeting type. */
    public static class Type implements Serializable {
        private int type_id;
        private String name;

        public int getType_id() {
            return type_id;
        }

        public String getName() {
            return name;
        }
    }

    /** How long before the meeting to remind. */
    public static class Remind_type implements Serializable {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
