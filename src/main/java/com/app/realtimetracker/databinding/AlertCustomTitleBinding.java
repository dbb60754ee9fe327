/*
 * Binds the alert_custom_title layout, whose root is a PanelDlgsLn holding one required text view,
 * textview_caption. inflate creates the layout and passes it to bind, which checks that single
 * view and throws NullPointerException with its resource name if it is absent.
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

public final class AlertCustomTitleBinding implements ViewBinding {
  /**
   * Declared as PanelDlgsLn, so bind casts the incoming view to that type.
   */
  @NonNull
  private final PanelDlgsLn rootView;

  @NonNull
  public final TextView textviewCaption;

  private AlertCustomTitleBinding(@NonNull PanelDlgsLn rootView,
      @NonNull TextView textviewCaption) {
    this.rootView = rootView;
    this.textviewCaption = textviewCaption;
  }

  @Override
  @NonNull
  public PanelDlgsLn getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCustomTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCustomTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The parent is used only for layout params; attaching happens in the next step and needs a
    // non-null root.
    View root_view = inflater.inflate(R.layout.alert_custom_title, root, false);
    if (attachToRoot) {
      root.addView(root_view);
    }
    return bind(root_view);
  }

  @NonNull
  public static AlertCustomTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The only lookup; a null result skips the constructor and reaches the throw with id still set
    // to textview_caption.
    missingId: {
      id = R.id.textview_caption;
      TextView textviewCaption = rootView.findViewById(id);
      if (textviewCaption == null) {
        break missingId;
      }

      // Throws ClassCastException if the root view is not a PanelDlgsLn.
      return new AlertCustomTitleBinding((PanelDlgsLn) rootView, textviewCaption);
    }
    // Turns the id into a name of the form "<package>:id/textview_caption" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
