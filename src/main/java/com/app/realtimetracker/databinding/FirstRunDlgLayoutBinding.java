/*
 * Binds the first_run_dlg_layout tree rooted in a PanelDlgsLn, exposing an apply button, a cancel
 * button, a LinearLayout btnLayout, a caption text and a divider view. It looks up the same view
 * IDs as DlgTwoButtonsBinding plus btn_layout. Creation goes through bind, which is reached
 * directly or from either inflate overload and checks all five children before the private
 * constructor runs.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.lib.panels.PanelDlgsLn;

public final class FirstRunDlgLayoutBinding implements ViewBinding {
  @NonNull
  private final PanelDlgsLn rootView;

  @NonNull
  public final Button applyBtnDlg;

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final Button cancelBtnDlg;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final View viewDevider;

  private FirstRunDlgLayoutBinding(@NonNull PanelDlgsLn rootView, @NonNull Button applyBtnDlg,
      @NonNull LinearLayout btnLayout, @NonNull Button cancelBtnDlg,
      @NonNull TextView captionText, @NonNull View viewDevider) {
    this.rootView = rootView;
    this.applyBtnDlg = applyBtnDlg;
    this.btnLayout = btnLayout;
    this.cancelBtnDlg = cancelBtnDlg;
    this.captionText = captionText;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public PanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstRunDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstRunDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so a non-null parent only supplies layout parameters and
    // addView below attaches it on request. attachToParent true with a null parent throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.first_run_dlg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstRunDlgLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // IDs are checked in alphabetical order. apply_btn_dlg comes before btn_layout, so a layout
    // lacking both reports apply_btn_dlg and never reaches the btn_layout lookup.
    missingId: {
      id = R.id.apply_btn_dlg;
      Button applyBtnDlg = rootView.findViewById(id);
      if (applyBtnDlg == null) {
        break missingId;
      }

      id = R.id.btn_layout;
      LinearLayout btnLayout = rootView.findViewById(id);
      if (btnLayout == null) {
        break missingId;
      }

      id = R.id.cancel_btn_dlg;
      Button cancelBtnDlg = rootView.findViewById(id);
      if (cancelBtnDlg == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a PanelDlgsLn. This happens only after every
      // child lookup has succeeded.
      return new FirstRunDlgLayoutBinding((PanelDlgsLn) rootView, applyBtnDlg, btnLayout,
          cancelBtnDlg, captionText, viewDevider);
    }
    // The message uses the resource name of the ID that failed, for example one ending in
    // id/caption_text when only the caption is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
