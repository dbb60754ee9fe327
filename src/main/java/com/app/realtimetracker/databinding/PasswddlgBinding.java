/*
 * Binds the passwddlg layout. inflate builds the view tree and passes its root to bind, which
 * looks up the password field, both buttons and LinearLayout01 by ID and hands them to the private
 * constructor. A missing ID ends in a NullPointerException that names it, so a returned binding
 * has every field set; the root must be a LinearLayout.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class PasswddlgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout LinearLayout01;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final Button passwdCancelButton;

  @NonNull
  public final Button passwdSettButton;

  private PasswddlgBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout LinearLayout01,
      @NonNull EditText editPassword, @NonNull Button passwdCancelButton,
      @NonNull Button passwdSettButton) {
    this.rootView = rootView;
    this.LinearLayout01 = LinearLayout01;
    this.editPassword = editPassword;
    this.passwdCancelButton = passwdCancelButton;
    this.passwdSettButton = passwdSettButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswddlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PasswddlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the inflated layout rather than parent. A non-null parent only
    // shapes root's layout parameters until addView attaches it.
    View root = inflater.inflate(R.layout.passwddlg, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PasswddlgBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.LinearLayout01;
      LinearLayout LinearLayout01 = rootView.findViewById(id);
      if (LinearLayout01 == null) {
        break missingId;
      }

      id = R.id.edit_password;
      EditText editPassword = rootView.findViewById(id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.passwd_cancel_button;
      Button passwdCancelButton = rootView.findViewById(id);
      if (passwdCancelButton == null) {
        break missingId;
      }

      id = R.id.passwd_sett_button;
      Button passwdSettButton = rootView.findViewById(id);
      if (passwdSettButton == null) {
        break missingId;
      }

      // The cast to LinearLayout runs after all four lookups, so a root of another type throws
      // ClassCastException only once every ID has been found.
      return new PasswddlgBinding((LinearLayout) rootView, LinearLayout01, editPassword,
          passwdCancelButton, passwdSettButton);
    }
    // id holds the ID of the failed lookup, converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
