/*
 * Gives typed, final references to the main screen: a DrawerLayout root with its toolbar, tabs,
 * pager, navigation view, event card, start and stop buttons and the language and indicator views.
 * inflate creates the view tree and calls bind. bind fetches every child with findViewById and
 * hands them all to the private constructor. Every field except btns is checked non-null before
 * construction, so a binding never holds a null required view. If any required view is absent, no
 * binding is built and a NullPointerException names the first missing ID in lookup order.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.app.realtimetracker.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import eightbitlab.com.blurview.BlurView;

public final class MainPortBinding implements ViewBinding {
  /**
   * This is the private root returned by getRoot; the public drawerLayout field exposes the same
   * object.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ImageView EventIcon;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BlurView blurView;

  @NonNull
  public final ImageButton btnStart;

  @NonNull
  public final ImageButton btnStop;

  /**
   * This is the only nullable field. bind never requires this view, so it is null whenever the
   * inflated layout lacks R.id.btns, and callers must check it before use.
   */
  @Nullable
  public final LinearLayout btns;

  /**
   * It is typed as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View devider;

  /**
   * This is the same DrawerLayout as rootView and getRoot(), obtained by casting the root rather
   * than by a lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final RelativeLayout en;

  @NonNull
  public final CheckBox enCheck;

  @NonNull
  public final TextView enText;

  @NonNull
  public final CardView eventCard;

  @NonNull
  public final RelativeLayout eventLayout;

  @NonNull
  public final RecyclerView eventRecycler;

  @NonNull
  public final TextSwitcher eventText;

  @NonNull
  public final Button goButton;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconEn;

  @NonNull
  public final ImageView iconRu;

  @NonNull
  public final RelativeLayout indicatorLayout;

  @NonNull
  public final RelativeLayout langLayout;

  @NonNull
  public final TextView lastHint;

  @NonNull
  public final TextView lastTime;

  @NonNull
  public final TextView lastTimeDay;

  @NonNull
  public final TextView laterButton;

  @NonNull
  public final RelativeLayout layoutBtns;

  @NonNull
  public final ImageView mode;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RelativeLayout ru;

  @NonNull
  public final CheckBox ruCheck;

  @NonNull
  public final TextView ruText;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final CardView testCard;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView viewGpsState;

  @NonNull
  public final ViewPager vpPager;

  /**
   * The constructor is private, so instances come only from bind, after every argument except btns
   * has been checked non-null. It only stores the references and does not touch the views.
   */
  private MainPortBinding(@NonNull DrawerLayout rootView, @NonNull ImageView EventIcon,
      @NonNull AppBarLayout appbar, @NonNull BlurView blurView, @NonNull ImageButton btnStart,
      @NonNull ImageButton btnStop, @Nullable LinearLayout btns, @NonNull View devider,
      @NonNull DrawerLayout drawerLayout, @NonNull RelativeLayout en, @NonNull CheckBox enCheck,
      @NonNull TextView enText, @NonNull CardView eventCard, @NonNull RelativeLayout eventLayout,
      @NonNull RecyclerView eventRecycler, @NonNull TextSwitcher eventText,
      @NonNull Button goButton, @NonNull ImageView icon, @NonNull ImageView iconEn,
      @NonNull ImageView iconRu, @NonNull RelativeLayout indicatorLayout,
      @NonNull RelativeLayout langLayout, @NonNull TextView lastHint, @NonNull TextView lastTime,
      @NonNull TextView lastTimeDay, @NonNull TextView laterButton,
      @NonNull RelativeLayout layoutBtns, @NonNull ImageView mode, @NonNull NavigationView navView,
      @NonNull ProgressBar progress, @NonNull RelativeLayout ru, @NonNull CheckBox ruCheck,
      @NonNull TextView ruText, @NonNull TabLayout tabLayout, @NonNull CardView testCard,
      @NonNull TextView title, @NonNull Toolbar toolbar, @NonNull ImageView viewGpsState,
      @NonNull ViewPager vpPager) {
    this.rootView = rootView;
    this.EventIcon = EventIcon;
    this.appbar = appbar;
    this.blurView = blurView;
    this.btnStart = btnStart;
    this.btnStop = btnStop;
    this.btns = btns;
    this.devider = devider;
    this.drawerLayout = drawerLayout;
    this.en = en;
    this.enCheck = enCheck;
    this.enText = enText;
    this.eventCard = eventCard;
    this.eventLayout = eventLayout;
    this.eventRecycler = eventRecycler;
    this.eventText = eventText;
    this.goButton = goButton;
    this.icon = icon;
    this.iconEn = iconEn;
    this.iconRu = iconRu;
    this.indicatorLayout = indicatorLayout;
    this.langLayout = langLayout;
    this.lastHint = lastHint;
    this.lastTime = lastTime;
    this.lastTimeDay = lastTimeDay;
    this.laterButton = laterButton;
    this.layoutBtns = layoutBtns;
    this.mode = mode;
    this.navView = navView;
    this.progress = progress;
    this.ru = ru;
    this.ruCheck = ruCheck;
    this.ruText = ruText;
    this.tabLayout = tabLayout;
    this.testCard = testCard;
    this.title = title;
    this.toolbar = toolbar;
    this.viewGpsState = viewGpsState;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    // getRoot narrows ViewBinding's View return type to DrawerLayout, so callers can call drawer
    // methods on the result without a cast.
    return rootView;
  }

  @NonNull
  public static MainPortBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the DrawerLayout root. Attaching with
    // inflate's own flag would return the parent instead, and the root cast in bind would fail.
    View root = inflater.inflate(R.layout.main_port, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPortBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and is reported by its ID.
    int id;
    missingId: {
      // The lookups run in the ASCII order of the field names, which is why capital-E EventIcon
      // comes first. When several views are missing, the message names the earliest in this order;
      // for example, with both btn_stop and toolbar absent, btn_stop is reported.
      id = R.id._event_icon;
      ImageView EventIcon = rootView.findViewById(id);
      if (EventIcon == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.blurView;
      BlurView blurView = rootView.findViewById(id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.btn_start;
      ImageButton btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_stop;
      ImageButton btnStop = rootView.findViewById(id);
      if (btnStop == null) {
        break missingId;
      }

      // Optional view: may be absent from this layout
      LinearLayout btns = rootView.findViewById(R.id.btns);

      // id still held R.id.btn_stop through the optional btns lookup. It is reassigned here before
      // the next required check, so a missing devider is reported under its own ID.
      id = R.id.devider;
      View devider = rootView.findViewById(id);
      if (devider == null) {
        break missingId;
      }

      // This is a cast, not a lookup. A root that is not a DrawerLayout throws ClassCastException,
      // but only after the six required lookups above have passed.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.en;
      RelativeLayout en = rootView.findViewById(id);
      if (en == null) {
        break missingId;
      }

      id = R.id.en_check;
      CheckBox enCheck = rootView.findViewById(id);
      if (enCheck == null) {
        break missingId;
      }

      id = R.id.en_text;
      TextView enText = rootView.findViewById(id);
      if (enText == null) {
        break missingId;
      }

      id = R.id.event_card;
      CardView eventCard = rootView.findViewById(id);
      if (eventCard == null) {
        break missingId;
      }

      id = R.id.event_layout;
      RelativeLayout eventLayout = rootView.findViewById(id);
      if (eventLayout == null) {
        break missingId;
      }

      id = R.id.event_recycler;
      RecyclerView eventRecycler = rootView.findViewById(id);
      if (eventRecycler == null) {
        break missingId;
      }

      id = R.id.event_text;
      TextSwitcher eventText = rootView.findViewById(id);
      if (eventText == null) {
        break missingId;
      }

      id = R.id.go_button;
      Button goButton = rootView.findViewById(id);
      if (goButton == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_en;
      ImageView iconEn = rootView.findViewById(id);
      if (iconEn == null) {
        break missingId;
      }

      id = R.id.icon_ru;
      ImageView iconRu = rootView.findViewById(id);
      if (iconRu == null) {
        break missingId;
      }

      id = R.id.indicator_layout;
      RelativeLayout indicatorLayout = rootView.findViewById(id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.lang_layout;
      RelativeLayout langLayout = rootView.findViewById(id);
      if (langLayout == null) {
        break missingId;
      }

      id = R.id.last_hint;
      TextView lastHint = rootView.findViewById(id);
      if (lastHint == null) {
        break missingId;
      }

      id = R.id.last_time;
      TextView lastTime = rootView.findViewById(id);
      if (lastTime == null) {
        break missingId;
      }

      id = R.id.last_time_day;
      TextView lastTimeDay = rootView.findViewById(id);
      if (lastTimeDay == null) {
        break missingId;
      }

      id = R.id.later_button;
      TextView laterButton = rootView.findViewById(id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.layout_btns;
      RelativeLayout layoutBtns = rootView.findViewById(id);
      if (layoutBtns == null) {
        break missingId;
      }

      id = R.id.mode;
      ImageView mode = rootView.findViewById(id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.ru;
      RelativeLayout ru = rootView.findViewById(id);
      if (ru == null) {
        break missingId;
      }

      id = R.id.ru_check;
      CheckBox ruCheck = rootView.findViewById(id);
      if (ruCheck == null) {
        break missingId;
      }

      id = R.id.ru_text;
      TextView ruText = rootView.findViewById(id);
      if (ruText == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.test_card;
      CardView testCard = rootView.findViewById(id);
      if (testCard == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_gps_state;
      ImageView viewGpsState = rootView.findViewById(id);
      if (viewGpsState == null) {
        break missingId;
      }

      id = R.id.vpPager;
      ViewPager vpPager = rootView.findViewById(id);
      if (vpPager == null) {
        break missingId;
      }

      // rootView and drawerLayout receive the same root object. btns may be null here, while every
      // other argument has passed its null check.
      return new MainPortBinding((DrawerLayout) rootView, EventIcon, appbar, blurView, btnStart,
          btnStop, btns, devider, drawerLayout, en, enCheck, enText, eventCard, eventLayout,
          eventRecycler, eventText, goButton, icon, iconEn, iconRu, indicatorLayout, langLayout,
          lastHint, lastTime, lastTimeDay, laterButton, layoutBtns, mode, navView, progress, ru,
          ruCheck, ruText, tabLayout, testCard, title, toolbar, viewGpsState, vpPager);
    }
    // id holds the ID of whichever required lookup broke out, and getResourceName renders it as a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException rather than a resource exception, so
    // callers that catch by type must expect NPE.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
