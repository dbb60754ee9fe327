/*
 * Binds the edit_wifi_layout view tree: a RelativeLayout root, label and text views for name,
 * state, block and action with a LinearLayout for each, a progress bar, and a button layout with
 * save and cancel buttons. An instance comes from either inflate overload or from bind called on
 * an existing view. Every one of these routes ends in bind, which resolves the sixteen child views
 * by ID and hands them to the private constructor. The fields are final and set once, so a binding
 * refers to the same view objects for its whole lifetime.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class EditWifiLayoutBinding implements ViewBinding {
  /**
   * Root of the bound tree. It is private and reachable only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView blockLabel;

  @NonNull
  public final LinearLayout blockLayout;

  @NonNull
  public final TextView blockText;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final LinearLayout nameLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView stateLabel;

  @NonNull
  public final LinearLayout stateLayout;

  @NonNull
  public final TextView stateText;

  /**
   * The constructor is private, so instances come only from bind, which has already checked every
   * argument for null.
   */
  private EditWifiLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView actionLabel,
      @NonNull LinearLayout actionLayout, @NonNull TextView actionText,
      @NonNull TextView blockLabel, @NonNull LinearLayout blockLayout, @NonNull TextView blockText,
      @NonNull LinearLayout btnLayout, @NonNull Button cancelButton, @NonNull TextView nameLabel,
      @NonNull LinearLayout nameLayout, @NonNull TextView nameText, @NonNull ProgressBar progress,
      @NonNull Button saveButton, @NonNull TextView stateLabel, @NonNull LinearLayout stateLayout,
      @NonNull TextView stateText) {
    this.rootView = rootView;
    this.actionLabel = actionLabel;
    this.actionLayout = actionLayout;
    this.actionText = actionText;
    this.blockLabel = blockLabel;
    this.blockLayout = blockLayout;
    this.blockText = blockText;
    this.btnLayout = btnLayout;
    this.cancelButton = cancelButton;
    this.nameLabel = nameLabel;
    this.nameLayout = nameLayout;
    this.nameText = nameText;
    this.progress = progress;
    this.saveButton = saveButton;
    this.stateLabel = stateLabel;
    this.stateLayout = stateLayout;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditWifiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached. The
    // caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditWifiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached even when attachToParent is true, and the addView below
    // performs the attachment. A true flag with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.edit_wifi_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditWifiLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Each failed lookup jumps straight to the error code after this block, with id still holding
    // the ID that failed. For example, if state_label is absent, id equals R.id.state_label and
    // the message names that entry. The lookups run in alphabetical order of ID, so when several
    // views are absent only the first in that order is reported.
    missingId: {
      id = R.id.action_label;
      TextView actionLabel = rootView.findViewById(id);
      if (actionLabel == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.action_text;
      TextView actionText = rootView.findViewById(id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.block_label;
      TextView blockLabel = rootView.findViewById(id);
      if (blockLabel == null) {
        break missingId;
      }

      id = R.id.block_layout;
      LinearLayout blockLayout = rootView.findViewById(id);
      if (blockLayout == null) {
        break missingId;
      }

      id = R.id.block_text;
      TextView blockText = rootView.findViewById(id);
      if (blockText == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.name_label;
      TextView nameLabel = rootView.findViewById(id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.name_layout;
      LinearLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.progress;
      // findViewById casts its result to the type of the local variable. A view with this ID that
      // is not a ProgressBar therefore throws ClassCastException on this line and never reaches
      // the error branch.
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.state_label;
      TextView stateLabel = rootView.findViewById(id);
      if (stateLabel == null) {
        break missingId;
      }

      id = R.id.state_layout;
      LinearLayout stateLayout = rootView.findViewById(id);
      if (stateLayout == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a RelativeLayout. This check happens
      // only after every child lookup has succeeded.
      return new EditWifiLayoutBinding((RelativeLayout) rootView, actionLabel, actionLayout,
          actionText, blockLabel, blockLayout, blockText, btnLayout, cancelButton, nameLabel,
          nameLayout, nameText, progress, saveButton, stateLabel, stateLayout, stateText);
    }
    // Resources.getResourceName throws Resources.NotFoundException if the ID is unknown to these
    // resources. In that case this exception replaces the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
