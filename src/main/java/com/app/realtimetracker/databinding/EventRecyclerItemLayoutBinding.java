/*
 * Binds the event_recycler_item_layout tree: a RelativeLayout root with a header layout, an icon,
 * and title, time and description text views. Each inflate overload delegates to bind. bind finds
 * those five children by ID and builds the instance through the private constructor. Code holding
 * a binding reads the views from its final fields instead of calling findViewById again.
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

public final class EventRecyclerItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private EventRecyclerItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description, @NonNull RelativeLayout header, @NonNull ImageView icon,
      @NonNull TextView time, @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.header = header;
    this.icon = icon;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventRecyclerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventRecyclerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so a non-null parent only provides its layout
    // parameters. Passing attachToParent true adds the root to parent at once, and with a null
    // parent that throws at addView.
    View root = inflater.inflate(R.layout.event_recycler_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventRecyclerItemLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // View.findViewById also checks rootView itself, so a root that carried one of these IDs
      // would be bound to that field.
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      RelativeLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException for any other root type. It runs
      // after all five lookups.
      return new EventRecyclerItemLayoutBinding((RelativeLayout) rootView, description, header,
          icon, time, title);
    }
    // Builds the exception message from the resource name of the ID that failed, for example an
    // entry ending in id/time when only the time view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
