/*
 * Launch activity that configures the free build and then hands off to the main menu.
 */
package com.dalrimex.slidethispuzzlefree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrimex.androidpuzzle.MainMenuActivity;
import com.dalrimex.androidpuzzle.Settings;

public class SlideThisPuzzle extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared settings are filled in before the menu activity is started.
		Settings.isPaid = false;
		Settings.admobUnitId = getString(R.string.admob_banner_id);
		Intent intent = new Intent(this, MainMenuActivity.class);
		startActivity(intent);
		// Finishing removes this activity, so going back from the menu does not return to it.
		finish();
	}
}
