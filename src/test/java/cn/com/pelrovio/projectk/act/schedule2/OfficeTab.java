package cn.com.pelrovio.projectk.act.schedule2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import java.time.Duration;

import org.robolectric.Robolectric;

import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.PlugFragmentCrm;
import cn.com.xinnetapp.projectk.act.R;

/** The office tab of home, as a user taps it: its grid's tiles and its notice row. */
public final class OfficeTab {

    private OfficeTab() {
    }

    /** Taps the office tab, then the grid tile of the given name; the screen that the tap starts, set up. */
    public static <T extends Activity> T open(HomeActivity home, String name, Class<T> screen) throws InterruptedException {
        show(home);
        GridView grid = (GridView) home.findViewById(R.id.plug_gridview);
        for (int i = 0; i < PlugFragmentCrm.mOhterFunctions.size(); i++) {
            if (name.equals(PlugFragmentCrm.mOhterFunctions.get(i).getF_name_str())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        return started(home, screen);
    }

    /** Taps the office tab, then one of its views (e.g. the notice row); the screen started, set up. */
    public static <T extends Activity> T tap(HomeActivity home, int view, Class<T> screen) throws InterruptedException {
        show(home);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlugFragmentCrm) {
                f.getView().findViewById(view).performClick();
            }
        }
        return started(home, screen);
    }

    /** Taps the office tab and waits until its grid holds the installed apps. */
    private static void show(HomeActivity home) throws InterruptedException {
        home.findViewById(R.id.rb_app).performClick();
        for (int i = 0; i < 50; i++) {
            GridView grid = (GridView) home.findViewById(R.id.plug_gridview);
            if (grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The screen that an activity started last, set up. */
    public static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it for a result, as the system does. */
    public static void finish(Activity opener, Activity done) {
        Intent started = done.getIntent();
        shadowOf(opener).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }
}
