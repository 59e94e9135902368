/*
 * Runs the program's launcher under Robolectric, follows the intent it starts to whatever activity
 * class it names, builds that activity and prints whether the launcher finished and the labels of
 * the visible buttons on the screen shown. The next screen's class is found from the intent at run
 * time, so no screen is named here.
 */
package com.dalrimex.slidethispuzzlefree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program in Robolectric, its host here: runs the launcher, follows it to the screen it
 * opens and prints what that screen shows. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Activity launcher = Robolectric.buildActivity(SlideThisPuzzle.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Fails with ClassCastException if the started component is not an Activity.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Launcher finished: " + launcher.isFinishing());
        System.out.println("Showing " + screen.getSimpleName() + ":");
        print(shown.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A Button is checked before ViewGroup; only buttons check visibility, so a visible button
        // inside a hidden group is still printed.
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
