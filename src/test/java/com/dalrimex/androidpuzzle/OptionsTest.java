/*
 * Tests the Options screen and the ways it gets a puzzle picture: bundled pictures, a gallery
 * photo, a camera photo, and the matrix size dialog. Each test clicks a button, takes the request
 * Options started for a result from its shadow, and hands back a result through receiveResult,
 * which runs Options' onActivityResult. Gallery is registered under the media store authority so
 * that gallery URIs resolve to files this test writes. Outcomes are checked in the static Settings
 * fields and in the default shared preferences, which pref reads.
 */
package com.dalrimex.androidpuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Options, reached from the main menu's New game. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /** The gallery's media store, as the other program would answer: a row's file, and a scan. */
    public static class Gallery extends ContentProvider {
        /**
         * The index of a path in this list is the id in its URI; the list is never cleared here,
         * so ids keep growing across tests and never repeat.
         */
        static final List<String> files = new ArrayList<String>();

        static Uri add(File file) {
            files.add(file.getPath());
            return Uri.parse("content://media/external/images/media/" + (files.size() - 1));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The row holds one value, so this only works for a projection of exactly one column;
            // the path is returned in whatever column was asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The last URI segment is parsed back to the list index that add gave out.
            cursor.addRow(new Object[] {files.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers any method by wrapping the given path as a file URI under EXTRA_STREAM,
            // whatever method name is asked.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void resetSettings() {
        Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
        Settings.MATRIX = 3;
        Settings.imageId = 0;
        Settings.puzzleBitmap = null;
        Settings.isHighResolution = false;
        Settings.isShotnSlide = false;
    }

    /**
     * Options is reached through the menu's New game click, so it opens with the intent the menu
     * builds.
     */
    private static OptionsActivity openOptions() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        menu.findViewById(R.id.buttonNewGame).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
    }

    /**
     * String.valueOf turns a missing key into "null" and any stored type into text, so an int
     * matrix of 4 compares as "4".
     */
    private static String pref(String key) {
        return String.valueOf(PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getAll().get(key));
    }

    private static void click(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // The row view is built fresh from the adapter and passed with its position and id as a
        // tap would, so the list does not need to be laid out.
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    private static String title(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Reads the row's title text, which for groups is the group name and for pictures the
        // picture name.
        return ((TextView) row.findViewById(R.id.imageTextTitle)).getText().toString();
    }

    /** Opens the picture list from Options and picks one picture, as a user would. */
    private static void pickBundledPicture(OptionsActivity options, int group, int picture) {
        // The first click on the list opens a group, after which the same list shows that group's
        // pictures; the second click picks one and the list must finish, and its result code and
        // intent are then fed back to Options.
        options.findViewById(R.id.buttonChooseImage).performClick();
        IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
        ChooseImageListActivity list = Robolectric.buildActivity(ChooseImageListActivity.class,
                request.intent).setup().get();
        click(list.getListView(), group);
        click(list.getListView(), picture);
        assertTrue(list.isFinishing());
        shadowOf(options).receiveResult(request.intent, shadowOf(list).getResultCode(),
                shadowOf(list).getResultIntent());
    }

    /** A photo file of two colour halves, left and right or top and bottom. */
    private static File photo(String name, int width, int height, int exifOrientation) throws Exception {
        // Red fills the whole bitmap first, then the clip limits the blue to the right half of a
        // wide photo or the bottom half of a tall one; for 400 by 300, x 0 to 199 stays red and
        // 200 to 399 turns blue.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        if (width > height) {
            canvas.clipRect(width / 2, 0, width, height);
        } else {
            canvas.clipRect(0, height / 2, width, height);
        }
        canvas.drawColor(Color.BLUE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The orientation tag is written into the saved JPEG afterwards, so the pixels stay
            // unrotated and only the tag says how to turn them.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
        exif.saveAttributes();
        return file;
    }

    private static void assertRedOnTheLeftOnly(boolean redLeft) {
        Bitmap b = Settings.puzzleBitmap;
        // 270 is the board size on the default screen; the two samples sit on the middle row near
        // each edge, far from the colour seam where JPEG blur would blend the halves.
        assertEquals(270, b.getWidth());
        assertEquals(270, b.getHeight());
        assertEquals(redLeft ? Color.RED : Color.BLUE, nearest(b.getPixel(20, 135)));
        assertEquals(redLeft ? Color.BLUE : Color.RED, nearest(b.getPixel(250, 135)));
    }

    private static int nearest(int color) {
        // JPEG compression shifts colours, so a pixel counts as red or blue by whichever of the
        // two channels is larger.
        return Color.red(color) > Color.blue(color) ? Color.RED : Color.BLUE;
    }

    @Test
    public void matrixDialogListsFourSizesAndKeepsThePick() {
        OptionsActivity options = openOptions();
        options.findViewById(R.id.buttonMatrix).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.matrixList);
        // Position 1 selects a 4x4 board; the reopening test shows position 3 selects 6.
        assertEquals(4, list.getAdapter().getCount());

        click(list, 1);

        assertEquals(4, Settings.MATRIX);
        assertEquals("4", pref("matrix"));
        // Picking a size sets Settings.MATRIX, stores it under "matrix", toasts the choice and
        // closes the dialog.
        assertEquals("Selected Matrix:  4x4 - Medium", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bundledPicturesListGroupsThenPicturesAndBackReturnsToGroups() {
        Activity list = Robolectric.buildActivity(ChooseImageListActivity.class).setup().get();
        ListView listView = ((ChooseImageListActivity) list).getListView();
        // Opened directly rather than from Options, the list starts on its three groups, with
        // Nature at position 2.
        assertEquals(3, listView.getAdapter().getCount());
        assertEquals("Nature", title(listView, 2));

        click(listView, 2);
        assertEquals(5, listView.getAdapter().getCount());
        assertEquals("Eagle", title(listView, 0));
        View row = listView.getAdapter().getView(0, null, listView);
        ImageView thumb = (ImageView) row.findViewById(R.id.imageViewThumb);
        // Thumbnails come from the 270-pixel picture set on the default screen.
        assertEquals(270, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

        // Back from a group's pictures returns to the groups without finishing; only a second Back
        // closes the list.
        list.onBackPressed();
        assertEquals(3, listView.getAdapter().getCount());
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void aPickedBundledPictureBecomesThePuzzlePictureAndIsKept() {
        OptionsActivity options = openOptions();
        // Group 2, Nature, picture 3 is stored as its asset path, and the picture's id is saved
        // under imageId as well.
        pickBundledPicture(options, 2, 3);

        assertEquals(270, Settings.puzzleBitmap.getWidth());
        assertEquals("assets/270/nature/nature_sunset.png", pref("puzzleBitmapPath"));
        assertEquals(String.valueOf(Settings.imageId), pref("imageId"));
        assertTrue(Settings.imageId > 0);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void aHighDensityScreenUsesTheLargeBoardAndItsPictures() {
        // Robolectric's hdpi qualifier gives a 480 by 800 screen, which Options copies into
        // Settings.
        OptionsActivity options = openOptions();
        assertEquals(480, Settings.screenWidth);
        assertEquals(800, Settings.screenHeight);

        pickBundledPicture(options, 0, 0);

        // On that screen the board is 430 pixels and pictures come from the 430 asset folder, so
        // Art's first picture loads from there.
        assertEquals(430, Settings.puzzleBitmap.getWidth());
        assertEquals("assets/430/art/art_monalisa.png", pref("puzzleBitmapPath"));
    }

    @Test
    public void aGalleryPhotoWiderThanTallIsScaledAndCroppedSquare() throws Exception {
        // ORIENTATION_NORMAL means no turn, so only scaling and cropping change the photo.
        Uri row = Gallery.add(photo("wide.jpg", 400, 300, ExifInterface.ORIENTATION_NORMAL));
        OptionsActivity options = openOptions();
        options.findViewById(R.id.buttonChoseYourImage).performClick();
        IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());

        shadowOf(options).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(row));

        assertRedOnTheLeftOnly(true);
        String saved = pref("puzzleBitmapPath");
        // A gallery photo is saved as a separate file ending in Pic.jpg; clearing the bitmap and
        // reopening Options then proves the picture is reloaded from that saved file.
        assertTrue(saved.endsWith("Pic.jpg"));
        Settings.puzzleBitmap = null;
        openOptions();
        assertRedOnTheLeftOnly(true);
    }

    /** Takes a photo with the camera, which leaves the given file where Options asked. */
    private static Uri takePhoto(OptionsActivity options, File taken) {
        options.findViewById(R.id.buttonTakePhoto).performClick();
        IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // renameTo returns false instead of throwing, so its result is asserted to catch a photo
        // that never reached the output path.
        assertTrue(taken.renameTo(new File(output.getPath())));
        shadowOf(options).receiveResult(request.intent, Activity.RESULT_OK, null);
        return output;
    }

    @Test
    public void aCameraPhotoIsTurnedByItsExifOrientation() throws Exception {
        OptionsActivity options = openOptions();
        Uri output = takePhoto(options, photo("tall.jpg", 300, 400, ExifInterface.ORIENTATION_ROTATE_90));

        // Red on top, turned a quarter clockwise, stands on the right.
        assertRedOnTheLeftOnly(false);
        // Unlike a gallery pick, the camera photo is kept at the output path Options chose instead
        // of being copied.
        assertEquals(output.getPath(), pref("puzzleBitmapPath"));

        // Turned three quarters, it stands on the left; red on the left, turned half, on the right.
        takePhoto(options, photo("tall.jpg", 300, 400, ExifInterface.ORIENTATION_ROTATE_270));
        assertRedOnTheLeftOnly(true);
        takePhoto(options, photo("wide.jpg", 400, 300, ExifInterface.ORIENTATION_ROTATE_180));
        assertRedOnTheLeftOnly(false);
    }

    @Test
    public void reopeningOptionsRestoresTheChoicesAndACancelledOrUnreadablePickChangesNothing() throws Exception {
        // Matrix row 3 and Caricatures picture 0 are picked, then the static Settings are reset as
        // after a restart, so the reopened Options can only get them back from preferences.
        OptionsActivity options = openOptions();
        options.findViewById(R.id.buttonMatrix).performClick();
        click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.matrixList), 3);
        pickBundledPicture(options, 1, 0);
        int pixel = Settings.puzzleBitmap.getPixel(10, 10);

        Settings.MATRIX = 3;
        Settings.puzzleBitmap = null;
        Settings.imageId = 0;
        options = openOptions();
        assertEquals(6, Settings.MATRIX);
        assertEquals(pixel, Settings.puzzleBitmap.getPixel(10, 10));
        assertTrue(Settings.imageId > 0);

        Bitmap before = Settings.puzzleBitmap;
        options.findViewById(R.id.buttonChooseImage).performClick();
        IntentForResult request = shadowOf(options).getNextStartedActivityForResult();
        shadowOf(options).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // assertSame shows a cancelled pick leaves the very same bitmap object in place.
        assertSame(before, Settings.puzzleBitmap);
        assertEquals("assets/270/caricatures/alvaro_uribe.png", pref("puzzleBitmapPath"));

        File notAPicture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.txt");
        Files.write(notAPicture.toPath(), "no picture".getBytes());
        options.findViewById(R.id.buttonChoseYourImage).performClick();
        request = shadowOf(options).getNextStartedActivityForResult();
        // Counting toasts before the result shows that an unreadable file is dropped without any
        // message.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(options).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Gallery.add(notAPicture)));
        assertSame(before, Settings.puzzleBitmap);
        assertEquals("assets/270/caricatures/alvaro_uribe.png", pref("puzzleBitmapPath"));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void startGameOpensTheGame() {
        OptionsActivity options = openOptions();
        // With a picture already set, Start game opens the game screen directly.
        options.findViewById(R.id.buttonStartGame).performClick();
        assertEquals(SlidePuzzleGame.class.getName(),
                shadowOf(options).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photoOnlyVariantRefusesWithoutAPhotoAndOffersTheStore() {
        Settings.isShotnSlide = true;
        OptionsActivity options = openOptions();
        // In the photo-only variant the bundled pictures button is gone and a store button shows
        // instead.
        assertEquals(View.GONE, options.findViewById(R.id.buttonChooseImage).getVisibility());
        View store = options.findViewById(R.id.buttonGetDeluxe);
        assertEquals(View.VISIBLE, store.getVisibility());

        options.findViewById(R.id.buttonStartGame).performClick();
        // Without a photo Start game starts nothing and explains with a toast.
        assertNull(shadowOf(options).getNextStartedActivity());
        assertEquals("Please go to \"Take a photo\" or \"Your photo\" first", ShadowToast.getTextOfLatestToast());

        store.performClick();
        Intent market = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.dalrimex.slidethispuzzle", market.getData().toString());
    }
}
