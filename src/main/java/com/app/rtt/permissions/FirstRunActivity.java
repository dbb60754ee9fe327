/*
 * Shows a single informational screen whose content depends on an int "flag" extra: a welcome
 * message naming the tracking platform, a privacy-policy page with a consent checkbox, or a notice
 * about background GPS limits with a link to instructions. Callers open it through either
 * startForResult overload, which posts a delayed, fade-animated startActivityForResult. onCreate
 * reads the flag and configures the shared layout, and the agree button's listener then decides
 * per flag whether to finish, ask for a device identifier, or confirm a policy refusal. Outcomes
 * are kept as entries in the default SharedPreferences ("first_imei", "privacy_policy",
 * "pref_imei"), not in an Intent result.
 */
package com.app.rtt.permissions;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.lgtlogin.Activity_LoginForm;
import com.app.realtimetracker.Activity_Instructions;
import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.lib.customtools.CustomTools;

public class FirstRunActivity extends AppCompatActivity {

    private final static String Tag = FirstRunActivity.class.getSimpleName();
    private TextView description;
    private Button agreeButton;
    private Button manualButton;
    private TextView header;
    private WebView webView;
    private CheckBox policyCheck;
    private ProgressBar progressBar;

    private SharedPreferences settings;

    /**
     * Request code that onActivityResult handles by storing a device identifier and then closing
     * the screen.
     */
    public static final int IMEI_REQUEST = 5000;
    /**
     * Values of the "flag" extra. Only FLAG_FIRST_SCREEN and FLAG_POLICY are tested directly; any
     * other value, FLAG_SETTINGS_SCREEN included, takes the GPS-notice branches in onCreate.
     */
    public static final int FLAG_FIRST_SCREEN = 1;
    public static final int FLAG_SETTINGS_SCREEN = 2;
    public static final int FLAG_POLICY = 3;

    private int flag = FLAG_FIRST_SCREEN;
    private int gapWidthPx = 16 * 5 / 2;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale from Commons, so every getString in this screen
        // resolves in that locale.
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_run_activity_layout);
        // Must be assigned before the click listener or the flag branches read preferences.
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        description = findViewById(R.id.description);
        // header, webView and progressBar use ids from other modules' R classes but are looked up
        // in the same inflated layout.
        header = findViewById(com.lorvito.sheduler.R.id.header);
        agreeButton = findViewById(R.id.agree_button);
        manualButton = findViewById(R.id.manual_button);
        webView = findViewById(com.lorvito.updater.R.id.webview);
        policyCheck = findViewById(R.id.check_policy);
        progressBar = findViewById(com.lorvito.updater.R.id.progress);
        // Extras that lack a "flag" key make getInt return 0. That matches neither tested flag and
        // selects the GPS-notice screen; only a missing intent or extras keeps FLAG_FIRST_SCREEN.
        if (getIntent() != null) if (getIntent().getExtras() != null)
            flag = getIntent().getExtras().getInt("flag");
        agreeButton.setOnClickListener(v -> {
            if (flag == FLAG_FIRST_SCREEN) {
                // On API 23 to 28 the first screen also asks for a device identifier before it
                // closes; other versions close at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    // Replaces the "next" label set at the end of onCreate while the identifier
                    // dialog is shown.
                    agreeButton.setText(R.string.agree_button);
                    Activity_LoginForm.selectImeiDialog(FirstRunActivity.this, () -> {
                        // commit() writes synchronously, so the flag is stored before finish()
                        // runs.
                        settings.edit().putBoolean("first_imei", false).commit();
                        finish();
                    });
                } else
                    finish();
            } else if (flag == FLAG_POLICY) {
                // The checkbox state is saved before any dialog appears, so an unticked box is
                // stored as false even if the user then cancels.
                settings.edit().putBoolean("privacy_policy", policyCheck.isChecked()).commit();
                if (!policyCheck.isChecked()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FirstRunActivity.this);
                    builder.setTitle(R.string.warning_title);
                    builder.setMessage(R.string.policy_dialog_message);
                    builder.setPositiveButton(getString(R.string.agree_button), (dialog, which) -> {
                        // Unless Service_start_type is exactly 0, the tracker is stopped; a
                        // missing key (default -1) also stops it.
                        if (settings.getInt("Service_start_type", -1) != 0) {
                            Commons.StopTracker(FirstRunActivity.this, false, "FirstRunActivity", "1");
                            CustomTools.ShowToast(getApplicationContext(),getString(R.string.policy_service_stop));
                        }
                        finish();
                    });
                    // Cancel only dismisses the dialog and leaves this screen open, so the user
                    // can still tick the box.
                    builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    });
                    builder.show();
                } else
                    finish();
            } else
                finish();
        });
        if (flag == FLAG_FIRST_SCREEN) {
            String mPlatform = settings.getString("m_platform", "");
            // An empty setting or a case variant of the default platform name becomes the
            // canonical spelling.
            if (mPlatform.equals("") || mPlatform.equalsIgnoreCase("livegpstracks.com"))
                mPlatform = "LiveGPSTracks.com";
            // Only the default platform is rendered as a large HTML link; any other platform name
            // is inserted as plain text.
            if (mPlatform.equalsIgnoreCase("LiveGPSTracks.com")) {
                mPlatform = "<a href=\"" + "https://livegpstracks.com" +
                        "\"><big>" + mPlatform + "</big></a>";
            }
            // The message is formatted with the app name and platform and then parsed as HTML; the
            // movement method on the next line makes its anchor clickable.
            description.setText(Html.fromHtml(getString(R.string.first_run_dialog_message, getString(com.lib.logger.R.string.app_name), mPlatform)));
            description.setMovementMethod(LinkMovementMethod.getInstance());
        } else if (flag == FLAG_POLICY) {
            header.setText(R.string.policy_title);
            header.setTextSize(16f);
            webView.setVisibility(View.VISIBLE);
            webView.setBackgroundColor(getResources().getColor(R.color.colorScreenSubCard));
            // Stays visible until onPageFinished hides it.
            progressBar.setVisibility(View.VISIBLE);
            // English policy by default; only a current locale of "ru" switches to the Russian
            // asset.
            String file = "en_policy.html";
            if (Commons.getCurrentLocale(this).equalsIgnoreCase("ru"))
                file = "ru_policy.html";
            webView.loadUrl("file:///android_asset/" + file);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    Uri uri = request.getUrl();
                    // Web links from the policy page open in an external browser
                    if (uri.getScheme().contains("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }
                    // Schemes without "http", such as links between asset pages, stay in the
                    // WebView, where onBackPressed can step back through them.
                    return super.shouldOverrideUrlLoading(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hides the spinner once the first page finishes; later loads leave it hidden.
                    if (progressBar != null)
                        progressBar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }
            });
            description.setVisibility(View.GONE);
            // Restores the saved consent so reopening the screen shows the earlier choice; the
            // agree handler saves it again.
            policyCheck.setChecked(settings.getBoolean("privacy_policy", false));
            policyCheck.setVisibility(View.VISIBLE);
            agreeButton.setText(R.string.ready_button);
        } else {
            // GPS-notice screen: shows a button that opens the instruction page suited to the API
            // level.
            manualButton.setVisibility(View.VISIBLE);
            manualButton.setOnClickListener(v -> {
                Intent intent = new Intent(FirstRunActivity.this, Activity_Instructions.class);
                // Android 8 (API 26) and later get the a8 instructions, older versions the a7
                // ones.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    intent.putExtra("page", "file:///android_asset/" + getString(R.string.intstr_a8_file));
                else
                    intent.putExtra("page", "file:///android_asset/" + getString(R.string.intstr_a7_file));
                startActivity(intent);
            });
            header.setText(R.string.external_gps_alert_title);
            // The title matching the API level is inserted into the notice text.
            String mDescription = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                mDescription = getString(R.string.pref_a8_info_title);
            else
                mDescription = getString(R.string.pref_a7_info_title);
            description.setText(getString(R.string.first_run_dialog_message1, "" + mDescription));
        }
        // Runs last so it overrides the default label: on API 23 to 28 the first screen shows
        // "next" because the identifier dialog follows.
        if (flag == FLAG_FIRST_SCREEN)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
                agreeButton.setText(R.string.next);
    }

    @Override
    public void onBackPressed() {
        // While the policy page is showing, back steps through WebView history first and only
        // closes the screen when there is none.
        if (webView != null)
            if (webView.getVisibility() == View.VISIBLE) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
            }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On API 23 to 28 the IMEI from Commons is used when READ_PHONE_STATE is granted,
        // otherwise ANDROID_ID. A null or empty value is not stored. The screen closes whatever
        // the result code, and on other API levels it closes without storing anything.
        if (requestCode == IMEI_REQUEST) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                String uniqueID;
                if (CustomTools.check_permission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE)) {
                    uniqueID = Commons.getImei(this);
                } else {
                    uniqueID = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                }
                if (uniqueID != null && !uniqueID.equals("")) {
                    settings.edit().putString("pref_imei", uniqueID).commit();
                }
            }
            finish();
        }
    }

    /**
     * Opens this screen after 100 ms with a fade. The result arrives in the caller's
     * onActivityResult under requestCode. new Handler() binds to the calling thread's looper, so
     * call this from a thread that has one.
     */
    public static void startForResult(Activity activity, int flag, int requestCode) {
        // The 100 ms delay applies to the launch itself, so the caller returns before the screen
        // opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, FirstRunActivity.class);
                intent.putExtra("flag", flag);
                Bundle bundle = ActivityOptions.makeCustomAnimation(
                        activity,
                        android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                activity.startActivityForResult(intent, requestCode, bundle);
            }
        }, 100);
    }

    /**
     * Same as the Activity overload, but the result goes to the fragment's onActivityResult.
     * getContext() is read only when the runnable fires, so the fragment must still be attached
     * 100 ms later.
     */
    public static void startForResult(Fragment fragment, int flag, int requestCode) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(fragment.getContext(), FirstRunActivity.class);
                intent.putExtra("flag", flag);
                Bundle bundle = ActivityOptions.makeCustomAnimation(
                        fragment.getContext(),
                        android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                fragment.startActivityForResult(intent, requestCode, bundle);
            }
        }, 100);
    }
}
