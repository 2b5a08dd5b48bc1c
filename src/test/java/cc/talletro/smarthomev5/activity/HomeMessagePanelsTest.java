/*
 * Checks MainActivity's three home message panels: alarms, other messages and chat push messages.
 * Gateway messages come from GatewayStandIn, read at start and later pushed with deliver. Chat
 * history comes from HttpStandIn, which must be started with a JSON body before the launcher runs
 * so the panel's request finds it. The static helpers rows, text and openedScreen read counts and
 * texts and build whichever screen a tap started, and stopServer resets the server and the
 * data-file property after each test.
 */
package cc.talletro.smarthomev5.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import cc.talletro.smarthomev5.R;
import cc.talletro.stubs.GatewayStandIn;
import cc.talletro.stubs.HttpStandIn;

import static cc.talletro.smarthomev5.activity.MainActivityTest.startLauncher;
import static cc.talletro.smarthomev5.activity.MainActivityTest.texts;
import static cc.talletro.smarthomev5.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page's alarm, other and push message panels with the gateway and push-server stand-ins' data. */
@RunWith(RobolectricTestRunner.class)
public class HomeMessagePanelsTest {

    /**
     * Three chats for GW0001 whose ages are seconds back from now: 600 and 120 are recent, 172800
     * is two days old, so only two of them should be listed.
     */
    private static final String TWO_PUSH_MESSAGES = "{messages: ["
            + "{gwID: 'GW0001', age: 600, cmd: 'chat', from: 'u1', alias: 'Anna', data: 'Home by seven'},"
            + "{gwID: 'GW0001', age: 120, cmd: 'chat', from: 'u2', alias: 'Ben', data: 'Heating is on'},"
            + "{gwID: 'GW0001', age: 172800, cmd: 'chat', from: 'u2', alias: 'Ben', data: 'Two days ago'}]}";

    @After
    public void stopServer() {
        HttpStandIn.stop();
        // The property points GatewayStandIn at another data file; clearing it gives later tests
        // the default data again.
        System.clearProperty(GatewayStandIn.DATA_PROPERTY);
    }

    static int rows(Activity activity, int listId) {
        return ((ListView) activity.findViewById(listId)).getAdapter().getCount();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen that the home page asked to start and returns its texts. */
    static String openedScreen(Activity home, Class<?> expected) {
        // getNextStartedActivity takes the intent off the recorded queue, so each call checks the
        // next screen started.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(expected.getName(), opened.getComponent().getClassName());
        // setup and idle let the screen load its texts; these are joined by List.toString into one
        // string for callers' contains checks.
        Activity screen = Robolectric.buildActivity(expected.asSubclass(Activity.class), opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return texts(screen.getWindow().getDecorView()).toString();
    }

    @Test
    public void alarmPanelListsTheGatewaysAlarmsAndOpensThem() throws Exception {
        final Activity home = startLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        // Three gateway alarms fill the list and the counter, and the empty-alarm icon stays
        // invisible.
        assertEquals(3, rows(home, R.id.rv_alarms));
        assertEquals("3", text(home, R.id.message_num));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.inco_alarm).getVisibility());

        home.findViewById(R.id.fragment_alarm_message_layout).performClick();
        String screen = openedScreen(home, AlarmMessageActivity.class);
        // The alarm screen lists only alarms, so the Living light entry from the other panel is
        // absent.
        assertTrue(screen, screen.contains("Front door: Opened while armed") && screen.contains("Kitchen smoke: Smoke detected")
                && screen.contains("Hall motion: Low battery") && !screen.contains("Living light"));

        // A delivered message of type '4' is counted in the alarm panel, taking its counter from 3
        // to 4.
        GatewayStandIn.getInstance().deliver("{type: '4', devID: 'D9', name: 'Window', data: 'Broken'}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", text(home, R.id.message_num));
        ListView list = (ListView) home.findViewById(R.id.rv_alarms);
        // Tapping the first row opens the same alarm screen.
        list.performItemClick(list, 0, 0);
        openedScreen(home, AlarmMessageActivity.class);
    }

    @Test
    public void otherPanelListsTheOtherTypesAndOpensThem() throws Exception {
        Activity home = startLauncher();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows(home, R.id.rv_other_message));
        assertEquals("1", text(home, R.id.other_message_num));

        // Type '5' joins the other panel, 1 to 2; type '2' joins neither, as the alarms stay at 3
        // and its text is absent below.
        GatewayStandIn.getInstance().deliver("{type: '5', devID: 'D8', name: 'Curtain', data: 'Closed'}");
        GatewayStandIn.getInstance().deliver("{type: '2', devID: 'D8', name: 'Curtain', data: 'Not listed'}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", text(home, R.id.other_message_num));
        assertEquals(3, rows(home, R.id.rv_alarms));

        home.findViewById(R.id.fragment_other_message_layout).performClick();
        String screen = openedScreen(home, OtherMessageClickedActivity.class);
        assertTrue(screen, screen.contains("Living light: Turned on") && screen.contains("Curtain: Closed")
                && !screen.contains("Not listed") && !screen.contains("Front door"));
    }

    @Test
    public void pushPanelListsTodaysMessagesAndOpensThem() throws Exception {
        HttpStandIn.start(TWO_PUSH_MESSAGES);
        final Activity home = startLauncher();
        // Two rows: the two-day-old message is left out.
        waitFor(() -> rows(home, R.id.social_infos) == 2);
        assertEquals("2", text(home, R.id.home_chat_number));
        // With messages shown, publish_info becomes visible and the empty icon hides.
        assertEquals(View.VISIBLE, home.findViewById(R.id.publish_info).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.home_chat_message).getVisibility());

        // A chat delivered through the gateway adds to the same panel, 2 to 3.
        GatewayStandIn.getInstance().deliver("{cmd: 'chat', from: 'u3', alias: 'Cleo', data: 'On my way'}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", text(home, R.id.home_chat_number));

        home.findViewById(R.id.message_push_fragment_title).performClick();
        String screen = openedScreen(home, SocialMessageActivity.class);
        assertTrue(screen, screen.contains("Anna: Home by seven") && screen.contains("Ben: Heating is on")
                && screen.contains("Cleo: On my way") && !screen.contains("Two days ago"));
        // publish_info opens the same screen as the title.
        home.findViewById(R.id.publish_info).performClick();
        openedScreen(home, SocialMessageActivity.class);
    }

    @Test
    public void pushPanelAddsOnlyNewerMessagesOnResume() throws Exception {
        HttpStandIn.start(TWO_PUSH_MESSAGES);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final Activity home = controller.get();
        waitFor(() -> rows(home, R.id.social_infos) == 2);
        // The server now also returns an age-0 message; pause then resume makes the page fetch
        // again.
        HttpStandIn.start(TWO_PUSH_MESSAGES.replace("]}",
                ", {gwID: 'GW0001', age: 0, cmd: 'chat', from: 'u1', alias: 'Anna', data: 'Just now'}]}"));
        controller.pause().resume();
        // Only the new message is added, giving 3; appending every recent message again would give
        // 5.
        waitFor(() -> rows(home, R.id.social_infos) == 3);
        assertEquals("3", text(home, R.id.home_chat_number));
    }

    @Test
    public void panelsShowTheirEmptyIconsWithoutMessages() throws Exception {
        // Writes a gateway data file with GW0002 current and no messages, then makes
        // GatewayStandIn connect so it reads that file.
        File data = File.createTempFile("gateway", ".json");
        Files.write(data.toPath(), "{current: 'GW0002', messages: []}".getBytes("UTF-8"));
        System.setProperty(GatewayStandIn.DATA_PROPERTY, data.getPath());
        GatewayStandIn.getInstance().connect();
        // Started and stopped at once, so the push request meets no server.
        HttpStandIn.start(TWO_PUSH_MESSAGES);
        HttpStandIn.stop();

        Activity home = startLauncher();
        // With no state change to poll for, a fixed real-time sleep gives background loading time
        // to end before the looper is idled.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", text(home, R.id.message_num));
        assertEquals(View.VISIBLE, home.findViewById(R.id.inco_alarm).getVisibility());
        assertEquals("0", text(home, R.id.other_message_num));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_other_message).getVisibility());
        assertEquals("0", text(home, R.id.home_chat_number));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_chat_message).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.publish_info).getVisibility());
    }
}
