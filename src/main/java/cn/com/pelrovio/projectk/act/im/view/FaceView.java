package cn.com.pelrovio.projectk.act.im.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.androidwidgetlibrary.face.Expressions;

import java.util.ArrayList;
import java.util.List;

/**
 * The face (emoji) panel: a grid of every face in Expressions.faceMap. Tapping a face hands its
 * code, e.g. "[微笑]", to the listener. The caller adds getContentView() to its face layout and
 * shows or hides that layout with setVisiable.
 */
public class FaceView {

	private static final int COLUMNS = 7;

	public interface FaceSelectLinster {
		void onSelectItem(String text);
	}

	private final GridView mGridView;
	private final List<String> mFaces = new ArrayList<String>(Expressions.faceMap.keySet());

	public FaceView(final Context context, final FaceSelectLinster linster) {
		final int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		final int itemSize = (int) (40 * context.getResources().getDisplayMetrics().density);
		mGridView = new GridView(context);
		mGridView.setNumColumns(COLUMNS);
		mGridView.setPadding(padding, padding, padding, padding);
		mGridView.setVerticalSpacing(padding);
		mGridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mGridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mFaces.size();
			}

			@Override
			public String getItem(int position) {
				return mFaces.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					imageView = new ImageView(context);
					imageView.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
					imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
				imageView.setImageResource(Expressions.faceMap.get(getItem(position)));
				return imageView;
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (linster != null) {
					linster.onSelectItem(mFaces.get(position));
				}
			}
		});
	}

	public View getContentView() {
		return mGridView;
	}

	/**
	 * Shows or hides the panel: the layout holding it (or the grid itself when not yet added).
	 * When an edit box is given it takes the focus, so a chosen face goes to its caret.
	 */
	public void setVisiable(int visibility, EditText editText) {
		View parent = (View) mGridView.getParent();
		if (parent != null) {
			parent.setVisibility(visibility);
		} else {
			mGridView.setVisibility(visibility);
		}
		if (editText != null) {
			editText.requestFocus();
		}
	}
}
