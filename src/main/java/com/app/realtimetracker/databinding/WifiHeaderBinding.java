/*
 * Holds typed references to the wifi_header layout: a RelativeLayout root holding a Button, a
 * plain View with ID view_devider and a SwitchCompat. inflate creates the tree and optionally
 * attaches it, and bind looks up the three children in that order, then reuses the root as
 * wifiToolbar.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class WifiHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button headerCreate;

  /**
   * Typed only as View, so callers get no widget-specific methods from this reference.
   */
  @NonNull
  public final View viewDevider;

  @NonNull
  public final SwitchCompat wifiSwitch;

  /**
   * Same object as the root returned by getRoot(); it is never looked up by ID.
   */
  @NonNull
  public final RelativeLayout wifiToolbar;

  private WifiHeaderBinding(@NonNull RelativeLayout rootView, @NonNull Button headerCreate,
      @NonNull View viewDevider, @NonNull SwitchCompat wifiSwitch,
      @NonNull RelativeLayout wifiToolbar) {
    this.rootView = rootView;
    this.headerCreate = headerCreate;
    this.viewDevider = viewDevider;
    this.wifiSwitch = wifiSwitch;
    this.wifiToolbar = wifiToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only layout params here; addView below does the attaching and throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.wifi_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiHeaderBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // Lookups run header_create, view_devider, wifi_switch, and only the first missing one is
    // reported, so a layout lacking both the button and the switch reports header_create.
    missingId: {
      id = R.id.header_create;
      Button headerCreate = rootView.findViewById(id);
      if (headerCreate == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      id = R.id.wifi_switch;
      SwitchCompat wifiSwitch = rootView.findViewById(id);
      if (wifiSwitch == null) {
        break missingId;
      }

      // wifiToolbar is the cast root, so a root that is not a RelativeLayout throws
      // ClassCastException here, after all three lookups succeeded.
      RelativeLayout wifiToolbar = (RelativeLayout) rootView;

      return new WifiHeaderBinding((RelativeLayout) rootView, headerCreate, viewDevider, wifiSwitch,
          wifiToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
