/*
 * Launches MainActivity through the App helpers under Robolectric and checks the launcher screen:
 * the link its WebView last loaded, the offline dialog, toasts and the settings button. Each test
 * writes MainActivity's saved preferences before App.launch, because what the screen shows comes
 * from the saved ID and language and the device locale. Tests that visit the settings screen then
 * drive MainActivity back through restart and resume, so the screen is checked after the user
 * returns.
 */
package com.cylanix.yarrtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** The launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Link for the case with no saved ID; only the language code is appended, e.g. COVER +
     * "en_US".
     */
    private static final String COVER = "https://www.tv-service.example/launcher/main/?language=";
    /**
     * With a saved ID the link is PLAYER + ID + "/?mode=autoplay&language=" + code, e.g. abc gives
     * PLAYER + "abc/?mode=autoplay&language=en_US".
     */
    private static final String PLAYER = "https://www.tv-service.example/player/";

    /**
     * Runs after every test, failing ones included, so a test's hide timer cannot touch a button
     * in a later test.
     */
    @After
    public void stopHideTimers() {
        App.stopHideTimers();
    }

    @Test
    public void launchWithoutIdShowsCoverPageFullscreenWithSettingsButton() {
        // Confirms that launch() enters through the same activity that the device launcher opens.
        assertEquals(MainActivity.class.getName(), App.launcherIntent().getComponent().getClassName());
        MainActivity main = App.launch().get();

        assertEquals(COVER + "en_US", App.url(main));
        assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // FLAG_FULLSCREEN is one bit of the flags field, so masking tests only that bit.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageButton7).getVisibility());
        WebView web = main.findViewById(R.id.webV);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A WebViewClient is set, as Continueweb does, so links open inside this WebView.
        assertTrue(shadowOf(web).getWebViewClient() != null);
        // No toast appears here; the "ID: abc" toast shows only when an ID is saved.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languageOfTheLinkFollowsSavedLanguageElseTheDevice() {
        // A saved language wins over the device: es_ES with "en" saved gives en_US. With none
        // saved, es_MX and ca_ES both give es_ES, and en_GB gives en_US.
        Object[][] cases = {  // device locale, saved language (null: none), link language
                {new Locale("es", "ES"), null, "es_ES"},
                {new Locale("es", "MX"), null, "es_ES"},
                {new Locale("ca", "ES"), null, "es_ES"},
                {Locale.UK, null, "en_US"},
                {Locale.US, "fr", "fr_FRA"},
                {Locale.US, "es", "es_ES"},
                {new Locale("es", "ES"), "en", "en_US"},
        };
        for (Object[] c : cases) {
            Locale.setDefault((Locale) c[0]);
            // clear() drops the previous row's language, so a null row really has none saved.
            App.saved().edit().clear().putString("ID", "abc").commit();
            if (c[1] != null) {
                App.saved().edit().putString("language", (String) c[1]).commit();
            }
            // Prefixes each failure message with the row's locale and language.
            String what = c[0] + " " + c[1];
            assertEquals(what, PLAYER + "abc/?mode=autoplay&language=" + c[2], App.url(App.launch().get()));
            App.saved().edit().remove("ID").commit();
            // With the ID removed, the same row must give the cover link with the same language
            // code.
            assertEquals(what, COVER + c[2], App.url(App.launch().get()));
        }
    }

    @Test
    public void launchWithIdPlaysItAndHidesSettingsButtonAfter15Seconds() throws InterruptedException {
        App.saved().edit().putString("ID", "abc").commit();
        MainActivity main = App.launch().get();
        View button = main.findViewById(R.id.imageButton7);

        assertEquals(PLAYER + "abc/?mode=autoplay&language=en_US", App.url(main));
        assertEquals("ID: abc", ShadowToast.getTextOfLatestToast());
        // Real time passes, since the hide timer is a sleeping thread; at 14 s the button must
        // still be visible.
        Thread.sleep(14000);
        App.idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        // Polls for up to 40 × 100 ms = 4 s more, so the hide must land between 14 and about 18 s;
        // idle() runs work queued on the main looper each round.
        for (int i = 0; i < 40 && button.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            App.idle();
        }
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void launchWithIdContainingDotLoadsItAsTheLink() {
        // An ID containing a dot is loaded as given, with no prefix or language added.
        App.saved().edit().putString("ID", "http://tv.example/x").commit();
        assertEquals("http://tv.example/x", App.url(App.launch().get()));
    }

    @Test
    public void offlineDialogInTheChosenLanguageOffersWifiSettings() {
        App.saved().edit().putString("language", "fr").commit();
        // With no active network the screen treats the device as offline and shows its dialog.
        shadowOf(App.context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        App.launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        assertEquals("Vous voulez en mode hors connexion pour configurer votre connexion Wi-Fi maintenant?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Non", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Tapping "Non" dismisses the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(App.context()).getNextStartedActivity());

        // A second launch shows a fresh dialog, because the first one was dismissed.
        MainActivity main = App.launch().get();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        WebView web = main.findViewById(R.id.webV);
        // The count is taken before the tap, so the +1 below comes from "Oui" alone.
        int reloads = shadowOf(web).getReloadInvocations();
        assertEquals("Oui", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(App.context()).getNextStartedActivity().getAction());
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void offlineDialogFollowsALanguageChosenInSettings() {
        App.saved().edit().putString("language", "fr").commit();
        shadowOf(App.context().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> main = App.launch();
        // Dismissed so that the dialog read after the return is the one shown by the return
        // itself.
        ShadowDialog.getLatestDialog().dismiss();
        App.openSettings(main.get()).get().findViewById(R.id.English).performClick();

        // The buttons switch to English after restart and resume, so the language is read again on
        // return, not only at creation.
        main.pause().stop().restart().start().resume();
        App.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void comingBackFromSettingsLoadsTheNewId() {
        ActivityController<MainActivity> main = App.launch();
        ActivityController<SettingsActivity> settings = App.openSettings(main.get());
        ((EditText) settings.get().findViewById(R.id.playerID)).setText("xyz");
        settings.get().findViewById(R.id.save).performClick();
        // Settings is destroyed before MainActivity resumes, as when the user goes back.
        settings.pause().stop().destroy();

        main.pause().stop().restart().start().resume();
        App.idle();
        // The expected language is es_ES, not the en_US of a plain launch.
        assertEquals(PLAYER + "xyz/?mode=autoplay&language=es_ES", App.url(main.get()));
    }
}
