/*
 * Shows six board counts from a JSON object in a fragment's text views. onCreateView inflates
 * crm_three_pager and binds the fields through ButterKnife. A caller then passes a JSONObject to
 * updateData, which copies each of six keys into its own view.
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

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class CRMThreePagerFragment extends Fragment {

    @Bind(R.id.xzkhs_tv)
    TextView xzkhs_tv;
    @Bind(R.id.bfkhs_tv)
    TextView bfkhs_tv;
    @Bind(R.id.xsdts_tv)
    TextView xsdts_tv;
    @Bind(R.id.xzxss_tv)
    TextView xzxss_tv;
    @Bind(R.id.xzsjs_tv)
    TextView xzsjs_tv;
    @Bind(R.id.xzhts_tv)
    TextView xzhts_tv;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout root's own layout parameters are not applied against the
        // container.
        View mView = inflater.inflate(R.layout.crm_three_pager,null);
        // Binding must happen before any updateData call, because until then the fields are null
        // and setText would throw.
        ButterKnife.bind(this, mView);
        return mView;
    }

    public void updateData(JSONObject boardJsonObject) {
        String xzkhs = boardJsonObject.optString("client_number");
        String bfkhs = boardJsonObject.optString("meet_client_number");
        String xsdts = boardJsonObject.optString("sales_dynamics_number");
        String xzxss = boardJsonObject.optString("clue_number");
        String xzsjs = boardJsonObject.optString("business_number");
        String xzhts = boardJsonObject.optString("contract_number");
        // optString returns an empty string for a missing key, so an absent value leaves the
        // view's current text in place rather than blanking it.
        if (!TextUtils.isEmpty(xzkhs)) {
            xzkhs_tv.setText(xzkhs);
        }
        if (!TextUtils.isEmpty(bfkhs)) {
            bfkhs_tv.setText(bfkhs);
        }
        if (!TextUtils.isEmpty(xsdts)) {
            xsdts_tv.setText(xsdts);
        }
        if (!TextUtils.isEmpty(xzxss)) {
            xzxss_tv.setText(xzxss);
        }
        if (!TextUtils.isEmpty(xzsjs)) {
            xzsjs_tv.setText(xzsjs);
        }
        if (!TextUtils.isEmpty(xzhts)) {
            xzhts_tv.setText(xzhts);
        }
    }

}
