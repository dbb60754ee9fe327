/*
 * Binds the odometrfragment layout to typed references for its cards, texts, icons, layouts and
 * two line charts. inflate builds the view tree from the layout and passes its root to bind, which
 * looks up every referenced view by id in a fixed order and, only when all are found, calls the
 * private constructor that stores them in final public fields. A binding is thus either complete
 * or never created: the first id that finds no view stops bind with an exception naming that id.
 * getRoot returns the ScrollView passed to bind.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.github.mikephil.charting.charts.LineChart;

/**
 * Callers read the public fields directly; since each is final and assigned once in the
 * constructor, the references stay fixed for the life of the binding, even if those views are
 * later removed from the tree.
 */
public final class OdometrfragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object bind received, narrowed to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView altCard;

  /**
   * Chart view from the MPAndroidChart library; the binding only holds the reference, and any data
   * or styling has to be applied by the code using it.
   */
  @NonNull
  public final LineChart altLineChart;

  @NonNull
  public final TextView altText;

  @NonNull
  public final TextView altVltText;

  @NonNull
  public final CardView azimuthCard;

  @NonNull
  public final TextView azimuthText;

  @NonNull
  public final TextView azimuthVltText;

  @NonNull
  public final CardView distAllCard;

  @NonNull
  public final TextView distAllText;

  @NonNull
  public final CardView distCard;

  @NonNull
  public final TextView distText;

  @NonNull
  public final ImageView fullscreen1;

  @NonNull
  public final ImageView fullscreen2;

  @NonNull
  public final CardView internetCard;

  @NonNull
  public final TextView internetText;

  /**
   * Declared as plain View, so only View methods are available on it without a cast; bind accepts
   * a view of any class at this id.
   */
  @NonNull
  public final View legend1;

  @NonNull
  public final TextView legend1Text;

  @NonNull
  public final View legend2;

  @NonNull
  public final TextView legend2Text;

  @NonNull
  public final CardView locCard;

  @NonNull
  public final TextView locText;

  @NonNull
  public final CardView locationCard;

  @NonNull
  public final ImageView mapIcon;

  @NonNull
  public final CardView maxAltCard;

  @NonNull
  public final CardView maxAltStartCard;

  @NonNull
  public final TextView maxAltStartText;

  @NonNull
  public final TextView maxAltText;

  @NonNull
  public final CardView maxCard;

  @NonNull
  public final CardView maxSpeedCard;

  @NonNull
  public final CardView maxSpeedStartCard;

  @NonNull
  public final TextView maxSpeedStartText;

  @NonNull
  public final TextView maxSpeedText;

  @NonNull
  public final CardView networkCard;

  @NonNull
  public final ImageView posIcon;

  @NonNull
  public final TextView posLabel;

  @NonNull
  public final ImageView posShareIcon;

  @NonNull
  public final TextView posText;

  @NonNull
  public final RelativeLayout posTitle;

  @NonNull
  public final CardView satCard;

  @NonNull
  public final TextView satText;

  @NonNull
  public final LinearLayout speed;

  @NonNull
  public final CardView speedCard;

  @NonNull
  public final LineChart speedLineChart;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView speedVltText;

  @NonNull
  public final CardView timeAllCard;

  @NonNull
  public final TextView timeAllText;

  @NonNull
  public final CardView timeCard;

  @NonNull
  public final TextView timeText;

  /**
   * Like legend1 and legend2, typed as plain View, so any view class at this id satisfies bind.
   */
  @NonNull
  public final View viewDevider;

  @NonNull
  public final View viewDevider1;

  /**
   * Only bind calls this. Many parameters share a type, so swapping two CardView or TextView
   * arguments in the call at the end of bind would still compile but attach fields to the wrong
   * views; the argument order there must follow this parameter list.
   */
  private OdometrfragmentBinding(@NonNull ScrollView rootView, @NonNull CardView altCard,
      @NonNull LineChart altLineChart, @NonNull TextView altText, @NonNull TextView altVltText,
      @NonNull CardView azimuthCard, @NonNull TextView azimuthText,
      @NonNull TextView azimuthVltText, @NonNull CardView distAllCard,
      @NonNull TextView distAllText, @NonNull CardView distCard, @NonNull TextView distText,
      @NonNull ImageView fullscreen1, @NonNull ImageView fullscreen2,
      @NonNull CardView internetCard, @NonNull TextView internetText, @NonNull View legend1,
      @NonNull TextView legend1Text, @NonNull View legend2, @NonNull TextView legend2Text,
      @NonNull CardView locCard, @NonNull TextView locText, @NonNull CardView locationCard,
      @NonNull ImageView mapIcon, @NonNull CardView maxAltCard,
      @NonNull CardView maxAltStartCard, @NonNull TextView maxAltStartText,
      @NonNull TextView maxAltText, @NonNull CardView maxCard,
      @NonNull CardView maxSpeedCard, @NonNull CardView maxSpeedStartCard,
      @NonNull TextView maxSpeedStartText, @NonNull TextView maxSpeedText,
      @NonNull CardView networkCard, @NonNull ImageView posIcon, @NonNull TextView posLabel,
      @NonNull ImageView posShareIcon, @NonNull TextView posText,
      @NonNull RelativeLayout posTitle, @NonNull CardView satCard,
      @NonNull TextView satText, @NonNull LinearLayout speed,
      @NonNull CardView speedCard, @NonNull LineChart speedLineChart,
      @NonNull TextView speedText, @NonNull TextView speedVltText,
      @NonNull CardView timeAllCard, @NonNull TextView timeAllText,
      @NonNull CardView timeCard, @NonNull TextView timeText, @NonNull View viewDevider,
      @NonNull View viewDevider1) {
    // Assignments are one-to-one with the parameters of the same name; nothing is checked again
    // here, as bind has already ensured each view is non-null.
    this.rootView = rootView;
    this.altCard = altCard;
    this.altLineChart = altLineChart;
    this.altText = altText;
    this.altVltText = altVltText;
    this.azimuthCard = azimuthCard;
    this.azimuthText = azimuthText;
    this.azimuthVltText = azimuthVltText;
    this.distAllCard = distAllCard;
    this.distAllText = distAllText;
    this.distCard = distCard;
    this.distText = distText;
    this.fullscreen1 = fullscreen1;
    this.fullscreen2 = fullscreen2;
    this.internetCard = internetCard;
    this.internetText = internetText;
    this.legend1 = legend1;
    this.legend1Text = legend1Text;
    this.legend2 = legend2;
    this.legend2Text = legend2Text;
    this.locCard = locCard;
    this.locText = locText;
    this.locationCard = locationCard;
    this.mapIcon = mapIcon;
    this.maxAltCard = maxAltCard;
    this.maxAltStartCard = maxAltStartCard;
    this.maxAltStartText = maxAltStartText;
    this.maxAltText = maxAltText;
    this.maxCard = maxCard;
    this.maxSpeedCard = maxSpeedCard;
    this.maxSpeedStartCard = maxSpeedStartCard;
    this.maxSpeedStartText = maxSpeedStartText;
    this.maxSpeedText = maxSpeedText;
    this.networkCard = networkCard;
    this.posIcon = posIcon;
    this.posLabel = posLabel;
    this.posShareIcon = posShareIcon;
    this.posText = posText;
    this.posTitle = posTitle;
    this.satCard = satCard;
    this.satText = satText;
    this.speed = speed;
    this.speedCard = speedCard;
    this.speedLineChart = speedLineChart;
    this.speedText = speedText;
    this.speedVltText = speedVltText;
    this.timeAllCard = timeAllCard;
    this.timeAllText = timeAllText;
    this.timeCard = timeCard;
    this.timeText = timeText;
    this.viewDevider = viewDevider;
    this.viewDevider1 = viewDevider1;
  }

  /**
   * Overrides the View-typed getRoot of ViewBinding with the narrower ScrollView type, so callers
   * can use ScrollView methods without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OdometrfragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the layout's root are not turned into layout params,
    // and the view is returned unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OdometrfragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true, LayoutInflater would return parent instead of
    // the inflated root, and bind would search and cast the wrong view. Passing parent still lets
    // the inflater build layout params of the parent's type.
    View root = inflater.inflate(R.layout.odometrfragment, parent, false);
    // When attachToParent is true, parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a required view is missing, the exception is thrown with root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any view tree containing these ids, such as one inflated by other code; it does no
   * inflation itself and keeps no reference besides the fields it fills.
   */
  @NonNull
  public static OdometrfragmentBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // findViewById checks rootView itself and then its descendants, returning the first view
      // with a matching id, so a duplicated id in the layout resolves to whichever comes first in
      // that search.
      id = R.id.alt_card;
      // The generic findViewById result is cast to CardView on assignment; a view of an unrelated
      // class at this id throws ClassCastException here instead of reaching the missing-id report.
      CardView altCard = rootView.findViewById(id);
      if (altCard == null) {
        break missingId;
      }

      id = R.id.alt_line_chart;
      // Same lookup with the chart type: the view at alt_line_chart must be a LineChart or a
      // subclass of it.
      LineChart altLineChart = rootView.findViewById(id);
      if (altLineChart == null) {
        break missingId;
      }

      id = R.id.alt_text;
      TextView altText = rootView.findViewById(id);
      if (altText == null) {
        break missingId;
      }

      id = R.id.alt_vlt_text;
      TextView altVltText = rootView.findViewById(id);
      if (altVltText == null) {
        break missingId;
      }

      id = R.id.azimuth_card;
      CardView azimuthCard = rootView.findViewById(id);
      if (azimuthCard == null) {
        break missingId;
      }

      id = R.id.azimuth_text;
      TextView azimuthText = rootView.findViewById(id);
      if (azimuthText == null) {
        break missingId;
      }

      id = R.id.azimuth_vlt_text;
      TextView azimuthVltText = rootView.findViewById(id);
      if (azimuthVltText == null) {
        break missingId;
      }

      id = R.id.dist_all_card;
      CardView distAllCard = rootView.findViewById(id);
      if (distAllCard == null) {
        break missingId;
      }

      id = R.id.dist_all_text;
      TextView distAllText = rootView.findViewById(id);
      if (distAllText == null) {
        break missingId;
      }

      id = R.id.dist_card;
      CardView distCard = rootView.findViewById(id);
      if (distCard == null) {
        break missingId;
      }

      id = R.id.dist_text;
      TextView distText = rootView.findViewById(id);
      if (distText == null) {
        break missingId;
      }

      // fullscreen1 and fullscreen2 are separate ids, each checked on its own; a layout with only
      // one of them fails at the other.
      id = R.id.fullscreen1;
      ImageView fullscreen1 = rootView.findViewById(id);
      if (fullscreen1 == null) {
        break missingId;
      }

      id = R.id.fullscreen2;
      ImageView fullscreen2 = rootView.findViewById(id);
      if (fullscreen2 == null) {
        break missingId;
      }

      id = R.id.internet_card;
      CardView internetCard = rootView.findViewById(id);
      if (internetCard == null) {
        break missingId;
      }

      id = R.id.internet_text;
      TextView internetText = rootView.findViewById(id);
      if (internetText == null) {
        break missingId;
      }

      id = R.id.legend1;
      // The plain View type means this check only tests presence, never the view's class.
      View legend1 = rootView.findViewById(id);
      if (legend1 == null) {
        break missingId;
      }

      id = R.id.legend1_text;
      TextView legend1Text = rootView.findViewById(id);
      if (legend1Text == null) {
        break missingId;
      }

      id = R.id.legend2;
      View legend2 = rootView.findViewById(id);
      if (legend2 == null) {
        break missingId;
      }

      id = R.id.legend2_text;
      TextView legend2Text = rootView.findViewById(id);
      if (legend2Text == null) {
        break missingId;
      }

      id = R.id.loc_card;
      CardView locCard = rootView.findViewById(id);
      if (locCard == null) {
        break missingId;
      }

      id = R.id.loc_text;
      TextView locText = rootView.findViewById(id);
      if (locText == null) {
        break missingId;
      }

      id = R.id.location_card;
      CardView locationCard = rootView.findViewById(id);
      // location_card is looked up separately from loc_card above; both ids must be present, and
      // both are held as CardView.
      if (locationCard == null) {
        break missingId;
      }

      id = R.id.map_icon;
      ImageView mapIcon = rootView.findViewById(id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.max_alt_card;
      CardView maxAltCard = rootView.findViewById(id);
      if (maxAltCard == null) {
        break missingId;
      }

      id = R.id.max_alt_start_card;
      CardView maxAltStartCard = rootView.findViewById(id);
      if (maxAltStartCard == null) {
        break missingId;
      }

      id = R.id.max_alt_start_text;
      TextView maxAltStartText = rootView.findViewById(id);
      if (maxAltStartText == null) {
        break missingId;
      }

      id = R.id.max_alt_text;
      TextView maxAltText = rootView.findViewById(id);
      if (maxAltText == null) {
        break missingId;
      }

      id = R.id.max_card;
      CardView maxCard = rootView.findViewById(id);
      if (maxCard == null) {
        break missingId;
      }

      id = R.id.max_speed_card;
      CardView maxSpeedCard = rootView.findViewById(id);
      if (maxSpeedCard == null) {
        break missingId;
      }

      id = R.id.max_speed_start_card;
      CardView maxSpeedStartCard = rootView.findViewById(id);
      if (maxSpeedStartCard == null) {
        break missingId;
      }

      id = R.id.max_speed_start_text;
      TextView maxSpeedStartText = rootView.findViewById(id);
      if (maxSpeedStartText == null) {
        break missingId;
      }

      id = R.id.max_speed_text;
      TextView maxSpeedText = rootView.findViewById(id);
      if (maxSpeedText == null) {
        break missingId;
      }

      id = R.id.network_card;
      CardView networkCard = rootView.findViewById(id);
      if (networkCard == null) {
        break missingId;
      }

      id = R.id.pos_icon;
      ImageView posIcon = rootView.findViewById(id);
      if (posIcon == null) {
        break missingId;
      }

      id = R.id.pos_label;
      TextView posLabel = rootView.findViewById(id);
      if (posLabel == null) {
        break missingId;
      }

      id = R.id.pos_share_icon;
      ImageView posShareIcon = rootView.findViewById(id);
      if (posShareIcon == null) {
        break missingId;
      }

      id = R.id.pos_text;
      TextView posText = rootView.findViewById(id);
      if (posText == null) {
        break missingId;
      }

      // posTitle needs a RelativeLayout at pos_title; a different layout class throws
      // ClassCastException at this assignment.
      id = R.id.pos_title;
      RelativeLayout posTitle = rootView.findViewById(id);
      if (posTitle == null) {
        break missingId;
      }

      id = R.id.sat_card;
      CardView satCard = rootView.findViewById(id);
      if (satCard == null) {
        break missingId;
      }

      id = R.id.sat_text;
      TextView satText = rootView.findViewById(id);
      if (satText == null) {
        break missingId;
      }

      // The id speed maps to a LinearLayout, distinct from speed_card, speed_line_chart and
      // speed_text checked next.
      id = R.id.speed;
      LinearLayout speed = rootView.findViewById(id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speed_card;
      CardView speedCard = rootView.findViewById(id);
      if (speedCard == null) {
        break missingId;
      }

      id = R.id.speed_line_chart;
      LineChart speedLineChart = rootView.findViewById(id);
      if (speedLineChart == null) {
        break missingId;
      }

      id = R.id.speed_text;
      TextView speedText = rootView.findViewById(id);
      if (speedText == null) {
        break missingId;
      }

      id = R.id.speed_vlt_text;
      TextView speedVltText = rootView.findViewById(id);
      if (speedVltText == null) {
        break missingId;
      }

      id = R.id.time_all_card;
      CardView timeAllCard = rootView.findViewById(id);
      if (timeAllCard == null) {
        break missingId;
      }

      id = R.id.time_all_text;
      TextView timeAllText = rootView.findViewById(id);
      if (timeAllText == null) {
        break missingId;
      }

      id = R.id.time_card;
      CardView timeCard = rootView.findViewById(id);
      if (timeCard == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      // Last lookup; if it fails, id still holds R.id.view_devider1 and the report names that
      // entry.
      id = R.id.view_devider1;
      View viewDevider1 = rootView.findViewById(id);
      if (viewDevider1 == null) {
        break missingId;
      }

      // Reached only when every lookup found a view. The cast makes a ScrollView root a
      // requirement: any other root class throws ClassCastException even though all ids were
      // found.
      return new OdometrfragmentBinding((ScrollView) rootView, altCard, altLineChart, altText,
          altVltText, azimuthCard, azimuthText, azimuthVltText, distAllCard, distAllText, distCard,
          distText, fullscreen1, fullscreen2, internetCard, internetText, legend1, legend1Text,
          legend2, legend2Text, locCard, locText, locationCard, mapIcon, maxAltCard,
          maxAltStartCard, maxAltStartText, maxAltText, maxCard, maxSpeedCard, maxSpeedStartCard,
          maxSpeedStartText, maxSpeedText, networkCard, posIcon, posLabel, posShareIcon, posText,
          posTitle, satCard, satText, speed, speedCard, speedLineChart, speedText, speedVltText,
          timeAllCard, timeAllText, timeCard, timeText, viewDevider, viewDevider1);
    }
    // id holds the value set just before the failing lookup. For example, if alt_card is present
    // but alt_line_chart is absent, the block is left at the second check with id equal to
    // R.id.alt_line_chart, and getResourceName turns it into the package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result and every @NonNull field
    // valid; callers see a failed layout match as a NullPointerException carrying the id name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
