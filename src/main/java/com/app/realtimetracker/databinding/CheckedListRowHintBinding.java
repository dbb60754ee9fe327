/*
 * Holds the CheckBox and the two TextViews of the checked_list_row_hint layout, reached through a
 * LinearLayout root. inflate builds the tree and passes it to bind. bind looks up
 * permission_checkbox, permission_summary and permission_title in that order, then either returns
 * a holder with all three or throws.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class CheckedListRowHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox permissionCheckbox;

  @NonNull
  public final TextView permissionSummary;

  @NonNull
  public final TextView permissionTitle;

  /**
   * Called only from bind, after all three lookups succeeded.
   */
  private CheckedListRowHintBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox permissionCheckbox, @NonNull TextView permissionSummary,
      @NonNull TextView permissionTitle) {
    this.rootView = rootView;
    this.permissionCheckbox = permissionCheckbox;
    this.permissionSummary = permissionSummary;
    this.permissionTitle = permissionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckedListRowHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckedListRowHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the layout params here; attaching is done by hand below, and
    // it needs a non-null parent.
    View root = inflater.inflate(R.layout.checked_list_row_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No field besides rootView holds the root itself. It is cast to LinearLayout only after the
   * three lookups, so a root of another type throws ClassCastException at that point.
   */
  @NonNull
  public static CheckedListRowHintBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports the id last looked up.
    int id;
    missingId: {
      id = R.id.permission_checkbox;
      CheckBox permissionCheckbox = (CheckBox) rootView.findViewById(id);
      if (permissionCheckbox == null) {
        break missingId;
      }

      id = R.id.permission_summary;
      TextView permissionSummary = (TextView) rootView.findViewById(id);
      if (permissionSummary == null) {
        break missingId;
      }

      id = R.id.permission_title;
      TextView permissionTitle = (TextView) rootView.findViewById(id);
      if (permissionTitle == null) {
        break missingId;
      }

      return new CheckedListRowHintBinding((LinearLayout) rootView, permissionCheckbox,
          permissionSummary, permissionTitle);
    }
    // With permission_checkbox found but permission_summary missing, id holds
    // R.id.permission_summary here and its full resource name goes into the message;
    // permission_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
