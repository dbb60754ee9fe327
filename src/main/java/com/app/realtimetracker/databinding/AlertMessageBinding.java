/*
 * Binds the alert_message layout, a RelativeLayout holding a text view and an image view. inflate
 * builds the layout and calls bind. bind looks up text_alert first and then view_alert, and
 * returns an immutable holder only if both exist. Otherwise it throws NullPointerException naming
 * the first id that was not found.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class AlertMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textAlert;

  @NonNull
  public final ImageView viewAlert;

  private AlertMessageBinding(@NonNull RelativeLayout rootView, @NonNull TextView textAlert,
      @NonNull ImageView viewAlert) {
    this.rootView = rootView;
    this.textAlert = textAlert;
    this.viewAlert = viewAlert;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing root lets the inflater pick layout params for that parent without attaching the
    // view.
    View root_view = inflater.inflate(R.layout.alert_message, root, false);
    if (attachToRoot) {
      root.addView(root_view);
    }
    return bind(root_view);
  }

  @NonNull
  public static AlertMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The two checks run in order, so if both views are missing, only text_alert is reported.
    missingId: {
      id = R.id.text_alert;
      TextView textAlert = rootView.findViewById(id);
      if (textAlert == null) {
        break missingId;
      }

      id = R.id.view_alert;
      ImageView viewAlert = rootView.findViewById(id);
      if (viewAlert == null) {
        break missingId;
      }

      // Builds the holder from views known to be non-null. The cast throws ClassCastException for
      // a root that is not a RelativeLayout.
      return new AlertMessageBinding((RelativeLayout) rootView, textAlert, viewAlert);
    }
    // The resource name, for example "<package>:id/view_alert", makes the message readable instead
    // of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
