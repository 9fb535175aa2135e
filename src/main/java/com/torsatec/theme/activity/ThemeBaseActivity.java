/*
 * Shared base Activity for theme screens; its key handling is left entirely to the default
 * Activity behaviour.
 */
package com.torsatec.theme.activity;

import android.app.Activity;
import android.view.KeyEvent;

public class ThemeBaseActivity extends Activity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 return super.onKeyDown(keyCode, event);
	}
}
