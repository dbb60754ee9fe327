/*
 * Gives typed access to the views of the acctest layout. The inflate overloads build
 * R.layout.acctest and hand the view to bind. bind looks up eight child views by id: text views
 * for the x, y and z values and their sum, a seek bar with its value label, a close view and an
 * inner layout. The result is returned as an immutable holder rooted at a RelativeLayout. A failed
 * lookup ends in a NullPointerException naming the missing id.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class AcctestBinding implements ViewBinding {
  /**
   * The layout's top view; its type forces bind to require a RelativeLayout root.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accCloseTest;

  @NonNull
  public final TextView forceX;

  @NonNull
  public final TextView forceY;

  @NonNull
  public final TextView forceZ;

  @NonNull
  public final SeekBar senseSeekbar;

  @NonNull
  public final TextView senseValue;

  @NonNull
  public final TextView textviewForceSumm;

  @NonNull
  public final RelativeLayout xyzLayout;

  /**
   * Takes only views that bind has already confirmed exist, and stores each once.
   */
  private AcctestBinding(@NonNull RelativeLayout rootView, @NonNull TextView accCloseTest,
      @NonNull TextView forceX, @NonNull TextView forceY, @NonNull TextView forceZ,
      @NonNull SeekBar senseSeekbar, @NonNull TextView senseValue,
      @NonNull TextView textviewForceSumm, @NonNull RelativeLayout xyzLayout) {
    this.rootView = rootView;
    this.accCloseTest = accCloseTest;
    this.forceX = forceX;
    this.forceY = forceY;
    this.forceZ = forceZ;
    this.senseSeekbar = senseSeekbar;
    this.senseValue = senseValue;
    this.textviewForceSumm = textviewForceSumm;
    this.xyzLayout = xyzLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcctestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcctestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The parent supplies layout params only. The view is not attached here, so the result is the
    // layout root.
    View root_view = inflater.inflate(R.layout.acctest, root, false);
    // A true attachToRoot with a null root throws, because addView is called on root directly.
    if (attachToRoot) {
      root.addView(root_view);
    }
    return bind(root_view);
  }

  @NonNull
  public static AcctestBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out of this block, leaving id set to that view's
    // id for the message below. Lookups reach views at any depth under rootView.
    missingId: {
      id = R.id.acc_close_test;
      TextView accCloseTest = rootView.findViewById(id);
      if (accCloseTest == null) {
        break missingId;
      }

      id = R.id.force_x;
      TextView forceX = rootView.findViewById(id);
      if (forceX == null) {
        break missingId;
      }

      id = R.id.force_y;
      TextView forceY = rootView.findViewById(id);
      if (forceY == null) {
        break missingId;
      }

      id = R.id.force_z;
      TextView forceZ = rootView.findViewById(id);
      if (forceZ == null) {
        break missingId;
      }

      id = R.id.sense_seekbar;
      SeekBar senseSeekbar = rootView.findViewById(id);
      if (senseSeekbar == null) {
        break missingId;
      }

      id = R.id.sense_value;
      TextView senseValue = rootView.findViewById(id);
      if (senseValue == null) {
        break missingId;
      }

      id = R.id.textview_force_summ;
      TextView textviewForceSumm = rootView.findViewById(id);
      if (textviewForceSumm == null) {
        break missingId;
      }

      id = R.id.xyz_layout;
      RelativeLayout xyzLayout = rootView.findViewById(id);
      if (xyzLayout == null) {
        break missingId;
      }

      // Reached only when all eight views were found. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new AcctestBinding((RelativeLayout) rootView, accCloseTest, forceX, forceY, forceZ,
          senseSeekbar, senseValue, textviewForceSumm, xyzLayout);
    }
    // For example, a missing sense_seekbar makes the message name "<package>:id/sense_seekbar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
