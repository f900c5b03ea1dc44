/*
 * Opens SettingsActivity from a launched MainActivity's settings button and checks each control:
 * the player ID field, save and delete, the language choice, the autolaunch switch and the Wi-Fi
 * entry. Picking a language finishes the screen and starts it again, so choose() follows the
 * restart intent and returns the new screen. Values are checked in the same saved preferences that
 * MainActivity and Monitor read.
 */
package com.cylanix.yarrtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, opened from the launcher screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * JUnit builds a new instance for each test, so every test gets its own freshly launched
     * launcher screen.
     */
    private MainActivity main = App.launch().get();

    @After
    public void stopHideTimers() {
        App.stopHideTimers();
    }

    private SettingsActivity open() {
        return App.openSettings(main).get();
    }

    /** Taps a language and opens the screen again with the intent that RestartActivity starts. */
    private SettingsActivity choose(SettingsActivity settings, int language) {
        settings.findViewById(language).performClick();
        // Tapping a language finishes the current screen.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), restart.getComponent().getClassName());
        // The restarted screen is built from the restart intent itself, so it gets the same extras
        // as on a device.
        return Robolectric.buildActivity(SettingsActivity.class, restart).setup().get();
    }

    @Test
    public void placeholderClearsAndSaveStoresAndLocksTheId() {
        SettingsActivity settings = open();
        EditText id = settings.findViewById(R.id.playerID);
        // With no ID saved the field holds a Spanish placeholder; tapping it clears it, but
        // tapping a typed ID leaves it as is.
        assertEquals("Escribe tu player ID aquí", id.getText().toString());
        id.performClick();
        assertEquals("", id.getText().toString());

        id.setText("abc");
        id.performClick();
        assertEquals("abc", id.getText().toString());
        // Save writes the ID to preferences and disables the field, so the ID cannot be edited
        // until it is deleted.
        settings.findViewById(R.id.save).performClick();
        assertEquals("abc", App.saved().getString("ID", null));
        assertEquals("abc", id.getText().toString());
        assertFalse(id.isEnabled());

        // A reopened screen reads the saved ID back and keeps it locked.
        id = open().findViewById(R.id.playerID);
        assertEquals("abc", id.getText().toString());
        assertFalse(id.isEnabled());
    }

    @Test
    public void deleteResetsTheIdAndANewIdCanBeSaved() {
        // Language "en" is saved so the placeholder after delete is the English one.
        App.saved().edit().putString("ID", "abc").putString("language", "en").commit();
        SettingsActivity settings = open();
        EditText id = settings.findViewById(R.id.playerID);
        settings.findViewById(R.id.delete).performClick();

        // Delete writes "vacío" under ID rather than removing the key, and enables the field
        // again.
        assertEquals("vacío", App.saved().getString("ID", null));
        assertTrue(id.isEnabled());
        assertEquals("Write your PlayerID here", id.getText().toString());

        id.setText("xyz");
        settings.findViewById(R.id.save).performClick();
        assertEquals("xyz", App.saved().getString("ID", null));
        assertFalse(id.isEnabled());
    }

    @Test
    public void choosingALanguageSavesItAndRestartsTheScreenInIt() {
        SettingsActivity settings = open();
        // With no language saved, Español is checked and the labels are Spanish.
        assertTrue(((RadioButton) settings.findViewById(R.id.Español)).isChecked());
        assertEquals("Guardar", ((Button) settings.findViewById(R.id.save)).getText().toString());

        settings = choose(settings, R.id.English);
        assertEquals("en", App.saved().getString("language", null));
        assertTrue(((RadioButton) settings.findViewById(R.id.English)).isChecked());
        assertEquals("Save", ((Button) settings.findViewById(R.id.save)).getText().toString());
        assertEquals("Write your PlayerID here", ((TextView) settings.findViewById(R.id.playerID)).getText().toString());
    }

    @Test
    public void frenchShowsEnglishWithAToastAndSpanishShowsSpanish() {
        // French is saved for the launcher, but this screen falls back to English and says so in a
        // toast.
        SettingsActivity settings = choose(open(), R.id.Français);
        assertEquals("fr", App.saved().getString("language", null));
        assertEquals("This selection will affect the launcher, but this page will be in English",
                ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) settings.findViewById(R.id.Français)).isChecked());
        assertEquals("Save", ((Button) settings.findViewById(R.id.save)).getText().toString());

        // Choosing Spanish again brings back the Spanish labels.
        settings = choose(settings, R.id.Español);
        assertEquals("es", App.saved().getString("language", null));
        assertTrue(((RadioButton) settings.findViewById(R.id.Español)).isChecked());
        assertEquals("Borrar", ((Button) settings.findViewById(R.id.delete)).getText().toString());
    }

    @Test
    public void autolaunchSwitchIsSavedForMonitorAndShownOnOpen() {
        Switch sw = open().findViewById(R.id.Sw);
        // The switch starts off; each tap flips the value Monitor.ReadAuto reads under "auto" and
        // shows a toast.
        assertFalse(sw.isChecked());
        sw.performClick();
        assertTrue(Monitor.ReadAuto("auto", App.context()));
        assertEquals("Autolaunch activated", ShadowToast.getTextOfLatestToast());

        // A reopened screen shows the saved switch state.
        sw = open().findViewById(R.id.Sw);
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(Monitor.ReadAuto("auto", App.context()));
        assertEquals("Autolaunch desactivated", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiEntryOpensWifiSettingsAndReloadsThePage() {
        WebView web = main.findViewById(R.id.webV);
        // The count is taken on the launcher screen's WebView, since the Wi-Fi entry reloads that
        // page and not one in settings.
        int reloads = shadowOf(web).getReloadInvocations();
        SettingsActivity settings = open();
        settings.findViewById(R.id.Wifi).performClick();

        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
        assertEquals(reloads + 1, shadowOf(web).getReloadInvocations());
    }
}
