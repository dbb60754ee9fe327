/*
 * Drives the app's main activity under Robolectric to check its pages, buttons, drawer, share
 * links and language panel. setUp stores preferences for a device allowed to track, leaves no
 * active network and grants fine location. Each test then builds the activity through mainScreen
 * and reads views, dialogs or started intents from it. Tests that need stored fixes write them
 * with storeTrack before the screen is built, so the pages find them when they load. Tests that
 * talk to the platform start and reset PlatformStandIn, call online and create an account with
 * Await.account. State changes that wait on an alarm are checked by finding its PendingIntent with
 * alarmFor and firing it with fire.
 */
package com.app.realtimetracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.app.lgtlogin.Await;
import com.app.rtt.dao.LocationHistory;
import com.app.rtt.fragments.FragmentOdometr;
import com.app.rtt.fragments.MapFragment;
import com.app.rtt.fragments.ParamsFragment;
import com.app.rtt.permissions.FirstRunActivity;
import com.app.rtt.settings.Activity_Settings_UpdatePO;
import com.app.rtt.settings.SettingsActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import standin.PlatformStandIn;

/** The main screen as the app joins it: its pages, buttons, drawer and share item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = App_Application.class)
public class MainScreenTest {
    /**
     * Written as pref_imei in setUp and passed to Await.account, so the stored device and the
     * account's device are the same.
     */
    private static final String IMEI = "356000000000021";
    private App_Application app;
    /**
     * The default shared preferences, the same store the app's screens read, so the test sets the
     * app's state and reads its results here.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Await.freshViewModels();
        app = (App_Application) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A device that may track, past the first-run dialog; no network unless a test starts the
        // platform stand-in.
        prefs.edit().putBoolean("privacy_policy", true).putString("pref_imei", IMEI).putBoolean("imei_valid", true)
                .putBoolean("platform_confirm", true).putBoolean("first_dlg_run", false)
                .putBoolean("pref_auto_check_updates", false).commit();
        // With a null active network the app's connectivity checks see no connection; only
        // online() puts one back.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Lets the location code that checks ACCESS_FINE_LOCATION find it granted without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Network again, for the tests that talk to the platform stand-in. */
    private void online() {
        // A connected Wi-Fi network marked available, set as the active one until the test ends.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idle() {
        // Runs every main-looper task due at the current clock time; tasks posted with a delay
        // stay queued until the clock is moved with idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Activity_RealTimeTracker mainScreen() {
        // setup() takes the activity through create, start, resume and visible; the idle after it
        // runs what those callbacks posted.
        Activity_RealTimeTracker main = Robolectric.buildActivity(Activity_RealTimeTracker.class).setup().get();
        idle();
        return main;
    }

    private static Fragment page(Activity_RealTimeTracker main, Class<?> type) {
        // Scans the pager's adapter and returns the first item that is an instance of type; a
        // missing page fails the test with AssertionError instead of a null.
        Adapter_Pager adapter = (Adapter_Pager) ((ViewPager) main.findViewById(R.id.vpPager)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (type.isInstance(adapter.getItem(i))) return adapter.getItem(i);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Today's fixes going north along a meridian, 0.001 degree (111 m) apart, 10 m/s. */
    private void storeTrack(int fixes) throws InterruptedException {
        // start_time one minute back is earlier than every fix date below: for 4 fixes the dates
        // are now-40 s, -30 s, -20 s and -10 s, so all four fall after it.
        long now = System.currentTimeMillis();
        prefs.edit().putLong("start_time", now - 60000).commit();
        // Room does not run on the main thread.
        Thread writer = new Thread(() -> {
            for (int i = 0; i < fixes; i++) {
                LocationHistory fix = new LocationHistory();
                // Latitudes step 0.001 degree: for 4 fixes 55.000, 55.001, 55.002, 55.003 at
                // longitude 37.
                fix.latitude = 55 + i * 0.001;
                fix.longitude = 37;
                fix.altitude = 150;
                fix.speed = 10;
                fix.date = now - (fixes - i) * 10000L;
                fix.isValid = true;
                // Only the first fix opens a track part;
                // twoPartTrackIsDrawnOnceAndMeasuredWithoutTheGap sets a second start itself.
                fix.isStart = i == 0;
                app.getDatabase().locationDao().insert(fix);
            }
        });
        writer.start();
        writer.join();
    }

    /** The alarm that context set for that receiver, or null. */
    private static PendingIntent alarmFor(Context context, Class<?> receiver) {
        // Goes through every alarm scheduled on that context's AlarmManager and keeps the last
        // whose saved intent names the receiver class; alarms with no explicit component are
        // skipped.
        PendingIntent found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            ComponentName component = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (component != null && component.getClassName().equals(receiver.getName())) found = alarm.operation;
        }
        return found;
    }

    /** Fires it as the system would, when its 2 s have passed. */
    private static void fire(PendingIntent alarm) throws PendingIntent.CanceledException {
        // Moves the main-looper clock 2 s, running delayed tasks due in that time, then sends the
        // alarm's intent and idles so the receiver has run before the caller reads preferences.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        alarm.send();
        idle();
    }

    @Test
    public void opensWithMapOdometerAndParametersPages() {
        Activity_RealTimeTracker main = mainScreen();
        ViewPager pager = main.findViewById(R.id.vpPager);
        Adapter_Pager adapter = (Adapter_Pager) pager.getAdapter();
        TabLayout tabs = main.findViewById(R.id.tab_layout);

        // The adapter and the tab bar must agree: three pages in the order map, odometer,
        // parameters.
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof MapFragment);
        assertTrue(adapter.getItem(1) instanceof FragmentOdometr);
        assertTrue(adapter.getItem(2) instanceof ParamsFragment);
        assertEquals(3, tabs.getTabCount());
        assertEquals(app.getString(R.string.screen_map), tabs.getTabAt(0).getText());
        assertEquals(app.getString(R.string.screen_state), tabs.getTabAt(1).getText());
        assertEquals(app.getString(R.string.screen_parameters), tabs.getTabAt(2).getText());
        // The odometer screen comes first in screens_table; the map only stands at the left.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void odometerKeepsTheFixsGpsValuesAndSharesItsPosition() throws InterruptedException {
        // Four fixes, so the last one is at 55.003, 37, the point the copied link below names.
        storeTrack(4);
        Activity_RealTimeTracker main = mainScreen();
        View odometer = page(main, FragmentOdometr.class).getView();
        TextView satellites = odometer.findViewById(R.id.sat_text);
        TextView position = odometer.findViewById(R.id.pos_text);
        // The change-location broadcast carries 7 satellites; the wait needs both the satellite
        // text and a position other than the placeholder "-".
        app.sendBroadcast(new Intent("com.com.app.realtimetracker.changelocation").putExtra("sat", 7).putExtra("gps", "gps"));
        Await.until(() -> "7".equals(satellites.getText().toString()) && !"-".equals(position.getText().toString()));

        // A GPS-state update of the main screen leaves the fix's values.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("odm_update_gps").putExtra("odm_gps_value", 1));
        // The GPS-state value 1 must not overwrite the satellite count the fix set.
        idle();
        assertEquals("7", satellites.getText().toString());

        // The position title opens a list dialog; item 0 copies a map link whose q holds the last
        // fix with six decimals: 55.003 becomes 55.003000, 37 becomes 37.000000.
        odometer.findViewById(R.id.pos_title).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_dlg)).performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://maps.google.ru/maps?z=18&q=55.003000,37.000000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void startWithAddedDeviceTracksAndStopEndsIt() throws Exception {
        PlatformStandIn.start();
        PlatformStandIn.reset();
        online();
        Await.account(app, "ivan", "secret8", IMEI);
        // Without imei_valid the screen has to confirm the device itself; the wait below passes
        // only once it has stored true again.
        prefs.edit().remove("imei_valid").commit();
        Activity_RealTimeTracker main = mainScreen();
        View start = main.findViewById(R.id.btn_start);
        View stop = main.findViewById(R.id.btn_stop);
        Await.until(() -> prefs.getBoolean("imei_valid", false));
        assertTrue(start.isEnabled());
        assertFalse(stop.isEnabled());

        start.performClick();
        // The start button goes disabled at once, while the running state arrives only after the
        // on/off alarm fires.
        assertFalse(start.isEnabled());
        Await.until(() -> alarmFor(main, Alarm_OnOff_Checker.class) != null);
        fire(alarmFor(main, Alarm_OnOff_Checker.class));
        // Start type 4 and Service_AllTimeGps as the started service are what firing the alarm
        // after start must produce; only then is stop enabled.
        assertEquals(4, prefs.getInt("Service_start_type", 0));
        assertEquals(Service_AllTimeGps.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(stop.isEnabled());
        assertFalse(start.isEnabled());

        stop.performClick();
        // Stop schedules the same checker again; firing it sets start type 0 and turns the buttons
        // back.
        fire(alarmFor(main, Alarm_OnOff_Checker.class));
        assertEquals(0, prefs.getInt("Service_start_type", -1));
        assertTrue(start.isEnabled());
        assertFalse(stop.isEnabled());
    }

    @Test
    public void ecoPopupSwitchesTheRunningTrackerToEco() throws Exception {
        Activity_RealTimeTracker main = mainScreen();
        // Starts the tracker directly, without the start button or its alarm, so type 4 is already
        // stored when the eco popup opens.
        Commons.StartTracker(new StartSettings(app, "test"));
        assertEquals(4, prefs.getInt("Service_start_type", 0));

        View eco = main.findViewById(R.id.mode);
        eco.performClick();
        idle();
        ListView items = null;
        // The popup's list lives in its own window root, not in the activity's decor view; if
        // several other roots exist, the list of the last one found is used.
        for (View root : ((ShadowWindowManagerImpl) shadowOf(main.getWindowManager())).getViews()) {
            if (root != main.getWindow().getDecorView()) items = findList(root);
        }
        items.performItemClick(null, 1, 1); // "on"
        idle();

        // Eco on stores econom_mode and start type 2 at once, and the mode button stays disabled
        // until the switch alarm fires.
        assertTrue(prefs.getBoolean("econom_mode", false));
        assertEquals(2, prefs.getInt("Service_start_type", 0));
        assertFalse(eco.isEnabled());
        fire(alarmFor(main, Alarm_Switch_Checker.class));
        // Firing the switch alarm clears switch_mode and re-enables the mode button.
        assertFalse(prefs.getBoolean("switch_mode", true));
        assertTrue(eco.isEnabled());
    }

    private static ListView findList(View view) {
        // Depth-first in child order, returning the first ListView met or null when the tree has
        // none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Test
    public void drawerOpensUpdatesBehindThePasswordAboutAndPolicy() {
        // A stored password makes the update item ask for it first; typing the same 1234 below
        // lets it through.
        prefs.edit().putString("pref_passwd", "1234").commit();
        Activity_RealTimeTracker main = mainScreen();
        ShadowActivity shadow = shadowOf(main);
        // The loop has no body on purpose: it drains every activity start the screen made on its
        // own, so the next reads see only the drawer's starts.
        while (shadow.getNextStartedActivity() != null) {
            // drop what the main screen opened on its own
        }
        android.view.Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        drawer.performIdentifierAction(R.id.nav_update, 0);
        AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) password.findViewById(R.id.edit_password)).setText("1234");
        password.findViewById(R.id.passwd_sett_button).performClick();
        Intent updates = shadow.getNextStartedActivity();
        assertEquals(Activity_Settings_UpdatePO.class.getName(), updates.getComponent().getClassName());

        drawer.performIdentifierAction(R.id.nav_about, 0);
        Intent about = shadow.getNextStartedActivity();
        assertEquals(Activity_About.class.getName(), about.getComponent().getClassName());

        drawer.performIdentifierAction(R.id.nav_policy, 0);
        // The policy start is looked for only after the clock has moved 200 ms, so a start posted
        // with a short delay is caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(FirstRunActivity.class.getName(), policy.getComponent().getClassName());
        // The policy screen is opened with flag 3; the default 0 would mean the extra is missing.
        assertEquals(3, policy.getIntExtra("flag", 0));

        // Each screen comes up.
        assertFalse(Robolectric.buildActivity(Activity_Settings_UpdatePO.class, updates).setup().get().isFinishing());
        // Each screen is built from the intent that was captured, so its extras reach it, and it
        // must not finish itself during setup.
        assertFalse(Robolectric.buildActivity(Activity_About.class, about).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(FirstRunActivity.class, policy).setup().get().isFinishing());
    }

    @Test
    public void mapPageDrawsTheStoredTrack() throws InterruptedException {
        storeTrack(4);
        Activity_RealTimeTracker main = mainScreen();
        FrameLayout frame = page(main, MapFragment.class).getView().findViewById(R.id.map_view);
        // The osmdroid MapView is the first child of the map_view frame.
        MapView map = (MapView) frame.getChildAt(0);

        // A one-element array, because the lambda can't assign a local; the loop keeps the last
        // Polyline among the overlays.
        Polyline[] line = new Polyline[1];
        Await.until(() -> {
            for (Overlay overlay : map.getOverlays()) {
                if (overlay instanceof Polyline) line[0] = (Polyline) overlay;
            }
            return line[0] != null;
        });
        // The first fix of the day opens the track and is drawn with the others.
        List<GeoPoint> points = line[0].getActualPoints();
        // All four stored fixes are points of the line, including the first one, marked as the
        // start, at 55.000 up to the last at 55.003.
        assertEquals(4, points.size());
        assertEquals(55.000, points.get(0).getLatitude(), 1e-9);
        assertEquals(55.003, points.get(3).getLatitude(), 1e-9);
    }

    @Test
    public void twoPartTrackIsDrawnOnceAndMeasuredWithoutTheGap() throws InterruptedException {
        storeTrack(4);
        // The last two fixes become a second part, started a degree (111 km) further north.
        Thread mover = new Thread(() -> {
            // After storeTrack(4) fixes 2 and 3 move from 55.002 and 55.003 to 56.002 and 56.003,
            // and fix 2 becomes a part start.
            List<LocationHistory> fixes = app.getDatabase().locationDao().getAll();
            for (int i = 2; i < 4; i++) {
                fixes.get(i).latitude += 1;
                fixes.get(i).isStart = i == 2;
                app.getDatabase().locationDao().update(fixes.get(i));
            }
        });
        mover.start();
        mover.join();
        Activity_RealTimeTracker main = mainScreen();
        // One leg of 111 m in each part; the gap between the parts is no distance.
        TextView distance = page(main, FragmentOdometr.class).getView().findViewById(R.id.dist_all_text);
        // Each part's single leg is 0.001 degree, about 0.111 km, so the two legs give 0.222 km,
        // shown as 0.22; counting the 1-degree gap would add about 111 km.
        Await.until(() -> "0.22".equals(distance.getText().toString()));

        FrameLayout frame = page(main, MapFragment.class).getView().findViewById(R.id.map_view);
        MapView map = (MapView) frame.getChildAt(0);
        // Reads the overlays again on each call, so every check sees the map's current polylines.
        Supplier<List<Overlay>> lines = () -> map.getOverlays().stream().filter(o -> o instanceof Polyline).collect(Collectors.toList());
        Await.until(() -> lines.get().size() == 2);
        // A snapshot of the two polylines drawn first; after turning to the map page the wait
        // passes when any polyline is not in it, and the count of 2 shows the new drawing replaced
        // the old one instead of adding to it.
        List<Overlay> first = lines.get();
        // Turning to the map page loads the track again; its drawing takes the first one's place.
        ((ViewPager) main.findViewById(R.id.vpPager)).setCurrentItem(0);
        Await.until(() -> !first.containsAll(lines.get()));
        assertEquals(2, lines.get().size());
        Marker marker = (Marker) map.getOverlays().stream().filter(o -> o instanceof Marker).findFirst().get();
        // The snippet is also the failure message, so a wrong distance in the marker text shows in
        // the report.
        assertTrue(marker.getSnippet(), marker.getSnippet().contains("</b> 0.22 "));
    }

    @Test
    public void odometerShowsDistanceAndSpeedAndOpensTheFullChart() throws InterruptedException {
        storeTrack(4);
        Activity_RealTimeTracker main = mainScreen();
        View odometer = page(main, FragmentOdometr.class).getView();
        TextView distance = odometer.findViewById(R.id.dist_all_text);

        // Three legs of 111 m from the first fix; the last fix's 10 m/s is 36 km/h.
        Await.until(() -> "0.33".equals(distance.getText().toString()));
        assertEquals("0.33", ((TextView) odometer.findViewById(R.id.dist_text)).getText().toString());
        assertEquals("36", ((TextView) odometer.findViewById(R.id.speed_text)).getText().toString());

        // The first chart's full-screen button starts FullChartActivity; built from that intent,
        // its chart must hold one entry per fix with a top speed of 36.
        odometer.findViewById(R.id.fullscreen1).performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(FullChartActivity.class.getName(), full.getComponent().getClassName());
        FullChartActivity chart = Robolectric.buildActivity(FullChartActivity.class, full).setup().get();
        LineChart line = chart.findViewById(R.id.chart);
        Await.until(() -> line.getData() != null);
        assertEquals(4, line.getData().getEntryCount());
        assertEquals(36f, line.getData().getYMax(), 0f);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareItemMakesAQrImageOfTheLink() throws Exception {
        PlatformStandIn.start();
        PlatformStandIn.reset();
        online();
        Await.account(app, "lena", "secret9", IMEI);
        // An app that takes shared texts.
        ComponentName mail = new ComponentName("org.mail.example", "org.mail.example.Compose");
        // Registers an activity taking ACTION_SEND with text/plain, so the chooser has an app to
        // list; it is the one picked at position 0 below.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, send);

        Activity_RealTimeTracker main = mainScreen();
        shadowOf(main).clickMenuItem(R.id.share);
        // The share item starts the link settings for result with mode 4; building
        // SettingsActivity from that intent opens the link list.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(4, request.intent.getIntExtra("mode", -1));
        SettingsActivity links = Robolectric.buildActivity(SettingsActivity.class, request.intent).setup().get();
        ListView list = links.findViewById(android.R.id.list);
        View progress = links.findViewById(R.id.link_progress);
        // The list is read only after the progress view is gone, so the first count is the loaded
        // one.
        Await.until(() -> progress.getVisibility() == View.GONE);
        for (String name : new String[] {"Family", "Friends"}) {
            // Each pass expects one more row than before: from an empty list the counts are 1
            // after Family and 2 after Friends.
            int count = list.getAdapter().getCount() + 1;
            links.findViewById(R.id.header_link_create).performClick();
            AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
            // The create dialog's view holds the name field as child 0 and the password field as
            // child 1.
            ViewGroup fields = (ViewGroup) shadowOf(form).getView();
            ((EditText) fields.getChildAt(0)).setText(name);
            ((EditText) fields.getChildAt(1)).setText("2468");
            form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Await.until(() -> list.getAdapter().getCount() == count);
        }
        assertEquals("Family", rowText(list, 0, R.id.textview_link_name));
        assertEquals("Friends", rowText(list, 1, R.id.textview_link_name));
        String address = rowText(list, 0, R.id.textview_link_addr);
        assertTrue(address.startsWith("https://gps-platform.example/") && !address.equals(rowText(list, 1, R.id.textview_link_addr)));

        // getView with a null convert view builds a fresh row for position 0, and its menu icon
        // opens that row's popup: item 0 sends, item 1 deletes.
        list.getAdapter().getView(0, null, list).findViewById(R.id.menu_icon).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0)); // send
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView apps = chooser.findViewById(R.id.list_apps);
        apps.performItemClick(null, 0, 0);

        // The chosen app's start must target the registered mail activity and carry the link both
        // as text and as an image stream.
        Intent shared = shadowOf(links).getNextStartedActivityForResult().intent;
        assertEquals(mail, shared.getComponent());
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(address));
        Uri image = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap qr = BitmapFactory.decodeStream(links.getContentResolver().openInputStream(image));
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The shared image's ARGB pixels go to ZXing as a luminance source, binarized and decoded;
        // the decoded text must equal the link's address.
        BinaryBitmap code = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals(address, new QRCodeReader().decode(code).getText());

        list.getAdapter().getView(0, null, list).findViewById(R.id.menu_icon).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1)); // delete
        // Deleting row 0 leaves one row, and Friends moves to position 0.
        Await.until(() -> list.getAdapter().getCount() == 1);
        assertEquals("Friends", rowText(list, 0, R.id.textview_link_name));

        // A wrong stored password: the platform's error, and no links.
        prefs.edit().putString("pref_lgt_passwd", "wrong").commit();
        links.findViewById(R.id.header_link_synchronize).performClick();
        Await.until(() -> list.getAdapter().getCount() == 0);
        assertEquals(app.getString(R.string.tracker_error_1001), ShadowToast.getTextOfLatestToast());
    }

    private static String rowText(ListView list, int row, int id) {
        // Builds a fresh row view for that position and returns the text of the TextView with that
        // id.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /** Opens the language panel from the drawer header's flag and picks a language; the screen recreates when the panel has closed. */
    private static void chooseLanguage(ActivityController<Activity_RealTimeTracker> screen, int language) {
        ((NavigationView) screen.get().findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.floatingActionButton).performClick();
        // Moves the clock 1 s after the flag click so the panel is open, and again after the
        // language click so it has closed and the screen has recreated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.get().findViewById(language).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Tab titles, a drawer item and the test card's button of the main screen. */
    private static String texts(Activity_RealTimeTracker main) {
        // Joins the tab titles, the drawer's main-settings title and the later button text with
        // '|', for example Map|Odometer|Parameters|Main settings|Later.
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) texts.append(tabs.getTabAt(i).getText()).append('|');
        texts.append(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_main).getTitle()).append('|');
        return texts.append(((TextView) main.findViewById(R.id.later_button)).getText()).toString();
    }

    @Test
    public void russianFromThePanelAndEnglishBack() {
        // Language "1" is English here; picking Russian must store "2" and picking English stores
        // "1" again.
        prefs.edit().putString("pref_language", "1").commit();
        ActivityController<Activity_RealTimeTracker> screen = Robolectric.buildActivity(Activity_RealTimeTracker.class).setup();
        idle();
        assertEquals("Map|Odometer|Parameters|Main settings|Later", texts(screen.get()));

        chooseLanguage(screen, R.id.ru);
        assertEquals("2", prefs.getString("pref_language", ""));
        // screen.get() is read after each choice, so the texts come from the activity as it stands
        // after the language change.
        assertEquals("Карта|Одометр|Параметры|Основные настройки|Позже", texts(screen.get()));
        // The drawer's main settings page
        ((NavigationView) screen.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_main, 0);
        idle();
        // The main-settings item starts SettingsActivity for result; its preference fragment at
        // R.id.settings must show the send interval title in Russian.
        Intent page = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, page).setup().get();
        idle();
        assertEquals("Интервал полного режима, с (1-119)", String.valueOf(((PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.settings)).findPreference("send_interval_custom").getTitle()));

        chooseLanguage(screen, R.id.en);
        assertEquals("1", prefs.getString("pref_language", ""));
        assertEquals("Map|Odometer|Parameters|Main settings|Later", texts(screen.get()));
    }
}
