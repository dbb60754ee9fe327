/*
 * Gives typed access to the map screen's views so callers avoid repeated lookups by id. Either
 * inflate overload turns the layout resource into a view tree and hands its root to bind. bind
 * resolves the seven child views by id and creates the instance through the private constructor.
 * The fields are final and set once, so a binding keeps pointing at the tree it was built from; a
 * new tree needs a new inflate or bind call. If any required view is absent, bind throws rather
 * than return a partly filled binding.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Holds one reference per required view of the map layout; bind checks every one for null before
 * construction, so none of the public fields can be null.
 */
public final class FragmentMapLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FloatingActionButton centerFab;

  @NonNull
  public final FloatingActionButton layerButton;

  @NonNull
  public final FrameLayout mapView;

  @NonNull
  public final TextView nodataText;

  @NonNull
  public final FloatingActionButton pointFab;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ZoomControls zoomcontrols;

  /**
   * Private, so instances come only from bind, which passes views already found in the same tree.
   */
  private FragmentMapLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull FloatingActionButton centerFab, @NonNull FloatingActionButton layerButton,
      @NonNull FrameLayout mapView, @NonNull TextView nodataText,
      @NonNull FloatingActionButton pointFab, @NonNull ProgressBar progress,
      @NonNull ZoomControls zoomcontrols) {
    this.rootView = rootView;
    this.centerFab = centerFab;
    this.layerButton = layerButton;
    this.mapView = mapView;
    this.nodataText = nodataText;
    this.pointFab = pointFab;
    this.progress = progress;
    this.zoomcontrols = zoomcontrols;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit the container.
    // Attaching is left false here and done by hand below, because inflating with attach set to
    // true would return the parent instead of the layout's own root, and bind needs that root.
    View root = inflater.inflate(R.layout.fragment_map_layout, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several views are missing the error names the
      // earliest one; with both center_fab and progress absent, center_fab is reported.
      id = R.id.center_fab;
      FloatingActionButton centerFab = rootView.findViewById(id);
      if (centerFab == null) {
        break missingId;
      }

      id = R.id.layer_button;
      FloatingActionButton layerButton = rootView.findViewById(id);
      if (layerButton == null) {
        break missingId;
      }

      id = R.id.map_view;
      FrameLayout mapView = rootView.findViewById(id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.nodata_text;
      TextView nodataText = rootView.findViewById(id);
      if (nodataText == null) {
        break missingId;
      }

      id = R.id.point_fab;
      FloatingActionButton pointFab = rootView.findViewById(id);
      if (pointFab == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.zoomcontrols;
      ZoomControls zoomcontrols = rootView.findViewById(id);
      if (zoomcontrols == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with a ClassCastException instead of the missing-view error.
      return new FragmentMapLayoutBinding((RelativeLayout) rootView, centerFab, layerButton,
          mapView, nodataText, pointFab, progress, zoomcontrols);
    }
    // id still holds the last id tried, which is the one whose lookup returned null;
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
