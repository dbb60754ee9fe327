/*
 * Binds the dlg_list_with_apply layout, a PanelDlgsLn root with a ListView, an apply Button and a
 * divider, to typed fields. inflate builds the tree and hands the root to bind. bind checks the
 * three children in order and throws, naming the first id that is absent.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.lib.panels.PanelDlgsLn;

public final class DlgListWithApplyBinding implements ViewBinding {
  @NonNull
  private final PanelDlgsLn rootView;

  @NonNull
  public final Button applyBtnDlg;

  @NonNull
  public final ListView listDlg;

  @NonNull
  public final View viewDevider;

  private DlgListWithApplyBinding(@NonNull PanelDlgsLn rootView, @NonNull Button applyBtnDlg,
      @NonNull ListView listDlg, @NonNull View viewDevider) {
    this.rootView = rootView;
    this.applyBtnDlg = applyBtnDlg;
    this.listDlg = listDlg;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public PanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgListWithApplyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout parameters during inflation. The later addView runs only when
   * attachToParent is true and needs parent to be non-null.
   */
  @NonNull
  public static DlgListWithApplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_list_with_apply, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgListWithApplyBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the failure message names the child that was not found.
    int id;
    missingId: {
      id = R.id.apply_btn_dlg;
      Button applyBtnDlg = rootView.findViewById(id);
      if (applyBtnDlg == null) {
        break missingId;
      }

      id = R.id.list_dlg;
      ListView listDlg = rootView.findViewById(id);
      if (listDlg == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      // Reached only after all three lookups succeeded. The cast requires the root to be a
      // PanelDlgsLn.
      return new DlgListWithApplyBinding((PanelDlgsLn) rootView, applyBtnDlg, listDlg, viewDevider);
    }
    // This line runs only after a break. The numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
