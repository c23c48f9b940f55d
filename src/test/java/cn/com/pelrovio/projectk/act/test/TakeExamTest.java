/*
 * Drives the exam screens against the test server: it signs in, opens the exam list from the
 * office tab and follows each activity the app starts, waiting on the server's recorded requests
 * before checking views. The main test goes from the list to the paper, to the sitting and to the
 * hand-in. It checks that a hand-in with nothing answered only raises a dialog, then reads the
 * result the server stored. The private paper() helper repeats the first steps for the tests that
 * begin at an opened paper. The base class supplies the shared server: requestsTo counts requests,
 * store holds what a hand-in kept, and stop takes the server out of reach mid-test.
 */
package cn.com.pelrovio.projectk.act.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Exams from the office tab: the paper of the data file found in the list and opened, started, not handed in
 * unanswered, then answered and handed in once, with its score.
 */
public class TakeExamTest extends ServerTestBase {

    @Test
    public void anExamIsTakenAndHandedInOnce() throws Exception {
        TestMainActivity exams = OfficeTab.open(signIn(), "考试", TestMainActivity.class);
        // The list is read only after its request has reached the server, so the adapter is not
        // checked before anything was asked for.
        awaitRequest("api/exam/exam_list");
        // The list sits in the fragment tagged "0". Its refreshable ListView counts the header as
        // row 0, so the paper is row 1.
        ListView rows = ((PullToRefreshListView) exams.getSupportFragmentManager().findFragmentByTag("0").getView()
                .findViewById(R.id.listview)).getRefreshableView();
        // The rows appear only once the answer is handled, not when the request arrives, hence the
        // extra wait.
        waitUntil(() -> rows.getAdapter().getCount() > 1);
        assertEquals(2, rows.getAdapter().getCount()); // the list's header and the paper
        // The row's right-hand label reads 未考试 for a paper not yet sat.
        assertEquals("未考试", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.long_test_tv_right)).getText().toString());
        tapRow(rows, 1);

        TestDetailCreatActivity paper = OfficeTab.started(exams, TestDetailCreatActivity.class);
        // The detail request names the tapped row's paper by test_id, here 1101.
        assertEquals(1101, awaitRequest("api/exam/exam_detail").info.getInt("test_id"));
        assertTrue(paper.findViewById(R.id.title_right).isShown()); // 更多: its menu, with the paper
        assertEquals("Safety quiz", ((TextView) paper.findViewById(R.id.title_tv)).getText().toString());
        tap(paper.findViewById(R.id.submit_layout));

        TestTestingActivity sitting = OfficeTab.started(paper, TestTestingActivity.class);
        // The questions are laid out only after the answer, so the wait lasts until the first
        // api/exam/test request is in and the ViewPager has a page.
        awaitRequest("api/exam/test", 1, () -> ((ViewPager) sitting.findViewById(R.id.course_test_viewpager)).getChildCount() > 0); // its questions shown
        // With no option chosen, handing in raises the unanswered dialog and sends no request.
        tap(sitting.findViewById(R.id.test_submit_btn));
        Dialog unanswered = ShadowDialog.getLatestDialog();
        assertTrue(unanswered.isShowing());
        tap(unanswered.findViewById(R.id.cancel_tv)); // 取消: back to the paper
        // Idling lets the dismissal run before isShowing is read.
        idle();
        assertFalse(unanswered.isShowing());
        assertTrue(server.requestsTo("api/exam/submit").isEmpty());

        ViewGroup page = (ViewGroup) ((ViewPager) sitting.findViewById(R.id.course_test_viewpager)).getChildAt(0);
        // Taps the first option of the first page's question, which selects it as the answer.
        tap(((ViewGroup) page.findViewById(R.id.test_listtopic_addlayout)).getChildAt(0));
        tap(sitting.findViewById(R.id.test_submit_btn));
        // Waits for exactly one submit request and for the sitting to start finishing.
        awaitRequest("api/exam/submit", 1, sitting::isFinishing);
        idle(20); // two seconds of the countdown
        // After the countdown runs, the count is still 1, so it did not hand the paper in a second
        // time.
        assertEquals(1, server.requestsTo("api/exam/submit").size());
        assertTrue(sitting.isFinishing());
        // The first stored exam/result belongs to this sitting: one question answered right gives
        // score 100 and correct_num 1.
        JSONObject kept = server.store.records("exam/result", r -> true).get(0);
        assertEquals(100, kept.getInt("score"));
        assertEquals(1, kept.getInt("correct_num"));
        // answers is a JSON string whose entries hold option_id as an array text, "[11]" for the
        // option tapped.
        assertEquals("[11]", new JSONArray(kept.getString("answers")).getJSONObject(0).getString("option_id"));

        // the paper opened with the server out of reach: no 更多 without the menu that its answer brings
        server.stop();
        // The list still holds the paper's row, but its detail request now fails.
        tapRow(rows, 1);
        TestDetailCreatActivity unreached = OfficeTab.started(exams, TestDetailCreatActivity.class);
        idle(10);
        ViewGroup itsBar = (ViewGroup) unreached.findViewById(R.id.title_right).getParent();
        // Checks every child of the title bar: none may be shown while being either title_right or
        // a TextView reading 更多.
        for (int i = 0; i < itsBar.getChildCount(); i++) {
            assertFalse(itsBar.getChildAt(i).isShown() && (itsBar.getChildAt(i).getId() == R.id.title_right
                    || itsBar.getChildAt(i) instanceof TextView && "更多".equals(((TextView) itsBar.getChildAt(i)).getText().toString())));
        }
    }

    /** The data file's paper, found in the list and opened. */
    private TestDetailCreatActivity paper() throws Exception {
        // Repeats the main test's opening steps without its checks.
        TestMainActivity exams = OfficeTab.open(signIn(), "考试", TestMainActivity.class);
        awaitRequest("api/exam/exam_list");
        ListView rows = ((PullToRefreshListView) exams.getSupportFragmentManager().findFragmentByTag("0").getView()
                .findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> rows.getAdapter().getCount() > 1);
        tapRow(rows, 1);
        TestDetailCreatActivity paper = OfficeTab.started(exams, TestDetailCreatActivity.class);
        awaitRequest("api/exam/exam_detail");
        return paper;
    }

    @Test
    public void theBackKeyWithAQuestionUnansweredAsksAndStaysOnThePaper() throws Exception {
        TestDetailCreatActivity paper = paper();
        tap(paper.findViewById(R.id.submit_layout));
        TestTestingActivity sitting = OfficeTab.started(paper, TestTestingActivity.class);
        awaitRequest("api/exam/test", 1, () -> ((ViewPager) sitting.findViewById(R.id.course_test_viewpager)).getChildCount() > 0);
        // One back press is a down event followed by an up event, both dispatched to the sitting.
        sitting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        sitting.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the unanswered questions, told
        assertFalse(sitting.isFinishing());
        assertTrue(server.requestsTo("api/exam/submit").isEmpty());
    }

    @Test
    public void aSittingWhoseQuestionsCannotBeFetchedSaysSo() throws Exception {
        TestDetailCreatActivity paper = paper();
        // Stopping the server here lets the detail load and makes only the questions' request
        // fail.
        server.stop(); // out of reach once the paper is shown
        tap(paper.findViewById(R.id.submit_layout));
        TestTestingActivity sitting = OfficeTab.started(paper, TestTestingActivity.class);
        // The error layout replaces the progress view and reads 试卷加载失败.
        waitUntil(() -> sitting.findViewById(R.id.erro_layout).isShown());
        assertTrue(sitting.findViewById(R.id.erro_layout).isShown());
        assertFalse(sitting.findViewById(R.id.progress_document_detail).isShown());
        assertEquals("试卷加载失败", ((TextView) sitting.findViewById(R.id.erro_tv)).getText().toString());
    }

    @Test
    public void theAnswersOfAPaperSatAreShownOnceItIsOver() throws Exception {
        TestMainActivity exams = OfficeTab.open(signIn(), "考试", TestMainActivity.class);
        // The completed tab adds the fragment tagged "2", whose list request is the second one to
        // api/exam/exam_list, after the first tab's.
        tap(exams.findViewById(R.id.test_completed_rb));
        awaitRequest("api/exam/exam_list", 2, () -> exams.getSupportFragmentManager().findFragmentByTag("2") != null);
        ListView rows = ((PullToRefreshListView) exams.getSupportFragmentManager().findFragmentByTag("2").getView()
                .findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> rows.getAdapter().getCount() > 1);
        tapRow(rows, 1); // the data file's Fire drill quiz, which Li Lei sat
        TestDetailCreatActivity paper = OfficeTab.started(exams, TestDetailCreatActivity.class);
        awaitRequest("api/exam/exam_detail");
        assertEquals("查看答案", ((TextView) paper.findViewById(R.id.submit_tv)).getText().toString());
        tap(paper.findViewById(R.id.submit_layout));
        TestLookAnswerActivity answers = OfficeTab.started(paper, TestLookAnswerActivity.class);
        // The answers request names the sitting by result_id, 1103.
        assertEquals(1103, awaitRequest("api/exam/show_answers").info.getInt("result_id"));
        ListView questions = (ListView) answers.findViewById(R.id.listview);
        // Two questions: the first was answered right, and the second shows the right answer, A.
        waitUntil(() -> questions.getAdapter().getCount() == 2);
        assertEquals("回答正确", ((TextView) questions.getAdapter().getView(0, null, questions).findViewById(R.id.show_answer_tv)).getText().toString());
        assertEquals(",正确答案是 A", ((TextView) questions.getAdapter().getView(1, null, questions).findViewById(R.id.show_rightn_answer_tv)).getText().toString());
    }
}
