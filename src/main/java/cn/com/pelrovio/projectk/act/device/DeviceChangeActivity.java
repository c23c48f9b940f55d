/*
 * Lets the user return, transfer or scrap one or more devices in a single request. The integer
 * extra "action" read in setupViews (0 return, 1 transfer, 2 scrap) sets the title, decides
 * whether the receiver row is shown, and selects which submit method rightlayout calls. The list
 * starts with the device passed as "info"; MyDeviceActivity (request 123) can replace it, and the
 * member picker (request 124) sets the receiver. Each submit posts the token, the remark and the
 * devices serialised by praseToJson. On success it broadcasts a device-list refresh and finishes
 * with RESULT_OK.
 */
package cn.com.pelrovio.projectk.act.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.device.adapter.DeviceChangeAdapter;
import cn.com.pelrovio.projectk.act.device.entity.DeviceEntity;
import cn.com.pelrovio.projectk.act.device.entity.NewSubmitEntity;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.BaseActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class DeviceChangeActivity extends BaseActivity {
    @Bind(R.id.add_new_listView)
    NoScrollListview       add_new_listView;

    @Bind(R.id.device_add)
    RelativeLayout         device_add;

    @Bind(R.id.device_instrustion)
    EditText               device_instrustion;

    @Bind(R.id.device_change_people)
    RelativeLayout         device_change_people;

    @Bind(R.id.tv_member_name)
    TextView               tv_member_name;

    /**
     * Created once by updateListView over list; after that it is only notified of changes.
     */
    DeviceChangeAdapter    mAdapter;

    /**
     * The devices to submit. This same object is mutated in place, so updateListView only has to
     * notify the adapter built over it.
     */
    ArrayList<DeviceEntity> list = new ArrayList<DeviceEntity>();

    /**
     * The launching intent, kept so that setBack can return it as the result data.
     */
    private Intent         intent;

    /**
     * -1 means no receiver has been chosen yet. onActivityResult sets it from the member picker,
     * and a transfer is refused with a toast while it is still -1.
     */
    int                    member_id = -1;
    /**
     * Holds 0, 1 or 2 from the "action" extra and defaults to 0 when the extra is absent. Any
     * other value sets no title and makes submit do nothing.
     */
    private           int  action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_reback_layout);
    }

    @Override
    public void setupViews() {
        intent = getIntent();
        action = getIntent().getIntExtra("action", 0);

        switch (action) {
            case 0:
                setTitleContent(R.drawable.ic_back, R.drawable.icon_confirm_white, "归还设备", false);
                device_change_people.setVisibility(View.GONE);
                break;
            case 1:
                device_change_people.setVisibility(View.VISIBLE);
                setTitleContent(R.drawable.ic_back, R.drawable.icon_confirm_white, "转移设备", false);
                break;
            case 2:
                device_change_people.setVisibility(View.GONE);
                setTitleContent(R.drawable.ic_back, R.drawable.icon_confirm_white, "报废设备", false);
                break;
            default:
                break;
        }

        // The device the screen was opened for becomes the first list entry, before the adapter is
        // created.
        DeviceEntity entity = (DeviceEntity) getIntent().getSerializableExtra("info");
        list.add(entity);
        device_change_people.setOnClickListener(this);
        device_add.setOnClickListener(this);
        updateListView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.device_add:
                // The current list is sent as "selectList" so the picker receives what is already
                // chosen; its result returns under request code 123.
                Intent intent = new Intent(mContext, MyDeviceActivity.class);
                intent.putExtra("selectList", list);
                startActivityForResult(intent, 123);
                break;
            case R.id.rightlayout:
                // The remark is read at submit time and sent as typed, including when it is empty.
                String remark = device_instrustion.getText().toString();
                switch (action) {
                    case 0:
                        return_do(remark);
                        break;
                    case 1:
                        if (member_id == -1) {
                            ToastUtils.showShort(mContext, "请选择接手人");
                        }
                        else {
                            transfer_do(remark);
                        }
                        break;
                    case 2:
                        scrap_do(remark);
                        break;
                    default:
                        break;
                }

                break;
            case R.id.device_change_people:
                // The chosen member comes back in onActivityResult under request code 124.
                MemberSelectHelper.selectSingleMembers(this, "请选择", 124);
                break;
            case R.id.leftlayout:
                finish();
                break;

            default:
                break;
        }
    }

    private void updateListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        else {
            mAdapter = new DeviceChangeAdapter(mContext, list, 0);
            add_new_listView.setAdapter(mAdapter);
        }
    }

    /**
     * Copies five fields of each device (is_long, return_date, type_id, subtype_id, goods_id) into
     * a NewSubmitEntity and serialises the list with Gson as a JSON array. An empty list gives
     * "[]", and two devices give a two-element array in list order.
     */
    private String praseToJson() {
        ArrayList<NewSubmitEntity> subList = new ArrayList<NewSubmitEntity>();

        for (DeviceEntity tempEntity : list) {
            NewSubmitEntity subEntity = new NewSubmitEntity();
            subEntity.setIs_long(tempEntity.getIs_long());
            subEntity.setReturn_date(tempEntity.getReturn_date());
            subEntity.setType_id(tempEntity.getType_id());
            subEntity.setSubtype_id(tempEntity.getSubtype_id());
            subEntity.setGoods_id(tempEntity.getGoods_id());
            subList.add(subEntity);
        }

        Gson gson = new Gson();

        return gson.toJson(subList);
    }

    /**
     * Only RESULT_OK results are used; a cancelled picker leaves both the list and the receiver
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 123) {
                // The key must match the extra set by the picker. A missing extra returns null and
                // leaves the list as it was.
                ArrayList<DeviceEntity> addList = (ArrayList<DeviceEntity>) data.getSerializableExtra("deciceList");

                if (addList != null && list != null) {
                    // clear followed by addAll replaces the whole selection with the picker's
                    // result instead of merging, and keeps the same list object.
                    list.clear();
                    list.addAll(addList);

                    updateListView();
                }
            }
            else if (requestCode == 124) {
                // The receiver's name is shown and its id is stored for transfer_do. A null member
                // keeps the earlier choice.
                Member_id_info member = (Member_id_info) data.getSerializableExtra("member");
                if (member != null) {
                    tv_member_name.setText(member.getMember_name());
                    member_id = member.getMember_id();
                }
            }
        }
    }

    /**
     * Posts the return request to DEVICE_RETURN_DO with the token, the serialised devices and the
     * remark. On success it shows a toast, broadcasts the device-list refresh action and closes
     * through setBack. A failed call leaves the screen open.
     */
    private void return_do(String remark) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("apply_info", praseToJson());
        params.put("remark", remark);
        showProgressDialog();
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject obj) {
                if (isSuccess) {
                    ToastUtils.showShort(mContext, "操作成功");
                    sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.device.intent.action.ACTION_REFRESH_LIST_MYDEVICELIST"));
                    setBack();
                }
            }
            

            @Override
            public void onError(VolleyError error) {
            }
        }, HttpAddress.DEVICE_RETURN_DO, params);
    }

    /**
     * Works like return_do, but posts to DEVICE_TRANSFER_DO and adds member_id, which onClick has
     * already checked is not -1.
     */
    private void transfer_do(String remark) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("apply_info", praseToJson());
        params.put("remark", remark);
        params.put("member_id", member_id);
        showProgressDialog();
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject obj) {
                if (isSuccess) {
                    ToastUtils.showShort(mContext, "操作成功");
                    sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.device.intent.action.ACTION_REFRESH_LIST_MYDEVICELIST"));
                    setBack();

                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        }, HttpAddress.DEVICE_TRANSFER_DO, params);
    }

    /**
     * Sends the same parameters as return_do, posted to DEVICE_SCRAP_DO.
     */
    private void scrap_do(String remark) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("apply_info", praseToJson());
        params.put("remark", remark);
        showProgressDialog();
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject obj) {
                if (isSuccess) {
                    ToastUtils.showShort(mContext, "操作成功");
                    sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.device.intent.action.ACTION_REFRESH_LIST_MYDEVICELIST"));
                    setBack();
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, HttpAddress.DEVICE_SCRAP_DO, params);
    }

    /**
     * Returns the original launching intent with RESULT_OK so the caller's onActivityResult sees
     * success, then closes the screen.
     */
    private void setBack() {
        setResult(RESULT_OK, intent);
        finish();
    }

}
