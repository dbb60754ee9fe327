/*
 * Binds the datetimedlg layout, a RelativeLayout holding a time picker and a row of buttons, to
 * typed fields. inflate builds the tree and passes the root to bind. bind looks up the children in
 * order and throws, naming the id, on the first one absent. The root is exposed both through
 * getRoot and through the DateTimeDialog field.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.pickers.TimePicker;

import com.app.realtimetracker.R;

public final class DatetimedlgBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ControlButtons;

  /**
   * Refers to the same object as rootView, because bind fills it from the root without a lookup.
   */
  @NonNull
  public final RelativeLayout DateTimeDialog;

  @NonNull
  public final Button cancelTimeDlg;

  @NonNull
  public final Button setTime;

  /**
   * Its type is the TimePicker imported from app.pickers, not the platform widget, so the layout
   * must declare that class under this id.
   */
  @NonNull
  public final TimePicker timePicker;

  private DatetimedlgBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout ControlButtons, @NonNull RelativeLayout DateTimeDialog,
      @NonNull Button cancelTimeDlg, @NonNull Button setTime, @NonNull TimePicker timePicker) {
    this.rootView = rootView;
    this.ControlButtons = ControlButtons;
    this.DateTimeDialog = DateTimeDialog;
    this.cancelTimeDlg = cancelTimeDlg;
    this.setTime = setTime;
    this.timePicker = timePicker;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DatetimedlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters while inflating. A true attachToParent then calls
   * addView and needs a non-null parent.
   */
  @NonNull
  public static DatetimedlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.datetimedlg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DatetimedlgBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the exception names the exact view that failed.
    int id;
    missingId: {
      id = R.id.ControlButtons;
      LinearLayout ControlButtons = rootView.findViewById(id);
      if (ControlButtons == null) {
        break missingId;
      }

      // The dialog is the root itself, so it is cast instead of searched for and cannot cause the
      // missing-view break.
      RelativeLayout DateTimeDialog = (RelativeLayout) rootView;

      id = R.id.cancel_time_dlg;
      Button cancelTimeDlg = rootView.findViewById(id);
      if (cancelTimeDlg == null) {
        break missingId;
      }

      id = R.id.set_time;
      Button setTime = rootView.findViewById(id);
      if (setTime == null) {
        break missingId;
      }

      id = R.id.timePicker;
      // If the view under this id is not an app.pickers TimePicker, the assignment throws
      // ClassCastException rather than breaking out.
      TimePicker timePicker = rootView.findViewById(id);
      if (timePicker == null) {
        break missingId;
      }

      // The root and DateTimeDialog are passed as the same RelativeLayout instance.
      return new DatetimedlgBinding((RelativeLayout) rootView, ControlButtons, DateTimeDialog,
          cancelTimeDlg, setTime, timePicker);
    }
    // Reached only through a break. The id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
