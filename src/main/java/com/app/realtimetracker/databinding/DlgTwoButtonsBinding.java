/*
 * Inflates the dlg_two_buttons layout, or wraps a view tree that is already inflated, and exposes
 * its root panel, two buttons, caption text and divider view as final fields. Both inflate
 * overloads end in bind. bind looks up each child by ID and is the only caller of the private
 * constructor, so every instance it returns holds non-null views.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.lib.panels.PanelDlgsLn;

public final class DlgTwoButtonsBinding implements ViewBinding {
  @NonNull
  private final PanelDlgsLn rootView;

  @NonNull
  public final Button applyBtnDlg;

  @NonNull
  public final Button cancelBtnDlg;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final View viewDevider;

  private DlgTwoButtonsBinding(@NonNull PanelDlgsLn rootView, @NonNull Button applyBtnDlg,
      @NonNull Button cancelBtnDlg, @NonNull TextView captionText, @NonNull View viewDevider) {
    this.rootView = rootView;
    this.applyBtnDlg = applyBtnDlg;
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
  public static DlgTwoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so the parent only supplies layout
    // parameters for the root and the explicit addView below does the attaching. Passing true with
    // a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.dlg_two_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgTwoButtonsBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.apply_btn_dlg;
      Button applyBtnDlg = rootView.findViewById(id);
      if (applyBtnDlg == null) {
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

      // The cast throws ClassCastException if the inflated root is not a PanelDlgsLn. It runs only
      // after all four lookups have succeeded.
      return new DlgTwoButtonsBinding((PanelDlgsLn) rootView, applyBtnDlg, cancelBtnDlg,
          captionText, viewDevider);
    }
    // getResourceName turns the last ID that was tried into its full resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
