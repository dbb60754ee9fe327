/*
 * Binds the SOS widget layout to a single typed field for its ImageButton. inflate builds the
 * layout and hands the root to bind, which either returns the binding or throws with the resource
 * name of the missing button.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class SosWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton widgetBtnSos;

  private SosWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageButton widgetBtnSos) {
    this.rootView = rootView;
    this.widgetBtnSos = widgetBtnSos;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SosWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SosWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root that bind casts to FrameLayout;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.sos_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SosWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required view; it is searched for anywhere under rootView.
      id = R.id.widget_btn_sos;
      ImageButton widgetBtnSos = rootView.findViewById(id);
      if (widgetBtnSos == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout, or ClassCastException is thrown.
      return new SosWidgetBinding((FrameLayout) rootView, widgetBtnSos);
    }
    // With a single lookup, id can only be R.id.widget_btn_sos here, so the message ends with
    // <package>:id/widget_btn_sos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
