/*
 * Loads the marked answers for one finished test and shows them question by question. onCreate
 * reads result_id and test_name from the launching Intent; a negative id shows the error layout
 * and stops there, otherwise getData posts the request and initWdget binds a TestLookAnswerAdapter
 * to mListData. The network callback turns the server's keyed JSON into TestTestingBean.Questions,
 * refills mListData in place and signals mHandler, which hides the inline progress view. mListData
 * is the one list the adapter reads, so it must be cleared and refilled, never replaced.
 */
package cn.com.pelrovio.projectk.act.test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TestLookAnswerActivity extends BaseActivity {
    private ListView listview;
    private TestLookAnswerAdapter madapter;
    /**
     * Sent as result_id in the request; it is -1 when the Intent lacks the extra, and onCreate
     * treats that and any other negative value as invalid.
     */
    private int result_id;
    /**
     * Used only as the screen title, set in initWdget.
     */
    private String test_name;
    /**
     * Holds the last parsed response in both shapes, keyed maps and a flat list; in the shown code
     * only the success path of the callback writes it.
     */
    private TestTestingBean mTestBean;
    /**
     * The two what codes posted to mHandler: 100 after a successful parse, 101 after a JSON
     * failure.
     */
    private final int GETDETAILSUCCESS = 100;
    private final int GETDETAILFAIL = 101;
    /**
     * Shared by reference with madapter; the callback empties and refills this same instance so
     * the adapter keeps reading the current data.
     */
    List<TestTestingBean.Questions> mListData = new ArrayList<TestTestingBean.Questions>();
    AQuery maq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.test_look_answer_layout);
        super.onCreate(savedInstanceState);
        maq = new AQuery(getActivity());
        result_id = getIntent().getIntExtra("result_id", -1);
        test_name = getIntent().getStringExtra("test_name");
        // The error branch hides progress_document_detail itself because no request is made, so no
        // handler message will arrive to hide it.
        if (result_id < 0) {
            maq.id(R.id.progress_document_detail).visibility(View.GONE);
            maq.id(R.id.erro_layout).visibility(View.VISIBLE);
        } else {
            // getData only starts the request and the modal dialog; the list itself is bound by
            // initWdget right after.
            getData();
            initWdget();
        }

    }

    /**
     * Binds the adapter to mListData, which is still empty here and is filled later by the
     * response callback.
     */
    private void initWdget() {
        setTitle("" + test_name);
        listview = (ListView) findViewById(R.id.listview);
        madapter = new TestLookAnswerAdapter(mListData, this);
        listview.setAdapter(madapter);

    }

    /**
     * Built with the no-argument constructor as a field, so it attaches to the Looper of the
     * thread that constructs the activity, the main thread, and handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GETDETAILSUCCESS:
                    // Each handled outcome hides the inline progress view before showing content
                    // or the failure toast.
                    maq.id(R.id.progress_document_detail).visibility(View.GONE);
                    setContent();
                    break;
                case GETDETAILFAIL:
                    maq.id(R.id.progress_document_detail).visibility(View.GONE);
                    Toast.makeText(getActivity(), getString(R.string.fail_data), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    protected void setContent() {


    }

    /**
     * Posts token, source, version and result_id through HttpHelpers.aqueryPostRequestEncrypt to
     * TEST_SHOW_ANWSER; the dialog started here is stopped first thing in the callback, whatever
     * the reply.
     */
    private void getData() {
        ProgressBar_util.startProgressDialog(getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("result_id", result_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.TEST_SHOW_ANWSER;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                LogUtils.erroLog("test_lookanswer_str", object_str + ",");
                ProgressBar_util.stopProgressDialog();
                // A null body ends the callback with nothing further done: no toast and no handler
                // message.
                if (object_str != null) {
                    try {
                        JSONObject object = null;
                        // If the retried parse also fails, its JSONException leaves this block and
                        // reaches the outer catch, which posts GETDETAILFAIL.
                        try {
                            object = new JSONObject(object_str);
                        } catch (JSONException e) {
                            // retry without the first character of the response
                            object = new JSONObject(object_str.substring(1));
                        }
                        if (object != null) {
                            // getInt throws JSONException when code is missing or not numeric,
                            // which also lands in the outer catch.
                            int status_code = object.getInt("code");
                            if (status_code == 0) {
                                Gson gson = new Gson();
                                // data must be a JSON object keyed by question number; if it is
                                // missing or not an object, the resulting JSONException goes to
                                // the outer catch and the failure toast is shown.
                                String jsons = object.getString("data");
                                LogUtils.erroLog("jsons",jsons+",");
                                TestTestingBean testTestingdata = new TestTestingBean();
                                // Two views of the same questions are built: questionslist holds
                                // one single-entry map per question keyed by its numeric key, and
                                // list holds the bare questions in the same order.
                                List<Map<Integer, TestTestingBean.Questions>> questionslist = new ArrayList<Map<Integer, TestTestingBean.Questions>>();
                                List<TestTestingBean.Questions> list = new ArrayList<TestTestingBean.Questions>();
                                JSONObject dataStr = new JSONObject(jsons);
                                LogUtils.erroLog("dataStr",dataStr.toString()+",");
                                // Keys are taken in JSONObject iteration order, which becomes the
                                // order of the rows.
                                Iterator it = dataStr.keys();
                                LogUtils.erroLog("key--",dataStr.keys()+",");
                                while (it.hasNext()) {
                                    // A failure inside this try drops only the current question;
                                    // the loop goes on with the next key.
                                    try {
                                        String key = it.next().toString();
                                        Map<Integer, TestTestingBean.Questions> map = new HashMap<Integer, TestTestingBean.Questions>();
                                        LogUtils.erroLog("key",key+",");
                                        LogUtils.erroLog("key",dataStr.getString(key)+",");
                                        // Gson fills the plain fields, then options is re-read
                                        // with org.json from the same text and assigned directly
                                        // so the loop below can walk its keys.
                                        TestTestingBean.Questions b = gson.fromJson(dataStr.getString(key),
                                                TestTestingBean.Questions.class);
                                        JSONObject bObjec = new JSONObject(dataStr.getString(key));
                                        // A question without an options object throws
                                        // JSONException here and is skipped by the catch below.
                                        b.options = bObjec.getJSONObject("options");
                                        List<Map<Integer, TestTestingBean.Options>> optionslist = new ArrayList<Map<Integer, TestTestingBean.Options>>();
                                        List<TestTestingBean.Options> optionslistdata = new ArrayList<TestTestingBean.Options>();
                                        JSONObject optionsObject = new JSONObject(b.options.toString());
                                        Iterator it1 = optionsObject.keys();
                                        while (it1.hasNext()) {
                                            // Each option has its own try, so one bad option drops
                                            // only that option and keeps the rest.
                                            try {
                                                String childKey = it1.next().toString();
                                                LogUtils.erroLog("childKey",childKey+",");
                                                LogUtils.erroLog("childKey",optionsObject.getString(childKey)+",");
                                                Map<Integer, TestTestingBean.Options> optionsMap = new HashMap<Integer, TestTestingBean.Options>();
                                                TestTestingBean.Options options = gson.fromJson(optionsObject.getString(childKey),
                                                        TestTestingBean.Options.class);
                                                // Integer.valueOf needs a decimal key: "2" maps to
                                                // 2, while a non-numeric key throws
                                                // NumberFormatException and the option is dropped
                                                // before either list receives it.
                                                optionsMap.put(Integer.valueOf(childKey), options);
                                                optionslist.add(optionsMap);
                                                optionslistdata.add(options);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // Example: options {"1":{...},"2":{...}} yield optionsList
                                        // [{1=o1},{2=o2}] and optionsLists [o1, o2].
                                        b.optionsList = optionslist;
                                        b.optionsLists = optionslistdata;
                                        // The question key is parsed only after its options; a
                                        // non-numeric key throws here and the question is left out
                                        // of both lists.
                                        map.put(Integer.valueOf(key), b);
                                        list.add(b);
                                        questionslist.add(map);
                                        LogUtils.erroLog("questionslist",questionslist.size()+","+list.size());

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                testTestingdata.questions = questionslist;
                                testTestingdata.questionsList = list;
                                mTestBean = testTestingdata;
                                // Refilled in place rather than reassigned, because madapter holds
                                // this exact list object.
                                mListData.clear();
                                mListData.addAll(list);
                                // Only this success path and the outer JSONException path post a
                                // message to the handler.
                                mHandler.sendEmptyMessage(GETDETAILSUCCESS);
                            } else {
                                // A non-zero code is passed as text to ShowServiceMessage; no
                                // handler message is sent on this path.
                                ShowServiceMessage.Show(getActivity(), object.getString("code"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mHandler.sendEmptyMessage(GETDETAILFAIL);
                    }
                }
            }
        });
    }
}
