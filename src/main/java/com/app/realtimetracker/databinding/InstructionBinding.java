/*
 * Wraps the instruction layout, whose one required child is a WebView, in a typed binding. inflate
 * builds the tree and hands its root to bind, which looks up the WebView and throws if it is
 * absent.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class InstructionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView webviewInstr;

  private InstructionBinding(@NonNull RelativeLayout rootView, @NonNull WebView webviewInstr) {
    this.rootView = rootView;
    this.webviewInstr = webviewInstr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; attaching happens by hand so bind receives
    // this layout's root, and a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstructionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With a single lookup, any failure here names webview_instr.
    missingId: {
      id = R.id.webview_instr;
      WebView webviewInstr = rootView.findViewById(id);
      if (webviewInstr == null) {
        break missingId;
      }

      // Requires the layout's root to be a RelativeLayout; any other root throws
      // ClassCastException at this cast.
      return new InstructionBinding((RelativeLayout) rootView, webviewInstr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
