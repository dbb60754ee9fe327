/*
 * Makes each page's fragment up front, in the order of names. The pages list keeps the same
 * indexes as names, and instantiateItem overwrites each entry with the fragment the
 * FragmentManager actually attaches, which can be an earlier one found by item id. Titles are
 * looked up in the database each time they are asked for.
 */
package com.app.realtimetracker;

import android.database.Cursor;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.app.rtt.fragments.FragmentCheckState;
import com.app.rtt.fragments.FragmentEmptyScreen;
import com.app.rtt.fragments.FragmentOdometr;
import com.app.rtt.fragments.FragmentSos;
import com.app.rtt.fragments.MapFragment;
import com.app.rtt.fragments.ParamsFragment;
import com.app.sqlwrapper.SQL_DataBaseManager;

import java.util.ArrayList;

/**
 * Pages of the main screen: one fragment per screen_class name of screens_table, titled with its
 * screen_name. A page's item id is its class name, so a pager rebuilt on the same FragmentManager
 * finds each screen's own fragment, and getItem returns the fragment really shown.
 */
public class Adapter_Pager extends FragmentPagerAdapter {
    private final ArrayList<String> names;
    private final ArrayList<Fragment> pages = new ArrayList<>();

    public Adapter_Pager(FragmentManager fm, ArrayList<String> names) {
        // With this behavior only the page in view is resumed; the other pages stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.names = names;
        for (String name : names) {
            pages.add(createPage(name));
        }
    }

    private static Fragment createPage(String name) {
        // Names are matched ignoring case, and any name that is not listed gets an empty screen.
        if (name.equalsIgnoreCase("MapFragment")) return new MapFragment();
        if (name.equalsIgnoreCase("FragmentOdometr")) return new FragmentOdometr();
        if (name.equalsIgnoreCase("ParamsFragment")) return new ParamsFragment();
        if (name.equalsIgnoreCase("FragmentSos")) return new FragmentSos();
        if (name.equalsIgnoreCase("FragmentCheckState")) return new FragmentCheckState();
        return new FragmentEmptyScreen();
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is taken from the lower-cased name, matching createPage's case-insensitive test,
        // so two names that differ only in case share an id.
        return names.get(position).toLowerCase().hashCode();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment shown = (Fragment) super.instantiateItem(container, position);
        pages.set(position, shown);
        return shown;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = names.get(position);
        // The database is opened and closed on every title call. With no row, or a null
        // screen_name, the class name is shown.
        Cursor cursor = SQL_DataBaseManager.getInstance().openDatabase().rawQuery(
                "SELECT screen_name FROM screens_table WHERE screen_class = ?", new String[]{title});
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            title = cursor.getString(0);
        }
        cursor.close();
        SQL_DataBaseManager.getInstance().closeDatabase();
        return title;
    }
}
