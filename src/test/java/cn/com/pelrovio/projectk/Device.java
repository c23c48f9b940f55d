package cn.com.pelrovio.projectk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device the program runs on under Robolectric, set up by the start and the job tests alike: mounted external
 * storage, a back camera and a camera app for ACTION_IMAGE_CAPTURE (started, it doesn't run, as no started activity
 * does under Robolectric: a test hands back its picture), and the framework clock at the real date and time.
 */
final class Device {

    private Device() {
    }

    static void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, capture);

        // the framework's clock (Time, SystemClock) starts near 0; this class isn't instrumented, so its
        // System.currentTimeMillis() is the real one
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }
}
