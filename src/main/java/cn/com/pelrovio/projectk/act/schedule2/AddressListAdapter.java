/*
 * Builds each row in code, a grey letter header above the address text, and reuses convertView. A
 * header is shown only on the first place of a run with the same sort letter, found by comparing
 * with the previous position, so the list must already be sorted by getSortLetters for each letter
 * to head just one run. updateListView swaps in a whole new list.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.Address;

import java.util.List;

/**
 * The places of AddressListActivity, sorted by letter: each row shows the address, under its
 * letter where a new letter begins.
 */
public class AddressListAdapter extends BaseAdapter {

    private List<Address.Place> mPlaces;
    private final Context mContext;

    public AddressListAdapter(List<Address.Place> places, Context context) {
        this.mPlaces = places;
        this.mContext = context;
    }

    /** Shows these places instead, e.g. those matching the search text. */
    public void updateListView(List<Address.Place> places) {
        this.mPlaces = places;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlaces.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlaces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With a single view type, a recycled view is always a row built below, so the cast holds.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            // Sizes are in dp converted by density: at density 2, 15 dp of padding is 30 px.
            float density = mContext.getResources().getDisplayMetrics().density;
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            TextView catalog = new TextView(mContext);
            catalog.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
            catalog.setPadding((int) (15 * density), (int) (4 * density), 0, (int) (4 * density));
            row.addView(catalog);
            TextView address = new TextView(mContext);
            address.setTextSize(16);
            address.setPadding((int) (15 * density), (int) (12 * density), (int) (15 * density), (int) (12 * density));
            row.addView(address);
        }
        Address.Place place = mPlaces.get(position);
        TextView catalog = (TextView) row.getChildAt(0);
        String letter = place.getSortLetters();
        // Letters A, A, B: position 0 shows A, position 1 hides its header, position 2 shows B.
        // getSortLetters must not return null here.
        boolean first = position == 0 || !letter.equals(mPlaces.get(position - 1).getSortLetters());
        catalog.setVisibility(first ? View.VISIBLE : View.GONE);
        catalog.setText(letter);
        ((TextView) row.getChildAt(1)).setText(place.getAddress());
        return row;
    }
}
