/*
 * Binds the views of one friend list item (a check box, an icon, a name label and a card) so
 * callers can use typed fields. inflate creates the item layout, optionally adds it to a parent,
 * and passes the root to bind. bind finds the four views by id and only then constructs the
 * binding. A missing view makes bind throw, naming the first absent id.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

/**
 * Every public field is checked non-null in bind before the private constructor runs, so a
 * finished instance has no missing views.
 */
public final class FriendItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkItem;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final CardView trackerRecycle;

  private FriendItemLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkItem,
      @NonNull ImageView iconImage, @NonNull TextView nameText,
      @NonNull CardView trackerRecycle) {
    this.rootView = rootView;
    this.checkItem = checkItem;
    this.iconImage = iconImage;
    this.nameText = nameText;
    this.trackerRecycle = trackerRecycle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FriendItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the item's root layout params that match
    // the container, yet keeps the returned view as the item root that bind expects.
    View root = inflater.inflate(R.layout.friend_item_layout, parent, false);
    // addView on a null parent would throw, so attachToParent is only usable together with a
    // non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id is reported: if both check_item and name_text
      // are absent, the message names check_item.
      id = R.id.check_item;
      CheckBox checkItem = rootView.findViewById(id);
      if (checkItem == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tracker_recycle;
      CardView trackerRecycle = rootView.findViewById(id);
      if (trackerRecycle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed, no matter which view is passed
      // in.
      return new FriendItemLayoutBinding((RelativeLayout) rootView, checkItem, iconImage, nameText,
          trackerRecycle);
    }
    // Reached only through a break, so id is the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
