/*
 * Keeps the base dialog's single-choice list, checked row and click handling, but draws each row
 * as a star image; the item strings only set how many rows there are.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import cn.com.xinnetapp.projectk.act.R;

/**
 * ListChoiceDialog for a rating: row n shows n + 1 stars (star1 … star5) in place of its text.
 */
public class ListChoiceDialog_star extends ListChoiceDialog {
	/**
	 * Index n holds the image with n + 1 stars; rows past the last index reuse it.
	 */
	private static final int[] STARS = {R.drawable.star1, R.drawable.star2, R.drawable.star3, R.drawable.star4,
			R.drawable.star5};

	public static ListChoiceDialog_star newInstance(String[] items, int checked, AdapterView.OnItemClickListener listener) {
		ListChoiceDialog_star dialog = new ListChoiceDialog_star();
		dialog.set(items, checked, listener);
		return dialog;
	}

	@Override
	protected ListAdapter createAdapter() {
		return new ArrayAdapter<String>(getActivity(), 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row only when it is already an ImageView, otherwise builds a
				// new one.
				ImageView star = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
				// 12dp in pixels, e.g. 24 at a density of 2.
				int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
				star.setPadding(padding, padding, padding, padding);
				star.setScaleType(ImageView.ScaleType.FIT_START);
				star.setImageResource(STARS[Math.min(position, STARS.length - 1)]);
				return star;
			}
		};
	}
}
