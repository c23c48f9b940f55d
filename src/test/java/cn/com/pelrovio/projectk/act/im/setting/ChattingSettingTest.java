package cn.com.pelrovio.projectk.act.im.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

/** The settings of a one-to-one chat. */
@RunWith(RobolectricTestRunner.class)
public class ChattingSettingTest {

    @Before
    public void setUp() throws Exception {
        GlobalVar.UserInfo.insertData(new JSONObject().put("member_id", "7").put("company_id", "3"));
        IMDbHelper.saveOrUpdateAllMembers(BaseApplication.getInstance().getMemberDbUtils(),
                Collections.singletonList(new Member_id_info(9, "Wang")));
    }

    @Test
    public void pinningAChatToTheTopSavesItAndATapMoreUnpinsIt() throws Exception {
        ChattingSettingActivity settings = Robolectric.buildActivity(ChattingSettingActivity.class,
                new Intent().putExtra("to_id", "9")).setup().get();

        settings.findViewById(R.id.switch_top_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, IMDbHelper.loadImMessageItemById("9").getIsTop());
        assertEquals("Wang", IMDbHelper.loadImMessageItemById("9").getName());

        settings.findViewById(R.id.switch_top_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, IMDbHelper.loadImMessageItemById("9").getIsTop());
    }
}
