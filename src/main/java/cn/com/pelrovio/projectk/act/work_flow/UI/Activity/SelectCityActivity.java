/*
 * Shows a two-level pick list of provinces and cities in one ListView. The area lists are loaded
 * once into the shared CrmCustomerUtils instance. The activity switches the adapter between the
 * province list and one province's city list. Which level is showing depends only on whether
 * province is null. Tapping a province stores it and shows its cities. Tapping a city returns the
 * result and closes the screen. Back from the city level goes up one level instead of leaving.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.act.crm.customer.wheelview.ArrayBean;
import cn.com.pelrovio.projectk.act.work_flow.Entity.CheckTextViewEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * Province and city picker for a "province_city" form field: the provinces first, then the cities
 * of the one tapped. The city goes back as "selectedEntity", its province as "parentEntity" (key:
 * id, value: name), with the field's "position" from the extras, under RESULT_OK.
 */
public class SelectCityActivity extends BaseCostActivity {

    @Bind(R.id.listview)
    ListView listview;
    /**
     * The form field's index, read from the extras and sent back unchanged, so the caller knows
     * which field to fill. It stays 0 when no extras arrive.
     */
    int position;
    /** The province whose cities are listed, or null while the provinces are listed. */
    CheckTextViewEntity province;
    /**
     * Where the tapped province sat in the province list. This index picks the matching city list,
     * and it restores the scroll position on back.
     */
    int provinceIndex;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.work_flow_select_activity);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position");
        }
        CrmCustomerUtils areas = CrmCustomerUtils.getInstance();
        // The area data is parsed only when the shared instance has none yet, so later openings
        // reuse it.
        if (areas.countries == null || areas.countries.isEmpty()) {
            areas.pareseCityContry();
        }
    }

    @Override
    public void setMyListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                ArrayBean bean = (ArrayBean) parent.getItemAtPosition(index);
                if (province == null) {
                    province = new CheckTextViewEntity();
                    province.setKey(bean.provinceId);
                    province.setValue(bean.name);
                    provinceIndex = index;
                    // The city lists run parallel to the province list. The cities of the province
                    // at index 3 are cities.get(3).
                    showList(CrmCustomerUtils.getInstance().cities.get(index));
                } else {
                    CheckTextViewEntity city = new CheckTextViewEntity();
                    city.setKey(bean.cityId);
                    city.setValue(bean.name);
                    Bundle result = new Bundle();
                    result.putSerializable("selectedEntity", city);
                    result.putSerializable("parentEntity", province);
                    result.putInt("position", position);
                    // The city, its province and the echoed position all go in one Bundle under
                    // RESULT_OK.
                    setResult(RESULT_OK, new Intent().putExtras(result));
                    finish();
                }
            }
        });
    }

    @Override
    public void setViews() {
        setTitle("选择省市");
        showList(CrmCustomerUtils.getInstance().countries);
    }

    private void showList(ArrayList<ArrayBean> beans) {
        // A null list becomes an empty adapter instead of a crash, so the screen just shows no
        // rows.
        listview.setAdapter(new ArrayAdapter<ArrayBean>(context, R.layout.work_flow_list_item, R.id.header_text,
                beans == null ? new ArrayList<ArrayBean>() : beans) {
            @Override
            public View getView(int index, View convertView, ViewGroup parent) {
                View view = super.getView(index, convertView, parent);
                ((TextView) view.findViewById(R.id.header_text)).setText(getItem(index).name);
                return view;
            }
        });
    }

    /** From the city list, back goes to the provinces. */
    @Override
    public void onBackPressed() {
        if (province != null) {
            province = null;
            showList(CrmCustomerUtils.getInstance().countries);
            // After the provinces are restored, this scrolls back to the one that was tapped.
            listview.setSelection(provinceIndex);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void viewOnClick(View v) {
    }
}
