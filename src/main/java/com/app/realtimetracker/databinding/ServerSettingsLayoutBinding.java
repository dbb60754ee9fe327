/*
 * Wraps the inflated server settings layout so callers reach its text fields, spinners, cards,
 * check box, radio buttons and buttons through typed final fields instead of repeated lookups.
 * Callers either inflate the layout through one of the inflate methods, which end in bind, or pass
 * an already inflated root straight to bind. bind looks up each required view by id in a fixed
 * order and stops at the first one that is absent, reporting its resource name. Only when every
 * lookup succeeds does it build the instance through the private constructor, and from then on
 * each field keeps referring to the same view.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ServerSettingsLayoutBinding implements ViewBinding {
  /**
   * Root of the layout, which bind casts to RelativeLayout; a root of any other type fails there
   * with ClassCastException before the constructor runs.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is assigned once in the constructor from a view that bind found under the
   * root, so none is null on a built binding.
   */
  @NonNull
  public final Button applyImeiButton;

  @NonNull
  public final TextInputEditText imei2Edit;

  @NonNull
  public final TextInputLayout imei2Layout;

  @NonNull
  public final TextInputEditText imeiEdit;

  @NonNull
  public final TextInputLayout imeiLayout;

  @NonNull
  public final TextInputEditText passwordEdit;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextInputEditText port2Edit;

  @NonNull
  public final TextInputLayout port2Layout;

  @NonNull
  public final TextInputEditText portEdit;

  @NonNull
  public final TextInputLayout portLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatSpinner protocol1Spinner;

  @NonNull
  public final AppCompatSpinner protocol2Spinner;

  @NonNull
  public final Button resetImeiButton;

  @NonNull
  public final CardView server1Card;

  @NonNull
  public final AppCompatSpinner server1Spinner;

  @NonNull
  public final CardView server2Card;

  @NonNull
  public final TextInputEditText server2Edit;

  @NonNull
  public final CheckBox server2EnableCheck;

  @NonNull
  public final TextInputLayout server2Layout;

  @NonNull
  public final Button setImei2Button;

  @NonNull
  public final Button setImeiButton;

  @NonNull
  public final Button testButton;

  @NonNull
  public final RadioButton v1Button;

  @NonNull
  public final RadioButton v2Button;

  @NonNull
  public final CardView wialonCard;

  @NonNull
  public final RadioGroup wialonGroup;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup has returned a view; arguments arrive in the same order as the fields.
   */
  private ServerSettingsLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button applyImeiButton, @NonNull TextInputEditText imei2Edit,
      @NonNull TextInputLayout imei2Layout, @NonNull TextInputEditText imeiEdit,
      @NonNull TextInputLayout imeiLayout, @NonNull TextInputEditText passwordEdit,
      @NonNull TextInputLayout passwordLayout, @NonNull TextInputEditText port2Edit,
      @NonNull TextInputLayout port2Layout, @NonNull TextInputEditText portEdit,
      @NonNull TextInputLayout portLayout, @NonNull ProgressBar progress,
      @NonNull AppCompatSpinner protocol1Spinner, @NonNull AppCompatSpinner protocol2Spinner,
      @NonNull Button resetImeiButton, @NonNull CardView server1Card,
      @NonNull AppCompatSpinner server1Spinner, @NonNull CardView server2Card,
      @NonNull TextInputEditText server2Edit, @NonNull CheckBox server2EnableCheck,
      @NonNull TextInputLayout server2Layout, @NonNull Button setImei2Button,
      @NonNull Button setImeiButton, @NonNull Button testButton, @NonNull RadioButton v1Button,
      @NonNull RadioButton v2Button, @NonNull CardView wialonCard,
      @NonNull RadioGroup wialonGroup) {
    this.rootView = rootView;
    this.applyImeiButton = applyImeiButton;
    this.imei2Edit = imei2Edit;
    this.imei2Layout = imei2Layout;
    this.imeiEdit = imeiEdit;
    this.imeiLayout = imeiLayout;
    this.passwordEdit = passwordEdit;
    this.passwordLayout = passwordLayout;
    this.port2Edit = port2Edit;
    this.port2Layout = port2Layout;
    this.portEdit = portEdit;
    this.portLayout = portLayout;
    this.progress = progress;
    this.protocol1Spinner = protocol1Spinner;
    this.protocol2Spinner = protocol2Spinner;
    this.resetImeiButton = resetImeiButton;
    this.server1Card = server1Card;
    this.server1Spinner = server1Spinner;
    this.server2Card = server2Card;
    this.server2Edit = server2Edit;
    this.server2EnableCheck = server2EnableCheck;
    this.server2Layout = server2Layout;
    this.setImei2Button = setImei2Button;
    this.setImeiButton = setImeiButton;
    this.testButton = testButton;
    this.v1Button = v1Button;
    this.v2Button = v2Button;
    this.wialonCard = wialonCard;
    this.wialonGroup = wialonGroup;
  }

  /**
   * Returns the exact view that was passed to bind, which is the view a caller attaches to the
   * screen, for example through setContentView.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the layout is built with no parent, so its root
   * stays unattached until the caller adds it somewhere.
   */
  @NonNull
  public static ServerSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent is given to the inflater only so the root gets layout params that suit it;
   * attaching is a separate step. attachToParent true needs a non-null parent, because addView is
   * called on it directly.
   */
  @NonNull
  public static ServerSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is always the layout root
    // rather than the parent, which bind needs both for its id searches and for its cast.
    View root = inflater.inflate(R.layout.server_settings_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached by this point, so if bind throws for a missing id, the view
    // stays in the parent.
    return bind(root);
  }

  /**
   * A failed lookup breaks out of the labeled block, skipping the constructor call and falling
   * through to the exception below.
   */
  @NonNull
  public static ServerSettingsLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first missing view
    // even if later ones are missing too.
    int id;
    missingId: {
      // findViewById searches rootView and all its descendants, so a matching id at any depth
      // below the root satisfies the check.
      id = R.id.apply_imei_button;
      Button applyImeiButton = rootView.findViewById(id);
      if (applyImeiButton == null) {
        break missingId;
      }

      id = R.id.imei2_edit;
      TextInputEditText imei2Edit = rootView.findViewById(id);
      if (imei2Edit == null) {
        break missingId;
      }

      id = R.id.imei2_layout;
      TextInputLayout imei2Layout = rootView.findViewById(id);
      if (imei2Layout == null) {
        break missingId;
      }

      id = R.id.imei_edit;
      TextInputEditText imeiEdit = rootView.findViewById(id);
      if (imeiEdit == null) {
        break missingId;
      }

      id = R.id.imei_layout;
      TextInputLayout imeiLayout = rootView.findViewById(id);
      if (imeiLayout == null) {
        break missingId;
      }

      id = R.id.password_edit;
      TextInputEditText passwordEdit = rootView.findViewById(id);
      if (passwordEdit == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = rootView.findViewById(id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.port2_edit;
      TextInputEditText port2Edit = rootView.findViewById(id);
      if (port2Edit == null) {
        break missingId;
      }

      id = R.id.port2_layout;
      TextInputLayout port2Layout = rootView.findViewById(id);
      if (port2Layout == null) {
        break missingId;
      }

      id = R.id.port_edit;
      TextInputEditText portEdit = rootView.findViewById(id);
      if (portEdit == null) {
        break missingId;
      }

      id = R.id.port_layout;
      TextInputLayout portLayout = rootView.findViewById(id);
      if (portLayout == null) {
        break missingId;
      }

      // ShareSettingsLayoutBinding also looks up R.id.progress; each binding searches only under
      // its own root, so the shared id never mixes views from the two layouts.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.protocol1_spinner;
      AppCompatSpinner protocol1Spinner = rootView.findViewById(id);
      if (protocol1Spinner == null) {
        break missingId;
      }

      id = R.id.protocol2_spinner;
      AppCompatSpinner protocol2Spinner = rootView.findViewById(id);
      if (protocol2Spinner == null) {
        break missingId;
      }

      id = R.id.reset_imei_button;
      Button resetImeiButton = rootView.findViewById(id);
      if (resetImeiButton == null) {
        break missingId;
      }

      id = R.id.server1_card;
      CardView server1Card = rootView.findViewById(id);
      if (server1Card == null) {
        break missingId;
      }

      id = R.id.server1_spinner;
      AppCompatSpinner server1Spinner = rootView.findViewById(id);
      if (server1Spinner == null) {
        break missingId;
      }

      id = R.id.server2_card;
      CardView server2Card = rootView.findViewById(id);
      if (server2Card == null) {
        break missingId;
      }

      id = R.id.server2_edit;
      TextInputEditText server2Edit = rootView.findViewById(id);
      if (server2Edit == null) {
        break missingId;
      }

      id = R.id.server2_enable_check;
      CheckBox server2EnableCheck = rootView.findViewById(id);
      if (server2EnableCheck == null) {
        break missingId;
      }

      id = R.id.server2_layout;
      TextInputLayout server2Layout = rootView.findViewById(id);
      if (server2Layout == null) {
        break missingId;
      }

      id = R.id.set_imei2_button;
      Button setImei2Button = rootView.findViewById(id);
      if (setImei2Button == null) {
        break missingId;
      }

      id = R.id.set_imei_button;
      Button setImeiButton = rootView.findViewById(id);
      if (setImeiButton == null) {
        break missingId;
      }

      id = R.id.test_button;
      Button testButton = rootView.findViewById(id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.v1_button;
      RadioButton v1Button = rootView.findViewById(id);
      if (v1Button == null) {
        break missingId;
      }

      id = R.id.v2_button;
      RadioButton v2Button = rootView.findViewById(id);
      if (v2Button == null) {
        break missingId;
      }

      id = R.id.wialon_card;
      CardView wialonCard = rootView.findViewById(id);
      if (wialonCard == null) {
        break missingId;
      }

      id = R.id.wialon_group;
      RadioGroup wialonGroup = rootView.findViewById(id);
      if (wialonGroup == null) {
        break missingId;
      }

      // Reached only after every lookup has found a view; the type of rootView is not checked like
      // the ids, so the cast is a precondition of bind.
      return new ServerSettingsLayoutBinding((RelativeLayout) rootView, applyImeiButton, imei2Edit,
          imei2Layout, imeiEdit, imeiLayout, passwordEdit, passwordLayout, port2Edit, port2Layout,
          portEdit, portLayout, progress, protocol1Spinner, protocol2Spinner, resetImeiButton,
          server1Card, server1Spinner, server2Card, server2Edit, server2EnableCheck, server2Layout,
          setImei2Button, setImeiButton, testButton, v1Button, v2Button, wialonCard, wialonGroup);
    }
    // getResourceName turns the numeric id into package:type/entry form. For example, if
    // apply_imei_button, imei2_edit and imei2_layout are found but imei_edit is not, id still
    // holds R.id.imei_edit and the message ends with <package>:id/imei_edit.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a missing view always reaches the caller as this
    // NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
