/*
 * Stand-in for customactivityoncrash.CustomActivityOnCrash (CustomActivityOnCrash library, not served under this
 * package): own code written from the app's calls (its error screen reads the activity to restart from its intent
 * and restarts the app with it).
 */
package customactivityoncrash;

import android.app.Activity;
import android.content.Intent;

public class CustomActivityOnCrash {

    /** Extra of the error screen's intent naming the activity class to restart with. */
    private static final String EXTRA_RESTART_ACTIVITY_CLASS = "customactivityoncrash.EXTRA_RESTART_ACTIVITY_CLASS";

    /** The activity class stored in the error screen's intent, or null when there is none. */
    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivityClassFromIntent(Intent intent) {
        Object value = intent.getSerializableExtra(EXTRA_RESTART_ACTIVITY_CLASS);
        if (value instanceof Class && Activity.class.isAssignableFrom((Class<?>) value)) {
            return (Class<? extends Activity>) value;
        }
        return null;
    }

    /**
     * Starts the given activity in a fresh task and closes the error screen. (The library also ends the process;
     * the stand-in leaves that to the host, so it can run inside a test runner.)
     */
    public static void restartApplicationWithIntent(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
