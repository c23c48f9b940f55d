/*
 * Fetches the version list with one POST that carries no parameters, turns each returned entry
 * into a display line, and opens UpdateInfoActivity for the tapped row. mVersions and mNames are
 * filled in step, so one position indexes both, and mAdapter shows mNames itself. initVariable
 * must run before initView, which binds mAdapter, and initView before initListener, which uses
 * mListView.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's released versions, from the server's version list; a click opens that version's notes
 * in UpdateInfoActivity. Asked and answered in plain form, as UpdateInfoActivity's request.
 */
public class VersionListActivity extends FrameActivity {

    private ListView mListView;
    /**
     * Same index as mNames: element i is the bean behind row i, which is how a clicked position
     * finds its version.
     */
    private final List<VersionBean> mVersions = new ArrayList<VersionBean>();
    private final List<String> mNames = new ArrayList<String>();
    /**
     * Wraps mNames directly, so edits to that list show only after notifyDataSetChanged.
     */
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.select_share_group_layout;
    }

    @Override
    protected void initVariable() {
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = new HashMap<String, Object>();
        httpHelperBean.encrypt = false;
        httpHelperBean.decrypt = false;
        httpHelperBean.url = HttpAddress.VERSION_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                // A null body counts as a connection failure; the list keeps whatever it showed
                // before.
                if (json == null) {
                    Toast.makeText(VersionListActivity.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // A leading U+FEFF byte order mark is stripped, because JSONObject will not
                    // parse text that starts with it.
                    JSONObject jsonObject = new JSONObject(json.replace("\uFEFF", ""));
                    // Any nonzero code goes to ShowServiceMessage as a string, and the list is
                    // left unchanged.
                    if (jsonObject.getInt("code") != 0) {
                        ShowServiceMessage.Show(VersionListActivity.this, jsonObject.getString("code"));
                        return;
                    }
                    List<VersionBean> versions = new Gson().fromJson(jsonObject.getJSONArray("data").toString(),
                            new TypeToken<List<VersionBean>>() {
                            }.getType());
                    // Both lists are cleared together before refilling so their indices stay
                    // aligned; this runs only after parsing succeeded.
                    mVersions.clear();
                    mNames.clear();
                    for (VersionBean bean : versions) {
                        mVersions.add(bean);
                        // The label prefers version_number_name and falls back to version_number;
                        // an add date, when present, follows after two spaces, while without one
                        // the name stands alone.
                        String name = bean.version_number_name != null ? bean.version_number_name : bean.version_number;
                        mNames.add(bean.time_add_date != null ? name + "  " + bean.time_add_date : name);
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(VersionListActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VersionListActivity.this, UpdateInfoActivity.class);
                // position is valid for mVersions because mNames, which the adapter shows, was
                // built in step with it.
                intent.putExtra("version_ben", mVersions.get(position));
                startActivity(intent);
                // Paired with slideHorizontalExit in onBackPressed.
                ActivityTransitionUtils.slideHorizontalEnter(VersionListActivity.this);
            }
        });
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("版本更新说明");
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {
    }

    @Override
    protected void onOptionsMenu2Click() {
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then the exit slide is applied.
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }
}
