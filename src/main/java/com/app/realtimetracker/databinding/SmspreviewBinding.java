/*
 * Binds the SMS preview layout, with its message text, count and length texts and their titles,
 * the layout holding the counters and a divider view, to typed final fields. The inflate methods
 * build the layout and pass its root to bind. bind finds each required view in a fixed order and
 * constructs the binding only when all are present; otherwise it throws, naming the first missing
 * id.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class SmspreviewBinding implements ViewBinding {
  /**
   * Root passed to bind, which casts it to RelativeLayout; any other type fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView smsCount;

  @NonNull
  public final TextView smsCountTitle;

  @NonNull
  public final LinearLayout smsCountersLayout;

  @NonNull
  public final TextView smsLength;

  @NonNull
  public final TextView smsLengthTitle;

  @NonNull
  public final TextView smsMessage;

  /**
   * Typed as plain View, so any kind of view carrying this id satisfies the lookup.
   */
  @NonNull
  public final View viewDevider;

  private SmspreviewBinding(@NonNull RelativeLayout rootView, @NonNull TextView smsCount,
      @NonNull TextView smsCountTitle, @NonNull LinearLayout smsCountersLayout,
      @NonNull TextView smsLength, @NonNull TextView smsLengthTitle, @NonNull TextView smsMessage,
      @NonNull View viewDevider) {
    this.rootView = rootView;
    this.smsCount = smsCount;
    this.smsCountTitle = smsCountTitle;
    this.smsCountersLayout = smsCountersLayout;
    this.smsLength = smsLength;
    this.smsLengthTitle = smsLengthTitle;
    this.smsMessage = smsMessage;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmspreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmspreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the returned view even when a parent is given; attaching with
    // a null parent would fail at addView.
    View root = inflater.inflate(R.layout.smspreview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmspreviewBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the exception can name the first absent view.
    int id;
    missingId: {
      id = R.id.sms_count;
      TextView smsCount = rootView.findViewById(id);
      if (smsCount == null) {
        break missingId;
      }

      id = R.id.sms_count_title;
      TextView smsCountTitle = rootView.findViewById(id);
      if (smsCountTitle == null) {
        break missingId;
      }

      id = R.id.sms_counters_layout;
      LinearLayout smsCountersLayout = rootView.findViewById(id);
      if (smsCountersLayout == null) {
        break missingId;
      }

      id = R.id.sms_length;
      TextView smsLength = rootView.findViewById(id);
      if (smsLength == null) {
        break missingId;
      }

      id = R.id.sms_length_title;
      TextView smsLengthTitle = rootView.findViewById(id);
      if (smsLengthTitle == null) {
        break missingId;
      }

      id = R.id.sms_message;
      TextView smsMessage = rootView.findViewById(id);
      if (smsMessage == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      // Reached only after all seven lookups have found a view.
      return new SmspreviewBinding((RelativeLayout) rootView, smsCount, smsCountTitle,
          smsCountersLayout, smsLength, smsLengthTitle, smsMessage, viewDevider);
    }
    // Example: if sms_length is absent while sms_count, sms_count_title and sms_counters_layout
    // were found, the message ends with <package>:id/sms_length.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
