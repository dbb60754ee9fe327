/*
 * Gives typed access to one map-list row: an image, a map-name label and the RelativeLayout root.
 * inflate builds the row and hands it to bind, which requires both children before it creates the
 * binding. If a child is missing, bind throws a NullPointerException naming it.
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

public final class MapslistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final TextView mapName;

  private MapslistBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imageCheck,
      @NonNull TextView mapName) {
    this.rootView = rootView;
    this.imageCheck = imageCheck;
    this.mapName = mapName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapslistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapslistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind gets the row itself. A true attachToParent needs a
    // non-null parent for the addView below.
    View root = inflater.inflate(R.layout.mapslist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapslistBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      // If image_check is missing, id still names it at the throw, and map_name is never looked
      // up.
      id = R.id.image_check;
      ImageView imageCheck = rootView.findViewById(id);
      if (imageCheck == null) {
        break missingId;
      }

      id = R.id.map_name;
      TextView mapName = rootView.findViewById(id);
      if (mapName == null) {
        break missingId;
      }

      // The root is cast only here, after both lookups pass, so a root that is not a
      // RelativeLayout throws ClassCastException instead of the missing-view error.
      return new MapslistBinding((RelativeLayout) rootView, imageCheck, mapName);
    }
    // id is whichever of the two IDs failed, turned into a package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
