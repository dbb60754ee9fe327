/*
 * Binds the share settings layout, with its label and no-friend texts, progress bar, RecyclerView
 * and save button, to typed final fields. The inflate methods build the layout and pass its root
 * to bind, which looks up the five required views in order. It then either returns a binding
 * holding all of them or throws, naming the first id it could not find.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class ShareSettingsLayoutBinding implements ViewBinding {
  /**
   * Cast from the view handed to bind, so that root must be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView noFriendText;

  @NonNull
  public final ProgressBar progress;

  /**
   * bind only checks that this view exists; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button saveButton;

  private ShareSettingsLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView label,
      @NonNull TextView noFriendText, @NonNull ProgressBar progress,
      @NonNull RecyclerView recyclerView, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.label = label;
    this.noFriendText = noFriendText;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the result as the layout root, so bind searches and casts the right view even
    // when attaching.
    View root = inflater.inflate(R.layout.share_settings_layout, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSettingsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label;
      TextView label = rootView.findViewById(id);
      if (label == null) {
        break missingId;
      }

      id = R.id.no_friend_text;
      TextView noFriendText = rootView.findViewById(id);
      if (noFriendText == null) {
        break missingId;
      }

      // Same id constant as ServerSettingsLayoutBinding uses; the search is limited to this root,
      // so only this layout's progress bar can match.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      // Reached only if every lookup returned a view; the root cast happens here.
      return new ShareSettingsLayoutBinding((RelativeLayout) rootView, label, noFriendText,
          progress, recyclerView, saveButton);
    }
    // For example, if recycler_view is missing, id still holds R.id.recycler_view and the message
    // ends with <package>:id/recycler_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
