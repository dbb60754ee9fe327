/*
 * Gives typed access to the views of the check_list_row layout, a LinearLayout root holding a
 * CheckBox and a TextView; inflate feeds bind, and bind either builds the holder or throws naming
 * the first missing id.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class CheckListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final CheckBox radioSelected;

  @NonNull
  public final TextView textviewCaption;

  private CheckListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseLayout,
      @NonNull CheckBox radioSelected, @NonNull TextView textviewCaption) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.radioSelected = radioSelected;
    this.textviewCaption = textviewCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view; parent only supplies layout params here and must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.check_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckListRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports the id last looked up.
    int id;
    missingId: {
      // baseLayout is the root itself, cast before any lookup, so baseLayout and rootView point at
      // the same object. A root that is not a LinearLayout fails with ClassCastException rather
      // than the missing-view message.
      LinearLayout baseLayout = (LinearLayout) rootView;

      // radio_selected is looked up first, so if both ids are absent only radio_selected is named.
      id = R.id.radio_selected;
      CheckBox radioSelected = (CheckBox) rootView.findViewById(id);
      if (radioSelected == null) {
        break missingId;
      }

      id = R.id.textview_caption;
      TextView textviewCaption = (TextView) rootView.findViewById(id);
      if (textviewCaption == null) {
        break missingId;
      }

      return new CheckListRowBinding((LinearLayout) rootView, baseLayout, radioSelected,
          textviewCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
