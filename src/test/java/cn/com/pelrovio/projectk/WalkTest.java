package cn.com.pelrovio.projectk;

import static cn.com.pelrovio.projectk.act.init.StartTest.home;
import static cn.com.pelrovio.projectk.act.init.StartTest.next;
import static cn.com.pelrovio.projectk.act.init.StartTest.throughTheGuide;
import static cn.com.pelrovio.projectk.act.init.StartTest.typeAndLogin;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.PlugFragmentCrm;
import cn.com.pelrovio.projectk.act.init.Login;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The walk from the start by touch on a phone of 360 by 740 dp: the guide, the login screen and the screens of its
 * links, home's tabs, and each screen that a tile of the office grid opens. On each, every control that is shown (a
 * view with a click listener, a text field, a check box or a list) must be at least 8dp each way, inside the window
 * once scrolled to, and the view that a touch at its middle reaches, not one lying over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkTest extends ServerTestBase {

    private final List<String> faults = new ArrayList<>();

    @Test
    public void eachScreenWithinThreeTouchesOfTheStartShowsAndReachesItsControls() throws Exception {
        Login login = throughTheGuide();
        check("Login", login.getWindow().getDecorView());
        for (int link : new int[] {R.id.tv_register, R.id.init_login_findbackpw, R.id.tv_experience}) {
            tap(login.findViewById(link));
            visit(login);
        }

        typeAndLogin(login, ACCOUNT, PASSWORD);
        HomeActivity home = home(login);
        RadioGroup tabs = (RadioGroup) home.findViewById(R.id.radiogroup);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tap(tabs.getChildAt(i));
            idle(3);
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getView() != null) {
                    String tab = "home tab " + i + " " + f.getClass().getSimpleName();
                    check(tab, home.getWindow().getDecorView());
                    List<View> controls = new ArrayList<>();
                    controls(f.getView(), controls);
                    for (View control : controls) {
                        if (control.isShown() && control.getId() != R.id.btn_exit) { // 退出 signs out
                            touch(control);
                            visit(home);
                            popups(tab + " " + entry(control));
                        }
                    }
                }
            }
        }
        GridView grid = (GridView) OfficeTab.show(home).getView().findViewById(R.id.plug_gridview);
        for (int i = 0; i < grid.getCount(); i++) {
            tapRow(grid, i);
            if ("global_cloud_email".equals(PlugFragmentCrm.mOhterFunctions.get(i).getF_name_tag())) {
                waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
            }
            visit(home);
        }
        if (!faults.isEmpty()) {
            fail(faults.size() + " controls a person can't reach:\n" + String.join("\n", faults));
        }
    }

    /** The controls shown in the tree (a list's first row for the list). */
    private static void controls(View root, List<View> found) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        if (root.hasOnClickListeners() || root instanceof AdapterView && ((AdapterView<?>) root).getChildCount() > 0) {
            found.add(root);
        }
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                controls(((ViewGroup) root).getChildAt(i), found);
            }
        }
    }

    /** Taps a control as a person does (a list at its first row). */
    private static void touch(View control) {
        if (control instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) control;
            tapRow(list, list.getFirstVisiblePosition());
        } else {
            tap(control);
        }
    }

    /** Checks the dialog or pop-up that the last touch showed, and closes it. */
    private void popups(String opener) throws InterruptedException {
        idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            check(opener + " dialog", dialog.getWindow().getDecorView());
            dialog.dismiss();
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            check(opener + " pop-up", popup.getContentView().getRootView());
            popup.dismiss();
        }
        idle();
    }

    /** Opens the screen that the last touch started, if any, checks it once loaded, and closes it again. */
    private void visit(Activity from) throws InterruptedException {
        idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            return;
        }
        ActivityController<? extends Activity> screen;
        try {
            screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // the screen as its loads leave it: every request answered and handled
        waitUntil(() -> {
            synchronized (server.requests) {
                return server.requests.stream().allMatch(r -> r.answered);
            }
        });
        idle(5);
        check(screen.get().getClass().getSimpleName(), screen.get().getWindow().getDecorView());
        screen.pause().stop().destroy();
        idle();
    }

    /** Checks each control shown in the tree under root (not inside a list's rows). */
    private void check(String screen, View root) {
        if (root.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean control = root.hasOnClickListeners() || root instanceof EditText || root instanceof CompoundButton
                || root instanceof AdapterView && ((AdapterView<?>) root).getCount() > 0;
        if (control && root.isShown()) {
            try {
                if (root instanceof AdapterView) {
                    reachList(root);
                } else {
                    reach(root);
                }
                touched(root);
            } catch (AssertionError e) {
                faults.add(screen + ": " + e.getMessage());
            }
        }
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (!(root instanceof ViewPager) || group.getChildAt(i).getLeft() == root.getScrollX()) { // the page shown
                    check(screen, group.getChildAt(i));
                }
            }
        }
    }

    /** A list or grid: at least 40dp high, and inside the window. */
    private static void reachList(View list) {
        int least = Math.round(40 * list.getResources().getDisplayMetrics().density);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        if (list.getHeight() < least || list.getWidth() < least || at[1] >= list.getRootView().getHeight()) {
            fail(list.getClass().getSimpleName() + " " + entry(list) + " is " + list.getWidth() + "x" + list.getHeight()
                    + " px at " + at[0] + "," + at[1]);
        }
    }

    /** The view that a touch at the control's middle goes to must be the control or lie inside it. */
    private static void touched(View control) {
        int[] at = new int[2];
        control.getLocationInWindow(at);
        int x = at[0] + control.getWidth() / 2, y = at[1] + control.getHeight() / 2;
        View hit = hit(control.getRootView(), x, y);
        for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == control) {
                return;
            }
        }
        fail(control.getClass().getSimpleName() + " " + entry(control) + " lies under "
                + (hit == null ? "nothing that takes the touch" : hit.getClass().getSimpleName() + " " + entry(hit)));
    }

    /** The view that takes a touch at the window's point: the topmost shown child that holds it and handles touches. */
    private static View hit(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int[] at = new int[2];
                child.getLocationInWindow(at);
                if (child.getVisibility() == View.VISIBLE && x >= at[0] && x < at[0] + child.getWidth()
                        && y >= at[1] && y < at[1] + child.getHeight()) {
                    View taken = hit(child, x, y);
                    if (taken != null) {
                        return taken;
                    }
                }
            }
        }
        boolean handles = view.isClickable() || view.isLongClickable() || view.hasOnClickListeners()
                || view instanceof AdapterView || view instanceof ScrollView && ((ScrollView) view).getChildCount() > 0;
        return handles && view.isEnabled() || view.isClickable() ? view : null;
    }

    private static String entry(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return String.valueOf(view.getId());
        }
    }
}
