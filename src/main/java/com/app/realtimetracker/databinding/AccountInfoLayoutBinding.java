/*
 * Binds the account info layout to a holder of typed view references. inflate builds
 * R.layout.account_info_layout and passes the view to bind. bind resolves eleven child views by
 * id, mostly text views plus a progress bar, an image button and a plain divider view. It returns
 * an immutable object whose getRoot is the top RelativeLayout. If any id is absent, binding stops
 * with a NullPointerException that names the first missing one.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class AccountInfoLayoutBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts the incoming view to RelativeLayout to fill this field, so a
   * layout with another root type fails there.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView balanceLabel;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final ProgressBar linkProgress;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView tarifLabel;

  @NonNull
  public final TextView tarifText;

  @NonNull
  public final ImageButton updateInfo;

  @NonNull
  public final TextView userLabel;

  @NonNull
  public final TextView userText;

  @NonNull
  public final View viewDevider;

  /**
   * Reached only from bind after every view was found, so each field it stores is non-null.
   */
  private AccountInfoLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView balanceLabel, @NonNull TextView balanceText,
      @NonNull ProgressBar linkProgress, @NonNull TextView statusLabel,
      @NonNull TextView statusText, @NonNull TextView tarifLabel, @NonNull TextView tarifText,
      @NonNull ImageButton updateInfo, @NonNull TextView userLabel, @NonNull TextView userText,
      @NonNull View viewDevider) {
    this.rootView = rootView;
    this.balanceLabel = balanceLabel;
    this.balanceText = balanceText;
    this.linkProgress = linkProgress;
    this.statusLabel = statusLabel;
    this.statusText = statusText;
    this.tarifLabel = tarifLabel;
    this.tarifText = tarifText;
    this.updateInfo = updateInfo;
    this.userLabel = userLabel;
    this.userText = userText;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is passed only so the inflater can create matching layout params; attaching is
    // deferred to the next step.
    View root_view = inflater.inflate(R.layout.account_info_layout, root, false);
    // When attachToRoot is true, root must not be null, because addView is called on it without a
    // check.
    if (attachToRoot) {
      root.addView(root_view);
    }
    return bind(root_view);
  }

  @NonNull
  public static AccountInfoLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block, so the code after it runs only on
    // failure. Because the checks run in order, id holds the first missing view.
    missingId: {
      id = R.id.balance_label;
      TextView balanceLabel = rootView.findViewById(id);
      if (balanceLabel == null) {
        break missingId;
      }

      id = R.id.balance_text;
      TextView balanceText = rootView.findViewById(id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.link_progress;
      ProgressBar linkProgress = rootView.findViewById(id);
      if (linkProgress == null) {
        break missingId;
      }

      id = R.id.status_label;
      TextView statusLabel = rootView.findViewById(id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.tarif_label;
      TextView tarifLabel = rootView.findViewById(id);
      if (tarifLabel == null) {
        break missingId;
      }

      id = R.id.tarif_text;
      TextView tarifText = rootView.findViewById(id);
      if (tarifText == null) {
        break missingId;
      }

      id = R.id.update_info;
      ImageButton updateInfo = rootView.findViewById(id);
      if (updateInfo == null) {
        break missingId;
      }

      id = R.id.user_label;
      TextView userLabel = rootView.findViewById(id);
      if (userLabel == null) {
        break missingId;
      }

      id = R.id.user_text;
      TextView userText = rootView.findViewById(id);
      if (userText == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      // Runs only after all eleven lookups succeeded. A rootView that is not a RelativeLayout
      // throws ClassCastException here instead of the missing-view error.
      return new AccountInfoLayoutBinding((RelativeLayout) rootView, balanceLabel, balanceText,
          linkProgress, statusLabel, statusText, tarifLabel, tarifText, updateInfo, userLabel,
          userText, viewDevider);
    }
    // Turns id into a readable name. For example, if status_text is missing, the message ends with
    // "<package>:id/status_text".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
