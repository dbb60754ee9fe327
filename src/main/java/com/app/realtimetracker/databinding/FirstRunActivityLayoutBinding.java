/*
 * Binds the first_run_activity_layout tree, whose CardView root contains header text and icon, a
 * description, a WebView, a progress bar, a policy checkbox, and agree and manual buttons. Unlike
 * the other fields, coordsCard is not looked up by ID: it is the root itself, so coordsCard and
 * getRoot() return the same object. Every creation path ends in bind, which checks the eight
 * looked-up children before constructing the instance.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class FirstRunActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button agreeButton;

  @NonNull
  public final CheckBox checkPolicy;

  /**
   * Holds the same object as rootView, because bind assigns it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final CardView coordsCard;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView headerIcon;

  @NonNull
  public final Button manualButton;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final WebView webview;

  private FirstRunActivityLayoutBinding(@NonNull CardView rootView, @NonNull Button agreeButton,
      @NonNull CheckBox checkPolicy, @NonNull CardView coordsCard, @NonNull TextView description,
      @NonNull TextView header, @NonNull ImageView headerIcon, @NonNull Button manualButton,
      @NonNull ProgressBar progress, @NonNull WebView webview) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.checkPolicy = checkPolicy;
    this.coordsCard = coordsCard;
    this.description = description;
    this.header = header;
    this.headerIcon = headerIcon;
    this.manualButton = manualButton;
    this.progress = progress;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstRunActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstRunActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, then added through addView only when attachToParent
    // is true. A null parent in that case throws a NullPointerException.
    View root = inflater.inflate(R.layout.first_run_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstRunActivityLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.agree_button;
      Button agreeButton = rootView.findViewById(id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.check_policy;
      CheckBox checkPolicy = rootView.findViewById(id);
      if (checkPolicy == null) {
        break missingId;
      }

      // No lookup is needed because the root is this card. The cast runs before the remaining
      // lookups, so a root that is not a CardView throws ClassCastException even when description,
      // header or later views are also absent, and that error takes the place of the missing-view
      // message.
      CardView coordsCard = (CardView) rootView;

      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.header_icon;
      ImageView headerIcon = rootView.findViewById(id);
      if (headerIcon == null) {
        break missingId;
      }

      id = R.id.manual_button;
      Button manualButton = rootView.findViewById(id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.webview;
      // The WebView is constructed during inflation, before this lookup, so any failure creating
      // it surfaces from inflate and not from this line.
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // Casts rootView a second time. The result is the same object as coordsCard.
      return new FirstRunActivityLayoutBinding((CardView) rootView, agreeButton, checkPolicy,
          coordsCard, description, header, headerIcon, manualButton, progress, webview);
    }
    // Resolves the ID that failed to its resource name for the message. getResourceName throws
    // Resources.NotFoundException instead if that ID is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
