/*
 * Shows contract and collection totals from a JSON object in a fragment. onCreateView inflates
 * crm_two_pager and binds four text views. updateData then reads four keys, formats the three
 * money values in units of ten thousand, and writes the count unchanged.
 */
package cn.com.pelrovio.projectk.act.crm.homepage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import java.text.NumberFormat;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CRMTwoPagerFragment extends Fragment {

    @Bind(R.id.zje_tv)
    TextView zje_tv;
    @Bind(R.id.zds_tv)
    TextView zds_tv;
    @Bind(R.id.jhhk_tv)
    TextView jhhk_tv;
    @Bind(R.id.sjhk_tv)
    TextView sjhk_tv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.crm_two_pager, null);
        ButterKnife.bind(this, mView);
        return mView;
    }

    public void updateData(JSONObject boardJsonObject) {
        String zje = boardJsonObject.optString("contract_money");
        String zds = boardJsonObject.optString("contract_number");
        String jhhk = boardJsonObject.optString("plan_collection_money");
        String sjhk = boardJsonObject.optString("collection_money");
        // Uses the device locale's grouping and decimal marks with exactly two fraction digits.
        // For example, 1234567 divided by 10000 is 123.4567, which shows as "¥ 123.46万" under an
        // English-style locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
        if (!TextUtils.isEmpty(zje)) {
            // parseDouble throws NumberFormatException for non-numeric text, and that exception
            // leaves updateData.
            double zjeValue = Double.parseDouble(zje);
            zje_tv.setText("¥ " + nf.format(zjeValue / 10000) + "万");
        } else {
            // An empty value shows a plain "¥ 0.00" without the ten-thousand suffix.
            zje_tv.setText("¥ 0.00");
        }
        // The count is set with no check, so a missing key gives an empty string and blanks this
        // view.
        zds_tv.setText(zds);
        if (!TextUtils.isEmpty(jhhk)) {
            double jhhkValue = Double.parseDouble(jhhk);
            jhhk_tv.setText("¥ " + nf.format(jhhkValue / 10000) + "万");
        } else {
            jhhk_tv.setText("¥ 0.00");
        }
        if (!TextUtils.isEmpty(sjhk)) {
            double sjhkValue = Double.parseDouble(sjhk);
            sjhk_tv.setText("¥ " + nf.format(sjhkValue / 10000) + "万");
        } else {
            sjhk_tv.setText("¥ 0.00");
        }
    }
}
