/*
 * Runs one HEAD request for the first URL passed to execute on a worker thread, then hands the
 * length to onPostExecute on the UI thread, which formats it with FileUtil.convertFileSize; -1
 * carries every failure from one side to the other.
 */
package cn.com.pelrovio.projectk.act.apply_cost.util;

import android.os.AsyncTask;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.FileUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台读出网络文件的大小（Content-Length），读到后写进 TextView；读不到时 TextView 不变
 */
public class GetFileSizeTask extends AsyncTask<String, Void, Long> {

    private TextView textView;

    public GetFileSizeTask(TextView textView) {
        this.textView = textView;
    }

    @Override
    protected Long doInBackground(String... urls) {
        // Stays -1 on a non-200 answer or a thrown exception; getContentLength also returns -1
        // when the length is unknown.
        long size = -1;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("HEAD");
            // Asks the server not to compress, so Content-Length is the size of the file itself.
            conn.setRequestProperty("Accept-Encoding", "identity");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                size = conn.getContentLength();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return size;
    }

    @Override
    protected void onPostExecute(Long size) {
        if (size >= 0) {
            textView.setText(FileUtil.convertFileSize(size));
        }
    }
}
