/*
 * Holds the game's pixmaps and sounds in public static fields shared by all code; nothing here
 * loads them, so each one stays null until something assigns it.
 */
package com.dalrimex.androidpuzzle;

import com.dalrimex.androidpuzzle.framework.Pixmap;
import com.dalrimex.androidpuzzle.framework.Sound;

public class Assets {
	
	public static Pixmap gameBackground;
	public static Pixmap btnContinue;
	public static Pixmap btnSave;
	public static Pixmap btnQuit;
	public static Pixmap btnPause;
	public static Pixmap btnRestart;
	public static Pixmap btnRestartSel;
	public static Pixmap puzzleBorder;
	public static Pixmap congratBackground;
	public static Pixmap defaultSlidePixmap;
	
	public static Sound click;
	public static Sound move;
	public static Sound error;
}
