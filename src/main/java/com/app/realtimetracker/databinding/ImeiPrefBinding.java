/*
 * Gives typed access to the preference layout used to edit an IMEI value: a text field and three
 * buttons. inflate creates the layout from its resource and passes the root to bind. bind looks up
 * the four views and builds the binding only when all of them exist. Callers read the fields
 * directly; the object holds no other state.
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

public final class ImeiPrefBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText editSetImei;

  private ImeiPrefBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnClear, @NonNull Button btnOk, @NonNull EditText editSetImei) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClear = btnClear;
    this.btnOk = btnOk;
    this.editSetImei = editSetImei;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImeiPrefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImeiPrefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching sets up matching layout params while still
    // returning this layout's own root for bind.
    View root = inflater.inflate(R.layout.imei_pref, parent, false);
    // Only safe with a non-null parent; a null parent throws when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImeiPrefBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves the failing id in place for
    // the error below; with btn_ok missing the message names btn_ok.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_clear;
      Button btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.edit_set_imei;
      EditText editSetImei = rootView.findViewById(id);
      if (editSetImei == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout must have a LinearLayout at its top or
      // this line throws ClassCastException.
      return new ImeiPrefBinding((LinearLayout) rootView, btnCancel, btnClear, btnOk, editSetImei);
    }
    // Builds the message from the failing id's resource name and throws NullPointerException
    // instead of returning a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
