/*
 * Drives the new-chat member picker end to end. The office tab's tile starts NewChattingActivity,
 * and confirming with nobody picked is rejected. The test then opens the organisation tree one
 * page per tap, picks one colleague by the name shown on her row, and expects the chat to open
 * addressed to her member id.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.im.selectmember.NewChattingActivity;
import cn.com.xinnetapp.projectk.act.R;

/** Picking a colleague from the organisation for a new chat, from the office tab's "发消息" tile. */
public class MemberSelectJobTest extends ServerTestBase {


    /**
     * Settles pending work first so that a page added by the previous tap is in place.
     * findFragmentByTag returns null for a tag not yet added, and getView would then throw
     * NullPointerException.
     */
    private static ListView list(NewChattingActivity screen, String tag) throws InterruptedException {
        idle();
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag(tag);
        return (ListView) page.getView().findViewById(R.id.listview);
    }

    @Test
    public void aColleaguePickedFromADepartmentOpensTheChat() throws Exception {
        HomeActivity home = signIn();
        tap(OfficeTab.show(home).getView().findViewById(R.id.plug_4_Layout_4));
        Intent next = shadowOf(home).getNextStartedActivity();
        NewChattingActivity screen = Robolectric.buildActivity(NewChattingActivity.class, next).setup().get();
        Application app = RuntimeEnvironment.getApplication();

        // Confirming with nothing picked must only show a toast, so the application's queue of
        // started activities stays empty.
        tap(screen.findViewById(R.id.txt_confirm));
        assertEquals("请至少选择一个联系人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the organisation row, then the department Sales
        tapRow(list(screen, "root"), 0);
        // Each tapped row adds the next page: root leads to department0, and department0 leads to
        // department1.
        tapRow(list(screen, "department0"), 0);
        ListView sales = list(screen, "department1");
        // Li Lei (himself, not pickable), Wang Fang, Chen Jie
        assertEquals(3, sales.getAdapter().getCount());
        // The row is found by its rendered name rather than a fixed index, so the adapter's order
        // does not matter. getView with a null convertView inflates a fresh row only for reading.
        for (int i = 0; i < sales.getAdapter().getCount(); i++) {
            TextView name = (TextView) sales.getAdapter().getView(i, null, sales).findViewById(R.id.txt_group_name);
            if ("Wang Fang".equals(name.getText().toString())) {
                tapRow(sales, i);
            }
        }
        tap(screen.findViewById(R.id.txt_confirm));
        idle();

        Intent chat = shadowOf(app).getNextStartedActivity();
        // The personnel-files test also expects 8 as Wang Fang's member id.
        assertEquals("8", chat.getStringExtra("to_id"));
    }
}
