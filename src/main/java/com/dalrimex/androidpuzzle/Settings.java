/*
 * Holds static game state shared by all screens; the score screens read MATRIX and imageId when
 * they store and list scores.
 */
package com.dalrimex.androidpuzzle;

import android.graphics.Bitmap;

public class Settings {
	
	/**
	 * Board size; 3 matches the easy table that the score screen shows first.
	 */
	public static int MATRIX = 3;
	
	// basics
	public static boolean isHighResolution = false;
	public static int imageId = 0;
	public static Bitmap puzzleBitmap;
	
	// Screen properties
	public static int screenWidth;
	public static int screenHeight;
	
	// monetization options
	public static boolean isPaid = false;
	public static boolean isShotnSlide = false;
	public static String admobUnitId = "";
	
}
