/*
 * Binds chaanels_activity_layout, a RelativeLayout, to typed references for 34 views. Five groups
 * named mail, sms, tg, vb and vk each have a card, check box, button, icon, title text and name
 * text. tg, vb and vk also have help icons, and one progress bar stands alone. Both inflate
 * overloads pass the inflated root to bind, which must find every one of those views before the
 * private constructor stores them. The binding keeps no other state and only exposes the
 * references.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class ChaanelsActivityLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are grouped by view type and sorted by name within each type. The constructor
   * parameters and the argument list at the end of bind follow this same order.
   */
  @NonNull
  public final Button buttonMail;

  @NonNull
  public final Button buttonSms;

  @NonNull
  public final Button buttonTg;

  @NonNull
  public final Button buttonVb;

  @NonNull
  public final Button buttonVk;

  @NonNull
  public final CardView cardMail;

  @NonNull
  public final CardView cardSms;

  @NonNull
  public final CardView cardTg;

  @NonNull
  public final CardView cardVb;

  @NonNull
  public final CardView cardVk;

  @NonNull
  public final CheckBox checkMail;

  @NonNull
  public final CheckBox checkSms;

  @NonNull
  public final CheckBox checkTg;

  @NonNull
  public final CheckBox checkVb;

  @NonNull
  public final CheckBox checkVk;

  @NonNull
  public final ImageView iconMail;

  @NonNull
  public final ImageView iconSms;

  @NonNull
  public final ImageView iconTg;

  /**
   * Help icons exist only for tg, vb and vk; mail and sms have none. Code that loops over all five
   * groups therefore cannot handle these fields the same way for each group.
   */
  @NonNull
  public final ImageView iconTgHelp;

  @NonNull
  public final ImageView iconVb;

  @NonNull
  public final ImageView iconVbHelp;

  @NonNull
  public final ImageView iconVk;

  @NonNull
  public final ImageView iconVkHelp;

  /**
   * This is the only field that belongs to none of the five groups.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView titleMail;

  /**
   * Each group has two text views, title and titleName, and bind requires both of them.
   */
  @NonNull
  public final TextView titleMailName;

  @NonNull
  public final TextView titleSms;

  @NonNull
  public final TextView titleSmsName;

  @NonNull
  public final TextView titleTg;

  @NonNull
  public final TextView titleTgName;

  @NonNull
  public final TextView titleVb;

  @NonNull
  public final TextView titleVbName;

  @NonNull
  public final TextView titleVk;

  @NonNull
  public final TextView titleVkName;

  /**
   * The 34 view parameters use only a few distinct types and are passed by position. Swapping two
   * of the same type, for example titleSms and titleSmsName, would still compile but bind the
   * wrong views. Their order must stay aligned with the call at the end of bind.
   */
  private ChaanelsActivityLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonMail, @NonNull Button buttonSms, @NonNull Button buttonTg,
      @NonNull Button buttonVb, @NonNull Button buttonVk, @NonNull CardView cardMail,
      @NonNull CardView cardSms, @NonNull CardView cardTg, @NonNull CardView cardVb,
      @NonNull CardView cardVk, @NonNull CheckBox checkMail, @NonNull CheckBox checkSms,
      @NonNull CheckBox checkTg, @NonNull CheckBox checkVb, @NonNull CheckBox checkVk,
      @NonNull ImageView iconMail, @NonNull ImageView iconSms, @NonNull ImageView iconTg,
      @NonNull ImageView iconTgHelp, @NonNull ImageView iconVb, @NonNull ImageView iconVbHelp,
      @NonNull ImageView iconVk, @NonNull ImageView iconVkHelp, @NonNull ProgressBar progress,
      @NonNull TextView titleMail, @NonNull TextView titleMailName, @NonNull TextView titleSms,
      @NonNull TextView titleSmsName, @NonNull TextView titleTg, @NonNull TextView titleTgName,
      @NonNull TextView titleVb, @NonNull TextView titleVbName, @NonNull TextView titleVk,
      @NonNull TextView titleVkName) {
    this.rootView = rootView;
    this.buttonMail = buttonMail;
    this.buttonSms = buttonSms;
    this.buttonTg = buttonTg;
    this.buttonVb = buttonVb;
    this.buttonVk = buttonVk;
    this.cardMail = cardMail;
    this.cardSms = cardSms;
    this.cardTg = cardTg;
    this.cardVb = cardVb;
    this.cardVk = cardVk;
    this.checkMail = checkMail;
    this.checkSms = checkSms;
    this.checkTg = checkTg;
    this.checkVb = checkVb;
    this.checkVk = checkVk;
    this.iconMail = iconMail;
    this.iconSms = iconSms;
    this.iconTg = iconTg;
    this.iconTgHelp = iconTgHelp;
    this.iconVb = iconVb;
    this.iconVbHelp = iconVbHelp;
    this.iconVk = iconVk;
    this.iconVkHelp = iconVkHelp;
    this.progress = progress;
    this.titleMail = titleMail;
    this.titleMailName = titleMailName;
    this.titleSms = titleSms;
    this.titleSmsName = titleSmsName;
    this.titleTg = titleTg;
    this.titleTgName = titleTgName;
    this.titleVb = titleVb;
    this.titleVbName = titleVbName;
    this.titleVk = titleVk;
    this.titleVkName = titleVkName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChaanelsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChaanelsActivityLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the layout's own RelativeLayout, not the parent.
    // bind needs that root, since it searches from it and casts it.
    View root = inflater.inflate(R.layout.chaanels_activity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to RelativeLayout happens only in the final return, so a root of another type throws
   * ClassCastException only after all 34 lookups have succeeded.
   */
  @NonNull
  public static ChaanelsActivityLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step assigns id before its lookup. On a break, id is therefore exactly the first view
    // not found in the order below, and later views are never looked up.
    missingId: {
      // findViewById searches rootView and all its descendants, so these views may sit at any
      // depth in the layout.
      id = R.id.button_mail;
      Button buttonMail = rootView.findViewById(id);
      if (buttonMail == null) {
        break missingId;
      }

      id = R.id.button_sms;
      Button buttonSms = rootView.findViewById(id);
      if (buttonSms == null) {
        break missingId;
      }

      id = R.id.button_tg;
      Button buttonTg = rootView.findViewById(id);
      if (buttonTg == null) {
        break missingId;
      }

      id = R.id.button_vb;
      Button buttonVb = rootView.findViewById(id);
      if (buttonVb == null) {
        break missingId;
      }

      id = R.id.button_vk;
      Button buttonVk = rootView.findViewById(id);
      if (buttonVk == null) {
        break missingId;
      }

      // Cards are checked only after all five buttons. A layout missing both button_vk and
      // card_mail reports button_vk.
      id = R.id.card_mail;
      CardView cardMail = rootView.findViewById(id);
      if (cardMail == null) {
        break missingId;
      }

      id = R.id.card_sms;
      CardView cardSms = rootView.findViewById(id);
      if (cardSms == null) {
        break missingId;
      }

      id = R.id.card_tg;
      CardView cardTg = rootView.findViewById(id);
      if (cardTg == null) {
        break missingId;
      }

      id = R.id.card_vb;
      CardView cardVb = rootView.findViewById(id);
      if (cardVb == null) {
        break missingId;
      }

      id = R.id.card_vk;
      CardView cardVk = rootView.findViewById(id);
      if (cardVk == null) {
        break missingId;
      }

      // A check box that is present but hidden still passes, because the lookup tests only for
      // existence, not visibility.
      id = R.id.check_mail;
      CheckBox checkMail = rootView.findViewById(id);
      if (checkMail == null) {
        break missingId;
      }

      id = R.id.check_sms;
      CheckBox checkSms = rootView.findViewById(id);
      if (checkSms == null) {
        break missingId;
      }

      id = R.id.check_tg;
      CheckBox checkTg = rootView.findViewById(id);
      if (checkTg == null) {
        break missingId;
      }

      id = R.id.check_vb;
      CheckBox checkVb = rootView.findViewById(id);
      if (checkVb == null) {
        break missingId;
      }

      id = R.id.check_vk;
      CheckBox checkVk = rootView.findViewById(id);
      if (checkVk == null) {
        break missingId;
      }

      // Each help icon is looked up right after its group's icon, in the same order as the fields.
      id = R.id.icon_mail;
      ImageView iconMail = rootView.findViewById(id);
      if (iconMail == null) {
        break missingId;
      }

      id = R.id.icon_sms;
      ImageView iconSms = rootView.findViewById(id);
      if (iconSms == null) {
        break missingId;
      }

      id = R.id.icon_tg;
      ImageView iconTg = rootView.findViewById(id);
      if (iconTg == null) {
        break missingId;
      }

      id = R.id.icon_tg_help;
      ImageView iconTgHelp = rootView.findViewById(id);
      if (iconTgHelp == null) {
        break missingId;
      }

      id = R.id.icon_vb;
      ImageView iconVb = rootView.findViewById(id);
      if (iconVb == null) {
        break missingId;
      }

      id = R.id.icon_vb_help;
      ImageView iconVbHelp = rootView.findViewById(id);
      if (iconVbHelp == null) {
        break missingId;
      }

      id = R.id.icon_vk;
      ImageView iconVk = rootView.findViewById(id);
      if (iconVk == null) {
        break missingId;
      }

      id = R.id.icon_vk_help;
      ImageView iconVkHelp = rootView.findViewById(id);
      if (iconVkHelp == null) {
        break missingId;
      }

      // progress falls between the icons and the titles because the lookups follow the sorted
      // field order.
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // Titles come last. If only title_vk_name is absent, all 33 earlier lookups succeed before
      // the block is left.
      id = R.id.title_mail;
      TextView titleMail = rootView.findViewById(id);
      if (titleMail == null) {
        break missingId;
      }

      id = R.id.title_mail_name;
      TextView titleMailName = rootView.findViewById(id);
      if (titleMailName == null) {
        break missingId;
      }

      id = R.id.title_sms;
      TextView titleSms = rootView.findViewById(id);
      if (titleSms == null) {
        break missingId;
      }

      id = R.id.title_sms_name;
      TextView titleSmsName = rootView.findViewById(id);
      if (titleSmsName == null) {
        break missingId;
      }

      id = R.id.title_tg;
      TextView titleTg = rootView.findViewById(id);
      if (titleTg == null) {
        break missingId;
      }

      id = R.id.title_tg_name;
      TextView titleTgName = rootView.findViewById(id);
      if (titleTgName == null) {
        break missingId;
      }

      id = R.id.title_vb;
      TextView titleVb = rootView.findViewById(id);
      if (titleVb == null) {
        break missingId;
      }

      id = R.id.title_vb_name;
      TextView titleVbName = rootView.findViewById(id);
      if (titleVbName == null) {
        break missingId;
      }

      id = R.id.title_vk;
      TextView titleVk = rootView.findViewById(id);
      if (titleVk == null) {
        break missingId;
      }

      id = R.id.title_vk_name;
      TextView titleVkName = rootView.findViewById(id);
      if (titleVkName == null) {
        break missingId;
      }

      // This is reached only when all 34 lookups returned non-null, which is what the @NonNull
      // annotations on every field depend on.
      return new ChaanelsActivityLayoutBinding((RelativeLayout) rootView, buttonMail, buttonSms,
          buttonTg, buttonVb, buttonVk, cardMail, cardSms, cardTg, cardVb, cardVk, checkMail,
          checkSms, checkTg, checkVb, checkVk, iconMail, iconSms, iconTg, iconTgHelp, iconVb,
          iconVbHelp, iconVk, iconVkHelp, progress, titleMail, titleMailName, titleSms, titleSmsName,
          titleTg, titleTgName, titleVb, titleVbName, titleVk, titleVkName);
    }
    // id now holds the first missing view's id, and getResourceName gives its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of either inflate overload or of bind get this exception instead of a binding with
    // any null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
