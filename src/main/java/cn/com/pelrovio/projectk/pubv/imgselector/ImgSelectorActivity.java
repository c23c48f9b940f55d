package cn.com.pelrovio.projectk.pubv.imgselector;

import android.content.Intent;
import android.os.Bundle;

import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;

/**
 * The several-pictures picker started with "MAX_SELECTNUM_STRING", the most pictures that may be
 * chosen. It is MultiImageSelectorActivity in multi mode and answers the same way ("select_result").
 */
public class ImgSelectorActivity extends MultiImageSelectorActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		intent.putExtra("max_select_count", intent.getIntExtra("MAX_SELECTNUM_STRING", 9));
		intent.putExtra("select_count_mode", 1);
		super.onCreate(savedInstanceState);
	}
}
