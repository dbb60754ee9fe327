/*
 * Binds the alert_message_ok layout, a PanelDlgsLn root holding a close button, a message text
 * view and a divider view. The inflate overloads build the layout and hand it to bind. bind
 * resolves the three children in order and builds an immutable holder. If any child is missing, it
 * throws NullPointerException naming the first absent id.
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

public final class AlertMessageOkBinding implements ViewBinding {
  /**
   * Typed as PanelDlgsLn, which makes bind cast the incoming view to that class.
   */
  @NonNull
  private final PanelDlgsLn rootView;

  @NonNull
  public final Button btnAlertClose;

  @NonNull
  public final TextView textviewMessage;

  @NonNull
  public final View viewDevider1;

  private AlertMessageOkBinding(@NonNull PanelDlgsLn rootView, @NonNull Button btnAlertClose,
      @NonNull TextView textviewMessage, @NonNull View viewDevider1) {
    this.rootView = rootView;
    this.btnAlertClose = btnAlertClose;
    this.textviewMessage = textviewMessage;
    this.viewDevider1 = viewDevider1;
  }

  @Override
  @NonNull
  public PanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertMessageOkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertMessageOkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params only; the returned view is the dialog content, not the parent.
    View root_view = inflater.inflate(R.layout.alert_message_ok, root, false);
    // A true attachToRoot needs a non-null root, because addView is called on it unconditionally.
    if (attachToRoot) {
      root.addView(root_view);
    }
    return bind(root_view);
  }

  @NonNull
  public static AlertMessageOkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Checks run in this order: btn_alert_close, textview_message, view_devider1. The first
    // missing view breaks out of the block with its id kept.
    missingId: {
      id = R.id.btn_alert_close;
      Button btnAlertClose = rootView.findViewById(id);
      if (btnAlertClose == null) {
        break missingId;
      }

      id = R.id.textview_message;
      TextView textviewMessage = rootView.findViewById(id);
      if (textviewMessage == null) {
        break missingId;
      }

      id = R.id.view_devider1;
      View viewDevider1 = rootView.findViewById(id);
      if (viewDevider1 == null) {
        break missingId;
      }

      // Reached only when all three views exist. A root of another type throws ClassCastException
      // here.
      return new AlertMessageOkBinding((PanelDlgsLn) rootView, btnAlertClose, textviewMessage,
          viewDevider1);
    }
    // For example, a missing btn_alert_close yields a message ending in
    // "<package>:id/btn_alert_close".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
