package cn.com.pelrovio.projectk.act.memberselect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

/** Picking colleagues: the member picker returns the members ticked in its list. */
public class MemberSelectJobTest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken(TOKEN, member("member_id", "7", "company_id", "3", "member_name", "Li", "email", "li@example.com"));
    }

    private static Member_id_info member(int id, String name) {
        Member_id_info m = new Member_id_info();
        m.member_id = id;
        m.setMember_name(name);
        return m;
    }

    @Test
    public void theTickedMembersComeBackOnConfirm() throws Exception {
        IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), member(21, "Zhao"));
        IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), member(22, "Qian"));
        // as MemberSelectHelper.selectMembersMulti starts it
        Intent intent = new Intent().putExtra("is_multi", true).putExtra("need_recent", false)
                .putExtra("title", "Pick").putExtra("multi_result", true);
        MemberSelectActivity screen = Robolectric.buildActivity(MemberSelectActivity.class, intent).setup().get();
        SelectMemberFragment page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SelectMemberFragment) {
                page = (SelectMemberFragment) f;
            }
        }
        ListView list = page.mListview;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Member_id_info) list.getAdapter().getItem(i)).getMember_id() == 21) {
                list.performItemClick(null, i, 0);
            }
        }
        idle();
        screen.findViewById(R.id.txt_confirm).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(MemberSelectActivity.SELECT_RESULT, shadowOf(screen).getResultCode());
        ArrayList<Member_id_info> picked = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("members");
        assertEquals(1, picked.size());
        assertEquals(21, picked.get(0).getMember_id());
    }
}
