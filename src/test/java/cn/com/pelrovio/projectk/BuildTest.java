/*
 * Runs under Robolectric and checks that the app reports the expected package name and that its
 * app_name string resolves.
 */
package cn.com.pelrovio.projectk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.xinnetapp.projectk.act.R;

/** The build's own check: aapt's R and resource APK reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void appResourcesLoad() {
        assertEquals("cn.com.xinnetapp.projectk.act", RuntimeEnvironment.getApplication().getPackageName());
        // Reads app_name through the ids of two R classes in different packages and expects the
        // same text from both.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                RuntimeEnvironment.getApplication().getResources().getString(cn.com.bravomex.projectk.act.R.string.app_name));
    }
}
