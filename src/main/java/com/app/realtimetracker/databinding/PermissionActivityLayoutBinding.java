/*
 * Binds permission_activity_layout, whose tree contains a tab strip, a pager, a card, a bottom
 * panel and a next button. inflate creates the tree and passes its root to bind. bind finds each
 * view by ID under that root and builds the binding through the private constructor, or throws a
 * NullPointerException naming the first ID it cannot find. Callers get a binding only when all
 * five views exist and the root is a RelativeLayout.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.app.realtimetracker.R;
import com.google.android.material.tabs.TabLayout;

public final class PermissionActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomPanel;

  @NonNull
  public final CardView coordsCard;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private PermissionActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomPanel, @NonNull CardView coordsCard,
      @NonNull Button nextButton, @NonNull TabLayout tabLayout, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.bottomPanel = bottomPanel;
    this.coordsCard = coordsCard;
    this.nextButton = nextButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view. parent, when given, only supplies
    // layout parameters until the addView call below.
    View root = inflater.inflate(R.layout.permission_activity_layout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionActivityLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.bottom_panel;
      RelativeLayout bottomPanel = rootView.findViewById(id);
      if (bottomPanel == null) {
        break missingId;
      }

      id = R.id.coords_card;
      CardView coordsCard = rootView.findViewById(id);
      if (coordsCard == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // The typed local casts the found view, so a tab_layout view that is not a Material
      // TabLayout throws ClassCastException here rather than reaching the missing-view path.
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The root cast happens here, after every child view
      // has been found.
      return new PermissionActivityLayoutBinding((RelativeLayout) rootView, bottomPanel, coordsCard,
          nextButton, tabLayout, viewPager);
    }
    // id still names the lookup that broke out; for example, a missing view_pager yields a message
    // ending in id/view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
