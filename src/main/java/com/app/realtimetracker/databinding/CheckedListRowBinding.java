/*
 * Wraps the checked_list_row layout: a LinearLayout root with a CheckBox and a TextView under it.
 * Both inflate overloads finish in bind, which checks each id in order and throws naming the first
 * missing one.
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

public final class CheckedListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final CheckBox chekboxSelected;

  @NonNull
  public final TextView textviewCaption;

  private CheckedListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseLayout,
      @NonNull CheckBox chekboxSelected, @NonNull TextView textviewCaption) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.chekboxSelected = chekboxSelected;
    this.textviewCaption = textviewCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckedListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckedListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so bind receives the row's own root; when
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.checked_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckedListRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports the id last looked up.
    int id;
    missingId: {
      // The root doubles as baseLayout, so both fields hold the same LinearLayout. The cast runs
      // before the lookups, so a wrong root type throws ClassCastException before any id is
      // checked.
      LinearLayout baseLayout = (LinearLayout) rootView;

      // chekbox_selected is checked first; if it is absent, the error names it even when
      // textview_caption is missing too.
      id = R.id.chekbox_selected;
      CheckBox chekboxSelected = (CheckBox) rootView.findViewById(id);
      if (chekboxSelected == null) {
        break missingId;
      }

      id = R.id.textview_caption;
      TextView textviewCaption = (TextView) rootView.findViewById(id);
      if (textviewCaption == null) {
        break missingId;
      }

      return new CheckedListRowBinding((LinearLayout) rootView, baseLayout, chekboxSelected,
          textviewCaption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
