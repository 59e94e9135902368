/*
 * Runs one sliding-puzzle game screen. The constructor loads size-specific assets, cuts the chosen
 * picture into a grid of TileSprite objects and shuffles them into a solvable order. On each
 * frame, update reads touch events to toggle pause, arm and fire a restart, start tile slides or
 * handle the end-of-game buttons. present then advances the TweenManager and draws the board,
 * timer, move count, buttons and end panel. A slide swaps grid coordinates at once and animates
 * the screen position; the tween callback counts the move and checks for a solved board, while
 * gameState and moveFinished decide which touches are acted on.
 */
package com.dalrimex.androidpuzzle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.dalrimex.androidpuzzle.framework.Game;
import com.dalrimex.androidpuzzle.framework.Graphics;
import com.dalrimex.androidpuzzle.framework.Input;
import com.dalrimex.androidpuzzle.framework.Screen;
import com.dalrimex.androidpuzzle.framework.impl.AndroidGame;
import com.dalrimex.androidpuzzle.framework.impl.AndroidPixmap;
import com.dalrimex.androidpuzzle.framework.impl.Sprite;

import java.util.List;

public class GameScreen extends Screen {

    private static final String  TAG = "GameScreen";

    /*Enables debug logging*/
    private boolean  debug = false;

    /**Congratulation panel shown on game over*/
    private Sprite congratulateSprite = null;

    /**
     * False from the moment a slide tween starts until onFinishMove runs; while it is false, tile
     * touches and the restart release are ignored, so only one slide animates at a time.
     */
    private boolean moveFinished = true;
    /**
     * Receives MSG_HIDE when the end panel is first built.
     */
    Handler handler;

    /**Timer counters*/
    private long timerMs;
    /**
     * Whole seconds counted by present while Running; timerMin and timerSec are derived from it,
     * and together with totalMoves it feeds getScore. reset clears both counters.
     */
    private int timerTotalSec = 0;
    private int timerMin = 0;
    private int timerSec = 0;
    private int totalMoves = 0;

    /**Top absolute position of main board for sliding puzzle*/
    private int  slidePositionY = 50;
    private int  slidePositionX = 25;

    private int timerPositionX = 130;
    /**
     * Left x of the move counter, set in the constructor to 150 pixels left of the right screen
     * edge.
     */
    private int movesPadding;

    /**Absolute position of buttons in X and Y axis*/
    private int btnPauseContinuePositionX = 25;
    private int btnPauseContinuePositionY = 350;

    private int btnRestartPositionX = 185;
    private int btnRestartPositionY = 350;

    /**
     * Screen y of the Save and Quit buttons painted into the end panel. The panel slides to
     * btnPauseContinuePositionY - 2 and paints its buttons at y 70 inside it, so they land near
     * 348 + 70 = 418, just above this 420 (HD: 533 + 150 = 683 against 685).
     */
    private int btnCongratPositionY = 420;
    private int btnWidth = 105;
    private int btnHeight = 35;

    /**
     * Set by pause and consumed by resume, which turns arcade mode on after any pause and resume
     * pair.
     */
    boolean clickerOnBaner = false;
    /**
     * When true, canMoveTile accepts any tile, so a touched tile swaps with the empty slot
     * wherever it is.
     */
    boolean cheatEnabled = false;
    /**
     * Counts touches on the banner strip; arcade mode turns on when the count reaches exactly 3,
     * and the count goes back to 0 when the arcade text is touched.
     */
    short cheatClickCounter  = 0;

    int banerPositionY = 430;
    int cheatTextPosX = btnPauseContinuePositionX;
    /**
     * Field initializers run in declaration order, so this uses the default button values; the HD
     * branch of the constructor recomputes it after changing them.
     */
    int cheatTextPosY = btnPauseContinuePositionY +  btnHeight + 25;
    int cheatTextSize = 15;

    /**Below a list of constants used for identifying game state.*/
    GameState gameState = GameState.Running;
    /**
     * Running allows slides and ticks the timer; Paused covers the board with the full picture;
     * Reseting marks a restart press still held and highlights the button; GameOver shows the end
     * panel, and only its buttons react.
     */
    enum GameState {
        Running,
        Paused,
        Reseting,
        GameOver
    }

    /**
     * Both are set from Settings.MATRIX, so the board is always square.
     */
    private int ROWS ;
    private int COLS ;

    // The puzzle is a collection of square tiles (i.e, width and height are equal)
    private int TILE_SIZE ;
    /**
     * Indexed by each tile's home row and column; slots never move, only the tiles' positions and
     * curr_row/curr_col change.
     */
    private TileSprite[][] tilePixmapArray;

    /**
     * <b>Animations back-engine.</b>
     */
    private TweenManager manager;

    /**
     * The HD overrides must run before createTiles, since TileSprite reads slidePositionX/Y and
     * TILE_SIZE; createTiles must also run before reset, which needs emptyTilePixmap.
     */
    public GameScreen(Game game, Handler handler) {
        super(game);
        this.handler = handler;

        /**Override puzzle positions and sizes when is HD resolution*/
        if (Settings.isHighResolution)
        {
            slidePositionY = 57;
            slidePositionX = 28;
            btnPauseContinuePositionX = 30;

            btnRestartPositionY = 535;
            btnPauseContinuePositionY = 535;
            btnRestartPositionX = 290;

            btnWidth = 165;
            btnHeight = 55;
            btnCongratPositionY = 685;
            banerPositionY = 725;

            cheatTextPosX = btnPauseContinuePositionX;
            cheatTextPosY = btnPauseContinuePositionY +  btnHeight + 25;
        }

        ROWS = Settings.MATRIX;
        COLS = Settings.MATRIX;
        // Board width leaves 25 pixels on each side: a 320-pixel screen gives 270, and a 3x3
        // puzzle then gives TILE_SIZE 90, with integer division dropping any remainder. The same
        // number names the asset folder, as in 270/btn_pause.png.
        int imageSize = Settings.screenWidth - 50;
        TILE_SIZE = imageSize / Settings.MATRIX;
        tilePixmapArray = new TileSprite[ROWS][COLS];

        Graphics g = game.getGraphics();
        Assets.gameBackground = g.newPixmap(imageSize + "/slide_bg_nologo.png", Graphics.PixmapFormat.RGB565);
        Assets.btnContinue = g.newPixmap(imageSize + "/btn_continue.png", Graphics.PixmapFormat.RGB565);
        Assets.btnPause = g.newPixmap(imageSize + "/btn_pause.png", Graphics.PixmapFormat.RGB565);
        Assets.btnRestart = g.newPixmap(imageSize + "/btn_restart.png", Graphics.PixmapFormat.RGB565);
        Assets.btnRestartSel = g.newPixmap(imageSize + "/btn_restart_selected.png", Graphics.PixmapFormat.RGB565);
        Assets.congratBackground = g.newPixmap(imageSize + "/congratulations_bg.png", Graphics.PixmapFormat.RGB565);
        Assets.btnSave = g.newPixmap(imageSize + "/btn_save.png", Graphics.PixmapFormat.RGB565);
        Assets.btnQuit = g.newPixmap(imageSize + "/btn_quit.png", Graphics.PixmapFormat.RGB565);

        Assets.move = game.getAudio().newSound("sounds/sfx_movepiece.ogg");
        Assets.error = game.getAudio().newSound("sounds/sfx_error.ogg");
        Assets.click = game.getAudio().newSound("sounds/sfx_clickItem.ogg");

        // A picture already in Settings is kept; otherwise the default is loaded and stored there
        // so TileSprite can cut regions from it.
        if (Settings.puzzleBitmap == null)
        {
            /**
             * Load default puzzle picture if the user didn't choose an another picture.
             * */
            Assets.defaultSlidePixmap =
                    g.newPixmap(imageSize + "/caricatures/evo_morales.png", Graphics.PixmapFormat.RGB565);
            Settings.puzzleBitmap = Assets.defaultSlidePixmap.getBitmap();
        }

        createTiles();
        reset();

        // Registering the accessors lets Tween animate POSITION_XY on TileSprite and Sprite
        // objects; doing it after reset works because shuffling moves tiles directly, without
        // tweens.
        Tween.registerAccessor(TileSprite.class, new TileSpriteAccessor());
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
        manager = new TweenManager();
        // Overrides the field default of 130 for the timer text x.
        timerPositionX = 50;
        movesPadding = Settings.screenWidth - 150;
    }

    /**
     * Handles the touch batch in order, and each branch that acts ends with return, so the rest of
     * the batch is dropped. A restart needs a press that sets Reseting and then a release on the
     * same button; a release anywhere else cancels the press.
     */
    @Override
    public void update(float deltaTime) {
        List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();

        int len = touchEvents.size();
        for(int i = 0; i < len; i++) {
            Input.TouchEvent event = touchEvents.get(i);
            // touch released
            if(event.type == Input.TouchEvent.TOUCH_UP)
            {
                // Pause/continue reacts on release only while Running or Paused, flipping between
                // the two.
                if (event.x > btnPauseContinuePositionX &&
                        event.x < (btnPauseContinuePositionX + btnWidth))
                {
                    if (event.y > btnPauseContinuePositionY &&
                            event.y < (btnPauseContinuePositionY + btnHeight))
                    {
                        if (gameState == GameState.Running || gameState == GameState.Paused)
                        {
                            if (gameState == GameState.Running) {
                                gameState = GameState.Paused;
                            } else if (gameState == GameState.Paused) {
                                gameState = GameState.Running;
                            }
                            return;
                        }
                    }
                }

                if (event.x > btnRestartPositionX &&
                        event.x < (btnRestartPositionX + btnWidth))
                {
                    if (event.y > btnRestartPositionY &&
                            event.y < (btnRestartPositionY + btnHeight))
                    {
                        // Restart fires on release only when no slide is animating; a release on
                        // the button also restarts from Running without a prior press.
                        if ((gameState == GameState.Running || gameState == GameState.Reseting) &&
                                moveFinished)
                        {
                            if (debug) { Log.d(TAG, "Resetting up"); }
                            gameState = GameState.Running;
                            reset();
                            return;
                        }
                    }
                }

                // Any other release drops a pending restart press, so the highlight clears.
                if (gameState == GameState.Reseting) {
                    gameState = GameState.Running;
                }
            }
            // touch pressed
            if(event.type == Input.TouchEvent.TOUCH_DOWN) {

                // At game over only the end panel's buttons react: Save in the restart column and
                // Quit in the pause column, both at btnCongratPositionY. The return keeps the
                // board from taking the touch.
                if (gameState == GameState.GameOver)
                {
                    if (event.x > btnRestartPositionX &&
                            event.x < (btnRestartPositionX + btnWidth))
                    {
                        if (event.y > btnCongratPositionY &&
                                event.y < (btnCongratPositionY + btnHeight))
                        {
                            if (debug) { Log.d(TAG, "Button Save clicked!"); }
                            // Save launches the score screen and finishes this activity.
                            saveScore();
                        }
                    }
                    else if (event.x > btnPauseContinuePositionX &&
                            event.x < (btnPauseContinuePositionX + btnWidth))
                    {
                        if (event.y > btnCongratPositionY &&
                                event.y < (btnCongratPositionY + btnHeight))
                        {
                            if (debug) { Log.d(TAG, "Button Back clicked!"); }
                            ((AndroidGame) game).finish();
                        }
                    }

                    return;
                }

                // Finds the tile under the finger, which can be the empty tile too, since it sits
                // in the same grid.
                setActorTilePixmap(event.x, event.y);
                if (actorTilePixmap != null) {

                    if (moveFinished && gameState == GameState.Running)
                    {
                        // check if can make an exchange, and if so, then animate
                        if (canMoveTile(actorTilePixmap.curr_row, actorTilePixmap.curr_col)) {
                            // Sound is skipped when the touched tile is the empty slot itself,
                            // which in arcade mode passes canMoveTile and slides onto its own
                            // place.
                            if (!clickOnEmptyTile(event.x, event.y)) {
                                Assets.move.play(1);
                            }
                            
                            // Set before the tween starts, so further touches in this batch are
                            // ignored until onFinishMove.
                            moveFinished = false;

                            // Animates the tile to the empty slot's current position over 0.2 s;
                            // the logical swap below runs at once, while the drawn position
                            // follows the tween.
                            Tween.to(actorTilePixmap, TileSpriteAccessor.POSITION_XY, 0.2f)
                                    .target(emptyTilePixmap.getX(), emptyTilePixmap.getY())
                                    .setCallback(onFinishMove)
                                    .start(manager);
                            /*exchange happens here, otherwise can click many times on the same Tile*/
                            exchangeTiles();
                        }
                        else
                        {
                            // Outside arcade mode, touching the empty slot fails canMoveTile,
                            // since no neighbour offset maps a cell onto itself; the error sound
                            // is skipped for it.
                            if (!clickOnEmptyTile(event.x, event.y)) {
                                Assets.error.play(1);
                            }

                        }
                    }
                }
                else
                {
                    // A press off the tiles on the restart button arms a restart; the matching
                    // release in the TOUCH_UP branch performs it.
                    if (event.x > btnRestartPositionX &&
                            event.x < (btnRestartPositionX + btnWidth) &&
                            event.y > btnRestartPositionY &&
                            event.y < (btnRestartPositionY + btnHeight) &&
                            (gameState == GameState.Running || gameState == GameState.Reseting))
                    {
                        gameState = GameState.Reseting;
                        if (debug) {
                            Log.d(TAG, "Resetting down");
                        }
                    }
                    else if (event.y > banerPositionY)
                    {
                        /**Three clicks on the banner enable arcade (cheat) mode*/
                        if (debug) { Log.d("Click", "You clicked on banner"); }

                        ++cheatClickCounter;
                        if (cheatClickCounter == 3) {
                            cheatEnabled = true;
                        }
                    }
                    else if (event.x > cheatTextPosX &&
                             event.x < 300)
                    {
                        if (event.y > (cheatTextPosY - cheatTextSize) &&
                                event.y < cheatTextPosY)
                        {
                            if (debug) { Log.d("Click", "Hiding cheat text"); }
                            cheatEnabled = false;
                            cheatClickCounter = 0;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void present(float deltaTime) {
        // Advancing the tweens first makes this frame draw tiles and the panel at their updated
        // positions.
        manager.update(deltaTime);
        Graphics g = game.getGraphics();
        g.drawPixmap(Assets.gameBackground, 0, 0);
		
		// Draw all tiles
		for(int r = 0; r < ROWS; r++) {
			// Tiles are drawn at their screen position, not their array slot, so a shuffled or
			// sliding tile shows where it currently is; the empty tile draws its blank bitmap.
			for(int c = 0; c < COLS; c++) {		
				// Draw the tile sprite
				g.drawPixmap(tilePixmapArray[r][c].getPixmap(), tilePixmapArray[r][c].position.x, tilePixmapArray[r][c].position.y);
			}
        }

        /**Show TIMER*/
        if( System.currentTimeMillis() - timerMs >= 1000 && gameState == GameState.Running)
        {
            // Ticks at most one second per frame and only while Running, so pause and game over
            // freeze the clock; for example, 125 seconds show as 02:05.
            ++timerTotalSec;
            timerMin = timerTotalSec / 60;
            timerSec = timerTotalSec % 60;
            timerMs = System.currentTimeMillis();
        }
        String sTimerMin;
        String sTimerSec;
        // Pads to two digits; minutes above 99 print all their digits.
        if (timerMin < 10) {
            sTimerMin = "0" + timerMin;
        }
        else
        {
            sTimerMin = String.valueOf(timerMin);
        }
        if (timerSec < 10) {
            sTimerSec = "0" + timerSec;
        }
        else
        {
            sTimerSec = String.valueOf(timerSec);
        }

        g.writeText("Time " + sTimerMin +":" + sTimerSec, 20, timerPositionX, 25);
        g.writeText("Moves " +  totalMoves, 20, movesPadding, 25);

        /**Show BUTTON PAUSE*/
        if (gameState == GameState.Paused) {
            // While paused, the whole picture is drawn over the tiles, 4 pixels up and left of the
            // board origin, hiding the board.
            g.drawBitmap(Settings.puzzleBitmap, slidePositionX - 4, slidePositionY - 4);
            g.drawPixmap(Assets.btnContinue, btnPauseContinuePositionX, btnPauseContinuePositionY);
        } else {
            g.drawPixmap(Assets.btnPause, btnPauseContinuePositionX, btnPauseContinuePositionY);
        }

        /**Show BUTTON RESTART*/
        if (gameState == GameState.Reseting) {
            g.drawPixmap(Assets.btnRestartSel, btnRestartPositionX, btnRestartPositionY);
        } else {
            g.drawPixmap(Assets.btnRestart, btnRestartPositionX, btnRestartPositionY);
        }

        /**Show CONGRATULATE*/
        if (gameState == GameState.GameOver) {
            // The end panel is built on the first GameOver frame and drawn from the next frame on,
            // while its tween slides it up from the bottom edge.
            g.drawBitmap(Settings.puzzleBitmap, slidePositionX - 4, slidePositionY - 4);
            if (congratulateSprite == null) {
                createCongratulateSprite();
            }
            else {
                g.drawBitmap(congratulateSprite.getBitmap(), congratulateSprite.position.x,
                             congratulateSprite.position.y);
            }
        }

        if (cheatEnabled) {
            // The arcade text is not drawn in the GameOver state, even when the mode is still on.
            if  (gameState != GameState.GameOver) {
                g.writeText("Arcade Mode. Click to disable.", cheatTextSize, cheatTextPosX, cheatTextPosY);
            }
        }
    }

    @Override
    public void pause() {
        if (debug) { Log.d(TAG, "Pause()"); }
        // Any pause marks that the screen left the foreground.
        clickerOnBaner = true;
    }

    @Override
    public void resume() {
        if (debug) { Log.d(TAG, "Resume()"); }
        // A resume that follows a pause turns arcade mode on and clears the mark.
        if  (clickerOnBaner) {
            cheatEnabled = true;
            clickerOnBaner = false;
        }
    }

    @Override
    public void dispose() {
        if (debug) { Log.d(TAG, "Dispose()"); }
    }

    /**
     * Set by setActorTilePixmap on each press and cleared when a slide finishes; null means the
     * press missed every tile.
     */
    public TileSprite actorTilePixmap;             /**Current touched tile*/
    /**
     * Assigned by the TileSprite built for the last home cell; the empty slot moves by swapping
     * curr_row/curr_col and position with other tiles.
     */
    public TileSprite emptyTilePixmap;             /**Empty tile*/

    private void  createTiles(){
        for(int r = 0; r < ROWS; r++){
            for(int c = 0; c < COLS; c++){
                tilePixmapArray[r][c] = new TileSprite(r,c);
            }
        }
    }

    /**
     * Tests each tile's TILE_SIZE square at its current screen position. The break only leaves the
     * inner loop, so scanning goes on, but tiles at grid positions do not overlap.
     */
    private void setActorTilePixmap(int x, int y){
        if(debug){Log.d("setActorTilePixmap", "Clicked X=" + x + " Y=" + y);}
        actorTilePixmap = null;

        for(int r = 0; r < ROWS; r++){
            for(int c = 0; c < COLS; c++){
                int spriteX = tilePixmapArray[r][c].getX();
                int spriteY = tilePixmapArray[r][c].getY();

                Rect rect =  new Rect(spriteX, spriteY, spriteX + TILE_SIZE, spriteY + TILE_SIZE);

                //Stop scanning this row once found
                if(debug){Log.i("setTouchedPixmap", "Sprite in array R=" + r + " C=" + c + ". Sprite origin R=" + tilePixmapArray[r][c].getRow() + " C=" + tilePixmapArray[r][c].getCol());}
                if(rect.contains(x, y)){
                    actorTilePixmap = tilePixmapArray[r][c];
                    break;
                }
            }
        }
    }

    /**
     * Both callers use this only to decide whether to play a sound.
     */
    private boolean clickOnEmptyTile(int x, int y){
        Rect rect =  new Rect(emptyTilePixmap.getX(), emptyTilePixmap.getY(), emptyTilePixmap.getX() + TILE_SIZE, emptyTilePixmap.getY() + TILE_SIZE);
        return rect.contains(x, y);
    }

    /**
     * tilePixmapArray slots never move. Each slot keeps its home row/col, and shuffling swaps only
     * screen positions and curr_row/curr_col. Each cell is swapped with a random cell, which may
     * be itself. Only half of such boards can be solved by slides: one is solvable when the
     * tiles' inversions and the empty tile's distance from its home cell add up to an even
     * number, and any other is made so by swapping the first two picture tiles.
     */
    public void reset(){
        for(int r = 0; r < ROWS; r++){
            for(int c = 0; c < COLS; c++){
                exchangeTiles(r, c, (int)(Math.random()*ROWS), (int)(Math.random()*COLS));
            }
        }
        // Parity starts with the empty tile's row plus column distance from the bottom-right cell.
        int parity = (ROWS - 1 - emptyTilePixmap.curr_row) + (COLS - 1 - emptyTilePixmap.curr_col);
        // Counts pairs of slots, in home order, whose current cells are in the opposite order, the
        // empty tile included. With only slots 0 and 1 swapped and the empty tile at home, parity
        // is 1, so those slots are swapped back.
        for(int i = 0; i < ROWS * COLS; i++){
            for(int j = i + 1; j < ROWS * COLS; j++){
                TileSprite a = tilePixmapArray[i / COLS][i % COLS], b = tilePixmapArray[j / COLS][j % COLS];
                if(a.curr_row * COLS + a.curr_col > b.curr_row * COLS + b.curr_col) parity++;
            }
        }
        if(parity % 2 != 0){
            // Slots (0,0) and (0,1) are never the empty tile when MATRIX is 2 or more. Swapping
            // two picture tiles flips the permutation parity without moving the empty tile, so the
            // board becomes solvable.
            exchangeTiles(0, 0, 0, 1);
        }

        // Only the counters are cleared; gameState, timerMs and the end panel are left as they
        // are.
        timerTotalSec = 0;
        totalMoves = 0;
    }

    /**
     * Swaps both the drawn position and curr_row/curr_col of two slots, so screen position and
     * grid coordinates stay in step; passing the same cell twice changes nothing.
     */
    private void exchangeTiles(int r1, int c1, int r2, int c2){
        int x=tilePixmapArray[r1][c1].position.x, y=tilePixmapArray[r1][c1].position.y;
        tilePixmapArray[r1][c1].position.x = tilePixmapArray[r2][c2].position.x;
        tilePixmapArray[r1][c1].position.y = tilePixmapArray[r2][c2].position.y;
        tilePixmapArray[r2][c2].position.x = x;
        tilePixmapArray[r2][c2].position.y = y;

        int temp_curr_row = tilePixmapArray[r1][c1].curr_row;
        int temp_curr_col = tilePixmapArray[r1][c1].curr_col;


        tilePixmapArray[r1][c1].curr_col = tilePixmapArray[r2][c2].curr_col;
        tilePixmapArray[r1][c1].curr_row = tilePixmapArray[r2][c2].curr_row;
        tilePixmapArray[r2][c2].curr_col = temp_curr_col;
        tilePixmapArray[r2][c2].curr_row = temp_curr_row;
    }

    /**
     * Moves the empty tile to the touched tile's screen position at once and swaps their grid
     * coordinates. The touched tile's position is left to the tween started just before, which
     * carries it to the empty tile's old spot.
     */
    private void exchangeTiles(){
        emptyTilePixmap.position.x =actorTilePixmap.getX();
        emptyTilePixmap.position.y =actorTilePixmap.getY();

        int temp_curr_row = emptyTilePixmap.curr_row;
        int temp_curr_col = emptyTilePixmap.curr_col;

        emptyTilePixmap.curr_col = actorTilePixmap.curr_col;
        emptyTilePixmap.curr_row = actorTilePixmap.curr_row;
        actorTilePixmap.curr_col = temp_curr_col;
        actorTilePixmap.curr_row = temp_curr_row;
    }

    /**
     * The board is solved only when every tile, the empty one included, has curr_row/curr_col
     * equal to its home row and column; the scan stops at the first tile out of place.
     */
    public boolean isGameOver(){
        boolean gameOver = true;


        for(int r = 0; r < ROWS && gameOver; r++){
            for(int c = 0; c < COLS; c++){
	            TileSprite tilePixmap = tilePixmapArray[r][c];
                gameOver = tilePixmap.isInFinalPosition();
                if(!gameOver){
                		break;
                }
            }
        }

        return gameOver;
    }

    /**
     * A tile may slide when the empty tile is one step up, down, left or right of it in grid
     * coordinates; arcade mode accepts any tile.
     */
    public boolean canMoveTile(int r, int c){

        if (cheatEnabled) {
            return true;
        }
        else {
            return (checkEmpty(r, c, -1, 0) ||
                    checkEmpty(r, c, 1, 0) ||
                    checkEmpty(r, c, 0, -1) ||
                    checkEmpty(r, c, 0, 1));
        }
    }

    /**
     * Only compares coordinates, so a neighbour off the board never matches and needs no bounds
     * check.
     */
    private boolean checkEmpty(int r, int c, int rdelta, int cdelta){
        int rNeighbor = r + rdelta, cNeighbor = c + cdelta;
        return rNeighbor == emptyTilePixmap.curr_row && cNeighbor == emptyTilePixmap.curr_col;
    }

    /**
     * Runs when the slide tween completes, the engine's default trigger: it unblocks input, counts
     * the move and switches to GameOver when the board is solved. Because the move is counted
     * first, the score's divisor is at least 1 at game over.
     */
    private final TweenCallback onFinishMove = new TweenCallback() {

        @Override public void onEvent(int type, BaseTween<?> source) {

            moveFinished = true;
            actorTilePixmap = null;
            totalMoves++;

            if(GameScreen.this.isGameOver()){
                GameScreen.this.gameState = GameState.GameOver;
                if (debug) {Log.d(TAG, "Game Over");}
            }

        }
    };

    /**
     * Paints the end panel once: the frame image, the Quit and Save buttons at the pause and
     * restart x positions, the heading and the score. It then starts a 0.5 s tween from below the
     * screen to just above the pause button row.
     */
    private void createCongratulateSprite() {
        // Tells the handler to hide the ad banner when the game is finished.
        handler.obtainMessage(SlidePuzzleGame.MSG_HIDE).sendToTarget();

        Paint textPaint = new Paint();
        Typeface coolFont =  Typeface.createFromAsset(((Activity)game).getAssets(),"fontastique.ttf");
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(coolFont);

        Bitmap frameBitmap = Assets.congratBackground.getBitmap();
        Bitmap bitmap = Bitmap.createBitmap(frameBitmap.getWidth(),
                                            frameBitmap.getHeight(),
                                            Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bitmap);
        c.drawBitmap(frameBitmap, 0, 0, null);

        // These offsets are inside the panel bitmap; the HD values below replace them.
        int btnPositionY = 70;
        float congratTextSize = 21f;
        int congratTextPositionX = 78;
        int congratTextPositionY = 28;
        float scoreTextSize = 17f;
        int scoreTextPositionX = 100;
        int scoreTextPositionY = 50;


        if (Settings.isHighResolution)
        {
            btnPositionY = 150;
            congratTextSize =  42f;
            congratTextPositionX = 85;
            congratTextPositionY = 70;
            scoreTextSize = 36f;
            scoreTextPositionX = 100;
            scoreTextPositionY = 115;
        }

        c.drawBitmap(Assets.btnQuit.getBitmap(), btnPauseContinuePositionX, btnPositionY, null);
        c.drawBitmap(Assets.btnSave.getBitmap(), btnRestartPositionX, btnPositionY, null);

        textPaint.setTextSize(congratTextSize);
        c.drawText("Congratulations!", congratTextPositionX, congratTextPositionY, textPaint);

        textPaint.setTextSize(scoreTextSize);
        c.drawText("Your Score: " + getScore(), scoreTextPositionX, scoreTextPositionY, textPaint);

        // Starts at y = screenHeight, off the bottom edge, so the tween slides it into view.
        congratulateSprite = new Sprite(bitmap, Graphics.PixmapFormat.RGB565, new Point(0, Settings.screenHeight));
        Tween.to(congratulateSprite, SpriteAccessor.POSITION_XY, 0.5f)
            .target(0, btnPauseContinuePositionY - 2)
            .start(manager);
    }

    /**
     * Represents individual tile representation.
     */
    public class TileSprite{
        /**The location*/
        private Point position = new Point();

        /**The position in the final matrix*/
        private int row;
        /**
         * Home cell, fixed by the constructor and compared with curr_row/curr_col by
         * isInFinalPosition.
         */
        private int col;

        /**This tile's current row and column (aka matrix coordinates)*/
        public int curr_row;
        /**
         * Cell the tile occupies now; only swaps change it.
         */
        public int curr_col;

        /**Tile's image*/
        private AndroidPixmap pixmap;

        /**
         * Places the tile at its home cell and cuts the matching TILE_SIZE square from the puzzle
         * picture. With TILE_SIZE 90 and home (1,2), the tile sits at screen (205,140) and its
         * region starts at (180,90) of the picture.
         */
        public TileSprite(int row, int col) {
            this.row = row;
            this.col = col;

            curr_row = row;
            curr_col = col;

            // Calculate tile's TOP-LEFT position on screen based on row, col and a tile size.
            position.x = (col % COLS) * TILE_SIZE + slidePositionX;
            position.y = (row % ROWS) * TILE_SIZE + slidePositionY;

            if(debug) {Log.d("Tiles", "ROW=" + row + " COL=" + col + " X=" + position.x + " Y=" + position.y);}

            /**Cut this tile's region out of the main picture*/
            if(this.row == ROWS - 1 && this.col == COLS - 1){
                /**
                 * The last tile on the grid will remain empty, that's why we create
                 * a sprite object that has a Bitmap object but it is not used in the sliding puzzle.
                 * */
                Bitmap tileBitmap = Bitmap.createBitmap(TILE_SIZE, TILE_SIZE, Bitmap.Config.ARGB_4444);
                // The bottom-right cell gets a blank bitmap and becomes the empty tile.
                pixmap = new AndroidPixmap(tileBitmap, Graphics.PixmapFormat.RGB565);

                GameScreen.this.emptyTilePixmap = this;
            }
            else
            {
                // Subtracting the board origin turns the screen position back into picture
                // coordinates; Bitmap.createBitmap throws if this region reaches past the
                // picture's edges.
                Bitmap regionBitmap = Bitmap.createBitmap(Settings.puzzleBitmap,
                                                          position.x - slidePositionX,
                                                          position.y - slidePositionY,
                                                          TILE_SIZE, TILE_SIZE);
                pixmap = new AndroidPixmap(regionBitmap, Graphics.PixmapFormat.RGB565);
            }
            // Requests a size 4 pixels smaller in each dimension than the square bitmap.
            pixmap.setSize(pixmap.getHeight() - 4, pixmap.getWidth() - 4);
        }

        public boolean isInFinalPosition() {
            return curr_row == row && curr_col == col;
        }

        public AndroidPixmap getPixmap() {
            return pixmap;
        }


        public void setPixmap(AndroidPixmap pixmap) {
            this.pixmap = pixmap;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getCol() {
            return col;
        }

        public void setCol(int col) {
            this.col = col;
        }

        public int getX() {
            return position.x;
        }

        public int getY() {
            return position.y;
        }

        public void setX(float x) {
            // Rounds to the nearest whole pixel because position holds ints.
            this.position.x = Math.round(x);
        }

        public void setY(float y) {
            this.position.y = Math.round(y);
        }
    }

    /**Calculate the BONUS SCORE that user has achieved*/
    private int getScore() {

        // Uses integer arithmetic: 60 seconds and 20 moves on a 3x3 board give 100000 / 80 = 1250,
        // times 3 = 3750, so fewer seconds and moves give more points.
        int maxBonus = 100000;
        return (maxBonus / (timerTotalSec + totalMoves)) * Settings.MATRIX;
    }

    private void saveScore()
    {
        // Passes the score as the "score" extra to SaveScoreActivity, then finishes this activity.
        Intent i = new Intent(((Activity)game).getApplicationContext(), SaveScoreActivity.class);
        i.putExtra("score", getScore());
        ((Activity)game).startActivity(i);
        ((Activity)game).finish();
    }
}
