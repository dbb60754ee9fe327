/*
 * Binds the custom_list layout, whose root is a PanelDlgsLn, to typed fields for a button, a
 * title, a list, its empty-state text and a divider. inflate builds the tree and delegates to
 * bind. bind looks up children in order and throws on the first one that is absent. The root is
 * exposed twice, through getRoot and through dialogLayout.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.lib.panels.PanelDlgsLn;

public final class CustomListBinding implements ViewBinding {
  @NonNull
  private final PanelDlgsLn rootView;

  @NonNull
  public final Button apply;

  /**
   * Refers to the same object as rootView, because bind fills it from the root instead of looking
   * it up.
   */
  @NonNull
  public final PanelDlgsLn dialogLayout;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ListView list;

  @NonNull
  public final TextView title;

  @NonNull
  public final View viewDevider;

  private CustomListBinding(@NonNull PanelDlgsLn rootView, @NonNull Button apply,
      @NonNull PanelDlgsLn dialogLayout, @NonNull TextView empty, @NonNull ListView list,
      @NonNull TextView title, @NonNull View viewDevider) {
    this.rootView = rootView;
    this.apply = apply;
    this.dialogLayout = dialogLayout;
    this.empty = empty;
    this.list = list;
    this.title = title;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public PanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomListBinding bind(@NonNull View rootView) {
    // Always set to the id of the lookup in progress, so the failure message names the right view.
    int id;
    missingId: {
      id = R.id.apply;
      Button apply = rootView.findViewById(id);
      if (apply == null) {
        break missingId;
      }

      // The root itself is this view, so it is cast rather than searched for and can never trigger
      // the missing-view break.
      PanelDlgsLn dialogLayout = (PanelDlgsLn) rootView;

      // empty and list use platform ids from android.R, while apply, title and view_devider use
      // the app's R. The layout must declare each child with the matching source.
      id = android.R.id.empty;
      TextView empty = rootView.findViewById(id);
      if (empty == null) {
        break missingId;
      }

      id = android.R.id.list;
      ListView list = rootView.findViewById(id);
      if (list == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      // Both the root and dialogLayout go in as the same PanelDlgsLn instance.
      return new CustomListBinding((PanelDlgsLn) rootView, apply, dialogLayout, empty, list, title,
          viewDevider);
    }
    // Reached only through a break. The stored id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
