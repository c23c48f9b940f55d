package cn.com.pelrovio.projectk.act.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.pelrovio.projectk.ServerTestBase;
import com.amap.api.location.LocationSetting;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import cn.com.pelrovio.projectk.act.map.MapResultBean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PointConvertUtil;
import cn.com.xinnetapp.projectk.act.R;

/** The clock jobs: clocking in at a place, in the field, and applying for leave and overtime. */
@RunWith(RobolectricTestRunner.class)
public class ClockTest extends ServerTestBase {

    private static final String PLACES = "api/attendence/mobile_checkin/checkin_place";
    private static final String AUTH_CODE = "api/system/get_auth_code";
    private static final String CHECK_IN = "api/attendence/mobile_checkin";
    private static final String CHECK_IN_OUTWORK = "api/attendence/outwork_checkin";
    private static final String CAN_OUTWORK = "api/attendence/outwork_checkin/check_do";
    private static final String OUTWORK_TARGET = "api/attendence/action/mine";
    private static final String LEAVE_TYPES = "api/attendence/options/leave_type";
    private static final String LEAVE_HOUR = "api/attendence/action/get_leave_total_hour";
    private static final String CREATE = "api/attendence/action/create_do";
    private static final String AUDIT = "api/attendence/action/audit_do";

    @Before
    public void setUp() throws Exception {
        HttpAddress.isXinFlag = false;
        setToken("token-5", new JSONObject().put("member_id", "5").put("member_name", "Li Lei"));
        System.setProperty("projectk.location.lat", "31.230416");
        System.setProperty("projectk.location.lng", "121.473701");
        server.answer(AUTH_CODE, "{\"code\":0,\"data\":{\"auth_code\":\"A7\",\"server_time\":\"1\"}}");
    }

    /** The place list with one place, in Baidu coordinates, north of the fix by the given degrees. */
    private void answerPlaces(double north) {
        double[] bd = LocationSetting.gcjToBd(LocationSetting.latitude() + north, LocationSetting.longitude());
        server.answer(PLACES, "{\"code\":0,\"data\":{\"checkin_distance\":200,\"need_take_photo\":0,"
                + "\"outwork_checkin_distance\":500,\"close_mobile_checkin\":0,\"place_list\":[{\"checkin_place_id\":\"P9\","
                + "\"address\":\"Office\",\"latitude\":" + bd[0] + ",\"longitude\":" + bd[1] + "}]}}");
    }

    private static void until(BooleanSupplier done) throws Exception {
        idleUntil(50, done);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void untilRequest(final String path) throws Exception {
        until(() -> !server.requestsTo(path).isEmpty());
    }

    private static void settle() throws Exception {
        until(() -> false);
    }

    private static void pick(FragmentActivity activity, int position) {
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        shadowOf((ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(position);
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void clockingInNearAPlaceSendsTheFixForThatPlace() throws Exception {
        answerPlaces(0.0005);
        server.answer(CHECK_IN, "{\"code\":0,\"data\":{\"checkin_type\":1,\"status\":0}}");
        CheckInActivity3 screen = Robolectric.buildActivity(CheckInActivity3.class).setup().get();
        untilRequest(PLACES);
        settle();
        screen.findViewById(R.id.checkintype_shangban).performClick();
        screen.findViewById(R.id.img_right1).performClick();
        untilRequest(CHECK_IN);

        JSONObject sent = server.requestsTo(CHECK_IN).get(0).info;
        assertEquals("P9", sent.getString("checkin_place_id"));
        assertEquals(LocationSetting.latitude(), sent.getDouble("latitude"), 1e-9);
        assertEquals(LocationSetting.longitude(), sent.getDouble("longitude"), 1e-9);
        assertEquals(1, sent.getInt("checkin_type"));
        assertEquals("A7", sent.getString("auth_code"));
        settle();
        assertEquals(CheckInResultActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void clockingInOutOfRangeSendsNothing() throws Exception {
        answerPlaces(0.01);
        CheckInActivity3 screen = Robolectric.buildActivity(CheckInActivity3.class).setup().get();
        untilRequest(PLACES);
        settle();
        screen.findViewById(R.id.img_right1).performClick();
        settle();

        assertTrue(server.requestsTo(AUTH_CODE).isEmpty());
        assertTrue(server.requestsTo(CHECK_IN).isEmpty());
    }

    @Test
    public void clockingInInTheFieldSendsTheFixInBaiduCoordinates() throws Exception {
        answerPlaces(0);
        double[] bd = LocationSetting.gcjToBd(LocationSetting.latitude(), LocationSetting.longitude());
        server.answer(OUTWORK_TARGET, "{\"code\":0,\"data\":{\"action_list\":[{\"action_child_type_intro\":"
                + "{\"address\":\"Client\",\"latitude\":" + bd[0] + ",\"longitude\":" + bd[1] + "}}]}}");
        server.answer(CHECK_IN_OUTWORK, "{\"code\":0,\"data\":{\"checkin_type\":1,\"status\":0}}");
        LegWorkCheckInActivity screen = Robolectric.buildActivity(LegWorkCheckInActivity.class).setup().get();
        untilRequest(PLACES);
        settle();
        screen.findViewById(R.id.checkintype_shangban).performClick();
        screen.findViewById(R.id.img_right1).performClick();
        untilRequest(CHECK_IN_OUTWORK);

        JSONObject sent = server.requestsTo(CHECK_IN_OUTWORK).get(0).info;
        double[] fix = PointConvertUtil.convert2BD(LocationSetting.longitude(), LocationSetting.latitude());
        assertEquals(fix[0], sent.getDouble("longitude"), 1e-9);
        assertEquals(fix[1], sent.getDouble("latitude"), 1e-9);
        assertEquals("1", sent.getString("checkin_type"));
        assertEquals("A7", sent.getString("auth_code"));
    }

    @Test
    public void applyingForLeaveSendsTheTypeReasonAndHours() throws Exception {
        server.answer(LEAVE_TYPES, "{\"code\":0,\"data\":{\"leave_type\":[{\"leave_type_id\":31,\"leave_type_name\":\"事假\",\"order\":2},"
                + "{\"leave_type_id\":30,\"leave_type_name\":\"婚假\",\"order\":1}]}}");
        server.answer(LEAVE_HOUR, "{\"code\":0,\"data\":{\"leave_total_hour\":16}}");
        ClockApplyActivity screen = Robolectric.buildActivity(ClockApplyActivity.class).setup().get();
        untilRequest(LEAVE_TYPES);
        settle();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("family");
        screen.findViewById(R.id.type_wrapper).performClick();
        settle();
        pick(screen, 1);
        untilRequest(LEAVE_HOUR);
        settle();
        screen.findViewById(R.id.img_right1).performClick();
        untilRequest(CREATE);

        JSONObject sent = server.requestsTo(CREATE).get(0).info;
        assertEquals("1", sent.getString("action_type_id"));
        assertEquals("31", sent.getString("action_child_type_id"));
        assertEquals("16", sent.getString("action_run_time"));
        assertEquals("family", sent.getString("content"));
        settle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void applyingForOvertimeSendsTheChosenKindAndHours() throws Exception {
        ClockApplyForExtraActivity screen = Robolectric.buildActivity(ClockApplyForExtraActivity.class,
                new Intent().putExtra("action_type_id", 2)).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("release");
        screen.findViewById(R.id.type_wrapper).performClick();
        settle();
        pick(screen, 2);
        screen.findViewById(R.id.img_right1).performClick();
        untilRequest(CREATE);

        JSONObject sent = server.requestsTo(CREATE).get(0).info;
        assertEquals("2", sent.getString("action_type_id"));
        assertEquals("3", sent.getString("action_child_type_id"));
        assertEquals(1.0, sent.getDouble("action_run_time"), 0);
        assertEquals("release", sent.getString("content"));
    }

    @Test
    public void aLeaveWithoutReasonSendsNothing() throws Exception {
        ClockApplyActivity screen = Robolectric.buildActivity(ClockApplyActivity.class).setup().get();
        untilRequest(LEAVE_TYPES);
        screen.findViewById(R.id.img_right1).performClick();
        settle();

        assertTrue(server.requestsTo(CREATE).isEmpty());
    }

    @Test
    public void applyingForFieldWorkSendsThePlaceChosenOnTheMap() throws Exception {
        ClockApplyActivity screen = Robolectric.buildActivity(ClockApplyActivity.class,
                new Intent().putExtra("action_type_id", 5)).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("visit");
        screen.onActivityResult(2, Activity.RESULT_OK,
                new Intent().putExtra("poi", new MapResultBean("Client HQ", 121.47, 31.23, "Shanghai", "Shanghai")));
        screen.findViewById(R.id.img_right1).performClick();
        untilRequest(CREATE);

        JSONObject sent = server.requestsTo(CREATE).get(0).info;
        double[] bd = PointConvertUtil.convert2BD(121.47, 31.23);
        assertEquals("5", sent.getString("action_type_id"));
        assertEquals("Client HQ", sent.getString("address"));
        assertEquals(bd[0], sent.getDouble("longitude"), 1e-9);
        assertEquals(bd[1], sent.getDouble("latitude"), 1e-9);
        assertEquals("visit", sent.getString("content"));
    }

    @Test
    public void applyingForAMissedClockInSendsTheDayAndKind() throws Exception {
        BukaActivity screen = Robolectric.buildActivity(BukaActivity.class,
                new Intent().putExtra("action_child_type_id", 2).putExtra("start_time", "2026-12-11")).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("forgot");
        screen.findViewById(R.id.txt_submit).performClick();
        untilRequest(CREATE);

        JSONObject sent = server.requestsTo(CREATE).get(0).info;
        assertEquals("3", sent.getString("action_type_id"));
        assertEquals("2", sent.getString("action_child_type_id"));
        assertEquals("2026-12-11", sent.getString("action_start_time"));
        assertEquals("forgot", sent.getString("content"));
    }

    @Test
    public void refusingAnApplicationSendsTheRefusalAndReason() throws Exception {
        ClockApproveRefuseActivity screen = Robolectric.buildActivity(ClockApproveRefuseActivity.class, new Intent()
                .putExtra("action_id", 44).putExtra("action_audit_id", "A44").putExtra("deal_result", 2)).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("too late");
        screen.findViewById(R.id.txt_submit).performClick();
        untilRequest(AUDIT);

        JSONObject sent = server.requestsTo(AUDIT).get(0).info;
        assertEquals("44", sent.getString("action_id"));
        assertEquals("A44", sent.getString("action_audit_id"));
        assertEquals("2", sent.getString("deal_result"));
        assertEquals("too late", sent.getString("content"));
        settle();
        assertTrue(screen.isFinishing());
    }
}
