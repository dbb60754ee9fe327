/*
 * Holds typed references to the widget_customtext layout: a FrameLayout root and the LinearLayout
 * with ID open_customtext_dlg. Both inflate overloads funnel into bind, which can also be called
 * on a view tree inflated elsewhere, as long as its root is a FrameLayout containing that ID.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class WidgetCustomtextBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout openCustomtextDlg;

  private WidgetCustomtextBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout openCustomtextDlg) {
    this.rootView = rootView;
    this.openCustomtextDlg = openCustomtextDlg;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetCustomtextBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false mean the root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetCustomtextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the addView below attaches, and throws if
    // attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.widget_customtext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetCustomtextBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.open_customtext_dlg;
      LinearLayout openCustomtextDlg = rootView.findViewById(id);
      if (openCustomtextDlg == null) {
        break missingId;
      }

      // The root cast is unchecked, so a view that is not a FrameLayout ends in ClassCastException
      // after the lookup succeeds.
      return new WidgetCustomtextBinding((FrameLayout) rootView, openCustomtextDlg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
