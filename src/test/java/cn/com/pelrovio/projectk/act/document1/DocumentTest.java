package cn.com.pelrovio.projectk.act.document1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.com.pelrovio.projectk.ServerTestBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.xinnetapp.projectk.act.R;

/** The document screens (list, search, move) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest extends ServerTestBase {

    private static final String LIST = "api/document/documents_list";

    @Before
    public void setUp() throws Exception {
        setToken("tok", new JSONObject().put("member_id", "7").put("company_id", "3"));
    }

    private static Document_bean doc(String id, String name, String folderId) {
        Document_bean bean = new Document_bean();
        bean.setDocuments_id(id);
        bean.setDocuments_name(name);
        bean.setFolder_id(folderId);
        return bean;
    }

    @Test
    public void theListShowsTheTypesDocumentsAndOpensFolderAndFile() throws Exception {
        server.answer(LIST, "{\"code\":0,\"data\":{\"is_admin\":false,\"is_app_admin\":false,\"is_leader\":false,"
                + "\"type\":1,\"folder_id\":0,\"dir_path\":[],\"documents_list\":["
                + "{\"documents_id\":\"12\",\"documents_name\":\"Reports\",\"is_folder\":\"1\",\"create_time\":\"2024-01-02\"},"
                + "{\"documents_id\":\"11\",\"documents_name\":\"plan.doc\",\"is_folder\":\"0\",\"create_time\":\"2024-01-02\"}]}}");
        AllDocumentListActivity1 list = Robolectric.buildActivity(AllDocumentListActivity1.class,
                new Intent().putExtra("type", 1)).setup().get();
        final ListView view = ((PullToRefreshListView) list.findViewById(R.id.all_doc_list)).getRefreshableView();
        idleUntil(50, () -> view.getAdapter() != null && view.getAdapter().getCount() > 1);

        JSONObject sent = server.requestsTo(LIST).get(0).info;
        assertEquals("1", sent.getString("type"));
        assertEquals("0", sent.getString("folder_id"));

        // the screen counts rows after the pull-to-refresh header: position 1 is the first document
        view.performItemClick(null, 1, 0);
        Intent folder = shadowOf(list).getNextStartedActivity();
        assertEquals(AllDocumentListActivity1.class.getName(), folder.getComponent().getClassName());
        assertEquals(12, folder.getIntExtra("folder_id", 0));

        view.performItemClick(null, 2, 0);
        Intent file = shadowOf(list).getNextStartedActivity();
        assertEquals(DocumentLoadActivity1.class.getName(), file.getComponent().getClassName());
        assertEquals("11", ((Document_bean) file.getSerializableExtra("document_bean")).getDocuments_id());
    }

    @Test
    public void searchSendsTheKeywordsOfTheType() throws Exception {
        DocumentSearchActiviy1 search = Robolectric.buildActivity(DocumentSearchActiviy1.class,
                new Intent().putExtra("type", 0)).setup().get();
        ((EditText) search.findViewById(R.id.document_search_filter_edit)).setText("budget");
        search.findViewById(R.id.document_search_seach_tv).performClick();
        idleUntil(50, () -> !server.requestsTo(LIST).isEmpty());

        JSONObject sent = server.requestsTo(LIST).get(0).info;
        assertEquals("budget", sent.getString("keywords"));
        assertEquals("0", sent.getString("type"));
    }

    @Test
    public void anEmptySearchSendsNothing() throws Exception {
        DocumentSearchActiviy1 search = Robolectric.buildActivity(DocumentSearchActiviy1.class,
                new Intent().putExtra("type", 0)).setup().get();
        search.findViewById(R.id.document_search_seach_tv).performClick();
        idleUntil(50, () -> false);

        assertTrue(server.requestsTo(LIST).isEmpty());
        assertEquals("搜索关键字不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moveSendsTheDocumentToTheChosenFolderAndReopensItsFolder() throws Exception {
        String move = "api/document/documents_copy_or_move_do";
        Intent intent = new Intent().putExtra("document_bean", doc("11", "plan.doc", "5"))
                .putExtra("origin_type", 0).putExtra("originFolderName", "Mine");
        cn.com.pelrovio.projectk.service.ActivityManager2.getInstant2(); // as the list adapter does before it
        final DocumentMoveActivity1 screen = Robolectric.buildActivity(DocumentMoveActivity1.class, intent).setup().get();
        screen.findViewById(R.id.document_move_bt).performClick();
        idleUntil(50, () -> shadowOf(screen).peekNextStartedActivity() != null);

        JSONObject sent = server.requestsTo(move).get(0).info;
        assertEquals("11", sent.getString("documents_id"));
        assertEquals("0", sent.getString("to_folder_id"));
        assertEquals("0", sent.getString("type"));
        Intent back = shadowOf(screen).getNextStartedActivity();
        assertEquals(AllDocumentListActivity1.class.getName(), back.getComponent().getClassName());
        assertEquals(5, back.getIntExtra("folder_id", 0));
    }
}
