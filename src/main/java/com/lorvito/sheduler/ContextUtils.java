/*
 * Builds a context whose resources use the language stored in "pref_language", where "1" means
 * English and "2" means Russian. A missing value, "0" or a non-numeric value is replaced by a
 * choice made from the device language, and that choice is saved. setLocale applies the locale to
 * the configuration and wraps the resulting context in this ContextWrapper subclass.
 */
package com.lorvito.sheduler;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.preference.PreferenceManager;

import com.lib.logger.Logger;

import java.util.Locale;

public class ContextUtils extends ContextWrapper
{

    @SuppressWarnings("deprecation")
    public static ContextWrapper setLocale(Context context)
    {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        String language = "";
        final SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        int lang = 0;

        if (preferences.contains("pref_language"))
            try
            {
                // The preference is a string. Any number other than 0, 1 or 2 falls to the default
                // branch below and becomes English.
                lang = Integer.valueOf(preferences.getString("pref_language", "1"));
            }
            catch (NumberFormatException numberFormatException)
            {
                numberFormatException.printStackTrace();
                lang = 0;
            }

        if (lang == 0)
        {
            String deviceLanguage;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                deviceLanguage = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
            }
            else
            {
                deviceLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
            }
            // Russian, Belarusian and Ukrainian device languages select Russian, and every other
            // language selects English. commit writes synchronously, so the choice is saved before
            // the context is built.
            if (deviceLanguage.equals("ru") || deviceLanguage.equals("be") || deviceLanguage.equals("uk"))
            {
                language = "ru";
                Logger.v("SetDefaultLocale", "Value rus", false);
                preferences.edit().putString("pref_language", "2").commit();
            }
            else
            {
                language = "en";
                Logger.v("SetDefaultLocale", "Value en", false);
                preferences.edit().putString("pref_language", "1").commit();
            }
        }
        else
        {
            switch (lang)
            {
                case 1:
                    language = "en";
                    break;
                case 2:
                    language = "ru";
                    break;
                default:
                    language = "en";
                    break;
            }
        }
        Locale locale = new Locale(language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            LocaleList localeList = new LocaleList(locale);
            // LocaleList.setDefault also changes the process-wide default locale, not only this
            // configuration.
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        }
        else
            configuration.locale = locale;


        // From API 25 a new configuration context is returned. Earlier releases update the given
        // context's resources in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            context = context.createConfigurationContext(configuration);
        }
        else
        {
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return new ContextUtils(context);
    }

    public ContextUtils(Context base)
    {
        super(base);
    }
}
