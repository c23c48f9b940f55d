package cn.com.pelrovio.projectk.act.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.clock.ClockApplyActivity;
import cn.com.xinnetapp.projectk.act.R;

/** The map place picker: a field-work request gets the place found at the device's fix. */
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

        tap(map.findViewById(R.id.txt_confirm));
        OfficeTab.finish(screen, map);

        assertEquals(LocationSetting.address(), ((TextView) screen.findViewById(R.id.tv_legwork_address)).getText().toString());
    }
}
