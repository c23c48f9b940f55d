/*
 * Works a one-to-one chat's settings with member 9 against the test server and IM. The silence and
 * pin switches are checked by reading the conversation back from the local IM database. The
 * history search must find a sent message and show its date. The device clock is moved to a fixed
 * evening before sending, so the date text on the search row can be predicted. Later steps rely on
 * the conversation and message that earlier steps stored.
 */
package cn.com.pelrovio.projectk.act.im.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.contactHome.ContactsJobTest;
import cn.com.pelrovio.projectk.act.im.ChattingTest;
import cn.com.pelrovio.projectk.act.im.ChattingWyActivity;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.im.init.ImHelpers;

/** The settings of a one-to-one chat: pinned to the top, and its messages searched. */
public class ChattingSettingTest extends ServerTestBase {

    @Test
    @Config(instrumentedPackages = "com.netease.nimlib.session") // the IM's messages take the device clock's time
    public void aChatIsPinnedAndUnpinnedAndItsMessagesAreFound() throws Exception {
        signIn();
        ChattingTest.connectIm();
        // The chat is started through ImHelpers rather than from a profile; open() then checks
        // that the next started activity is that chat.
        ImHelpers.getInstance(RuntimeEnvironment.getApplication()).canChatting(9);
        ChattingWyActivity chat = ChattingTest.open(ChattingWyActivity.class);
        // silenced from its settings before any message is in it
        tap(chat.findViewById(R.id.img_right1));
        // The silence switch is set before anything is sent, so the conversation row for "9" must
        // already exist when its silence flag is written.
        tap(ChattingTest.open(ChattingSettingActivity.class).findViewById(R.id.switch_silence_wrapper));
        // Idling lets the settings write finish before the flag is read back.
        idle();
        assertEquals(1, IMDbHelper.loadImMessageItemById("9").getSilence());
        // the message goes at 19:30 tomorrow in the device's zone (its clock only goes forward)
        ZonedDateTime evening = ZonedDateTime.now(ZoneId.of("Asia/Shanghai")).plusDays(1).withHour(19).withMinute(30).withSecond(0);
        // Tomorrow is chosen so the new time is always ahead of now. At 23:50 today, 19:30 today
        // would lie in the past, but 19:30 tomorrow never does.
        SystemClock.setCurrentTimeMillis(evening.toInstant().toEpochMilli());
        ((EditText) chat.findViewById(R.id.edit_content)).setText("Quarterly figures are in");
        tap(chat.findViewById(R.id.txt_send));
        // Waits until exactly one message is stored for id "9".
        waitUntil(() -> ChattingTest.count("9") == 1);
        idle();

        tap(chat.findViewById(R.id.img_right1));
        ChattingSettingActivity settings = ChattingTest.open(ChattingSettingActivity.class);
        // The first tap on the pin switch's wrapper sets isTop from 0 to 1, and the second tap at
        // 599 sets it back to 0.
        tap(settings.findViewById(R.id.switch_top_wrapper));
        idle();
        assertEquals(1, IMDbHelper.loadImMessageItemById("9").getIsTop());
        // Pinning keeps the conversation's stored name.
        assertEquals("Zhang Wei", IMDbHelper.loadImMessageItemById("9").getName());
        tap(settings.findViewById(R.id.switch_top_wrapper));
        idle();
        assertEquals(0, IMDbHelper.loadImMessageItemById("9").getIsTop());

        tap(settings.findViewById(R.id.txt_check_history));
        SearchMessageActivity search = ChattingTest.open(SearchMessageActivity.class);
        ((EditText) search.findViewById(R.id.edit_search)).setText("figures");
        ListView found = (ListView) search.findViewById(R.id.listview);
        // The count is read right after the search text is set, with no wait.
        assertEquals(1, found.getAdapter().getCount());
        ImMessage message = (ImMessage) found.getAdapter().getItem(0);
        assertEquals("Quarterly figures are in", message.getText());
        // The expected text is built from the same evening value as the clock, month-day then
        // time, so it matches whatever day tomorrow is.
        assertEquals(evening.format(DateTimeFormatter.ofPattern("MM-dd")) + " 19:30",
                ((TextView) ContactsJobTest.drawnRow(found, 0).findViewById(R.id.txt_date)).getText().toString());
        tapRow(found, 0);
        // Tapping a result starts the chat again, with is_search set and the found message's
        // database id.
        Intent back = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChattingWyActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("is_search", false));
        assertEquals(message.getId(), back.getIntExtra("id", 0));
    }
}
