/*
 * Lets the user type a new name for a recording and applies it in up to two places. It first
 * renames the local .amr file when a file path is given. Then, when a server record id is given,
 * it posts the new name and keeps the local rename only if the server answers with code 0. A null
 * result, a non-zero code or an unparsable reply renames the file back, so the device and the
 * server keep the same name. The layout is built in code: one single-line field preset with the
 * old name, plus a confirm button.
 */
package cn.com.pelrovio.projectk.act.crm.voice_recorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renames a recording. Extras: "original_name" (without ".amr"), "videoRecorderBean" when the file
 * is on this device (the file is renamed), "record_pen_id" when the server holds it (the record is
 * renamed through APP_RECORD_CHANGE). Without either only the name is chosen (a recording still
 * to be saved). The new name goes back as the "name" extra with RESULT_OK.
 */
public class VideoRecorderChangeNameActivity extends Activity {
    private EditText nameEt;
    /**
     * Null unless the recording exists on this device; its record_info file_path decides whether a
     * local file is renamed.
     */
    private VideoRecorderBean videoRecorderBean;
    /**
     * Empty or null when the server holds no record, in which case no request is sent.
     */
    private String recordPenId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改名称");
        videoRecorderBean = (VideoRecorderBean) getIntent().getSerializableExtra("videoRecorderBean");
        recordPenId = getIntent().getStringExtra("record_pen_id");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // 15 dp converted to pixels: a density of 2.0 gives 30 px of padding on every side.
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        nameEt = new EditText(this);
        nameEt.setSingleLine(true);
        String original = getIntent().getStringExtra("original_name");
        if (original != null) {
            nameEt.setText(original);
            // Puts the cursor after the preset name so typing appends to it.
            nameEt.setSelection(original.length());
        }
        content.addView(nameEt, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        content.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(content);
    }

    private void confirm() {
        // Surrounding spaces are dropped, so "  memo " becomes "memo".
        final String name = nameEt.getText().toString().trim();
        // Rejects empty names and names containing '/', which would make name + ".amr" point into
        // another folder.
        if (TextUtils.isEmpty(name) || name.contains("/")) {
            Toast.makeText(this, "请输入有效的名称", Toast.LENGTH_SHORT).show();
            return;
        }
        File from = null;
        File to = null;
        if (videoRecorderBean != null && videoRecorderBean.getRecord_info() != null
                && videoRecorderBean.getRecord_info().getFile_path() != null) {
            File file = new File(videoRecorderBean.getRecord_info().getFile_path());
            // The new file stays in the same folder; only the base name changes.
            File renamed = new File(file.getParentFile(), name + ".amr");
            // An unchanged name gives an equal File, and nothing is moved. Otherwise the method
            // stops, before any server call, when a file with the new name already exists or
            // renameTo returns false.
            if (!renamed.equals(file) && (renamed.exists() || !file.renameTo(renamed))) {
                Toast.makeText(this, "重命名失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // from and to stay null when there is no local file, which makes undoLocalRename do
            // nothing.
            from = file;
            to = renamed;
        }
        // With no server record, the local rename is final; for a recording not yet saved, only
        // the chosen name is returned.
        if (TextUtils.isEmpty(recordPenId)) {
            done(name);
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("record_pen_id", recordPenId);
        // The server receives the name with the .amr suffix, while the result extra carries it
        // without.
        params.put("record_name", name + ".amr");
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.APP_RECORD_CHANGE;
        // Copied into final locals so the callback can reach them after confirm returns.
        final File localFile = from;
        final File localRenamed = to;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                // A null result means the request itself failed; the screen stays open so the user
                // can retry.
                if (result == null) {
                    undoLocalRename(localFile, localRenamed);
                    Toast.makeText(VideoRecorderChangeNameActivity.this, "重命名失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    // A non-zero code means the server refused. Its code is shown through
                    // ShowServiceMessage, the local file gets its old name back, and the screen
                    // stays open.
                    if (object.getInt("code") != 0) {
                        undoLocalRename(localFile, localRenamed);
                        ShowServiceMessage.Show(VideoRecorderChangeNameActivity.this, object.getInt("code") + "");
                    } else {
                        done(name);
                    }
                } catch (JSONException e) {
                    undoLocalRename(localFile, localRenamed);
                    e.printStackTrace();
                }
            }
        });
    }

    private void undoLocalRename(File file, File renamed) {
        // Moves the file back only when a local rename actually took place.
        if (file != null && renamed != null && !renamed.equals(file)) {
            renamed.renameTo(file);
        }
    }

    private void done(String name) {
        // The caller reads the bare name, without ".amr", from the "name" extra.
        setResult(RESULT_OK, new Intent().putExtra("name", name));
        finish();
    }
}
