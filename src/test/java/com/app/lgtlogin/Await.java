package com.app.lgtlogin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.lib.constants.Connection;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.PlatformStandIn;

/** Waits for replies of the platform stand-in; makes a confirmed account there. */
public final class Await {
    private Await() {
    }

    /**
     * Drops the AndroidViewModelFactory that lifecycle keeps statically: Robolectric makes a new
     * Application for each test in the same class loader, and the kept factory would hand the
     * main screen's view models the first test's Application (and its preferences).
     */
    public static void freshViewModels() {
        try {
            java.lang.reflect.Field factory = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until done holds (the reply has been handled). */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // The app's own delays (Handler.postDelayed) pass along with the waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no reply from the platform stand-in", done.getAsBoolean());
    }

    /**
     * Registers login on the stand-in (with the device imei, none if ""), confirms it and stores
     * the login as the form does.
     */
    public static void account(Context context, String login, String password, String imei) {
        Map<String, String> params = Connection.platformParams(context, "register", login, password, imei);
        params.put("email", login + "@mail.example");
        params.put("device_reg", imei.isEmpty() ? "0" : "1");
        String[] reply = new String[1];
        Connection.post(context, params, null, output -> reply[0] = output);
        until(() -> reply[0] != null);
        PlatformStandIn.confirmRegistration(login);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("pref_lgt_login", login)
                .putString("pref_lgt_passwd", password).putInt("reg_state", 0).commit();
    }
}
