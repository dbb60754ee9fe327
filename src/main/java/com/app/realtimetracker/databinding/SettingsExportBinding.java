/*
 * Holds typed references to the settings export layout: apply and close buttons, file and folder
 * image views, a file path and a no-data text, a categories list and two further layouts. The
 * inflate methods build the layout and hand its root to bind. bind finds each required view in a
 * fixed order and then either constructs the binding or throws, naming the first missing id. All
 * fields are final, so a binding always points at the same views.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class SettingsExportBinding implements ViewBinding {
  /**
   * Cast from the view given to bind; a root that is not a RelativeLayout fails with
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final LinearLayout buttonsLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView fileButton;

  @NonNull
  public final TextView filePath;

  @NonNull
  public final ImageView folderButton;

  @NonNull
  public final TextView noData;

  @NonNull
  public final ListView settExportCategoriesList;

  @NonNull
  public final RelativeLayout settingFile;

  private SettingsExportBinding(@NonNull RelativeLayout rootView, @NonNull Button applyButton,
      @NonNull LinearLayout buttonsLayout, @NonNull Button closeButton,
      @NonNull ImageView fileButton, @NonNull TextView filePath, @NonNull ImageView folderButton,
      @NonNull TextView noData, @NonNull ListView settExportCategoriesList,
      @NonNull RelativeLayout settingFile) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.buttonsLayout = buttonsLayout;
    this.closeButton = closeButton;
    this.fileButton = fileButton;
    this.filePath = filePath;
    this.folderButton = folderButton;
    this.noData = noData;
    this.settExportCategoriesList = settExportCategoriesList;
    this.settingFile = settingFile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent supplies layout params and nothing is
   * attached.
   */
  @NonNull
  public static SettingsExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies layout params during inflation; with attachToParent true it must be
   * non-null, because addView is called on it.
   */
  @NonNull
  public static SettingsExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsExportBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress so the exception below can name the first absent view.
    int id;
    missingId: {
      id = R.id.apply_button;
      Button applyButton = rootView.findViewById(id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.buttons_layout;
      LinearLayout buttonsLayout = rootView.findViewById(id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = R.id.close_button;
      Button closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.file_button;
      // findViewById is generic, so a view of another class under this id fails with
      // ClassCastException at this assignment rather than at the null check.
      ImageView fileButton = rootView.findViewById(id);
      if (fileButton == null) {
        break missingId;
      }

      id = R.id.file_path;
      TextView filePath = rootView.findViewById(id);
      if (filePath == null) {
        break missingId;
      }

      id = R.id.folder_button;
      ImageView folderButton = rootView.findViewById(id);
      if (folderButton == null) {
        break missingId;
      }

      id = R.id.no_data;
      TextView noData = rootView.findViewById(id);
      if (noData == null) {
        break missingId;
      }

      id = R.id.sett_export_categories_list;
      ListView settExportCategoriesList = rootView.findViewById(id);
      if (settExportCategoriesList == null) {
        break missingId;
      }

      id = R.id.setting_file;
      RelativeLayout settingFile = rootView.findViewById(id);
      if (settingFile == null) {
        break missingId;
      }

      // Reached only when all nine lookups have returned a view.
      return new SettingsExportBinding((RelativeLayout) rootView, applyButton, buttonsLayout,
          closeButton, fileButton, filePath, folderButton, noData, settExportCategoriesList,
          settingFile);
    }
    // Example: if no_data is absent, id holds R.id.no_data and the message reads "Missing required
    // view with ID: <package>:id/no_data".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
