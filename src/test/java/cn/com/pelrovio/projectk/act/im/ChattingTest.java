package cn.com.pelrovio.projectk.act.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.http.HttpAddressUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.YunSDKCoreHelper;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Chatting with a colleague over the Yuntongxun IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChattingTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        HttpAddress.GL_ADDRESS = server.baseUrl();
        HttpAddressUtils.initHttpAddress();
        HttpAddress.APPKEY = "key";
        HttpAddress.APPTOKEN = "apptoken";
        GlobalVar.UserInfo.insertData(new JSONObject().put("member_id", "7").put("company_id", "3")
                .put("member_name", "Li"));
        GlobalVar.UserInfo.im_driver = "yuntongxun";
        Login_util.LoginToken = "tok";
        YunSDKCoreHelper.init(RuntimeEnvironment.getApplication());
        idleUntil(() -> YunSDKCoreHelper.getECChatManager() != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private ChattingActivity openChatWith(String toId) {
        return Robolectric.buildActivity(ChattingActivity.class, new Intent().putExtra("to_id", toId)).setup().get();
    }

    @Test
    public void aTextMessageIsSentAndSavedAsSent() throws Exception {
        ChattingActivity chat = openChatWith("9");
        ((EditText) chat.findViewById(R.id.edit_content)).setText("hello there");
        chat.findViewById(R.id.txt_send).performClick();
        idleUntil(() -> {
            List<ImMessage> saved = IMDbHelper.loadImMessage("9", 0);
            return saved != null && !saved.isEmpty() && "success".equals(saved.get(0).getStatus());
        });

        ImMessage sent = IMDbHelper.loadImMessage("9", 0).get(0);
        assertEquals("hello there", sent.getText());
        assertEquals("send", sent.getDirection());
        assertEquals("7", sent.getSenderId());
        assertEquals("success", sent.getStatus());
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_content)).getText().toString());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        ChattingActivity chat = openChatWith("11");
        chat.findViewById(R.id.txt_send).performClick();
        idleUntil(() -> false);

        List<ImMessage> saved = IMDbHelper.loadImMessage("11", 0);
        assertTrue(saved == null || saved.isEmpty());
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }
}
