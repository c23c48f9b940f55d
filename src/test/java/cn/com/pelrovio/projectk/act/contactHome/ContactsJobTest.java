/*
 * Robolectric tests walk the contacts screen, which is opened from the signed-in home's "me" tab.
 * One path goes through the organisation, a department and a member's profile. The other goes
 * through search. Each test checks the drawn screens and the test server's store. The static
 * helpers open and drawnRow are shared: FriendJobsTest imports both, and FollowJobTest calls
 * drawnRow. A test always takes a started screen with open before reading its views, so each tap
 * that starts a screen is paired with exactly one open.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.xinnetapp.projectk.act.R;

/** The contacts screen of the "me" tab: the organisation from the synced data, frequent contacts, search. */
public class ContactsJobTest extends ServerTestBase {

    /** The activity that the screen started last, created and set up. */
    static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
        // getNextStartedActivity takes the intent off the shadow's queue of started activities, so
        // one call consumes one start. If the tap started nothing, next is null and the class-name
        // check throws a NullPointerException instead of failing an assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Comparing the class name first makes a tap that opened the wrong screen fail here, with
        // both names in the message, instead of building that other activity.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible. The views therefore exist
        // and any loads begun in those callbacks have been started before the caller looks.
        T screen = Robolectric.buildActivity(type, next).setup().get();
        idle(2);
        return screen;
    }

    /** The row of the list at the adapter position as it is drawn, scrolled to as a person would. */
    public static View drawnRow(AdapterView<?> list, int position) {
        // Idling the main looper first runs pending layout passes, so the first and last visible
        // positions describe the adapter's current rows, not the last drawn ones.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt indexes only the drawn children, so a position outside the drawn range is
        // scrolled to first. For example, with rows 0 to 5 drawn, position 8 is selected and the
        // list is laid out again.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Adapter positions include header rows, and the child index is taken relative to the
        // first drawn one: with position 2 first on screen, position 3 is child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A null child means the position still was not drawn after scrolling, for example a
        // position past the adapter's end; the message names it.
        assertNotNull("row " + position + " is not drawn", row);
        return row;
    }

    /** Signs in and opens the contacts screen from the "me" tab (the company's CRM style has no contacts tab). */
    private ContactsActivity contacts() throws Exception {
        // Every call signs in again, so each test starts from its own signed-in home.
        HomeActivity home = signIn();
        tap(home.findViewById(R.id.rb_more));
        idle();
        // The fragment found by tag "4" is the one that rb_more shows. The idle after the tap lets
        // the tab switch run before its view is searched for the contacts entry.
        tap(home.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.contacts));
        return open(home, ContactsActivity.class);
    }

    /**
     * The id names the pull-to-refresh wrapper; the rows, adapter positions and header live on the
     * inner ListView that getRefreshableView returns.
     */
    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static String name(View row) {
        // The same member-name label is read from rows of the frequent list and of the search
        // list, so both adapters' rows are expected to carry this id.
        return ((TextView) row.findViewById(R.id.contact_org_addapter_name)).getText().toString();
    }

    @Test
    public void theOrganisationListsTheSyncedDepartmentsAndAMemberBecomesAFrequentContact() throws Exception {
        ContactsActivity contacts = contacts();
        ListView frequent = list(contacts, R.id.lsitview_frequent_contacts);
        // row 0: the pull header, row 1: the header with the organisation and group rows
        tap(drawnRow(frequent, 1).findViewById(R.id.contact_linerlayout));
        ContactsDepartmentListActivity organisation = open(contacts, ContactsDepartmentListActivity.class);
        // the circle of the way chosen (组织架构 at the start, then 按首字母) is ticked
        RadioButton byDepartment = organisation.findViewById(R.id.contact_structure_rb);
        // The ticks follow taps on the text labels, not on the radio buttons: first_letter_tv
        // moves the tick to 按首字母, and contact_structure_tv moves it back.
        assertTrue("组织架构 is not ticked", byDepartment.isChecked());
        tap(organisation.findViewById(R.id.first_letter_tv));
        assertTrue("按首字母 is not ticked", ((RadioButton) organisation.findViewById(R.id.first_letter_rb)).isChecked());
        tap(organisation.findViewById(R.id.contact_structure_tv));
        assertTrue("组织架构 is not ticked again", byDepartment.isChecked());
        ListView departments = list(organisation, R.id.lsitview_departmentlist_contacts);
        // Positions 1 and 2 hold the two departments; position 0 is never read as a department.
        assertEquals(3, departments.getAdapter().getCount());
        assertEquals("Sales", ((ContactsDepartListBean) departments.getAdapter().getItem(1)).getDepartment_name());
        assertEquals("Research", ((ContactsDepartListBean) departments.getAdapter().getItem(2)).getDepartment_name());
        // The row is taken as drawn, because isShown on a view from a fresh getView would be false
        // for a row outside any window.
        assertFalse("a department's row offers 加为好友", drawnRow(departments, 1).findViewById(R.id.add_accept_ibt).isShown());

        tapRow(departments, 1);
        // Tapping a department starts a second ContactsDepartmentListActivity for that department,
        // from the organisation screen.
        ContactsDepartmentListActivity sales = open(organisation, ContactsDepartmentListActivity.class);
        ListView members = list(sales, R.id.lsitview_departmentlist_contacts);
        // Four items: positions 1 to 3 are Li, Wang and Chen, and position 0 is not read as a
        // member.
        assertEquals(4, members.getAdapter().getCount());
        assertEquals("Wang Fang", ((ContactsDepartListBean) members.getAdapter().getItem(2)).getMember_id_info().getMember_name());
        // Li's own row has no message button, and so no 消息; the sub-department has no search, and so no 搜索
        assertFalse(drawnRow(members, 1).findViewById(R.id.contact_org_addapter_message_tv).isShown());
        assertFalse(sales.findViewById(R.id.title_right_word).isShown());
        // A last visible position of 3 means all three members are laid out without scrolling.
        assertEquals("Li, Wang and Chen show at once", 3, members.getLastVisiblePosition());

        tapRow(members, 2);
        PersonalInformationContactAct2 profile = open(sales, PersonalInformationContactAct2.class);
        assertEquals("Wang Fang", ((TextView) profile.findViewById(R.id.icon_name_tv)).getText().toString());
        tap(profile.findViewById(R.id.add_friends_company_layout_2));

        // The tap on the profile's add layout sends company_member_contacts/add. The stored record
        // pairs member 7, the signed-in member, with member 8, Wang Fang.
        awaitRequest("api/company_member_contacts/add");
        assertEquals("8", server.store.records("company_member_contacts").get(0).optString("member_id_contacts"));
        assertEquals("7", server.store.records("company_member_contacts").get(0).optString("member_id"));
        // The frequent list reloads asynchronously, so the test polls until it grows to three
        // items.
        waitUntil(() -> frequent.getAdapter().getCount() == 3);
        // getView builds a fresh row from the adapter, so the name is read without scrolling the
        // frequent list.
        assertEquals("Wang Fang", name(frequent.getAdapter().getView(2, null, frequent)));
    }

    @Test
    public void searchFindsAMemberByNameAndOpensTheProfile() throws Exception {
        ContactsActivity contacts = contacts();
        tap(contacts.findViewById(R.id.title_right_im));
        SeachContactActivity search = open(contacts, SeachContactActivity.class);
        EditText filter = (EditText) search.findViewById(R.id.filter_edit);
        ListView found = (ListView) search.findViewById(R.id.micro_chat_memberlist);

        // With no match, the error layout is shown instead of rows.
        filter.setText("nobody");
        idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.erro_layout).getVisibility());

        // The lower-case "wang" is expected to match "Wang Fang", leaving one row and hiding the
        // error layout again.
        filter.setText("wang");
        idle();
        assertEquals(1, found.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.erro_layout).getVisibility());
        // Position 0 is the first match, because the search list's adapter is read with no header
        // before it.
        View row = drawnRow(found, 0);
        assertEquals("Wang Fang", name(row));
        assertFalse("a found colleague's row offers 加为好友", row.findViewById(R.id.add_accept_ibt).isShown());
        tap(row);
        PersonalInformationContactAct2 profile = open(search, PersonalInformationContactAct2.class);
        assertEquals("Wang Fang", ((TextView) profile.findViewById(R.id.icon_name_tv)).getText().toString());
        // The profile opened from search stays open and does not finish itself at once.
        assertFalse(profile.isFinishing());
    }
}
