/*
 * Tests saving a score after a game and the score table, on a real DatabaseAdapter opened on the
 * test application. Rows are seeded with insertScore, whose second argument is the matrix size: a
 * matrix-4 row never shows in the matrix-3 lists. SaveScoreActivity is opened with the score as an
 * extra and reads the matrix and picture id from Settings, so the before-hook fixes those.
 */
package com.dalrimex.androidpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Saving a score and the score table. */
@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    DatabaseAdapter db;

    /**
     * MATRIX 3 makes saved scores land in the same table the tests seed; imageId 5 is later read
     * back from the stored row.
     */
    @Before
    public void openStore() {
        Settings.MATRIX = 3;
        Settings.imageId = 5;
        db = new DatabaseAdapter(RuntimeEnvironment.getApplication()).open();
    }

    /** Opened as the game's Save opens it. */
    private static SaveScoreActivity saveScore(int score) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveScoreActivity.class);
        intent.putExtra("score", score);
        return Robolectric.buildActivity(SaveScoreActivity.class, intent).setup().get();
    }

    /**
     * Joins each row's name and score text with a space; on the save list the name view also shows
     * the rank, as in "1. Ann 500", while score-table rows carry none.
     */
    private static List<String> rows(ListView list, int nameId, int scoreId) {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(nameId)).getText() + " "
                    + ((TextView) row.findViewById(scoreId)).getText());
        }
        return rows;
    }

    private static List<String> rows(ListView list) {
        return rows(list, R.id.scoreTextName, R.id.scoreTextScore);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void saveShowsTheRankWithAPlaceholderRowThenStoresTheName() {
        db.insertScore(500, 3, 1, "Ann");
        db.insertScore(300, 3, 1, "Bob");
        db.insertScore(900, 4, 1, "Cy");
        // 400 falls between Ann's 500 and Bob's 300, so it ranks 2; Cy's 900 is in matrix 4 and
        // does not count.
        SaveScoreActivity save = saveScore(400);
        ListView list = (ListView) save.findViewById(R.id.savelistTop);

        assertTrue(text(save.findViewById(R.id.saveTextCongratulations)).endsWith("2"));
        assertEquals("[1. Ann 500, 2. YOUR NAME 400, 3. Bob 300]", rows(list).toString());

        // With the name empty the save is refused by a toast and nothing is stored, leaving the
        // two seeded rows.
        save.findViewById(R.id.saveButtonSave).performClick();
        assertEquals("Please insert your name", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.fetchTopTenScores(3).getCount());

        ((EditText) save.findViewById(R.id.saveEditName)).setText("Zed");
        save.findViewById(R.id.saveButtonSave).performClick();

        // After saving, the placeholder row becomes the real name and the row stored at position 1
        // carries imageId 5 from Settings.
        assertEquals("[1. Ann 500, 2. Zed 400, 3. Bob 300]", rows(list).toString());
        Cursor stored = db.fetchTopTenScores(3);
        stored.moveToPosition(1);
        assertEquals(5, stored.getInt(stored.getColumnIndex(DatabaseAdapter.SCOL_IMAGEID)));
        // Once saved, the name field and Save button hide and Back turns into Finish, so a score
        // cannot be saved twice.
        assertEquals(View.GONE, save.findViewById(R.id.saveEditName).getVisibility());
        assertEquals(View.GONE, save.findViewById(R.id.saveButtonSave).getVisibility());
        assertEquals("Finish", text(save.findViewById(R.id.saveButtonBack)));
        save.findViewById(R.id.saveButtonBack).performClick();
        assertTrue(save.isFinishing());
    }

    @Test
    public void aFirstScoreRanksFirstAndATieRanksBelowTheStoredOne() {
        SaveScoreActivity first = saveScore(100);
        // With no stored rows the score ranks 1 and the list holds only its placeholder.
        assertTrue(text(first.findViewById(R.id.saveTextCongratulations)).endsWith(": 1"));
        assertEquals("[1. YOUR NAME 100]", rows((ListView) first.findViewById(R.id.savelistTop)).toString());

        db.insertScore(100, 3, 1, "Ann");
        // A new score equal to a stored one ranks below it, 2 here; in matrix 4 nothing is stored,
        // so the same score ranks 1.
        assertEquals(2, db.getScorePosition(100, 3));
        assertEquals(1, db.getScorePosition(100, 4));
    }

    @Test
    public void aFullTopTenDropsItsLastRowAndAScoreBelowItCannotBeSaved() {
        // Stores eleven scores, 100 to 1100, in matrix 3.
        for (int i = 1; i <= 11; i++) {
            db.insertScore(i * 100, 3, 1, "P" + i);
        }
        // 1050 ranks 2 below 1100; the list keeps ten rows, so after the placeholder only the nine
        // best stored rows fit, ending with P3 300 and dropping P2 and P1.
        SaveScoreActivity save = saveScore(1050);
        List<String> shown = rows((ListView) save.findViewById(R.id.savelistTop));
        assertEquals(10, shown.size());
        assertEquals("2. YOUR NAME 1050", shown.get(1));
        assertEquals("10. P3 300", shown.get(9));

        // Nine stored scores beat 200 and P2's equal 200 ranks above it, which puts it at 11,
        // outside the top ten: no congratulation and no way to save.
        SaveScoreActivity low = saveScore(200);
        assertEquals(low.getString(R.string.not_congratulate),
                text(low.findViewById(R.id.saveTextCongratulations)));
        assertEquals(View.GONE, low.findViewById(R.id.saveButtonSave).getVisibility());
        assertEquals(View.GONE, low.findViewById(R.id.saveEditName).getVisibility());
    }

    @Test
    public void scoreTableShowsEachMatrixTopTenAndSelectsItsButton() {
        // Twelve matrix-3 scores, 10 to 120, so the table must cut them to the ten best, E12 down
        // to E3.
        for (int i = 1; i <= 12; i++) {
            db.insertScore(i * 10, 3, 1, "E" + i);
        }
        db.insertScore(70, 4, 1, "M1");
        db.insertScore(80, 4, 1, "M2");
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.buttonScore).performClick();
        ScoreActivity table = Robolectric.buildActivity(ScoreActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView list = (ListView) table.findViewById(R.id.scoreListView);
        Button easy = (Button) table.findViewById(R.id.scoreButtonEasy);
        Button medium = (Button) table.findViewById(R.id.scoreButtonMedium);
        View noRecords = table.findViewById(R.id.scoreTextNoRec);

        // Easy is selected on opening and lists matrix 3; Medium switches to matrix 4 and takes
        // the selection from Easy.
        assertTrue(easy.isSelected());
        List<String> shown = rows(list);
        assertEquals(10, shown.size());
        assertEquals("E12 120", shown.get(0));
        assertEquals("E3 30", shown.get(9));
        assertEquals(View.GONE, noRecords.getVisibility());

        medium.performClick();
        assertTrue(medium.isSelected());
        assertFalse(easy.isSelected());
        assertEquals("[M2 80, M1 70]", rows(list).toString());

        table.findViewById(R.id.scoreButtonExtreme).performClick();
        // Extreme has no rows, so the list empties and the no-records text appears.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, noRecords.getVisibility());
    }
}
