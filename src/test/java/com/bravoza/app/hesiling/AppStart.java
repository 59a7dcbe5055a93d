package com.bravoza.app.hesiling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravoza.app.hesiling.constants.AppConfig;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * The start (README): runs the app in Robolectric, its host here, as a user of the box would see
 * it. It starts the stand-in server, launches the manifest's launcher activity on a landscape TV
 * display, keeps the app running for -Dstart.seconds (20), taps the views whose id names
 * -Dstart.taps lists (comma-separated, one after another), prints each screen's activity and
 * visible texts as it appears, and saves the last screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        long seconds = Long.parseLong(System.getProperty("start.seconds", "20"));
        String taps = System.getProperty("start.taps", "");
        // An empty property means no taps. Splitting "" would give one empty name.
        List<String> toTap = new ArrayList<>(taps.isEmpty() ? Arrays.asList() : Arrays.asList(taps.split(",")));
        AppHost host = new AppHost();
        // the stand-ins' state for this run: the box's city has weather, and the signage server
        // knows the box and has one page for it
        host.server.weather.put("扬州", new String[]{"晴", "10 ~ 2℃"});
        // Keyed by the app's own machine code, so the app's requests find this device.
        StandInServer.Device device = host.server.device(AppConfig.getMachineCode(host.app));
        StandInServer.Content page = new StandInServer.Content(1);
        page.name = "欢迎";
        // The schedule spans the run's time, so the page is due to play.
        page.actions = "{\"type\":1,\"start_at\":\"2000-01-01 00:00:00\",\"end_at\":\"2099-12-31 23:59:59\"}";
        page.files.put("index.html", "<html><body><h1>欢迎光临</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        device.contents.add(page);
        device.version = 1;
        Intent launcher = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        host.start(launcher);
        Activity shown = null;
        // Each 200 ms step checks for a new top screen. A new one gets 500 ms more to settle
        // before its texts are printed.
        long end = System.currentTimeMillis() + seconds * 1000;
        long nextTap = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            host.run(200);
            if (host.top() != shown) {
                shown = host.top();
                host.run(500);
                print(shown);
            }
            // At most one tap a second, always the first pending name. A name not shown yet stays
            // queued and blocks the names after it.
            if (!toTap.isEmpty() && System.currentTimeMillis() >= nextTap && host.tap(toTap.get(0).trim())) {
                System.out.println("-- tapped " + toTap.remove(0).trim());
                nextTap = System.currentTimeMillis() + 1000;
            }
        }
        print(host.top());
        for (Intent intent : host.external) {
            System.out.println("-- other app's screen asked for: " + intent.getAction());
        }
        if (host.top() != null) {
            View view = host.top().getWindow().getDecorView();
            // Needs a laid-out view: a zero width or height makes createBitmap throw. NATIVE
            // graphics mode gives the drawing real pixels.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("-- last screen saved as target/screen.png");
        }
        host.close();
    }

    private static void print(Activity activity) {
        if (activity == null) {
            System.out.println("== no screen");
            return;
        }
        System.out.println("== " + activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        for (String text : texts) {
            // Newlines are flattened so each text takes one output line.
            System.out.println("   " + text.replace('\n', ' '));
        }
    }

    private static void collect(View view, List<String> texts) {
        // Hidden views are skipped with their whole subtree, so only what the screen shows is
        // printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Robolectric renders no web page: say which one is shown
        if (view instanceof WebView && shadowOf((WebView) view).getLastLoadedUrl() != null) {
            texts.add("[page] " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
