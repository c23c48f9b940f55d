package cn.com.pelrovio.projectk.act.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;

/** The app centre: the list of the company's apps, and installing or stopping one from its page. */
@RunWith(RobolectricTestRunner.class)
public class AppCentreTest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken("tok-1", member("member_id", "7", "member_name", "Li", "company_id", "2", "company_name", "Acme"));
    }

    /** Opens the app centre, taps the only app the server lists, presses the app page's button; returns that page. */
    private AppDetailInfoActivity pressButtonOfApp(String status) throws Exception {
        server.answer("api/app/get_list", "{\"code\":0,\"data\":[{\"app_id\":\"12\",\"app_name\":\"Pay slips\",\"status\":\"" + status + "\"}]}");
        AppCenterActivity centre = Robolectric.buildActivity(AppCenterActivity.class).setup().get();
        assertEquals(1, waitFor("api/app/get_list").info.getInt("offset"));
        // The list counts one leading row, so the first app is at position 1.
        centre.listview.getRefreshableView().performItemClick(null, 1, 0);
        Intent page = shadowOf(centre).getNextStartedActivityForResult().intent;

        AppDetailInfoActivity detail = Robolectric.buildActivity(AppDetailInfoActivity.class, page).setup().get();
        detail.findViewById(R.id.btn_into).performClick();
        return detail;
    }

    @Test
    public void anAppNotInstalledIsInstalled() throws Exception {
        AppDetailInfoActivity detail = pressButtonOfApp("0");
        assertEquals("12", waitFor("api/app/app_install").info.getString("app_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aRunningAppIsStoppedAndAStoppedOneStarted() throws Exception {
        pressButtonOfApp("1");
        assertEquals("12", waitFor("api/app/app_pause").info.getString("app_id"));
        pressButtonOfApp("2");
        assertEquals("12", waitFor("api/app/app_start").info.getString("app_id"));
    }
}
