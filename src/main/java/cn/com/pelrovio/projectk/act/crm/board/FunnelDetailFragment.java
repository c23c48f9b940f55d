/*
 * Draws a detailed sales funnel from a JSON string that is handed over at creation. newInstance
 * stores the string in the arguments, and onCreateView binds the views and parses that string. A
 * parsed result goes to FunnelDetailView together with the total and target amounts. When the list
 * is empty or any parse step fails, the fragment shows the no-data view in place of the funnel.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.board.view.FunnelDetailView;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunnelDetailFragment extends Fragment {

    @Bind(R.id.funnelview)
    FunnelDetailView funnelview;
    @Bind(R.id.nodata_wrapper)
    View mNoDataView;

    /**
     * The string is put into the Bundle after setArguments, which works because the fragment holds
     * that same Bundle object.
     */
    public static FunnelDetailFragment newInstance(String data) {

        Bundle args = new Bundle();

        FunnelDetailFragment f = new FunnelDetailFragment();
        f.setArguments(args);
        args.putString("data", data);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.funnel_detail_layout, container, false);
        ButterKnife.bind(this, view);
        String data = getArguments().getString("data", null);
        setFunnelView(data);
        return view;
    }

    /**
     * The loop reads exactly five list entries, so a list shorter than five throws and ends in the
     * no-data view. With money values 10, 20, 30, 40 and 50, totalValue is 150 and each label
     * reads title(percent%).
     */
    private void setFunnelView(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            // An empty array, serialized as "[]", is handled explicitly here; a missing list key
            // makes getString throw and is handled by the catch.
            if (jsonObject.getString("list") == null || jsonObject.getString("list").equals("[]")) {
                showNoDataView();
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            List<Integer> values = new ArrayList<>();
            List<String> names = new ArrayList<>();
            int totalValue = 0;
            int accountMoney = 0;
            for (int i = 0; i < 5; i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                int size = jsonObject1.getInt("money");
                String money = jsonObject1.getString("percent");
                values.add(size);
                String name = jsonObject1.getString("title");
                names.add(name + "(" + money + "%)");
                totalValue += size;
            }
            // total_money and target are read from the top-level object and not from the list
            // entries.
            accountMoney = jsonObject.getInt("total_money");
            int target = jsonObject.getInt("target");
            funnelview.setData(values, totalValue, names, accountMoney, target);
        } catch (Exception e) {
            e.printStackTrace();
            showNoDataView();
        }
    }

    /**
     * Swaps the funnel for the placeholder; called both for an empty list and for any parse error.
     */
    private void showNoDataView() {
        mNoDataView.setVisibility(View.VISIBLE);
        funnelview.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
