/*
 * Checks the web page screen: setup makes it load a fixed address into its WebView, and the title
 * bar's first child closes it.
 */
package com.solrerix.mapapp.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.hjq.bar.TitleBar;
import com.solrerix.mapapp.R;
import com.solrerix.mapapp.TestSupport;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DiscoverActivityTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
    }

    /** The page loads the discover address; the bar's left button closes it. */
    @Test
    public void loadsDiscoverAndLeftButtonCloses() {
        // setup() runs onCreate, where the page load must already have been requested.
        DiscoverActivity a = Robolectric.buildActivity(DiscoverActivity.class).setup().get();
        // Robolectric's WebView shadow records the last URL passed to loadUrl and fetches nothing.
        assertEquals("http://www.discover.example/", shadowOf((WebView) a.findViewById(R.id.discover_webview)).getLastLoadedUrl());
        ((TitleBar) a.findViewById(R.id.discover_titlebar)).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }
}
