/*
 * Shows a screen with two text views and a button, under the shared title bar inherited from
 * BaseActivity2. onCreate sets the layout before calling initTitle and initView, because both look
 * up views by id and need the layout in place. The title bar is reduced to a back button that
 * closes the screen, with the copy-URL string as its title.
 */
package cn.com.pelrovio.projectk.act.document;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.xinnetapp.projectk.act.R;

public class CopyURlActivity extends BaseActivity2{
	TextView document_copy_url_content_tv;
	TextView document_copy_url_name_tv;
	Button document_copy_url_copy_bt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document_copy_url);
		initTitle();
		initView();
		
	}
	
	private void initView(){
		document_copy_url_content_tv=(TextView) findViewById(R.id.document_copy_url_content_tv);
		document_copy_url_name_tv=(TextView) findViewById(R.id.document_copy_url_name_tv);
		// The three widgets are looked up from the layout set in onCreate, so their ids must exist
		// in document_copy_url.
		document_copy_url_copy_bt=(Button) findViewById(R.id.document_copy_url_copy_bt);
		document_copy_url_copy_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
	}
	
	private void initTitle() {
		// Only the icon form of the left button stays visible; its text label, both divider lines
		// and the right button are hidden.
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_title.setText(getString(R.string.copy_url));
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.GONE);
	}
}
