/*
 * Lets the user pick a puzzle image in two steps: first a list of image groups read from the
 * database, then the images of the group that was tapped. Tapping an image returns its id and
 * asset path to the calling activity as the result. One list view is reused for both levels, with
 * a new adapter swapped in each time. listState records which level is showing, so getView reads
 * the right columns and clicks and Back act on the right level. The database is opened in onCreate
 * and closed in onDestroy, and every cursor comes from it.
 */
package com.dalrimex.androidpuzzle;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class ChooseImageListActivity extends ListActivity {
	DatabaseAdapter db;
	
	/**
	 * Must change together with each adapter swap, because getView reads it to choose between
	 * group and image column names.
	 */
	ListState listState = ListState.Groups;
	ListView listView;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        db = new DatabaseAdapter(this);
        db.open();
        
        Cursor c = db.fetchAllGroups();        
        startManagingCursor(c); 
		ListAdapter adapter = new ListAdapter(this,
				R.layout.options_image_item, c,  
    			new String[] {},
    			new int[] { });
        
    	setListAdapter(adapter);
    	listView = getListView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (listState == ListState.Groups) {
					// selected image group, now let's show images in that group
					Cursor c = db.fetchImagesByGroup((int)id);        
			        startManagingCursor(c); 
					ListAdapter adapter = new ListAdapter(ChooseImageListActivity.this, 
							R.layout.options_image_item, c,  
			    			new String[] {},
			    			new int[] { });
					listView.setAdapter(adapter);
					
					// The new adapter's rows are built on a later layout pass, so setting the
					// state just after the swap is still in time for getView.
					listState = ListState.Images;
				}
				else {
					// selected image, let's return the selected image
					Cursor c = db.fetchImageById((int)id);
					String path = c.getString(c.getColumnIndex(DatabaseAdapter.ICOL_PATH));
					c.close();

					Intent data = new Intent();
	            	// The caller reads the result under the keys "imageId" and "path".
	            	data.putExtra("imageId", (int)id);
	            	data.putExtra("path", path);
					setResult(RESULT_OK, data);
					ChooseImageListActivity.this.finish();
				}
			}
        	
        });
    }

    @Override
    public void onBackPressed() {
    	// At the group level Back leaves the activity; at the image level it only goes back to the
    	// group list.
    	if (listState == ListState.Groups) {
    		// let's exit
    		super.onBackPressed();
    	}
    	else {
    		listState = ListState.Groups;
            Cursor c = db.fetchAllGroups();        
            startManagingCursor(c); 
    		ListAdapter adapter = new ListAdapter(this,
    				R.layout.options_image_item, c,  
        			new String[] {},
        			new int[] { });
            
        	setListAdapter(adapter);
    	}
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	db.close();
    }
    
	/**
	 * The from and to arrays are empty, so the base class binds no columns and every row is filled
	 * by getView from the stored cursor.
	 */
	private class ListAdapter extends SimpleCursorAdapter {

		Context context;
		Cursor cursor;
		
		public ListAdapter(Context context, int layout, Cursor c,  String[] from, int[] to) {
			super(context, layout, c, from, to);
			
			this.context = context;
			this.cursor = c;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is passed in; a recycled row has all of
			// its fields overwritten below.
			if (convertView == null)
				convertView = View.inflate(context, R.layout.options_image_item, null);
			
			String title, desc, path;
			// The cursor is shared by all rows, so it must be moved to this row before any column
			// is read.
			cursor.moveToPosition(position);
			
			TextView textTitle = (TextView) convertView.findViewById(R.id.imageTextTitle);
			TextView textDesc = (TextView) convertView.findViewById(R.id.imageTextDesc);
			ImageView image = (ImageView) convertView.findViewById(R.id.imageViewThumb);

			String fontPath = "fontastique.ttf";
			
			// Loading Font Face
			Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

			// Applying font
			textTitle.setTypeface(tf);
			textDesc.setTypeface(tf);

			// Groups and images keep their title, description and picture under different column
			// names.
			if (listState == ListState.Groups) {
				title = cursor.getString(cursor.getColumnIndex(DatabaseAdapter.GCOL_NAME));
				desc = cursor.getString(cursor.getColumnIndex(DatabaseAdapter.GCOL_DESC));
				path = cursor.getString(cursor.getColumnIndex(DatabaseAdapter.GCOL_IMAGE));	
			}
			else {
				title =cursor.getString(cursor.getColumnIndex(DatabaseAdapter.ICOL_TITLE));
				desc = cursor.getString(cursor.getColumnIndex(DatabaseAdapter.ICOL_DESC));
				path = cursor.getString(cursor.getColumnIndex(DatabaseAdapter.ICOL_PATH));	
			}
			

			textTitle.setText(title);
			textDesc.setText(desc);

			// The thumbnail asset name is a size prefix plus the stored path. For example,
			// "/art/art_monalisa.png" becomes "430/art/art_monalisa.png" at high resolution and
			// "270/art/art_monalisa.png" otherwise.
			if (Settings.isHighResolution)
		        image.setImageBitmap(getBitmapFromAsset("430" + path));
			else
		        image.setImageBitmap(getBitmapFromAsset("270" + path));
			
			return convertView;
		}
	}
 
	/**
	 * Returns null if the asset can't be opened, after logging a warning, so the row then gets a
	 * null bitmap instead of a crash.
	 */
	private Bitmap getBitmapFromAsset(String strName) {

	    Bitmap bitmap = null;
		// try-with-resources closes the asset stream whether or not decoding succeeds.
		try (InputStream in = getResources().getAssets().open(strName)) {
	        bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.w("EL", e);
		}

		return bitmap;
	}
	
	enum ListState {
		Groups, Images
	}
}
