/*
 * Lists every version name in Constants.versions in a plain list; tapping a row opens the
 * change-log dialog for that version.
 */
package com.app.realtimetracker;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lib.customtools.CustomTools;
import com.lorvito.updater.ChangesDlg;

/**
 * The versions list: each version of Constants.versions opens its change log.
 */
public class Activity_VersionsList extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Constants.versions));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String version = Constants.versions[position];
            // The text key comes from the version name, so "2.5.1" looks up "ver_2_5_1".
            ChangesDlg.create_changes_dlg(this, this, R.layout.changes_dlg, 0, version,
                    CustomTools.get_string(this, "ver_" + version.replace(".", "_")));
        });
        setContentView(list);
    }
}
