package cn.com.pelrovio.projectk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device the program runs on under Robolectric, set up by the start and the job tests alike: mounted external
 * storage, a back camera and a camera app for ACTION_IMAGE_CAPTURE (started, it doesn't run, as no started activity
 * does under Robolectric: a test hands back its picture), the framework clock at the real date and time, and a
 * phone book (PhoneBook) and the media provider's file scan (MediaScanner).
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

        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    /**
     * The media provider's file scan, which the framework asks for when an intent hands a file on external storage
     * to another app (a camera's output): the file is known at its own address.
     */
    public static final class MediaScanner extends PhoneBook {

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    /** The phone book's numbers (ContactsContract's phone rows): a colleague of the data file and someone outside the company. */
    public static class PhoneBook extends ContentProvider {

        private static final String[][] ENTRIES = {{"Wang Fang", "138 0000 0008"}, {"Qian Yu", "139-0000-0021"}};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            for (String[] entry : ENTRIES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? entry[0]
                            : projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? entry[1] : null;
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
