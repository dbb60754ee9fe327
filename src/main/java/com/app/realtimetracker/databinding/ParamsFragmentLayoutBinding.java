/*
 * Wraps an inflated params_fragment_layout view tree in an object whose final fields hold the
 * views found by ID, so callers reach them without repeated lookups. Control enters through either
 * inflate overload, which inflates the layout and hands its root to bind; bind can also be called
 * directly on a root that is already inflated. bind resolves each ID under that root and passes
 * every result to the private constructor. If any ID is absent, bind throws a NullPointerException
 * naming that ID instead of returning a partly filled binding. Instances share no state and are
 * not changed after construction.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

/**
 * Implementing ViewBinding lets code that only knows the interface reach the layout root through
 * getRoot. The constructor is private, so bind is the only path to an instance, and bind never
 * constructs one with a public view field unset.
 */
public final class ParamsFragmentLayoutBinding implements ViewBinding {
  /**
   * Holds the view bind was called on, cast to RelativeLayout. The cast runs in bind after all
   * child lookups succeed, so a root of another type fails with ClassCastException at that point.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Like each public view field below, this is set once by the constructor from a lookup that bind
   * has already null-checked. It can therefore be read without null checks for the whole life of
   * the binding.
   */
  @NonNull
  public final ImageView accelIcon;

  @NonNull
  public final RelativeLayout accelLayout;

  @NonNull
  public final TextView accelTitile;

  @NonNull
  public final TextView accelTurnText;

  @NonNull
  public final ImageView batteryIcon;

  @NonNull
  public final RelativeLayout batteryLayout;

  @NonNull
  public final TextView batteryTitile;

  @NonNull
  public final TextView batteryTurnText;

  @NonNull
  public final ImageView eventIcon;

  @NonNull
  public final RelativeLayout eventLayout;

  @NonNull
  public final TextView eventTitile;

  @NonNull
  public final TextView eventTurnText;

  @NonNull
  public final ImageView extIcon;

  @NonNull
  public final TextView extLabel;

  @NonNull
  public final CardView extRecycle;

  @NonNull
  public final RelativeLayout extTitle;

  @NonNull
  public final TextView extendLabel;

  @NonNull
  public final ImageView goAccelButton;

  @NonNull
  public final ImageView goBatteryButton;

  @NonNull
  public final ImageView goEventButton;

  @NonNull
  public final ImageView goScheduleButton;

  @NonNull
  public final ImageView goWifiButton;

  @NonNull
  public final ImageView modeIcon;

  @NonNull
  public final TextView modeLabel;

  @NonNull
  public final CardView modeRecycle;

  @NonNull
  public final TextView modeText;

  @NonNull
  public final RelativeLayout modeTitle;

  /**
   * Bound to mode_type_recycle1, an ID separate from the one behind modeTypeRecycle, so the two
   * fields are looked up independently and may refer to different views.
   */
  @NonNull
  public final CardView modeTypeRecycle;

  @NonNull
  public final CardView modeTypeRecycle1;

  @NonNull
  public final ImageView queueIcon;

  @NonNull
  public final TextView queueLabel;

  @NonNull
  public final CardView queueRecycle;

  @NonNull
  public final RelativeLayout queueTitle;

  @NonNull
  public final CardView queueTypeRecycle;

  @NonNull
  public final CardView queueTypeRecycle1;

  @NonNull
  public final TextView saveValueText;

  @NonNull
  public final TextView saveVltText;

  @NonNull
  public final TextView scheduleHint;

  @NonNull
  public final ImageView scheduleIcon;

  @NonNull
  public final RelativeLayout scheduleLayout;

  @NonNull
  public final TextView scheduleTitile;

  @NonNull
  public final TextView scheduleTurnText;

  @NonNull
  public final TextView sendValueText;

  @NonNull
  public final TextView sendVltText;

  @NonNull
  public final TextView srv1Text;

  @NonNull
  public final TextView srv2Text;

  @NonNull
  public final ImageView wifiIcon;

  @NonNull
  public final RelativeLayout wifiLayout;

  @NonNull
  public final TextView wifiTitile;

  @NonNull
  public final TextView wifiTurnText;

  private ParamsFragmentLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView accelIcon,
      @NonNull RelativeLayout accelLayout, @NonNull TextView accelTitile,
      @NonNull TextView accelTurnText, @NonNull ImageView batteryIcon,
      @NonNull RelativeLayout batteryLayout, @NonNull TextView batteryTitile,
      @NonNull TextView batteryTurnText, @NonNull ImageView eventIcon,
      @NonNull RelativeLayout eventLayout, @NonNull TextView eventTitile,
      @NonNull TextView eventTurnText, @NonNull ImageView extIcon, @NonNull TextView extLabel,
      @NonNull CardView extRecycle, @NonNull RelativeLayout extTitle,
      @NonNull TextView extendLabel, @NonNull ImageView goAccelButton,
      @NonNull ImageView goBatteryButton, @NonNull ImageView goEventButton,
      @NonNull ImageView goScheduleButton, @NonNull ImageView goWifiButton,
      @NonNull ImageView modeIcon, @NonNull TextView modeLabel, @NonNull CardView modeRecycle,
      @NonNull TextView modeText, @NonNull RelativeLayout modeTitle,
      @NonNull CardView modeTypeRecycle, @NonNull CardView modeTypeRecycle1,
      @NonNull ImageView queueIcon, @NonNull TextView queueLabel, @NonNull CardView queueRecycle,
      @NonNull RelativeLayout queueTitle, @NonNull CardView queueTypeRecycle,
      @NonNull CardView queueTypeRecycle1, @NonNull TextView saveValueText,
      @NonNull TextView saveVltText, @NonNull TextView scheduleHint,
      @NonNull ImageView scheduleIcon, @NonNull RelativeLayout scheduleLayout,
      @NonNull TextView scheduleTitile, @NonNull TextView scheduleTurnText,
      @NonNull TextView sendValueText, @NonNull TextView sendVltText, @NonNull TextView srv1Text,
      @NonNull TextView srv2Text, @NonNull ImageView wifiIcon, @NonNull RelativeLayout wifiLayout,
      @NonNull TextView wifiTitile, @NonNull TextView wifiTurnText) {
    this.rootView = rootView;
    this.accelIcon = accelIcon;
    this.accelLayout = accelLayout;
    this.accelTitile = accelTitile;
    this.accelTurnText = accelTurnText;
    this.batteryIcon = batteryIcon;
    this.batteryLayout = batteryLayout;
    this.batteryTitile = batteryTitile;
    this.batteryTurnText = batteryTurnText;
    this.eventIcon = eventIcon;
    this.eventLayout = eventLayout;
    this.eventTitile = eventTitile;
    this.eventTurnText = eventTurnText;
    this.extIcon = extIcon;
    this.extLabel = extLabel;
    this.extRecycle = extRecycle;
    this.extTitle = extTitle;
    this.extendLabel = extendLabel;
    this.goAccelButton = goAccelButton;
    this.goBatteryButton = goBatteryButton;
    this.goEventButton = goEventButton;
    this.goScheduleButton = goScheduleButton;
    this.goWifiButton = goWifiButton;
    this.modeIcon = modeIcon;
    this.modeLabel = modeLabel;
    this.modeRecycle = modeRecycle;
    this.modeText = modeText;
    this.modeTitle = modeTitle;
    this.modeTypeRecycle = modeTypeRecycle;
    this.modeTypeRecycle1 = modeTypeRecycle1;
    this.queueIcon = queueIcon;
    this.queueLabel = queueLabel;
    this.queueRecycle = queueRecycle;
    this.queueTitle = queueTitle;
    this.queueTypeRecycle = queueTypeRecycle;
    this.queueTypeRecycle1 = queueTypeRecycle1;
    this.saveValueText = saveValueText;
    this.saveVltText = saveVltText;
    this.scheduleHint = scheduleHint;
    this.scheduleIcon = scheduleIcon;
    this.scheduleLayout = scheduleLayout;
    this.scheduleTitile = scheduleTitile;
    this.scheduleTurnText = scheduleTurnText;
    this.sendValueText = sendValueText;
    this.sendVltText = sendVltText;
    this.srv1Text = srv1Text;
    this.srv2Text = srv2Text;
    this.wifiIcon = wifiIcon;
    this.wifiLayout = wifiLayout;
    this.wifiTitile = wifiTitile;
    this.wifiTurnText = wifiTurnText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view passed to bind. For a binding made by inflate, that is the layout's
    // own top view, never the parent ViewGroup.
    return rootView;
  }

  @NonNull
  public static ParamsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not turned into layout
    // parameters. The caller must attach getRoot() to a container itself, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because its addView is called. When it is
   * false, parent may be null and is used only while inflating.
   */
  @NonNull
  public static ParamsFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the new tree, so root is always the inflated
    // layout's top view rather than parent. A non-null parent still lets the inflater build root's
    // layout parameters from its layout_ attributes.
    View root = inflater.inflate(R.layout.params_fragment_layout, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps the layout parameters the inflater built against parent.
      parent.addView(root);
    }
    // Binding runs after the addView step, so an exception thrown by bind leaves root already
    // inside parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required IDs. findViewById checks rootView itself and
   * all its descendants, so the IDs may sit at any depth. rootView must also be a RelativeLayout,
   * or the cast at the end throws.
   */
  @NonNull
  public static ParamsFragmentLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    // Labeled block: each successful lookup falls through to the next one, and the return at the
    // end is reached only when all of them succeed. Any break jumps straight to the error path
    // below, with id still holding the ID that failed.
    missingId: {
      // Lookups run in alphabetical order of field name, so only the first missing view in that
      // order is reported. For example, if accel_icon and wifi_icon are both absent, the error
      // names accel_icon and wifi_icon is never searched.
      id = R.id.accel_icon;
      // findViewById is generic, so assigning its result to an ImageView local casts it. A view
      // with this ID but another type throws ClassCastException here instead of taking the
      // missing-view path.
      ImageView accelIcon = rootView.findViewById(id);
      if (accelIcon == null) {
        break missingId;
      }

      id = R.id.accel_layout;
      RelativeLayout accelLayout = rootView.findViewById(id);
      if (accelLayout == null) {
        break missingId;
      }

      id = R.id.accel_titile;
      TextView accelTitile = rootView.findViewById(id);
      if (accelTitile == null) {
        break missingId;
      }

      id = R.id.accel_turn_text;
      TextView accelTurnText = rootView.findViewById(id);
      if (accelTurnText == null) {
        break missingId;
      }

      id = R.id.battery_icon;
      ImageView batteryIcon = rootView.findViewById(id);
      if (batteryIcon == null) {
        break missingId;
      }

      id = R.id.battery_layout;
      RelativeLayout batteryLayout = rootView.findViewById(id);
      if (batteryLayout == null) {
        break missingId;
      }

      id = R.id.battery_titile;
      TextView batteryTitile = rootView.findViewById(id);
      if (batteryTitile == null) {
        break missingId;
      }

      id = R.id.battery_turn_text;
      TextView batteryTurnText = rootView.findViewById(id);
      if (batteryTurnText == null) {
        break missingId;
      }

      id = R.id.event_icon;
      ImageView eventIcon = rootView.findViewById(id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.event_layout;
      RelativeLayout eventLayout = rootView.findViewById(id);
      if (eventLayout == null) {
        break missingId;
      }

      id = R.id.event_titile;
      TextView eventTitile = rootView.findViewById(id);
      if (eventTitile == null) {
        break missingId;
      }

      id = R.id.event_turn_text;
      TextView eventTurnText = rootView.findViewById(id);
      if (eventTurnText == null) {
        break missingId;
      }

      id = R.id.ext_icon;
      ImageView extIcon = rootView.findViewById(id);
      if (extIcon == null) {
        break missingId;
      }

      id = R.id.ext_label;
      TextView extLabel = rootView.findViewById(id);
      if (extLabel == null) {
        break missingId;
      }

      id = R.id.ext_recycle;
      CardView extRecycle = rootView.findViewById(id);
      if (extRecycle == null) {
        break missingId;
      }

      id = R.id.ext_title;
      RelativeLayout extTitle = rootView.findViewById(id);
      if (extTitle == null) {
        break missingId;
      }

      id = R.id.extend_label;
      TextView extendLabel = rootView.findViewById(id);
      if (extendLabel == null) {
        break missingId;
      }

      id = R.id.go_accel_button;
      ImageView goAccelButton = rootView.findViewById(id);
      if (goAccelButton == null) {
        break missingId;
      }

      id = R.id.go_battery_button;
      ImageView goBatteryButton = rootView.findViewById(id);
      if (goBatteryButton == null) {
        break missingId;
      }

      id = R.id.go_event_button;
      ImageView goEventButton = rootView.findViewById(id);
      if (goEventButton == null) {
        break missingId;
      }

      id = R.id.go_schedule_button;
      ImageView goScheduleButton = rootView.findViewById(id);
      if (goScheduleButton == null) {
        break missingId;
      }

      id = R.id.go_wifi_button;
      ImageView goWifiButton = rootView.findViewById(id);
      if (goWifiButton == null) {
        break missingId;
      }

      id = R.id.mode_icon;
      ImageView modeIcon = rootView.findViewById(id);
      if (modeIcon == null) {
        break missingId;
      }

      id = R.id.mode_label;
      TextView modeLabel = rootView.findViewById(id);
      if (modeLabel == null) {
        break missingId;
      }

      id = R.id.mode_recycle;
      CardView modeRecycle = rootView.findViewById(id);
      if (modeRecycle == null) {
        break missingId;
      }

      id = R.id.mode_text;
      TextView modeText = rootView.findViewById(id);
      if (modeText == null) {
        break missingId;
      }

      id = R.id.mode_title;
      RelativeLayout modeTitle = rootView.findViewById(id);
      if (modeTitle == null) {
        break missingId;
      }

      id = R.id.mode_type_recycle;
      CardView modeTypeRecycle = rootView.findViewById(id);
      if (modeTypeRecycle == null) {
        break missingId;
      }

      id = R.id.mode_type_recycle1;
      CardView modeTypeRecycle1 = rootView.findViewById(id);
      if (modeTypeRecycle1 == null) {
        break missingId;
      }

      id = R.id.queue_icon;
      ImageView queueIcon = rootView.findViewById(id);
      if (queueIcon == null) {
        break missingId;
      }

      id = R.id.queue_label;
      TextView queueLabel = rootView.findViewById(id);
      if (queueLabel == null) {
        break missingId;
      }

      id = R.id.queue_recycle;
      CardView queueRecycle = rootView.findViewById(id);
      if (queueRecycle == null) {
        break missingId;
      }

      id = R.id.queue_title;
      RelativeLayout queueTitle = rootView.findViewById(id);
      if (queueTitle == null) {
        break missingId;
      }

      id = R.id.queue_type_recycle;
      CardView queueTypeRecycle = rootView.findViewById(id);
      if (queueTypeRecycle == null) {
        break missingId;
      }

      id = R.id.queue_type_recycle1;
      CardView queueTypeRecycle1 = rootView.findViewById(id);
      if (queueTypeRecycle1 == null) {
        break missingId;
      }

      id = R.id.save_value_text;
      TextView saveValueText = rootView.findViewById(id);
      if (saveValueText == null) {
        break missingId;
      }

      id = R.id.save_vlt_text;
      TextView saveVltText = rootView.findViewById(id);
      if (saveVltText == null) {
        break missingId;
      }

      id = R.id.schedule_hint;
      TextView scheduleHint = rootView.findViewById(id);
      if (scheduleHint == null) {
        break missingId;
      }

      id = R.id.schedule_icon;
      ImageView scheduleIcon = rootView.findViewById(id);
      if (scheduleIcon == null) {
        break missingId;
      }

      id = R.id.schedule_layout;
      RelativeLayout scheduleLayout = rootView.findViewById(id);
      if (scheduleLayout == null) {
        break missingId;
      }

      id = R.id.schedule_titile;
      TextView scheduleTitile = rootView.findViewById(id);
      if (scheduleTitile == null) {
        break missingId;
      }

      id = R.id.schedule_turn_text;
      TextView scheduleTurnText = rootView.findViewById(id);
      if (scheduleTurnText == null) {
        break missingId;
      }

      id = R.id.send_value_text;
      TextView sendValueText = rootView.findViewById(id);
      if (sendValueText == null) {
        break missingId;
      }

      id = R.id.send_vlt_text;
      TextView sendVltText = rootView.findViewById(id);
      if (sendVltText == null) {
        break missingId;
      }

      id = R.id.srv1_text;
      TextView srv1Text = rootView.findViewById(id);
      if (srv1Text == null) {
        break missingId;
      }

      id = R.id.srv2_text;
      TextView srv2Text = rootView.findViewById(id);
      if (srv2Text == null) {
        break missingId;
      }

      id = R.id.wifi_icon;
      ImageView wifiIcon = rootView.findViewById(id);
      if (wifiIcon == null) {
        break missingId;
      }

      id = R.id.wifi_layout;
      RelativeLayout wifiLayout = rootView.findViewById(id);
      if (wifiLayout == null) {
        break missingId;
      }

      id = R.id.wifi_titile;
      TextView wifiTitile = rootView.findViewById(id);
      if (wifiTitile == null) {
        break missingId;
      }

      id = R.id.wifi_turn_text;
      TextView wifiTurnText = rootView.findViewById(id);
      if (wifiTurnText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The argument order must match the constructor's
      // parameter order exactly, because many parameters share a type and a swapped pair would
      // still compile.
      return new ParamsFragmentLayoutBinding((RelativeLayout) rootView, accelIcon, accelLayout,
          accelTitile, accelTurnText, batteryIcon, batteryLayout, batteryTitile, batteryTurnText,
          eventIcon, eventLayout, eventTitile, eventTurnText, extIcon, extLabel, extRecycle,
          extTitle, extendLabel, goAccelButton, goBatteryButton, goEventButton, goScheduleButton,
          goWifiButton, modeIcon, modeLabel, modeRecycle, modeText, modeTitle, modeTypeRecycle,
          modeTypeRecycle1, queueIcon, queueLabel, queueRecycle, queueTitle, queueTypeRecycle,
          queueTypeRecycle1, saveValueText, saveVltText, scheduleHint, scheduleIcon,
          scheduleLayout, scheduleTitile, scheduleTurnText, sendValueText, sendVltText, srv1Text,
          srv2Text, wifiIcon, wifiLayout, wifiTitile, wifiTurnText);
    }
    // id still holds the ID of the lookup that broke out of the block. getResourceName turns it
    // into a package:type/entry string, such as com.app.realtimetracker:id/accel_icon, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate get either a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
