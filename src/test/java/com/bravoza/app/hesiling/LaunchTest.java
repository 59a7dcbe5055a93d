/*
 * Checks where the launch intent leads. On a first run RegisterActivity offers the default and vip
 * buttons, and tapping default stores is_sign_default and leaves WelcomeActivity as the only
 * activity. A stored is_sign_default, a stored is_sign_vip or an existing CacheH5Activity.PATH
 * folder each make RegisterActivity forward to WelcomeActivity and finish.
 */
package com.bravoza.app.hesiling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravoza.app.hesiling.activity.RegisterActivity;
import com.bravoza.app.hesiling.activity.WelcomeActivity;
import com.bravoza.app.hesiling.web.CacheH5Activity;
import com.bravoza.app.hesiling.web.utils.SPUtils;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Launch and first-run choice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class LaunchTest {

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
    public void firstLaunchOffersTheChoiceAndDefaultOpensTheHomeScreen() {
        // The package's launch intent is used, so the test follows the manifest's launcher entry,
        // which must be RegisterActivity.
        Activity register = host.start(host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName()));
        assertTrue(register instanceof RegisterActivity);
        assertTrue(register.findViewById(R.id.btn_default).isShown());
        assertTrue(register.findViewById(R.id.btn_vip).isShown());

        assertTrue(host.tap("btn_default"));

        assertTrue(SPUtils.getData(host.app, "is_sign_default", false));
        assertTrue(host.top() instanceof WelcomeActivity);
        // The register screen must be gone, not merely covered.
        assertEquals(1, host.stack.size());
    }

    @Test
    public void aStoredChoiceOrTheContentFolderSkipsTheChoice() {
        SPUtils.saveData(host.app, "is_sign_default", true);
        assertSkips();
        SPUtils.saveData(host.app, "is_sign_default", false);
        SPUtils.saveData(host.app, "is_sign_vip", true);
        assertSkips();
        SPUtils.saveData(host.app, "is_sign_vip", false);
        // Both flags are false by now, so only the folder can cause the skip. The check after it
        // shows that this case also stores is_sign_default as true.
        new File(CacheH5Activity.PATH).mkdirs();
        assertSkips();
        assertTrue(SPUtils.getData(host.app, "is_sign_default", false));
    }

    private void assertSkips() {
        // Built outside the host, so the forward is read from the activity shadow's next started
        // intent rather than followed.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Intent started = shadowOf(register).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(register.isFinishing());
    }
}
