/*
 * Binds the date_time_row layout, a LinearLayout holding a title, date and time Buttons and a
 * clear ImageButton, to typed fields. The inflate overloads build the row and delegate to bind.
 * bind looks up the four children in a fixed order and throws on the first that is absent, so a
 * returned instance always has every field set.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class DateTimeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnClear;

  @NonNull
  public final Button btnDate;

  @NonNull
  public final Button btnTime;

  @NonNull
  public final TextView title;

  private DateTimeRowBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnClear,
      @NonNull Button btnDate, @NonNull Button btnTime, @NonNull TextView title) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnDate = btnDate;
    this.btnTime = btnTime;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches. When attachToParent is true, addView joins the row to parent,
   * which must then be non-null.
   */
  @NonNull
  public static DateTimeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.date_time_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimeRowBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the failure message names the view that was not found.
    int id;
    missingId: {
      id = R.id.btn_clear;
      ImageButton btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btn_date;
      Button btnDate = rootView.findViewById(id);
      if (btnDate == null) {
        break missingId;
      }

      id = R.id.btn_time;
      Button btnTime = rootView.findViewById(id);
      if (btnTime == null) {
        break missingId;
      }

      // Unlike the three button ids from the app's R, the title uses the platform's
      // android.R.id.title, and the layout must match that.
      id = android.R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The cast requires the root to be a
      // LinearLayout.
      return new DateTimeRowBinding((LinearLayout) rootView, btnClear, btnDate, btnTime, title);
    }
    // Only a break lands here. The numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
