/*
 * Exercises the launcher, the main menu and How to play under Robolectric by clicking buttons and
 * reading each activity's queue of started intents from its shadow. No screen is really navigated
 * to: each following activity is built by hand from the captured intent, so extras the real start
 * would carry still reach it. Settings holds static fields that the activities read and write, so
 * resetSettings puts them back to known values before every test.
 */
package com.dalrimex.androidpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.ImageView;

import com.dalrimex.slidethispuzzlefree.SlideThisPuzzle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher, the main menu and How to play. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Starts isPaid at true and admobUnitId at empty so that the launcher test can only pass if
     * the launcher itself overwrites both; isShotnSlide false selects the default logo.
     */
    @Before
    public void resetSettings() {
        Settings.isPaid = true;
        Settings.admobUnitId = "";
        Settings.isShotnSlide = false;
    }

    /**
     * Robolectric removes the intent it returns from the queue, so consecutive calls yield each
     * started activity in turn, and null once none is left.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Builds the menu from the launcher's own intent rather than a bare one, repeating the real
     * startup path.
     */
    private static MainMenuActivity launchToMenu() {
        Activity launcher = Robolectric.buildActivity(SlideThisPuzzle.class).setup().get();
        return Robolectric.buildActivity(MainMenuActivity.class, nextStarted(launcher)).setup().get();
    }

    /**
     * The middle pixel is used as a cheap fingerprint to tell two images apart; the cast fails if
     * the view holds anything but a BitmapDrawable.
     */
    private static int centrePixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void launcherMarksUnpaidPassesAdIdOpensMenuAndLeaves() {
        Activity launcher = Robolectric.buildActivity(SlideThisPuzzle.class).setup().get();

        // The before-hook set this to true, so false here proves the launcher wrote it.
        assertFalse(Settings.isPaid);
        assertEquals(launcher.getString(com.dalrimex.slidethispuzzlefree.R.string.admob_banner_id),
                Settings.admobUnitId);
        // Without this, an empty resource string would make the equality above pass against the
        // reset value.
        assertNotEquals("", Settings.admobUnitId);
        assertEquals(MainMenuActivity.class.getName(),
                nextStarted(launcher).getComponent().getClassName());
        // Finishing after it starts the menu keeps the launcher out of the back stack.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void menuButtonsOpenTheirScreensAndQuitCloses() {
        MainMenuActivity menu = launchToMenu();
        Button newGame = (Button) menu.findViewById(R.id.buttonNewGame);
        assertEquals("New game", newGame.getText().toString());
        // A typeface other than the default shows the menu applies its own font to the button.
        assertNotEquals(Typeface.DEFAULT, newGame.getTypeface());

        // Each click queues one intent and nextStarted pops them one at a time, so each check
        // reads the intent of the click just before it.
        newGame.performClick();
        assertEquals(OptionsActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.findViewById(R.id.buttonHowToPlay).performClick();
        assertEquals(HowToPlayActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.findViewById(R.id.buttonScore).performClick();
        assertEquals(ScoreActivity.class.getName(), nextStarted(menu).getComponent().getClassName());

        // Checked before Quit so that the later assertion proves the Quit click caused the finish.
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.buttonQuit).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void photoOnlyVariantSwapsTheLogo() {
        int defaultLogo = centrePixel((ImageView) launchToMenu().findViewById(R.id.imageViewLogo));
        // The flag has to be set before the second menu is created, since the logo is chosen while
        // the menu is set up.
        Settings.isShotnSlide = true;
        int variantLogo = centrePixel((ImageView) launchToMenu().findViewById(R.id.imageViewLogo));

        assertNotEquals(defaultLogo, variantLogo);
    }

    @Test
    public void howToPlayShowsTheInstructionsImage() {
        MainMenuActivity menu = launchToMenu();
        menu.findViewById(R.id.buttonHowToPlay).performClick();
        HowToPlayActivity howTo =
                Robolectric.buildActivity(HowToPlayActivity.class, nextStarted(menu)).setup().get();

        ImageView image = (ImageView) howTo.findViewById(R.id.howtoImageInstructions);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // A positive width shows the instructions image really decoded rather than being an empty
        // drawable.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
    }
}
