/*
 * Binds the dlg_edittext layout, a PanelDlgsLn root holding a header, an EditText, apply and
 * cancel TextViews and two dividers, to typed fields. The inflate overloads build the dialog
 * content and delegate to bind. bind resolves all six children in a fixed order and throws on the
 * first missing one, so no partly filled instance is ever returned.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.lib.panels.PanelDlgsLn;

public final class DlgEdittextBinding implements ViewBinding {
  @NonNull
  private final PanelDlgsLn rootView;

  /**
   * Declared as a TextView although it is named as a button, so the layout may use any TextView
   * subclass for it.
   */
  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView dlgHeader;

  @NonNull
  public final EditText edittext;

  @NonNull
  public final View viewDevider1;

  @NonNull
  public final View viewDevider3;

  private DlgEdittextBinding(@NonNull PanelDlgsLn rootView, @NonNull TextView btnApply,
      @NonNull TextView btnCancel, @NonNull TextView dlgHeader, @NonNull EditText edittext,
      @NonNull View viewDevider1, @NonNull View viewDevider3) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.dlgHeader = dlgHeader;
    this.edittext = edittext;
    this.viewDevider1 = viewDevider1;
    this.viewDevider3 = viewDevider3;
  }

  @Override
  @NonNull
  public PanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only provides layout parameters. addView
   * then attaches the view when requested, which requires a non-null parent.
   */
  @NonNull
  public static DlgEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgEdittextBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress, so when, for example, both dividers are missing, the message
    // reports view_devider1, the first one checked.
    int id;
    missingId: {
      id = R.id.btn_apply;
      TextView btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.dlg_header;
      TextView dlgHeader = rootView.findViewById(id);
      if (dlgHeader == null) {
        break missingId;
      }

      id = R.id.edittext;
      EditText edittext = rootView.findViewById(id);
      if (edittext == null) {
        break missingId;
      }

      // Only the dividers numbered 1 and 3 are looked up, and both must exist for bind to succeed.
      id = R.id.view_devider1;
      View viewDevider1 = rootView.findViewById(id);
      if (viewDevider1 == null) {
        break missingId;
      }

      id = R.id.view_devider3;
      View viewDevider3 = rootView.findViewById(id);
      if (viewDevider3 == null) {
        break missingId;
      }

      // All six children were found. The cast requires the root to be a PanelDlgsLn.
      return new DlgEdittextBinding((PanelDlgsLn) rootView, btnApply, btnCancel, dlgHeader,
          edittext, viewDevider1, viewDevider3);
    }
    // Only a break reaches this line. The stored id is turned into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
