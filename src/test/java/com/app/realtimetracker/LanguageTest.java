package com.app.realtimetracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.Await;
import com.app.rtt.settings.SettingsActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The language panel that the drawer header's flag opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App_Application.class)
public class LanguageTest {

    /** Opens the panel from the flag and picks a language; the screen recreates when the panel has closed. */
    private static void choose(ActivityController<Activity_RealTimeTracker> screen, int language) {
        ((NavigationView) screen.get().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.floatingActionButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.get().findViewById(language).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Tab titles, a drawer item and the test card's button of the main screen. */
    private static String texts(Activity_RealTimeTracker main) {
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) texts.append(tabs.getTabAt(i).getText()).append('|');
        texts.append(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_main).getTitle()).append('|');
        return texts.append(((TextView) main.findViewById(R.id.later_button)).getText()).toString();
    }

    @Test
    public void russianFromThePanelAndEnglishBack() {
        Await.freshViewModels();
        App_Application app = (App_Application) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("privacy_policy", true).putString("pref_imei", "356000000000021").putBoolean("imei_valid", true)
                .putBoolean("platform_confirm", true).putBoolean("first_dlg_run", false)
                .putBoolean("pref_auto_check_updates", false).putString("pref_language", "1").commit();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<Activity_RealTimeTracker> screen = Robolectric.buildActivity(Activity_RealTimeTracker.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Map|Odometer|Parameters|Main settings|Later", texts(screen.get()));

        choose(screen, R.id.ru);
        assertEquals("2", prefs.getString("pref_language", ""));
        assertEquals("Карта|Одометр|Параметры|Основные настройки|Позже", texts(screen.get()));
        // The drawer's main settings page
        ((NavigationView) screen.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_main, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Интервал полного режима, с (1-119)", String.valueOf(((PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings)).findPreference("send_interval_custom").getTitle()));

        choose(screen, R.id.en);
        assertEquals("1", prefs.getString("pref_language", ""));
        assertEquals("Map|Odometer|Parameters|Main settings|Later", texts(screen.get()));
    }
}
