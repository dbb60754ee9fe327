/*
 * Builds a typed holder for the views of the channel_message_activity_layout resource, whose root
 * must be a LinearLayout. Callers either inflate the layout through one of the two inflate
 * overloads, which both end in bind, or pass an already inflated view straight to bind. bind looks
 * up thirty view ids under the root in a fixed order. It throws at the first id it cannot find,
 * and otherwise hands every found view to the private constructor, so a holder exists only when
 * all views were present. All fields are final and set once, so a holder keeps pointing at the
 * same view objects for its whole life.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ChannelMessageActivityLayoutBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot; it is the same object that bind received,
   * narrowed to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkCoords;

  @NonNull
  public final CheckBox checkInbox;

  @NonNull
  public final CheckBox checkMap;

  @NonNull
  public final CheckBox checkText;

  @NonNull
  public final LinearLayout countSmsLayout;

  @NonNull
  public final TextView countText;

  @NonNull
  public final LinearLayout footerSmsLayout;

  @NonNull
  public final TextView lengthText;

  @NonNull
  public final TextInputLayout mapLayout;

  @NonNull
  public final AppCompatSpinner mapSpinner;

  @NonNull
  public final TextInputEditText messageEdit;

  @NonNull
  public final TextInputLayout messageLayout;

  @NonNull
  public final CardView phone1;

  @NonNull
  public final CardView phone2;

  @NonNull
  public final CardView phone3;

  @NonNull
  public final LinearLayout phoneHeader;

  @NonNull
  public final CardView phonesCard;

  @NonNull
  public final TextInputLayout posLayout;

  @NonNull
  public final AppCompatSpinner posSpinner;

  @NonNull
  public final TextView previewText;

  @NonNull
  public final TextView previewTitle;

  @NonNull
  public final TextView setTitle;

  @NonNull
  public final CardView settingsCard;

  @NonNull
  public final TextView sosNumber1;

  @NonNull
  public final TextView sosNumber2;

  @NonNull
  public final TextView sosNumber3;

  @NonNull
  public final Button testButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout totalLayout;

  /**
   * Declared as a plain View, so bind accepts whatever view type carries the view_devider id
   * without a cast.
   */
  @NonNull
  public final View viewDevider;

  /**
   * Called only from bind, after every lookup succeeded, so each argument is non-null and is
   * stored without further checks.
   */
  private ChannelMessageActivityLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkCoords, @NonNull CheckBox checkInbox, @NonNull CheckBox checkMap,
      @NonNull CheckBox checkText, @NonNull LinearLayout countSmsLayout,
      @NonNull TextView countText, @NonNull LinearLayout footerSmsLayout,
      @NonNull TextView lengthText, @NonNull TextInputLayout mapLayout,
      @NonNull AppCompatSpinner mapSpinner, @NonNull TextInputEditText messageEdit,
      @NonNull TextInputLayout messageLayout, @NonNull CardView phone1, @NonNull CardView phone2,
      @NonNull CardView phone3, @NonNull LinearLayout phoneHeader, @NonNull CardView phonesCard,
      @NonNull TextInputLayout posLayout, @NonNull AppCompatSpinner posSpinner,
      @NonNull TextView previewText, @NonNull TextView previewTitle, @NonNull TextView setTitle,
      @NonNull CardView settingsCard, @NonNull TextView sosNumber1, @NonNull TextView sosNumber2,
      @NonNull TextView sosNumber3, @NonNull Button testButton, @NonNull TextView title,
      @NonNull LinearLayout totalLayout, @NonNull View viewDevider) {
    this.rootView = rootView;
    this.checkCoords = checkCoords;
    this.checkInbox = checkInbox;
    this.checkMap = checkMap;
    this.checkText = checkText;
    this.countSmsLayout = countSmsLayout;
    this.countText = countText;
    this.footerSmsLayout = footerSmsLayout;
    this.lengthText = lengthText;
    this.mapLayout = mapLayout;
    this.mapSpinner = mapSpinner;
    this.messageEdit = messageEdit;
    this.messageLayout = messageLayout;
    this.phone1 = phone1;
    this.phone2 = phone2;
    this.phone3 = phone3;
    this.phoneHeader = phoneHeader;
    this.phonesCard = phonesCard;
    this.posLayout = posLayout;
    this.posSpinner = posSpinner;
    this.previewText = previewText;
    this.previewTitle = previewTitle;
    this.setTitle = setTitle;
    this.settingsCard = settingsCard;
    this.sosNumber1 = sosNumber1;
    this.sosNumber2 = sosNumber2;
    this.sosNumber3 = sosNumber3;
    this.testButton = testButton;
    this.title = title;
    this.totalLayout = totalLayout;
    this.viewDevider = viewDevider;
  }

  /**
   * The return type is LinearLayout rather than View, so callers can use the root as a
   * LinearLayout without casting; every public field was found on or under this view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, layout attributes on the root that need a parent's LayoutParams are not
   * applied; use the three-argument form when the future parent is known.
   */
  @NonNull
  public static ChannelMessageActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelMessageActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed, so inflate returns the layout's own root rather than parent, which
    // is what bind needs. The root still gets LayoutParams generated from parent when parent is
    // non-null, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.channel_message_activity_layout, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds the ids, whether it came from inflate or from elsewhere.
   * rootView itself must be a LinearLayout, or the cast at the end throws ClassCastException after
   * all lookups pass.
   */
  @NonNull
  public static ChannelMessageActivityLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports the id last looked up.
    int id;
    // id is declared outside the labeled block so its value is still readable after a break; the
    // block's only normal exit is the return at its end.
    missingId: {
      // Lookups run in field order, and findViewById searches rootView and its descendants. If
      // check_coords and check_inbox exist but check_map does not, id is left at R.id.check_map,
      // only that name is reported, and later ids are never checked.
      id = R.id.check_coords;
      CheckBox checkCoords = (CheckBox) rootView.findViewById(id);
      if (checkCoords == null) {
        break missingId;
      }

      id = R.id.check_inbox;
      CheckBox checkInbox = (CheckBox) rootView.findViewById(id);
      if (checkInbox == null) {
        break missingId;
      }

      id = R.id.check_map;
      CheckBox checkMap = (CheckBox) rootView.findViewById(id);
      if (checkMap == null) {
        break missingId;
      }

      id = R.id.check_text;
      CheckBox checkText = (CheckBox) rootView.findViewById(id);
      if (checkText == null) {
        break missingId;
      }

      id = R.id.count_sms_layout;
      LinearLayout countSmsLayout = (LinearLayout) rootView.findViewById(id);
      if (countSmsLayout == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = (TextView) rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.footer_sms_layout;
      LinearLayout footerSmsLayout = (LinearLayout) rootView.findViewById(id);
      if (footerSmsLayout == null) {
        break missingId;
      }

      id = R.id.length_text;
      TextView lengthText = (TextView) rootView.findViewById(id);
      if (lengthText == null) {
        break missingId;
      }

      id = R.id.map_layout;
      TextInputLayout mapLayout = (TextInputLayout) rootView.findViewById(id);
      if (mapLayout == null) {
        break missingId;
      }

      id = R.id.map_spinner;
      AppCompatSpinner mapSpinner = (AppCompatSpinner) rootView.findViewById(id);
      if (mapSpinner == null) {
        break missingId;
      }

      id = R.id.message_edit;
      TextInputEditText messageEdit = (TextInputEditText) rootView.findViewById(id);
      if (messageEdit == null) {
        break missingId;
      }

      id = R.id.message_layout;
      TextInputLayout messageLayout = (TextInputLayout) rootView.findViewById(id);
      if (messageLayout == null) {
        break missingId;
      }

      id = R.id.phone1;
      CardView phone1 = (CardView) rootView.findViewById(id);
      if (phone1 == null) {
        break missingId;
      }

      id = R.id.phone2;
      CardView phone2 = (CardView) rootView.findViewById(id);
      if (phone2 == null) {
        break missingId;
      }

      id = R.id.phone3;
      CardView phone3 = (CardView) rootView.findViewById(id);
      if (phone3 == null) {
        break missingId;
      }

      id = R.id.phone_header;
      LinearLayout phoneHeader = (LinearLayout) rootView.findViewById(id);
      if (phoneHeader == null) {
        break missingId;
      }

      id = R.id.phones_card;
      CardView phonesCard = (CardView) rootView.findViewById(id);
      if (phonesCard == null) {
        break missingId;
      }

      id = R.id.pos_layout;
      TextInputLayout posLayout = (TextInputLayout) rootView.findViewById(id);
      if (posLayout == null) {
        break missingId;
      }

      id = R.id.pos_spinner;
      AppCompatSpinner posSpinner = (AppCompatSpinner) rootView.findViewById(id);
      if (posSpinner == null) {
        break missingId;
      }

      id = R.id.preview_text;
      TextView previewText = (TextView) rootView.findViewById(id);
      if (previewText == null) {
        break missingId;
      }

      id = R.id.preview_title;
      TextView previewTitle = (TextView) rootView.findViewById(id);
      if (previewTitle == null) {
        break missingId;
      }

      id = R.id.set_title;
      TextView setTitle = (TextView) rootView.findViewById(id);
      if (setTitle == null) {
        break missingId;
      }

      id = R.id.settings_card;
      CardView settingsCard = (CardView) rootView.findViewById(id);
      if (settingsCard == null) {
        break missingId;
      }

      id = R.id.sos_number1;
      TextView sosNumber1 = (TextView) rootView.findViewById(id);
      if (sosNumber1 == null) {
        break missingId;
      }

      id = R.id.sos_number2;
      TextView sosNumber2 = (TextView) rootView.findViewById(id);
      if (sosNumber2 == null) {
        break missingId;
      }

      id = R.id.sos_number3;
      TextView sosNumber3 = (TextView) rootView.findViewById(id);
      if (sosNumber3 == null) {
        break missingId;
      }

      id = R.id.test_button;
      Button testButton = (Button) rootView.findViewById(id);
      if (testButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_layout;
      LinearLayout totalLayout = (LinearLayout) rootView.findViewById(id);
      if (totalLayout == null) {
        break missingId;
      }

      // Last lookup; since viewDevider is a plain View, no cast can fail here.
      id = R.id.view_devider;
      View viewDevider = rootView.findViewById(id);
      if (viewDevider == null) {
        break missingId;
      }

      // Reached only when all thirty lookups returned views; the cast of rootView to LinearLayout
      // happens here, after the lookups.
      return new ChannelMessageActivityLayoutBinding((LinearLayout) rootView, checkCoords, checkInbox,
          checkMap, checkText, countSmsLayout, countText, footerSmsLayout, lengthText, mapLayout,
          mapSpinner, messageEdit, messageLayout, phone1, phone2, phone3, phoneHeader, phonesCard,
          posLayout, posSpinner, previewText, previewTitle, setTitle, settingsCard, sosNumber1,
          sosNumber2, sosNumber3, testButton, title, totalLayout, viewDevider);
    }
    // getResourceName turns the int id into its full name, such as
    // com.app.realtimetracker:id/check_map, which tells more in the message than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, and no partly filled holder is ever
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
