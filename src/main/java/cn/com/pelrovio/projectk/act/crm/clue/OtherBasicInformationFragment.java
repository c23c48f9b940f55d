/*
 * Displays details from a ClueDetailsEntity: creator, creation time, assigned leader, assignment
 * time and last-modified time. newInstance puts the values into the arguments Bundle, and
 * onCreateView inflates the layout, reads the arguments back, binds the views and fills them
 * through initView. onDestroyView releases the bound views. The two assignment rows are visible
 * only when the status is not "0" and both the leader and the time are set to something other than
 * "0".
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.xinnetapp.projectk.act.R;

public class OtherBasicInformationFragment extends Fragment {
    @Bind(R.id.create_membershow_tv)
    TextView createMembershowTv;
    @Bind(R.id.create_member_tv)
    TextView createMemberTv;
    @Bind(R.id.create_member_right)
    TextView createMemberRight;
    @Bind(R.id.create_member_layout)
    RelativeLayout createMemberLayout;
    @Bind(R.id.create_time_show_tv)
    TextView createTimeShowTv;
    @Bind(R.id.create_time_tv)
    TextView createTimeTv;
    @Bind(R.id.create_time_right)
    TextView createTimeRight;
    @Bind(R.id.create_time_layout)
    RelativeLayout createTimeLayout;
    @Bind(R.id.assign_admin_show_tv)
    TextView assignAdminShowTv;
    @Bind(R.id.assign_admin_tv)
    TextView assignAdminTv;
    @Bind(R.id.assign_admin_right)
    TextView assignAdminRight;
    @Bind(R.id.assign_admin_layout)
    RelativeLayout assignAdminLayout;
    @Bind(R.id.assign_time_show_tv)
    TextView assignTimeShowTv;
    @Bind(R.id.assign_time_tv)
    TextView assignTimeTv;
    @Bind(R.id.assign_time_right)
    TextView assignTimeRight;
    @Bind(R.id.assign_time_layout)
    RelativeLayout assignTimeLayout;
    @Bind(R.id.last_modify_time_show_tv)
    TextView lastModifyTimeShowTv;
    @Bind(R.id.last_modify_time_tv)
    TextView lastModifyTimeTv;
    @Bind(R.id.last_modify_time_right)
    TextView lastModifyTimeRight;
    @Bind(R.id.last_modify_time_layout)
    RelativeLayout lastModifyTimeLayout;
    /**
     * Read from the arguments in onCreateView; if the caller passed null, initView leaves every
     * value text untouched and changes no row visibility.
     */
    private ClueDetailsEntity detailEntities;

    /**
     * Becomes -1 when the arguments carry no "type" entry.
     */
    private int type;


    /**
     * The values go into the arguments Bundle instead of fields so that Android can restore them
     * when it recreates the fragment; the entity therefore travels through putSerializable.
     */
    public static OtherBasicInformationFragment newInstance(int type, boolean finished, ClueDetailsEntity detailEntities) {
        OtherBasicInformationFragment fragment = new OtherBasicInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("finished", finished);
        bundle.putSerializable("detailEntities", detailEntities);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.clue_other_fragment_layout, null);
        // getArguments returns null unless arguments were set, as newInstance does, so creating
        // the fragment any other way makes this line throw.
        detailEntities = (ClueDetailsEntity) getArguments().getSerializable("detailEntities");

        type = getArguments().getInt("type", -1);


        // Binding must come before initView, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        // INVISIBLE hides these views but keeps the space they take in each row, which GONE would
        // not.
        createMemberRight.setVisibility(View.INVISIBLE);
        createTimeRight.setVisibility(View.INVISIBLE);
        assignAdminRight.setVisibility(View.INVISIBLE);
        assignTimeRight.setVisibility(View.INVISIBLE);
        lastModifyTimeRight.setVisibility(View.INVISIBLE);

        if (detailEntities != null) {
            // Example: status "1", assign_leader "12", assign_time "0" fails the inner check, so
            // both assignment rows become GONE; status "0" hides them whatever the other values
            // are.
            if (!detailEntities.status.equals("0")) {
                // Leader and time are each tested against null before "0", so a missing value and
                // a "0" value both hide the rows.
                if (detailEntities.assign_leader != null && !detailEntities.assign_leader.equals("0") && detailEntities.assign_time != null && !detailEntities.assign_time.equals("0")) {
                    assignAdminLayout.setVisibility(View.VISIBLE);
                    assignTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    assignAdminLayout.setVisibility(View.GONE);
                    assignTimeLayout.setVisibility(View.GONE);
                }
            } else {
                assignAdminLayout.setVisibility(View.GONE);
                assignTimeLayout.setVisibility(View.GONE);
            }
            // Concatenating with "" gives setText a String whatever the field's type; a null field
            // shows as the text "null".
            createMemberTv.setText(detailEntities.member_name + "");
            createTimeTv.setText(detailEntities.time_add_date + "");
            assignAdminTv.setText(detailEntities.assign_leader_name + "");
            assignTimeTv.setText(detailEntities.assign_time_date + "");
            lastModifyTimeTv.setText(detailEntities.time_update_date + "");
        }
    }

    /**
     * The binder routes clicks from all five row layouts here, and the switch tells them apart by
     * the clicked view's id.
     */
    @OnClick({R.id.create_member_layout, R.id.create_time_layout, R.id.assign_admin_layout, R.id.assign_time_layout, R.id.last_modify_time_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_member_layout:
                break;
            case R.id.create_time_layout:
                break;
            case R.id.assign_admin_layout:
                break;
            case R.id.assign_time_layout:
                break;
            case R.id.last_modify_time_layout:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView and calls the binder's unbind, which sets every bound
        // field to null until the next onCreateView binds them again.
        ButterKnife.unbind(this);
    }
}
