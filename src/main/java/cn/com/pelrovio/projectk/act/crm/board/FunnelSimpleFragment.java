/*
 * Draws a simple sales funnel from a JSON string stored in the arguments by newInstance.
 * onCreateView binds the views and parses the five stage entries into values and labels for
 * FunnelView. An empty list or any parse failure shows the no-data view in place of the funnel.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.board.view.FunnelView;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunnelSimpleFragment extends Fragment {

    @Bind(R.id.funnelview)
    FunnelView funnelview;
    @Bind(R.id.nodata_wrapper)
    View mNoDataView;

    /**
     * The Bundle is filled after setArguments, which works because the fragment keeps a reference
     * to the same Bundle object.
     */
    public static FunnelSimpleFragment newInstance(String data) {

        Bundle args = new Bundle();

        FunnelSimpleFragment f = new FunnelSimpleFragment();
        f.setArguments(args);
        args.putString("data", data);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.funnel_simple_layout, container, false);
        ButterKnife.bind(this, view);
        String data = getArguments().getString("data", null);
        setFunnelView(data);
        return view;
    }

    /**
     * Exactly five entries are read; fewer entries throw and lead to the no-data view. With money
     * values 10, 20, 30, 40 and 50, accountMoney is their sum, 150, and this sum is the total
     * passed to the view.
     */
    private void setFunnelView(String data) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            // An empty array serialized as "[]" is treated as no data; a missing list key throws
            // and reaches the catch.
            if (jsonObject.getString("list") == null || jsonObject.getString("list").equals("[]")) {
                showNoDataView();
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            List<Integer> values = new ArrayList<>();
            List<String> names = new ArrayList<>();
            int accountMoney = 0;
            for (int i = 0; i < 5; i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                int size = jsonObject1.getInt("money");
                String money = jsonObject1.getString("percent");
                values.add(size);
                String name = jsonObject1.getString("title");
                names.add(name + "(" + money + "%)");
                accountMoney += size;
            }
            funnelview.setData(values, accountMoney, names);
        } catch (Exception e) {
            e.printStackTrace();
            showNoDataView();
        }
    }

    /**
     * Hides the funnel and shows the placeholder.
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
