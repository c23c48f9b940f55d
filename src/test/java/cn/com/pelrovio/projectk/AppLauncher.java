package cn.com.pelrovio.projectk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.com.pelrovio.projectk.act.init.AppStart;
import cn.com.pelrovio.projectk.http.HttpAddress;
import projectk.server.AppServer;

/**
 * The program's start under Robolectric, its host here. It does the host's part and no more: it sets up the device
 * ({@link Device}) and the server stand-in (at the address of the setting {@code projectk.server}), creates the
 * manifest's launcher activity, lets its animations, handlers and background work
 * run, follows each activity that is started, and writes, for each screen it reaches, a PNG and the view tree (each
 * shown view's place in the window and size in px) as text into
 * {@code target/screens} (or the folder given by the system property {@code screens.dir}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** Screens followed at most, so that a screen that starts itself again doesn't loop for ever. */
    private static final int MAX_SCREENS = 10;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        Device.setUp();
        List<String> reached = new ArrayList<>();
        // the server stand-in with its data file, at the address that the setting projectk.server gives the app
        AppServer server = new AppServer(URI.create(HttpAddress.GL_ADDRESS).getPort());
        Activity activity = Robolectric.buildActivity(AppStart.class).setup().get();
        for (int n = 1; activity != null && n <= MAX_SCREENS; n++) {
            run();
            String name = n + "-" + activity.getClass().getSimpleName();
            reached.add(activity.getClass().getName());
            write(activity, new File(dir, name));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(activity.getApplication()).getNextStartedActivity();
            }
            activity = next == null ? null : (Activity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
        System.out.println("screens reached: " + reached + " (written to " + dir + ")");
        server.stop();
    }

    /** Lets the main looper's animations and messages run, and the background work post back. */
    private static void run() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(Activity activity, File base) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(base.getPath() + ".txt", "UTF-8")) {
            dump(root, "", out);
        }
    }

    private static void dump(View view, String indent, PrintWriter out) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" id=").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        } else {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                    .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        }
        out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
