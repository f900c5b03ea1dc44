package com.cylanix.yarrtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app under Robolectric as a user does: launches it as the launcher does and opens its
 * settings with the settings button.
 */
final class App {

    static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    /** MainActivity's preferences (getPreferences), where Read and Write keep the ID and language. */
    static SharedPreferences saved() {
        return context().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    /** The intent that the launcher sends: the manifest's MAIN / LAUNCHER activity. */
    static Intent launcherIntent() {
        return context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
    }

    static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        idle();
        return main;
    }

    /** Taps the settings button and opens the screen that it starts. */
    static ActivityController<SettingsActivity> openSettings(MainActivity main) {
        main.findViewById(R.id.imageButton7).performClick();
        return Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
    }

    static String url(MainActivity main) {
        return shadowOf((WebView) main.findViewById(R.id.webV)).getLastLoadedUrl();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Interrupts the threads that LaunchPlayer leaves sleeping to hide the settings button, so that
     * they do not hide the button of a later test.
     */
    static void stopHideTimers() {
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(MainActivity.class.getName())) {
                    thread.interrupt();
                }
            }
        });
    }
}
