/*
 * Runs the puzzle end to end under Robolectric. Each test reaches SlidePuzzleGame through the
 * Options start button, then plays it by dispatching touches to the window content at frame-buffer
 * coordinates and drawing the content, which makes the render view run one update and present.
 * Private GameScreen state is read by reflection, and the move and error sounds are replaced by
 * recorders that log their name in played. The main looper's clock is advanced to let tweens
 * finish. Static Settings are reset before every test because all tests share them.
 */
package com.dalrimex.androidpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrimex.androidpuzzle.GameScreen.GameState;
import com.dalrimex.androidpuzzle.GameScreen.TileSprite;
import com.dalrimex.androidpuzzle.framework.Sound;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The game, started from Options, played through its render view. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    ActivityController<SlidePuzzleGame> controller;
    SlidePuzzleGame game;
    GameScreen screen;
    ViewGroup content;
    View renderView;
    final List<String> played = new ArrayList<String>();

    @Before
    public void startGame() {
        // A 3-by-3 board is what solvable's index arithmetic and the neighbour picks below assume.
        Settings.MATRIX = 3;
        Settings.puzzleBitmap = null;
        Settings.isHighResolution = false;
        Settings.isPaid = false;
        Settings.isShotnSlide = false;
        Settings.admobUnitId = "test-unit";
        // setup takes Options through create, start and resume so its button can be clicked; the
        // click only records the started intent, which is then checked and reused.
        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        options.findViewById(R.id.buttonStartGame).performClick();
        Intent start = shadowOf(options).getNextStartedActivity();
        assertEquals(SlidePuzzleGame.class.getName(), start.getComponent().getClassName());

        // Building the game from that intent gives it whatever extras Options put there.
        controller = Robolectric.buildActivity(SlidePuzzleGame.class, start).setup();
        game = controller.get();
        screen = (GameScreen) game.getCurrentScreen();
        // The content frame's child is the RelativeLayout from AndroidGame, whose first child is
        // the render view because it was added before the banner.
        content = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        renderView = content.getChildAt(0);
        // Set once the game has started, so played only records sounds caused by the test's own
        // taps.
        Assets.move = recorder("move");
        Assets.error = recorder("error");
        // One frame before any test, so the screen has updated and drawn at least once.
        frame();
    }

    private Sound recorder(final String name) {
        return new Sound() {
            @Override public void play(float volume) { played.add(name); }
            @Override public void dispose() { }
        };
    }

    /** Draws the window once: the render view runs one frame. */
    void frame() {
        // Drawing the content into an off-screen bitmap calls the render view's onDraw, which is
        // what advances the game; the invalidate there asks for another draw that only the next
        // call here performs.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(),
                Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(bitmap));
    }

    /** Lets the slide tween finish, then runs a frame. */
    private void settle() {
        // In Robolectric this also moves SystemClock.uptimeMillis, so the first frame sees a delta
        // of about 0.3 s. The second frame, with almost no time passed, runs whatever the screen
        // does once the slide is over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        frame();
        frame();
    }

    /** A touch at frame-buffer coordinates, delivered to the window's content like a finger's. */
    private void touch(int action, int x, int y) {
        // This is the inverse of SingleTouchHandler's scaling: with a 320-wide buffer shown 480
        // wide, x 100 is sent as 150 and maps back to 100.
        float viewX = x * (float) renderView.getWidth() / Settings.screenWidth;
        float viewY = y * (float) renderView.getHeight() / Settings.screenHeight;
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, viewX, viewY, 0);
        // Dispatching through the content lets the layout route the touch to whichever child lies
        // under it, as it would for a real finger.
        content.dispatchTouchEvent(event);
        event.recycle();
    }

    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Both events are buffered before the single frame, so the screen gets the down and the up
        // in one getTouchEvents call.
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    private int tileSize() {
        // The board width less 50 pixels is split evenly with integer division; with a 320 buffer
        // and MATRIX 3, that is 270 / 3 = 90.
        return (Settings.screenWidth - 50) / Settings.MATRIX;
    }

    void tapTile(TileSprite tile) {
        // Aims at the tile's centre so the tap lands inside it.
        tap(tile.getX() + tileSize() / 2, tile.getY() + tileSize() / 2);
    }

    private TileSprite[][] tiles() throws Exception {
        return (TileSprite[][]) get("tilePixmapArray");
    }

    /**
     * Reads a private field of the current GameScreen by name; a renamed field fails here with
     * NoSuchFieldException.
     */
    private Object get(String name) throws Exception {
        Field field = GameScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }

    private TileSprite tileAt(int row, int col) throws Exception {
        for (TileSprite[] line : tiles()) {
            for (TileSprite tile : line) {
                if (tile.curr_row == row && tile.curr_col == col) {
                    return tile;
                }
            }
        }
        // Reached when no tile sits in that cell.
        return null;
    }

    private TileSprite neighbourOfGap() throws Exception {
        TileSprite gap = screen.emptyTilePixmap;
        // Takes the tile above the gap, or below it when the gap is in the top row, so the result
        // is always a neighbour in the same column.
        int row = gap.curr_row > 0 ? gap.curr_row - 1 : gap.curr_row + 1;
        return tileAt(row, gap.curr_col);
    }

    /** Solvable when the tiles' order and the gap's distance from home agree in parity. */
    private boolean solvable() throws Exception {
        TileSprite gap = screen.emptyTilePixmap;
        TileSprite[][] tiles = tiles();
        // Starts at 9 plus the gap's row and column distance from the bottom-right cell (2, 2).
        int parity = 9 + (2 - gap.curr_row) + (2 - gap.curr_col);
        boolean[] seen = new boolean[9];
        for (int start = 0; start < 9; start++) {
            // Each unvisited start opens a new cycle of the permutation from array slot to current
            // cell. parity therefore ends as 9 minus the cycle count (the number of swaps the
            // permutation needs) plus the gap distance.
            parity -= seen[start] ? 0 : 1;
            for (int i = start; !seen[i]; ) {
                seen[i] = true;
                TileSprite tile = tiles[i / 3][i % 3];
                // Follows the cycle: slot i holds the tile whose current cell becomes the next
                // index.
                i = tile.curr_row * 3 + tile.curr_col;
            }
        }
        // A solved board has nine one-tile cycles and the gap at (2, 2), giving 9 - 9 + 0 = 0,
        // which is even. Swapping two tiles leaves eight cycles and gives 1, which is odd.
        return parity % 2 == 0;
    }

    /** Slides every tile home: arcade mode lets any tile change places with the gap. */
    void solve() throws Exception {
        for (int i = 0; i < 3; i++) {
            // Three taps at this point switch arcade mode on, as the assertion checks.
            tap(100, 450);
        }
        assertTrue(screen.cheatEnabled);
        while (!screen.isGameOver()) {
            TileSprite gap = screen.emptyTilePixmap;
            TileSprite next = null;
            for (TileSprite[] line : tiles()) {
                for (TileSprite tile : line) {
                    if (tile == gap || tile.isInFinalPosition()) {
                        continue;
                    }
                    // Prefers the tile whose getRow and getCol equal the gap's current cell, since
                    // moving it there finishes it. Otherwise any misplaced tile is moved, which
                    // gives the gap a new cell to fill.
                    if (next == null || (tile.getRow() == gap.curr_row && tile.getCol() == gap.curr_col)) {
                        next = tile;
                    }
                }
            }
            tapTile(next);
            settle();
        }
        frame();
        // Runs messages posted to the main looper during the last frames, so work the game posted
        // while finishing is done before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTapBesideTheGapSlidesTheTileAndCountsAMove() throws Exception {
        TileSprite gap = screen.emptyTilePixmap;
        TileSprite tile = neighbourOfGap();
        // Positions are captured before the tap because the tween moves both sprites.
        int gapX = gap.getX(), gapY = gap.getY(), tileX = tile.getX(), tileY = tile.getY();
        int gapRow = gap.curr_row;

        tapTile(tile);
        settle();

        assertEquals(tileX, gap.getX());
        assertEquals(tileY, gap.getY());
        assertEquals(gapX, tile.getX());
        assertEquals(gapY, tile.getY());
        // The tile takes over the gap's old row as well as its pixel position.
        assertEquals(gapRow, tile.curr_row);
        assertEquals(1, get("totalMoves"));
        assertEquals("[move]", played.toString());
    }

    @Test
    public void aTapAwayFromTheGapMovesNothingAndPlaysTheErrorSound() throws Exception {
        TileSprite gap = screen.emptyTilePixmap;
        // One step down and one to the right, wrapping at the edge, differs in both row and
        // column, so it is never beside the gap: a gap at (2, 2) gives (0, 0).
        TileSprite far = tileAt((gap.curr_row + 1) % 3, (gap.curr_col + 1) % 3);
        int farX = far.getX(), farY = far.getY();

        tapTile(far);
        settle();

        assertEquals(farX, far.getX());
        assertEquals(farY, far.getY());
        assertEquals(0, get("totalMoves"));
        assertEquals("[error]", played.toString());
    }

    @Test
    public void pauseShowsThePictureAndRestartReshufflesAndZeroesTheCounters() throws Exception {
        tapTile(neighbourOfGap());
        settle();
        assertEquals(1, get("totalMoves"));

        // The pause control toggles: this tap pauses, and the same tap below resumes.
        tap(50, 360);
        assertEquals(GameState.Paused, screen.gameState);
        Bitmap shown = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(shown));
        // Picture pixel (200, 200) is expected at frame-buffer point (221, 246), which is
        // converted to view pixels the same way touch does.
        int boardX = 25 - 4 + 200, boardY = 50 - 4 + 200;
        int viewX = boardX * content.getWidth() / Settings.screenWidth;
        int viewY = boardY * content.getHeight() / Settings.screenHeight;
        // Masking keeps the top four bits of each colour channel and drops alpha, so the rounding
        // in the RGB_565 frame buffer does not fail the match.
        assertEquals(Settings.puzzleBitmap.getPixel(200, 200) & 0xF0F0F0, shown.getPixel(viewX, viewY) & 0xF0F0F0);
        tap(50, 360);
        assertEquals(GameState.Running, screen.gameState);

        // Restart takes effect on release; while the finger is down, the screen stays in Reseting.
        touch(MotionEvent.ACTION_DOWN, 200, 360);
        frame();
        assertEquals(GameState.Reseting, screen.gameState);
        touch(MotionEvent.ACTION_UP, 200, 360);
        frame();
        assertEquals(GameState.Running, screen.gameState);
        assertEquals(0, get("totalMoves"));

        // Each pass checks the board left by the previous restart and then restarts again, across
        // 40 shuffles.
        for (int i = 0; i < 40; i++) {
            assertTrue(solvable());
            touch(MotionEvent.ACTION_DOWN, 200, 360);
            touch(MotionEvent.ACTION_UP, 200, 360);
            frame();
        }
    }

    @Test
    public void threeBannerTapsTurnArcadeModeOnAndItsTextTurnsItOff() {
        // Two taps are not enough; the third turns arcade mode on.
        tap(100, 450);
        tap(100, 450);
        assertFalse(screen.cheatEnabled);
        tap(100, 450);
        assertTrue(screen.cheatEnabled);

        // A tap on the arcade text at this point turns the mode off again.
        tap(100, 400);
        assertFalse(screen.cheatEnabled);

        // The flag is expected to read true again after a pause and resume.
        controller.pause().resume();
        assertTrue(screen.cheatEnabled);
    }

    @Test
    public void unpaidGameShowsTheBannerUntilTheBoardIsSolvedThenSaveOpensSaveScore() throws Exception {
        assertNotNull(game._ad);
        // The banner carries the unit id set in startGame.
        assertEquals("test-unit", game._ad.getAdUnitId());
        assertEquals(View.VISIBLE, game._ad.getVisibility());

        solve();
        assertEquals(GameState.GameOver, screen.gameState);
        // Solving the board hides the banner.
        assertEquals(View.GONE, game._ad.getVisibility());

        // The save control starts SaveScoreActivity and finishes the game.
        tap(200, 425);
        Intent save = shadowOf(game).getNextStartedActivity();
        assertEquals(SaveScoreActivity.class.getName(), save.getComponent().getClassName());
        int moves = (Integer) get("totalMoves"), seconds = (Integer) get("timerTotalSec");
        // The division is done before the multiply: 10 moves and 20 seconds give 100000 / 30 =
        // 3333, and 3333 * 3 = 9999.
        assertEquals(100000 / (moves + seconds) * 3, save.getIntExtra("score", 0));
        assertTrue(game.isFinishing());
        SaveScoreActivity saveScore = Robolectric.buildActivity(SaveScoreActivity.class, save).setup().get();
        TextView rank = (TextView) saveScore.findViewById(R.id.saveTextCongratulations);
        // In this fresh environment the score ranks first, so the congratulation text ends with ":
        // 1".
        assertTrue(rank.getText().toString().endsWith(": 1"));

        // The finished game is collected before a late banner message arrives.
        Field target = SlidePuzzleGame.AdHandler.class.getDeclaredField("mTarget");
        target.setAccessible(true);
        ((WeakReference<?>) target.get(screen.handler)).clear();
        // A show message now reaches a handler whose weak reference is empty; the test passes as
        // long as idling the looper handles it without throwing.
        screen.handler.obtainMessage(SlidePuzzleGame.MSG_SHOW).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void quitOnTheSolvedBoardClosesTheGame() throws Exception {
        solve();
        tap(50, 425);
        // Unlike save, quit starts nothing and only finishes the game.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(game.isFinishing());
    }

    @Test
    public void paidGameHasNoBanner() {
        Settings.isPaid = true;
        // Built without the Options intent, since only the banner setup in onCreate is checked.
        SlidePuzzleGame paid = Robolectric.buildActivity(SlidePuzzleGame.class).setup().get();
        assertNull(paid._ad);
    }
}
