/*
 * Lets the user pick a destination folder for one document and then moves the document there
 * through a server call. Each screen lists the folders of a single level. Tapping a folder starts
 * a new instance of this activity for that folder, passing the document, the original type and
 * name, and the chosen folder id and type as extras. onCreate reads those extras, initView wires
 * the views and calls getDataFromServer, and resovleJson fills the shared data list behind the
 * adapter. The move button posts the current to_folder_id and type; on success it opens the
 * document list of the original folder and calls ActivityManager2.finishAll.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager2;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentMoveActivity1 extends Activity implements View.OnClickListener {
    /**
     * Backing list shared with the adapter; resovleJson clears and refills this same instance, so
     * the adapter sees new rows through notifyDataSetChanged.
     */
    private List<Document_bean> data  = new ArrayList<>();
    DocumentFileMoveAdapter1    adapter;
    AQuery                      aq;
    PullToRefreshListView       document_move_all_doc_list;
    /**
     * Type of the folder the document came from; nested instances pass it on unchanged, and it is
     * sent back when returning after a move.
     */
    int                         origin_type;
    String                      originFolderName;
    ImageButton                 document_move_all_doc_title_left;
    TextView                    document_move_all_doc_title_right;
    TextView                    document_move_all_doc_title_text;
    Button                      document_move_bt;
    Document_bean               document_bean;
    /**
     * Static copy of the document being moved, reassigned in every onCreate, so it holds the value
     * of the most recently created instance.
     */
    public static Document_bean document_bean1;
    private PopupWindow         popupWindows;
    /**
     * Labels for the popup built in onResume; position 0 selects type "1" and position 1 selects
     * type "0" in onItemClickListener.
     */
    String[]                    typetitle     = { "公共文档", "我的文档" };
    TextView                    document_move_ducument_type;

    /**
     * "0" marks the top level of a type, where the load callback hides the back button. Both this
     * and type may be replaced by values echoed in the server response.
     */
    String                       to_folder_id  = "0";
    /**
     * Type codes as the titles in initView use them: "0" personal, "1" company, "5" department.
     */
    String                       type          = "1";
    String                       currentFoldName = "";
    String                       dir_path = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_move_list_layout);
        Intent intent = this.getIntent();
        if (intent != null) {
            document_bean = null;
            document_bean = (Document_bean) intent.getSerializableExtra("document_bean");
            document_bean1 = document_bean;
            // Defaults to 1 when the extra is absent, and type takes the same value as a string;
            // for example, 5 becomes "5".
            origin_type = intent.getIntExtra("origin_type", 1);
            type = origin_type + "";
            originFolderName = intent.getStringExtra("originFolderName");
            // Only instances started from a folder tap carry to_folder_id. The first screen keeps
            // "0", an empty dir_path and no currentFoldName, so it shows the root of its type.
            if (!Utils.StringIsNull(intent.getStringExtra("to_folder_id"))) {
                to_folder_id = intent.getStringExtra("to_folder_id");
                type = intent.getStringExtra("type");
                // Nested levels query with the moved document's own dir_path, not a path taken
                // from the tapped folder.
                dir_path = document_bean.getDir_path();
                currentFoldName = intent.getStringExtra("currentFoldName");

            }
        }
        // Registers this instance with ActivityManager2, which the title-right button and a
        // successful move use to close screens together.
        ActivityManager2.instant.saveActivity(this);
        aq = new AQuery(this);
        initView();
    }

    private void initView() {
        document_move_ducument_type = (TextView) findViewById(R.id.document_move_ducument_type);
        document_move_all_doc_title_right = (TextView) findViewById(R.id.document_move_all_doc_title_right);
        document_move_all_doc_title_text = (TextView) findViewById(R.id.document_move_all_doc_title_text);
        document_move_all_doc_list = (PullToRefreshListView) findViewById(R.id.document_move_all_doc_list);
        document_move_all_doc_title_left = (ImageButton) findViewById(R.id.document_move_all_doc_title_left);
        document_move_bt = (Button) findViewById(R.id.document_move_bt);
        document_move_bt.setOnClickListener(this);
        document_move_all_doc_title_left.setOnClickListener(this);
        document_move_all_doc_title_right.setOnClickListener(this);
        // Pull-to-refresh starts disabled; resovleJson switches it to PULL_FROM_START only when it
        // shows an empty or failed state.
        document_move_all_doc_list.setMode(PullToRefreshBase.Mode.DISABLED);
        // A folder name passed by the parent screen takes priority over the type label; an
        // unrecognised type leaves the layout's default title.
        if (!Utils.StringIsNull(currentFoldName)) {
            document_move_all_doc_title_text.setText(currentFoldName);
        } else {
            if (type.equals("0")) {
                //个人
                document_move_all_doc_title_text.setText("个人文档");
            } else if (type.equals("1")) {
                //公司
                document_move_all_doc_title_text.setText("公司文档");
            } else if (type.equals("5")) {
                //部门
                document_move_all_doc_title_text.setText("部门文档");
            }
        }

        document_move_all_doc_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 列表有头部，位置需减一
                Intent intent = new Intent(DocumentMoveActivity1.this, DocumentMoveActivity1.class);
                // The tapped folder's name becomes the next screen's title and its id the next
                // to_folder_id, while type and the origin values pass through unchanged.
                intent.putExtra("currentFoldName", data.get(position - 1).getDocuments_name());
                intent.putExtra("originFolderName", originFolderName);
                intent.putExtra("origin_type", origin_type);
                intent.putExtra("to_folder_id", data.get(position - 1).getDocuments_id());
                intent.putExtra("type", type);
                intent.putExtra("document_bean", document_bean);
                startActivity(intent);
            }
        });
        // The first load happens here; later loads only come from a type chosen in the popup.
        getDataFromServer();
    }

    /**
     * 获取服务器的数据
     */
    protected void getDataFromServer() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("type", type);
        params.put("folder_id", to_folder_id);
        params.put("dir_path", dir_path);
        // Asks the server to include folders in the listing, which resovleJson then filters down
        // to folders only.
        params.put("show_folder", "1");
        System.out.println(HttpAddress.DOCUMENT_LIST1);
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_LIST1;
        // The response arrives asynchronously in callback, so the fields it reads hold whatever
        // values they have at that moment.
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                // A non-200 status or a null body shows the connection-failure background. A 200
                // reply with a nonzero "code" is reported through ShowServiceMessage, and the list
                // keeps its previous rows.
                if (status.getCode() == 200 && json != null) {
                    System.out.println(HttpAddress.DOCUMENT_LIST1 + ":" + json);
                    document_move_all_doc_list.onRefreshComplete();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(DocumentMoveActivity1.this, jsonObject.getInt("code") + "");
                        } else {
                            String jsonData = jsonObject.getString("data");
                            resovleJson(jsonData);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    document_move_all_doc_list.setFailureLoadBg(R.drawable.pub_connectfailed, getString(R.string.load_error_txt));
                }
                // Runs after every response, successful or not, using to_folder_id and type as
                // resovleJson may have just updated them. At the top level the back button and its
                // label are hidden; type "5" leaves the hint text unchanged.
                if (to_folder_id.equals("0")) {
                    if (type.equals("0")) {
                        document_move_ducument_type.setText("选择目标文件夹   (已选：我的文档)");
                    } else if (type.equals("1")) {
                        document_move_ducument_type.setText("选择目标文件夹   (已选：公共文档)");
                    }
                    document_move_all_doc_title_left.setVisibility(View.GONE);
                    findViewById(R.id.document_move_all_doc_title_left_tv).setVisibility(View.GONE);
                } else {
                    document_move_ducument_type.setText("选择目标文件夹   (已选：" + currentFoldName + ")");
                    document_move_all_doc_title_left.setVisibility(View.VISIBLE);
                    findViewById(R.id.document_move_all_doc_title_left_tv).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 解析JSON数据格式
     * @param jsonData 服务器返回的 data 字段
     */
    protected void resovleJson(String jsonData) {
        // Clearing first means a parse error or a too-short documents_list leaves the list empty
        // instead of stale.
        data.clear();
        document_move_all_doc_list.onRefreshComplete();
        // Empty data shows the failure background and enables pull, and returns without creating
        // or notifying the adapter.
        if (Utils.StringIsNull(jsonData)) {
            document_move_all_doc_list.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.load_error_txt));
            document_move_all_doc_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            if (!Utils.StringIsNull(jsonData)) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String documents_list = jsonObject.getString("documents_list");
                    // A documents_list shorter than 3 characters, such as "[]", is treated as
                    // having no entries, and type and to_folder_id then keep their sent values.
                    if (!Utils.StringIsNull(documents_list) && documents_list.length() >= 3) {
                        // The server's echoed type and folder_id overwrite the local values, and
                        // these are what the move button later sends.
                        type = jsonObject.getString("type");
                        to_folder_id = jsonObject.getString("folder_id");
                        Gson gson = new Gson();
                        if (data != null) {
                            List<Document_bean> temdata = gson.fromJson(documents_list, new TypeToken<List<Document_bean>>() {
                            }.getType());
                            if (temdata != null) {
                                if (temdata.size() > 0) {
                                    for (int i = 0; i < temdata.size(); i++) {
                                        // Only entries with is_folder "1" are kept, because only
                                        // folders can be destinations.
                                        if (temdata.get(i).getIs_folder().equals("1")) {
                                            data.add(temdata.get(i));
                                        }
                                    }
                                }
                            }

                            // 从列表中移除要移动的文档本身
                            int index = -1;
                            // The scan keeps the last matching index, so only one entry is
                            // removed. For example, ids [7, 9, 7] with a moved id of 7 give index
                            // 2 and leave [7, 9].
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getDocuments_id().equals(document_bean.getDocuments_id())) {
                                    index = i;
                                }
                            }
                            if (index != -1) {
                                data.remove(index);
                            }
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The first parsed result creates the adapter over the same data list. Later results
            // only notify it, so the empty-state background is set only on that first result.
            if (adapter == null) {
                adapter = new DocumentFileMoveAdapter1(this, data);
                document_move_all_doc_list.setAdapter(adapter);
                if (data == null || data.size() == 0) {
                    document_move_all_doc_list.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_more_data));
                    document_move_all_doc_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.document_move_all_doc_title_left:
                // Goes back one level, since each level is its own instance of this activity
                // stacked on the previous one.
                finish();
                break;
            case R.id.document_move_all_doc_title_right:
                // Looks up the tracked AllDocumentListActivity1 instance and passes it to
                // ActivityManager2.finishAll.
                Activity activity = ActivityManager2.instant.getActivity(AllDocumentListActivity1.class);
                ActivityManager2.instant.finishAll(activity);
                break;
            case R.id.document_move_bt:
                documentMove();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The popup is rebuilt each time the screen resumes, using typetitle and the listener
        // below.
        popupWindows = PopupUtil.getPopupWindow(this, null, typetitle, onItemClickListener);

    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Choosing a type updates the title, the hint and type, then reloads with the current
            // to_folder_id and dir_path.
            switch (position) {
                case 0:
                    document_move_all_doc_title_text.setText("公共文档");
                    document_move_ducument_type.setText("选择目标文件夹   (已选：公共文档)");
                    type = "1";
                    getDataFromServer();
                    break;
                case 1:
                    document_move_ducument_type.setText("选择目标文件夹   (已选：我的文档)");
                    document_move_all_doc_title_text.setText("我的文档");
                    type = "0";
                    getDataFromServer();
                    break;
                default:
                    break;
            }
            // The popup is dismissed for every position, including ones not handled above.
            if (popupWindows != null) {
                popupWindows.dismiss();
            }
        }
    };

    private void documentMove() {
        HashMap<String, Object> params = new HashMap<String, Object>();

        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action", 0);
        // The destination comes from to_folder_id and type as last set by the parent extras, the
        // server echo or the popup.
        params.put("documents_id", document_bean.getDocuments_id());
        params.put("to_folder_id", to_folder_id);
        params.put("type", type);
        System.out.println(HttpAddress.DOCUMENT_COPY_M0VE_DO1);
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_COPY_M0VE_DO1;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String json, AjaxStatus status) {
                if (status.getCode() == 200 && json != null) {
                    System.out.println(HttpAddress.DOCUMENT_COPY_M0VE_DO1 + ":" + json);
                    document_move_all_doc_list.onRefreshComplete();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(DocumentMoveActivity1.this, jsonObject.getInt("code") + "");
                        } else {
                            Toast.makeText(getApplicationContext(), "移动成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(DocumentMoveActivity1.this, AllDocumentListActivity1.class);
                            // The original folder id is parsed as an int, so the bean's folder_id
                            // must be a numeric string for this step to complete.
                            intent.putExtra("folder_id", Integer.parseInt(document_bean.getFolder_id()));
                            intent.putExtra("type", origin_type);
                            intent.putExtra("department_id", document_bean.getDepartment_id());
                            intent.putExtra("document_name", originFolderName);
                            intent.putExtra("dir_path", document_bean.getDir_path());
                            intent.putExtra("document_bean", document_bean);
                            // The document list screen is started before finishAll is called, so
                            // it is opened while the picker screens are being closed.
                            startActivity(intent);

                            ActivityManager2.instant.finishAll();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On failure the list shows the connection-failure background and the screen
                    // stays open, so the move can be tried again.
                    document_move_all_doc_list.setFailureLoadBg(R.drawable.pub_connectfailed, getString(R.string.load_error_txt));
                }
            }
        });
    }
}
