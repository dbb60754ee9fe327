/*
 * Binds the custom_chooser layout, a LinearLayout wrapping one ListView, to a typed field: inflate
 * builds the tree, and bind checks that the list is present before constructing the instance.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class CustomChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listApps;

  private CustomChooserBinding(@NonNull LinearLayout rootView, @NonNull ListView listApps) {
    this.rootView = rootView;
    this.listApps = listApps;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only lends layout parameters during inflation. It is joined by addView only when
   * attachToParent is true, which then requires parent to be non-null.
   */
  @NonNull
  public static CustomChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomChooserBinding bind(@NonNull View rootView) {
    int id;
    // A single lookup here, so a break always reports list_apps as the missing id.
    missingId: {
      id = R.id.list_apps;
      ListView listApps = rootView.findViewById(id);
      if (listApps == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, otherwise ClassCastException is thrown
      // instead of the missing-view error.
      return new CustomChooserBinding((LinearLayout) rootView, listApps);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
