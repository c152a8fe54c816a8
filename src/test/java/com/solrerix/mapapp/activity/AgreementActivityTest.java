/*
 * Covers the first-run consent flow: the agreement screen, the splash that skips it once consent
 * is stored, and the reader behind the privacy and agreement links. Consent is the IS_CHECKED
 * boolean in the AGREEMENT preferences. The static helpers next, open and checkLinks are
 * package-visible and are reused by SettingActivityTest and StartActivityTest for their own
 * activities.
 */
package com.solrerix.mapapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TestSupport;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {
    private Activity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // setup() runs create, start and resume, so views and click listeners exist before each
        // test.
        a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
    }

    static String next(Activity from) {
        // Takes and removes the next queued started intent. When nothing was started it throws
        // NullPointerException, so each call also proves that something was started.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static String open(Activity from, int id) {
        from.findViewById(id).performClick();
        return next(from);
    }

    /** Clicks the privacy and agreement links; each opens its text, whose back closes it. */
    static void checkLinks(Activity from, int... links) {
        // Title and content ids in pairs: link k uses index 2k and 2k+1. Privacy comes first and
        // the agreement second.
        int[] t = {R.string.privacy_title, R.string.privacy_content, R.string.agreement_title, R.string.agreement_content};
        for (int k = 0; k < 2; k++) {
            // links must hold at least two ids. Only the first two are clicked, in
            // privacy-then-agreement order.
            from.findViewById(links[k]).performClick();
            Intent i = shadowOf(from).getNextStartedActivity();
            // Class name and CONTENT_TYPE are joined so that one assertion checks both. k+1 makes
            // the first link expect type 1 and the second expect type 2.
            assertEquals(ReadAgreementActivity.class.getName() + (k + 1), i.getComponent().getClassName() + i.getIntExtra("CONTENT_TYPE", 0));
            // The reader is built from the very intent that the link started, so it receives the
            // same CONTENT_TYPE extra.
            Activity r = Robolectric.buildActivity(ReadAgreementActivity.class, i).setup().get();
            // Title and content are concatenated the same way on both sides, so one comparison
            // checks both texts.
            assertEquals(from.getString(t[2 * k]) + from.getString(t[2 * k + 1]), ((TextView) r.findViewById(R.id.read_agreement_title)).getText() + ""
                    + ((TextView) r.findViewById(R.id.read_agreement_content)).getText());
            r.findViewById(R.id.read_agreement_back).performClick();
            assertTrue(r.isFinishing());
        }
    }

    private boolean agreed() {
        // Mode 0 is MODE_PRIVATE. A missing key reads as false, meaning no consent.
        return a.getSharedPreferences("AGREEMENT", 0).getBoolean("IS_CHECKED", false);
    }

    /** Splash opens StartActivity once consent is stored. */
    @Test
    public void splashSkipsAgreementOnceConsented() {
        // apply() updates the in-memory preferences at once, so the splash built on the next line
        // already sees the consent.
        a.getSharedPreferences("AGREEMENT", 0).edit().putBoolean("IS_CHECKED", true).apply();
        Activity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(), next(s));
        assertTrue(s.isFinishing());
    }

    /** Enter follows the box's colour, refuses without it, stores consent and opens StartActivity with it. */
    @Test
    public void enterNeedsTheBox() {
        TextView enter = a.findViewById(R.id.activity_welcome_tv_enter);
        View cb = a.findViewById(R.id.activity_cb);
        // Pressed before the box is ever touched, so the refusal path runs with the box unticked.
        enter.performClick();
        assertEquals("请阅读并勾选相关协议！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        // Three clicks: ticked turns the text white, unticked turns it grey, and ticking again
        // lets enter succeed. The colour follows the box every time.
        cb.performClick();
        assertEquals(a.getColor(R.color.main_white), enter.getCurrentTextColor());
        cb.performClick();
        assertEquals(a.getColor(R.color.main_grey), enter.getCurrentTextColor());
        cb.performClick();
        assertEquals(StartActivity.class.getName(), open(a, R.id.activity_welcome_tv_enter));
        assertTrue(agreed());
        assertTrue(a.isFinishing());
    }

    /** The links show the privacy policy and the user agreement; quit closes without consent. */
    @Test
    public void linksAndQuit() {
        // Reading both texts must not count as consent, which the check after quit confirms.
        checkLinks(a, R.id.activity_welcome_tv_yinsi, R.id.activity_welcome_tv_xieyi);
        a.findViewById(R.id.activity_welcome_tv_quit).performClick();
        assertTrue(a.isFinishing());
        assertFalse(agreed());
    }
}
