/*
 * Wraps a list-row layout whose root is a LinearLayout holding one caption TextView, and gives
 * typed access to both. inflate builds the view and delegates to bind, which checks that the
 * caption exists before it constructs the binding. baseLayout and getRoot refer to the same root
 * view.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class ListRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This aliases rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final TextView textviewCaption;

  private ListRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout baseLayout,
      @NonNull TextView textviewCaption) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.textviewCaption = textviewCaption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so bind gets the row's own root. Attaching to parent happens
    // below, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRowBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      // The cast runs before the caption lookup, so a root of the wrong type throws
      // ClassCastException even when the caption is also missing.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.textview_caption;
      TextView textviewCaption = rootView.findViewById(id);
      if (textviewCaption == null) {
        break missingId;
      }

      return new ListRowBinding((LinearLayout) rootView, baseLayout, textviewCaption);
    }
    // Only the caption lookup can break out, so id is always R.id.textview_caption here.
    // getResourceName turns it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
