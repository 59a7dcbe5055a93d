package com.bravoza.app.hesiling.activity;

import android.app.Activity;

/**
 * Placeholder for the home screen while the real WelcomeActivity cannot compile (its part is
 * another issue): CacheH5Activity's back key names this class. It reaches the build only through
 * pom.xml's -sourcepath, which javac reads for classes the compiled files name and finds nowhere
 * else; the integrator drops this folder and points -sourcepath back at an empty one.
 */
public class WelcomeActivity extends Activity {
}
