/*
 * Walks a signed-in member through the learning screens against the test server in one test whose
 * steps build on each other: the enrolment made at the start is later marked learnt, listed under
 * my courses, shown in footprints and the summary, and then dropped. Server records in
 * server.store check what each tap sent. Two helpers find the views to check. listIn searches a
 * view tree for the first pull-to-refresh list, and page finds a tab's child fragment by its
 * "action" argument.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.document1.DocuemntPreviewActivity1;
import cn.com.pelrovio.projectk.act.learn_online.fragments.CourseMaterialsFragment;
import cn.com.pelrovio.projectk.act.learn_online.fragments.CourseMoreFragment;
import cn.com.pelrovio.projectk.act.learn_online.fragments.CourseSummaryFragment;
import cn.com.pelrovio.projectk.act.learn_online.fragments.FootmarkFragment;
import cn.com.pelrovio.projectk.act.learn_online.fragments.LearningFragment;
import cn.com.pelrovio.projectk.act.learn_online.fragments.MyCourseFragment;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Online learning from the office tab: a required course of the data file opened, liked, enrolled in, its file fetched and
 * opened, its material listed, commented on, found under "my courses" with the time of the enrolment, and learnt; the
 * course centre's categories (更多) and a category's courses; the member's footprints (我的学迹); the course summary by
 * course; the course given up (放弃学习), kept for the others.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CourseTest extends ServerTestBase {

    /**
     * Depth-first, in child order: the view itself if it is such a list, else the first one found
     * under its children, else null.
     */
    private static PullToRefreshListView listIn(View view) {
        if (view instanceof PullToRefreshListView) {
            return (PullToRefreshListView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view, so the
        // casts below only run on a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PullToRefreshListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCourseIsEnrolledInAndListedAsMine() throws Exception {
        LearnMainActivity learn = OfficeTab.open(signIn(), "企业课堂", LearnMainActivity.class);
        awaitRequest("api/learning/course/index");
        GridView musts = (GridView) learn.findViewById(R.id.mGridview2);
        // The grid's adapter is only set once the index answer is handled, so the count is polled
        // rather than read at once.
        waitUntil(() -> musts.getAdapter() != null && musts.getAdapter().getCount() > 0);
        assertEquals(1, musts.getAdapter().getCount());
        for (int i = 1; i <= 4; i++) { // each tab's word on one line (text measured as drawn: native graphics)
            assertEquals(1, ((TextView) learn.findViewById(i)).getLineCount());
        }
        assertEquals("Safety at work", ((TextView) musts.getAdapter().getView(0, null, musts).findViewById(R.id.item_tv_title)).getText().toString());
        tapRow(musts, 0);

        CourseDetailsActivity course = OfficeTab.started(learn, CourseDetailsActivity.class);
        // The detail request must carry the id of the tapped row; 801 is the data file's course,
        // looked up again for its file and at the end to show it survives.
        assertEquals("801", awaitRequest("api/learning/course/detail").info.getString("course_id"));
        tap(course.findViewById(R.id.zan_layout)); // 点赞: the member's like kept, the count shows it
        awaitRequest("api/learning/course/do_commend");
        assertEquals("1", ((TextView) course.findViewById(R.id.tv_zan_num)).getText().toString());
        // Member 7 is the signed-in member; the enrolment record below is checked for the same id.
        assertEquals("7", server.store.records("learning/course/commend").get(0).getString("member_id"));
        Button learnIt = (Button) course.findViewById(R.id.btn_cancel);
        assertEquals("我想学习", learnIt.getText().toString());
        tap(learnIt);
        awaitRequest("api/learning/course/select_course");
        assertEquals("开始学习", learnIt.getText().toString());
        // The first enrolment record, read again later for its add time and its completion flag.
        JSONObject kept = server.store.records("learning/course/select").get(0);
        assertEquals("801", kept.getString("course_id"));
        assertEquals("7", kept.getString("member_id"));

        // 开始学习: the course's file fetched from the server and opened
        tap(learnIt);
        ActFileDownLoad fetch = OfficeTab.started(course, ActFileDownLoad.class);
        // The preview is read as the next started activity only once the download screen is
        // finishing, after it has written the file.
        waitUntil(fetch::isFinishing);
        Intent opened = shadowOf(fetch).getNextStartedActivity();
        assertEquals(DocuemntPreviewActivity1.class.getName(), opened.getComponent().getClassName());
        // The course's file key comes from file_source_app.u; the data file's "files" map holds
        // its content, compared as UTF-8 text with the bytes at the path passed in the filepath
        // extra.
        String file = server.store.find("learning/course", "801").getJSONObject("file_source_app").getString("u");
        assertEquals(server.store.data.getJSONObject("files").getString(file),
                new String(Files.readAllBytes(Paths.get(opened.getStringExtra("filepath"))), StandardCharsets.UTF_8));

        // 讲师介绍, then 课程资料: the course's material listed by its name
        for (int tab : new int[] {R.id.checktextview2, R.id.checktextview3}) {
            tap(course.findViewById(tab));
            // Each idle and computeScroll pass moves the pager's slide on one frame, so after five
            // the chosen page's fragment is attached and its views exist.
            for (int i = 0; i < 5; i++) {
                idle();
                course.findViewById(R.id.mViewPager).computeScroll();
            }
        }
        // The ternary keeps the earlier match unless a newer one appears, so the last
        // CourseMoreFragment in the manager's list wins; it stays null if none is attached.
        CourseMoreFragment materials = null;
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            materials = f instanceof CourseMoreFragment ? (CourseMoreFragment) f : materials;
        }
        ListView files = (ListView) materials.getView().findViewById(R.id.mListview);
        assertEquals(1, files.getAdapter().getCount());
        assertEquals("Exits.pdf", OfficeTab.text(files, 0, R.id.tv_file_name));

        // 课程评论: a comment written there (写评论) is counted and listed under the course
        tap(course.findViewById(R.id.checktextview4));
        for (int i = 0; i < 5; i++) { // the pager's frames as the device draws them, each computing its slide
            idle();
            course.findViewById(R.id.mViewPager).computeScroll();
        }
        // the tab shown (课程评论) reads in another colour than the others
        assertNotEquals(((TextView) course.findViewById(R.id.checktextview1)).getCurrentTextColor(),
                ((TextView) course.findViewById(R.id.checktextview4)).getCurrentTextColor());
        CourseMaterialsFragment comments = null;
        for (Fragment f : course.getSupportFragmentManager().getFragments()) {
            comments = f instanceof CourseMaterialsFragment ? (CourseMaterialsFragment) f : comments;
        }
        awaitRequest("api/learning/course/replys");
        tap(comments.getView().findViewById(R.id.item_top_imageview));
        CourseEditActivity write = OfficeTab.started(course, CourseEditActivity.class);
        ((EditText) write.findViewById(R.id.edit_reply)).setText("Clear and short");
        tap(write.findViewById(R.id.rightlayout));
        TextView count = (TextView) comments.getView().findViewById(R.id.item_top_tv_num);
        // Waits for the second replys request, the reload after the comment is saved, and until
        // the counter reads 评论(1).
        awaitRequest("api/learning/course/replys", 2, () -> count.getText().toString().equals("评论(1)"));
        assertEquals("评论(1)", count.getText().toString());
        ListView said = listIn(comments.getView()).getRefreshableView();
        // Position 1 skips the list's header at position 0.
        assertEquals("Clear and short", ((TextView) said.getAdapter().getView(1, null, said).findViewById(R.id.message_tv)).getText().toString());

        tap(learn.findViewById(2)); // the "my courses" tab
        awaitRequest("api/learning/course/my_select");
        LearningFragment learning = null;
        for (Fragment f : learn.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCourseFragment) {
                for (Fragment page : f.getChildFragmentManager().getFragments()) {
                    // The null check keeps the first LearningFragment found among the my-courses
                    // tab's child pages.
                    if (page instanceof LearningFragment && learning == null) {
                        learning = (LearningFragment) page;
                    }
                }
            }
        }
        assertNotNull(learning);
        ListView rows = listIn(learning.getView()).getRefreshableView();
        assertEquals(2, rows.getAdapter().getCount()); // the list's header and the course
        assertEquals("Safety at work", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_tv_title)).getText().toString());
        // time_add is in seconds and Date takes milliseconds: 60 becomes 60000, one minute past
        // the epoch, formatted in the device's default zone as the row shows it.
        assertEquals("选课时间:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(kept.getLong("time_add") * 1000)),
                ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.item_tv_time)).getText().toString());

        // 学完了: the member's course done, as it reads when opened again
        tap(course.findViewById(R.id.btn_confirm));
        awaitRequest("api/learning/course/update_study_time");
        assertEquals(1, kept.getInt("is_complete"));
        tap(learn.findViewById(1)); // the courses' tab
        idle();
        tapRow(musts, 0);
        CourseDetailsActivity again = OfficeTab.started(learn, CourseDetailsActivity.class);
        // The always-true condition only waits for a second detail request, the one for the
        // reopened screen.
        awaitRequest("api/learning/course/detail", 2, () -> true);
        assertEquals("再次学习", ((Button) again.findViewById(R.id.btn_cancel)).getText().toString());

        // the course centre's 更多: the categories of the data file; Sales lists its course
        tap(learn.findViewById(R.id.view_bx_more));
        CourseTypeActivity kinds = OfficeTab.started(learn, CourseTypeActivity.class);
        android.widget.ExpandableListView tree = (android.widget.ExpandableListView) kinds.findViewById(R.id.expandlistview);
        // Two categories in the tree; row 1, the second, is Sales, whose request must carry
        // category_id 2.
        awaitRequest("api/learning/course/category", 1, () -> tree.getCount() == 2);
        tapRow(tree, 1);
        CourseListActivity sales = OfficeTab.started(kinds, CourseListActivity.class);
        ListView courses = listIn(sales.getWindow().getDecorView()).getRefreshableView();
        assertEquals("2", awaitRequest("api/learning/course/lists", 1, () -> courses.getAdapter().getCount() == 2).info.getString("category_id"));
        assertEquals(2, courses.getAdapter().getCount()); // the list's header and the course
        assertEquals("Selling by phone", OfficeTab.text(courses, 0, R.id.item_tv_title));

        // 我的学迹: the course learnt, then its enrolment
        tap(learn.findViewById(3));
        // The footprints page is created as a child of its tab only after the tap, so it is polled
        // for until page finds it.
        waitUntil(() -> page(learn, FootmarkFragment.class, 0) != null);
        ListView steps = listIn(page(learn, FootmarkFragment.class, 0).getView()).getRefreshableView();
        awaitRequest("api/learning/course/my_footmark", 1, () -> steps.getAdapter().getCount() == 3);
        assertEquals("学习", OfficeTab.text(steps, 0, R.id.tv_state));
        assertEquals("Safety at work", OfficeTab.text(steps, 0, R.id.tv_content));
        assertEquals("选课", OfficeTab.text(steps, 1, R.id.tv_state));

        // 课程汇总 by course: the course picked, its members' enrolments (no exam)
        tap(learn.findViewById(4));
        waitUntil(() -> page(learn, CourseSummaryFragment.class, 0) != null);
        View byCourse = page(learn, CourseSummaryFragment.class, 0).getView();
        tap(byCourse.findViewById(R.id.itemlayout_name));
        ChangActivity pick = OfficeTab.started(learn, ChangActivity.class);
        ListView picks = listIn(pick.getWindow().getDecorView()).getRefreshableView();
        // The course picker shows its rows only after the summary-course answer; row 1 is the
        // course picked.
        awaitRequest("api/learning/course/get_summary_course", 1, () -> picks.getAdapter().getCount() == 3);
        tapRow(picks, 1);
        idle();
        tap(byCourse.findViewById(R.id.btn_search));
        CourseInfoActivity summary = OfficeTab.started(learn, CourseInfoActivity.class);
        ListView members = listIn(summary.getWindow().getDecorView()).getRefreshableView();
        // The summary request must name course 801, the one enrolled in above.
        assertEquals("801", awaitRequest("api/learning/course/summary", 1, () -> members.getAdapter().getCount() == 2).info.getString("course_id"));
        assertEquals("Li Lei", OfficeTab.text(members, 0, R.id.item_tv_member_name));
        assertEquals("无考试", OfficeTab.text(members, 0, R.id.item_tv_is_pass));

        // 放弃学习 from my courses: the member's enrolment dropped, the course kept
        tap(learn.findViewById(2));
        // The long click goes straight to the list's listener with position 1, the course row
        // after the header; rows is still the my-courses list found earlier.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1);
        idle();
        // The confirmation is a DialogFragment tagged "edit" in the learning screen's own manager;
        // its btn_confirm sends the drop.
        tap(((android.support.v4.app.DialogFragment) learn.getSupportFragmentManager().findFragmentByTag("edit")).getView().findViewById(R.id.btn_confirm));
        awaitRequest("api/learning/course/delete_course_select");
        // The only enrolment record is gone, while the course record itself is still found.
        assertEquals(0, server.store.records("learning/course/select").size());
        assertNotNull(server.store.find("learning/course", "801"));
    }

    /** The page of the given action (its argument) of a tab of the learning screen. */
    private static Fragment page(LearnMainActivity learn, Class<? extends Fragment> tab, int action) {
        // Top-level fragments that are not the tab give an empty list, so only the tab's child
        // fragments are scanned.
        for (Fragment f : learn.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.isInstance(f) ? f.getChildFragmentManager().getFragments() : new java.util.ArrayList<Fragment>()) {
                // Bundle.getInt gives 0 for a missing key, so for action 0 a child whose arguments
                // lack "action" also matches.
                if (page.getArguments() != null && page.getArguments().getInt("action") == action) {
                    return page;
                }
            }
        }
        // Null while the tab's page is not yet attached, which the callers' waitUntil relies on.
        return null;
    }
}
