/*
 * Drives the app's content download, its player screen and its tag-choice screen under
 * Robolectric, with a new AppHost per test that creates the activities and services the app starts
 * and holds a server whose per-device state the tests fill in. Each test sets that state (version,
 * contents, library) or writes finished content folders under CacheH5Activity.PATH by hand, then
 * starts the code from its entry point, a MainPresenter call or an activity intent. It then either
 * runs the host until a stored value or a server record shows the work is done, or advances the
 * main looper by exact amounts to step the player's timers. Results are read from files on disk,
 * SPUtils values, broadcasts the app sent, requests the server received and which views are shown.
 */
package com.bravoza.app.hesiling;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bravoza.app.hesiling.activity.SetTagsActivity;
import com.bravoza.app.hesiling.activity.WelcomeActivity;
import com.bravoza.app.hesiling.base.BaseApplication;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.bravoza.app.hesiling.web.model.UrlDataModel;
import com.bravoza.app.hesiling.web.presenter.MainPresenter;
import com.bravoza.app.hesiling.web.utils.SPUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ContentRoutes;
import standin.StandInServer;

/** Content download, player and tag choice, each from its start. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * Rebuilt in setUp for each test; gives access to the app, its activity stack and the server.
     */
    private AppHost host;
    /**
     * The server's record for this box, found by the machine code the app reports; tests set its
     * version and content list before the app asks.
     */
    private StandInServer.Device device;

    @Before
    public void setUp() throws Exception {
        AppConfig.isDataDownLoadIng = false;
        host = new AppHost();
        device = host.server.device(AppConfig.getMachineCode(host.app));
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so the server and the service's polling threads do not
        // carry over into the next test.
        host.close();
    }

    /** a content whose zip holds index.html, a video.json and a plain list of images */
    static StandInServer.Content content(int id, int pid) {
        StandInServer.Content content = new StandInServer.Content(id);
        // pid is the item's place in the play order.
        content.pid = pid;
        content.name = "c" + id;
        // A type-1 schedule from 2020 to 2099, so the content counts as current whenever the test
        // runs.
        content.actions = "{\"type\":1,\"start_at\":\"2020-01-01 00:00:00\",\"end_at\":\"2099-01-01 00:00:00\"}";
        // 300 000 zero bytes, so the test can compare the downloaded copy byte for byte.
        content.media.put("clip.mp4", new byte[300_000]);
        content.media.put("a.png", ("png of " + id).getBytes(StandardCharsets.UTF_8));
        content.files.put("index.html", ("<html>" + id + "</html>").getBytes(StandardCharsets.UTF_8));
        // Position and size are fractions of the player's area; the single list entry points at
        // the clip's media address, which the download saves under video/.
        content.files.put("video.json", ("[{\"x\":0.1,\"y\":0.2,\"width\":0.5,\"height\":0.25,\"lists\":[{\"url\":\""
                + content.mediaUrl("clip.mp4") + "\"}]}]").getBytes(StandardCharsets.UTF_8));
        // A plain JSON array of media addresses; each is saved under images/, so a.png ends up at
        // PATH/7/images/a.png.
        content.files.put("images.json", ("[\"" + content.mediaUrl("a.png") + "\"]").getBytes(StandardCharsets.UTF_8));
        return content;
    }

    @Test
    public void newDataVersionDownloadsUnpacksAndAnnouncesTheList() throws Exception {
        // A server version above the stored one, which is none yet in a fresh host, makes the app
        // fetch the play list.
        device.version = 3;
        StandInServer.Content content = content(7, 1);
        // content 5 has no files: its zip breaks off
        device.contents.addAll(Arrays.asList(new StandInServer.Content(5), content));

        // Starts the version check directly through MainPresenter; no screen is involved.
        new MainPresenter(null, BaseApplication.getContext()).getDataVersion();
        // Done once the server's waitVersion shows 3 and the app has stored 3 under
        // mgetDataVersion; 30 s is only the ceiling.
        assertTrue(host.runUntil(30_000, () -> device.waitVersion == 3
                && SPUtils.getData(host.app, "mgetDataVersion", 0) == 3));

        // Each content is unpacked into a folder named by its id under CacheH5Activity.PATH, with
        // the media named in video.json and images.json placed in video/ and images/.
        String dir = CacheH5Activity.PATH + "7/";
        assertEquals("<html>7</html>", new String(Files.readAllBytes(new File(dir + "index.html").toPath()), StandardCharsets.UTF_8));
        assertArrayEquals(content.media.get("clip.mp4"), Files.readAllBytes(new File(dir + "video/clip.mp4").toPath()));
        assertArrayEquals(content.media.get("a.png"), Files.readAllBytes(new File(dir + "images/a.png").toPath()));
        // Content 5's broken zip leaves no folder behind, and it is missing from both the count
        // and the announced list.
        assertFalse(new File(CacheH5Activity.PATH + "5").exists());
        // getDataSize counts only the contents that came through: 1 of 2.
        assertEquals(1, (int) SPUtils.getData(host.app, "getDataSize", 0));
        Intent data = null;
        boolean progress = false;
        // Keeps the last com.broadcast.data intent and notes whether any progress broadcast was
        // sent during the download.
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            if ("com.broadcast.data".equals(intent.getAction())) {
                data = intent;
            }
            progress |= "com.broadcast.download.progress".equals(intent.getAction());
        }
        assertTrue(progress);
        // addList carries the finished contents for the player; here only content 7.
        List<UrlDataModel> list = (List<UrlDataModel>) data.getSerializableExtra("addList");
        assertEquals(1, list.size());
        assertEquals("7", list.get(0).getContent_id());
        assertEquals(3, data.getIntExtra("dataVersion", 0));

        // the stored version is the server's: nothing is fetched again
        new MainPresenter(null, BaseApplication.getContext()).getDataVersion();
        // A second get_device_info request shows the check ran again; the 500 ms after it gives
        // any play-info fetch time to appear, and there must still be only one.
        host.runUntil(3_000, () -> host.server.received("/api/v1/get_device_info/.*").size() == 2);
        host.run(500);
        assertEquals(1, host.server.received("/api/v1/get_device_play_info/.*").size());
    }

    /** a list entry whose zip address is empty */
    private static StandInServer.Content noZip(int id) {
        return new StandInServer.Content(id) {
            @Override
            public String zipUrl() {
                // An empty address that the download has to skip.
                return "";
            }
        };
    }

    @Test
    public void itemsWithoutAZipOrWithABrokenOneAreSkippedAndAFailedLastMediaStillEndsTheDownload() throws Exception {
        device.version = 5;
        StandInServer.Content missing = new StandInServer.Content(62) {
            @Override
            public String zipUrl() {
                return "http://web.client.example:8083/zips/missing/62.zip";
            }
        };
        // The last entry unpacks, but its only image names gone.png, which was never added as
        // media, so that final media fetch fails and the download must still finish.
        StandInServer.Content last = new StandInServer.Content(64);
        last.actions = "{\"type\":1,\"start_at\":\"2020-01-01 00:00:00\",\"end_at\":\"2099-01-01 00:00:00\"}";
        last.files.put("index.html", "<html>64</html>".getBytes(StandardCharsets.UTF_8));
        last.files.put("images.json", ("[\"" + last.mediaUrl("gone.png") + "\"]").getBytes(StandardCharsets.UTF_8));
        // 61 first and 65, 66 later have no zip; 63 has no files (its zip breaks off); 62's zip is not found
        device.contents.addAll(Arrays.asList(noZip(61), new StandInServer.Content(63), noZip(65), missing, noZip(66), last));

        new MainPresenter(null, BaseApplication.getContext()).getDataVersion();
        // The version is stored even though the last media failed.
        assertTrue(host.runUntil(30_000, () -> device.waitVersion == 5
                && SPUtils.getData(host.app, "mgetDataVersion", 0) == 5));
        // The busy flag is down again once the run has ended.
        assertFalse(AppConfig.isDataDownLoadIng);
        Intent data = null;
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            if ("com.broadcast.data".equals(intent.getAction())) {
                data = intent;
            }
        }
        List<UrlDataModel> list = (List<UrlDataModel>) data.getSerializableExtra("addList");
        // Of six entries only 64 remains: three had no zip, 63 broke off and 62 was not found.
        assertEquals(1, list.size());
        assertEquals("64", list.get(0).getContent_id());
    }

    /** a play list entry as the download leaves it, its page (and videos) under PATH/id/ */
    private static UrlDataModel played(String id, String pid, String start, String end, boolean video) throws Exception {
        File dir = new File(CacheH5Activity.PATH + id);
        // mkdirs creates both PATH/id and its video folder in one call.
        new File(dir, "video").mkdirs();
        Files.write(new File(dir, "index.html").toPath(), "<html></html>".getBytes(StandardCharsets.UTF_8));
        if (video) {
            // x 0.5 and height 0.5 are fractions of the player's area: on an area 960 wide and 540
            // high they give leftMargin 480 and height 270, which the player test checks as
            // width/2 and height/2.
            Files.write(new File(dir, "video.json").toPath(), ("[{\"x\":0.5,\"y\":0.25,\"width\":0.5,\"height\":0.5,"
                    + "\"lists\":[{\"url\":\"http://web.client.example:8083/media/" + id + "/clip.mp4\"}]}]").getBytes(StandardCharsets.UTF_8));
            // The test checks only the path given to the VideoView, so ten bytes are enough.
            Files.write(new File(dir, "video/clip.mp4").toPath(), new byte[10]);
        }
        // id, schedule, pid and name c+id sit in the same places as in the tag test's entry; the
        // zip address slot stays null because the files are already on disk.
        return new UrlDataModel(null, id, "{\"type\":1,\"start_at\":\"" + start + "\",\"end_at\":\"" + end + "\"}",
                "3", null, null, pid, "c" + id, null);
    }

    /**
     * Advances the main looper's clock by exactly that much without waiting in real time, so the
     * player's timers fire in order; unlike host.run, nothing the app starts is followed.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playerShowsTheScheduledContentsInPidOrderRoundAndGoesHomeOnBack() throws Exception {
        // a zone where it is about 06:00 now: a schedule ending today 12:00:00 still covers now
        TimeZone zone = TimeZone.getDefault();
        // Hours to add to UTC to reach 06:00, e.g. at 17:00 UTC floorMod(6 - 17, 24) = 13, which
        // is above 12 and so becomes -11, giving GMT-11:00, where it is 06:00.
        int offset = Math.floorMod(6 - ZonedDateTime.now(ZoneOffset.UTC).getHour(), 24);
        // %+03d always prints a sign and two digits, e.g. +05 or -11, as the GMT±hh:mm form needs;
        // the offset stays within -11 to +12.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
        try {
            // The day prefixes use the default zone that was just set.
            String today = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
            String yesterday = new SimpleDateFormat("yyyy-MM-dd ").format(new Date(System.currentTimeMillis() - 86_400_000L));
            ArrayList<UrlDataModel> list = new ArrayList<>();
            // 11 (pid 2) runs until 2099, 12 (pid 1, with a video) ends today at 12:00, and 13
            // (pid 0) ended yesterday; so 12 plays first, then 11, and 13 is out of schedule.
            list.add(played("11", "2", yesterday + "00:00:00", "2099-01-01 00:00:00", false));
            list.add(played("12", "1", yesterday + "00:00:00", today + "12:00:00", true));
            list.add(played("13", "0", "2020-01-01 00:00:00", yesterday + "00:00:00", false));
            // The list goes in as the dataList extra; host.start creates and resumes the player at
            // once.
            CacheH5Activity player = (CacheH5Activity) host.start(new Intent(host.app, CacheH5Activity.class).putExtra("dataList", list));
            WebView web1 = player.findViewById(R.id.webview1);
            WebView web2 = player.findViewById(R.id.webview2);
            // The third child of mRlParent holds the video views the player places over a page.
            ViewGroup videos = (ViewGroup) player.mRlParent.getChildAt(2);
            idle(100);
            // After 100 ms the first page, 12, is already loaded into webview1.
            assertEquals("file://" + CacheH5Activity.PATH + "12/index.html", shadowOf(web1).getLastLoadedUrl());

            // By 3.6 s the page is shown, and video.json has placed one VideoView with the clip's
            // local path.
            idle(3_500);
            assertEquals(View.VISIBLE, web1.getVisibility());
            VideoView video = (VideoView) videos.getChildAt(0);
            assertEquals(CacheH5Activity.PATH + "12/video/clip.mp4", shadowOf(video).getVideoPath());
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) video.getLayoutParams();
            assertEquals(player.mRlParent.getWidth() / 2, params.leftMargin);
            assertEquals(player.mRlParent.getHeight() / 2, params.height);

            // By 7.6 s the player has switched to webview2 for 11, which has no video, so the
            // video layer is empty.
            idle(4_000);
            assertEquals("file://" + CacheH5Activity.PATH + "11/index.html", shadowOf(web2).getLastLoadedUrl());
            assertEquals(View.VISIBLE, web2.getVisibility());
            assertEquals(View.GONE, web1.getVisibility());
            assertEquals(0, videos.getChildCount());

            // By 11.6 s the round starts again with 12 in webview1 and its video back.
            idle(4_000);
            assertEquals(View.VISIBLE, web1.getVisibility());
            assertEquals(1, videos.getChildCount());

            // Back starts WelcomeActivity and finishes the player.
            player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // the home screen is not followed here: only its intent is checked
            assertEquals(WelcomeActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
            assertTrue(player.isFinishing());
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aNewListWhileAPageIsShownStartsOneRoundFromItsFirstPage() throws Exception {
        ArrayList<UrlDataModel> list = new ArrayList<>();
        list.add(played("71", "1", "2020-01-01 00:00:00", "2099-01-01 00:00:00", false));
        CacheH5Activity player = (CacheH5Activity) host.start(new Intent(host.app, CacheH5Activity.class).putExtra("dataList", list));
        WebView web2 = player.findViewById(R.id.webview2);
        idle(3_600); // 71 is shown, the switch to the next page is due in 0.5 s
        ArrayList<UrlDataModel> added = new ArrayList<>();
        added.add(played("72", "1", "2020-01-01 00:00:00", "2099-01-01 00:00:00", false));
        added.add(played("73", "2", "2020-01-01 00:00:00", "2099-01-01 00:00:00", false));
        // Sent through the app's own broadcast, the same way the download announces a list.
        host.app.sendBroadcast(new Intent("com.broadcast.data").putExtra("addList", added).putExtra("dataVersion", 6));
        idle(3_700);
        // At 7.3 s webview2 shows 72, the new list's first page by pid, rather than 73 or a second
        // showing of 71.
        assertEquals("file://" + CacheH5Activity.PATH + "72/index.html", shadowOf(web2).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web2.getVisibility());
    }

    @Test
    public void playerSavesItsListPlaysItOnAStartWithoutOneFollowsNewListsAndStops() throws Exception {
        ArrayList<UrlDataModel> list = new ArrayList<>();
        list.add(played("21", "1", "2020-01-01 00:00:00", "2099-01-01 00:00:00", false));
        host.start(new Intent(host.app, CacheH5Activity.class).putExtra("dataList", list));
        host.run(100);
        // com.action.stop ends the player; once the host has followed its finish, no activity is
        // left.
        host.app.sendBroadcast(new Intent("com.action.stop"));
        host.run(100);
        assertTrue(host.stack.isEmpty());

        // Started without a dataList extra, the player falls back to the list it saved during the
        // earlier start.
        CacheH5Activity player = (CacheH5Activity) host.start(new Intent(host.app, CacheH5Activity.class));
        WebView web1 = player.findViewById(R.id.webview1);
        idle(100);
        assertEquals("file://" + CacheH5Activity.PATH + "21/index.html", shadowOf(web1).getLastLoadedUrl());
        // the window gets the focus back (a dialog closed): the saved list is read again, not added twice
        host.stack.get(host.stack.size() - 1).windowFocusChanged(false).windowFocusChanged(true);
        assertEquals(1, (int) SPUtils.getData(host.app, "playingSize", 0));

        ArrayList<UrlDataModel> added = new ArrayList<>();
        added.add(played("22", "1", "2020-01-01 00:00:00", "2099-01-01 00:00:00", false));
        // The player follows a new list at once: 22 is loaded into webview1 within 100 ms.
        host.app.sendBroadcast(new Intent("com.broadcast.data").putExtra("addList", added).putExtra("dataVersion", 4));
        idle(100);
        assertEquals("file://" + CacheH5Activity.PATH + "22/index.html", shadowOf(web1).getLastLoadedUrl());
    }

    @Test
    public void tagScreenWithNothingToChooseHandsTheListOnAtOnce() {
        StandInServer.Content plain = content(51, 1);
        device.contents.add(plain);
        ArrayList<UrlDataModel> list = new ArrayList<>();
        // The empty JSON array in the entry leaves the tag screen nothing to offer.
        list.add(new UrlDataModel(null, "51", plain.actions, "10", plain.zipUrl(), "[]", "1", "c51", null));
        host.start(new Intent(host.app, SetTagsActivity.class).putExtra("zipList", list));
        // getDataSize reaching 1 shows that 51 was downloaded, and by then the tag screen must be
        // gone.
        assertTrue(host.runUntil(30_000, () -> SPUtils.getData(host.app, "getDataSize", 0) == 1));
        assertFalse(host.top() instanceof SetTagsActivity);
        assertTrue(new File(CacheH5Activity.PATH + "51/index.html").exists());
    }

    /** the names the tag screen offers, after a tap on the option at pick (or on OK when pick is -1) */
    private List<String> choose(int pick) {
        RecyclerView options = host.top().findViewById(R.id.recyclerview);
        if (pick >= 0) {
            // pick indexes the RecyclerView's current child views, so it reaches only options that
            // are laid out.
            options.getChildAt(pick).performClick();
        }
        host.run(100);
        // btn_ok must be shown on the tag screen, or the test fails here.
        assertTrue(host.tap("btn_ok"));
        host.run(100);
        List<String> names = new ArrayList<>();
        // Once the screen has closed the list stays empty, which is how the last step reports that
        // nothing is left to choose.
        if (host.top() instanceof SetTagsActivity) {
            for (int i = 0; i < options.getChildCount(); i++) {
                names.add(((CheckBox) options.getChildAt(i).findViewById(R.id.checkbox)).getText().toString());
            }
        }
        return names;
    }

    @Test
    public void storeListWithTagsTakesOnePickPerTaggedItemThenDownloadsThePicks() throws Exception {
        device.version = 2;
        StandInServer.Content plain = content(31, 1);
        StandInServer.Content first = content(32, 2);
        StandInServer.Content second = content(33, 3);
        // 41 to 43 live only in the server's library and reach the app only through the tags
        // below.
        for (int id : new int[]{41, 42, 43}) {
            host.server.library.put(id, content(id, 2));
        }
        // first (32) offers 41 and 42 besides itself, second (33) offers 43 besides itself, and
        // plain (31) has no tags and needs no pick.
        first.tags = "[" + ContentRoutes.entry(host.server.library.get(41)) + "," + ContentRoutes.entry(host.server.library.get(42)) + "]";
        second.tags = "[" + ContentRoutes.entry(host.server.library.get(43)) + "]";
        device.contents.addAll(Arrays.asList(plain, first, second));

        // getVipData fetches the list and, because items carry tags, opens SetTagsActivity.
        new MainPresenter(null, BaseApplication.getContext()).getVipData();
        assertTrue(host.runUntil(10_000, () -> host.top() instanceof SetTagsActivity));
        assertEquals(Arrays.asList("c41", "c42", "c32"), choose(-1)); // OK without a pick does nothing
        // Picking option 1, c42, moves on to 33's choice; picking c33 there closes the screen, so
        // the last call returns an empty list.
        assertEquals(Arrays.asList("c43", "c33"), choose(1));
        assertEquals(Arrays.asList(), choose(1));

        assertTrue(host.runUntil(30_000, () -> SPUtils.getData(host.app, "mgetDataVersion", 0) == 2));
        List<String> zips = new ArrayList<>();
        for (StandInServer.Request request : host.server.received("/zips/.*")) {
            zips.add(request.path);
        }
        // Zips are fetched in list order with the picks in place: 31 as is, 42 for 32, and 33
        // chosen over 43; the unpicked 41, 32 and 43 are never requested.
        assertEquals(Arrays.asList("/zips/31.zip", "/zips/42.zip", "/zips/33.zip"), zips);
        // The picked 42 is unpacked under its own id, images included.
        assertTrue(new File(CacheH5Activity.PATH + "42/images/a.png").exists());
    }
}
