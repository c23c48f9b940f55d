/*
 * Drives the document screens under Robolectric against the ServerTestBase test server, using the
 * same taps a person makes, and checks both what the screens show and what the server's store
 * keeps. Static helpers find the ListView inside the pull-to-refresh widget, find a document's
 * adapter position by name, scroll a row into view and tell whether a refresh has ended. Instance
 * helpers create folders and upload files through the title button's dialog. Each test signs in,
 * opens the list from the office tab, and builds every next screen from the Intent the previous
 * screen started, so screens must be built in tap order.
 */
package cn.com.pelrovio.projectk.act.document1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.xinnetapp.projectk.act.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Documents from the office tab's grid: folders, upload, open, move, favourite, search and delete, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest extends ServerTestBase {

    /**
     * Returns the list inside the pull-to-refresh widget; its adapter puts the header at position
     * 0, so document rows start at 1.
     */
    private static ListView rows(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.all_doc_list)).getRefreshableView();
    }

    /** The list's row (after the pull-to-refresh header) that names the document. */
    private static int row(ListView list, String name) {
        // Starts at 1 to skip the header and passes over items that are not Document_bean. The
        // first match wins, so of two documents with the same name the upper row is returned.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Document_bean && ((Document_bean) item).getDocuments_name().equals(name)) {
                return i;
            }
        }
        // -1 means the name is not listed; waitForRow tests for a result above 0, and callers wait
        // for the row before passing the position to tapRow or drawn.
        return -1;
    }

    /** The list's row as drawn (adapter position), scrolled to as a person would. */
    private static View drawn(ListView list, int position) throws InterruptedException {
        // A ListView holds child views only for visible positions, so a row outside that range is
        // selected first, and idle() follows so the new layout is in place before getChildAt reads
        // it.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        // Children are counted from the first visible position: adapter position 5 with position 3
        // first visible is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private void waitForRow(Activity screen, String name) throws InterruptedException {
        // The adapter can still be null before the first answer, and a refresh still running may
        // show old rows, so the row check comes only after both are ruled out; a result above 0
        // places the name past the header.
        waitUntil(() -> rows(screen).getAdapter() != null && listed(screen) && row(rows(screen), name) > 0);
    }

    /** Whether the screen's list shows its last answer (its refresh ended). */
    private static boolean listed(Activity screen) {
        // The flag is also false before a refresh has begun, so callers pair this with a request
        // count or a row check.
        return !((PullToRefreshListView) screen.findViewById(R.id.all_doc_list)).isRefreshing();
    }

    /** The title button's list: new folder (0) or upload (1). */
    private static void titleMenu(Activity screen, int item) {
        // The dialog read is the latest one shown, so the title tap must come first; index 0 of
        // its list is new folder and index 1 is upload.
        tap(screen.findViewById(R.id.all_doc_title_right));
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem), item);
    }

    private void newFolder(Activity screen, String name) throws InterruptedException {
        titleMenu(screen, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name_et)).setText(name);
        // An empty name is passed through unchanged, so the empty case can be checked by its
        // toast; idle() runs pending work, but callers still wait for the new row.
        tap(dialog.findViewById(R.id.tdialog_btn_sure));
        idle();
    }

    /** Uploads through the title's upload list and the file chooser that it starts. */
    private void upload(AllDocumentListActivity1 screen, File file) throws InterruptedException {
        // Index 1 of the title menu is upload; the next dialog's file entry then starts the
        // chooser.
        titleMenu(screen, 1);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_file_file_ll));
        // The chooser itself is never run: its Intent is taken from the started activities and
        // answered with RESULT_OK and a returnList holding one absolute path.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(file.getAbsolutePath());
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().putStringArrayListExtra("returnList", chosen));
        // Waits only until an upload request has been sent, and not for its answer, so callers
        // wait for the new row next.
        waitUntil(() -> !server.requestsTo("api/document/upload").isEmpty());
    }

    /** The title's type popup, and its entry with the given name clicked. */
    private static void pickType(AllDocumentListActivity1 screen, String type) {
        tap(screen.findViewById(R.id.titletext_image_ll));
        // The popup is read from the application's shadow because it is a PopupWindow, not a
        // dialog.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView().findViewById(R.id.info_details_popup_list);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            // Each entry's view is built fresh from the adapter, so its title can be read even for
            // rows that are not drawn.
            View item = types.getAdapter().getView(i, null, types);
            if (type.equals(((android.widget.TextView) item.findViewById(R.id.info_details_popup_item_title)).getText().toString())) {
                tapRow(types, i);
                return;
            }
        }
        // Reached only when no entry's title equals the given text exactly.
        throw new AssertionError("no type " + type);
    }

    @Test
    public void foldersFilesAndFavouritesAreKeptListedAndOpened() throws Exception {
        // Signs in and receives the home screen, from which the office tab's tile is read.
        HomeActivity home = signIn();
        Intent opened = OfficeTab.tile(home, "文档");
        // The 文档 tile must start AllDocumentListActivity1; the same Intent then builds that
        // screen.
        assertEquals(AllDocumentListActivity1.class.getName(), opened.getComponent().getClassName());
        // The controller is kept so this root list can later be paused, stopped, restarted and
        // resumed around the folder screen.
        ActivityController<AllDocumentListActivity1> root = Robolectric.buildActivity(AllDocumentListActivity1.class, opened).setup();
        AllDocumentListActivity1 mine = root.get();
        // Waits for the first documents_list request and for its refresh to end before anything is
        // tapped.
        awaitRequest("api/document/documents_list", 1, () -> listed(mine));

        // a folder needs a name
        newFolder(mine, "");
        // With an empty name the screen only toasts, and no documents_folder_do request reaches
        // the server.
        assertEquals("文件夹名称不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("api/document/documents_folder_do").isEmpty());
        newFolder(mine, "Plans");
        waitForRow(mine, "Plans");
        // Record 0 of documents is the folder, because nothing else has been stored yet in this
        // test.
        JSONObject folder = server.store.records("documents").get(0);
        assertEquals("Plans", folder.getString("documents_name"));
        assertEquals("0", folder.getString("type"));
        assertEquals("7", folder.getString("member_id"));

        // the folder opens as its own list, where a file is uploaded
        tapRow(rows(mine), row(rows(mine), "Plans"));
        // The root is paused and stopped once the folder screen starts, the lifecycle it would get
        // when covered.
        root.pause().stop();
        ActivityController<AllDocumentListActivity1> folderScreen = Robolectric.buildActivity(AllDocumentListActivity1.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        AllDocumentListActivity1 plans = folderScreen.get();
        // The count of 3 covers every documents_list request of the test so far, from both list
        // screens.
        awaitRequest("api/document/documents_list", 3, () -> rows(plans).getAdapter() != null && listed(plans));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "budget.txt");
        Files.write(file.toPath(), "Budget 2027".getBytes(StandardCharsets.UTF_8));
        upload(plans, file);
        waitForRow(plans, "budget.txt");
        JSONObject kept = server.store.records("documents").get(1);
        // The file is record 1, and its folder_id equals the folder's documents_id, so the upload
        // went into the open folder.
        assertEquals(folder.getString("documents_id"), kept.getString("folder_id"));
        assertEquals("Plans", ((android.widget.TextView) plans.findViewById(R.id.all_doc_title_text)).getText().toString());

        // the file opens: its content is fetched and its file downloaded for the preview
        tapRow(rows(plans), row(rows(plans), "budget.txt"));
        // Opening a file does not start the preview directly: it starts DocumentLoadActivity1,
        // which starts the preview once the file is fetched.
        Intent open = shadowOf(plans).getNextStartedActivity();
        assertEquals(DocumentLoadActivity1.class.getName(), open.getComponent().getClassName());
        DocumentLoadActivity1 load = Robolectric.buildActivity(DocumentLoadActivity1.class, open).setup().get();
        waitUntil(() -> shadowOf(load).peekNextStartedActivity() != null);
        Intent preview = shadowOf(load).getNextStartedActivity();
        assertEquals(DocuemntPreviewActivity1.class.getName(), preview.getComponent().getClassName());
        // The preview's filepath extra must name a local file whose bytes equal the uploaded text.
        assertEquals("Budget 2027", new String(Files.readAllBytes(new File(preview.getStringExtra("filepath")).toPath()),
                StandardCharsets.UTF_8));

        // the file moves from its folder to the root, from the row's 更多 (more) menu
        tap(drawn(rows(plans), row(rows(plans), "budget.txt")).findViewById(R.id.document_list_item_is_show_bt));
        // The row's is_show button is tapped before the more button, and the row is looked up
        // again for each tap because the list's views can change between taps.
        idle();
        tap(drawn(rows(plans), row(rows(plans), "budget.txt")).findViewById(R.id.document_list_item_more_ll));
        // Entry 0 of the more dialog starts DocumentMoveActivity1.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem), 0);
        DocumentMoveActivity1 move = Robolectric.buildActivity(DocumentMoveActivity1.class, shadowOf(plans).getNextStartedActivity())
                .setup().get();
        // Before its button is tapped, the move screen must have asked for a list with show_folder
        // set to 1.
        waitUntil(() -> server.requestsTo("api/document/documents_list").stream().anyMatch(r -> r.info.optString("show_folder").equals("1")));
        tap(move.findViewById(R.id.document_move_bt));
        awaitRequest("api/document/documents_copy_or_move_do"); // answered: kept by the server
        // kept is the record object that the store updates in place, so its folder_id of 0 can be
        // read after the move without fetching it again.
        assertEquals("0", kept.getString("folder_id"));

        // back in the root list, the title's popup switches to the company's documents, where the app admin uploads; a file there is favoured
        folderScreen.pause().stop().destroy();
        // The folder screen is destroyed, then the root is restarted and resumed, as when
        // returning from the folder.
        root.restart().resume();
        pickType(mine, "公司文档");
        // The company list is recognised by a documents_list request whose type is 1.
        waitUntil(() -> server.requestsTo("api/document/documents_list").stream().anyMatch(r -> r.info.optInt("type") == 1));
        File rules = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rules.txt");
        Files.write(rules.toPath(), "Office rules".getBytes(StandardCharsets.UTF_8));
        upload(mine, rules);
        waitForRow(mine, "rules.txt");
        tapRow(rows(mine), row(rows(mine), "rules.txt"));
        DocumentLoadActivity1 company = Robolectric.buildActivity(DocumentLoadActivity1.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        waitUntil(() -> shadowOf(company).peekNextStartedActivity() != null);
        // The load screen has started its preview before the favourite button is checked and
        // tapped.
        assertEquals(View.VISIBLE, company.findViewById(R.id.btn_title_right).getVisibility());
        tap(company.findViewById(R.id.btn_title_right));
        awaitRequest("api/document/documents_favorite_do"); // answered: kept by the server
        // Record 2 is the company file; its favorite_members array must hold the member id as a
        // JSON string.
        assertTrue(server.store.records("documents").get(2).getJSONArray("favorite_members").toString().contains("\"7\""));
        // on mobile data its download asks first; 是 fetches the file's address and opens the download
        shadowOf(company).getNextStartedActivity(); // the preview
        // The preview Intent is taken off first so that the next getNextStartedActivity returns
        // the download's Intent.
        tap(company.findViewById(R.id.document_detail_bottom_download_rb));
        Dialog ask = ShadowDialog.getLatestDialog();
        // The two-button form of the dialog is shown: the single-button sure button is not shown.
        assertFalse(ask.findViewById(R.id.dialog_single_btn_sure).isShown());
        tap(ask.findViewById(R.id.tdialog_btn_sure));
        awaitRequest("api/document/documents_download");
        // Once documents_download is answered, the started download Intent carries the file name
        // in FileName.
        assertEquals("rules.txt", shadowOf(company).getNextStartedActivity().getStringExtra("FileName"));
        pickType(mine, "我的收藏");
        // The favourites list is recognised by a request whose type is 4.
        waitUntil(() -> server.requestsTo("api/document/documents_list").stream().anyMatch(r -> r.info.optInt("type") == 4));
        waitForRow(mine, "rules.txt");
        // Two adapter entries are the header and the one favoured file.
        assertEquals(2, rows(mine).getAdapter().getCount());
        assertFalse(mine.findViewById(R.id.all_doc_title_right_tv).isShown()); // nothing is made here: no 新建

        // search in the favourites finds the file by a word of its name
        tap(mine.findViewById(R.id.all_doc_filter_edit));
        // Tapping the filter field starts the search screen instead of filtering in place.
        DocumentSearchActiviy1 search = Robolectric.buildActivity(DocumentSearchActiviy1.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.document_search_filter_edit)).setText("rules");
        tap(search.findViewById(R.id.document_search_seach_tv));
        // The search is recognised by a documents_list request whose keywords field holds the
        // typed word.
        waitUntil(() -> server.requestsTo("api/document/documents_list").stream()
                .anyMatch(r -> r.info.optString("keywords").equals("rules")));
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.document_search_list)).getRefreshableView();
        // A count above 1 means at least one result row besides the header.
        waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 1); // its answer listed
        // Position 1 is the first result, past the header.
        assertEquals("rules.txt", ((Document_bean) found.getAdapter().getItem(1)).getDocuments_name());

        // the moved file is in the personal root, where it is deleted
        pickType(mine, "个人文档");
        // The moved file is listed again here because its folder_id is now 0.
        waitForRow(mine, "budget.txt");
        // its link is shared from the row's 分享 and 复制链接, visitors allowed to download it
        tap(drawn(rows(mine), row(rows(mine), "budget.txt")).findViewById(R.id.document_list_item_is_show_bt));
        // is_show is tapped first, as for the more button, and the row is looked up again before
        // the share tap.
        tap(drawn(rows(mine), row(rows(mine), "budget.txt")).findViewById(R.id.document_list_item_share_ll));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_copy_ll));
        CopyURlChooseActivity1 link = Robolectric.buildActivity(CopyURlChooseActivity1.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The link screen's first documents_share request reads the file's share state.
        awaitRequest("api/document/documents_share");
        tap(link.findViewById(R.id.choose_is_share_iv));
        tap(link.findViewById(R.id.choose_peimission_rl));
        // Sharing is switched on, then entry 1 of the permission dialog is picked; the store keeps
        // that choice as share_type 2.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem), 1);
        awaitRequest("api/document/documents_share", 2, () -> true); // kept, then read back
        // The record is found by name rather than by position among the documents.
        JSONObject shared = server.store.records("documents", d -> d.optString("documents_name").equals("budget.txt")).get(0);
        assertEquals("1", shared.getString("is_share"));
        assertEquals("2", shared.getString("share_type"));
        // The shown link is the server's base URL followed directly by the stored file_path, with
        // nothing between them.
        assertEquals(server.baseUrl() + shared.getString("file_path"),
                ((TextView) link.findViewById(R.id.document_copy_url_content_tv)).getText().toString());
        // a six-character password, confirmed on the keyboard, guards the link
        ((EditText) link.findViewById(R.id.peimission_psw_et)).setText("246810");
        ((EditText) link.findViewById(R.id.peimission_psw_et)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // The editor action done saves the password, which is the third documents_share request.
        awaitRequest("api/document/documents_share", 3, () -> true);
        assertEquals("246810", shared.getString("share_password"));
        // opened again, the screen keeps the password when only the date changes
        tap(drawn(rows(mine), row(rows(mine), "budget.txt")).findViewById(R.id.document_list_item_share_ll));
        // The row's share and copy-link taps are repeated to build a second link screen, whose
        // fourth request reads the saved state back.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.share_dialog_copy_ll));
        link = Robolectric.buildActivity(CopyURlChooseActivity1.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        awaitRequest("api/document/documents_share", 4, () -> true);
        // until the end of June next year, picked on the 有效期 row's date picker
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1;
        tap(link.findViewById(R.id.choose_peimission_time_rl));
        idle();
        android.app.DatePickerDialog expiry = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 5 is June; the store and the row show it as
        // year-6-30, with the month unpadded.
        expiry.getDatePicker().updateDate(year, 5, 30);
        tap(expiry.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        awaitRequest("api/document/documents_share", 5, () -> true);
        assertEquals(year + "-6-30", shared.getString("share_lost_time"));
        // Changing only the date leaves the saved password unchanged.
        assertEquals("246810", shared.getString("share_password"));
        assertEquals(year + "-6-30", ((TextView) link.findViewById(R.id.peimission_time_tv)).getText().toString());
        // the switch turned off again stops the sharing at the server
        idle();
        // sent is the count of documents_share_do requests before the switch tap, so the wait is
        // for exactly one more.
        int sent = server.requestsTo("api/document/documents_share_do").size();
        tap(link.findViewById(R.id.choose_is_share_iv));
        awaitRequest("api/document/documents_share_do", sent + 1, () -> true);
        assertEquals("0", shared.getString("is_share"));
        // The file is opened again to reach the delete button on its load screen.
        tapRow(rows(mine), row(rows(mine), "budget.txt"));
        DocumentLoadActivity1 doomed = Robolectric.buildActivity(DocumentLoadActivity1.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        waitUntil(() -> shadowOf(doomed).peekNextStartedActivity() != null);
        tap(doomed.findViewById(R.id.document_detail_bottom_delete_rb));
        // Entry 0 of the delete dialog confirms the deletion.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem), 0);
        awaitRequest("api/document/documents_delete_do"); // answered: kept by the server
        assertTrue(server.store.records("documents", d -> d.optString("documents_name").equals("budget.txt")).isEmpty());
    }

    @Test
    public void aFileHalfDownloadedBeforeOpensWhole() throws Exception {
        HomeActivity home = signIn();
        // The screen is built directly from the tile's Intent, and no controller is kept.
        AllDocumentListActivity1 mine = Robolectric.buildActivity(AllDocumentListActivity1.class, OfficeTab.tile(home, "文档"))
                .setup().get();
        awaitRequest("api/document/documents_list", 1, () -> listed(mine));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "minutes.txt");
        Files.write(file.toPath(), "Minutes of Monday".getBytes(StandardCharsets.UTF_8));
        upload(mine, file);
        waitForRow(mine, "minutes.txt");
        // an earlier download of it stopped part way (the app was closed), leaving its first bytes
        String id = server.store.records("documents", d -> d.optString("documents_name").equals("minutes.txt")).get(0)
                .getString("documents_id");
        // The partial copy is placed in ScardFold_Util's download folder and named
        // documents_id_name, here id_minutes.txt.
        File partial = new File(cn.com.pelrovio.projectk.util.ScardFold_Util.getSdcard_path(
                cn.com.pelrovio.projectk.util.ScardFold_Util.downFile), id + "_minutes.txt");
        // Only the first four bytes are written, so if that copy were used as it is, the opened
        // text would be Minu.
        Files.write(partial.toPath(), "Minu".getBytes(StandardCharsets.UTF_8));
        assertEquals("Minutes of Monday", opened(mine, "minutes.txt"));
    }

    /** The document's row opened: the text of the file that its preview is given. */
    private static String opened(AllDocumentListActivity1 list, String name) throws Exception {
        // The row must already be listed; the load screen is built from the tap's Intent, and its
        // started preview names the file that is read back as UTF-8 text.
        tapRow(rows(list), row(rows(list), name));
        DocumentLoadActivity1 load = Robolectric.buildActivity(DocumentLoadActivity1.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitUntil(() -> shadowOf(load).peekNextStartedActivity() != null);
        return new String(Files.readAllBytes(new File(shadowOf(load).getNextStartedActivity().getStringExtra("filepath")).toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void aDocumentOfTheNameAndSizeOfOneOpenedBeforeOpensItsOwnText() throws Exception {
        HomeActivity home = signIn();
        AllDocumentListActivity1 mine = Robolectric.buildActivity(AllDocumentListActivity1.class, OfficeTab.tile(home, "文档"))
                .setup().get();
        awaitRequest("api/document/documents_list", 1, () -> listed(mine));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(file.toPath(), "Plan A".getBytes(StandardCharsets.UTF_8));
        upload(mine, file);
        waitForRow(mine, "notes.txt");
        // The file is opened once in the root before a file of the same name is opened from the
        // folder.
        assertEquals("Plan A", opened(mine, "notes.txt"));
        // a folder's file of the same name and size
        newFolder(mine, "Drafts");
        // Waits for the new folder row before the tap reads its position.
        waitForRow(mine, "Drafts");
        tapRow(rows(mine), row(rows(mine), "Drafts"));
        AllDocumentListActivity1 drafts = Robolectric.buildActivity(AllDocumentListActivity1.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        waitUntil(() -> rows(drafts).getAdapter() != null && listed(drafts));
        // Plan A and Plan B are both six bytes, so the two files match in name and size and differ
        // only in content.
        Files.write(file.toPath(), "Plan B".getBytes(StandardCharsets.UTF_8));
        upload(drafts, file);
        waitForRow(drafts, "notes.txt");
        // The folder's file must open with its own text, not the text opened earlier.
        assertEquals("Plan B", opened(drafts, "notes.txt"));
    }

    @Test
    public void aVideoDownloadedBeforeOpensInAVideoPlayer() throws Exception {
        HomeActivity home = signIn();
        AllDocumentListActivity1 mine = Robolectric.buildActivity(AllDocumentListActivity1.class, OfficeTab.tile(home, "文档"))
                .setup().get();
        awaitRequest("api/document/documents_list", 1, () -> listed(mine));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(file.toPath(), "Clip of Monday".getBytes(StandardCharsets.UTF_8));
        upload(mine, file);
        waitForRow(mine, "clip.mp4");
        // an earlier download left it in the download folder, so its row asks for a video player
        Files.copy(file.toPath(), new File(cn.com.pelrovio.projectk.util.ScardFold_Util.getSdcard_path(
                cn.com.pelrovio.projectk.util.ScardFold_Util.downFile), "clip.mp4").toPath());
        // With clip.mp4 already in the download folder, the row tap starts the view Intent itself,
        // with no load screen first.
        tapRow(rows(mine), row(rows(mine), "clip.mp4"));
        Intent play = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The view Intent carries the wildcard video type, so any video player can take it.
        assertEquals("video/*", play.getType());
    }
}
