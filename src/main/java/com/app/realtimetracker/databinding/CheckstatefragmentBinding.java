/*
 * Binds the views of the checkstatefragment layout, a ScrollView holding five TextViews, to typed
 * fields so callers do not repeat findViewById. Either inflate overload builds the view tree and
 * passes its root to bind. bind looks up each child by id in a fixed order. It then either returns
 * an instance with every field set or throws, naming the first id it could not find. An instance
 * keeps only view references and exposes the root through getRoot.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class CheckstatefragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView healthBeforeTime;

  @NonNull
  public final TextView healthIAmOk;

  @NonNull
  public final TextView healthSchedule;

  @NonNull
  public final TextView healthTimeBeforeStart;

  @NonNull
  public final TextView healthTimeStart;

  /**
   * Private, so every instance comes from bind, which has already checked that each view exists.
   */
  private CheckstatefragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView healthBeforeTime, @NonNull TextView healthIAmOk,
      @NonNull TextView healthSchedule, @NonNull TextView healthTimeBeforeStart,
      @NonNull TextView healthTimeStart) {
    this.rootView = rootView;
    this.healthBeforeTime = healthBeforeTime;
    this.healthIAmOk = healthIAmOk;
    this.healthSchedule = healthSchedule;
    this.healthTimeBeforeStart = healthTimeBeforeStart;
    this.healthTimeStart = healthTimeStart;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckstatefragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout parameters for the
   * root. Attaching is then done by addView, which needs a non-null parent whenever attachToParent
   * is true.
   */
  @NonNull
  public static CheckstatefragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.checkstatefragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckstatefragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names exactly the view that
    // was missing.
    int id;
    // Each lookup that returns null leaves this block early. The code after the block runs only on
    // that failure path, because success returns from inside it.
    missingId: {
      id = R.id.health_before_time;
      TextView healthBeforeTime = rootView.findViewById(id);
      if (healthBeforeTime == null) {
        break missingId;
      }

      id = R.id.health_i_am_ok;
      TextView healthIAmOk = rootView.findViewById(id);
      if (healthIAmOk == null) {
        break missingId;
      }

      id = R.id.health_schedule;
      TextView healthSchedule = rootView.findViewById(id);
      if (healthSchedule == null) {
        break missingId;
      }

      id = R.id.health_time_before_start;
      TextView healthTimeBeforeStart = rootView.findViewById(id);
      if (healthTimeBeforeStart == null) {
        break missingId;
      }

      id = R.id.health_time_start;
      TextView healthTimeStart = rootView.findViewById(id);
      if (healthTimeStart == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView. A view of another type passed to bind
      // fails here with ClassCastException rather than the missing-view error.
      return new CheckstatefragmentBinding((ScrollView) rootView, healthBeforeTime, healthIAmOk,
          healthSchedule, healthTimeBeforeStart, healthTimeStart);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
