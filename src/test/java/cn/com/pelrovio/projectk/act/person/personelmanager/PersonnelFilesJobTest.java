package cn.com.pelrovio.projectk.act.person.personelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.PlugFragmentCrm;
import cn.com.xinnetapp.projectk.act.R;

/** Personnel files from the office tab's HR tile: the company's members, and one member's file. */
public class PersonnelFilesJobTest extends ServerTestBase {

    @Test
    public void theFilesListTheCompanysMembersAndOpenOne() throws Exception {
        HomeActivity home = signIn();
        GridView tiles = (GridView) OfficeTab.show(home).getView().findViewById(R.id.plug_gridview);
        for (int i = 0; i < PlugFragmentCrm.mOhterFunctions.size(); i++) {
            if (PersonnelFilesMainActivity.class.getName().equals(PlugFragmentCrm.mOhterFunctions.get(i).getF_invokeTo())) {
                tapRow(tiles, i);
            }
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        PersonnelFilesMainActivity files = Robolectric.buildActivity(PersonnelFilesMainActivity.class, next).setup().get();
        awaitRequest("api/hr/member_list");
        ListView list = (ListView) files.findViewById(R.id.listview);
        // the six members of the company, sorted by name
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6);
        int wang = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Wang Fang".equals(((PersonEntity) list.getAdapter().getItem(i)).member_name)) {
                wang = i;
            }
        }
        tapRow(list, wang);
        Intent open = shadowOf(files).getNextStartedActivity();
        assertEquals("8", open.getStringExtra("view_member_id"));
        JobInformationActivity file = Robolectric.buildActivity(JobInformationActivity.class, open).setup().get();
        assertEquals("8", awaitRequest("api/hr/member_info").info.getString("view_member_id"));

        // search: a name that no one has says so; Wang's row opens her file
        tap(files.findViewById(R.id.ib_search));
        SearchPersonActivity search = Robolectric.buildActivity(SearchPersonActivity.class, shadowOf(files).getNextStartedActivity()).setup().get();
        TextView none = (TextView) search.findViewById(R.id.tv_no_data);
        ((EditText) search.findViewById(R.id.et_search_content)).setText("Nobody");
        waitUntil(none::isShown);
        assertEquals("没有找到相关人员", none.getText().toString());
        ((EditText) search.findViewById(R.id.et_search_content)).setText("Wang");
        ListView found = (ListView) search.findViewById(R.id.lv_search_result);
        waitUntil(found::isShown);
        tapRow(found, 0);
        assertEquals("8", shadowOf(search).getNextStartedActivity().getStringExtra("view_member_id"));

        // her card's 职位信息 names her superior (直属领导)
        ListView card = (ListView) file.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.listview);
        tapRow(card, 1);
        idle();
        ListView position = (ListView) card.getChildAt(1 - card.getFirstVisiblePosition()).findViewById(R.id.content_listview);
        assertEquals("Li Lei", ((TextView) position.getChildAt(3).findViewById(R.id.tv_value)).getText().toString());
        // her card's 档案信息: her sex; the ID number is hidden behind the password, and its row says so (a tap asks for it)
        tapRow(card, 3);
        idle();
        ListView record = (ListView) card.getChildAt(3 - card.getFirstVisiblePosition()).findViewById(R.id.content_listview);
        assertEquals("女", ((TextView) record.getChildAt(0).findViewById(R.id.tv_value)).getText().toString()); // 性别
        TextView hidden = (TextView) record.getChildAt(4).findViewById(R.id.tv_value_password);
        assertTrue(hidden.isShown() && hidden.getText().toString().contains("密码"));
        tapRow(record, 4);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));

        // her position changes, behind the sign-in password: the change reads whole on its row once it is entered
        tap(file.findViewById(R.id.rb_positon_change));
        awaitRequest("api/hr/change_record");
        View changes = file.getSupportFragmentManager().findFragmentByTag("1").getView();
        ViewGroup records = (ViewGroup) changes.findViewById(R.id.scv_container);
        waitUntil(() -> records.getChildCount() > 0);
        assertFalse(records.isShown()); // filled, but not shown before the password
        ((EditText) changes.findViewById(R.id.et_company_name)).setText(PASSWORD);
        tap(changes.findViewById(R.id.btn_ensure));
        // the server checks the password: the field goes once it answers
        awaitRequest("api/wage/check_password", 1, () -> !changes.findViewById(R.id.et_company_name).isShown());
        assertFalse(changes.findViewById(R.id.et_company_name).isShown());
        TextView role = (TextView) changes.findViewById(R.id.tv_position);
        assertEquals("Sales representative", role.getText().toString());
        assertEquals(1, role.getLayout().getLineCount());

        // with the server out of reach, a member's file says so and a tap on the message tries again
        server.stop();
        tapRow(list, wang);
        JobInformationActivity offline = Robolectric.buildActivity(JobInformationActivity.class, shadowOf(files).getNextStartedActivity()).setup().get();
        View unreached = offline.getSupportFragmentManager().findFragmentByTag("0").getView();
        TextView message = (TextView) unreached.findViewById(R.id.txt_nodata_msg);
        waitUntil(() -> message.isShown() && message.length() > 0);
        assertEquals("网络不给力，请点击重试", message.getText().toString());
        tap(unreached.findViewById(R.id.nodata_wrapper));
    }
}
