/*
 * Gives typed access to a list-item layout: a checkbox, an icon image, a name label and the
 * RelativeLayout root. Both inflate overloads end in bind, which looks up each required child once
 * and passes them to the private constructor. An instance therefore exists only when all of them
 * were found. The fields are final and public, and getRoot hands back the same RelativeLayout that
 * listLayout holds.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class ListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox fileCheckbox;

  @NonNull
  public final ImageView itemIconImageview;

  @NonNull
  public final TextView itemNameTextview;

  /**
   * This is the same object as rootView, because bind casts the root itself instead of searching
   * for a child with this name.
   */
  @NonNull
  public final RelativeLayout listLayout;

  private ListItemBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox fileCheckbox,
      @NonNull ImageView itemIconImageview, @NonNull TextView itemNameTextview,
      @NonNull RelativeLayout listLayout) {
    this.rootView = rootView;
    this.fileCheckbox = fileCheckbox;
    this.itemIconImageview = itemIconImageview;
    this.itemNameTextview = itemNameTextview;
    this.listLayout = listLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_ attributes are not applied until the caller adds the view to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. parent only supplies layout params, and attaching
    // happens below, so bind always receives the layout's own root rather than the parent that
    // inflate would return when attaching.
    View root = inflater.inflate(R.layout.list_item, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      id = R.id.file_checkbox;
      CheckBox fileCheckbox = rootView.findViewById(id);
      if (fileCheckbox == null) {
        break missingId;
      }

      id = R.id.item_icon_imageview;
      ImageView itemIconImageview = rootView.findViewById(id);
      if (itemIconImageview == null) {
        break missingId;
      }

      id = R.id.item_name_textview;
      TextView itemNameTextview = rootView.findViewById(id);
      if (itemNameTextview == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, but only after all
      // three child lookups have passed, so a missing child is reported first.
      RelativeLayout listLayout = (RelativeLayout) rootView;

      return new ListItemBinding((RelativeLayout) rootView, fileCheckbox, itemIconImageview,
          itemNameTextview, listLayout);
    }
    // id still holds the ID of the lookup that broke out, and getResourceName renders it as a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
