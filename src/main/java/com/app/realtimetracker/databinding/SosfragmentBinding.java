/*
 * Holds typed references to the views of the sosfragment layout: a FrameLayout root and an
 * ImageView with ID btn_sos. Both inflate overloads end in bind, which checks that the button
 * exists and casts the root, so a binding is built only when every referenced view was found.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class SosfragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnSos;

  @NonNull
  public final FrameLayout layout;

  private SosfragmentBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnSos,
      @NonNull FrameLayout layout) {
    this.rootView = rootView;
    this.btnSos = btnSos;
    this.layout = layout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SosfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SosfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets the inflater use parent to build the root's layout params,
    // while attaching happens separately below; attachToParent true with a null parent therefore
    // fails at addView.
    View root = inflater.inflate(R.layout.sosfragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SosfragmentBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_sos;
      ImageView btnSos = rootView.findViewById(id);
      if (btnSos == null) {
        break missingId;
      }

      // layout is the root itself rather than a child lookup, so layout and getRoot() return the
      // same FrameLayout.
      FrameLayout layout = (FrameLayout) rootView;

      return new SosfragmentBinding((FrameLayout) rootView, btnSos, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
