/*
 * Holds typed references to the views of the about screen, so callers can reach them without
 * looking them up again. Either inflate overload builds R.layout.about and passes the resulting
 * view to bind. bind finds each of the 23 child views by id and builds the holder only after every
 * lookup has succeeded. getRoot then returns the top view. The object never changes after
 * construction, and binding fails with a NullPointerException naming the first id it cannot find.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class AboutBinding implements ViewBinding {
  /**
   * Top view of the bound layout, exposed only through getRoot. Its declared type is why bind
   * casts the incoming view to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every public view field, including this one, is set once in the constructor. Each is non-null,
   * because bind calls the constructor only after all lookups have returned a view.
   */
  @NonNull
  public final TextView aboutCenter;

  @NonNull
  public final TextView aboutCopyright;

  @NonNull
  public final TextView aboutSocial;

  @NonNull
  public final RelativeLayout changeLayout;

  @NonNull
  public final ImageView facebook;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final ImageView icon3;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final RelativeLayout ofertaLayout;

  @NonNull
  public final ImageView ok;

  @NonNull
  public final RelativeLayout policyLayout;

  @NonNull
  public final ImageView telegram;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  @NonNull
  public final ImageView twitter;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final ImageView vk;

  @NonNull
  public final ImageView youtube;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor itself only stores the references.
   */
  private AboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView aboutCenter,
      @NonNull TextView aboutCopyright, @NonNull TextView aboutSocial,
      @NonNull RelativeLayout changeLayout, @NonNull ImageView facebook, @NonNull ImageView icon,
      @NonNull ImageView icon1, @NonNull ImageView icon2, @NonNull ImageView icon3,
      @NonNull ImageView instagram, @NonNull RelativeLayout ofertaLayout, @NonNull ImageView ok,
      @NonNull RelativeLayout policyLayout, @NonNull ImageView telegram, @NonNull TextView title,
      @NonNull TextView title1, @NonNull TextView title2, @NonNull TextView title3,
      @NonNull ImageView twitter, @NonNull View view1, @NonNull View view2, @NonNull ImageView vk,
      @NonNull ImageView youtube) {
    this.rootView = rootView;
    this.aboutCenter = aboutCenter;
    this.aboutCopyright = aboutCopyright;
    this.aboutSocial = aboutSocial;
    this.changeLayout = changeLayout;
    this.facebook = facebook;
    this.icon = icon;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.instagram = instagram;
    this.ofertaLayout = ofertaLayout;
    this.ok = ok;
    this.policyLayout = policyLayout;
    this.telegram = telegram;
    this.title = title;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
    this.twitter = twitter;
    this.view1 = view1;
    this.view2 = view2;
    this.vk = vk;
    this.youtube = youtube;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the exact view handed to bind. A caller must add this view to a window or parent
    // when inflate was called without attaching.
    return rootView;
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout parameters are not resolved against any container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing root while asking the inflater not to attach lets it build layout params suited to
    // that parent. The returned view is then the layout root itself, not the parent.
    View root_view = inflater.inflate(R.layout.about, root, false);
    // Attaching is done here by hand. When attachToRoot is true, root must be non-null, because
    // addView is called on it directly.
    if (attachToRoot) {
      root.addView(root_view);
    }
    // Binding runs after the optional attach, so if a lookup fails the view has already been added
    // to root.
    return bind(root_view);
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The lookups run in a fixed order, and the first null breaks out of this block past the
    // constructor, so id holds exactly the id that failed. findViewById searches the whole subtree
    // under rootView, so views nested at any depth are found.
    missingId: {
      id = R.id.about_center;
      TextView aboutCenter = rootView.findViewById(id);
      if (aboutCenter == null) {
        break missingId;
      }

      id = R.id.about_copyright;
      TextView aboutCopyright = rootView.findViewById(id);
      if (aboutCopyright == null) {
        break missingId;
      }

      id = R.id.about_social;
      TextView aboutSocial = rootView.findViewById(id);
      if (aboutSocial == null) {
        break missingId;
      }

      id = R.id.change_layout;
      RelativeLayout changeLayout = rootView.findViewById(id);
      if (changeLayout == null) {
        break missingId;
      }

      id = R.id.facebook;
      ImageView facebook = rootView.findViewById(id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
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

      id = R.id.icon3;
      ImageView icon3 = rootView.findViewById(id);
      if (icon3 == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = rootView.findViewById(id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.oferta_layout;
      RelativeLayout ofertaLayout = rootView.findViewById(id);
      if (ofertaLayout == null) {
        break missingId;
      }

      id = R.id.ok;
      ImageView ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }

      id = R.id.policy_layout;
      RelativeLayout policyLayout = rootView.findViewById(id);
      if (policyLayout == null) {
        break missingId;
      }

      id = R.id.telegram;
      ImageView telegram = rootView.findViewById(id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = rootView.findViewById(id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = rootView.findViewById(id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.twitter;
      ImageView twitter = rootView.findViewById(id);
      if (twitter == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.vk;
      ImageView vk = rootView.findViewById(id);
      if (vk == null) {
        break missingId;
      }

      id = R.id.youtube;
      ImageView youtube = rootView.findViewById(id);
      if (youtube == null) {
        break missingId;
      }

      // Reached only when all 23 lookups found a view. The cast still throws ClassCastException if
      // rootView is not a RelativeLayout.
      return new AboutBinding((RelativeLayout) rootView, aboutCenter, aboutCopyright, aboutSocial,
          changeLayout, facebook, icon, icon1, icon2, icon3, instagram, ofertaLayout, ok,
          policyLayout, telegram, title, title1, title2, title3, twitter, view1, view2, vk, youtube
         );
    }
    // Converts the numeric id into its full resource name. For example, if about_copyright is the
    // first missing view, the name has the form "<package>:id/about_copyright".
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a failure at bind time, not as a null field hit later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
