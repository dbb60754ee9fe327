/*
 * Exposes one row of the link list as typed fields: the row container, a menu icon and four text
 * labels for name, address and the from and to dates. inflate creates the row from its resource
 * and passes the root to bind. bind takes the row container from the root itself, looks up the
 * five other views by id and then constructs the binding. A missing child makes bind throw with
 * that child's resource name.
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

public final class LinkListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same object as the root returned by getRoot, because bind assigns it from the root
   * view and not from a lookup.
   */
  @NonNull
  public final RelativeLayout listRowLayout;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView textviewLinkAddr;

  @NonNull
  public final TextView textviewLinkDateFrom;

  @NonNull
  public final TextView textviewLinkDateTo;

  @NonNull
  public final TextView textviewLinkName;

  private LinkListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout listRowLayout, @NonNull ImageView menuIcon,
      @NonNull TextView textviewLinkAddr, @NonNull TextView textviewLinkDateFrom,
      @NonNull TextView textviewLinkDateTo, @NonNull TextView textviewLinkName) {
    this.rootView = rootView;
    this.listRowLayout = listRowLayout;
    this.menuIcon = menuIcon;
    this.textviewLinkAddr = textviewLinkAddr;
    this.textviewLinkDateFrom = textviewLinkDateFrom;
    this.textviewLinkDateTo = textviewLinkDateTo;
    this.textviewLinkName = textviewLinkName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.link_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkListRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // No id lookup and no null check here, since the root cannot be missing; a root that is not
      // a RelativeLayout throws ClassCastException at this cast.
      RelativeLayout listRowLayout = (RelativeLayout) rootView;

      // Lookups begin only after the cast, so the first id that can be reported as missing is
      // menu_icon.
      id = R.id.menu_icon;
      ImageView menuIcon = rootView.findViewById(id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.textview_link_addr;
      TextView textviewLinkAddr = rootView.findViewById(id);
      if (textviewLinkAddr == null) {
        break missingId;
      }

      id = R.id.textview_link_date_from;
      TextView textviewLinkDateFrom = rootView.findViewById(id);
      if (textviewLinkDateFrom == null) {
        break missingId;
      }

      id = R.id.textview_link_date_to;
      TextView textviewLinkDateTo = rootView.findViewById(id);
      if (textviewLinkDateTo == null) {
        break missingId;
      }

      id = R.id.textview_link_name;
      TextView textviewLinkName = rootView.findViewById(id);
      if (textviewLinkName == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as listRowLayout, so both fields refer
      // to one view.
      return new LinkListRowBinding((RelativeLayout) rootView, listRowLayout, menuIcon,
          textviewLinkAddr, textviewLinkDateFrom, textviewLinkDateTo, textviewLinkName);
    }
    // id holds the last id tried, and getResourceName turns it into a readable name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
