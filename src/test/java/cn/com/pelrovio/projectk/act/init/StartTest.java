package cn.com.pelrovio.projectk.act.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

/** The start: the splash sends a new install to the guide, whose last page leads to login, and a later launch to login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private static Intent launch() {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void aNewInstallGoesThroughTheGuideToLogin() {
        Intent next = launch();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPage);
        int last = pager.getAdapter().getCount() - 1;
        pager.setCurrentItem(last);
        View page = pager.getChildAt(last);
        page.findViewById(R.id.guide_imgview).performClick();
        assertEquals(Login.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterLaunchGoesStraightToLogin() {
        launch();
        assertEquals(Login.class.getName(), launch().getComponent().getClassName());
    }
}
