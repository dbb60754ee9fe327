/*
 * Pressing the button opens a new health check and at once refreshes the start time and wait
 * shown. Both values are read again from the preferences each time the page resumes, so changes
 * made elsewhere appear here.
 */
package com.app.rtt.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * The health-check page: "I am OK" starts the check-state screen and its timer.
 */
public class FragmentCheckState extends Fragment {
    private static final String Tag = "RTT_CheckState_Screen";
    /**
     * Set in onCreateView; showState relies on it to find the text views, so it can only run after
     * the view exists.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.checkstatefragment, container, false);
        view.findViewById(R.id.health_i_am_ok).setOnClickListener(v -> {
            // showState runs right after and reads back what startCheckState stored in the
            // preferences.
            Commons.startCheckState(requireContext(), Tag);
            showState();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        showState();
    }

    private void showState() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // 0 means no check is open, and the page shows "-" for it.
        long last = settings.getLong("check_state_timestamp", 0);
        ((TextView) view.findViewById(R.id.health_time_start)).setText(last == 0 ? "-"
                : DateFormat.getDateTimeInstance().format(new Date(last)));
        ((TextView) view.findViewById(R.id.health_before_time)).setText(settings.getString("pref_checkstate_wait_time", "10"));
    }
}
