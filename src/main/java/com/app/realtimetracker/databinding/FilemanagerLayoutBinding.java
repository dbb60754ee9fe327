/*
 * Binds the filemanager_layout tree rooted in a RelativeLayout. It exposes back, select, share and
 * delete controls, header and navigation layouts, a divider, two icons, a path text, a
 * RecyclerView for the file list, and a folder input made of a CardView, TextInputLayout and
 * TextInputEditText, plus save and cancel controls. Instances come only from bind, called directly
 * or through either inflate overload. bind resolves all sixteen children by ID before the private
 * constructor runs, so a returned binding never holds a null view.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FilemanagerLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Typed as TextView, not Button. The field type follows the class used for cancel_button in this
   * layout, whereas EditWifiLayoutBinding binds the same ID name as a Button, and saveButton
   * differs between the two bindings in the same way.
   */
  @NonNull
  public final TextView cancelButton;

  /**
   * Typed as RelativeLayout, so callers get layout methods rather than button ones. shareButton
   * has the same type.
   */
  @NonNull
  public final RelativeLayout deleteButton;

  @NonNull
  public final View devider;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final CardView folderCard;

  @NonNull
  public final TextInputEditText folderEdit;

  @NonNull
  public final TextInputLayout folderLayout;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final LinearLayout navigation;

  @NonNull
  public final TextView pathText;

  @NonNull
  public final TextView saveButton;

  @NonNull
  public final ImageView selectButton;

  @NonNull
  public final RelativeLayout shareButton;

  private FilemanagerLayoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView cancelButton, @NonNull RelativeLayout deleteButton,
      @NonNull View devider, @NonNull RecyclerView fileList, @NonNull CardView folderCard,
      @NonNull TextInputEditText folderEdit, @NonNull TextInputLayout folderLayout,
      @NonNull RelativeLayout headerLayout, @NonNull ImageView icon1, @NonNull ImageView icon2,
      @NonNull LinearLayout navigation, @NonNull TextView pathText, @NonNull TextView saveButton,
      @NonNull ImageView selectButton, @NonNull RelativeLayout shareButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.devider = devider;
    this.fileList = fileList;
    this.folderCard = folderCard;
    this.folderEdit = folderEdit;
    this.folderLayout = folderLayout;
    this.headerLayout = headerLayout;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.navigation = navigation;
    this.pathText = pathText;
    this.saveButton = saveButton;
    this.selectButton = selectButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilemanagerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilemanagerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that the parent only lends layout parameters. Attaching
    // happens through addView below, which throws a NullPointerException if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.filemanager_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilemanagerLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // Lookups stop at the first absent view. For example, if folder_edit is absent, back_button
    // through folder_card are found, id is left at R.id.folder_edit, the message carries that
    // name, and the views after it are never checked.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      RelativeLayout deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.devider;
      View devider = rootView.findViewById(id);
      if (devider == null) {
        break missingId;
      }

      id = R.id.file_list;
      // A view with ID file_list that is not a RecyclerView throws ClassCastException on this
      // assignment rather than the NullPointerException below.
      RecyclerView fileList = rootView.findViewById(id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.folder_card;
      CardView folderCard = rootView.findViewById(id);
      if (folderCard == null) {
        break missingId;
      }

      id = R.id.folder_edit;
      TextInputEditText folderEdit = rootView.findViewById(id);
      if (folderEdit == null) {
        break missingId;
      }

      id = R.id.folder_layout;
      TextInputLayout folderLayout = rootView.findViewById(id);
      if (folderLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = rootView.findViewById(id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView icon2 = rootView.findViewById(id);
      if (icon2 == null) {
        break missingId;
      }

      id = R.id.navigation;
      LinearLayout navigation = rootView.findViewById(id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.path_text;
      TextView pathText = rootView.findViewById(id);
      if (pathText == null) {
        break missingId;
      }

      id = R.id.save_button;
      TextView saveButton = rootView.findViewById(id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.select_button;
      ImageView selectButton = rootView.findViewById(id);
      if (selectButton == null) {
        break missingId;
      }

      id = R.id.share_button;
      RelativeLayout shareButton = rootView.findViewById(id);
      if (shareButton == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException for any other root type. It runs only
      // after all sixteen lookups have passed.
      return new FilemanagerLayoutBinding((RelativeLayout) rootView, backButton, cancelButton,
          deleteButton, devider, fileList, folderCard, folderEdit, folderLayout, headerLayout,
          icon1, icon2, navigation, pathText, saveButton, selectButton, shareButton);
    }
    // getResourceName yields a name in package:type/entry form, for example one ending in
    // id/share_button. It throws Resources.NotFoundException if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
