package com.solrerix.mapapp.activity;

import android.app.Activity;

/**
 * Base of the app's screens.
 */
public class BaseaActivity extends Activity {
}
