package cn.com.pelrovio.projectk.act.document;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the videos of the device's media library.
 */
public class VideoProvider {
    private Context context;

    public VideoProvider(Context context) {
        this.context = context;
    }

    /** Every video the media store knows, in its default order; empty when none can be read. */
    public List<Video> getList() {
        List<Video> list = new ArrayList<Video>();
        String[] columns = { MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.DATA };
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
            cursor.close();
        }
        return list;
    }
}
