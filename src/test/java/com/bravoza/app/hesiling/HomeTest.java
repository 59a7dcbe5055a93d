/*
 * Exercises WelcomeActivity, the home screen, at 960dp by 540dp in landscape. setUp gives
 * host.server a weather entry for one city, stores is_sign_default and starts the home screen.
 * Tests read TextViews of whatever activity is on top. They change connectivity through the
 * ConnectivityManager shadow plus a CONNECTIVITY_ACTION broadcast, and send the app's playlist and
 * download broadcasts. They also tap views by id name and follow the screens that open. host.run
 * and host.runUntil advance the main looper and background work before each check.
 */
package com.bravoza.app.hesiling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravoza.app.hesiling.activity.RegisterActivity;
import com.bravoza.app.hesiling.activity.ResetActivity;
import com.bravoza.app.hesiling.activity.WelcomeActivity;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.service.BackService;
import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.bravoza.app.hesiling.web.utils.SPUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The home screen and the reset. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class HomeTest {

    private AppHost host;
    /**
     * The WelcomeActivity started in setUp. The ImageView checks read it directly, whereas text()
     * reads whatever activity is on top.
     */
    private WelcomeActivity home;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The first test expects this city on screen with exactly this weather, its two strings
        // joined by a space.
        host.server.weather.put("扬州", new String[]{"晴", "10 ~ 2℃"});
        // Stored as the chosen default account. The reset test checks that confirming a reset
        // turns it false.
        SPUtils.saveData(host.app, "is_sign_default", true);
        home = (WelcomeActivity) host.start(new Intent(host.app, WelcomeActivity.class));
    }

    @After
    public void tearDown() {
        host.close();
    }

    /**
     * Reads from host.top(), so once a tap opens another screen, ids are looked up on that screen
     * rather than on home.
     */
    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    @Test
    public void showsCodeVersionTimeCityAndWeather() {
        assertEquals("机器码：" + AppConfig.getMachineCode(host.app), text(R.id.code));
        // The second line depends on the stored setup: after a store setup StoreSetupTest expects
        // 店型 here instead of 通用.
        assertEquals("版本号：1.0\n  通用", text(R.id.textview_version));
        // The weather arrives asynchronously, so it is polled for up to 5000 ms.
        assertTrue(host.runUntil(5000, () -> text(R.id.textview_weather).equals("晴 10 ~ 2℃")));
        assertEquals("扬州", text(R.id.textview_city));
        assertFalse(text(R.id.textview_week).isEmpty());
        assertFalse(text(R.id.textview_day).isEmpty());
        String clock = text(R.id.clock);
        // Running 1100 ms, just over a second, must change the clock text, so the shown time has
        // to tick at least once a second.
        host.run(1100);
        assertNotEquals(clock, text(R.id.clock));

        // a city the weather service does not know: the city changes, the weather stays
        host.server.address = "火星 未知";
        // The connectivity broadcast is expected to make the home screen look up its location
        // again; the first word of the new address becomes the city.
        setWifi(true);
        assertTrue(host.runUntil(5000, () -> text(R.id.textview_city).equals("火星")));
        // The extra 500 ms gives a weather reply time to come. The server has no entry for this
        // city, so the earlier weather text must remain.
        host.run(500);
        assertEquals("晴 10 ~ 2℃", text(R.id.textview_weather));
    }

    @Test
    public void showsWifiNetworkAndPlaylistState() {
        setWifi(true);
        assertEquals("WIFI已连接", text(R.id.textview_wifi));
        assertEquals(R.drawable.wifi_connected, shadowOf(((ImageView) home.findViewById(R.id.imageview_wifi)).getDrawable()).getCreatedFromResId());
        setWifi(false);
        assertEquals("WIFI未连接", text(R.id.textview_wifi));
        assertEquals("网络未连接", text(R.id.network_ip));
        assertEquals(R.drawable.net_disconnected, shadowOf(((ImageView) home.findViewById(R.id.imageview_net)).getDrawable()).getCreatedFromResId());

        // Each pair is a list.size value and the text it must produce. -1 leaves only the label, 0
        // reports an empty list, and 3 is shown as a count.
        String[][] lines = {{"-1", "当前播放："}, {"0", "当前播放列表为空"}, {"3", "当前播放3条"}};
        for (String[] line : lines) {
            Intent intent = new Intent("com.zhai.broadcast").putExtra("list.size", line[0]);
            host.app.sendBroadcast(intent);
            host.run(50);
            assertEquals(line[1], text(R.id.textview_playlist));
        }
        // While isDataDownLoadIng is set, the latest progress replaces the count. Sending 42 and
        // then a list of 5 still shows 正在下载42%.
        AppConfig.isDataDownLoadIng = true;
        host.app.sendBroadcast(new Intent("com.broadcast.download.progress").putExtra("progress", "42"));
        host.app.sendBroadcast(new Intent("com.zhai.broadcast").putExtra("list.size", "5"));
        host.run(50);
        assertEquals("正在下载42%", text(R.id.textview_playlist));
    }

    @Test
    public void buttonsOpenPlayerSettingsAndResetAndTheServiceStartsOnce() {
        // Without isPlayState the play button leaves home on top. Once it is set, the same button
        // opens CacheH5Activity.
        host.tap("button_play");
        assertTrue(host.top() instanceof WelcomeActivity);
        AppConfig.isPlayState = true;
        host.tap("button_play");
        assertTrue(host.top() instanceof CacheH5Activity);
        // Finishing the player and calling follow brings home back on top for the taps that
        // follow.
        host.top().finish();
        host.follow();

        host.tap("lin_network");
        // The network row leaves the app. Its intent is expected first in host.external, with the
        // system settings action.
        assertEquals("android.settings.SETTINGS", host.external.get(0).getAction());

        // Starting home a second time must not add a second service: after 500 ms exactly one
        // heartbeat request has been received.
        host.start(new Intent(host.app, WelcomeActivity.class));
        host.run(500);
        assertEquals(1, host.server.received("/api/v1/heart").size());

        host.tap("btn_reset");
        assertTrue(host.top() instanceof ResetActivity);
        host.tap("btn_back");
        assertTrue(host.top() instanceof WelcomeActivity);
    }

    @Test
    public void resetClearsTheChoiceAndShowsTheLauncherAgain() {
        // The content folder is created first so the reset can be seen deleting it.
        new File(CacheH5Activity.PATH).mkdirs();
        host.tap("btn_reset");
        host.tap("btn_confirm");
        assertTrue(host.top() instanceof RegisterActivity);
        assertTrue(host.top().findViewById(R.id.btn_default).isShown());
        // After the reset confirmation, the launcher choice must be the only activity left.
        assertEquals(1, host.stack.size());
        // Read with a default of true, so false can only come from a stored false.
        assertFalse(SPUtils.getData(host.app, "is_sign_default", true));
        assertFalse(new File(CacheH5Activity.PATH).exists());
    }

    /**
     * Sets both the active network and the Wi-Fi entry, then broadcasts CONNECTIVITY_ACTION and
     * runs 50 ms so the home screen can update. On disconnect no active network remains, which the
     * screen shows as 网络未连接.
     */
    private void setWifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(connected ? wifi : null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        host.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.run(50);
    }
}
