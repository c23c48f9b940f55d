/*
 * Groups a view, its image and edit widgets, text, URL, index and file id.
 */
package cn.com.pelrovio.projectk.act.small_talk.shareutile;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class ImageInClass {
	public View viwe;
	public String url;
	public ImageView deletView;
	public EditText etView;
	public String text;
	public int index;
	public String file_id;
}
