/*
 * Displays the related-personnel layout; onCreate only sets the content view and adds no further
 * behavior.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.app.Activity;
import android.os.Bundle;

import cn.com.xinnetapp.projectk.act.R;

/**
 * 相关人员页面
 */
public class RelatedPersonnelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_related_personnel);
	}
}
