/*
 * Gives the pager a blank page: an empty FrameLayout made from the inflater's context, with no
 * layout file.
 */
package com.app.rtt.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/**
 * The empty page of the main screen: shows nothing.
 */
public class FragmentEmptyScreen extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
