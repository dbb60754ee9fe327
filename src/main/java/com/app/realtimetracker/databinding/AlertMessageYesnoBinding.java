/*
 * Binds the alert_message_yesno layout, a PanelDlgsLn root holding apply and cancel text views, a
 * message text view and two divider views. inflate builds the layout and passes it to bind. bind
 * resolves the five children in a fixed order and returns an immutable holder. If a child is
 * missing, it throws NullPointerException with the first missing id's name. Some ids, such as
 * textview_message, also appear in alert_message_ok; this is harmless because each lookup searches
 * only under the given root.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.lib.panels.PanelDlgsLn;

public final class AlertMessageYesnoBinding implements ViewBinding {
  /**
   * Declared as PanelDlgsLn, so bind requires the incoming view to be of that type.
   */
  @NonNull
  private final PanelDlgsLn rootView;

  /**
   * Declared as TextView rather than Button, so callers see only TextView members on this field.
   */
  @NonNull
  public final TextView btnApply;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView textviewMessage;

  @NonNull
  public final View viewDevider1;

  @NonNull
  public final View viewDevider3;

  private AlertMessageYesnoBinding(@NonNull PanelDlgsLn rootView, @NonNull TextView btnApply,
      @NonNull TextView btnCancel, @NonNull TextView textviewMessage, @NonNull View viewDevider1,
      @NonNull View viewDevider3) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnCancel = btnCancel;
    this.textviewMessage = textviewMessage;
    this.viewDevider1 = viewDevider1;
    this.viewDevider3 = viewDevider3;
  }

  @Override
  @NonNull
  public PanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertMessageYesnoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertMessageYesnoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent only shapes the layout params here; attaching is left to the next step.
    View root_view = inflater.inflate(R.layout.alert_message_yesno, root, false);
    // When attachToRoot is true, root must be non-null, because addView is called on it directly.
    if (attachToRoot) {
      root.addView(root_view);
    }
    return bind(root_view);
  }

  @NonNull
  public static AlertMessageYesnoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each null lookup breaks out of this block to the throw below, with id naming the view that
    // failed. Because of the fixed order, a layout missing both buttons reports btn_apply.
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

      id = R.id.view_devider3;
      View viewDevider3 = rootView.findViewById(id);
      if (viewDevider3 == null) {
        break missingId;
      }

      // Runs only after all five lookups succeed. The cast throws ClassCastException if the root
      // is not a PanelDlgsLn.
      return new AlertMessageYesnoBinding((PanelDlgsLn) rootView, btnApply, btnCancel,
          textviewMessage, viewDevider1, viewDevider3);
    }
    // Resolves the id to a name such as "<package>:id/btn_cancel" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
