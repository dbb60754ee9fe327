/*
 * Gives typed access to a map-layers dialog whose root is a PanelDlgsLn: a title, a radio group, a
 * set of radio buttons, a divider view and an apply button. inflate creates the view tree and
 * calls bind. bind looks up each child, requires every one to be present, and only then calls the
 * private constructor. The PanelDlgsLn root is exposed twice, through getRoot and through
 * dialogLayout.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.lib.panels.PanelDlgsLn;

public final class MapLayersDlgLayoutBinding implements ViewBinding {
  /**
   * getRoot returns this; dialogLayout holds the same object.
   */
  @NonNull
  private final PanelDlgsLn rootView;

  @NonNull
  public final Button applyBtnDlg;

  @NonNull
  public final RadioButton bingButton;

  @NonNull
  public final RadioButton cartoButton;

  @NonNull
  public final RadioButton cyclButton;

  @NonNull
  public final RadioButton deButton;

  /**
   * This is the same object as rootView, filled by casting the root rather than by a lookup.
   */
  @NonNull
  public final PanelDlgsLn dialogLayout;

  @NonNull
  public final RadioButton frButton;

  @NonNull
  public final RadioButton hotButton;

  @NonNull
  public final RadioButton hyddaButton;

  @NonNull
  public final RadioButton mapsforgeButton;

  @NonNull
  public final RadioButton osmButton;

  @NonNull
  public final RadioButton otmButton;

  /**
   * It is looked up from the root just like the buttons. bind does not check that the buttons sit
   * inside this group, so which buttons it manages depends on the layout.
   */
  @NonNull
  public final RadioGroup radiogroup;

  @NonNull
  public final RadioButton stamenButton;

  @NonNull
  public final TextView titleText;

  /**
   * It is typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View viewDevider;

  /**
   * The constructor is private, so instances come only from bind, after every view argument has
   * passed its null check.
   */
  private MapLayersDlgLayoutBinding(@NonNull PanelDlgsLn rootView, @NonNull Button applyBtnDlg,
      @NonNull RadioButton bingButton, @NonNull RadioButton cartoButton,
      @NonNull RadioButton cyclButton, @NonNull RadioButton deButton,
      @NonNull PanelDlgsLn dialogLayout, @NonNull RadioButton frButton,
      @NonNull RadioButton hotButton, @NonNull RadioButton hyddaButton,
      @NonNull RadioButton mapsforgeButton, @NonNull RadioButton osmButton,
      @NonNull RadioButton otmButton, @NonNull RadioGroup radiogroup,
      @NonNull RadioButton stamenButton, @NonNull TextView titleText, @NonNull View viewDevider) {
    this.rootView = rootView;
    this.applyBtnDlg = applyBtnDlg;
    this.bingButton = bingButton;
    this.cartoButton = cartoButton;
    this.cyclButton = cyclButton;
    this.deButton = deButton;
    this.dialogLayout = dialogLayout;
    this.frButton = frButton;
    this.hotButton = hotButton;
    this.hyddaButton = hyddaButton;
    this.mapsforgeButton = mapsforgeButton;
    this.osmButton = osmButton;
    this.otmButton = otmButton;
    this.radiogroup = radiogroup;
    this.stamenButton = stamenButton;
    this.titleText = titleText;
    this.viewDevider = viewDevider;
  }

  @Override
  @NonNull
  public PanelDlgsLn getRoot() {
    // The return type is narrowed from View to PanelDlgsLn, so callers get the panel type without
    // a cast.
    return rootView;
  }

  @NonNull
  public static MapLayersDlgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayersDlgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so bind receives the dialog's own root. Attaching, if
    // requested, is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.map_layers_dlg_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayersDlgLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      // The lookups follow the alphabetical order of the field names. When several views are
      // missing, the earliest in that order is reported; for example, with both osm_button and
      // bing_button absent, bing_button is named.
      id = R.id.apply_btn_dlg;
      Button applyBtnDlg = rootView.findViewById(id);
      if (applyBtnDlg == null) {
        break missingId;
      }

      id = R.id.bing_button;
      RadioButton bingButton = rootView.findViewById(id);
      if (bingButton == null) {
        break missingId;
      }

      id = R.id.carto_button;
      RadioButton cartoButton = rootView.findViewById(id);
      if (cartoButton == null) {
        break missingId;
      }

      id = R.id.cycl_button;
      RadioButton cyclButton = rootView.findViewById(id);
      if (cyclButton == null) {
        break missingId;
      }

      id = R.id.de_button;
      RadioButton deButton = rootView.findViewById(id);
      if (deButton == null) {
        break missingId;
      }

      // A root that is not a PanelDlgsLn throws ClassCastException here, after the first five
      // lookups pass and before the remaining ones run.
      PanelDlgsLn dialogLayout = (PanelDlgsLn) rootView;

      id = R.id.fr_button;
      RadioButton frButton = rootView.findViewById(id);
      if (frButton == null) {
        break missingId;
      }

      id = R.id.hot_button;
      RadioButton hotButton = rootView.findViewById(id);
      if (hotButton == null) {
        break missingId;
      }

      id = R.id.hydda_button;
      RadioButton hyddaButton = rootView.findViewById(id);
      if (hyddaButton == null) {
        break missingId;
      }

      id = R.id.mapsforge_button;
      RadioButton mapsforgeButton = rootView.findViewById(id);
      if (mapsforgeButton == null) {
        break missingId;
      }

      id = R.id.osm_button;
      RadioButton osmButton = rootView.findViewById(id);
      if (osmButton == null) {
        break missingId;
      }

      id = R.id.otm_button;
      RadioButton otmButton = rootView.findViewById(id);
      if (otmButton == null) {
        break missingId;
      }

      id = R.id.radiogroup;
      RadioGroup radiogroup = rootView.findViewById(id);
      if (radiogroup == null) {
        break missingId;
      }

      id = R.id.stamen_button;
      RadioButton stamenButton = rootView.findViewById(id);
      if (stamenButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as dialogLayout.
      return new MapLayersDlgLayoutBinding((PanelDlgsLn) rootView, applyBtnDlg, bingButton,
          cartoButton, cyclButton, deButton, dialogLayout, frButton, hotButton, hyddaButton,
          mapsforgeButton, osmButton, otmButton, radiogroup, stamenButton, titleText, viewDevider);
    }
    // id holds the ID of the lookup that broke out, turned into a package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
