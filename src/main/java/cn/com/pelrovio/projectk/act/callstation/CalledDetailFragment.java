/*
 * Shows one point of a trace. The constructor stores the point, and onCreateView inflates the
 * layout and binds the three text views. Only when a point was given does it fill them with the
 * point's formatted time, address and remark.
 */
package cn.com.pelrovio.projectk.act.callstation;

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

import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.xinnetapp.projectk.act.R;

import java.util.Date;

public class CalledDetailFragment extends Fragment {

    @Bind(R.id.time_tv)
    TextView time_tv;
    @Bind(R.id.address_tv)
    TextView address_tv;
    @Bind(R.id.remark_tv)
    TextView remark_tv;
    private CalledOneTrace.PointsBean pointsBean;

    /**
     * With this constructor pointsBean stays null, so the layout appears with its text views left
     * as inflated.
     */
    public CalledDetailFragment() {
    }

    public CalledDetailFragment(CalledOneTrace.PointsBean pointsBean) {
        this.pointsBean = pointsBean;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_called_detail, null);
        // Binding has to come before initData, which writes to the bound fields.
        ButterKnife.bind(this, view);
        if (pointsBean != null)
            initData();
        return view;
    }

    private void initData() {
        // add_time holds epoch seconds, and multiplying by 1000 gives the milliseconds Date
        // expects; for example "1500000000" becomes 1500000000000. A non-numeric value throws
        // NumberFormatException.
        time_tv.setText(DateTools.getFormatDateTime(new Date(Long.parseLong(pointsBean.getAdd_time()) * 1000), "MM-dd HH:mm"));
        // A null or empty address or remark shows the placeholder "无".
        if (TextUtils.isEmpty(pointsBean.getAddress()))
            address_tv.setText("无");
        else
            address_tv.setText(pointsBean.getAddress());
        if (TextUtils.isEmpty(pointsBean.getContent()))
            remark_tv.setText("无");
        else
            remark_tv.setText(pointsBean.getContent());
    }
}
