/*
 * Wraps the btns_widget layout, rooted at a FrameLayout, in a ViewBinding that exposes its three
 * image buttons. Callers can inflate the layout, optionally adding it to a parent, or pass an
 * existing root straight to bind. Either way bind must find every button by id before the private
 * constructor stores the references. After that the binding only hands them out.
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

public final class BtnsWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton widgetBtnEco;

  @NonNull
  public final ImageButton widgetBtnStart;

  @NonNull
  public final ImageButton widgetBtnStop;

  private BtnsWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageButton widgetBtnEco,
      @NonNull ImageButton widgetBtnStart, @NonNull ImageButton widgetBtnStop) {
    this.rootView = rootView;
    this.widgetBtnEco = widgetBtnEco;
    this.widgetBtnStart = widgetBtnStart;
    this.widgetBtnStop = widgetBtnStop;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtnsWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a parent and attachToParent set to false, the parent shapes the root's layout parameters
   * but never receives the view.
   */
  @NonNull
  public static BtnsWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.btns_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to FrameLayout runs only in the final return, after all three lookups succeed, so a
   * root of another type fails with ClassCastException only when every button was found.
   */
  @NonNull
  public static BtnsWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order eco, start, stop, and id is set before each one. If both start and
    // stop are absent, id still holds widget_btn_start when the block is left, so only that id is
    // reported.
    missingId: {
      id = R.id.widget_btn_eco;
      ImageButton widgetBtnEco = rootView.findViewById(id);
      if (widgetBtnEco == null) {
        break missingId;
      }

      id = R.id.widget_btn_start;
      ImageButton widgetBtnStart = rootView.findViewById(id);
      if (widgetBtnStart == null) {
        break missingId;
      }

      id = R.id.widget_btn_stop;
      ImageButton widgetBtnStop = rootView.findViewById(id);
      if (widgetBtnStop == null) {
        break missingId;
      }

      return new BtnsWidgetBinding((FrameLayout) rootView, widgetBtnEco, widgetBtnStart,
          widgetBtnStop);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message shows
    // which id was not found rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
