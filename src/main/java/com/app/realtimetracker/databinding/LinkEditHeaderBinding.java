/*
 * Gives typed access to the header of the link edit screen: cancel and save containers, their
 * icons, a save label and a divider. inflate creates the header from its resource and passes the
 * root to bind. bind resolves all six children in order and then constructs the binding. The first
 * child that is missing stops the process and is named in the thrown error.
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

public final class LinkEditHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageSave;

  @NonNull
  public final RelativeLayout linkEditCancel;

  @NonNull
  public final RelativeLayout linkEditSave;

  @NonNull
  public final TextView textviewSave;

  /**
   * Declared as plain View, so only base View methods are available on the divider without a cast.
   */
  @NonNull
  public final View viewDevider;

  private LinkEditHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageCancel, @NonNull ImageView imageSave,
      @NonNull RelativeLayout linkEditCancel, @NonNull RelativeLayout linkEditSave,
      @NonNull TextView textviewSave, @NonNull View viewDevider) {
    this.rootView = rootView;
    this.imageCancel = imageCancel;
    this.imageSave = imageSave;
    this.linkEditCancel = linkEditCancel;
    this.linkEditSave = linkEditSave;
    this.textviewSave = textviewSave;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkEditHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkEditHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attach false gives correctly typed layout params and still
    // returns the header's own root; the addView below then runs only on request.
    View root = inflater.inflate(R.layout.link_edit_header, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it with no
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkEditHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookup order sets which id is reported: if image_save and view_devider are both
      // absent, image_save is named.
      id = R.id.image_cancel;
      ImageView imageCancel = rootView.findViewById(id);
      if (imageCancel == null) {
        break missingId;
      }

      id = R.id.image_save;
      ImageView imageSave = rootView.findViewById(id);
      if (imageSave == null) {
        break missingId;
      }

      id = R.id.link_edit_cancel;
      RelativeLayout linkEditCancel = rootView.findViewById(id);
      if (linkEditCancel == null) {
        break missingId;
      }

      id = R.id.link_edit_save;
      RelativeLayout linkEditSave = rootView.findViewById(id);
      if (linkEditSave == null) {
        break missingId;
      }

      id = R.id.textview_save;
      TextView textviewSave = rootView.findViewById(id);
      if (textviewSave == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      // Both container fields come from findViewById, so they are children of the root and not the
      // root itself; the root must be a RelativeLayout for this cast to succeed.
      return new LinkEditHeaderBinding((RelativeLayout) rootView, imageCancel, imageSave,
          linkEditCancel, linkEditSave, textviewSave, viewDevider);
    }
    // id holds the id of the failed lookup, and getResourceName turns it into the readable name
    // used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
