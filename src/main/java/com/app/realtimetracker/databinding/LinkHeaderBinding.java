/*
 * Wraps the link list header: create, delete-all and synchronize buttons, a progress bar and a
 * divider. The inflate overloads build the header from its resource and send the root to bind.
 * bind checks the five children in order and builds the immutable binding through the private
 * constructor. If a child is missing, bind throws with the name of the first one it could not
 * find.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class LinkHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton headerLinkCreate;

  @NonNull
  public final ImageButton headerLinkDeleteAll;

  @NonNull
  public final ImageButton headerLinkSynchronize;

  @NonNull
  public final ProgressBar linkProgress;

  /**
   * Plain View type; callers needing more than base View behaviour must cast it.
   */
  @NonNull
  public final View viewDevider;

  private LinkHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton headerLinkCreate, @NonNull ImageButton headerLinkDeleteAll,
      @NonNull ImageButton headerLinkSynchronize, @NonNull ProgressBar linkProgress,
      @NonNull View viewDevider) {
    this.rootView = rootView;
    this.headerLinkCreate = headerLinkCreate;
    this.headerLinkDeleteAll = headerLinkDeleteAll;
    this.headerLinkSynchronize = headerLinkSynchronize;
    this.linkProgress = linkProgress;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lets the inflater create matching layout params, and leaving attach false means
    // the header root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.link_header, parent, false);
    // Must not be true with a null parent, because addView is then called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Checks stop at the first null result, so a single call reports only one missing id even when
    // several are absent.
    missingId: {
      id = R.id.header_link_create;
      ImageButton headerLinkCreate = rootView.findViewById(id);
      if (headerLinkCreate == null) {
        break missingId;
      }

      id = R.id.header_link_delete_all;
      ImageButton headerLinkDeleteAll = rootView.findViewById(id);
      if (headerLinkDeleteAll == null) {
        break missingId;
      }

      id = R.id.header_link_synchronize;
      ImageButton headerLinkSynchronize = rootView.findViewById(id);
      if (headerLinkSynchronize == null) {
        break missingId;
      }

      id = R.id.link_progress;
      ProgressBar linkProgress = rootView.findViewById(id);
      if (linkProgress == null) {
        break missingId;
      }

      // view_devider is also looked up by LinkEditHeaderBinding, so both header layouts need a
      // view with this id.
      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      // The header root must be a RelativeLayout or this cast throws ClassCastException.
      return new LinkHeaderBinding((RelativeLayout) rootView, headerLinkCreate, headerLinkDeleteAll,
          headerLinkSynchronize, linkProgress, viewDevider);
    }
    // Converts the failed id to its resource name so the message shows something like view_devider
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
