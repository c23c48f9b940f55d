package cn.com.pelrovio.projectk.act.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationSetting;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.clock.ClockApplyActivity;
import cn.com.xinnetapp.projectk.act.R;

/** The map place picker: a field-work request gets the place found at the device's fix; its 搜索地点 opens the search, whose 取消 closes it. */
@RunWith(RobolectricTestRunner.class)
public class MapPlaceTest extends ServerTestBase {

    @Test
    public void thePlacePickedOnTheMapFillsTheFieldWorkRequest() throws Exception {
        signIn();
        ClockApplyActivity screen = Robolectric.buildActivity(ClockApplyActivity.class,
                new Intent().putExtra("action_type_id", 5)).setup().get();
        tap(screen.findViewById(R.id.rl_lework_place));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, pick).setup().get();
        ListView places = map.findViewById(R.id.listview);
        waitUntil(() -> places.getCount() > 1 && map.findViewById(R.id.txt_confirm).isEnabled());
        // 搜索地点 opens the search: its field and 取消 across a bar, 取消 closing it
        tap(map.findViewById(R.id.llayout_search_address));
        SearchAdressActivity search = Robolectric.buildActivity(SearchAdressActivity.class,
                shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
        TextView cancel = search.findViewById(R.id.tv_cancel);
        android.view.View field = search.findViewById(R.id.et_search_content);
        int[] fieldAt = new int[2], cancelAt = new int[2];
        field.getLocationInWindow(fieldAt);
        cancel.getLocationInWindow(cancelAt);
        assertEquals("取消", cancel.getText().toString());
        assertTrue(fieldAt[1] + " " + cancelAt[1], cancelAt[0] > fieldAt[0] && cancelAt[1] < fieldAt[1] + field.getHeight());
        tap(cancel);
        assertTrue(search.isFinishing());

        tap(map.findViewById(R.id.txt_confirm));
        OfficeTab.finish(screen, map);

        assertEquals(LocationSetting.address(), ((TextView) screen.findViewById(R.id.tv_legwork_address)).getText().toString());
    }

    /** A word that finds no place, typed after one that found the device's place, leaves no row of that place to tap. */
    @Test
    public void aSearchThatFindsNothingLeavesNoPlaceToPick() throws Exception {
        signIn();
        ClockApplyActivity screen = Robolectric.buildActivity(ClockApplyActivity.class,
                new Intent().putExtra("action_type_id", 5)).setup().get();
        tap(screen.findViewById(R.id.rl_lework_place));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        tap(map.findViewById(R.id.llayout_search_address));
        SearchAdressActivity search = Robolectric.buildActivity(SearchAdressActivity.class,
                shadowOf(map).getNextStartedActivityForResult().intent).setup().get();
        EditText field = search.findViewById(R.id.et_search_content);
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.lv_address_list)).getRefreshableView();
        field.setText(LocationSetting.address());
        waitUntil(() -> found.getCount() == 2); // the pull header and the device's place
        field.setText("上海");
        idle(5);
        assertEquals(1, found.getCount()); // the header alone: a tap finds no row of the emptied list
    }
}
