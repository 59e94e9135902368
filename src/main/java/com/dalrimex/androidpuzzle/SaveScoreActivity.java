package com.dalrimex.androidpuzzle;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 
 * 	Activity which is used to store player's score in score table
 */
public class SaveScoreActivity  extends Activity{
	// database adapter 
	DatabaseAdapter db;
	
	// TextViews, EditText and Buttons
	TextView congratTextView;
	TextView nameTextView;
	EditText nameEdit;
	Button saveButton;
	Button backButton;
	ListView scoreListView;

	
	// current score and player position in high scores table
	int score;
	/**
	 * 1-based rank the score would take; values 11 and up mean no place in the top ten, and 20 is
	 * used after saving so no list row matches it.
	 */
	int currentPlayerPosition;
	
	// score id in the database
	long scoreId;
	
	// custom font
	Typeface font;
	
	// This method is called when "Save" button is pressed
	// It saves the player score in the Database
		View.OnClickListener onSaveButtonClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// checks if user entered his name
				if (nameEdit.getText().toString().equals(""))
				{
					Toast toast = Toast.makeText(SaveScoreActivity.this, "Please insert your name", Toast.LENGTH_SHORT);
					toast.show();
				} else
				{
				
					// inserts the score into score table
					db.insertScore(score, Settings.MATRIX, Settings.imageId, nameEdit.getText().toString());
					
					// player position moved past the list so no row is shown as the placeholder entry
					currentPlayerPosition = 20;
					
					// updates information in the list according to player's position
					Cursor c = db.fetchTopTenScores(Settings.MATRIX);
					startManagingCursor(c);
					// Rebuilt after the insert so the list shows the stored row instead of the
					// "YOUR NAME" placeholder; empty from/to arrays leave all binding to getView.
					ScoresCursorAdapter adapter = new ScoresCursorAdapter(SaveScoreActivity.this, R.layout.score_item, c, 
					        new String[] {}, 
					        new int[] {}, 0);
				      scoreListView.setAdapter(adapter);
				      
				    // hide keyboard
				    InputMethodManager imm = (InputMethodManager)getSystemService(
				    	      Context.INPUT_METHOD_SERVICE);
				      // Hides the soft keyboard, since the name field it was opened for is about
				      // to be hidden.
				      imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
				      
				    // hide save fields and update information of TextView
				      congratTextView.setVisibility(View.GONE);
				      // After one save the fields go away, so the same score cannot be inserted
				      // twice from this screen.
				      hideSaveFields();
				      
				}
			}
		};
		
		// This method hides the name input and the save button
		// and turns the back button into a finish button
		private void hideSaveFields()
		{      
		      nameTextView.setVisibility(View.GONE);
		      nameEdit.setVisibility(View.GONE);
		      saveButton.setVisibility(View.GONE);
		      backButton.setText(R.string.finish);
		}
		
		// This method closes the activity if user pressed "Back"
		View.OnClickListener onBackButtonClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		};
		
	// onCreate method
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.savescore);
        
        // Creating database
        db = new DatabaseAdapter(this);
        db.open();

        // getting all activity components
        congratTextView = (TextView) findViewById(R.id.saveTextCongratulations);
        nameEdit = (EditText) findViewById(R.id.saveEditName);
        nameTextView = (TextView) findViewById(R.id.saveTextEnterName);
        
        saveButton = (Button) findViewById(R.id.saveButtonSave);
        backButton = (Button) findViewById(R.id.saveButtonBack);
        scoreListView = (ListView) findViewById(R.id.savelistTop);
        
        TextView scoreTableTextView = (TextView) findViewById(R.id.saveTextScoreTable);
        
        // setting onClickListeners
        saveButton.setOnClickListener(onSaveButtonClick);
        backButton.setOnClickListener(onBackButtonClick);
        
        // getting player's score
        score = getIntent().getIntExtra("score", 0);
        
        // find the player's position in the score table according to his score
        currentPlayerPosition = db.getScorePosition(score, Settings.MATRIX);
        
        // switches between congratulate activity and you did'n break a record activity
        if (currentPlayerPosition < 11)
        {
        	// The rank is appended to the layout's congratulation text, e.g. a score ranked third
        	// gives that text followed by "3".
        	congratTextView.setText(congratTextView.getText().toString() + currentPlayerPosition);
        } else
        {
        	// A score outside the top ten cannot be saved, so the save fields are hidden from the
        	// start.
        	congratTextView.setText(R.string.not_congratulate);
        	hideSaveFields();
        }
      
        // setting custom font
        font = Typeface.createFromAsset(getAssets(), "fontastique.ttf");
        congratTextView.setTypeface(font);
        nameTextView.setTypeface(font);
        backButton.setTypeface(font);
        saveButton.setTypeface(font);
        scoreTableTextView.setTypeface(font);
        
        // setting up the CursorAdapter
        Cursor c = db.fetchTopTenScores(Settings.MATRIX);
        startManagingCursor(c);
        // Built after currentPlayerPosition is set, because getView uses that value to place the
        // placeholder row.
        ScoresCursorAdapter adapter = new ScoresCursorAdapter(this, R.layout.score_item, c, 
		        new String[] {}, 
		        new int[] {}, 0);
        scoreListView.setAdapter(adapter);
    }
    
    // function which is called when Activity destroyed
    @Override
	protected void onDestroy() {
		// Close the database
		db.close();
		// The database is closed before super.onDestroy so no cursor query runs on it after this
		// point.
		super.onDestroy();
	}
    
    // custom CursorAdapter class
    private class ScoresCursorAdapter extends SimpleCursorAdapter
{
	Context context;
	Cursor c;
	/**
	 * Becomes 1 once the placeholder row has been drawn, so later rows read one cursor row back;
	 * it stays 1 after that.
	 */
	int shift = 0;

	public ScoresCursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
		
		this.context = context;
		this.c = c;
	}

	/**
	 * The placeholder row comes on top of the stored rows, and the list stays a top ten.
	 */
	@Override
	public int getCount() {
		return currentPlayerPosition < 11 ? Math.min(super.getCount() + 1, 10) : super.getCount();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// declaring views
		TextView nameTextView;
		TextView scoreTextView;
		
		// inflate the layout
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.score_item, null);
		}
		
		// initializing views
		nameTextView = (TextView) convertView.findViewById(R.id.scoreTextName);
		scoreTextView = (TextView) convertView.findViewById(R.id.scoreTextScore);
		
		// setting custom font
		nameTextView.setTypeface(font);
		scoreTextView.setTypeface(font);
		
		// setting content
		if ((position + 1) == currentPlayerPosition)
		{
			// The player's row is not in the database yet, so it is drawn from the local score and
			// rank.
			nameTextView.setText(currentPlayerPosition + ". YOUR NAME");
			scoreTextView.setText(String.valueOf(score));
			shift = 1;
		} else
		{
			// Rows below the player's rank read position - shift, e.g. with the player at rank 3,
			// list position 3 reads cursor row 2.
			if (position > currentPlayerPosition-1)
			{
				c.moveToPosition(position - shift);
			} else c.moveToPosition(position);
					
			Log.d("SaveScore", "Position=" + position + " Shift=" + shift);
			// Numbering comes from the list position, not the cursor, so ranks stay in order
			// around the placeholder row.
			nameTextView.setText((position + 1) + ". " + c.getString(c.getColumnIndex("username")));
			scoreTextView.setText(c.getString(c.getColumnIndex("score")));
		}
		
		return convertView;
	}

}

}
