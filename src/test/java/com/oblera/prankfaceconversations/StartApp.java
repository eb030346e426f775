/*
 * Starts the launcher screen under Robolectric from a plain main method and prints its visible
 * text. main runs the nested Launcher test class with JUnitCore and turns its outcome into the
 * process exit code. Launcher builds DefaultActivity, lets posted work run, then walks the view
 * tree printing each visible TextView.
 */
package com.oblera.prankfaceconversations;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblera.prankfaceconversations.activity.DefaultActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the launcher under Robolectric and prints what its screen shows (README: "Start the app").
 */
public class StartApp {

    public static void main(String[] args) {
        // Exits with 0 when the test passed and 1 otherwise, so scripts can check the outcome.
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void start() {
            Activity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
            // Lets work posted during setup run before the screen is read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen of " + activity.getClass().getSimpleName() + ":");
            print(activity.getWindow().getDecorView(), "  ");
        }

        private static void print(View view, String indent) {
            // A view that is not VISIBLE is skipped together with everything inside it.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                // Children are visited depth first in layout order, all with the same indent.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i), indent);
                }
            }
        }
    }
}
