/*
 * Binds the update_layout layout, whose content is inflated directly into a caller-supplied parent
 * rather than returned under a root of its own. inflate adds the content to parent and then binds
 * parent itself, so getRoot() returns that parent and both lookups search the whole parent
 * subtree, not only the inflated views.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class UpdateLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView noParamsText;

  @NonNull
  public final Button refreshButton;

  private UpdateLayoutBinding(@NonNull View rootView, @NonNull TextView noParamsText,
      @NonNull Button refreshButton) {
    this.rootView = rootView;
    this.noParamsText = noParamsText;
    this.refreshButton = refreshButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here, with the message parent, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so no addView is needed,
    // and bind receives parent rather than the return value.
    inflater.inflate(R.layout.update_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static UpdateLayoutBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.no_params_text;
      TextView noParamsText = rootView.findViewById(id);
      if (noParamsText == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      Button refreshButton = rootView.findViewById(id);
      if (refreshButton == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, so any container type can serve as the root.
      return new UpdateLayoutBinding(rootView, noParamsText, refreshButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
