/*
 * Course detail screen offering two actions on one file: open it in an external video player, or
 * pass it to the download screen. setupViews reads the file as a LearnEntity.FileSourceEntity from
 * the "bean" Intent extra and registers this activity as the click listener for both layouts.
 * onClick then reads that object's address, so setupViews has to run before those clicks arrive.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.base.BaseActivity;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

public class VideoLoadActivity extends BaseActivity {

    @Bind(R.id.online_play_layout)
    LinearLayout online_play_layout;

    @Bind(R.id.video_download)
    LinearLayout video_download;

    private LearnEntity.FileSourceEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_video);
    }

    @Override
    public void setupViews() {
        // entity stays null when the extra is absent; the play branch then ends in its catch
        // block.
        entity = (LearnEntity.FileSourceEntity) getIntent().getSerializableExtra("bean");
        setTitleContent(R.drawable.ic_back, R.drawable.icon_title_share, "课程详情", false);
        video_download.setOnClickListener(this);
        online_play_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; the switch below only adds actions for particular views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                finish();
                break;
            case R.id.online_play_layout:
                try {
                    Intent aIntent = new Intent(Intent.ACTION_VIEW);
                    aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    aIntent.putExtra("oneshot", 0);
                    aIntent.putExtra("configchange", 0);
                    String vedioUrl = entity.getU();
                    // relative addresses are resolved against the server address
                    if (vedioUrl != null && !ToolUtil.isHttp(mContext, vedioUrl)) {
                        // For example, a u of /media/a.mp4 becomes GL_ADDRESS followed by
                        // /media/a.mp4, while an address that isHttp accepts is used as given.
                        vedioUrl = HttpAddress.GL_ADDRESS + entity.getU();
                    }
                    LogUtils.erroLog("___vedioUrl:",vedioUrl);
                    Uri uri = Uri.parse(vedioUrl);
                    // setDataAndType is needed because setData and setType each clear the other.
                    aIntent.setDataAndType(uri, "video/*");
                    startActivity(aIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached when no app handles the intent or entity is null; the user sees the
                    // document_cannot_open message instead of a crash.
                    ShowServiceMessage.cannotShowDialog(mContext, getResources().getString(R.string.document_cannot_open));
                }
                break;
            case R.id.video_download:
                Intent intent1 = new Intent(mContext, ActFileDownLoad.class);
                // Unlike playback, the address is passed here without the GL_ADDRESS prefix.
                intent1.putExtra("DownLoadUrl", entity.getU());
                intent1.putExtra("FileName", entity.getN());
                startActivity(intent1);
                break;
        }
    }

}
