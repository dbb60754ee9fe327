/*
 * Each press builds start settings for this page, marks them as a single SOS request and hands
 * them to Commons.StartTracker.
 */
package com.app.rtt.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.realtimetracker.Commons;
import com.app.realtimetracker.R;
import com.app.realtimetracker.StartSettings;
import com.lib.logger.Logger;

/**
 * The SOS page: its button makes a one-shot SOS position request.
 */
public class FragmentSos extends Fragment {
    private static final String Tag = "RTT_Sos_Screen";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sosfragment, container, false);
        view.findViewById(R.id.btn_sos).setOnClickListener(v -> {
            Logger.i(Tag, "SOS button pressed", true);
            StartSettings settings = new StartSettings(requireContext(), Tag);
            // Both flags are set before the object is passed on. Every press makes a new settings
            // object, so repeated presses send separate requests.
            settings.setOneTimeRequest(true);
            settings.setSOS(true);
            Commons.StartTracker(settings);
        });
        return view;
    }
}
