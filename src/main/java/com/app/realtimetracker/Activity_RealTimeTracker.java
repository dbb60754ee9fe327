/*
 * Runs the tracker's main screen. It has a navigation drawer with account and settings entries, a
 * pager of screens read from the screens table, start, stop and economy-mode controls, a GPS
 * status icon and an event panel. onCreate builds the views, and onConfigurationChanged rebuilds
 * them itself; setActivityInterfaceStatus then reads the stored Service_start_type to set the
 * buttons and may restart the tracker. Broadcasts from the tracking side reach bcreceiver, which
 * updates the GPS icon and buttons and passes states to the odometer screen through local
 * broadcasts. Most drawer actions pass an optional password dialog and a policy check, and their
 * results return through onActivityResult, which usually calls reloadAccount to refresh the
 * account data shown in the drawer; the default SharedPreferences hold most of the shared state.
 */
package com.app.realtimetracker;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.lgtlogin.CheckLoginTaskComplete;
import com.app.lgtlogin.DeviceViewModel;
import com.app.rtt.events.EventHandler;
import com.app.rtt.events.EventMessage;
import com.app.rtt.events.Events;
import com.app.rtt.fragments.FragmentOdometr;
import com.app.rtt.fragments.MapFragment;
import com.app.rtt.fragments.ParamsFragment;
import com.app.rtt.gcm.Alarm_Check_Server_Commands;
import com.app.rtt.helps.UpdateHelpActivity;
import com.app.rtt.jobs.JobCheckServerCommands;
import com.app.rtt.jobs.JobCustomSend;
import com.app.rtt.jobs.JobSwitchChecker;
import com.app.rtt.permissions.Activity_Permissions_List;
import com.app.rtt.permissions.FirstRunActivity;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.settings.Activity_Settings_Events;
import com.app.rtt.settings.Activity_Settings_File;
import com.app.rtt.settings.Activity_Settings_UpdatePO;
import com.app.rtt.settings.ServerSettingsActivity;
import com.app.rtt.settings.SettingsActivity;
import com.app.rtt.settings.Settings_Export;
import com.app.rtt.settings.extrimchannels.ChannelViewModel;
import com.app.rtt.widgets.Widget_Buttons;
import com.app.sqlwrapper.SQL_DataBaseManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.lorvito.updater.ChangesDlg;
import com.lorvito.updater.Updater;
import com.lib.customtools.CustomTools;
import com.lib.instructions.ManualAppCompatActivity;
import com.lib.logger.Logger;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_RealTimeTracker extends AppCompatActivity {

	private static final String Tag ="RTT_Main_Screen" ;//TAG для логгера
	/**
	 * Replaced by a new adapter on every initViewPager call; isFragmentOnScreen and the
	 * walkthrough receiver read whatever adapter is current.
	 */
	private Adapter_Pager adapterViewPager;// Адаптер для массива Fragments
	private ImageButton btn_start,btn_stop;//Кнопка старт/стоп
	private ImageView gps_state;//Показ изображения статуса gps
	SharedPreferences settings;//Сохраняют настройки приложения
	SharedPreferences.Editor settings_editor;//Редактор настроек приложения
	/**
	 * onCreate sets this to true, so the first onResume after creation skips the receiver
	 * registration and state refresh that onCreate has already done. onResume then sets it back to
	 * false, so every later resume does that work again.
	 */
	private boolean is_oncreate=false;//Если True то режим запуска приложения
	/**
	 * Guards the restart in setActivityInterfaceStatus for Service_start_type 4 with state 0: the
	 * restart runs only while this is false and sets it to true. startButton also sets it. A
	 * "start" command in bcreceiver clears it again, so a later stalled state can trigger another
	 * restart.
	 */
	private boolean isNowRunning=false;
	/**
	 * Read from pref_language in onResume. onConfigurationChanged uses it to choose the start and
	 * stop images, and the settings branch of onActivityResult compares it with the stored
	 * language to decide whether to recreate the screen.
	 */
	private int lang_pref;//Переменная предпочтения для выбора языка
	// анимации ожидания GPS и шаринга
	private AnimationDrawable wait_gps_drawable ,share_drawable;
	// таймер ожидания ответа сервиса
	private Timer check_timer=null;
	private ViewPager vpPager;
	private DrawerLayout drawer;
	private Toolbar toolbar;
	private NavigationView navigationView;
	private Menu navigationMenu;
	private Dialog dlg1;
	private IntentFilter intent_filter;
	private TabLayout tabLayout;
	ProgressBar progressBar;
	private ImageView testTrackerIcon,testIcon;
	private TextView dayNumber,dayText,laterButton;
	private Button goButton;
	private FloatingActionButton langNavButton;
	/**
	 * Kept so that showImeiErrorDialog only builds a new dialog when none is showing. Repeated
	 * account replies therefore never stack several IMEI error dialogs.
	 */
	private android.app.AlertDialog imeiErrorDialog;
	private RelativeLayout langLayout;
	private BlurView blurView;
	private CardView eventCard;
	CardView testCard;
	private RelativeLayout eventLayout;
	private RecyclerView eventRecycler;
	private TextSwitcher eventText;
	private ImageView eventIcon;
	/**
	 * Starts as the stored imei_valid in onCreate. When an IMEI check turns an invalid status into
	 * a valid one, pref_file_offline is cleared once; a check that keeps the status valid leaves
	 * that preference alone.
	 */
	private boolean oldImeiValidStatus;
	private MenuItem accountNameItem,accountTariffItem,accountBalanceItem,accountStatusItem,accountHelpItem;
	/**
	 * Holds the account parsed by reloadAccount. It is null until the first reply arrives and
	 * again after logout. Callers that need a check code fall back to 1104 when it is null, and
	 * the add-device check path creates an empty account here just to hold its code.
	 */
	private com.lib.constants.Connection.Account accountInfo;
	/**
	 * Captures pref_imei each time server settings are opened from the drawer or the empty-IMEI
	 * dialog.
	 */
	private Object oldImei;
	DeviceViewModel viewModel;

    //Обработчик регистрации и входа в аккаунт
    private static final int AUTH_REQUEST = 5001;
	/**
	 * Used for the permissions list opened by set_permissions; its result only reloads the
	 * account.
	 */
	private static final int PERMISSION_REQUEST = 5002;
    //Обработчик настроек сервера
    private static final int SRV_REQUEST = 5003;
    //Обработчки настроек приложения
    private static final int SETTINGS_REQUEST = 5004;
	//Обработчик Первого диалога
	private static final int FIRST_RUN_ACTIVITY_REQUEST = 5005;
	//Запрос разрешения на запись файла из диалога ошибки IMEI
	private static final int DIALOG_WRITEFILE_REQUEST = 5006;
	//Запрос разрешений перед стартом
	private static final int START_SERVICE_REQUEST = 5007;
	//Проверка политики перед действием
	private static final int POLICY_LOGIN_REQUEST = 6000;
	/**
	 * Each policy code is passed to Commons.checkPolicy. When checkPolicy returns false, the
	 * action waits: onActivityResult reruns the matching action once that code returns and
	 * Commons.isPolicy is true. The start code reruns startBtnPress, share opens settings mode 4,
	 * SOS mode 1, remote mode 7, and the extended code calls extModeStart.
	 */
	private static final int POLICY_START_REQUEST = 6001;
	private static final int POLICY_REMOTE_REQUEST = 6002;
	private static final int POLICY_SHARE_REQUEST = 6003;
	private static final int POLICY_SOS_REQUEST = 6004;
	private static final int POLICY_EXT_REQUEST = 6005;
    private static final int ADD_TRACKER_REQUEST = 6006;
	/**
	 * The manual's result (ManualAppCompatActivity.start opens it with this code) calls
	 * set_permissions(size).
	 */
	private static final int REQUEST_MANUAL = ManualAppCompatActivity.REQUEST_MANUAL;

	// перезапуск трекера, если сервис не ответил
	final Runnable mCheckResults = new Runnable() {
		@Override
		public void run() {
			// Runs on the UI thread from the task of check_timer. setActivityInterfaceStatus
			// schedules that task 3 seconds after it finds the all-time service running, then
			// every 10 seconds. Any update_gps_state_intent broadcast cancels the timer first, so
			// this stop and restart with event "6" and a 2-unit pause happens only when no GPS
			// state arrives in time.
			com.lorvito.sheduler.Commons.RestartAllAlarms(Activity_RealTimeTracker.this);
			Commons.StopTracker(Activity_RealTimeTracker.this, true, Tag, "0");
			StartSettings start = new StartSettings(Activity_RealTimeTracker.this, Tag);
			start.setEventParam("6");
			start.setPauseTime(2);
			Commons.StartTracker(start);
			// Cancelling here ends the 10-second repeats, so one missed answer leads to one
			// restart rather than a restart every period.
			if (check_timer != null) {
				check_timer.cancel();
				check_timer = null;
			}
		}
	};


    /**
     * A non-empty pref_passwd guards the event settings screen. The password dialog opens the
     * screen only on a correct entry, shows a toast on a wrong one, and does nothing on cancel.
     * With no password stored the screen opens at once. startLogin, openSettingsActivity and
     * several drawer items repeat this same gate.
     */
    private void extModeStart() {
		if (!settings.getString("pref_passwd","").equals("")) {
			SettingsActivity.enterPropertiesPasswordDlg(Activity_RealTimeTracker.this, new SettingsActivity.OnSettingsPasswordInputListener() {
				@Override
				public void onPasswordInput(boolean result) {
					if (result){
						Intent intent = new Intent(Activity_RealTimeTracker.this,Activity_Settings_Events.class);
						startActivity(intent);
					}else{
						CustomTools.ShowToast(Activity_RealTimeTracker.this,getString(R.string.pref_passwd_not_correct));
					}

				}

				@Override
				public void onPasswordCancel() {

				}
			});
		}else{
			Intent intent = new Intent(Activity_RealTimeTracker.this,Activity_Settings_Events.class);
			startActivity(intent);
		}
	}

    //Процедура запуска аунтентификации в аккаунте
	boolean testCardVisible = false;
    /**
     * Same password gate as extModeStart, leading to openLoginForm on success.
     */
    private void startLogin() {
		if (!settings.getString("pref_passwd","").equals("")) {
			SettingsActivity.enterPropertiesPasswordDlg(Activity_RealTimeTracker.this, new SettingsActivity.OnSettingsPasswordInputListener() {
				@Override
				public void onPasswordInput(boolean result) {
					if (result){
						openLoginForm();
					}else{
						CustomTools.ShowToast(Activity_RealTimeTracker.this,getString(R.string.pref_passwd_not_correct));
					}
				}

				@Override
				public void onPasswordCancel() {

				}
			});
		}else{
			openLoginForm();
		}
	}

	private void openLoginForm () {
        // A reg_state of 2 sends reg_not_confirm as true, so the form opens for a registration
        // that is not confirmed; any other value, including the -1 default, sends false.
        int reg_state = settings.getInt("reg_state",-1);
        Intent intent = Commons.get_login_form_params(this);
        if (reg_state ==2){
            intent.putExtra("reg_not_confirm",true);
        }else {
            intent.putExtra("reg_not_confirm",false);
        }
		intent.putExtra("start_from_settings",true);
		String login_caption = getString(R.string.login_form_caption_lgt);
		boolean is_hosting = false;
		// The caption and the reg_hosting flag come from Commons.isHostingUser. The form's result
		// returns as AUTH_REQUEST, where onActivityResult clears or schedules server checks and
		// then reloads the account.
		if (Commons.isHostingUser(getApplicationContext())){
			login_caption = getString(R.string.login_form_caption);
			is_hosting = true;
		}
		intent.putExtra("reg_hosting",is_hosting);
		intent.putExtra("login_caption",login_caption);
		startActivityForResult(intent, AUTH_REQUEST);
	}

    //Процедура открытия диалога настроек
	private void openSettingsActivity(int id){
		// The id becomes the mode extra of the settings screen. The drawer passes 0 for main, 1
		// for SOS, 2 for app, 3 for stable, 4 for share, 7 for remote and 8 for view. Its
		// SETTINGS_REQUEST result runs the long settings branch of onActivityResult.
		if (!settings.getString("pref_passwd","").equals("")){
			SettingsActivity.enterPropertiesPasswordDlg(Activity_RealTimeTracker.this, new  SettingsActivity.OnSettingsPasswordInputListener() {
				@Override
				public void onPasswordInput(boolean result) {
					if (result){
						Intent intent = new Intent(Activity_RealTimeTracker.this,SettingsActivity.class);
						intent.putExtra("mode",id);
						startActivityForResult(intent, SETTINGS_REQUEST);
					}else{
						CustomTools.ShowToast(Activity_RealTimeTracker.this,getString(R.string.pref_passwd_not_correct));
					}
				}

				@Override
				public void onPasswordCancel() {

				}
			});
		}else{
			Intent intent = new Intent(Activity_RealTimeTracker.this,SettingsActivity.class);
			intent.putExtra("mode",id);
			startActivityForResult(intent, SETTINGS_REQUEST);
		}
	}

	/**
	 * Registered in initActivityResults during onCreate. The Activity Result API needs
	 * registration before the activity is started, which is why it cannot be created lazily at
	 * click time.
	 */
	private ActivityResultLauncher<Intent> addDeviceLaunchActivity;
	private void addNewDeviceDialog(){
		// Acts only with a network connection and a loaded account whose check code is 1104. A
		// null account or any other code does nothing, without a toast.
		if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)){
			if (accountInfo!=null){
				switch (accountInfo.getCheckimei()){
					case 1104:
						// устройство не добавлено в аккаунт
						Commons.addDeviceActivity(this,"",false, addDeviceLaunchActivity);
						break;
				}
			}
		} else {
			CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
		}
	}
	//Функция для включения и отключении настроек
	private void setSettingsEnable(boolean enable){
		// Called with the negation of is_settings_blocked after onCreate, after every activity
		// result and after every account reply. The drawer items therefore follow that flag
		// whenever any of these runs.
		navigationMenu.findItem(R.id.nav_server).setEnabled(enable);
		navigationMenu.findItem(R.id.nav_main).setEnabled(enable);
		navigationMenu.findItem(R.id.nav_ext).setEnabled(enable);
		navigationMenu.findItem(R.id.nav_sos).setEnabled(enable);
		navigationMenu.findItem(R.id.nav_app).setEnabled(enable);
		navigationMenu.findItem(R.id.nav_stable).setEnabled(enable);
		navigationMenu.findItem(R.id.nav_view).setEnabled(enable);
		navigationMenu.findItem(R.id.nav_remote).setEnabled(enable);
		navigationMenu.findItem(R.id.nav_share).setEnabled(enable);
		navigationMenu.findItem(R.id.nav_main).setEnabled(enable);

		// An empty "m_platform", or "gps-platform.example" in any case, is the default platform, and
		// only there is the policy item shown. The same test decides hosting mode elsewhere in
		// this class.
		if (!settings.getString("m_platform","").equals("") && !settings.getString("m_platform","").equalsIgnoreCase("gps-platform.example")){
			navigationMenu.findItem(R.id.nav_policy).setVisible(false);
		}else {
			navigationMenu.findItem(R.id.nav_policy).setVisible(true);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = PreferenceManager.getDefaultSharedPreferences(this);
		settings_editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		// Removed at every creation, so the screen always starts with add_device_running unset
		// whatever an earlier run left behind.
		settings_editor.remove("add_device_running").commit();
		// The baseline for the invalid-to-valid transition checked in the account and device
		// replies.
		oldImeiValidStatus = settings.getBoolean("imei_valid",false);
		Commons.initLocale(this);

		// A true is_main_blocked closes the screen at once with a toast. All view setup, receivers
		// and the account load only happen when it is false.
		if (!settings.getBoolean("is_main_blocked",false)) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
				setContentView(R.layout.main_port);
			}
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
				setContentView(R.layout.main_port);
			}
			Logger.i(Tag, "onCreate", false);
			// Marks this resume cycle as the one that follows creation.
			is_oncreate = true;
			toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			drawer = findViewById(R.id.drawer_layout);
			ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
					this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

			drawer.setDrawerListener(toggle);
			// syncState puts the toggle icon in line with the drawer's current open or closed
			// state.
			toggle.syncState();

			drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
				@Override
				public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

				}

				@Override
				public void onDrawerOpened(@NonNull View drawerView) {

				}

				@Override
				public void onDrawerClosed(@NonNull View drawerView) {
					// Closing the drawer hides an open language panel and shows the flag button
					// again. Without this the panel would still be open the next time the drawer
					// slides out.
					if (langLayout != null) {
						if (langLayout.getVisibility()==View.VISIBLE){
							langLayout.setVisibility(View.INVISIBLE);
						}
					}
					if (langNavButton!=null){
						langNavButton.show();
					}
				}

				@Override
				public void onDrawerStateChanged(int newState) {

				}
			});

			navigationView = findViewById(R.id.nav_view);
			navigationView.setNavigationItemSelectedListener(navigationListener);

			navigationMenu = navigationView.getMenu();
			// The account items are cached here because setAccountItemsData runs later from
			// network callbacks and needs them. It checks each one for null before use.
			accountNameItem = navigationMenu.findItem(R.id.nav_name);
			accountTariffItem = navigationMenu.findItem(R.id.nav_tarif);
			accountBalanceItem = navigationMenu.findItem(R.id.nav_balance);
			accountStatusItem = navigationMenu.findItem(R.id.nav_status);
			accountHelpItem = navigationMenu.findItem(R.id.nav_help);

			////////////////////////////////////////////////
			testTrackerIcon = (ImageView) findViewById(R.id.icon);
			dayNumber = (TextView) findViewById(R.id.last_time);
			testIcon =(ImageView) findViewById(R.id.icon);
			dayText=(TextView) findViewById(R.id.last_time_day);
			laterButton = (TextView) findViewById(R.id.later_button);
			testCard = (CardView) findViewById(R.id.test_card);
			goButton = (Button) findViewById(R.id.go_button);
			progressBar = (ProgressBar) findViewById(R.id.progress);
			////////////////////////////////////////////////

			initEcoButton();
			initEventHandler();

			// настройки отключены
			setSettingsEnable(!settings.getBoolean("is_settings_blocked",false));
			FirebaseApp.initializeApp(this);

            // Must stay in onCreate so that the launcher is registered before the activity reaches
            // the started state.
            initActivityResults();

			// The flag button in the drawer header opens the language panel through enterReveal,
			// and only when the panel is not already visible.
			langNavButton = navigationView.getHeaderView(0).findViewById(R.id.floatingActionButton);
			langNavButton.setOnClickListener(view -> {
				if (langLayout.getVisibility() != View.VISIBLE){
					enterReveal();
				}
			});

			// A stored "1", or a default whose first language_int_values entry is "1", shows the
			// English flag. Any other value shows the Russian flag.
			int lang_pref = Integer.valueOf(settings.getString("pref_language",getResources().getStringArray(R.array.language_int_values)[0]));
			if (lang_pref == 1){
				langNavButton.setImageResource(R.drawable.ic_en_flag);
			}else {
				langNavButton.setImageResource(R.drawable.ic_ru_flag);
			}

			// Found after the flag listener is attached; that listener reads the field only when
			// clicked, so the order does not matter.
			langLayout = findViewById(R.id.lang_layout);

            //Мы определяем можно ли показывать элемент
			showManualItemVisibility();

			Resources res = getResources();
			// Loaded once here. onResume loads a fresh instance on later resumes, and
			// onConfigurationChanged loads one after it rebuilds the layout.
			wait_gps_drawable = (AnimationDrawable) res.getDrawable(R.drawable.wait_gps);
			share_drawable = (AnimationDrawable) res.getDrawable(R.drawable.shareanim);
			// создаем intent фильтры для широковещательных сообщений
			intent_filter = new IntentFilter("update_gps_state_intent");
			// Three actions reach bcreceiver: GPS state updates, activity commands and SOS send
			// errors. onResume reuses the same filter when it registers the receiver again after
			// onPause unregistered it.
			intent_filter.addAction("rtt_update_activity_intent");
			intent_filter.addAction("send_sos_message_error");
			//Проверка регистрации широковещательного сообщения
			try{
				Logger.v(Tag, "register receiver", false);
				// A runtime exception from registration is only logged, so creation goes on
				// without the receiver.
				registerReceiver (bcreceiver, intent_filter);
			}catch (java.lang.RuntimeException e){
				Logger.v(Tag, "register receiver exception", false);
			}
			// The server address and port are written with fixed values on every creation,
			// replacing whatever was stored before.
			settings_editor.putString("server_ip", "srv1.platform.example");
			settings_editor.putInt("server_port", 3349);
			settings_editor.commit();
			if (settings.getString("pref_lgt_login","").equals("") && settings.getString("pref_lgt_passwd","").equals("")){
			}

			// In hosting mode with no saved login and password, the login form opens with
			// login_required. Its request code 10004 pairs with result code 10004, where an exit
			// extra finishes this screen.
			if (!settings.getString("m_platform","").equals("") && !settings.getString("m_platform","").equalsIgnoreCase("gps-platform.example")) {
				if (settings.getString("pref_lgt_login","").equals("") && settings.getString("pref_lgt_passwd","").equals("")){
					Intent intent = Commons.get_login_form_params(this);
					intent.putExtra("login_required",true);
					startActivityForResult(intent, 10004);
				}
			}

            // регистрация не подтверждена - вход в личный кабинет
			if (settings.getInt("reg_state",-1) == 2) {
				// A reg_state of 2 opens the login form for an unconfirmed registration. The
				// caption and reg_hosting follow the same platform test as elsewhere.
				Intent intent = Commons.get_login_form_params(this);
				boolean is_hosting = false;
				String login_caption = getString(R.string.login_form_caption_lgt);
				if (!settings.getString("m_platform","").equals("") && !settings.getString("m_platform","").equalsIgnoreCase("gps-platform.example")) {
					is_hosting = true;
					login_caption =  getString(R.string.login_form_caption);
				}
				intent.putExtra("reg_hosting",is_hosting);
				intent.putExtra("login_caption",login_caption);
				intent.putExtra("reg_not_confirm", true);
				startActivityForResult(intent, 10004);
			}
			// Сообщение о том есть ли обновление или нет в этом приложении
			if (settings.getBoolean("update_available", false)) {
				// The popup needs both a pending update and automatic checks switched on;
				// pref_auto_check_updates defaults to true.
				if (settings.getBoolean("pref_auto_check_updates", true)) {
					Logger.i(Tag,"update available", true);
					// проверяем дату попапа
					Long timestamp = settings.getLong("update_timestamp", 0);
					// update_timestamp holds a time until which the popup stays hidden. A value of
					// 0, or one that has passed, shows the dialog.
					if ((timestamp!=0) && (timestamp > System.currentTimeMillis() )){
						SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
						String date_string = sdf.format(timestamp);
						Logger.i(Tag,"Hide update message since  "+date_string, true);
					}else{
						Logger.i(Tag,"Show update message", true);
						String update_params = settings.getString("update_params", "");
						if ((update_params!=null) && (!update_params.equals(""))){
							try {
								// update_params is split on the bar character. Part 0 goes into
								// the caption, part 1 is passed as it is and part 2 is read as a
								// long. A value with fewer than three parts, such as "a|b", throws
								// ArrayIndexOutOfBoundsException on str[2], which is only logged.
								String str[] = update_params.split("\\|");
								Updater.create_ask_dlg(this,
										3,
										getString(R.string.new_version) +" "+str[0],
										getPackageName(),
										settings.getString("app_folder", ""),
										str[1], Long.valueOf(str[2]),true,0);
							}catch (ArrayIndexOutOfBoundsException e){
								Logger.e(Tag,"",e,true);
							}
						}else{
							Logger.i(Tag,"update params are empty",true);
						}
					}
				}
			}
			//////////////////////////////////////////////////////////////////
			if (settings.getBoolean("show_update_changes", false)) {
				// openHelperActivity either starts the walkthrough screen or shows the changes
				// dialog for this version, after a delay.
				openHelperActivity();
			}
			//////////////////////////////////////////////////////////////
			initViewPager(false);
			SetButtonStart();
			SetButtonStop();
			SetGPSState();
			setActivityInterfaceStatus();
		} else {
			CustomTools.ShowToast(this, getString(R.string.mainblocked));
			finish();
			// Nothing below runs for a closed screen: the account reply would reach views never built.
			return;
		}


		// On first creation accountInfo is still null, so the drawer shows placeholder dashes or
		// the login entry until reloadAccount's reply fills it.
		setAccountItemsData(accountInfo);
		// reloadAccount returns at once while first_dlg_run is still true. On the very first
		// launch the account therefore loads only after a later call, once firstRunDialog in
		// onResume has cleared that flag.
		reloadAccount();

		viewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        // The observer receives the answer to viewModel.getTrackerState, which reloadAccount
        // requests for tarid values above 4. Result 1 with isTest runs checkTracker; result 1
        // without it and result 3 drop the stored test marker; any other result falls back to
        // checkTracker with the stored date.
        viewModel.getTestTrackerState().observe(this, state -> {
			if (state != null) {
				Logger.v(Tag, "Request status = " + state.result + ". Device is test mode = " + state.isTest, false);
				if (state.result == 1) {
					if (state.isTest) {
						// Сравниваем время
						checkTracker();
					} else {
						// удаляем метку о тестовом трекере
						settings_editor.remove("test_tracker_created").commit();
					}
				} else if (state.result == 3) {
					settings_editor.remove("test_tracker_created").commit();
				} else {
					checkTracker();
				}
			}
		});

	}

    private void initActivityResults() {
        // Only RESULT_OK counts. It enables the settings items again and reloads the account so
        // the drawer shows the added device.
        addDeviceLaunchActivity = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if(result.getResultCode() != Activity.RESULT_OK) return;
            else {
                Logger.v(Tag,"Add device activity result",false);
                Intent data = result.getData();
                // включаем настройки
                setSettingsEnable(!settings.getBoolean("is_settings_blocked",false));
                // обновляем аккаунт
                reloadAccount();
            }
        });
    }

    /**
     * The days left are 7 minus the whole days since test_tracker_created. Example: created 2.5
     * days ago gives count 2.5, cast to 2, so 5 days are left and the card turns green. After 7 or
     * more days the result is at most 0 and the marker is removed. A stored 0 does nothing.
     */
    private void checkTracker(){
		Logger.v(Tag,"Calculate and show days of test tracker",false);
		if (settings.contains("test_tracker_created")){ // Если метка присутствует ищем разницу
			Logger.v(Tag,"Test date present",false);
			long time = settings.getLong("test_tracker_created",0L); // время старта
			if (time != 0L) {
				float count = (float) ((System.currentTimeMillis() - time) / 86400000f); // разница в днях
				int days = 7 - (int) count; // сколько дней осталось
				if (days > 0) {
					Logger.v(Tag, "Show warning dialog. Days count = " + days, false);
					setTestTracker(days);
				} else {
					Logger.v(Tag, "Test date remove", false);
					settings_editor.remove("test_tracker_created").commit();
				}
			}
		}else {
			Logger.v(Tag,"Test date epsent",false);
		}
	}

    // Установка тестового трекера
	private void setTestTracker(int value) {
		// The day text uses day_2 above 4, day_1 from 2 to 4 and day_0 for exactly 1. The colour
		// is green above 4, yellow for 3 and 4, and red for 1 and 2. Example: 3 gives day_1 in
		// yellow, while 2 gives day_1 in red.
		dayNumber.setText(String.valueOf(value));
		if (value > 4) dayText.setText(R.string.day_2);
		if (value > 1 && value <= 4) dayText.setText(R.string.day_1);
		if (value == 1) dayText.setText(R.string.day_0);
		if (value > 4) {
			//Выставляем зеленый свет
			dayNumber.setTextColor(getResources().getColor(R.color.colorGreen));
			dayText.setTextColor(getResources().getColor(R.color.colorGreen));
			testIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_timelimit_green));
			// Before Lollipop the background colour is replaced instead, since
			// setBackgroundTintList on a view needs API 21.
			if ( Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
				goButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorGreen)));
			}else{
				goButton.setBackgroundColor(getResources().getColor(R.color.colorGreen));
			}
		}else if (value > 2)  {
			//Выставляем желтый свет
			dayNumber.setTextColor(getResources().getColor(R.color.colorYellow));
			dayText.setTextColor(getResources().getColor(R.color.colorYellow));
			testIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_timelimit_yellow));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				goButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorYellow)));
			} else {
				goButton.setBackgroundColor(getResources().getColor(R.color.colorYellow));
			}
		} else {
			//Выставляем красный свет
			dayNumber.setTextColor(getResources().getColor(R.color.colorRed));
			dayText.setTextColor(getResources().getColor(R.color.colorRed));
			testIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_timelimit));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				goButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorRed)));
			} else {
				goButton.setBackgroundColor(getResources().getColor(R.color.colorRed));
			}
		}

		// The later button slides the card down and clears testCardVisible. onBackPressed also
		// triggers it through callOnClick when the card is showing.
		laterButton.setOnClickListener(v -> {
			Commons.animationSlideDown(testCard);
			testCardVisible = false;
		});

		// The status item shows the test tracker label while the card is set up.
		accountStatusItem.setTitle(getString(R.string.nav_account_status) +" " + getString(R.string.test_tracker_nav));

		// A network connection is needed before the payment dialog opens. The dialog reads
		// accountInfo, which setTestTracker only reaches after an account reply, so it is loaded
		// by then.
		goButton.setOnClickListener(v -> {
			if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)){
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.warning_title));
				double balance = accountInfo.getBalance(); // получаем баланс
				double summ = 0.0D;
				// The default platform prices by tarcost and hosting by tarpay. Both are divided
				// by 100 and formatted with two decimals. Example: 15000 becomes "150.00" followed
				// by the currency from getVlt.
				if ((settings.getString("m_platform","").equals("")) || (settings.getString("m_platform","").equalsIgnoreCase("gps-platform.example"))) {
					summ = (double) accountInfo.getTarcost(); // сумма транзакции
				}else {
					summ = (double) accountInfo.getTarpay();
				}
				summ = summ / 100;
				String vlt = accountInfo.getVlt();
				builder.setMessage(getString(R.string.pay_tracker_info, String.format("%.2f", summ) + " " + vlt));
				// The payment request runs 300 ms after the user confirms, with the progress bar at
				// 60. A visible test card is hidden before paying.
				builder.setPositiveButton(R.string.ok, (dialogInterface, i) -> {
					if (testCard != null && testCard.getVisibility() == View.VISIBLE) {
						testCard.clearAnimation();
						testCard.setVisibility(View.INVISIBLE);
						testCardVisible = false;
					}
					// The observer is attached before setPaymentTracker is called, in place of the one
					// of an earlier tap. A null or empty reply shows the timeout toast.
					viewModel.getPayData().removeObservers(this);
					viewModel.getPayData().observe(this, s -> {
						if (s != null && s.length() != 0) {
							try {
								// The reply is a JSON array: the first object's result of 1000
								// means success. The paid amount and currency then come from the
								// first object of the second element. If either is null or
								// missing, the message gets an empty amount.
								int result = new JSONArray(s).getJSONObject(0).getInt("result");
								if (result == 1000) {
									reloadAccount();
									android.app.AlertDialog.Builder payBuilder = new android.app.AlertDialog.Builder(this);
									payBuilder.setTitle(getString(R.string.warning_title));
									String str = "";
									try {
										JSONObject jSONObject = new JSONArray(s).getJSONArray(1).getJSONObject(0);
										if (!(jSONObject.isNull("pay") || jSONObject.isNull("currency"))) {
											str = jSONObject.getString("pay") + " " + jSONObject.getString("currency");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									payBuilder.setMessage(getString(R.string.pay_tracker_complete, str));
									payBuilder.setPositiveButton(R.string.ok, (dialog, which) -> {
									});
									payBuilder.show();
								} else {
									// Any other result is turned into a message by
									// Commons.getTparamError.
									CustomTools.ShowToast(getApplicationContext(), Commons.getTparamError(getApplicationContext(), result));
								}
							} catch (JSONException e2) {
								e2.printStackTrace();
							}
						} else {
							CustomTools.ShowToast(getApplicationContext(), getString(R.string.device_load_timeout_error));
						}
						// The progress bar is hidden after every reply, including parse failures.
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					});
					// The bar shows 20 at once and 60 when the request is sent after 300 ms. The
					// null check skips the request if progressBar is null when the delay ends.
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(20);
					new Handler().postDelayed(() -> {
						if (progressBar != null) {
							progressBar.setProgress(60);
							viewModel.setPaymentTracker(getApplicationContext());
						}
					}, 300);
				});
				builder.setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
				});
				CheckBox agree_check = new CheckBox(this);
				// Hosting mode shows the plain dialog. The default platform adds a checkbox with a
				// link to the agreement, and OK stays disabled until the box is checked.
				if (!settings.getString("m_platform","").equals("") && !settings.getString("m_platform","").equalsIgnoreCase("gps-platform.example")) {

					builder.show();
				}else {

					RelativeLayout relativeLayout = new RelativeLayout(this);
					LinearLayout.LayoutParams rel_param_params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT
					);
					relativeLayout.setLayoutParams(rel_param_params);


					LinearLayout.LayoutParams checkbox_params = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT
					);
					checkbox_params.setMargins(50, 30, 4, 4);
					agree_check.setLayoutParams(checkbox_params);
					agree_check.setId(R.id.check_item);

					relativeLayout.addView(agree_check);

					TextView textView = new TextView(this);
					textView.setText(getString(R.string.add_tracker_law_apply));
					textView.setTextColor(getResources().getColor(R.color.colorAccent));
					// Tapping the label opens the agreement through Commons.AgreementRu and does
					// not tick the box.
					textView.setOnClickListener(view -> {
						Logger.i(Tag,"agreement page was opened", false);
						Commons.AgreementRu(Activity_RealTimeTracker.this);
					});

					RelativeLayout.LayoutParams textview_params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT
					);
					textview_params.addRule(RelativeLayout.RIGHT_OF, R.id.check_item);
					textview_params.addRule(RelativeLayout.CENTER_VERTICAL);
					textview_params.setMargins(0, 30, 0, 0);
					textView.setLayoutParams(textview_params);
					relativeLayout.addView(textView);

						builder.setView(relativeLayout);
					android.app.AlertDialog dialog = builder.create();
					dialog.show();
					// getButton only returns the button after show has built the dialog, so the
					// button is disabled after showing it.
					dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);


					// The OK button follows the checkbox both ways, so unticking disables it
					// again.
					agree_check.setOnCheckedChangeListener((compoundButton, b) -> {
						if (b) {
							dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
						} else {
							dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
						}
					});
				}

			}else{
				CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_internet));
			}
		});
		// When the slide-up ends the icon shakes: rotation 0, 20, 0, -20, 0 over 130 ms, repeated
		// 8 more times, so 9 runs take 1170 ms. Only then does testCardVisible become true.
		Commons.animationSlideUp(testCard, new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ObjectAnimator animator = ObjectAnimator.ofFloat(testTrackerIcon, "rotation", 0, 20, 0, -20, 0);
				animator.setRepeatCount(8);
				animator.setDuration(130);
				animator.start();
				testCardVisible = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	ImageView ecoButton;
	private void initEcoButton() {
		ecoButton = findViewById(R.id.mode);
		// The icon reflects the stored econom_mode on every call, including each rebuild after
		// rotation.
		if (settings.getBoolean("econom_mode",false)){
			ecoButton.setImageResource(R.drawable.ic_eco_full);
		}else {
			ecoButton.setImageResource(R.drawable.ic_eco_empty);
		}

		ecoButton.setOnClickListener(v -> {
			PopupMenu pop = new PopupMenu(this, ecoButton);
			pop.inflate(R.menu.eco_menu);


			// The popup marks its second item when economy mode is on and its first otherwise.
			if (settings.getBoolean("econom_mode",false)){
				pop.getMenu().getItem(1).setChecked(true);
			}else{
				pop.getMenu().getItem(0).setChecked(true);
			}

			pop.setOnMenuItemClickListener(item -> {
				boolean isEco = false;
				switch (item.getItemId()) {
					case R.id.eco_menu_off:
						isEco = false;
						break;
					case R.id.eco_menu_on:
						isEco = true;
						break;
				}
				// Picking the mode that is already active changes nothing.
				if (isEco == settings.getBoolean("econom_mode", false)) {
					// Returning false lets the popup close as usual without the item staying
					// selected.
					return false;
				}
				// With Service_start_type 0 the preference is written here directly. For any other
				// type this method does not write econom_mode itself; it leaves that to the switch
				// started below.
				if (settings.getInt("Service_start_type", -1) == 0) {
					settings.edit().putBoolean("econom_mode",isEco).commit();
				}

				if(isEco){
					ecoButton.setImageResource(R.drawable.ic_eco_full);
				}else {
					ecoButton.setImageResource(R.drawable.ic_eco_empty);
				}
				// The home screen widget's economy button gets the matching battery image.
				Commons.UpdateWidgetButton(getApplicationContext(), R.id.widget_btn_eco, isEco ? R.drawable.wd_battery_green : R.drawable.wd_battery_grey);

				if (settings.getInt("Service_start_type", -1) != 0) {
					Logger.i(Tag, "Switch mode", true);
					// switch_mode marks a switch in progress, so a second choice only logs. The
					// icon stays disabled until a "start" command reaches bcreceiver, which
					// enables the button again.
					if (!settings.getBoolean("switch_mode", false)) {
						ecoButton.setEnabled(false);
						ecoButton.setImageResource(R.drawable.ic_eco_disabled);
						settings.edit().putBoolean("switch_mode", true).commit();
						Commons.SwitchEcoMode(this, Tag, "1");
						// Either way a checker runs after 2 seconds.
						if (settings.getBoolean("pref_job", false)) {
							// pref_job chooses between a scheduled job and an alarm. Both run
							// their checker after 2 seconds.
							CustomTools.start_job(getApplicationContext(), JobSwitchChecker.class, null, TimeUnit.SECONDS.toMillis(2), Tag);
						} else {
							CustomTools.start_alarm(this, new Intent(this, Alarm_Switch_Checker.class), Tag, Calendar.SECOND, 2);
						}
					} else {
						Logger.i(Tag, "swith mode is already in progress", true);
					}
				}

				CustomTools.ShowToast(Activity_RealTimeTracker.this, getString(R.string.eco_mode_changed), Toast.LENGTH_LONG);
				// Two broadcasts follow every real change: one refreshes the odometer's static
				// data, the other announces the new economy mode.
				Intent intent = new Intent();
				intent.setAction(Commons.UPDATE_ODOMETR_DATA_STATIC);
				sendBroadcast(intent);
				Intent ecomode = new Intent();
				ecomode.setAction("com.app.rtt.ecomode");
				sendBroadcast(ecomode);
				return false;
			});
			pop.show();
		});
	}

	// приемник обновлений
	BroadcastReceiver bcreceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every action is matched by its own test, so an SOS error and a GPS update are
			// handled independently. A "start" or other command uses the else branch after the GPS
			// check.
			Logger.i(Tag,"bcreceiver", false);
			if(intent.getAction().equals("send_sos_message_error")) {
				String errorMessage = intent.getStringExtra("message");
				// sendresult defaults to true. A false value shows the queue error with a delete
				// button that clears the channel queue; true shows the plain SOS error.
				boolean sendResult = intent.getBooleanExtra("sendresult",true);
				AlertDialog.Builder builder = new AlertDialog.Builder(Activity_RealTimeTracker.this).setTitle(R.string.error);
				if (!sendResult){
					builder.setMessage(getString(R.string.sos_send_queue_error) + errorMessage);
					builder.setPositiveButton(R.string.ok,null);
					builder.setNegativeButton(R.string.menu_delete,(dialog, which) -> ChannelViewModel.clearQueue(getApplicationContext()));
				}else {
					builder.setMessage(getString(R.string.sos_send_error) + errorMessage);
					builder.setPositiveButton(R.string.ok,null);
				}
				builder.show();
			}

			if(intent.getAction().equals("update_gps_state_intent")) {
				try {
					// Any GPS state shows the service has answered, so the pending restart in
					// mCheckResults is cancelled.
					if (check_timer != null) {
						check_timer.cancel();
						check_timer = null;
					}
				} catch (java.lang.NullPointerException e) {
					Logger.e(Tag, "", e,false);
				}
				// The icon follows the state: 0 green, 1 waiting animation, 2 red, 3 grey, 4
				// yellow, 5 blue. The default -1 matches no case and leaves the icon unchanged.
				// The string tag records the colour so the click toast, onResume and rotation can
				// restore it.
				int state = intent.getIntExtra("gps_state", -1);
				// The odometer screen only receives the state while it is the page on screen.
				if (isFragmentOnScreen(FragmentOdometr.class)) {
					updateGPSStatus(state);
				}
				switch (state) {
					case 0:
						try {
							if (wait_gps_drawable.isRunning()) {
								wait_gps_drawable.stop();
							}
						} catch (java.lang.NullPointerException e) {
						}

						gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_green));
						gps_state.setTag("gps_state_green");
						break;
					case 2:
						try {
							if (wait_gps_drawable.isRunning()) {
								wait_gps_drawable.stop();
							}
						} catch (java.lang.NullPointerException e) {
						}
						gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_red));
						gps_state.setTag("gps_state_red");
						break;
					case 1:
						WaitGPSAnimation();
						break;
					case 4:
						try {
							if (wait_gps_drawable.isRunning()) {
								wait_gps_drawable.stop();
							}
						} catch (java.lang.NullPointerException e) {
						}

						gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_yellow));
						gps_state.setTag("gps_state_yellow");
						break;
					case 3:
						try {
							if (wait_gps_drawable.isRunning()) {
								wait_gps_drawable.stop();
							}
						} catch (java.lang.NullPointerException e) {
						}

						gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_grey));
						gps_state.setTag("gps_state_grey");


                        if (isFragmentOnScreen(FragmentOdometr.class)) {
							updateGPSStatus(3);
						}
						break;
					case 5:
						try {
							if (wait_gps_drawable.isRunning()) {
								wait_gps_drawable.stop();
							}
						} catch (java.lang.NullPointerException e) {
						}

						gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_blue));
						gps_state.setTag("gps_state_blue");
						break;
				}
			}
			else if(intent.getAction().equals("rtt_update_activity_intent")) {
				Logger.i(Tag, "UPDATE_ACTIVITY_INTENT", false);
				String sms_command = intent.getStringExtra("sms_command");
				// A "start" command enables stop and the economy button and disables start. If the
				// odometer page is on screen it also sets update_ui, keeps the screen on and
				// requests a static refresh and a GPRS state.
				if (sms_command.equals("start")) {
					btn_start.setEnabled(false);
					btn_stop.setEnabled(true);
					ecoButton.setEnabled(true);
					if (settings.getBoolean("econom_mode",false)){
						ecoButton.setImageResource(R.drawable.ic_eco_full);
					}else {
						ecoButton.setImageResource(R.drawable.ic_eco_empty);
					}
					isNowRunning=false;
					if (isFragmentOnScreen(FragmentOdometr.class)){
						settings_editor.putBoolean("update_ui", true);
						settings_editor.commit();
						getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						LocalBroadcastManager.getInstance(Activity_RealTimeTracker.this).sendBroadcast(new Intent("odm_update_static"));
						updateGPRSStatus();
					}

				} else if (sms_command.equals("stop")) {
					// A "stop" command reverses the buttons, shows red, stops the waiting
					// animation and lets the odometer page reset while the screen may turn off
					// again.
					btn_start.setEnabled(true);
					btn_stop.setEnabled(false);
					gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_red));
					gps_state.setTag("gps_state_red");
					try {
						if (wait_gps_drawable.isRunning()) {
							wait_gps_drawable.stop();
						}
					} catch (java.lang.NullPointerException e) {
					}
					if (isFragmentOnScreen(FragmentOdometr.class)){
						LocalBroadcastManager.getInstance(Activity_RealTimeTracker.this).sendBroadcast(new Intent("odm_update_on_stop"));
						getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					}
				}else if (sms_command.equals("econom")) {
					boolean econom = settings.getBoolean("econom_mode",false);
					int start_type = settings.getInt("Service_start_type",-1);
					// The toast appears only for start types 2, 3 and 4. With the service stopped
					// the change is silent.
					if ((start_type == 4)||(start_type == 2)||(start_type == 3)) {
						// только при смене во время запущенного сервиса
						if (!econom) {
							CustomTools.ShowToast(Activity_RealTimeTracker.this, getString(R.string.mainscreen_eco_off));
						} else {
							CustomTools.ShowToast(Activity_RealTimeTracker.this, getString(R.string.mainscreen_eco_on));
						}
					}
					if (isFragmentOnScreen(FragmentOdometr.class)){
						LocalBroadcastManager.getInstance(Activity_RealTimeTracker.this).sendBroadcast(new Intent("odm_update_static"));
					}
				}else if (sms_command.equals("sos")) {
				}else if (sms_command.equals("block_start")) {
					// A "block_start" command disables the start and economy buttons. A
					// "block_stop" command below only disables stop.
					btn_start.setEnabled(false);
					ecoButton.setImageResource(R.drawable.ic_eco_disabled);
					ecoButton.setEnabled(false);
				}else if (sms_command.equals("block_stop")) {
					btn_stop.setEnabled(false);
				}else if (sms_command.equals("gps_permission")) {
					CustomTools.ShowToast(Activity_RealTimeTracker.this, getString(R.string.mainscreen_gps_permission_error));
				}else if (sms_command.equals("imei_empty")) {
					CustomTools.ShowToast(Activity_RealTimeTracker.this, getString(R.string.mainscreen_imei_empty_error));
				}
			}
		}
	};

	/**
	 * Listener for Navigation view
	 */
	private NavigationView.OnNavigationItemSelectedListener navigationListener =
			new NavigationView.OnNavigationItemSelectedListener() {
				@Override
				public boolean onNavigationItemSelected(MenuItem item) {
					// Each item is tested with its own if rather than else-if. The listener always
					// returns true, so NavigationView shows the tapped item as selected.
					if (item.getItemId()==R.id.nav_name){
						// The test card is hidden before leaving for the login form, so it does
						// not stay over the screen.
						if ((testCard != null) && (testCard.getVisibility() == View.VISIBLE)) {
							testCard.clearAnimation();
							testCard.setVisibility(View.INVISIBLE);
							testCardVisible =false;
						}
						startLogin();
					}
					if (item.getItemId()==R.id.nav_help){
						android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Activity_RealTimeTracker.this);
						builder.setTitle(getString(R.string.warning_title));
						builder.setMessage(getString(R.string.nav_help_dialog_message));
						builder.setPositiveButton(getString(R.string.agree_button), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						});
						builder.show();
					}

					if (item.getItemId()==R.id.nav_status){
						// The status item shows "add device" only when the account code is 1104;
						// behind the password gate it leads to addNewDeviceDialog, which checks
						// that code again.
						if (!settings.getString("pref_passwd","").equals("")) {
							SettingsActivity.enterPropertiesPasswordDlg(Activity_RealTimeTracker.this, new SettingsActivity.OnSettingsPasswordInputListener() {
								@Override
								public void onPasswordInput(boolean result) {
									if (result){
										addNewDeviceDialog();
									}else{
										CustomTools.ShowToast(Activity_RealTimeTracker.this,getString(R.string.pref_passwd_not_correct));
									}
								}

								@Override
								public void onPasswordCancel() {

								}
							});
						}else {
							addNewDeviceDialog();
						}
					}

					if (item.getItemId()==R.id.nav_server){
						if (!settings.getString("pref_passwd","").equals("")) {
							SettingsActivity.enterPropertiesPasswordDlg(Activity_RealTimeTracker.this, new SettingsActivity.OnSettingsPasswordInputListener() {
								@Override
								public void onPasswordInput(boolean result) {
									if (result){
										Intent intent = new Intent(Activity_RealTimeTracker.this,ServerSettingsActivity.class);
										// oldImei records the IMEI before server settings open.
										// The SRV_REQUEST result then reloads the account.
										oldImei = settings.getString("pref_imei","");
										if ((testCard != null) && (testCard.getVisibility() == View.VISIBLE)) {
											testCard.clearAnimation();
											testCard.setVisibility(View.INVISIBLE);
											testCardVisible =false;
										}
										startActivityForResult(intent,SRV_REQUEST);
									}else{
										CustomTools.ShowToast(Activity_RealTimeTracker.this,getString(R.string.pref_passwd_not_correct));
									}
								}

								@Override
								public void onPasswordCancel() {

								}
							});
						}else {
							Intent intent = new Intent(Activity_RealTimeTracker.this,ServerSettingsActivity.class);
							oldImei = settings.getString("pref_imei","");
							if ((testCard != null) && (testCard.getVisibility() == View.VISIBLE)) {
								testCard.clearAnimation();
								testCard.setVisibility(View.INVISIBLE);
								testCardVisible =false;
							}
							startActivityForResult(intent,SRV_REQUEST);
						}

					}
					if (item.getItemId()==R.id.nav_main){
						openSettingsActivity(0);
					}
					if (item.getItemId()==R.id.nav_ext) {
						// Policy-gated items run at once when checkPolicy allows them. Otherwise
						// onActivityResult reruns the same action for the matching request code.
						if (Commons.checkPolicy(Activity_RealTimeTracker.this, POLICY_EXT_REQUEST)) {
							extModeStart();
						}
					}
					if (item.getItemId()==R.id.nav_sos) {
						if (Commons.checkPolicy(Activity_RealTimeTracker.this, POLICY_SOS_REQUEST)) {
							openSettingsActivity(1);
						}
					}
					if (item.getItemId()==R.id.nav_app) {
						openSettingsActivity(2);
					}
					if (item.getItemId()==R.id.nav_stable) {
						openSettingsActivity(3);
					}
					if (item.getItemId()==R.id.nav_share) {
						if (Commons.checkPolicy(Activity_RealTimeTracker.this, POLICY_SHARE_REQUEST)) {
							openSettingsActivity(4);
						}
					}
					if (item.getItemId()==R.id.nav_remote) {
						if (Commons.checkPolicy(Activity_RealTimeTracker.this, POLICY_REMOTE_REQUEST)) {
							openSettingsActivity(7);
						}
					}
					if (item.getItemId()==R.id.nav_view) {
						openSettingsActivity(8);
					}
                    if (item.getItemId()==R.id.nav_about) {
                        Intent i = new Intent(Activity_RealTimeTracker.this, Activity_About.class);
                        // Request code 10004 is shared with the forced login form. Only a result
                        // code of 10004 is handled for it, in onActivityResult.
                        startActivityForResult(i,10004);
                    }
                    if (item.getItemId()==R.id.nav_policy) {
                        // Opens the first-run screen in mode 3 with request code 0.
                        FirstRunActivity.startForResult(Activity_RealTimeTracker.this,3,0);
                    }
					if (item.getItemId()==R.id.nav_update){
							if (!settings.getString("pref_passwd","").equals("")) {
								SettingsActivity.enterPropertiesPasswordDlg(Activity_RealTimeTracker.this, new SettingsActivity.OnSettingsPasswordInputListener() {
									@Override
									public void onPasswordInput(boolean result) {
										if (result){
											Intent intent = new Intent(Activity_RealTimeTracker.this,Activity_Settings_UpdatePO.class);
											startActivity(intent);
										}else{
											CustomTools.ShowToast(Activity_RealTimeTracker.this,getString(R.string.pref_passwd_not_correct));
										}
									}

									@Override
									public void onPasswordCancel() {

									}
								});
							}else {
								Intent intent = new Intent(Activity_RealTimeTracker.this,Activity_Settings_UpdatePO.class);
								startActivity(intent);
							}
					}

                    if (item.getItemId()==R.id.nav_manual){

						boolean is_hosting = false;
						String server = "";
						// Hosting mode passes the stored platform as the server; the default
						// platform passes an empty server. A network connection is required first.
						if (!settings.getString("m_platform","").equals("") && !settings.getString("m_platform","").equalsIgnoreCase("gps-platform.example")) {
							is_hosting = true;
							server = settings.getString("m_platform", "");
						}
						if (!CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
							CustomTools.ShowToast(getApplicationContext(), getString(R.string.no_inent_connection));
						} else {
							ManualAppCompatActivity.start(Activity_RealTimeTracker.this, 0, is_hosting, server);
						}

                    }
					return true;
				}
			};

	/**
	 * The walkthrough screen's request code. Its result shows the changes dialog and unregisters
	 * updateHelperReceiver.
	 */
	private int HELPER_ACTIVITY_REQUEST = 3000;
	/**
	 * Passed to set_permissions as the size extra when the manual returns.
	 */
	private int size =0;
	/**
	 * Registered by openHelperActivity only while the walkthrough runs. Each frame action moves
	 * the pager or drawer to the part being explained.
	 */
	BroadcastReceiver updateHelperReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.app.rtt.frame0")) {
				// With at least two pages the pager is nudged to hint at swiping. Example with
				// page 1 of 3 showing: the 0 ms post moves to page 2 and the 300 ms post moves
				// back to page 1. On page 0 it moves forward at 300 ms and back at 900 ms.
				if (vpPager.getAdapter().getCount()>=2) {
					if (vpPager.getCurrentItem()!=0){
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								vpPager.setCurrentItem(vpPager.getCurrentItem()-1);
							}
						},300);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								vpPager.setCurrentItem(vpPager.getCurrentItem()+1);
							}
						},0);
					}else{

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								vpPager.setCurrentItem(vpPager.getCurrentItem()+1);
							}
						},300);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								vpPager.setCurrentItem(vpPager.getCurrentItem()-1);
							}
						},900);


					}
				}
			}
			if(intent.getAction().equals("com.app.rtt.frame1")) {
				// The loop goes over all pages, so if several pages match the last one is
				// selected.
				for(int i=0; i<adapterViewPager.getCount(); i++){
					if (adapterViewPager.getItem(i) instanceof MapFragment){
						vpPager.setCurrentItem(i);
					}
				}
			}
			if(intent.getAction().equals("com.app.rtt.frame2")) {
				for(int i=0; i<adapterViewPager.getCount(); i++){
					if (adapterViewPager.getItem(i) instanceof FragmentOdometr){
						vpPager.setCurrentItem(i);
					}
				}
			}
			if(intent.getAction().equals("com.app.rtt.frame3")) {
				for(int i=0; i<adapterViewPager.getCount(); i++){
					if (adapterViewPager.getItem(i) instanceof ParamsFragment) {
						vpPager.setCurrentItem(i);
					}
				}
			}
			if(intent.getAction().equals("com.app.rtt.frame4")) {
				drawer.openDrawer(Gravity.LEFT);
			}
			if(intent.getAction().equals("com.app.rtt.frame5")) {
				// Casts the NavigationView's first child to the RecyclerView that lists its menu,
				// then scrolls to position 14 so the walkthrough can point at lower items. The
				// next frame closes the drawer and scrolls back to the top.
				LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) navigationView.getChildAt(0)).getLayoutManager();
				layoutManager.scrollToPositionWithOffset(14, 0);
			}
			if(intent.getAction().equals("com.app.rtt.frame6")) {
				drawer.closeDrawer(GravityCompat.START);
				LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) navigationView.getChildAt(0)).getLayoutManager();
				layoutManager.scrollToPositionWithOffset(0, 0);
			}
		}
	};
	
	/**
	 * Listener for Options menu Pressed
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.popup_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case R.id.share:
				// Opens settings in mode 4, the same mode the drawer's share item uses.
				Intent intent = new Intent(Activity_RealTimeTracker.this,SettingsActivity.class);
				intent.putExtra("mode",4);
				startActivityForResult(intent, SETTINGS_REQUEST);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

    private void setAccountItemsData (com.lib.constants.Connection.Account account) {
        String pref_login = settings.getString("pref_lgt_login", "");
		String pref_platform = settings.getString("m_platform","");

		// An empty or default platform is shown in the drawer header under a fixed display name.
		if ((pref_platform.length() == 0) || (pref_platform.equalsIgnoreCase("gps-platform.example")))   pref_platform = "Platform.example";

        if (navigationView == null){
            navigationView = findViewById(R.id.nav_view);
        }
        if (navigationView != null) {
            View view = navigationView.getHeaderView(0);
            if (view != null){
                TextView textView = view.findViewById(R.id.server_text);
				textView.setText(pref_platform);
            }
        }

        // There are three states. With no login only the name item shows, as a login entry, and
        // the help item is visible. With a login and an account the name, tariff, balance and
        // status are shown. With a login but no account every field shows a dash.
        if (pref_login.length() != 0) {
            if (account != null) {
                if (accountNameItem!=null) {
                    accountNameItem.setTitle(getString(R.string.nav_account_name) + " " + pref_login);
	                }
                if (accountTariffItem!=null) {
                    accountTariffItem.setTitle(getString(R.string.nav_account_tariff) + " " + account.getTarname());
	                }
                double acc_balance;
                try {
                    if (account != null) {
                        // The balance is stored in hundredths. Example: 12345 becomes 123.45,
                        // which is shown through Account.format with the currency.
                        acc_balance = ((double) account.getBalance()) / 100;
                    }else{
                        acc_balance = 0D;
                    }
                }catch (NumberFormatException e) {
                    acc_balance = 0.0D;
                    Logger.i(Tag, "balance format not number", true );
                }
                accountBalanceItem.setTitle(getString(R.string.nav_account_balance) + " " + com.lib.constants.Connection.Account.format(acc_balance)  + " " + account.getVlt());
                // Code 1104 turns the status item into an enabled "add device" entry. Any other
                // code shows a disabled status: inactive for 1105, active otherwise.
                if (account.getCheckimei() != 1104){
                    if (accountStatusItem!=null) {
                        String status = getString(account.getCheckimei()!=1105?R.string.account_status_active:R.string.account_status_inactive);
                        accountStatusItem.setTitle(getString(R.string.nav_account_status) + " " + status );
	                }
                    if (accountStatusItem!=null) {
                        accountStatusItem.setEnabled(false);
	                }
                } else {
                    if (accountStatusItem!=null) {
                        accountStatusItem.setTitle(getString(R.string.add_device));
	                }
                    if (accountStatusItem!=null) {
                        accountStatusItem.setEnabled(true);
	                }
                }
            } else {
				if (accountNameItem!=null) {
					accountNameItem.setTitle(getString(R.string.nav_account_name) + " "+pref_login);
				}
				if (accountTariffItem!=null) {
					accountTariffItem.setTitle(getString(R.string.nav_account_tariff) + " -");
				}
				if (accountBalanceItem!=null) {
					accountBalanceItem.setTitle(getString(R.string.nav_account_balance) + " -");
				}
                if (accountStatusItem!=null) {
                    accountStatusItem.setTitle(getString(R.string.nav_account_status) + " -");
                }
            }
            if (accountBalanceItem!=null) accountBalanceItem.setVisible(true);
            if (accountStatusItem!=null) accountStatusItem.setVisible(true);
            if (accountTariffItem!=null) accountTariffItem.setVisible(true);
            if (accountHelpItem!=null) accountHelpItem.setVisible(false);
        } else {
            if (accountNameItem!=null) {
                accountNameItem.setTitle(getString(R.string.login_button));
            }
            if (accountBalanceItem!=null) accountBalanceItem.setVisible(false);
            if (accountStatusItem!=null) accountStatusItem.setVisible(false);
            if (accountTariffItem!=null) accountTariffItem.setVisible(false);
            if (accountHelpItem!=null) accountHelpItem.setVisible(true);
        }
    }

	/**
	 * Set ViewPager with available screens
	 */	
	public void initViewPager (boolean set_map){
		vpPager = findViewById(R.id.vpPager);
		tabLayout = findViewById(R.id.tab_layout);
		int first_item = 0;

		// Only screens marked available are read, ordered so that the screen marked first comes
		// first. If none are available, rows with _id below 4 are enabled, _id 1 becomes first and
		// the query runs again.
		SQLiteDatabase mSQLDB = SQL_DataBaseManager.getInstance().openDatabase();
		String sql = "SELECT screen_class FROM screens_table WHERE screen_available=1 order by screen_first desc";
		Cursor namesCursor = mSQLDB.rawQuery(sql, null);
		if (namesCursor.getCount()== 0){ // если пуст грузим сразу скрины
			sql = "UPDATE screens_table SET screen_available = 1 WHERE _id < 4";
			mSQLDB.execSQL(sql);
			sql = "UPDATE screens_table SET screen_first = 0";
			mSQLDB.execSQL(sql);
			sql = "UPDATE screens_table SET screen_first = 1 WHERE _id = 1";
			mSQLDB.execSQL(sql);
			sql = "SELECT screen_class FROM screens_table WHERE screen_available=1 order by screen_first desc";
			namesCursor.close();
			namesCursor = mSQLDB.rawQuery(sql, null);
		}    
		
		ArrayList<String> screen_classes = new ArrayList<String>();
		//пробежимся по списку всех фрагментов
		if (namesCursor.moveToFirst()){
			do{
				// The map screen, matched by name ignoring case, always goes to index 0. If it is
				// not the first row read, first_item becomes 1 so the page ordered first still
				// opens. Example: rows odometer, map, params give map, odometer, params and open
				// on the odometer.
				String fragment_name = namesCursor.getString(0);
				if (fragment_name.equalsIgnoreCase("mapfragment")){
					screen_classes.add(0,namesCursor.getString(0));
					if (screen_classes.size()>1){
						first_item = 1;
					}
				}else{
					screen_classes.add(namesCursor.getString(0));
				}

			}while(namesCursor.moveToNext());
		}
		namesCursor.close();
		// Closes the handle taken by openDatabase above through the same manager.
		SQL_DataBaseManager.getInstance().closeDatabase();
		adapterViewPager = new Adapter_Pager(getSupportFragmentManager(), screen_classes);
		vpPager.setAdapter(adapterViewPager);
		// Keeps up to five pages on each side of the current one alive, so swiping between them
		// does not rebuild their fragments.
		vpPager.setOffscreenPageLimit(5);

		if ((first_item !=0) && (adapterViewPager.getCount()>1)){
			vpPager.setCurrentItem(first_item);
		}

		tabLayout.setupWithViewPager(vpPager);
		// A single screen hides the tab strip.
		if (adapterViewPager.getCount()==1){			
			tabLayout.setVisibility(View.INVISIBLE);            			            		
		}else{
			tabLayout.setVisibility(View.VISIBLE);
		}	

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int pos) {
            
            }
        });
		
		// True moves to page 0, where the map screen sits when it is available.
		if (set_map){
			setMapFragment ();
		}
	}

	/**
	 * Обработчик нажатия на кнопку старт
	 */	
	private void SetButtonStart () {
		btn_start = findViewById(R.id.btn_start);
		
		btn_start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.i(Tag, "Button Start pressed.", true );

				// When the policy is not yet accepted, the policy screen's result reruns
				// startBtnPress through onActivityResult.
				if (Commons.checkPolicy(Activity_RealTimeTracker.this,POLICY_START_REQUEST)){
					startBtnPress();
				}

			}
		});
	}

	private void startBtnPress() {
		//проверка разрешения на запись файла, если запись в файл включена
		boolean permission_write = false;

		// permission_write becomes true only when storage permission is missing and file writing
		// is switched on. With location granted and no storage need, the tracker starts at once.
		// Otherwise the permission screen asks for location, plus storage when needed, and the
		// result continues in onActivityResult.
		if (!CustomTools.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

			if (settings.getBoolean("pref_file_activate_write", false)) {
				permission_write = true;
			}
		}
		boolean permission_gps = CustomTools.check_permission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
		if (permission_gps && !permission_write) {
			// Разрешение на всё предоставлено
			startButton();
		} else {
			// обнаружены запрещенные разрешения
			if (permission_write) {
				PermissionActivity.startForResult(Activity_RealTimeTracker.this,new String []{ Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE }, START_SERVICE_REQUEST);

			} else {
				PermissionActivity.startForResult(Activity_RealTimeTracker.this, new String[]{ Manifest.permission.ACCESS_FINE_LOCATION }, START_SERVICE_REQUEST);

			}
		}
	}

	private void startButton (){
		// An empty IMEI opens the dialog that leads to server settings. Otherwise the start needs
		// a valid IMEI, or offline file mode with both file preferences true, and is then refused
		// only when is_buttons_blocked is set.
		String imei=settings.getString("pref_imei","");
		Logger.v(Tag,"Imei = " + imei , false);
		if (imei.equals("")){
			showImeiEmpty();
		}else{
			if ((settings.getBoolean("imei_valid",false)==true) || ((settings.getBoolean("pref_file_activate_write",false)==true) && (settings.getBoolean("pref_file_offline",false)==true))){
				if (settings.getBoolean("is_buttons_blocked",false) == false) {
					StartSettings start = new StartSettings(Activity_RealTimeTracker.this,Tag);
					start.setEventParam("1");
					// The economy button stays disabled until a "start" command arrives in
					// bcreceiver. start_time is recorded and stop_time is reset to 0.
					ecoButton.setEnabled(false);
					ecoButton.setImageResource(R.drawable.ic_eco_disabled);
					btn_start.setEnabled(false);
					Commons.StartTracker(start);
					isNowRunning=true;
					settings_editor.putLong("start_time",System.currentTimeMillis()).commit();
					settings_editor.putLong("stop_time",0).commit();
				}else{
					CustomTools.ShowToast(Activity_RealTimeTracker.this, getString(R.string.buttonsblocked ));
					Logger.i(Tag, "Not permitions for start/stop", true );
				}
			}else{
				// Without a loaded account the dialog is built for code 1104.
				showImeiErrorDialog(Activity_RealTimeTracker.this, accountInfo != null ? accountInfo.getCheckimei() : 1104);
			}
		}
	}

	private void SetButtonStop () {
		btn_stop = findViewById(R.id.btn_stop);
		
		btn_stop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Logger.i(Tag, "Button Stop pressed.", true );
				if (settings.getBoolean("is_buttons_blocked",false) == false) {
					// Event "1" is passed to Commons.StopTracker. When is_buttons_blocked is set,
					// only a toast appears.
					Commons.StopTracker(Activity_RealTimeTracker.this, false, Tag, "1");
				}else{
					CustomTools.ShowToast(Activity_RealTimeTracker.this, getString(R.string.buttonsblocked ));
					Logger.i(Tag, "Not permitions for start/stop", true );
				}
			}
		});
	}


	private void SetGPSState () {
		gps_state = findViewById(R.id.view_gps_state);
		gps_state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String tag = (String) gps_state.getTag();
				try {
					boolean is_searching = false;
					String toast_text = "";

					// A running waiting animation wins over the tag. An unknown tag leaves the
					// toast empty, and a null tag throws NullPointerException, which is caught and
					// only printed.
					if (wait_gps_drawable.isRunning()){
						is_searching = true;
						toast_text = getString(R.string.mainscreen_gps_status_search_signal);
					}

					if (!is_searching) {
						if (tag.equals("gps_state_green")){
							toast_text = getString(R.string.mainscreen_gps_status_green);
						} else if (tag.equals("gps_state_red")){
							toast_text = getString(R.string.mainscreen_gps_status_red);
						} else if (tag.equals("gps_state_grey")){
							toast_text = getString(R.string.mainscreen_gps_status_grey);
						} else if (tag.equals("gps_state_yellow")){
							toast_text = getString(R.string.mainscreen_gps_status_yellow);
						} else if (tag.equals("gps_state_blue")){
							toast_text = getString(R.string.mainscreen_gps_status_blue);
						}
					}
					CustomTools.ShowToast(Activity_RealTimeTracker.this, toast_text);
				} catch (java.lang.NullPointerException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void WaitGPSAnimation() {
		// A running animation is stopped and started again, so it restarts from its first frame. A
		// NullPointerException shows the static yellow icon instead.
		gps_state.setImageDrawable(wait_gps_drawable);
		try {
			
			if (!wait_gps_drawable.isRunning()){
				wait_gps_drawable.start();
			}
			else{
				wait_gps_drawable.stop();
				wait_gps_drawable.start();
			}
			
		} catch (java.lang.NullPointerException e) {
			Logger.i(Tag, "NullPointerException WaitGPSAnimation", true );
			gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_yellow));
			gps_state.setTag("gps_state_yellow");
		}
	}
	
	private void checkStartPermissions (){
		// Runs after the permission screen returns. Without location permission there are three
		// outcomes. With storage granted and full offline file mode an offline error is shown.
		// With an IMEI that is not valid and no full offline mode the IMEI dialog opens. In the
		// remaining case a location warning appears, whose OK still calls startButton.
		if (!CustomTools.check_permission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
			//проверка разрешения на запись файла
			if ((CustomTools.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) &&
					(settings.getBoolean("pref_file_activate_write", false)==true) &&
					(settings.getBoolean("pref_file_offline", false)==true)){
				//GPS отключен, офлайн-запись в файл включена
				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Activity_RealTimeTracker.this);
				builder.setTitle(getString(R.string.warning_title));
				builder.setMessage(R.string.start_write_offline_error);
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				builder.show();
			}else{
				// The condition is: imei_valid is not true, and at least one of
				// pref_file_activate_write and pref_file_offline is not true.
				if ((settings.getBoolean("imei_valid",false)!=true) && (!(settings.getBoolean("pref_file_activate_write", false)==true) || !(settings.getBoolean("pref_file_offline", false)==true))) {
					showImeiErrorDialog(Activity_RealTimeTracker.this, accountInfo != null ? accountInfo.getCheckimei() : 1104);
				} else {
					//GPS отключен
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Activity_RealTimeTracker.this);
					builder.setTitle(getString(R.string.warning_title));
					builder.setMessage(R.string.start_location_error);
					builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							startButton();
						}
					});
					builder.show();
				}
			}
		} else {
			//GPS enable
			startButton();
		}
	}

	@Override
	protected void onActivityResult(int  requestCode, int  resultCode, Intent  data) {
		// Every block below checks the request or result code on its own, so one result can run
		// several blocks. For example any result code 10001 runs the settings branch as well.
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i(Tag, "onActivityResult", false);
		// Refreshed after every result, because settings, login or policy screens may have changed
		// is_settings_blocked.
		setSettingsEnable(!settings.getBoolean("is_settings_blocked",false));
		if ((requestCode == FIRST_RUN_ACTIVITY_REQUEST)) {
			//Произведем проверку с разрешением
			Commons.checkPolicy(Activity_RealTimeTracker.this,-1);
			reloadAccount();
		}

		if ((requestCode == POLICY_LOGIN_REQUEST)&&(Commons.isPolicy(this))) {
			startLogin();
		}
		if ((requestCode == POLICY_REMOTE_REQUEST)&&(Commons.isPolicy(this))) {
			openSettingsActivity(7);
		}

		if ((requestCode == POLICY_SHARE_REQUEST)&&(Commons.isPolicy(this))) {
			openSettingsActivity(4);
		}

		if ((requestCode == POLICY_START_REQUEST)&&(Commons.isPolicy(this))) {
			startBtnPress();
		}

		if ((requestCode == POLICY_SOS_REQUEST)&&(Commons.isPolicy(this))) {
			openSettingsActivity(1);
		}

		if ((requestCode == POLICY_EXT_REQUEST)&&(Commons.isPolicy(this))) {
			extModeStart();
		}

		
		if (requestCode == START_SERVICE_REQUEST)
		{
			// Storage missing with file writing on asks whether to turn file writing off. Yes
			// turns it off and continues to checkStartPermissions; no stops the start there. In
			// every other case it goes straight to checkStartPermissions.
			if (!CustomTools.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				if (settings.getBoolean("pref_file_activate_write", false)) {
					//storage permission disabled, ask to disable file writing
					android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Activity_RealTimeTracker.this);
					builder.setTitle(getString(R.string.warning_title));
					builder.setMessage(R.string.start_write_file_error);
					builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							
							settings.edit().putBoolean("pref_file_activate_write", false).commit();
							//Check of GPS permission and writeMap state
							checkStartPermissions();
						}});
					builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						
						}});
					builder.show();
				}
				else{
					//check of GPS permission and writeMap state
					checkStartPermissions();
				}
			}
			
			else{
				//check of GPS permission and writeMap state
				checkStartPermissions();
			}
		}
		if (requestCode == DIALOG_WRITEFILE_REQUEST){
			// When the IMEI dialog's storage request is granted, offline file mode is switched on
			// and the file settings screen opens; a denial only shows a toast.
			if (CustomTools.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
				settings.edit().putBoolean("pref_file_activate_write", true).commit();
				settings.edit().putBoolean("pref_file_offline", true).commit();
				startActivity(new Intent(this,Activity_Settings_File.class));
			}else{
				CustomTools.ShowToast(this,getString(R.string.request_permission_write_map_error));
			}
		}

		if ((requestCode == HELPER_ACTIVITY_REQUEST)&& (settings.getBoolean("show_update_changes", false)==true)) {
			String version = CustomTools.get_version_name(this);
			// The changes text comes from a string named after the version. Example: version
			// "3.2.1" reads the string "ver_3_2_1". show_update_changes is then cleared so the
			// dialog appears once.
			String app_version = version.replace(".", "_");
			String ver_txt = CustomTools.get_string(this, "ver_" + app_version);
			ChangesDlg.create_changes_dlg(this, this, R.layout.changes_dlg, 0, version, ver_txt);
			settings_editor.putBoolean("show_update_changes", false);
			settings_editor.commit();
			try{
				Logger.v(Tag, "unregister receiver", false);
				unregisterReceiver(updateHelperReceiver);
			}catch (java.lang.RuntimeException e){
				Logger.v(Tag, "register receiver exception", false);
			}
		}
		if (requestCode == REQUEST_MANUAL) {
			set_permissions(size);
		}

        if (requestCode == PERMISSION_REQUEST){
           reloadAccount();
        }
        if (requestCode == SRV_REQUEST) {
            reloadAccount();
        }
		if (requestCode == AUTH_REQUEST){
			// An empty login or password drops the account and shows the logged-out drawer.
			// Otherwise, with pref_server_control on (default true), a server command check is
			// scheduled after 5 seconds as an alarm or a job, depending on pref_job.
			if ((settings.getString("pref_lgt_login","").equals("")) || (settings.getString("pref_lgt_passwd","").equals(""))){

					accountInfo=null;
					setAccountItemsData(accountInfo);

			}else {
				if (settings.getBoolean("pref_server_control", true)) {
					if (settings.getBoolean("pref_job", false) == false) {
						CustomTools.start_alarm(getApplicationContext(), new Intent(getApplicationContext(), Alarm_Check_Server_Commands.class), Tag, Calendar.SECOND, 5);
					} else {
						CustomTools.start_job(getApplicationContext(), JobCheckServerCommands.class, null, TimeUnit.SECONDS.toMillis(5),Tag);

					}
				}
			}
			// The test tracker marker is dropped after every login result, so a new account starts
			// without the old countdown.
			settings_editor.remove("test_tracker_created").commit();
			reloadAccount();
		}



		// Runs for the settings screen's request code or for any result code 10001. The account is
		// reloaded, all settings are written to the log, and the pager is rebuilt because the
		// available screens may have changed.
		if ((requestCode == SETTINGS_REQUEST)||(resultCode==10001)){
            reloadAccount();
            Logger.i(Tag,"back from settings", true );


            // Логирование всех настроек при выходе из настроек
            String logFileHeader = new Settings_Export(getApplicationContext()).export(false, false,
					true, true, true, true, true, true, true,
					true, true, true, true, true, true, true,
					true, true, true, true, true, true, true,
					true, true, true, true, true, true, true).toString();
            Logger.i(Tag, logFileHeader, true);
			initViewPager(false);

			adapterViewPager.notifyDataSetChanged();

			// An economy interval below 120 is reset to "300". An unparseable value leaves it at
			// 310, so the stored value is kept. Example: "90" becomes "300", "150" stays.
			int interval = 310;
			try{
				interval = Integer.valueOf(settings.getString("send_interval_econom",String.valueOf(300)));
			} catch (NumberFormatException e){
			}
			if (interval < 120) {
				settings_editor.putString("send_interval_econom", String.valueOf(300));
				settings_editor.commit();
			}
			// A custom interval outside 1 to 119 is reset to "1". An unparseable value leaves it at
			// 10, so the stored value is kept. Example: "0" and "120" both become "1".
			interval = 10;
			try{
				interval = Integer.valueOf(settings.getString("send_interval_custom",String.valueOf(1)));
			} catch (NumberFormatException e){
			}
			if (interval < 1 || interval > 119) {
				settings_editor.putString("send_interval_custom", String.valueOf(1));
				settings_editor.commit();
			}
			boolean custom_time_changed = false;
			boolean econom_time_changed = false;
			boolean custom_send_time_changed = false;
			boolean custom_send_state_changed = false;
			boolean custom_sbor_type_changed = false;
			boolean econom_sbor_type_changed = false;
			// A missing intent or missing extras leave all six flags false, so no restart follows.
			if (data!=null) {
				if (data.getExtras()!=null){

					if (data.getExtras().containsKey("customtimechanged")) custom_time_changed = data.getBooleanExtra("customtimechanged",false);
					if (data.getExtras().containsKey("economtimechanged")) econom_time_changed = data.getBooleanExtra("economtimechanged",false);
					if (data.getExtras().containsKey("customsendtimechanged")) custom_send_time_changed = data.getBooleanExtra("customsendtimechanged",false);
					if (data.getExtras().containsKey("customsendstatechanged")) custom_send_state_changed = data.getBooleanExtra("customsendstatechanged",false);
					if (data.getExtras().containsKey("custom_sbor_type_changed")) custom_sbor_type_changed = data.getBooleanExtra("custom_sbor_type_changed",false);
					if (data.getExtras().containsKey("econom_sbor_type_changed")) econom_sbor_type_changed = data.getBooleanExtra("econom_sbor_type_changed",false);
				}
			}

			int start_mode = settings.getInt("Service_start_type",-1);
			// A tracking time change only restarts the tracker in the mode that uses it: custom
			// time in mode 4, economy time in mode 2. The restart uses event "0", and the queue
			// size display is told to refresh.
			if (((custom_time_changed)&&(start_mode == 4))||((econom_time_changed)&&(start_mode == 2))) {
				Logger.i(Tag,"time change",true);
			 	try{
			 		wait_gps_drawable.stop();
			 	}catch (java.lang.NullPointerException e){

			 	}
				Commons.StopTracker(Activity_RealTimeTracker.this,false,Tag,"0");
				StartSettings start = new StartSettings(Activity_RealTimeTracker.this,Tag);
				start.setEventParam("0");
				Commons.StartTracker(start);
				Intent i = new Intent();
				i.setAction("update_queue_size_intent");
				sendBroadcast(i);

            }
			if (custom_send_time_changed){
				Logger.i(Tag,"delayed send time change",true);
                // Commons.GetMinSendTime gets the stored value with 4; a positive result replaces
                // custom_send_time_all.
                int min_send_time = Commons.GetMinSendTime(settings.getString("custom_send_time_all", "10"), 4, settings);
				if (min_send_time>0) {
					settings_editor.putString("custom_send_time_all", String.valueOf(min_send_time));
					settings_editor.commit();
				}
				// In mode 4, when neither the time nor the send state changed, a full restart is
				// not needed. Only the custom send alarm or job is stopped and scheduled again.
				if ((start_mode == 4) && (!custom_time_changed)&& (!custom_send_state_changed)){

					if (!settings.getBoolean("pref_job", false)) {
						CustomTools.stop_alarm(Activity_RealTimeTracker.this, new Intent(Activity_RealTimeTracker.this, Alarm_CustomSend.class), Tag);
					} else {
						CustomTools.stop_job(Activity_RealTimeTracker.this, JobCustomSend.class, Tag);
					}
					Commons.SetSendAlarm(Activity_RealTimeTracker.this,Tag,start_mode);
				}
            }
            // Switching delayed sending on or off in mode 4 restarts the whole tracker with event
            // "0".
            if ((custom_send_state_changed)&&(start_mode == 4)){
                Logger.i(Tag,"Delayes send was activated",true);
                Commons.StopTracker(Activity_RealTimeTracker.this,false,Tag,"0");
                StartSettings start = new StartSettings(Activity_RealTimeTracker.this,Tag);
                start.setEventParam("0");
                Commons.StartTracker(start);
            }

			if ((custom_sbor_type_changed)&&(start_mode == 4)){
				Logger.i(Tag,"Fulltime sbor type changed",true);
				Commons.StopTracker(Activity_RealTimeTracker.this,false,Tag,"0");
				StartSettings start = new StartSettings(Activity_RealTimeTracker.this,Tag);
				start.setEventParam("0");
				Commons.StartTracker(start);
			}

			if ((econom_sbor_type_changed)&&(start_mode == 2)){
				Logger.i(Tag,"Onetime sbor type changed",true);
				Commons.StopTracker(Activity_RealTimeTracker.this,false,Tag,"0");
				StartSettings start = new StartSettings(Activity_RealTimeTracker.this,Tag);
				start.setEventParam("0");
				Commons.StartTracker(start);
			}

			Settings_Export settings_export = new Settings_Export(this);
			// settings_state_before defaults to the hash of the current settings, so when that key
			// is missing the two hashes match and no event is made. Any change in the exported
			// settings makes event 107 with "11".
			String oldsettings = settings.getString("settings_state_before", CustomTools.getMD5String(settings_export.export(
					true, true, true, true, true, true, true, true, true, true,
					true, true, true, true, true, true, true, true, true, true,
					true, true, true, true, true, true, true, true, true, true).toString()));
			String newSettings = CustomTools.getMD5String(settings_export.export(
					true, true, true, true, true, true, true, true, true, true,
					true, true, true, true, true, true, true, true, true, true,
					true, true, true, true, true, true, true, true, true, true).toString());

			if (!oldsettings.equals(newSettings)) {
            	Events.makeEvent(this,start_mode,107,"11");
			}

			// If the language differs from the value onResume read, the activity is recreated so
			// the new language applies. A missing preference counts as "1".
			if (lang_pref!=Integer.valueOf(settings.getString("pref_language","1"))){
				CustomTools.recreateActivityCompat(this);
			}
		}

        if (resultCode == 10004){
        	// An exit extra of true shows a toast that authorisation is required and finishes this
        	// screen.
        	if (data.getBooleanExtra("exit",false)){
				CustomTools.ShowToast(this, getText(R.string.login_form_autorization_required).toString());
				finish();
			}
            reloadAccount();
        }
	}


	/**
	 * Запускает интент для выбора разрешений  		
	 */	
	private void set_permissions (int size){
		// Opens the permissions list only on Android 6 and later, and only once: permissions_first
		// defaults to true and is set to false when the list starts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			if ( settings.getBoolean("permissions_first",true)) {
				Intent permissionsIntent = new Intent(getApplicationContext(), Activity_Permissions_List.class);
				permissionsIntent.putExtra("size",size);
				startActivityForResult(permissionsIntent, PERMISSION_REQUEST);
				settings_editor.putBoolean("permissions_first", false);
				settings_editor.commit();
			}
		}
	}

	private void openHelperActivity (){
		// Runs 600 ms later. A version code of 44 registers the frame receiver and starts the
		// walkthrough, whose result shows the changes dialog. Any other version code shows the
		// changes dialog directly and clears show_update_changes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int version_code = -1;
				try {
					PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					version_code = packageInfo.versionCode;
				} catch (PackageManager.NameNotFoundException nameNotFoundException) {
				}

				if (version_code == 44) {
					IntentFilter filter = new IntentFilter();
					filter.addAction("com.app.rtt.frame0");
					filter.addAction("com.app.rtt.frame1");
					filter.addAction("com.app.rtt.frame2");
					filter.addAction("com.app.rtt.frame3");
					filter.addAction("com.app.rtt.frame4");
					filter.addAction("com.app.rtt.frame5");
					filter.addAction("com.app.rtt.frame6");
					registerReceiver(updateHelperReceiver, filter);
					Intent helper = new Intent(Activity_RealTimeTracker.this, UpdateHelpActivity.class);
					startActivityForResult(helper, HELPER_ACTIVITY_REQUEST);
				} else {
					String version = CustomTools.get_version_name(Activity_RealTimeTracker.this);
					String app_version = version.replace(".", "_");
					String ver_txt = CustomTools.get_string(Activity_RealTimeTracker.this, "ver_" + app_version);
					ChangesDlg.create_changes_dlg(Activity_RealTimeTracker.this, Activity_RealTimeTracker.this, R.layout.changes_dlg, 0, version, ver_txt);
					settings_editor.putBoolean("show_update_changes", false);
					settings_editor.commit();
				}
			}
		}, 600);

	}

	
    public void setMapFragment () {

		// Page 0 is where initViewPager places the map screen when it is available.
		if(vpPager != null) {
			vpPager.setCurrentItem(0);
		}
    }

	final void reloadAccount (){
		Logger.v(Tag, "Reload account start.", false);
		// Does nothing until the first-run step has cleared first_dlg_run. Without a network
		// connection it only updates the manual item.
		if (settings.getBoolean("first_dlg_run",true)==true){
			return;
		}

			showManualItemVisibility();

		if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
			String login = settings.getString("pref_lgt_login", "");
			String password = settings.getString("pref_lgt_passwd", "");
			int reg_state = settings.getInt("reg_state",-1);
			// A login with a confirmed registration (reg_state of 0 or less) loads the account.
			// Any other case runs only the device check, which updates IMEI validity without
			// account data.
			if (!login.equals("") && !password.equals("") && (reg_state <=0)) {
				com.lib.constants.Connection.TaskAccountInfo task = new com.lib.constants.Connection.TaskAccountInfo(getApplicationContext());
				task.delegate = new CheckLoginTaskComplete() {
					@Override
					public void checkLoginProcessFinish(String output) {
						setSettingsEnable(!settings.getBoolean("is_settings_blocked",false));
						String result = output;
						// An empty or null reply falls back to the last reply cached for this
						// login. The account can then still be shown offline after a failed
						// request.
						if ((output == null) || (output.equals(""))) {
							result = settings.getString("last_req_" + login, "");
						}
						if ((result != null) && (!result.equals(""))) {
							try {
								JSONObject json = new JSONObject(result);
								Gson gson = new Gson();
								accountInfo = gson.fromJson(result, com.lib.constants.Connection.Account.class);
								// Only a result of "1000" updates preferences and the drawer. Any
								// parsed reply is still cached, under last_req_ followed by the
								// login.
								if (json.getString("result").equals("1000")) {
									try {
										// tarfree 4 sets tarif_type 2 and checks server control.
										// tarfree 3 sets tarif_type 1 and, on a change from
										// another type, turns server control on and schedules a
										// check after 2 seconds. Any other number sets 0, and a
										// non-number also gives 0 through the catch below.
										if (Integer.valueOf(json.getString("tarfree"))==4) {
											settings.edit().putInt("tarif_type",2).commit();
											Commons.check_servercontrol(Activity_RealTimeTracker.this, Tag);

										}else if (Integer.valueOf(json.getString("tarfree"))==3){
											int prev_tarif = settings.getInt("tarif_type",0);
											settings.edit().putInt("tarif_type",1).commit();
											if (prev_tarif!=1){
												settings.edit().putBoolean("pref_server_control",true).commit();
												if (settings.getBoolean("pref_job", false) == false) {
													CustomTools.start_alarm(getApplicationContext(), new Intent(getApplicationContext(), Alarm_Check_Server_Commands.class), "RTT_Application", 13, 2);
												} else {
													CustomTools.start_job(getApplicationContext(), JobCheckServerCommands.class, null, TimeUnit.SECONDS.toMillis(2), Tag);
												}
											}
										}else{
											settings.edit().putInt("tarif_type",0).commit();
										}
										if (!json.isNull("checkimei")){
											int check_imei = json.getInt("checkimei");
											Logger.v(Tag,"IMEI check result: " + check_imei,false);
											// Code 1102 marks the IMEI valid, clears offline mode
											// on an invalid-to-valid change and removes event code
											// 2003. Codes 1103, 1104 and 1105 mark it invalid,
											// with a dialog once the first-run step is over.
											if ((check_imei == 1102)){
												settings_editor.putBoolean("imei_valid", true).commit();
												if (oldImeiValidStatus==false) settings_editor.putBoolean("pref_file_offline", false).commit();
												oldImeiValidStatus = true;
												App_Application.getInstance().getEventHandler().removeBycode(2003);
											}
											if ((check_imei == 1103)||(check_imei == 1104)||(check_imei == 1105)){
												if (!settings.getBoolean("first_dlg_run",true)) {
													showImeiErrorDialog(Activity_RealTimeTracker.this,check_imei);
												}
												settings_editor.putBoolean("imei_valid", false).commit();
												oldImeiValidStatus = false;
											}
										}
										if (!json.isNull("tarid")){
											settings_editor.putInt("tarid",json.getInt("tarid")).commit();
										}
										if (!json.isNull("apppass")){
											String pass = json.getString("apppass");
											String s0 = "";
											// дополняем пароль нулями слева до 9 символов
											for(int i = 0;i < (9 - pass.length()); i++) {
												s0 += '0';
											}
											s0 += pass;
											settings_editor.putString("apppass",s0).commit();
										}else{
											settings_editor.putString("apppass","0").commit();
										}

										// When the pincode settings deny control, server control
										// is forced on and a command check is scheduled, unless it
										// was already on.
										if ((new Commons.PincodeParams(getApplicationContext())).isControlDeny()){
											if (settings.getBoolean("pref_server_control",false) != true) {
												settings.edit().putBoolean("pref_server_control",true).commit();
												if (settings.getBoolean("pref_job", false) == false) {
													CustomTools.start_alarm(getApplicationContext(), new Intent(getApplicationContext(), Alarm_Check_Server_Commands.class), "RTT_Application", 13, 2);
												} else {
													CustomTools.start_job(getApplicationContext(), JobCheckServerCommands.class, null, TimeUnit.SECONDS.toMillis(2), "RTT_Application");
												}
											}
										}
									}catch (java.lang.NumberFormatException e){
										Logger.e(Tag,"unavailable format tarfree",true);
										settings.edit().putInt("tarif_type",0).commit();
									}
									setAccountItemsData(accountInfo);
								}
								settings.edit().putString("last_req_" + login, result).commit();

								// A tarid above 4 is treated as a test tracker. Online, the answer
								// comes back to the LiveData observer in onCreate; offline,
								// checkTracker uses the stored date.
								if ((accountInfo != null) && (accountInfo.getTarid() > 4)){ // так мы узнаем что это аккаунт тестового трекера
									if (CustomTools.haveNetworkConnection(getApplicationContext(), Tag)) {
										viewModel.getTrackerState(); // На выходе придет ответ в LiveData
									} else {
										checkTracker();
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				};

				String imei=settings.getString("pref_imei","");
				Logger.v(Tag,"Imei = "+imei,false);
				// An empty stored IMEI is read again through setImei. If that also gives an empty
				// value, no request is sent and the empty-IMEI dialog opens instead.
				if (imei.equals("")){
					imei = setImei();
				}
				if (!imei.equals("")) {
					task.execute(new String[] {login, password, Commons.getCurrentLocale(getApplicationContext()), imei});
				}else{
					showImeiEmpty();
				}
			}else{
				com.lib.constants.Connection.TaskAddDevice task_dev = new com.lib.constants.Connection.TaskAddDevice(Activity_RealTimeTracker.this,this);
				task_dev.delegate = new com.app.lgtregistration.AsyncTaskComplete() {
					@Override
					public void processFinish(String output) {
						// Replies 1101 and 1102 mark the IMEI valid. Any other non-empty reply
						// marks it invalid and, after the first-run step, shows the dialog. A
						// reply that is not a number uses code 1104, and an empty account is
						// created to hold the code for addNewDeviceDialog.
						if ((output!=null) && (output.length()!=0)) {
							if (output.equals("1101")) {
								settings_editor.putBoolean("imei_valid",true).commit();
								if (oldImeiValidStatus==false) settings_editor.putBoolean("pref_file_offline", false).commit();
								oldImeiValidStatus = true;
								App_Application.getInstance().getEventHandler().removeBycode(2003);
							}else if (output.equals("1102")) {
								settings_editor.putBoolean("imei_valid",true).commit();
								if (oldImeiValidStatus==false) settings_editor.putBoolean("pref_file_offline", false).commit();
								oldImeiValidStatus = true;
								App_Application.getInstance().getEventHandler().removeBycode(2003);
							}else{
								settings_editor.putBoolean("imei_valid",false).commit();
								oldImeiValidStatus = false;
								if (!settings.getBoolean("first_dlg_run",true)){
									int check_imei = 1104;
									try{
										check_imei = Integer.valueOf(output);
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									if (accountInfo == null) accountInfo = new com.lib.constants.Connection.Account();
									accountInfo.setCheckimei(check_imei);
									showImeiErrorDialog(Activity_RealTimeTracker.this,check_imei);
								}
							}
						}
					}
				};
				String imei=settings.getString("pref_imei","");
				Logger.v(Tag,"Imei = "+imei,false);
				if (imei.equals("")){
					imei = setImei();
				}
				if (!imei.equals("")) {
					task_dev.execute(new String[]{ "", "", imei, "1","check"});
				}else{
					showImeiEmpty();
				}
			}
		}
	}

	/**
	 * Hosting mode hides the manual item and the default platform shows it. A null menu, before
	 * onCreate has built the views, skips the update.
	 */
	private void showManualItemVisibility(){
		if (navigationMenu!=null) {
			MenuItem item = navigationMenu.findItem(R.id.nav_manual);
			if (!settings.getString("m_platform","").equals("") && !settings.getString("m_platform","").equalsIgnoreCase("gps-platform.example")) {
				if (item!=null){
					item.setVisible(false);
				}
			} else {
				if (item!=null){
					item.setVisible(true);
				}
			}
		}
	}

	private void showImeiEmpty(){
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(Activity_RealTimeTracker.this);
		builder.setTitle(getString(R.string.adddevice_alert_title));
		builder.setMessage(getString(R.string.no_imei_text));
		// The go button opens server settings behind the password gate, and its SRV_REQUEST result
		// reloads the account so a newly entered IMEI is checked.
		builder.setPositiveButton(getString(R.string.go_btn_text), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (!settings.getString("pref_passwd","").equals("")){
					SettingsActivity.enterPropertiesPasswordDlg(Activity_RealTimeTracker.this, new SettingsActivity.OnSettingsPasswordInputListener() {
						@Override
						public void onPasswordInput(boolean result) {
							if (result){
								Intent intent = new Intent(Activity_RealTimeTracker.this,ServerSettingsActivity.class);
								oldImei = settings.getString("pref_imei","");
								startActivityForResult(intent,SRV_REQUEST);
							}else{
								CustomTools.ShowToast(Activity_RealTimeTracker.this,getString(R.string.pref_passwd_not_correct));
							}
						}

						@Override
						public void onPasswordCancel() {

						}
					});
				}else{
					Intent intent = new Intent(Activity_RealTimeTracker.this,ServerSettingsActivity.class);
					oldImei = settings.getString("pref_imei","");
					startActivityForResult(intent, SRV_REQUEST);
				}
			}});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}});
		builder.show();
	}

	private String setImei (){
		String result = "";
		// Before Android 6 the IMEI comes from Commons.getImei. From 6 to 9 it does so only with
		// phone state permission, and falls back to ANDROID_ID otherwise. From 10 on ANDROID_ID is
		// used. A non-empty result is stored as pref_imei, and the value read is returned either
		// way.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			result = Commons.getImei(this);
			if ((result == null) || (result.equals(""))) {

			}else{
				settings_editor.putString("pref_imei",result);
				settings_editor.commit();
			}
		}else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)){
			if (CustomTools.check_permission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)){
				result =  Commons.getImei(this);
			}else{
				result = Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
			}
			if ((result != null) && (!result.equals(""))) {
				settings_editor.putString("pref_imei",result);
				settings_editor.commit();
			}

		}else {
			result = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			if ((result != null) && (!result.equals(""))) {
				settings_editor.putString("pref_imei",result);
				settings_editor.commit();
			}
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger.i(Tag, "onSaveInstanceState", false );

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Logger.i(Tag, "onRestoreInstanceState", false );

	}

	@Override
	public void onResume () {
		super.onResume(); 
		// The application is marked as started here and as stopped again in onPause.
		App_Application.getInstance().setAppStart(true);
		btn_start = findViewById(R.id.btn_start);
		btn_stop = findViewById(R.id.btn_stop);
		lang_pref = Integer.valueOf(settings.getString("pref_language",getResources().getStringArray(R.array.language_int_values)[0]));
		// The first language_int_values entry selects the English start and stop images and the
		// second selects the others. Any other value keeps the current images.
		if (lang_pref == Integer.valueOf(getResources().getStringArray(R.array.language_int_values)[0])){
			btn_start.setImageDrawable(getResources().getDrawable(R.drawable.en_txt_start));
			btn_stop.setImageDrawable(getResources().getDrawable(R.drawable.en_txt_stop));
		}else if (lang_pref == Integer.valueOf(getResources().getStringArray(R.array.language_int_values)[1])){
			btn_start.setImageDrawable(getResources().getDrawable(R.drawable.txt_start));
			btn_stop.setImageDrawable(getResources().getDrawable(R.drawable.txt_stop));
		}

		// Later resumes do again what onPause undid: registering the receiver, reloading the
		// waiting animation and refreshing the button states. They also redraw the economy icon
		// and send the odometer page its GPRS value.
		if (!is_oncreate) {
			Logger.i(Tag, "onResume", false );
			try{
				Logger.v(Tag, "register receiver", false);
				registerReceiver (bcreceiver, intent_filter);
			}catch (java.lang.RuntimeException e){
				Logger.v(Tag, "register receiver exception", false);
			}
			wait_gps_drawable = (AnimationDrawable) getResources().getDrawable(R.drawable.wait_gps);
			setActivityInterfaceStatus();
			if (settings.getBoolean("econom_mode",false)){
				ecoButton.setImageResource(R.drawable.ic_eco_full);
			}else {
				ecoButton.setImageResource(R.drawable.ic_eco_empty);
			}
			if (isFragmentOnScreen(FragmentOdometr.class)==true){
				int gprs_value = 0;
				if (settings.getBoolean("is_internet",false)) {
					gprs_value = 1;
				}
				Intent gprs = new Intent ("odm_update_gprs");
				gprs.putExtra("odm_gprs_value",gprs_value);
				LocalBroadcastManager.getInstance(this).sendBroadcast(gprs);
			}
			// The colour tag survives pauses and is used to redraw the icon and tell the odometer
			// page. A grey tag only redraws the icon.
			String tag = (String) gps_state.getTag();

			boolean is_searching = wait_gps_drawable.isRunning();
			gps_state.setTag(tag);
			if (is_searching)	{
				WaitGPSAnimation();
				updateGPSStatus(1);
			}
			else
				if (tag != null) {
					if (tag.equals("gps_state_red")){
						gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_red));
						updateGPSStatus(2);
					} else
						if (tag.equals("gps_state_green")){
							gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_green));
							updateGPSStatus(0);
						} else
							if (tag.equals("gps_state_yellow")){
								gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_yellow));
								updateGPSStatus(1);
							} else
								if (tag.equals("gps_state_grey")){
									gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_grey));
								}
				}
		} else{
			is_oncreate = false;
		}

		// Runs on every resume. The first-run step happens once, and the permission events are
		// refreshed each time.
		firstRunDialog();
		checkPermissions();
	}
	
	public void setGPSForFragment () {

		// Sends the current GPS state to the odometer screen without touching the icon. A grey or
		// null tag sends nothing.
		final String tag = (String) gps_state.getTag();
		boolean is_searching = wait_gps_drawable.isRunning();

		if (is_searching)	{
			updateGPSStatus(1);
		}
		else
			if (tag != null) {
				if (tag.equals("gps_state_red")){
					updateGPSStatus(2);
				} else
					if (tag.equals("gps_state_green")){
						updateGPSStatus(0);
					} else
						if (tag.equals("gps_state_yellow")){
							updateGPSStatus(1);
						}
			}
	}
	

	@Override
	public void onPause () {
		super.onPause();
		try {
			// The receiver is unregistered and the service-answer timer is cancelled, so no
			// broadcast or restart reaches a paused screen.
			if(wait_gps_drawable.isRunning()){
				wait_gps_drawable.stop();
			}
		} catch (java.lang.NullPointerException e) {

		}
		App_Application.getInstance().setAppStart(false);

		try{
			Logger.v(Tag, "unregister receiver", false);
			unregisterReceiver (bcreceiver);
		} catch (java.lang.RuntimeException e) {
			Logger.v(Tag, "register receiver exception", false);
		}
		if (check_timer !=null){
			check_timer.cancel();
			check_timer = null;
		}
		try{
			android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

			boolean foreground = false;
			// Looks at the first task whose top activity belongs to this package. If that task
			// holds only one activity, pwd_enabled is cleared. Any exception clears it as well.
			List<ActivityManager.RunningTaskInfo> runningTaskInfo = am.getRunningTasks(Integer.MAX_VALUE);
			for(ActivityManager.RunningTaskInfo task : runningTaskInfo) {
				if(task.topActivity.getPackageName().startsWith(getPackageName())){
					if (task.numActivities==1){
						foreground = true;
					}
					break;
				}
			}
			if (foreground) {
				settings.edit().putBoolean("pwd_enabled", false).commit();
			}
		}catch (Exception e){
			settings.edit().putBoolean("pwd_enabled", false).commit();
		}
    }


	@Override
	protected void attachBaseContext(Context newBase) {
		// The base context is wrapped with the stored locale before the activity uses it, and the
		// event handler instance is created with it.
		super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
		App_Application.getInstance().newEventInstace(newBase);
	}

	//Переключение ориентация экрана
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Rebuilds the whole screen in place. It saves the button states, GPS tag, animation state
		// and current page, removes the fragments and sets the layout again. It then repeats the
		// onCreate view setup before restoring the saved values.
		Commons.initLocale(Activity_RealTimeTracker.this);
		super.onConfigurationChanged(newConfig);
		//Сохраняем кнопки и состояния для иконок
		boolean bs_start = btn_start.isEnabled();
		boolean bs_stop = btn_stop.isEnabled();
		
		final String tag = (String) gps_state.getTag();
		boolean is_searching = wait_gps_drawable.isRunning();
		//вынесем текушую вылкладку для смены ориентации
		int current_item = vpPager.getCurrentItem();
        // The old pager's fragments are removed before the layout is replaced; initViewPager below
        // then sets a new adapter on the new pager.
        removeAllFragments();
		
    	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
			setContentView(R.layout.main_port);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
			setContentView(R.layout.main_port);
        }

    	btn_start = findViewById(R.id.btn_start);
		btn_stop = findViewById(R.id.btn_stop);

		//перерисовываем кнопки для нужного языка
		if (lang_pref == Integer.valueOf(getResources().getStringArray(R.array.language_int_values)[0])){
			btn_start.setImageDrawable(getResources().getDrawable(R.drawable.en_txt_start));
			btn_stop.setImageDrawable(getResources().getDrawable(R.drawable.en_txt_stop));
		}else if (lang_pref == Integer.valueOf(getResources().getStringArray(R.array.language_int_values)[1])){
			btn_start.setImageDrawable(getResources().getDrawable(R.drawable.txt_start));
			btn_stop.setImageDrawable(getResources().getDrawable(R.drawable.txt_stop));
		}
		
		Resources res = getResources();
		wait_gps_drawable = (AnimationDrawable) res.getDrawable(R.drawable.wait_gps);
		share_drawable = (AnimationDrawable) res.getDrawable(R.drawable.shareanim);
		// указываем в Viewpager адаптер для фрагментов
        initViewPager(false);
		adapterViewPager.notifyDataSetChanged();
        
        
        // Returns to the page that was showing before the rebuild.
        vpPager.setCurrentItem(current_item);

        SetButtonStart();
		SetButtonStop();
		SetGPSState();

		btn_start.setEnabled(bs_start);
		btn_stop.setEnabled(bs_stop);
        updateGPRSStatus();
		
		gps_state.setTag(tag);
		if (is_searching)	{
			WaitGPSAnimation();
			updateGPSStatus(1);
		}
		else
			if (tag != null) {
				if (tag.equals("gps_state_red")){
					gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_red));
					updateGPSStatus(2);
				} else
					if (tag.equals("gps_state_green")){
						gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_green));
						updateGPSStatus(0);
					} else
						if (tag.equals("gps_state_yellow")){
							gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_yellow));
							updateGPSStatus(1);
						} else
							if (tag.equals("gps_state_grey")){
								gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_grey));
							}
			}

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		drawer = findViewById(R.id.drawer_layout);
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
				this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		drawer.setDrawerListener(toggle);
		toggle.syncState();

		drawer.addDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

			}

			@Override
			public void onDrawerOpened(@NonNull View drawerView) {

			}

			@Override
			public void onDrawerClosed(@NonNull View drawerView) {
				if (langLayout != null) {
					if (langLayout.getVisibility()==View.VISIBLE){
						langLayout.setVisibility(View.INVISIBLE);
					}
				}
				if (langNavButton!=null){
					langNavButton.show();
				}
			}

			@Override
			public void onDrawerStateChanged(int newState) {

			}
		});

		navigationView = findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(navigationListener);

		navigationMenu = navigationView.getMenu();
		accountNameItem = navigationMenu.findItem(R.id.nav_name);
		accountTariffItem = navigationMenu.findItem(R.id.nav_tarif);
		accountBalanceItem = navigationMenu.findItem(R.id.nav_balance);
		accountStatusItem = navigationMenu.findItem(R.id.nav_status);
		accountHelpItem = navigationMenu.findItem(R.id.nav_help);

		////////////////////////////////////////////////
		testTrackerIcon = (ImageView) findViewById(R.id.icon);
		dayNumber = (TextView) findViewById(R.id.last_time);
		testIcon =(ImageView) findViewById(R.id.icon);
		dayText=(TextView) findViewById(R.id.last_time_day);
		laterButton = (TextView) findViewById(R.id.later_button);
		testCard = (CardView) findViewById(R.id.test_card);
		goButton = (Button) findViewById(R.id.go_button);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		////////////////////////////////////////////////
		if(testCardVisible) {
			checkTracker();
		}

		initEcoButton();
		initEventHandler();


		setSettingsEnable(!settings.getBoolean("is_settings_blocked",false));
		langNavButton = navigationView.getHeaderView(0).findViewById(R.id.floatingActionButton);
		int lang_pref = Integer.valueOf(settings.getString("pref_language",getResources().getStringArray(R.array.language_int_values)[0]));
		if (lang_pref == 1){
			langNavButton.setImageResource(R.drawable.ic_en_flag);
		}else {
			langNavButton.setImageResource(R.drawable.ic_ru_flag);
		}
		langNavButton.setOnClickListener(view -> {
			if (langLayout.getVisibility() != View.VISIBLE){
				enterReveal();
			}
		});

		langLayout = findViewById(R.id.lang_layout);
		// Redraws the account items found again above, from the account already loaded, without a
		// new request.
		setAccountItemsData(accountInfo);

		if (dlg1!=null ) {
			if (dlg1.isShowing()){
				dlg1.dismiss();
				firstRunDialog();
			}
		}
	}
    /**
     * Удаляет все фрагменты 
     */
    private void removeAllFragments () {
    	List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments != null) {
	        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
	        for (Fragment fragment : fragments) {
	            if (fragment instanceof Fragment) {
	                ft.remove(fragment);
	            }
	        }
	        // Allows the removal even after the state has been saved, instead of throwing as a
	        // plain commit would.
	        ft.commitAllowingStateLoss();
		}
    }
    
    private void setActivityInterfaceStatus (){
		// выведем состояние кнопок
		 int start_type = settings.getInt("Service_start_type",-1);
		 // A missing Service_start_type is stored as 0, so later reads find a value.
		 if (start_type<0){
		 	settings_editor.putInt("Service_start_type", 0);
		 	settings_editor.commit();
		 	start_type = 0;
		 }

		 // Type 0 resets the buttons to allow a start. Type 2 uses the economy state: 3 shows grey
		 // and running, 1 asks for states, and 2 or 4 restart the tracker with event "6". Type 4
		 // uses the all-time state: 0 restarts once, while 1 asks for states and starts the answer
		 // timer. Type 1 only asks for states.
		 if (start_type == 0){
			ForceStopAnalyzer.check_empty_state(this);
			btn_start.setEnabled(true);
			btn_stop.setEnabled(false);
			gps_state.setTag("gps_state_red");
		 }else if (start_type == 2){
			int service_state = ForceStopAnalyzer.get_eco_state(this);

			if (service_state == 3){
			 	gps_state.setImageDrawable(getResources().getDrawable(R.drawable.gps_indicator_grey));
			 	gps_state.setTag("gps_state_grey");
			 	btn_start.setEnabled(false);
				btn_stop.setEnabled(true);
			}else if (service_state == 2){
				Commons.StopTracker(Activity_RealTimeTracker.this,true,Tag,"0");
				StartSettings start = new StartSettings(Activity_RealTimeTracker.this,Tag);
				start.setEventParam("6");
				start.setPauseTime(2);
				Commons.StartTracker(start);
			}else if (service_state == 1){
				Intent get_states = new Intent ("get_states_intent");
				sendBroadcast(get_states);
				btn_start.setEnabled(false);
				btn_stop.setEnabled(true);
			}else if (service_state == 4){
				com.lorvito.sheduler.Commons.RestartAllAlarms(this);
				Commons.StopTracker(Activity_RealTimeTracker.this,true,Tag,"0");
				StartSettings start = new StartSettings(Activity_RealTimeTracker.this,Tag);
				start.setEventParam("6");
				start.setPauseTime(2);
				Commons.StartTracker(start);
			}
		}else if (start_type == 4){
			int service_state = ForceStopAnalyzer.get_alltime_state(this);
			if (service_state == 0) {
				if (isNowRunning==false) {
					isNowRunning = true;
					com.lorvito.sheduler.Commons.RestartAllAlarms(this);
					Commons.StopTracker(Activity_RealTimeTracker.this, true, Tag, "0");
					StartSettings start = new StartSettings(Activity_RealTimeTracker.this, Tag);
					start.setEventParam("6");
					start.setPauseTime(2);
					Commons.StartTracker(start);
				}
			 }else if (service_state == 1){
				 Intent get_states = new Intent ("get_states_intent");
				 sendBroadcast(get_states);
				 //Keep screen on for start transfer
				 if (isFragmentOnScreen(FragmentOdometr.class)){
					 getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				 }
				 check_timer = new Timer();
				 check_timer.schedule(new TimerTask() {
					 @Override
					 public void run() {
						 Logger.i(Tag,"wait service answer",true);
						 runOnUiThread(mCheckResults);
					 }
				 }, 3000, 10000);
				 btn_start.setEnabled(false);
				btn_stop.setEnabled(true);
			 }
			
		}else if (start_type == 1){
			Intent get_states = new Intent ("get_states_intent");
			sendBroadcast(get_states);
			btn_start.setEnabled(false);
			btn_stop.setEnabled(true);
		}    
	}
    
    /**
     * Отправляет броадкаст с изменением текущего значения GPS 
     * @param gps_state текующее значение GPS	 
     */
    private void updateGPSStatus (final int gps_state) {
        // States are only forwarded when Service_start_type is not 0.
        if(settings.getInt("Service_start_type",0) != 0 ){
            Intent odm_gps_intent = new Intent ("odm_update_gps");
            odm_gps_intent.putExtra("odm_gps_value", gps_state);
            LocalBroadcastManager.getInstance(this).sendBroadcast(odm_gps_intent);
        }
    }
    /**
     * Отправляет броадкаст с изменением текущего значения GPRS
     */
    private void updateGPRSStatus(){
        // With Service_start_type 0 the value -1 is sent; otherwise 1 with internet and 0 without.
        if(settings.getInt("Service_start_type",0) != 0 ){
            int val = 0;
            if (settings.getBoolean("is_internet",false)){
                val = 1;
            }
		  Intent odm_gprs_intent = new Intent ("odm_update_gprs");
          odm_gprs_intent.putExtra("odm_gprs_value", val);
          LocalBroadcastManager.getInstance(this).sendBroadcast(odm_gprs_intent);
        }else{
            Intent odm_gprs_intent = new Intent("odm_update_gprs");
            odm_gprs_intent.putExtra("odm_gprs_value", -1);
            LocalBroadcastManager.getInstance(this).sendBroadcast(odm_gprs_intent);
        }
    }
    /**
     *  Проверяет, отображается ли сейчас на экране фрагмент класса frg, и
     *  возвращает true, если он отображается
     */
    private boolean isFragmentOnScreen(Class frg){

		// Asks the adapter for the item at the current page and tests its class.
		if(frg.isInstance(adapterViewPager.getItem(vpPager.getCurrentItem()))){
			return true;
		}
        return false;   
    }

	public void firstRunDialog (){
		// Runs once: the flag is cleared even in hosting mode, where no first-run screen opens.
		// After this reloadAccount no longer returns early.
		if (settings.getBoolean("first_dlg_run", true)){
			boolean is_hosting = false;
			if (!settings.getString("m_platform","").equals("") && !settings.getString("m_platform","").equalsIgnoreCase("gps-platform.example")){
				is_hosting = true;
			}
			if (!is_hosting) {
				FirstRunActivity.startForResult(this,1,FIRST_RUN_ACTIVITY_REQUEST);
			}
			settings.edit().putBoolean("first_dlg_run", false).commit();
		}	
    }
    
	@Override
	public void onBackPressed() {
		// Back closes the topmost element first: the language panel, then the drawer, then the
		// test card, then the event card. Only when none is open is pwd_enabled cleared and the
		// default back action taken.
		if (langLayout.getVisibility()==View.VISIBLE){
			exitReveal(false);
		}else if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		}else if (testCard.getVisibility() == View.VISIBLE) {
			laterButton.callOnClick();
		}else if (eventCard.getVisibility() == View.VISIBLE) {
			eventLayout.callOnClick();
		}else {
			settings_editor.putBoolean("pwd_enabled", false).commit();
			super.onBackPressed();
		}
	}

	private void enterReveal() {
		int[] loc = new int [2];
		langNavButton.getLocationOnScreen(loc);

		// The reveal starts from the horizontal middle and top edge of the flag button.
		int centerX = loc[0]+langNavButton.getWidth()/2;
		int centerY = loc[1];

		String [] lang_names = getResources().getStringArray(R.array.language_values);

		RelativeLayout en_holder = findViewById(R.id.en);
		RelativeLayout ru_holder = findViewById(R.id.ru);

		CheckBox check_en = findViewById(R.id.en_check);
		CheckBox check_ru = findViewById(R.id.ru_check);

		//будем брать из массива
		TextView text_en = findViewById(R.id.en_text);
		TextView text_ru = findViewById(R.id.ru_text);
		text_en.setText(lang_names[0]);
		text_ru.setText(lang_names[1]);

		int lang_pref = Integer.valueOf(settings.getString("pref_language",getResources().getStringArray(R.array.language_int_values)[0]));
		if (lang_pref == 1) {
			check_en.setChecked(true);
			check_ru.setChecked(false);
		} else {
			check_en.setChecked(false);
			check_ru.setChecked(true);
		}

		en_holder.setOnClickListener(v -> {
			check_en.setChecked(true);
			check_ru.setChecked(false);
			// A recreate is needed only when the language really changes. Example: with "2"
			// stored, choosing English stores "1", reloads the screens with the new locale,
			// updates every widget and swaps the flag. exitReveal then recreates the activity once
			// the panel has closed.
			boolean needRecreate = Integer.valueOf(settings.getString("pref_language", getResources().getStringArray(R.array.language_int_values)[0])) == 2 ;
			settings.edit().putString("pref_language", "1").commit();
			if (needRecreate) {
				// обнуляем все что нужно
				Commons.loadScreens(Commons.ContextUtils.setLocale(getApplicationContext()));

				//обновим поле с надписями в виджете
				Intent intent = new Intent(Activity_RealTimeTracker.this,  Widget_Buttons.class);
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), Widget_Buttons.class));
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				sendBroadcast(intent);
				langNavButton.setImageResource(R.drawable.ic_en_flag);
			}
			exitReveal(needRecreate);
		});

		ru_holder.setOnClickListener(v -> {
			check_en.setChecked(false);
			check_ru.setChecked(true);
			boolean need_recreate = Integer.valueOf(settings.getString("pref_language",getResources().getStringArray(R.array.language_int_values)[0])) == 1;
			settings.edit().putString("pref_language","2").commit();
			if (need_recreate) {
				// обнуляем все что нужно
				Commons.loadScreens(Commons.ContextUtils.setLocale(getApplicationContext()));

				//обновим поле с надписями в виджете
				Intent intent = new Intent(Activity_RealTimeTracker.this,  Widget_Buttons.class);
				intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				int[] ids = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), Widget_Buttons.class));
				intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				sendBroadcast(intent);
				langNavButton.setImageResource(R.drawable.ic_ru_flag);
			}
			exitReveal(need_recreate);
		});

		Logger.v(Tag,"FAB Location x = "+centerX + " y = " +centerY, false);
		langLayout.setVisibility(View.VISIBLE);
		langNavButton.hide();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int width = langLayout.getWidth();
			int height = langLayout.getHeight();
			// The circle grows from radius 0 to the larger side of the panel, which covers it from
			// the button's point. Before Lollipop the panel just becomes visible.
			float finalRadius = Math.max(width, height);
			Animator anim = ViewAnimationUtils.createCircularReveal(langLayout, centerX, centerY, 0, finalRadius);
			anim.start();
		}else {
			langLayout.setVisibility(View.VISIBLE);
		}
	}

	private void exitReveal(boolean need_recreate){
		// The circle shrinks from the panel's width to 0. When it ends the panel is hidden, the
		// event handler is cleared and, if asked, the activity is recreated. The flag button is
		// shown again at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int[] loc = new int[2];
			langNavButton.getLocationOnScreen(loc);
			int centerX = loc[0];
			int centerY = loc[1] - langNavButton.getHeight()/2;
			int width = langLayout.getWidth();
			Animator anim = ViewAnimationUtils.createCircularReveal(langLayout, centerX, centerY, width, 0);
			anim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					langLayout.setVisibility(View.INVISIBLE);
					App_Application.getInstance().getEventHandler().clear();
					if (need_recreate) recreate();
				}
			});
			langNavButton.show();
			anim.start();
		}else {
			langLayout.setVisibility(View.INVISIBLE);
			langNavButton.show();
			App_Application.getInstance().getEventHandler().clear();
			if (need_recreate) recreate();
		}
	}

	private void initEventHandler() {
		eventText = findViewById(R.id.event_text);
		eventLayout = findViewById(R.id.event_layout);
		eventIcon = findViewById(R.id._event_icon);
		eventRecycler = findViewById(R.id.event_recycler);

		eventText.setInAnimation(getApplicationContext(), android.R.anim.slide_in_left);
		eventText.setOutAnimation(getApplicationContext(), android.R.anim.slide_out_right);
		// set text
		final EventMessage last_event = App_Application.getInstance().getEventHandler().getLastMessage();
		// The last event is shown after 300 ms with the red icon for codes of 2000 and above. With
		// no event the icon is cleared and "no events" is shown.
		if (last_event != null) {
			Logger.v(Tag,"Set event message.",false);
			new Handler().postDelayed(() -> {
				last_event.translateMessage(getBaseContext());
				eventText.setText(last_event.getMessage());
				if (last_event.getErrorCode() >= 2000) {
					eventIcon.setImageResource(R.drawable.ic_warning_red);
				} else {
					eventIcon.setImageResource(R.drawable.ic_about);
				}
			},300);

		} else {
			eventIcon.setImageResource(0);
			eventText.setText(getString(R.string.no_events));
			Logger.v(Tag,"Event message is null.",false);
		}

		//Set RecyclerView
		eventRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
		// The list starts with all stored messages. The error listener below refreshes it and
		// scrolls to the newest item.
		EventListAdapter adapter = new EventListAdapter(App_Application.getInstance().getEventHandler().getAllMessages());
		eventRecycler.setAdapter(adapter);
		//
		View decorView = getWindow().getDecorView();
		ViewGroup rootView = decorView.findViewById(android.R.id.content);
		Drawable windowBackground = decorView.getBackground();
		blurView = findViewById(R.id.blurView);
		eventCard = findViewById(R.id.event_card);
		blurView.setOnClickListener(v -> {
			eventLayout.callOnClick();
		});
		// On KitKat and later the blur uses RenderScript with radius 4 over the window background.
		// Earlier versions only attach the root view.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			blurView.setupWith(rootView)
					.setFrameClearDrawable(windowBackground)
					.setBlurAlgorithm(new RenderScriptBlur(this))
					.setBlurRadius(4f)
					.setHasFixedTransformationMatrix(true);
		}else {
			blurView.setupWith(rootView);
		}


		// create blur overflow window
		eventLayout.setOnClickListener(v -> {
			// With no stored events a tap does nothing. Otherwise it fades the blur in or out over
			// 200 ms and slides the card up or down.
			if (App_Application.getInstance().getEventHandler().getCount()==0) return;

			Animation slide;
			if (blurView.getVisibility()!=View.VISIBLE){
				blurView.setVisibility(View.VISIBLE);
				eventCard.setVisibility(View.VISIBLE);
				AlphaAnimation fadeIn = new AlphaAnimation(0.0f , 1.0f );
				fadeIn.setInterpolator(new DecelerateInterpolator());
				fadeIn.setDuration(200);
				AnimationSet animation = new AnimationSet(false);
				animation.addAnimation(fadeIn);
				blurView.setAnimation(animation);
				animation.start();
				slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
				eventCard.startAnimation(slide);
			}else {
				blurView.setVisibility(View.INVISIBLE);
				eventCard.setVisibility(View.INVISIBLE);
				AlphaAnimation fadeIn = new AlphaAnimation(1.0f , 0.0f );
				fadeIn.setInterpolator(new AccelerateInterpolator());
				fadeIn.setDuration(200);
				AnimationSet animation = new AnimationSet(false);
				animation.addAnimation(fadeIn);
				blurView.setAnimation(animation);
				animation.start();
				slide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
				eventCard.startAnimation(slide);
			}

		});

		//Adding a listener to receive notifications when an error occurs.
		if (null != App_Application.getInstance().getEventHandler()) {
			App_Application.getInstance().getEventHandler().addOnPostErrorListener(new EventHandler.OnPostErrorListener() {
				@Override
				public void onPostError(final EventMessage message) {
					// Updates are skipped once the activity is finishing. The work runs on the UI
					// thread because the handler may report from another thread; a null message
					// resets the text to "no events".
					if (!Activity_RealTimeTracker.this.isFinishing() && eventText != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (null != message){
                                    message.translateMessage(getBaseContext());
                                    eventText.setText(message.getMessage());

                                    if (message.getErrorCode() >= 2000) {
                                        eventIcon.setImageResource(R.drawable.ic_warning_red);
                                    } else {
                                        eventIcon.setImageResource(R.drawable.ic_about);
                                    }
                                    //Update recycler
                                    adapter.setList(App_Application.getInstance().getEventHandler().getAllMessages());
                                    eventRecycler.scrollToPosition(adapter.getItemCount() - 1);
                                }else {
                                    eventIcon.setImageResource(0);
                                    eventText.setText(getString(R.string.no_events));
                                }
                            }
                        });
					}
				}
			});
		}
	}

	private void checkPermissions() {
        // Missing both permissions adds the combined event, missing one adds its own event, and
        // having both removes codes 2000, 2001 and 2002.
        boolean loc_p = CustomTools.check_permission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        boolean storage_p = CustomTools.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

	    if ((loc_p == false)&&(storage_p == false)) {
            App_Application.getInstance().getEventHandler().add(new EventMessage(getApplicationContext(), EventMessage.Event.PERMISSION_ALL_ERROR));
        }else if (!loc_p)
        {
            App_Application.getInstance().getEventHandler().add(new EventMessage(getApplicationContext(),EventMessage.Event.PERMISSION_LOCATION_ERROR));
        }else if (!storage_p){
            App_Application.getInstance().getEventHandler().add(new EventMessage(getApplicationContext(),EventMessage.Event.PERMISSION_STORAGE_ERROR));
        }else if ((loc_p==true) && (storage_p==true)) {
            App_Application.getInstance().getEventHandler().removeBycode(2000);
            App_Application.getInstance().getEventHandler().removeBycode(2001);
            App_Application.getInstance().getEventHandler().removeBycode(2002);
	    }else if ((loc_p)&&(!storage_p)){
            App_Application.getInstance().getEventHandler().removeBycode(2000);
            App_Application.getInstance().getEventHandler().removeBycode(2001);
        }else if ((!loc_p)&&(storage_p)){
            App_Application.getInstance().getEventHandler().removeBycode(2000);
            App_Application.getInstance().getEventHandler().removeBycode(2002);
        }
	}

	/**
	 * Binds the event messages to the list rows, with the red icon for codes of 2000 and above and
	 * the time in the dd.MM.yy HH:mm format.
	 */
	private class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventListViewHolder> {

		private ArrayList<EventMessage> list;
		private SimpleDateFormat dateFormat;

		public EventListAdapter (ArrayList<EventMessage> list){
			this.list = list;
			this.dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm");
		}

		public void setList(ArrayList<EventMessage> list){
			// Copies the new messages into the adapter's own list and redraws every row.
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@NonNull
		@Override
		public EventListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_recycler_item_layout, parent, false);
			return new EventListViewHolder(v);
		}

		@Override
		public void onBindViewHolder(EventListViewHolder holder, int position) {
			if (list.get(position).getErrorCode() >= 2000) {
				holder.icon.setImageResource(R.drawable.ic_warning_red);
			} else {
				holder.icon.setImageResource(R.drawable.ic_about);
			}
			EventMessage message = list.get(position);
			// The message is translated for the current context before its text is read.
			message.translateMessage(getBaseContext());
			holder.title.setText(list.get(position).getMessage());
			holder.desc.setText(list.get(position).getDescription());
			holder.time.setText(dateFormat.format(list.get(position).getTime()));
		}

		@Override
		public int getItemCount() {
			return list.size();
		}


		private class EventListViewHolder extends RecyclerView.ViewHolder {

			private RelativeLayout groupLayout;
			private CardView itemCard;
			private ImageView icon;
			private TextView title,desc,time;

			public EventListViewHolder(View itemView) {
				super(itemView);
				icon = itemView.findViewById(R.id.icon);
				title = itemView.findViewById(R.id.title);
				desc = itemView.findViewById(R.id.description);
				time = itemView.findViewById(R.id.time);
			}
		}
	}

	private void showImeiErrorDialog(final Activity context, int imei_check_result){
		// Reads the default preferences of the given context rather than this activity's settings
		// field.
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		String pref_login = settings.getString("pref_lgt_login", "");
		String pref_password = settings.getString("pref_lgt_passwd", "");
		int m_reg_state = settings.getInt("reg_state",-1);
		boolean has_account = false;
		// has_account means logged in with a confirmed registration (reg_state 0 or less).
		if ((!pref_login.equals("")) && (!pref_password.equals("")) && (m_reg_state <=0)) {
			has_account = true;
		}

		// Full offline file mode returns at once: no event is added and no dialog is shown.
		if (settings.getBoolean("pref_file_activate_write", false) && settings.getBoolean("pref_file_offline", false)) return;
		String error_text = context.getString(R.string.imei_check_error_invalid);

		// The text defaults to the invalid message. Code 1104 uses the absent message, in its
		// registered form when has_account is true, and 1105 uses the disabled message.
		if (imei_check_result == 1104){
			error_text = context.getString(has_account? R.string.imei_check_error_epsent_reg: R.string.imei_check_error_epsent);
		}
		if (imei_check_result == 1105){
			error_text = context.getString(R.string.imei_check_error_disable);
		}

		// The IMEI error event is added on every call, even when a dialog is already showing and
		// no new one is built.
		App_Application.getInstance().getEventHandler().add(new EventMessage(context,EventMessage.Event.IMEI_ERROR));
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.error));
		builder.setMessage(error_text);
		// 1104, and 1105 without has_account, offer file mode, login or add device, plus close.
		// Every other code only offers close.
		if ((imei_check_result == 1104)||((imei_check_result == 1105)&& (!has_account))){
			// The file button turns on offline file mode and opens file settings when storage is
			// granted. Otherwise it asks for the permission, and the DIALOG_WRITEFILE_REQUEST
			// result does the same.
			builder.setPositiveButton(context.getString(R.string.file_button), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					if (CustomTools.check_permission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)){
						settings.edit().putBoolean("pref_file_activate_write", true).commit();
						settings.edit().putBoolean("pref_file_offline", true).commit();
						Intent intent = new Intent( context,Activity_Settings_File.class);
						context.startActivity(intent);
					}else{
						String [] perm = new String[1];
						perm[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
						PermissionActivity.startForResult(Activity_RealTimeTracker.this,perm, DIALOG_WRITEFILE_REQUEST);

					}
				}});
			// Without a confirmed account the second button starts the login; with one it starts
			// the add-device check.
			if (has_account == false){
				builder.setNegativeButton(context.getString(R.string.login_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startLogin();
					}});
			}else{
				builder.setNegativeButton(context.getString(R.string.add_device_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						addNewDeviceDialog();
					}});
			}
			builder.setNeutralButton(context.getString(R.string.close), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}});
		}else {
			builder.setPositiveButton(context.getString(R.string.close), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}

			});

		}
		// A new dialog is built and shown only when none exists or the last one is no longer
		// showing.
		if (!(imeiErrorDialog!=null) || !imeiErrorDialog.isShowing()) {
			imeiErrorDialog = builder.create();
			imeiErrorDialog.show();
		}
	}
}
