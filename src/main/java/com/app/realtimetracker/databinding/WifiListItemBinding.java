/*
 * Holds typed references to the wifi_list_item layout: a LinearLayout root with four TextViews.
 * inflate creates the tree and optionally attaches it to a parent, and bind resolves the four
 * TextViews by ID and casts the root, producing a binding only when all four are present.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class WifiListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actoinText;

  @NonNull
  public final TextView blockText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView stateText;

  private WifiListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView actoinText,
      @NonNull TextView blockText, @NonNull TextView nameText, @NonNull TextView stateText) {
    this.rootView = rootView;
    this.actoinText = actoinText;
    this.blockText = blockText;
    this.nameText = nameText;
    this.stateText = stateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Unlike the three-argument form with a non-null parent and false, which gives the root layout
    // params from that parent without attaching it, this overload leaves the root with no
    // parent-derived params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, which throws if attachToParent is true while parent is
    // null.
    View root = inflater.inflate(R.layout.wifi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiListItemBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    // Lookups run actoin_text, block_text, name_text, state_text; with only state_text missing,
    // the first three succeed and the message names state_text.
    missingId: {
      id = R.id.actoin_text;
      TextView actoinText = rootView.findViewById(id);
      if (actoinText == null) {
        break missingId;
      }

      id = R.id.block_text;
      TextView blockText = rootView.findViewById(id);
      if (blockText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.state_text;
      TextView stateText = rootView.findViewById(id);
      if (stateText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even when all four TextViews
      // were found.
      return new WifiListItemBinding((LinearLayout) rootView, actoinText, blockText, nameText,
          stateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
