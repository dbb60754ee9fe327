/*
 * Robolectric tests of Activity_LoginForm against PlatformStandIn. form builds the activity with
 * its launch extras plus one flag extra. submit fills login and password and taps enter. Each test
 * checks what the form shows, stores or returns. setUp starts and resets PlatformStandIn before
 * each test, so accounts made by earlier tests are gone.
 */
package com.app.lgtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.PlatformStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {
    private SharedPreferences settings;

    @Before
    public void setUp() {
        PlatformStandIn.start();
        PlatformStandIn.reset();
        // These are the same default preferences the form writes, so the tests read the form's
        // results through settings.
        settings = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The extras Commons.get_login_form_params puts, plus the caller's own. */
    static Activity_LoginForm form(String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_LoginForm.class)
                .putExtra("app_version", "3.8.1").putExtra("app_prefix", "rtt_").putExtra("device_reg", true)
                .putExtra("reg_hosting", false).putExtra("login_caption", "Log in").putExtra("reg_logo_caption", "Tracker")
                .putExtra(extra, true);
        // setup() runs create, start and resume, so the views exist before submit.
        return Robolectric.buildActivity(Activity_LoginForm.class, intent).setup().get();
    }

    static void submit(Activity_LoginForm activity, String login, String password) {
        ((EditText) activity.findViewById(R.id.lgt_login)).setText(login);
        ((EditText) activity.findViewById(R.id.lgt_password)).setText(password);
        // The click sends the request, and the reply is handled later on the main looper, so
        // callers wait with Await.until.
        activity.findViewById(R.id.lgt_enter).performClick();
    }

    @Test
    public void wrongPasswordStaysOnTheForm() {
        Await.account(RuntimeEnvironment.getApplication(), "boris", "secret2", "");
        // Await.account stored the login; clearing afterwards lets the last assertion show that
        // the failed login stored nothing.
        settings.edit().clear().commit();

        Activity_LoginForm activity = form("start_from_settings");
        submit(activity, "boris", "wrong");
        TextView message = activity.findViewById(R.id.lgt_message);
        // The message becomes visible once the reply has been handled.
        Await.until(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.lgt_error_credentials), message.getText().toString());
        assertFalse(activity.isFinishing());
        assertEquals("", settings.getString("pref_lgt_login", ""));
    }

    @Test
    public void leavingARequiredLoginAsksToExit() {
        Activity_LoginForm activity = form("login_required");
        // On a form opened with login_required, back sets RESULT_LOGIN with an "exit" extra set to
        // true.
        activity.onBackPressed();
        assertEquals(Activity_LoginForm.RESULT_LOGIN, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("exit", false));
    }
}
