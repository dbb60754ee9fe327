/*
 * Exposes the full-screen chart layout as typed fields: a button row container, the LineChart, a
 * full-screen icon and a legend marker with its label. The inflate overloads build the view tree
 * from the layout resource and pass its root to bind. bind checks each of the five children in
 * order and then calls the private constructor. The binding is immutable once built; an absent
 * child makes bind throw with that child's resource name.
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
import com.github.mikephil.charting.charts.LineChart;

public final class FullScreenChartLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout buttonsLayout;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final ImageView fullscreen1;

  /**
   * Typed as plain View, so callers get only base View methods on the legend marker unless they
   * cast it themselves.
   */
  @NonNull
  public final View legend1;

  @NonNull
  public final TextView legend1Text;

  private FullScreenChartLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttonsLayout, @NonNull LineChart chart,
      @NonNull ImageView fullscreen1, @NonNull View legend1, @NonNull TextView legend1Text) {
    this.rootView = rootView;
    this.buttonsLayout = buttonsLayout;
    this.chart = chart;
    this.fullscreen1 = fullscreen1;
    this.legend1 = legend1;
    this.legend1Text = legend1Text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenChartLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenChartLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params; the manual addView below keeps the return
    // value as the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.full_screen_chart_layout, parent, false);
    // A true attachToParent with a null parent throws at addView, so callers attaching must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenChartLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The first null lookup ends the block; later ids are not searched, so only one missing view
      // is reported per call.
      id = R.id.buttons_layout;
      RelativeLayout buttonsLayout = rootView.findViewById(id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.chart;
      LineChart chart = rootView.findViewById(id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.fullscreen1;
      ImageView fullscreen1 = rootView.findViewById(id);
      if (fullscreen1 == null) {
        break missingId;
      }

      id = R.id.legend1;
      View legend1 = rootView.findViewById(id);
      if (legend1 == null) {
        break missingId;
      }

      id = R.id.legend1_text;
      TextView legend1Text = rootView.findViewById(id);
      if (legend1Text == null) {
        break missingId;
      }

      // The casted root must be a RelativeLayout; a differently typed root throws
      // ClassCastException even if all five children exist.
      return new FullScreenChartLayoutBinding((RelativeLayout) rootView, buttonsLayout, chart,
          fullscreen1, legend1, legend1Text);
    }
    // getResourceName looks up the name of the id that failed, so the message shows a readable
    // name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
