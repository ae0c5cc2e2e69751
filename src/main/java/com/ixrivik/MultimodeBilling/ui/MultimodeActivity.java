package com.ixrivik.MultimodeBilling.ui;

import android.app.Activity;

/**
 * The plug-in's own host activity; ZInputDialog2 closes it once an unsubscribe has gone through.
 */
public class MultimodeActivity extends Activity {
}
