/*
 * Checks Logger's file output through the default shared preferences. app_folder points the log
 * into a temporary folder, and pref_log_mode turns writing on. With the mode on, only calls whose
 * last argument is true reach the day's file, and an error's exception lands on the line after its
 * message. With the mode left unset, nothing is written and no Log folder is created.
 */
package com.lib.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceManager;

import com.lib.customtools.CustomTools;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesLogFileOnlyForLinesMarkedForIt() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("app_folder", tmp.getRoot().getPath())
                .putBoolean("pref_log_mode", true)
                .commit();
        // The expected path is built here independently of Logger: the Log subfolder, the day
        // stamp that CustomTools.get_current_date("", 0) returns, then _rtt.log. Logger has to
        // arrive at the same name.
        File log = new File(tmp.getRoot(), "Log/" + CustomTools.get_current_date("", 0) + "_rtt.log");

        Logger.i("Tag", "not for the file", false);
        assertFalse(log.exists());

        Logger.i("Tag", "Service started", true);
        Logger.e("Tag", "Send failed", new IllegalStateException("no route"), true);
        Logger.v("Tag", "not for the file either", false);

        // Entry 0 is the info call, entry 1 the error message and entry 2 the exception's
        // toString. endsWith skips whatever Logger writes before the level letter.
        List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
        assertTrue(lines.get(0).endsWith(" I/Tag: Service started"));
        assertTrue(lines.get(1).endsWith(" E/Tag: Send failed"));
        assertEquals("java.lang.IllegalStateException: no route", lines.get(2));
        for (String line : lines) {
            assertFalse(line.contains("not for the file"));
        }
    }

    @Test
    public void writesNothingWhileLogModeIsOff() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("app_folder", tmp.getRoot().getPath())
                .commit();

        Logger.i("Tag", "Service started", true);

        assertFalse(new File(tmp.getRoot(), "Log").exists());
    }
}
