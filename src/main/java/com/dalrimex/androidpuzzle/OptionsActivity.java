/*
 * Options screen that sets up a puzzle before SlidePuzzleGame starts. onCreate restores the grid
 * size, image id and puzzle bitmap from SharedPreferences into the static Settings fields, then
 * sets a screen size from the display density that later fixes the puzzle image size. The user can
 * take a photo, pick one from the gallery, or choose a bundled image through
 * ChooseImageListActivity. onActivityResult turns each result into Settings.puzzleBitmap and saves
 * its path under "puzzleBitmapPath", so loadSettings can reload it on the next start. Grid size
 * comes from a dialog list and is saved under "matrix".
 */
package com.dalrimex.androidpuzzle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class OptionsActivity extends Activity {
	/**
	 * Path under external storage built in onCreate; the camera writes its photo here, and
	 * setSlideImage then overwrites the file with the cropped square image.
	 */
	private String takePhotoFile;

	Button startGameButton;
	Button takePhotoButton;
	Button choseMyImageButton;
	Button choseImageButton;
	Button selectMatrixButton;
	Typeface font;
	float menuTextSize;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to know
	 * which picker answered.
	 */
	static final int RESULT_LOAD_IMAGE = 1;
	static final int RESULT_TAKE_PICTURE = 2;
	static final int RESULT_LOAD_IMAGE_LIST = 3;
	
	
	/**
	 * Both are set at the start of onCreate, before loadSettings reads prefs and before any
	 * listener can write through edit.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor edit;

	OnClickListener onStartGameButtonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Only the Shot'nSlide mode insists on a chosen bitmap; in the other mode the game
			// starts even when Settings.puzzleBitmap is null.
			if (Settings.isShotnSlide && Settings.puzzleBitmap==null){
				Toast.makeText(OptionsActivity.this, "Please go to \"Take a photo\" or \"Your photo\" first", Toast.LENGTH_SHORT).show();
			} else{
				Intent startGame = new Intent(OptionsActivity.this, SlidePuzzleGame.class);
				startActivity(startGame);}

		}
	};

	OnClickListener onTakePhotoButtonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Log.d("TakePic", "takePhotoFile="+takePhotoFile);
			// EXTRA_OUTPUT makes the camera app save the photo to takePhotoFile instead of
			// returning it in the result Intent, so the RESULT_TAKE_PICTURE branch reads that file
			// rather than data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(takePhotoFile)));
			startActivityForResult(intent, RESULT_TAKE_PICTURE);

		}
	};

	OnClickListener onChooseMyImageButtonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent pickPhoto = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickPhoto, RESULT_LOAD_IMAGE);
		}
	};
	
	OnClickListener onSelectMatrixButtonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			final Dialog dialog = new Dialog(OptionsActivity.this);
			dialog.setContentView(R.layout.options_matrix);
			dialog.setTitle("Select Matrix:");
			
			//Set up ListView
			ListView lv = (ListView) dialog.findViewById(R.id.matrixList);
			// The list position maps to the grid size as position + 3, for example "5x5 - Hard" at
			// position 2 gives MATRIX 5; the array order must match that formula.
			final String[] matrices = {"3x3 - Easy", "4x4 - Medium", "5x5 - Hard", "6x6 - Extreme"};
			ArrayAdapter<String> adapter=new ArrayAdapter<String>(OptionsActivity.this, R.layout.options_matrix_item, R.id.matrixTextViewItem, matrices);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

					//Postavljanje broja MATRIX
					Settings.MATRIX=position+3;
					// Committed at once so loadSettings restores this choice the next time the
					// activity is created.
					edit.putInt("matrix", Settings.MATRIX);
					edit.commit();
					dialog.dismiss();
					Toast.makeText(OptionsActivity.this, "Selected Matrix:  "+matrices[position], Toast.LENGTH_SHORT).show();
					
				}
			});

			dialog.show();
			

		}
	};
	
	OnClickListener onChooseImageButtonClick = new OnClickListener() {
		@Override
		public void onClick(View v) {

			Intent chooseImage = new Intent(OptionsActivity.this, ChooseImageListActivity.class);
			startActivityForResult(chooseImage, RESULT_LOAD_IMAGE_LIST);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before loadSettings, which reads prefs; edit is shared by every later write.
		prefs=PreferenceManager.getDefaultSharedPreferences(this) ;
		edit=prefs.edit();
		
		File folder = new File(Environment.getExternalStorageDirectory()
				+ "/slidethispuzzle");
		boolean success = true;
		// If the folder exists or is created, the photo goes inside it; if mkdir fails, the file
		// falls back to the root of external storage.
		if (!folder.exists()) {
			success = folder.mkdir();
		}
		if (success) {
			takePhotoFile = Environment.getExternalStorageDirectory()
					+ "/slidethispuzzle/Pic.jpg"; 
		} else {
			takePhotoFile = Environment.getExternalStorageDirectory()
					+ "/Pic.jpg"; 
		}
		
		// Runs before the layout is inflated; it only fills Settings fields and does not touch
		// views.
		loadSettings();
		setContentView(R.layout.options);

		selectMatrixButton = (Button) findViewById(R.id.buttonMatrix);
		choseImageButton = (Button) findViewById(R.id.buttonChooseImage);
		choseMyImageButton = (Button) findViewById(R.id.buttonChoseYourImage);
		startGameButton = (Button) findViewById(R.id.buttonStartGame);
		TextView optionsTextView = (TextView) findViewById(R.id.textViewOptions);
		takePhotoButton = (Button) findViewById(R.id.buttonTakePhoto);

		startGameButton.setOnClickListener(onStartGameButtonClick);
		choseMyImageButton.setOnClickListener(onChooseMyImageButtonClick);
		takePhotoButton.setOnClickListener(onTakePhotoButtonClick);
		selectMatrixButton.setOnClickListener(onSelectMatrixButtonClick);
		choseImageButton.setOnClickListener(onChooseImageButtonClick);

		font = Typeface
				.createFromAsset(getAssets(), "fontastique.ttf");
		menuTextSize = 30;
		
		selectMatrixButton.setTextSize(menuTextSize);
		selectMatrixButton.setTypeface(font);
		choseImageButton.setTextSize(menuTextSize);
		choseImageButton.setTypeface(font);
		choseMyImageButton.setTextSize(menuTextSize);
		choseMyImageButton.setTypeface(font);
		startGameButton.setTextSize(menuTextSize);
		startGameButton.setTypeface(font);
		optionsTextView.setTypeface(font);
		takePhotoButton.setTextSize(menuTextSize);
		takePhotoButton.setTypeface(font);
		
		//Pick the screen size from the display density
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		
		// Defaults that stay in place only if the switch below sets nothing; both of its branches
		// overwrite them.
		Settings.screenWidth=480;
		Settings.screenHeight=800;
		switch (metrics.densityDpi) {
		// Low density has no break and falls into the medium case, so both get 320x480; every
		// other density gets 480x800 and is marked high resolution.
		case DisplayMetrics.DENSITY_LOW:
			Log.d("Test", "Low density");
		case DisplayMetrics.DENSITY_MEDIUM:
			Log.d("Test", "Medium density");
			Settings.screenWidth=320;
			Settings.screenHeight=480;
			break;
		default:
			Log.d("Test", "High density");
			Settings.screenWidth=480;
			Settings.screenHeight=800;
			Settings.isHighResolution=true;
			break;
		}
		
		//Konfiguracja za Shot'nSlide
		if (Settings.isShotnSlide) {
			// Called last because it uses font and menuTextSize, which are set above, and needs
			// the views of the inflated layout.
			setupShotAndSlide();
		}
		

	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed pickers return another result code and leave all settings as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case RESULT_LOAD_IMAGE:
				if (data != null) {
					// If photo is picked from gallery
					Uri selectedImage = data.getData();
					// The DATA column holds the image's file path, which setSlideImage needs
					// because it decodes from a file and reads EXIF from it.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };

					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					// Stays null when the query gives no cursor, the column is missing or the
					// cursor is empty.
					String picturePath = null;
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (columnIndex >= 0 && cursor.moveToFirst()) picturePath = cursor.getString(columnIndex);
						cursor.close();
					}
					
					// On failure the break skips saving the path and the toast.
					if (!setSlideImage(picturePath)) break;
					// takePhotoFile is stored, not picturePath, because setSlideImage has written
					// the cropped copy there, and that copy is what loadSettings decodes later.
					edit.putString("puzzleBitmapPath", takePhotoFile);
					edit.commit();
					
					Toast.makeText(this, "Photo selected",Toast.LENGTH_SHORT).show();
					
				}
				break;
			case RESULT_TAKE_PICTURE:
				if (!setSlideImage(takePhotoFile)) break;
				
				edit.putString("puzzleBitmapPath", takePhotoFile);
				edit.commit();
				
				Toast.makeText(this, "Photo selected",Toast.LENGTH_SHORT).show();
				break;
				
			case RESULT_LOAD_IMAGE_LIST:
				String path=data.getStringExtra("path");
				int imageId = data.getIntExtra("imageId", 0);
				Settings.imageId=imageId;
				edit.putInt("imageId",imageId);
				
				if(Settings.isHighResolution){
					// The prefix equals screenWidth - 50 for the two sizes set in onCreate (480 -
					// 50 = 430, 320 - 50 = 270), the same side length setSlideImage produces for
					// photos.
					Settings.puzzleBitmap=getBitmapFromAsset("430"+path);
					// The "assets/" prefix tells loadSettings to open this path through
					// AssetManager instead of the file system.
					edit.putString("puzzleBitmapPath", "assets/430"+path);
				}
				else{
					Settings.puzzleBitmap=getBitmapFromAsset("270"+path);
					edit.putString("puzzleBitmapPath", "assets/270"+path);
				}
				
				edit.commit();
				Toast.makeText(this, "Photo selected",Toast.LENGTH_SHORT).show();
				break;
			}
			

		}

	}

	/**
	 * Turns a photo into a square of (screenWidth - 50) pixels, applies EXIF rotation, saves it as
	 * PNG to takePhotoFile and stores it in Settings.puzzleBitmap. Returns false, leaving the
	 * picture as it was, when the photo cannot be decoded or saved.
	 */
	private boolean setSlideImage(String picturePath) {

		// Decodes the image at full size with default options.
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap b = BitmapFactory.decodeFile(picturePath, options);
		if (b == null) return false;
		int width = b.getWidth();
		int height = b.getHeight();
		// Side of the final square, 430 for a 480-wide screen or 270 for a 320-wide one.
		int imageSize = Settings.screenWidth-50;

		int lowerSide=height;
		if (height>width) lowerSide=width;
		
		// Scales so the shorter side equals imageSize: a 1600x1200 photo with imageSize 430 gets
		// scale 430/1200, about 0.358, and becomes 573x430.
		float scale = (float) imageSize / lowerSide;
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, Math.round(width*scale),
				Math.round(height*scale), true);
		b.recycle();
		
		
		// Centers the crop along the longer side: for 573x430 the crop starts at x = 286 - 215 =
		// 71 and is 430 wide, which trims both sides evenly.
		int x = scaledBitmap.getWidth()/2 - scaledBitmap.getHeight()/2;
		int y = 0;
		int newSize=scaledBitmap.getHeight();
		if (height>width){
			x = 0;
			y = scaledBitmap.getHeight()/2 - scaledBitmap.getWidth()/2;
			newSize = scaledBitmap.getWidth();
		}
		
		
		scaledBitmap = Bitmap.createBitmap(scaledBitmap,x,y,newSize,newSize);
		// Rounding in the first scale can leave the square a pixel off, so it is scaled to exactly
		// imageSize.
		scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, imageSize, imageSize, true);

		Bitmap bitmap = Bitmap.createBitmap(imageSize, imageSize,
				Bitmap.Config.ARGB_8888);
		Matrix matrix = new Matrix();
		Canvas c = new Canvas(bitmap);

		ExifInterface exif = null;
		try {
			exif = new ExifInterface(picturePath);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// With no EXIF data, or when reading fails, the value is 0 and the default branch draws
		// the image unrotated.
		int exifOrientation = exif == null ? 0 : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		switch (exifOrientation) {
		// EXIF values 6, 3 and 8 mean the image must be rotated 90, 180 and 270 degrees clockwise
		// to display upright.
		case 3:
		case 8:
		case 6:
			// rotate 90, 180 or 270 degree
			Log.d("OnActivity Result", "Slika je rotirana 90");
			// The image is drawn first with the identity matrix; the rotation is then applied to
			// the whole square bitmap, so its size stays imageSize by imageSize.
			c.drawBitmap(scaledBitmap, matrix, null);
			matrix.postRotate(exifOrientation == 6 ? 90 : exifOrientation == 3 ? 180 : 270);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			break;
		case 1:
			// Normal Image
			Log.d("OnActivity Result", "Slika je orijentisana normalno");
			c.drawBitmap(scaledBitmap, matrix, null);
			break;
		default:
			Log.d("OnActivity Result",
					"Slika je valjda normalna. Nema info o orijentaciji.");
			c.drawBitmap(scaledBitmap, matrix, null);
			break;
		}
		scaledBitmap.recycle();

		// try-with-resources closes the stream on success and on failure; a failed write returns
		// false before Settings.puzzleBitmap is replaced.
		try (FileOutputStream out = new FileOutputStream(takePhotoFile)) {
			// PNG is lossless, so the quality value 90 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		Settings.puzzleBitmap = bitmap;
		return true;
	}
	
	/**
	 * Returns null when the asset cannot be opened or decoded; the IOException is only logged, so
	 * callers can end up storing a null bitmap.
	 */
	private Bitmap getBitmapFromAsset(String path)
	{

	    AssetManager assetManager = getResources().getAssets();

	    Bitmap bitmap = null;
	    try (InputStream istr = assetManager.open(path)) {
	        bitmap = BitmapFactory.decodeStream(istr);
	    } catch (IOException e) {
	        Log.w("EL", e);
	    }
	    
	    return bitmap;
	    
	}
	
	private void loadSettings() {
			
			// imageId falls back to 0, while MATRIX keeps its current value as the default when
			// nothing was saved.
			Settings.imageId=prefs.getInt("imageId", 0);
			Settings.MATRIX=prefs.getInt("matrix", Settings.MATRIX);
			String path=prefs.getString("puzzleBitmapPath", null);
			Log.d("Check Prefs", "ImageId="+Settings.imageId);
			Log.d("Check Prefs", "Matrix="+Settings.MATRIX);
			Log.d("Check Prefs", "Path="+path);
			// No saved path clears any bitmap left in the static field from an earlier session in
			// the same process.
			if(path==null) {
				Settings.puzzleBitmap=null;
				} else{
					if (path.startsWith("assets/")){
						// Removes the "assets/" marker written by onActivityResult so the rest is
						// a path inside the assets folder.
						String stripPath = path.replace("assets/", "");
						Settings.puzzleBitmap=getBitmapFromAsset(stripPath);
					}
					else{
						BitmapFactory.Options options = new BitmapFactory.Options();
						// File paths are the saved photo copy, which is already cropped and
						// rotated, so it is decoded as it is.
						Settings.puzzleBitmap = BitmapFactory.decodeFile(path, options);
					}					
				}
		
	}
	
	private void setupShotAndSlide(){

		// In this mode bundled images are hidden, leaving only the camera and gallery, which is
		// why onStartGameButtonClick demands a bitmap.
		choseImageButton.setVisibility(View.GONE);
		
		Button deluxeButton = (Button) findViewById(R.id.buttonGetDeluxe);
		deluxeButton.setTextSize(menuTextSize);
		deluxeButton.setTypeface(font);
		deluxeButton.setVisibility(View.VISIBLE);
		deluxeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The market: scheme opens a store app's detail page for the given package id.
				startActivity(new Intent(Intent.ACTION_VIEW,   
				        Uri.parse("market://details?id=com.dalrimex.slidethispuzzle")));				
			}
		});
	}
}
