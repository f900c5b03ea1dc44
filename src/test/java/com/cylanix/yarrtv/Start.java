/*
 * Runs its own test through JUnitCore, so the Robolectric runner sets up Android before the app is
 * launched. The single test then prints the loaded link, whether the settings button shows, and
 * any open dialog or latest toast.
 */
package com.cylanix.yarrtv;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the app under Robolectric as Android's launcher does and prints what the
 * screen then holds. Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // runClasses honours @RunWith, so the test runs under Robolectric.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        // Exit code is 0 only when every test passed, otherwise 1.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        MainActivity main = App.launch().get();
        System.out.println("URL: " + App.url(main));
        System.out.println("Settings button: "
                + (main.findViewById(R.id.imageButton7).getVisibility() == View.VISIBLE ? "visible" : "hidden"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was already dismissed is not printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
        // The text is null when no toast has been shown.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
