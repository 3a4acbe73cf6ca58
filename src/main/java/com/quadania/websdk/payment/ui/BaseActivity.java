/*
 * An Activity with nothing added.
 */
package com.quadania.websdk.payment.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
