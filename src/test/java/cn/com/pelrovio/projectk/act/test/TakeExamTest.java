package cn.com.pelrovio.projectk.act.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Taking an exam: the paper is fetched, a question answered, and the paper handed in with its score. */
@RunWith(RobolectricTestRunner.class)
public class TakeExamTest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken("tok-1", member("member_id", "7", "member_name", "Li", "company_id", "2", "company_name", "Acme"));
    }

    /** Starts exam 3 as the exam's page starts it; the paper holds one single-choice question whose first option is right. */
    private TestTestingActivity start() throws Exception {
        server.answer("api/exam/test", "{\"code\":0,\"data\":{\"result_id\":77,\"test\":{},\"questions\":{\"1\":"
                + "{\"question_id\":1,\"type\":0,\"subject\":\"2+2?\",\"options\":{"
                + "\"11\":{\"option_id\":11,\"subject\":\"4\",\"is_correct\":1},\"12\":{\"option_id\":12,\"subject\":\"5\",\"is_correct\":0}}}}}}");
        TestListBean exam = new TestListBean();
        exam.question_single_score = 10;
        exam.time_length = "30";
        Intent intent = new Intent().putExtra("test_id", 3).putExtra("testdetailData", exam);
        TestTestingActivity activity = Robolectric.buildActivity(TestTestingActivity.class, intent).setup().get();
        assertEquals(3, waitFor("api/exam/test").info.getInt("test_id"));
        return activity;
    }

    @Test
    public void aRightAnswerIsHandedInWithItsScore() throws Exception {
        TestTestingActivity activity = start();
        ViewGroup page = (ViewGroup) ((ViewPager) activity.findViewById(R.id.course_test_viewpager)).getChildAt(0);
        ((ViewGroup) page.findViewById(R.id.test_listtopic_addlayout)).getChildAt(0).performClick();
        activity.findViewById(R.id.test_submit_btn).performClick();

        AppServer.Request request = waitFor("api/exam/submit");
        assertEquals(77, request.info.getInt("result_id"));
        assertEquals(10, request.info.getInt("score"));
        assertEquals(1, request.info.getInt("correct_num"));
        assertEquals(0, request.info.getInt("error_num"));
        JSONObject answer = new org.json.JSONArray(request.info.getString("answers")).getJSONObject(0);
        assertEquals(1, answer.getInt("question_id"));
        assertEquals("[11]", answer.getString("option_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPaperWithUnansweredQuestionsIsNotHandedIn() throws Exception {
        TestTestingActivity activity = start();
        activity.findViewById(R.id.test_submit_btn).performClick();
        assertNull(waitFor("api/exam/submit"));
    }
}
