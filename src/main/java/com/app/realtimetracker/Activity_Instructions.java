/*
 * Shows an instructions page in a WebView. By default it picks a bundled asset by locale, but the
 * launching intent's "page" extra replaces that choice. Two asset names are loaded directly from
 * assets. Two others are not read as files: their HTML comes from string resources formatted with
 * the app name and a help address that depends on the stored platform. Those two pages also show a
 * warning dialog on the Android versions they check for.
 */
package com.app.realtimetracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

public class Activity_Instructions extends AppCompatActivity {
    // For logger
    private static final String Tag = "RTT_About";
	private SharedPreferences settings;
    private Toolbar toolbar;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Commons.initLocale(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // use and updated base context to construct the new base context that provides access to the strings
        // pass the base from the wrapper
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
    }

    @Override
	public void onCreate(Bundle aSavedState) {
		super.onCreate(aSavedState);
        Commons.initLocale(Activity_Instructions.this);
		setContentView(R.layout.instruction);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView myWebView = findViewById(R.id.webview_instr);
        myWebView.setBackgroundColor(Color.TRANSPARENT);
        // Only the English locale keeps the English asset; "ru" and every other locale get the
        // default asset, so both branches below set the same value.
        String addr_instruction = "file:///android_asset/instr_a6_en.html";

        if(Commons.getCurrentLocale(getApplicationContext()).equals("ru")){
			addr_instruction = "file:///android_asset/instr_a6.html";
		} else if (!Commons.getCurrentLocale(getApplicationContext()).equals("en")){
			addr_instruction = "file:///android_asset/instr_a6.html";
		}
        if (getIntent() != null) {
            // Whenever the activity has an intent, its "page" extra overrides the locale choice; a
            // value matching none of the four names below leaves the WebView blank.
            addr_instruction = getIntent().getExtras().getString("page");
        }
        myWebView.getSettings().setJavaScriptEnabled(true);
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        String platform = settings.getString("m_platform","");
        String help_adress;
        // An empty or default platform gives the support contact, prefixed with a space; any other
        // platform is named after the service text.
        if (platform.equals("") || platform.equalsIgnoreCase("gps-platform.example")) {
            help_adress = " " + "support@geoservice.example";
        } else {
            help_adress = getString(R.string.service_text) + " " + platform;
        }

        if (addr_instruction.equals("file:///android_asset/instr_a6.html") ||
                addr_instruction.equals("file:///android_asset/instr_a6_en.html")) {
        	myWebView.loadUrl(addr_instruction);
		} else if (addr_instruction.equals("file:///android_asset/instr_a7.html")) {
            // The HTML is formatted from a string resource with the app name and help address;
            // with a null base URL, relative links have no base to resolve against.
            myWebView.loadDataWithBaseURL(null, getString(R.string.instr_a7_text,
                    getString(R.string.app_name), help_adress), "text/html; charset=utf-8", "UTF-8", null);
            // The warning is skipped only on API levels 24 and 25, that is from N up to but not
            // including O.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Commons.showAlertDialog(this, getString(R.string.api_warinig, Build.VERSION.RELEASE));
            }
        } else if (addr_instruction.equals("file:///android_asset/instr_a8.html")) {
            myWebView.loadDataWithBaseURL(null, getString(R.string.instr_a8_text,
                    getString(R.string.app_name), help_adress), "text/html; charset=utf-8", "UTF-8", null);
            // For this page only API levels below O get the warning.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Commons.showAlertDialog(this, getString(R.string.api_warinig, Build.VERSION.RELEASE));
            }
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setTitle(getString(R.string.first_run_dialog_instr_button));
    }

    @Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
