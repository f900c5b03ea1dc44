/*
 * Checks the boot broadcast: a boot before the autolaunch switch is turned on starts nothing, and
 * a boot after it starts MainActivity in a new task.
 */
package com.cylanix.yarrtv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Autolaunch at boot. */
@RunWith(RobolectricTestRunner.class)
public class MonitorTest {

    /**
     * Sends BOOT_COMPLETED, idles so receivers run, and returns the next started activity, or null
     * if none.
     */
    private Intent boot() {
        App.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        App.idle();
        return shadowOf(App.context()).getNextStartedActivity();
    }

    @Test
    public void bootStartsMainActivityOnlyWhenAutolaunchIsOn() {
        assertNull(boot());

        App.openSettings(App.launch().get()).get().findViewById(R.id.Sw).performClick();
        // Drops the SettingsActivity start left by openSettings, so boot() sees only what the boot
        // started.
        shadowOf(App.context()).clearNextStartedActivities();

        Intent started = boot();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Starting an activity from outside an activity needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
