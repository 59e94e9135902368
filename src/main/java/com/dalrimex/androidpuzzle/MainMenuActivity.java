/*
 * Main menu screen: onCreate inflates the layout, looks up four buttons and the logo, attaches one
 * click listener per button, and applies a shared asset font at text size 30. Each listener first
 * calls playClickSound and then either starts another activity (OptionsActivity,
 * HowToPlayActivity, ScoreActivity) or finishes this one. The static flag Settings.isShotnSlide,
 * read once during onCreate, decides which logo drawable is shown.
 */
package com.dalrimex.androidpuzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

public class MainMenuActivity extends Activity {

	Button newGameButton;
	Button howToPlayButton;
	Button scoreButton;
	Button quitButton;
	ImageView logoImage;
	SoundPool sp;
	
	
	/**
	 * New Game leads to OptionsActivity, where the image and grid size are chosen, rather than
	 * straight into a game.
	 */
	OnClickListener onNewGameButtonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			playClickSound();
			Intent startGame = new Intent(MainMenuActivity.this,
					OptionsActivity.class);
			startActivity(startGame);
		}
	};

	OnClickListener onQuitButtonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			playClickSound();
			// finish() closes only this menu activity; any activity below it in the back stack is
			// shown again.
			finish();

		}
	};
	
	OnClickListener onHowToPlayButtonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			playClickSound();
			Intent howToPlay = new Intent(MainMenuActivity.this,
					HowToPlayActivity.class);
			startActivity(howToPlay);

		}
	};
	
	OnClickListener onScoreButtonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			playClickSound();
			Intent score = new Intent(MainMenuActivity.this, ScoreActivity.class);
			startActivity(score);

		}
	};
	
	            
	
	
	/**
	 * Called first by every button listener, so one change here gives all four buttons the same
	 * click feedback.
	 */
	private void playClickSound() {
		// No sound is played yet
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		
		
		// These lookups must follow setContentView, since findViewById searches the layout that
		// was just inflated.
		newGameButton = (Button) findViewById(R.id.buttonNewGame);
		howToPlayButton = (Button) findViewById(R.id.buttonHowToPlay);
		scoreButton = (Button) findViewById(R.id.buttonScore);
		quitButton = (Button) findViewById(R.id.buttonQuit);
		logoImage = (ImageView) findViewById(R.id.imageViewLogo);

		newGameButton.setOnClickListener(onNewGameButtonClick);
		quitButton.setOnClickListener(onQuitButtonClick);
		howToPlayButton.setOnClickListener(onHowToPlayButtonClick);
		scoreButton.setOnClickListener(onScoreButtonClick);
		

		
		// The font is loaded from the assets folder once and shared by all four buttons.
		Typeface font = Typeface.createFromAsset(getAssets(), "fontastique.ttf");
		float menuTextSize=30;
		newGameButton.setTextSize(menuTextSize);
		newGameButton.setTypeface(font);
		howToPlayButton.setTextSize(menuTextSize);
		howToPlayButton.setTypeface(font);
		scoreButton.setTextSize(menuTextSize);
		scoreButton.setTypeface(font);
		quitButton.setTextSize(menuTextSize);
		quitButton.setTypeface(font);
		
		// The layout's own logo stays unless the Shot'nSlide flag is set, in which case it is
		// replaced by logo_02.
		if(Settings.isShotnSlide){
			logoImage.setImageResource(R.drawable.logo_02);
		}
		
		

	}

}
