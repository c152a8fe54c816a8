/*
 * Checks the first-run path: the launcher activity, found through the package manager, must at
 * once start AgreementActivity, which the test reads from that activity's queue of started
 * intents.
 */
package com.solrerix.mapapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the home screen does: the manifest's MAIN/LAUNCHER activity, then reports the
 * screen it opened.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherOpensAgreementFirst() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first match; if no launcher activity is declared, this throws instead
        // of failing the assertion.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> launcher =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // Passing the MAIN intent lets the activity see the same intent a real launch would give
        // it.
        Activity activity = Robolectric.buildActivity(launcher, main).setup().get();
        // getNextStartedActivity returns null if nothing was started, and the print below would
        // then throw before the assertion.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        System.out.println("Launcher " + launcher.getSimpleName() + " opened "
                + opened.getComponent().getShortClassName());
        assertEquals("com.solrerix.mapapp.activity.AgreementActivity", opened.getComponent().getClassName());
    }
}
