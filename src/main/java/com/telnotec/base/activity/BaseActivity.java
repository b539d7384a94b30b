/*
 * An Activity subclass that adds no members of its own.
 */
package com.telnotec.base.activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
