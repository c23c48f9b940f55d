package cn.com.pelrovio.projectk.act.learn_online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

/** Online courses: signing up for a course from its page, and going to its exam. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest extends ServerTestBase {

    private static final String DETAIL = "api/learning/course/detail";

    @Before
    public void signInMember() throws Exception {
        setToken("tok-1", member("member_id", "7", "member_name", "Li", "company_id", "2", "company_name", "Acme"));
    }

    /** Opens course 8 as the course lists open it, once the server has answered its detail. */
    private CourseDetailsActivity open(String course) throws Exception {
        server.answer(DETAIL, "{\"code\":0,\"data\":{\"course_id\":\"8\",\"title\":\"Safety\",\"is_exam\":\"1\",\"commendnum\":\"3\",\"attachs\":[],"
                + "\"image\":\"c.png\"," + course + "}}");
        CourseDetailsActivity activity = Robolectric.buildActivity(CourseDetailsActivity.class,
                new Intent().putExtra("id", "8")).setup().get();
        assertEquals("8", waitFor(DETAIL).info.getString("course_id"));
        return activity;
    }

    @Test
    public void signingUpForACourseLetsTheMemberStartIt() throws Exception {
        CourseDetailsActivity activity = open("\"is_select\":0,\"is_complete\":0,\"direct_test\":\"0\"");
        Button learn = (Button) activity.findViewById(R.id.btn_cancel);
        assertEquals("我想学习", learn.getText().toString());
        learn.performClick();

        assertEquals("8", waitFor("api/learning/course/select_course").info.getString("course_id"));
        assertEquals("开始学习", learn.getText().toString());
    }

    @Test
    public void theExamOpensOnlyAfterTheCourseUnlessTheCourseAllowsItDirectly() throws Exception {
        GlobalVar.UserInfo.isExam = true;
        CourseDetailsActivity activity = open("\"is_select\":1,\"is_complete\":0,\"direct_test\":\"0\"");
        activity.findViewById(R.id.btn_three).performClick();
        assertEquals("学完课程才能参加考试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = open("\"is_select\":1,\"is_complete\":0,\"direct_test\":\"1\"");
        activity.findViewById(R.id.btn_three).performClick();
        Intent exam = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestListActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("8", exam.getStringExtra("id"));
    }
}
