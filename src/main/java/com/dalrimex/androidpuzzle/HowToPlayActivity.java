/*
 * Sets the howtoplay layout as this activity's whole content, with no other behaviour.
 */
package com.dalrimex.androidpuzzle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the instructions image.
 */
public class HowToPlayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.howtoplay);
	}
}
