package com.dalrimex.androidpuzzle;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 *	This activity shows top ten best scores in each matrix (3x3, 4x4, 5x5, 6x6)
 *	Basic logic of this activity involves initialization of 4 buttons (Easy, Medium, Hard, Extreme)
 *	and ListView which shows top-ten best scores
 */
public class ScoreActivity extends Activity{
	
	// Declaring all needed views
	ListView listView;
	/**
	 * Only one of the four difficulty buttons is selected at a time; setSelectedButton keeps this
	 * rule.
	 */
	Button easyButton, mediumButton, hardButton, extremeButton;
	TextView titleTextView, noRecTextView;
	
	// Database adapter
	DatabaseAdapter db;
	
	// This listener selects proper matrix and calls method to populate ListView
	View.OnClickListener onEasyButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			setSelectedButton(v);
			// 3 stands for the 3x3 matrix; Medium, Hard and Extreme use 4, 5 and 6, matching the
			// matrix value stored with each score.
			populateList(3);
		}
	};
	
	// This listener selects proper matrix and calls method to populate ListView
	View.OnClickListener onMediumButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			setSelectedButton(v);
			populateList(4);
		}
	};
	
	// This listener selects proper matrix and calls method to populate ListView
	View.OnClickListener onHardButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			setSelectedButton(v);
			populateList(5);
		}
	};
	
	// This listener selects proper matrix and calls method to populate ListView
	View.OnClickListener onExtremeButtonClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			setSelectedButton(v);
			populateList(6);
		}
	};
	
	// onCreate method
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);

		// initializing all views and buttons + setting listeners
		easyButton = (Button) findViewById(R.id.scoreButtonEasy);
		mediumButton = (Button) findViewById(R.id.scoreButtonMedium);
		hardButton = (Button) findViewById(R.id.scoreButtonHard);
		extremeButton = (Button) findViewById(R.id.scoreButtonExtreme);
		titleTextView = (TextView) findViewById(R.id.scoreTextViewTitle);
		listView = (ListView) findViewById(R.id.scoreListView);
		noRecTextView = (TextView) findViewById(R.id.scoreTextNoRec);
		easyButton.setOnClickListener(onEasyButtonClick);
		mediumButton.setOnClickListener(onMediumButtonClick);
		hardButton.setOnClickListener(onHardButtonClick);
		extremeButton.setOnClickListener(onExtremeButtonClick);
		
		// initializing custom font
		Typeface font = Typeface.createFromAsset(getAssets(), "fontastique.ttf");
		easyButton.setTypeface(font);
		mediumButton.setTypeface(font);
		hardButton.setTypeface(font);
		extremeButton.setTypeface(font);
		titleTextView.setTypeface(font);
		
		// The Easy button starts selected to match the 3x3 list loaded at the end of onCreate.
		easyButton.setSelected(true);
		
		// Creating database
		db = new DatabaseAdapter(this);
		// The database must be open before populateList runs, since that call queries it straight
		// away.
		db.open();
		
		// Calling method which populates ListView
		populateList(3);
		
	} 
	
	// method which sets selected button
	// used in onClick() method in each button
	private void setSelectedButton (View v)
	{
		easyButton.setSelected(false);
		mediumButton.setSelected(false);
		hardButton.setSelected(false);
		extremeButton.setSelected(false);
		// All buttons are cleared first so only the pressed one ends up selected.
		v.setSelected(true);
	}
	
	// This method populates the ListView by top ten best scores
	// Uses Cursor to get them from Database
	private void populateList(int gameMatrix) {
		    
		// setting up the CursorAdapter
		Cursor c = db.fetchTopTenScores(gameMatrix);
		startManagingCursor(c);
		
		// An empty matrix shows the "no records" text; the empty adapter is still set so older
		// rows are cleared.
		if (c.getCount() == 0)
		{
			noRecTextView.setVisibility(View.VISIBLE);
		} else
		{
			noRecTextView.setVisibility(View.GONE);
		}
		
		// The cursor's "username" and "score" columns map in order onto the name and score views
		// of each row.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.score_item, c, 
		        new String[] { "username", "score" }, 
		        new int[] {  R.id.scoreTextName, R.id.scoreTextScore }, 0);
		      listView.setAdapter(adapter);
	}
	
	// function which is called when Activity destroyed
	@Override
	protected void onDestroy() {
		// Close the database
		db.close();
		super.onDestroy();
	}
}
