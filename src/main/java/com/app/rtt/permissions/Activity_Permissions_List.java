/*
 * Builds the list from the app's own manifest, keeping only the requested permissions whose base
 * protection level is dangerous. An anonymous ArrayAdapter draws each permission with its system
 * label, its raw name and a checkbox showing whether it is granted. A tap on a row that is not
 * granted starts a system request. The result callback redraws the list so the checkboxes follow
 * the new state.
 */
package com.app.rtt.permissions;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.lib.customtools.CustomTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the app asks for, each checked when granted; tapping one that is not
 * granted asks for it.
 */
public class Activity_Permissions_List extends AppCompatActivity {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        PackageManager pm = getPackageManager();
        List<String> runtime = new ArrayList<>();
        try {
            String[] requested = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            // requestedPermissions is null when the manifest asks for none; the empty array keeps
            // the loop and the list empty.
            for (String permission : requested == null ? new String[0] : requested) {
                try {
                    PermissionInfo info = pm.getPermissionInfo(permission, 0);
                    // Masking with PROTECTION_MASK_BASE drops the flag bits, so a level of
                    // dangerous plus any flag still equals PROTECTION_DANGEROUS.
                    if ((info.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS) {
                        runtime.add(permission);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // not a permission the system knows
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }

        adapter = new ArrayAdapter<String>(this, R.layout.checked_list_row_hint, runtime) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Rows are recycled by the ListView; a view is inflated only when none is handed
                // in.
                if (view == null) view = getLayoutInflater().inflate(R.layout.checked_list_row_hint, parent, false);
                String permission = getItem(position);
                CharSequence label = permission;
                try {
                    label = pm.getPermissionInfo(permission, 0).loadLabel(pm);
                } catch (PackageManager.NameNotFoundException e) {
                    // keep the name
                }
                ((TextView) view.findViewById(R.id.permission_title)).setText(label);
                ((TextView) view.findViewById(R.id.permission_summary)).setText(permission);
                CheckBox check = view.findViewById(R.id.permission_checkbox);
                check.setChecked(CustomTools.check_permission(getContext(), permission));
                // The checkbox only shows the state; disabling it means a tap cannot change it,
                // and each redraw reads the grant again through check_permission.
                check.setEnabled(false);
                return view;
            }
        };
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Granted rows do nothing on a tap; request code 1 is not looked at in the result
            // callback.
            if (!CustomTools.check_permission(this, runtime.get(position))) {
                ActivityCompat.requestPermissions(this, new String[]{runtime.get(position)}, 1);
            }
        });
        setContentView(list);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any answer redraws every row, since getView re-reads the grant for each permission.
        adapter.notifyDataSetChanged();
    }
}
