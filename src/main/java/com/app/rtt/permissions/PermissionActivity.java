/*
 * Reuses the permission layout but hides its tabs and pager and adds a text view that lists the
 * requested names. Next starts one system request for all of them with request code 1. Any answer
 * only finishes the activity. setResult is never called, so the caller gets RESULT_CANCELED under
 * its own request code.
 */
package com.app.rtt.permissions;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;

/**
 * Lists the runtime permissions given in the extra "permissions" and asks for them on Next. It
 * then finishes, so the caller's onActivityResult gets its own request code and checks the
 * permissions itself.
 */
public class PermissionActivity extends AppCompatActivity {
    private String[] permissions;

    /**
     * Both starters put the array in the extra "permissions" that onCreate reads; the result goes
     * back to whichever activity or fragment started it.
     */
    public static void startForResult(Activity activity, String[] permissions, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PermissionActivity.class).putExtra("permissions", permissions), requestCode);
    }

    public static void startForResult(Fragment fragment, String[] permissions, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), PermissionActivity.class).putExtra("permissions", permissions), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Commons.initLocale(this);
        setContentView(R.layout.permission_activity_layout);
        // The extra must be present: both the join below and the request on Next use the array
        // without a null check.
        permissions = getIntent().getStringArrayExtra("permissions");
        View tabs = findViewById(R.id.tab_layout);
        tabs.setVisibility(View.GONE);
        findViewById(R.id.view_pager).setVisibility(View.GONE);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(getString(R.string.permissions_needed, TextUtils.join("\n", permissions)));
        ((ViewGroup) tabs.getParent()).addView(text);
        findViewById(R.id.next_button).setOnClickListener(v -> ActivityCompat.requestPermissions(this, permissions, 1));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The activity finishes on any result, including a denial, so the user returns to the
        // caller after a single request.
        finish();
    }
}
