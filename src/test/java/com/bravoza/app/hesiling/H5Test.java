/*
 * Drives H5Activity under Robolectric through a fresh AppHost made in setUp and closed in
 * tearDown. Each test starts the activity with a "cmd" extra or with none, then reads the
 * WebView's shadow: the URL it last loaded, how many reloads and back steps were made, and whether
 * the activity finished. The expected play URL is built from AppConfig.getMachineCode, so it
 * follows whatever machine code the host app reports.
 */
package com.bravoza.app.hesiling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravoza.app.hesiling.activity.H5Activity;
import com.bravoza.app.hesiling.constants.AppConfig;
import com.bravoza.lib.updater.util.SharedPreferencesUtil;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The H5 play page. */
@RunWith(RobolectricTestRunner.class)
public class H5Test {

    /**
     * Replaced before each test and closed after it, so each test starts with its own host.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() {
        host.close();
    }

    @Test
    public void playLoadsThePlayPageShowsErrorsReloadsAndEndsOnBack() {
        H5Activity h5 = (H5Activity) host.start(new Intent(host.app, H5Activity.class).putExtra("cmd", "play"));
        WebView webView = h5.findViewById(R.id.webview);
        assertEquals("http://www.sample-vendor.example/sample-tv/play.html?device=" + AppConfig.getMachineCode(host.app),
                shadowOf(webView).getLastLoadedUrl());

        // A dynamic proxy answers every WebResourceRequest method. Methods returning boolean give
        // true, so the main-frame check reads true. The rest return the site's root Uri.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? true : Uri.parse("http://www.sample-vendor.example/"));
        // The error goes straight into the client the activity set on the WebView, as a failed
        // host lookup. The next assertion expects that to reveal the error layout.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        assertEquals(View.VISIBLE, h5.findViewById(R.id.layout_error).getVisibility());
        // Tapping the reload button must reload the same WebView exactly once.
        host.tap("button_reload");
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Only a key-up is sent, with no page history pushed, and it alone is expected to end the
        // activity.
        h5.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(h5.isFinishing());
    }

    @Test
    public void backGoesBackThroughThePageHistoryBeforeItEnds() {
        H5Activity h5 = (H5Activity) host.start(new Intent(host.app, H5Activity.class).putExtra("cmd", "play"));
        WebView webView = h5.findViewById(R.id.webview);
        // the play page was shown and a link on it followed
        shadowOf(webView).pushEntryToHistory(shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).pushEntryToHistory("http://www.sample-vendor.example/sample-tv/next.html");
        // Each pass sends a down/up pair. On pass 1 goBack is counted once and the activity keeps
        // running. On pass 2 the count is still 1, since only one earlier entry existed, and the
        // activity finishes.
        for (int times = 1; times <= 2; times++) {
            h5.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            h5.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(1, shadowOf(webView).getGoBackInvocations());
            assertEquals(times == 2, h5.isFinishing());
        }
    }

    @Test
    public void noExtrasPlaysOnlyWithAStoredContentAndAnotherCommandFinishes() {
        // Without extras and with no stored content_id, the activity ends during setup. A "cmd"
        // other than "play" ends it too.
        ActivityController<H5Activity> plain = Robolectric.buildActivity(H5Activity.class).setup();
        assertTrue(plain.get().isFinishing());
        ActivityController<H5Activity> other = Robolectric.buildActivity(H5Activity.class,
                new Intent(host.app, H5Activity.class).putExtra("cmd", "stop")).setup();
        assertTrue(other.get().isFinishing());

        // Once content_id is stored in the default preferences, a start with no extras loads the
        // same play URL as cmd=play.
        SharedPreferencesUtil.setString(SharedPreferencesUtil.getDefaultSharedPreferences(host.app), "content_id", "5");
        ActivityController<H5Activity> stored = Robolectric.buildActivity(H5Activity.class).setup();
        assertFalse(stored.get().isFinishing());
        assertEquals("http://www.sample-vendor.example/sample-tv/play.html?device=" + AppConfig.getMachineCode(host.app),
                shadowOf((WebView) stored.get().findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
