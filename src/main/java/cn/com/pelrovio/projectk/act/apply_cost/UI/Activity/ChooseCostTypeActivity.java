/*
 * Lets the user drill down a tree of budget cost types loaded from the server and returns the
 * chosen leaf to the caller. onCreate binds the views and init sets up an empty top-level list,
 * adapter and breadcrumb; getData then posts the login token and appends the parsed types to that
 * list. Tapping an item that has children saves the list on screen in dataMap under a new depth
 * and shows the children. Tapping a leaf finishes with RESULT_OK. Tapping a breadcrumb entry
 * restores the list for that depth from dataMap, and breadCount holds the current depth for both
 * listeners.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.CostTypeAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BudgetTypeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.widget.BreadcrumbView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择费用类型
 */
public class ChooseCostTypeActivity extends Activity implements BaseQuickAdapter.OnItemClickListener,
        BreadcrumbView.OnItemClickListener {

    @Bind(R.id.tv_title)
    TextView mTvTitle;
    @Bind(R.id.re_title_right)
    RelativeLayout mRlRight;
    @Bind(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.bv)
    BreadcrumbView bv;

    private List<BudgetTypeEntity> mList;
    private CostTypeAdapter adapter;
    /**
     * The caller's row index, read from the intent and returned unchanged in the result; -1 when
     * the intent has no extras.
     */
    private int position = -1;

    /**
     * 0 means the top level (breadcrumb "all") is on screen; each drill-down adds one.
     */
    private int breadCount;// 面包屑层级
    private int typeId;
    /**
     * Key 0 is mList; key d ≥ 1 holds the list that was on screen at depth d-1 before moving down
     * to depth d.
     */
    private SimpleArrayMap<Integer, List<BudgetTypeEntity>> dataMap;// 保存列表数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_cost_type);
        ButterKnife.bind(this);
        init();
        getData();
    }

    private void init() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // If extras exist but hold no "position", getInt gives 0 rather than -1.
            position = intent.getExtras().getInt("position");
        }
        mRlRight.setVisibility(View.GONE);
        mTvTitle.setText(R.string.fee_type);

        // 面包屑 增加全部条目
        bv.addData(getString(R.string.all));
        bv.setOnItemClickListener(this);

        mList = new ArrayList<>();
        adapter = new CostTypeAdapter(mList);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        dataMap = new ArrayMap<>();
        // The same list object as the adapter's, so items appended by getData are also what key 0
        // returns.
        dataMap.put(0, mList);
    }

    @OnClick({R.id.re_title_left})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.re_title_left:
                finish();
                break;

        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The parameter position shadows the field: here it is the tapped row, while this.position
        // below is the caller's index.
        List<BudgetTypeEntity> data = adapter.getData();

        BudgetTypeEntity typeEntity = data.get(position);
        List<BudgetTypeEntity> child = typeEntity.getChild();
        // A type with no children is a leaf. It is returned as a name/id pair, and the screen
        // closes.
        if (child == null || child.isEmpty()){
            ComonKeyValueEntity entity = new ComonKeyValueEntity(typeEntity.getTypeName(), typeEntity.getTypeId());
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            bundle.putSerializable("childEntity", entity);
            bundle.putInt("position", this.position);
            intent.putExtras(bundle);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            breadCount++;
            // Example: at depth 0 with mList shown, tapping a parent sets breadCount to 1 and
            // stores mList under key 1, so breadcrumb 0 or the entry for key 1 can restore it.
            dataMap.put(breadCount, data);
            // Integer.parseInt throws NumberFormatException if the type id is not an integer
            // string.
            typeId = Integer.parseInt(typeEntity.getTypeId());
            bv.addData(typeEntity.getTypeName());
            updateAdapter(child);
        }
    }

    @Override
    public void onClick(View view, int position) {
        // 点击 全部 展示一级类型，否则展示对应层级的类型
        if (position == breadCount) {
            // The current depth is already on screen.
            return;
        }
        // Example: at depth 2, tapping crumb 1 reads key 2, the list shown at depth 1, and
        // breadCount becomes 1. Crumb 0 always shows mList directly.
        if (position == 0) {
            updateAdapter(mList);
        } else {
            List<BudgetTypeEntity> childEntityList = dataMap.get(position + 1);
            updateAdapter(childEntityList);
        }
        if (breadCount > position + 1) {
            // Removes keys from position+2 up to breadCount-1. Key breadCount itself is kept, and
            // a later drill-down to that depth overwrites it with put.
            for (int i = position + 2; i < breadCount; i++) {
                List<BudgetTypeEntity> budgetTypeEntities = dataMap.get(i);
                if (budgetTypeEntities != null) {
                    dataMap.remove(i);
                }
            }
        }
        // Must come after the lookups above, which use the old depth.
        breadCount = position;
    }

    /**
     * 更新 List
     *
     * @param dataList
     */
    private void updateAdapter(List<BudgetTypeEntity> dataList) {
        // A new adapter is built on each change, so the item click listener has to be set again
        // below, or taps would be lost.
        adapter = new CostTypeAdapter(dataList);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(this);
    }

    private void getData() {
        ProgressBar_util.startProgressDialog(this);
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("token", Login_util.getInstance().getToken(this));
        HttpHelperBean bean = new HttpHelperBean();
        bean.url = HttpAddress.FINACE_BUDGET_TYPE;
        bean.params = params;
        HttpHelpers.xutilsPostRequest(this, bean, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The progress dialog is stopped on both failure and success before anything else
                // runs.
                ProgressBar_util.stopProgressDialog();
                ToastUtils.showShort(getApplicationContext(), getString(R.string.fail_data));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressBar_util.stopProgressDialog();
                String result = responseInfo.result;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getJSONObject and getJSONArray throw JSONException when "data" or
                        // "type_list" is missing, and the catch below leaves the list as it was.
                        JSONArray array = jsonObject.getJSONObject("data").getJSONArray("type_list");
                        if (array != null) {
                            LogUtils.infoLog("array", array.toString());
                            LogUtils.infoLog("array_size", "" + mList.size());
                            // Appends into mList, which is also dataMap key 0, so the top level
                            // and the "all" breadcrumb both see the loaded types.
                            mList.addAll(CostUtil.parseJson2List(array.toString(), BudgetTypeEntity[].class));
                            updateAdapter(mList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
