package cn.com.pelrovio.projectk.act.wages;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;

/** Viewing a pay slip, opened as the pay slip list opens it once the password is accepted. */
@RunWith(RobolectricTestRunner.class)
public class PaySlipTest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken("tok-1", member("member_id", "7", "member_name", "Li", "company_id", "2", "company_name", "Acme"));
    }

    @Test
    public void theSlipShowsItsFieldsInTheServersOrder() throws Exception {
        server.answer("api/wage/detail", "{\"code\":0,\"data\":{\"wage_list_id\":\"55\",\"wage_name\":\"March\","
                + "\"title_field\":{\"base\":\"Base pay\",\"bonus\":\"Bonus\"},\"data\":{\"bonus\":\"300\",\"base\":\"5000\",\"x\":\"9\"}}}");
        server.answer("api/wage/setting", "{\"code\":0,\"data\":{\"status\":\"0\"}}");
        Intent intent = new Intent().putExtra("wage_list_id", "55").putExtra("title", "March");
        WageDetailActivity activity = Robolectric.buildActivity(WageDetailActivity.class, intent).setup().get();

        assertEquals("55", waitFor("api/wage/detail").info.getString("wage_list_id"));
        assertEquals(2, activity.list.size());
        assertEquals("Base pay", activity.list.get(0).getName());
        assertEquals("5000", activity.list.get(0).getValue());
        assertEquals("Bonus", activity.list.get(1).getName());
        assertEquals("300", activity.list.get(1).getValue());
    }
}
