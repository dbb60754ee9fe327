/*
 * Builds an About screen whose content depends on stored preferences and the locale. The platform
 * preference and the login decide whether the app runs on a hosted platform; if so, the offer and
 * policy rows and all social icons are hidden, and an English locale hides two more icons.
 * onCreate puts the installed version name into the centre text, then wires each row and icon to
 * an intent, mostly to external pages. Before opening its link, the Facebook icon rewrites it
 * through getFacebookUrl and splitUrl so an installed app can handle it. The policy row starts
 * FirstRunActivity for a result after storing the current login in oldUsername.
 */
package com.app.realtimetracker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.app.rtt.permissions.FirstRunActivity;
import com.lorvito.updater.ChangesDlg;
import com.lib.customtools.CustomTools;
import com.lib.logger.Logger;

public class Activity_About extends AppCompatActivity {
    private static final String Tag = "RTT_About";

    /**
     * Default shared preferences, read in onCreate and again each time the policy row is clicked.
     */
    private SharedPreferences settings;
    /**
     * Login captured on each policy row click, just before FirstRunActivity starts; it stays null
     * until the first click.
     */
    private String oldUsername;
    private Toolbar toolbar;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate, so toolbar is already assigned and installed as the support action
        // bar when the title is set.
        toolbar.setTitle(getString(R.string.pref_category_about));
    }

    @Override
    public void onCreate(Bundle aSavedState) {
        super.onCreate(aSavedState);
        Commons.initLocale(Activity_About.this);
        setContentView(R.layout.about);

        settings = PreferenceManager.getDefaultSharedPreferences(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView aboutCopyright = findViewById(R.id.about_copyright);
        ImageView vkButton = findViewById(R.id.vk);
        ImageView facebookButton = findViewById(R.id.facebook);
        ImageView twitterButton = findViewById(R.id.twitter);
        ImageView instagramButton = findViewById(R.id.instagram);
        ImageView telegramButton = findViewById(R.id.telegram);
        ImageView youtubeButton = findViewById(R.id.youtube);
        ImageView okButton = findViewById(R.id.ok);
        RelativeLayout changeLayout = findViewById(R.id.change_layout);
        RelativeLayout ofertaLayout = findViewById(R.id.oferta_layout);
        RelativeLayout policyLayout = findViewById(R.id.policy_layout);

        // When the platform preference is unset, platform falls back to a built-in host; this
        // value is used only in the hosting text below.
        String platform = settings.getString("m_platform", "geoservice.example");
        String version = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            // On NameNotFoundException version stays empty, so the centre text is formatted with
            // an empty version.
            version = info.versionName;
        }catch (PackageManager.NameNotFoundException ex) {
            Logger.e(Tag, "", ex, true);
        }
        TextView aboutCenter = findViewById(R.id.about_center);
        aboutCenter.setText(getString(R.string.about_help_text, version));

        // Hosting means a platform is stored and differs, ignoring case, from the default platform
        // name; a login containing "*" forces hosting even with no stored platform, e.g. empty
        // platform and login "a*b" give true, and then the hosting text shows the fallback host.
        boolean is_hosting = (!settings.getString("m_platform","").equals("")
                && !settings.getString("m_platform","").equalsIgnoreCase("gps-platform.example"));
        is_hosting |= settings.getString("pref_lgt_login","").contains("*");
        if (is_hosting) {
            aboutCopyright.setText(getString(R.string.about_help_hosting, "http://" + platform));
            // Offer and policy rows become INVISIBLE and keep their space, while the social icons
            // and their container become GONE.
            policyLayout.setVisibility(View.INVISIBLE);
            ofertaLayout.setVisibility(View.INVISIBLE);
            vkButton.setVisibility(View.GONE);
            facebookButton.setVisibility(View.GONE);
            twitterButton.setVisibility(View.GONE);
            instagramButton.setVisibility(View.GONE);
            telegramButton.setVisibility(View.GONE);
            youtubeButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            findViewById(R.id.about_social).setVisibility(View.GONE);
        }
        // Checked independently of hosting; when hosting already removed these icons this has no
        // visible effect.
        if (Commons.getCurrentLocale(Activity_About.this).equalsIgnoreCase("en")) {
            vkButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        }
        changeLayout.setOnClickListener(v -> {
            // The change-log key comes from the first entry of Constants.versions with dots
            // replaced by underscores, e.g. "2.5.1" becomes "ver_2_5_1", and the text is looked up
            // by that name.
            String str_id = "ver_" + Constants.versions[0].replace(".","_");
            String my_ver = CustomTools.get_string(Activity_About.this, str_id);
            ChangesDlg.create_changes_dlg(Activity_About.this, Activity_About.this,
                    R.layout.changes_dlg, 0, Constants.versions[0], my_ver);
        });
        ofertaLayout.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://geoservice.example/docs/oferta.pdf");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        });
        policyLayout.setOnClickListener(v -> {
            oldUsername = settings.getString("pref_lgt_login", "");
            FirstRunActivity.startForResult(Activity_About.this, 3, 10004);
        });
        vkButton.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://vk.com/examplegeo");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        });
        facebookButton.setOnClickListener(v -> {
            String url;
            // The locale picks one of two page links; the catch block below repeats the same
            // choice to rebuild the plain link.
            String lang = Commons.getCurrentLocale(Activity_About.this);
            if (lang.equals("ru")) {
                url = "https://www.facebook.com/ExampleGeoService";
            } else {
                url = "https://www.facebook.com/Example-Geo-Service-000000000000000";
            }            Uri uri = Uri.parse(getFacebookUrl(url));
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(browserIntent);
            } catch (Exception ex) {
                // Facebook app could not open the link, fall back to the plain web page
                if (lang.equals("ru")) {
                    url = "https://www.facebook.com/ExampleGeoService";
                } else {
                    url = "https://www.facebook.com/Example-Geo-Service-000000000000000";
                }
                uri = Uri.parse(url);
                browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(browserIntent);
                } catch (Exception ex2) {
                    CustomTools.ShowToast(Activity_About.this, getString(R.string.app_open_error));
                }
            }
        });
        instagramButton.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://www.instagram.com/examplegeo/");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        });
        twitterButton.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://twitter.com/examplegeo");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        });
        telegramButton.setOnClickListener(v -> {
            // The tg scheme needs an installed app that handles it; without one startActivity
            // throws and a toast is shown instead.
            Uri uri = Uri.parse("tg://resolve?domain=examplegeo");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(browserIntent);
            } catch (Exception ex) {
                CustomTools.ShowToast(Activity_About.this, getString(R.string.app_open_error));
            }
        });
        youtubeButton.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(browserIntent);
            } catch (Exception ex) {
                CustomTools.ShowToast(Activity_About.this, getString(R.string.app_open_error));
            }
        });
        okButton.setOnClickListener(v -> {
            Uri uri = Uri.parse("https://ok.ru/examplegeo");
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(browserIntent);
        });
    }

    /**
     * Looks up the package com.facebook.katana. A version code of at least 3002850 wraps the web
     * link in the facewebmodal scheme; an older install gets a page scheme built from the path
     * after ".com/". When the package is absent, NameNotFoundException is swallowed and the web
     * link is returned as given.
     */
    public String getFacebookUrl(String facebook_url) {
        PackageManager packageManager = getPackageManager();

        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) {
                return "fb://facewebmodal/f?href=" + facebook_url;
            } else {
                String facebook_name = splitUrl(this, facebook_url);
                facebook_url = "fb://page/" + facebook_name;
            }
        } catch (PackageManager.NameNotFoundException ex) {

        }
        return facebook_url;

    }

    /**
     * Returns null for a null context. Otherwise it splits on ".com/", which split treats as a
     * regular expression, so the dot matches any character. The second part is returned only when
     * exactly two parts result, as with text before one ".com/" and a page name after it. No
     * match, or a trailing ".com/" (split drops trailing empty strings), leaves the input
     * unchanged.
     */
    public static String splitUrl(Context context, String url) {
        String ret;
        if (context == null) {
            ret = null;
        } else {
            ret = url;
            try {
                String[] ret_parts = url.split(".com/");
                if (ret_parts.length == 2) {
                    ret = ret_parts[1];
                }
            } catch (Exception ex) {

            }
        }
        return ret;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // use and updated base context to construct the new base context that provides access to the strings
        // pass the base from the wrapper
        super.attachBaseContext(Commons.ContextUtils.setLocale(newBase));
    }
}
