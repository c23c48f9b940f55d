/*
 * Shows the background choices for one chat, identified by the "to_id" intent extra: five colour
 * rows and a last row that picks a picture. A colour row saves its hex string at once. The picture
 * row starts MultiImageSelectorActivity, and onActivityResult saves the path of a compressed copy.
 * saveBackground writes the value through IMDbHelper, broadcasts "YUN_RECEIVER" so the chat screen
 * redraws, and closes; on a database error the screen stays open with a failure toast.
 */
package cn.com.pelrovio.projectk.act.im.setting;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.SDCardUtils;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * Chooses the background of the chat named by the "to_id" extra: one of a few colours or a
 * picture from the phone. The choice is saved on the chat's ImMessageItem ("#rrggbb" or a file
 * path) and the open chat screen is told to redraw it.
 */
public class SelectBackgroundListActivity extends FragmentActivity {

	/**
	 * Request code matched in onActivityResult to recognise the picture picker's reply.
	 */
	private static final int REQUEST_IMAGE = 1;

	/**
	 * NAMES and COLORS line up by index; NAMES has one extra, last entry for the picture choice,
	 * which has no colour.
	 */
	private static final String[] NAMES = { "默认", "浅灰", "浅绿", "浅蓝", "浅粉", "从相册中选择" };
	/**
	 * The first colour has alpha 00, so it is fully transparent.
	 */
	private static final String[] COLORS = { "#00000000", "#eeeeee", "#e3f1d6", "#dcebf7", "#f9e3e6" };

	private String mToId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToId = getIntent().getStringExtra("to_id");
		ListView listView = new ListView(this);
		listView.setBackgroundColor(Color.WHITE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, NAMES) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setTextColor(Color.DKGRAY);
				// Each colour row is painted in its own colour as a preview; row 0 (transparent)
				// and the last row (no colour) are painted white.
				view.setBackgroundColor(position > 0 && position < COLORS.length ? Color.parseColor(COLORS[position]) : Color.WHITE);
				return view;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 to 4 map to COLORS; only position 5 reaches the branches below.
				if (position < COLORS.length) {
					saveBackground(COLORS[position]);
				} else if (SDCardUtils.isExistExternalStore()) {
					Intent intent = new Intent(SelectBackgroundListActivity.this, MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", true);
					// Asks the picker for at most one picture, with the camera offered.
					intent.putExtra("max_select_count", 1);
					intent.putExtra("select_count_mode", 0);
					startActivityForResult(intent, REQUEST_IMAGE);
				} else {
					Toast.makeText(SelectBackgroundListActivity.this, "没有检测到sd卡", Toast.LENGTH_SHORT).show();
				}
			}
		});
		setTitle("设置聊天背景");
		setContentView(listView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or missing data leaves the background unchanged and the screen open.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			ArrayList<String> photos = data.getStringArrayListExtra("select_result");
			if (photos != null && photos.size() != 0) {
				// 保存一份压缩后的副本，原图删除后背景仍在
				String path = SDCardUtils.getImFolderPath() + "background_" + System.currentTimeMillis() + ".jpg";
				// Only the first selected picture is used.
				ImUtils.compressImage(photos.get(0), path);
				saveBackground(path);
			}
		}
	}

	private void saveBackground(String background) {
		try {
			// Throws DbException before the broadcast, so a failed write sends nothing and keeps
			// the screen open.
			IMDbHelper.updateImSettingBackground(mToId, background);
			// 通知聊天界面重新设置背景
			Intent intent = new Intent("YUN_RECEIVER");
			intent.putExtra("extra", Integer.valueOf(0));
			BaseApplication.getInstance().sendBroadcast(intent);
			Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
			// finish comes before the exit transition so the slide animation applies to this
			// activity's exit.
			finish();
			ActivityTransitionUtils.slideHorizontalExit(this);
		} catch (DbException e) {
			e.printStackTrace();
			Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
