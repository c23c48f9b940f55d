/*
 * Full-screen image viewer that takes an image location from the "img_url" intent extra, turns it
 * into a loadable URI and shows it with the application's shared image loader. The loader's
 * options use default_error as the error drawable.
 */
package cn.com.pelrovio.projectk.act.im;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;

public class ImageCheckActivity extends Activity {

    @Bind(R.id.imageview)
    ImageView mImageview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_check_layout);
        ButterKnife.bind(this);
        String url = getIntent().getStringExtra("img_url");
        if (url.startsWith("/")) {
            url = Uri.fromFile(new File(url)).toString();
        } else if (!url.toLowerCase().contains("http")) {
            url = HttpAddress.GL_ADDRESS + url;
        }
        BaseApplication.getImageLoader().displayImage(url, mImageview, BaseApplication.getImageOptions(R.drawable.default_error));

    }
}
