/*
 * Runs the update check from the daily alarm receiver and from the settings update page, then
 * checks the main screen's prompt and the about screen's change log. Builds added with
 * UpdateEndpoint.addBuild are what the check should report. Each answer arrives asynchronously, so
 * tests poll with until() before reading the update_available and update_params preferences, a
 * dialog or a toast.
 */
package com.lorvito.updater;

import static org.junit.Assert.assertEquals;
import com.app.lgtlogin.Await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Activity_About;
import com.app.realtimetracker.Activity_RealTimeTracker;
import com.app.realtimetracker.Alarm_CheckUpdate;
import com.app.realtimetracker.R;
import com.app.rtt.settings.Activity_Settings_UpdatePO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.PlatformStandIn;
import standin.UpdateEndpoint;

/** The daily and the manual update check against the stand-in's version list, and the change log. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    private Context context;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        Await.freshViewModels();
        PlatformStandIn.start();
        // Every test starts from UpdateEndpoint.reset(). The test that adds no build expects no
        // update, so a build added by another test must not carry over.
        UpdateEndpoint.reset();
        context = RuntimeEnvironment.getApplication();
        settings = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Polls up to 1000 rounds of 20 ms, about 20 s in all. idleFor runs the main-looper work
        // due in each span, and the real sleep gives the asynchronous check time to answer.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("no answer from the update stand-in", done.getAsBoolean());
    }

    @Test
    public void dailyCheckFindsNewerBuildAndMainScreenAsks() throws InterruptedException {
        UpdateEndpoint.addBuild("rtt", 58, "3.9.0");
        new Alarm_CheckUpdate().onReceive(context, new Intent(context, Alarm_CheckUpdate.class));
        // The receiver reports the newer build by setting update_available. The main screen built
        // afterwards has to turn that into a dialog ending with the version 3.9.0.
        until(() -> settings.getBoolean("update_available", false));

        Robolectric.buildActivity(Activity_RealTimeTracker.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith(" 3.9.0"));
    }

    @Test
    public void dailyCheckWithoutNewerBuildSetsNothing() throws InterruptedException {
        new Alarm_CheckUpdate().onReceive(context, new Intent(context, Alarm_CheckUpdate.class));
        // Waits for the key itself rather than its value, because a finished check that finds no
        // newer build stores false and writes no update_params.
        until(() -> settings.contains("update_available"));
        assertFalse(settings.getBoolean("update_available", true));
        assertFalse(settings.contains("update_params"));
    }

    @Test
    public void aboutWhatsNewShowsThisVersionsChanges() {
        Activity_About about = Robolectric.buildActivity(Activity_About.class).setup().get();
        about.findViewById(R.id.change_layout).performClick();
        TextView text = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.changes_text);
        // The change log has to show exactly the string resource ver_3_8_1.
        assertEquals(context.getString(R.string.ver_3_8_1), text.getText().toString());
    }

    @Test
    public void manualCheckFromUpdatePageReportsTheNewVersion() throws InterruptedException {
        UpdateEndpoint.addBuild("rtt", 58, "3.9.0");
        Activity_Settings_UpdatePO page = Robolectric.buildActivity(Activity_Settings_UpdatePO.class).setup().get();
        // The update page holds its preferences in a PreferenceFragmentCompat placed in the
        // activity's content view.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) page.getSupportFragmentManager().findFragmentById(android.R.id.content);
        fragment.findPreference("pref_check_update").performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast joins the new_version string, a space and the version name, and the manual
        // check also sets update_available.
        assertEquals(context.getString(R.string.new_version) + " 3.9.0", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.getBoolean("update_available", false));
    }
}
