/*
 * Opens the app's launcher activity under Robolectric while the StandIn rule is in place, and
 * prints its screen as text. show() finds the launcher through the package manager's launch intent
 * and drives it until it is shown. texts() then walks the window's views depth first and adds the
 * text of each visible, non-empty TextView under a header line. StartTest checks this same string.
 */
package com.garvorio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): runs the stand-in backend, opens the launcher activity under Robolectric and prints
 * which screen it shows and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Rule
    public final StandIn standIn = new StandIn();

    @Test
    public void start() throws Exception {
        System.out.println(show());
    }

    static String show() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its layout exists before the walk.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        StringBuilder screen = new StringBuilder("Screen: " + launcher.getSimpleName());
        texts(activity.getWindow().getDecorView(), screen);
        return screen.toString();
    }

    private static void texts(View view, StringBuilder screen) {
        // A view that is not VISIBLE (GONE or INVISIBLE) ends the walk for its whole subtree, so
        // its children never show either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            screen.append('\n').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
