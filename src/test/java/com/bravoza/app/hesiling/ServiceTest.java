/*
 * Tests BackService against host.server. setUp registers a device record for this machine code,
 * stores the default account, starts home and takes the running service from the host. poll()
 * calls getNewDataThreadTwo directly, waits for one more get_device_info request, then runs 500 ms
 * more so the reply reaches the home screen. Tests set fields on the device record (contents,
 * status, screenshot and reboot commands) before polling, then check the playlist text, AppConfig
 * flags, preferences or later requests. The reload broadcast tests check that home is recreated
 * and the service stopped.
 */
package com.bravoza.app.hesiling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bravoza.app.hesiling.activity.WelcomeActivity;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.service.BackService;
import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.bravoza.app.hesiling.web.utils.SPUtils;
import com.bravoza.lib.updater.util.SharedPreferencesUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.StandInServer;

/** The service's poll, heartbeat, screenshot and reboot commands, and the reload broadcast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class ServiceTest {

    private AppHost host;
    /**
     * The server's record for this machine code. Tests change it to shape the next poll's reply.
     */
    private StandInServer.Device device;
    /**
     * Taken from the host after home has started, so home is expected to have started it.
     */
    private BackService service;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        SPUtils.saveData(host.app, "is_sign_default", true);
        device = host.server.device(AppConfig.getMachineCode(host.app));
        host.start(new Intent(host.app, WelcomeActivity.class));
        service = host.service(BackService.class);
    }

    @After
    public void tearDown() {
        host.close();
    }

    private void poll() {
        // The count is taken before calling, so the wait ends on this call's request and not on an
        // earlier one.
        int before = host.server.received("/api/v1/get_device_info/.*").size();
        service.getNewDataThreadTwo();
        assertTrue(host.runUntil(5000, () -> host.server.received("/api/v1/get_device_info/.*").size() > before));
        // A received request does not mean the reply was handled; 500 ms more lets the result
        // reach the screen.
        host.run(500);
    }

    private String playlist() {
        // Reads the playlist text from the bottom of host.stack, the home screen, whatever
        // activity is on top.
        return ((TextView) host.stack.get(0).get().findViewById(R.id.textview_playlist)).getText().toString();
    }

    private static void content(StandInServer.Device device, int id, String actions) {
        StandInServer.Content content = new StandInServer.Content(id);
        content.actions = actions;
        device.contents.add(content);
    }

    @Test
    public void pollCountsThePlayListByItsScheduleRules() {
        // Times an hour either side of now serve as past and future bounds. The weekday is
        // renumbered to Monday 1 through Sunday 7: Calendar's Sunday is 1, giving 0 and then 7,
        // and Wednesday (4) gives 3. otherDay is the next day in that numbering: 3 gives 4, and
        // Sunday's 7 gives 1.
        long now = System.currentTimeMillis();
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String past = full.format(new Date(now - 3600_000L));
        String future = full.format(new Date(now + 3600_000L));
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        String weekday = String.valueOf(today == 0 ? 7 : today);
        String otherDay = String.valueOf(today == 0 ? 1 : today % 7 + 1);
        // Items 1 (ends in the future), 2 (today's window covers now) and 3 (today's weekday, all
        // day) are the three expected to count. Item 4 (another weekday) and item 5 (ended an hour
        // ago) are not.
        content(device, 1, "{\"type\":1,\"end_at\":\"" + future + "\"}");
        content(device, 2, "{\"type\":2,\"timing_type\":\"day\",\"day_time_start\":\"" + past + "\",\"day_time_end\":\"" + future + "\"}");
        content(device, 3, "{\"type\":2,\"timing_type\":\"week\",\"week_time\":[\"" + weekday + "\"],\"week_time_start\":\"00:00:00\",\"week_time_end\":\"23:59:59\"}");
        content(device, 4, "{\"type\":2,\"timing_type\":\"week\",\"week_time\":[\"" + otherDay + "\"],\"week_time_start\":\"00:00:00\",\"week_time_end\":\"23:59:59\"}");
        content(device, 5, "{\"type\":1,\"end_at\":\"" + past + "\"}");
        // a type 1 item after a timed one that plays now does not count
        content(device, 6, "{\"type\":1,\"end_at\":\"" + future + "\"}");

        // The first poll shows only the bare label. The count of 3 appears after the second poll.
        poll();
        assertEquals("当前播放：", playlist());
        poll();
        assertEquals("当前播放3条", playlist());
    }

    @Test
    public void stoppedOrUnknownDeviceStopsPlaying() {
        // With status 2 on the device, the poll empties the playlist text.
        device.status = 2;
        poll();
        assertEquals("当前播放列表为空", playlist());

        AppConfig.isPlayState = true;
        // isPlayState is set first so that clearing it is visible. With no device known to the
        // server, the poll must clear it and empty the list.
        host.server.devices.clear();
        poll();
        assertFalse(AppConfig.isPlayState);
        assertEquals("当前播放列表为空", playlist());
    }

    @Test
    public void storeAccountAsksForItsStoreList() {
        SPUtils.saveData(host.app, "is_sign_vip", true);
        poll();
        // The store-list request comes after the poll has ended, so it is awaited separately.
        assertTrue(host.runUntil(5000, () -> !host.server.received("/api/v1/lists/.*").isEmpty()));
    }

    @Test
    public void heartbeatCarriesTheMachineCode() throws Exception {
        // No poll is made: the heartbeat is sent unprompted, and its JSON body's code must equal
        // this device's code.
        assertTrue(host.runUntil(5000, () -> !host.server.received("/api/v1/heart").isEmpty()));
        JSONObject beat = new JSONObject(host.server.received("/api/v1/heart").get(0).bodyText());
        assertEquals(device.code, beat.getString("code"));
    }

    @Test
    public void screenCommandUploadsAPngOfTheScreen() {
        device.cmdScreen = 1;
        poll();
        assertTrue(host.runUntil(5000, () -> !device.screens.isEmpty()));
        // Only the first four bytes are compared. 0x89 followed by PNG begins the PNG file
        // signature.
        byte[] png = Arrays.copyOf(device.screens.get(0), 4);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, png);
    }

    @Test
    public void rebootCommandRestartsTheHomeScreenAndIsConfirmed() {
        // The static instance is kept to show that the reboot puts a new WelcomeActivity on top
        // instead of reusing this one.
        Activity before = WelcomeActivity.instance;
        device.cmdReboot = 1;
        poll();
        // Handling the reboot command stores need_update_reboot as "true" and recreates home.
        assertEquals("true", SharedPreferencesUtil.getDefaultSharedPreferencesString(host.app, "need_update_reboot"));
        assertTrue(host.top() instanceof WelcomeActivity);
        assertNotSame(before, host.top());

        // The next poll reports the reboot to the server, which clears cmdReboot. The stored flag
        // then turns "false".
        poll();
        assertTrue(host.runUntil(5000, () -> !host.server.received("/api/v1/update_reboot_config/.*").isEmpty()));
        assertEquals(0, device.cmdReboot);
        assertTrue(host.runUntil(5000, () -> "false".equals(
                SharedPreferencesUtil.getDefaultSharedPreferencesString(host.app, "need_update_reboot"))));
    }

    @Test
    public void anotherStartKeepsOneReceiverAndARestartKeepsOneLoop() {
        // A second start command must not register a second receiver. One reload broadcast must
        // yield exactly one started activity, counted by draining the app shadow's queue of
        // started activities.
        host.app.startService(new Intent(host.app, BackService.class));
        host.follow();
        host.app.sendBroadcast(new Intent("com.zhai.broadcast").putExtra("reload", "true"));
        shadowOf(Looper.getMainLooper()).idle();
        int homeScreens = 0;
        while (shadowOf(host.app).getNextStartedActivity() != null) {
            homeScreens++;
        }
        assertEquals(1, homeScreens);

        // After the reload the service is gone. Starting it again must leave exactly one service
        // thread after 500 ms.
        host.follow();
        assertNull(host.service(BackService.class));
        host.app.startService(new Intent(host.app, BackService.class));
        host.follow();
        host.run(500);
        assertEquals(1, AppHost.serviceThreads().size());
    }

    @Test
    public void reloadBroadcastRestartsTheHomeScreenAndStopsTheService() {
        Activity before = WelcomeActivity.instance;
        host.app.sendBroadcast(new Intent("com.zhai.broadcast").putExtra("reload", "true"));
        // 200 ms lets the restart and the service stop that the broadcast causes take effect.
        host.run(200);
        assertNull(host.service(BackService.class));
        assertTrue(host.top() instanceof WelcomeActivity);
        assertNotSame(before, host.top());
    }
}
