/*
 * Holds typed references to nine views of the update_help_layout layout under a RelativeLayout
 * root: three RelativeLayout frames, two TextViews, three ImageView arrows and a Button. inflate
 * builds the view tree, optionally adds it to a parent, then hands it to bind. bind looks up each
 * child by ID and casts the root, and any lookup that returns null aborts with a
 * NullPointerException instead of producing a partly filled binding.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class UpdateHelpLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomArrow;

  @NonNull
  public final RelativeLayout frame1;

  @NonNull
  public final TextView frame1Text;

  @NonNull
  public final RelativeLayout frame2;

  @NonNull
  public final RelativeLayout frame3;

  @NonNull
  public final ImageView leftArrow;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView rightArrow;

  private UpdateHelpLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomArrow, @NonNull RelativeLayout frame1,
      @NonNull TextView frame1Text, @NonNull RelativeLayout frame2, @NonNull RelativeLayout frame3,
      @NonNull ImageView leftArrow, @NonNull TextView leftText, @NonNull Button nextButton,
      @NonNull ImageView rightArrow) {
    this.rootView = rootView;
    this.bottomArrow = bottomArrow;
    this.frame1 = frame1;
    this.frame1Text = frame1Text;
    this.frame2 = frame2;
    this.frame3 = frame3;
    this.leftArrow = leftArrow;
    this.leftText = leftText;
    this.nextButton = nextButton;
    this.rightArrow = rightArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateHelpLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to derive layout params from, so the root's
    // XML layout attributes are not turned into params until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateHelpLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so parent is used only to generate layout params;
    // addView below does the attaching and throws if attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.update_help_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateHelpLayoutBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets a failed lookup jump straight to the error path with id still holding
    // the failing ID; if frame2 is absent, id is R.id.frame2 when the break runs, so the message
    // names frame2 and the later lookups are skipped.
    missingId: {
      id = R.id.bottom_arrow;
      ImageView bottomArrow = rootView.findViewById(id);
      if (bottomArrow == null) {
        break missingId;
      }

      id = R.id.frame1;
      RelativeLayout frame1 = rootView.findViewById(id);
      if (frame1 == null) {
        break missingId;
      }

      id = R.id.frame1_text;
      TextView frame1Text = rootView.findViewById(id);
      if (frame1Text == null) {
        break missingId;
      }

      id = R.id.frame2;
      RelativeLayout frame2 = rootView.findViewById(id);
      if (frame2 == null) {
        break missingId;
      }

      id = R.id.frame3;
      RelativeLayout frame3 = rootView.findViewById(id);
      if (frame3 == null) {
        break missingId;
      }

      id = R.id.left_arrow;
      ImageView leftArrow = rootView.findViewById(id);
      if (leftArrow == null) {
        break missingId;
      }

      id = R.id.left_text;
      TextView leftText = rootView.findViewById(id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.right_arrow;
      ImageView rightArrow = rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even when all nine
      // children were found.
      return new UpdateHelpLayoutBinding((RelativeLayout) rootView, bottomArrow, frame1, frame1Text,
          frame2, frame3, leftArrow, leftText, nextButton, rightArrow);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message, and
    // throws Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
