package cn.com.pelrovio.projectk;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Stream;

import org.joda.time.DateTimeZone;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device the program runs on under Robolectric, set up by the start and the job tests alike: mounted shared
 * storage of its own (where a user's Download/ and DCIM/ lie), a back camera and a camera app for
 * ACTION_IMAGE_CAPTURE (started, it doesn't run, as no started activity does under Robolectric: a test writes its
 * picture and hands back its result), the framework clock at the real date and time in the time zone that the app's
 * code assumes (China's, UTC+8), a phone book (PhoneBook) and the media provider (MediaProvider).
 */
final class Device {

    /** The device's time zone: the app's calendar and lists work in UTC+8 (DateTimeZone.forOffsetHours(8)). */
    private static final String TIME_ZONE = "Asia/Shanghai";

    /**
     * Where each start's shared storage lies: outside /tmp, as on a phone (the app takes a path that starts with
     * "/tmp" for a file on its server), and removed when the JVM ends.
     */
    private static Path storages;

    private Device() {
    }

    static void setUp() throws IOException {
        Path storage = Files.createTempDirectory(storages(), "storage");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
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
        TimeZone.setDefault(TimeZone.getTimeZone(TIME_ZONE));
        DateTimeZone.setDefault(DateTimeZone.forID(TIME_ZONE)); // Joda-Time keeps the default it took first

        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    private static synchronized Path storages() throws IOException {
        if (storages == null) {
            storages = Files.createTempDirectory(Paths.get("/var/tmp"), "projectk-device");
            Path made = storages;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try (Stream<Path> all = Files.walk(made)) {
                    all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                } catch (IOException e) {
                    // left for the system's cleaning of /var/tmp
                }
            }));
        }
        return storages;
    }

    /**
     * The media provider: its rows are the files that lie on the shared storage (path, name, title, size, MIME type,
     * media type, dates), as its scan finds them at each query, which it answers by the address's kind (files,
     * images, audio, video, one row by its id) and the query's own selection and order. An insert (a camera's output
     * address) makes a new picture's file under DCIM/Camera and answers its content address, which the camera opens
     * to write. The framework's file scan, asked for when an intent hands a file to another app, knows a file at its
     * own address.
     */
    public static final class MediaProvider extends ContentProvider {

        /** The address's kind, at the index of its MEDIA_TYPE (1 image, 2 audio, 3 video; "file": any type). */
        private static final List<String> KINDS = Arrays.asList("file", "images", "audio", "video");

        private SQLiteDatabase files;

        @Override
        public boolean onCreate() {
            files = SQLiteDatabase.create(null);
            files.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                    + " title TEXT, _size INTEGER, mime_type TEXT, media_type INTEGER, date_added INTEGER, date_modified INTEGER,"
                    + " orientation INTEGER DEFAULT 0, album TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            scan();
            StringBuilder where = new StringBuilder("1");
            List<String> values = new ArrayList<>();
            int kind = KINDS.indexOf(uri.getPathSegments().get(1));
            if (kind > 0) {
                where.append(" AND media_type = ?");
                values.add(String.valueOf(kind));
            }
            if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
                where.append(" AND _id = ?");
                values.add(uri.getLastPathSegment());
            }
            if (selection != null) {
                where.append(" AND (").append(selection).append(')');
            }
            if (args != null) {
                values.addAll(Arrays.asList(args));
            }
            return files.query("files", projection, where.toString(), values.toArray(new String[0]), null, null, order);
        }

        /**
         * The rows as the storage holds its files now: a new file gets a row, a changed one its size and date, a gone
         * one none (one scan at a time: pickers query from their own threads).
         */
        private synchronized void scan() {
            try (Stream<Path> found = Files.walk(Environment.getExternalStorageDirectory().toPath())) {
                found.filter(Files::isRegularFile).forEach(p -> {
                    ContentValues row = row(p.toFile());
                    if (files.update("files", row, "_data = ?", new String[] {p.toString()}) == 0) {
                        row.put(MediaStore.MediaColumns.DATE_ADDED, row.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED));
                        files.insert("files", null, row);
                    }
                });
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            try (Cursor known = files.query("files", new String[] {"_data"}, null, null, null, null, null)) {
                while (known.moveToNext()) {
                    if (!new File(known.getString(0)).exists()) {
                        files.delete("files", "_data = ?", new String[] {known.getString(0)});
                    }
                }
            }
        }

        private static ContentValues row(File file) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String type = dot < 0 ? null
                    : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, file.getPath());
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            row.put(MediaStore.MediaColumns.TITLE, dot < 0 ? name : name.substring(0, dot));
            row.put(MediaStore.MediaColumns.SIZE, file.length());
            row.put(MediaStore.MediaColumns.MIME_TYPE, type);
            row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type == null ? 0 : type.startsWith("image/") ? 1
                    : type.startsWith("audio/") ? 2 : type.startsWith("video/") ? 3 : 0);
            row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            return row;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                    "Camera/" + name + (name.contains(".") ? "" : ".jpg"));
            try {
                Files.createDirectories(picture.getParentFile().toPath());
                picture.createNewFile();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            scan();
            try (Cursor row = files.query("files", new String[] {"_id"}, "_data = ?", new String[] {picture.getPath()},
                    null, null, null)) {
                row.moveToFirst();
                return ContentUris.withAppendedId(uri, row.getLong(0));
            }
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor row = query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (!row.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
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
