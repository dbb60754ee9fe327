/*
 * End-to-end Robolectric tests that drive the login form, the add-device screen, the main screen
 * and the tracker start against PlatformStandIn. They check preferences, menu titles,
 * notifications and toasts. setUp clears lifecycle's kept view-model factory, resets
 * PlatformStandIn and presets pref_imei, first_dlg_run and privacy_policy. Each test waits for
 * asynchronous replies with Await.until.
 */
package com.app.lgtlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Activity_RealTimeTracker;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.realtimetracker.StartSettings;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.PlatformStandIn;

/** Login, registration, device and trial jobs against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    /**
     * setUp stores this value as pref_imei. The tests register the device with it, and the
     * mismatch test then replaces it.
     */
    private static final String IMEI = "356000000000001";
    private Context context;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        // This must run before any activity is built, so the main screen's view models get this
        // test's Application.
        Await.freshViewModels();
        PlatformStandIn.start();
        PlatformStandIn.reset();
        context = RuntimeEnvironment.getApplication();
        settings = PreferenceManager.getDefaultSharedPreferences(context);
        settings.edit().putString("pref_imei", IMEI).putBoolean("first_dlg_run", false).putBoolean("privacy_policy", true).commit();
    }

    private Activity_LoginForm form(String extra) {
        // Unlike LoginFormTest.form, the extras come from Commons.get_login_form_params, so the
        // form gets the app's own launch extras.
        Intent intent = Commons.get_login_form_params(context).putExtra(extra, true);
        return Robolectric.buildActivity(Activity_LoginForm.class, intent).setup().get();
    }

    /**
     * Only the end of the title is compared, so the check ignores whatever text comes before the
     * value.
     */
    private static boolean titleEnds(Menu menu, int id, String end) {
        return menu.findItem(id).getTitle().toString().endsWith(end);
    }

    @Test
    public void registerThenLogInFillsTheAccountItems() {
        Activity_LoginForm registration = form("start_from_settings");
        // The switch click comes before the email is filled, and the email is sent with the
        // registration.
        registration.findViewById(R.id.lgt_switch).performClick();
        ((EditText) registration.findViewById(R.id.lgt_email)).setText("anna@mail.example");
        LoginFormTest.submit(registration, "anna", "secret1");
        Await.until(registration::isFinishing);
        assertEquals(2, settings.getInt("reg_state", -1)); // until the mail's link is followed

        PlatformStandIn.confirmRegistration("anna");
        // After confirmRegistration, logging in from a reg_not_confirm form moves reg_state from 2
        // to 0.
        Activity_LoginForm login = form("reg_not_confirm");
        LoginFormTest.submit(login, "anna", "secret1");
        Await.until(login::isFinishing);
        assertEquals(0, settings.getInt("reg_state", -1));

        Activity_RealTimeTracker main = Robolectric.buildActivity(Activity_RealTimeTracker.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Waits until the tariff title ends with " Trial", then checks name and balance without
        // waiting.
        Await.until(() -> titleEnds(menu, R.id.nav_tarif, " Trial"));
        assertTrue(titleEnds(menu, R.id.nav_name, " anna"));
        assertTrue(titleEnds(menu, R.id.nav_balance, " 0.00 EUR"));
    }

    @Test
    public void addedDevicePassesTheStartCheck() {
        // Await.account with "" registers no device, so adding it is left to AddDeviceActivity.
        Await.account(context, "dora", "secret4", "");
        Intent intent = new Intent(context, AddDeviceActivity.class).putExtra("message", "").putExtra("hosting", false);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, intent).setup().get();
        add.findViewById(R.id.lgt_add_button).performClick();
        Await.until(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        Commons.StartTracker(new StartSettings(context, "test"));
        // contains waits for the key to be written at all; the value is checked next.
        Await.until(() -> settings.contains("imei_valid"));
        assertTrue(settings.getBoolean("imei_valid", false));
    }

    @Test
    public void imeiNotAddedGivesTheImeiError() {
        Await.account(context, "emil", "secret5", IMEI);
        // The account was registered with IMEI, and a different pref_imei is stored, so the start
        // check finds the device not added.
        settings.edit().putString("pref_imei", "356000000000099").commit();

        Commons.StartTracker(new StartSettings(context, "test"));
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        // The wait ends when notification id 2000 is posted. The default of true in the next line
        // makes a missing imei_valid fail the test.
        Await.until(() -> shadowOf(notifications).getNotification(2000) != null);
        assertFalse(settings.getBoolean("imei_valid", true));
    }

    @Test
    public void trialCardCountsSevenDaysAndPaymentStaysUnpaid() {
        Await.account(context, "fedor", "secret6", IMEI);
        // The trial began two and a half days ago: five days are left.
        settings.edit().putLong("test_tracker_created", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(60)).commit();

        Activity_RealTimeTracker main = Robolectric.buildActivity(Activity_RealTimeTracker.class).setup().get();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        TextView days = main.findViewById(R.id.last_time);
        Await.until(() -> "5".equals(days.getText().toString()) && titleEnds(menu, R.id.nav_tarif, " Trial"));

        main.findViewById(R.id.go_button).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.check_item)).setChecked(true);
        // Ticking check_item and pressing the positive button sends the payment request. The
        // expected toast is the app's text for tparam error 1019.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String unpaid = Commons.getTparamError(context, 1019);
        Await.until(() -> unpaid.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
