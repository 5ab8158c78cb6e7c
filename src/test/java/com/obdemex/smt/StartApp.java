package com.obdemex.smt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdemex.smt.ui.WelcomeAc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's start command. Starts the app as a phone would, through the launcher
 * activity the manifest names (Robolectric creates MyApplication first), lets the main looper
 * run, and prints the texts of the views that the screen then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        WelcomeAc ac = Robolectric.buildActivity(WelcomeAc.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== " + ac.getClass().getSimpleName() + " shows ===");
        print(ac.getWindow().getDecorView());
    }

    static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
