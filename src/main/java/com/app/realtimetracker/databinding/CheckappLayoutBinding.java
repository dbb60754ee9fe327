/*
 * Binds the twenty-one child views of the checkapp_layout resource, whose root is a
 * RelativeLayout, into one object with public final fields. inflate creates the view tree and
 * passes its root to bind, and bind can also be called on a tree inflated elsewhere. bind looks up
 * each id in a fixed order. It either constructs the holder with all of them or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.app.realtimetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.app.realtimetracker.R;

public final class CheckappLayoutBinding implements ViewBinding {
  /**
   * Private and handed out only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alarmText;

  @NonNull
  public final Button beginButton;

  @NonNull
  public final TextView buildText;

  @NonNull
  public final TextView gpsCoordsText;

  @NonNull
  public final TextView gpsHeaderText;

  @NonNull
  public final LinearLayout gpsLayout;

  @NonNull
  public final TextView gpsPresentText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView imageStart;

  @NonNull
  public final TextView jobText;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final TextView networkPresentText;

  @NonNull
  public final TextView procText;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView ramText;

  @NonNull
  public final TextView serviceHeaderText;

  @NonNull
  public final LinearLayout serviceLayout;

  @NonNull
  public final TextView serviceText;

  @NonNull
  public final TextView textStart;

  @NonNull
  public final TextView versionText;

  /**
   * Private, so the only way to get an instance is through bind, which makes sure no argument is
   * null.
   */
  private CheckappLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView alarmText,
      @NonNull Button beginButton, @NonNull TextView buildText, @NonNull TextView gpsCoordsText,
      @NonNull TextView gpsHeaderText, @NonNull LinearLayout gpsLayout,
      @NonNull TextView gpsPresentText, @NonNull TextView headerText, @NonNull ImageView imageStart,
      @NonNull TextView jobText, @NonNull TextView modelText,
      @NonNull TextView networkPresentText, @NonNull TextView procText,
      @NonNull LinearLayout progressLayout, @NonNull TextView progressText,
      @NonNull TextView ramText, @NonNull TextView serviceHeaderText,
      @NonNull LinearLayout serviceLayout, @NonNull TextView serviceText,
      @NonNull TextView textStart, @NonNull TextView versionText) {
    this.rootView = rootView;
    this.alarmText = alarmText;
    this.beginButton = beginButton;
    this.buildText = buildText;
    this.gpsCoordsText = gpsCoordsText;
    this.gpsHeaderText = gpsHeaderText;
    this.gpsLayout = gpsLayout;
    this.gpsPresentText = gpsPresentText;
    this.headerText = headerText;
    this.imageStart = imageStart;
    this.jobText = jobText;
    this.modelText = modelText;
    this.networkPresentText = networkPresentText;
    this.procText = procText;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.ramText = ramText;
    this.serviceHeaderText = serviceHeaderText;
    this.serviceLayout = serviceLayout;
    this.serviceText = serviceText;
    this.textStart = textStart;
    this.versionText = versionText;
  }

  /**
   * The returned root is the outermost view of the layout; every public field was found on or
   * under it by bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, root layout attributes that need a parent's LayoutParams are dropped, and
   * the result is not attached to anything.
   */
  @NonNull
  public static CheckappLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckappLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted, so inflate returns the layout's own root
    // instead of parent. The root still gets parent's LayoutParams type when parent is given, and
    // it is added by hand below.
    View root = inflater.inflate(R.layout.checkapp_layout, parent, false);
    // Requires a non-null parent; addView appends the root as parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView may come from any source. It is cast to RelativeLayout only at the end, so a root of
   * another type throws ClassCastException even when every id is present.
   */
  @NonNull
  public static CheckappLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and reports the id last looked up.
    int id;
    // The block ends with a return, so the statements after it run only through a break.
    missingId: {
      // Order matters only for error reporting. With alarm_text present and begin_button absent,
      // the check after the begin_button lookup breaks and the message names begin_button;
      // build_text onward are never looked up.
      id = R.id.alarm_text;
      TextView alarmText = (TextView) rootView.findViewById(id);
      if (alarmText == null) {
        break missingId;
      }

      id = R.id.begin_button;
      Button beginButton = (Button) rootView.findViewById(id);
      if (beginButton == null) {
        break missingId;
      }

      id = R.id.build_text;
      TextView buildText = (TextView) rootView.findViewById(id);
      if (buildText == null) {
        break missingId;
      }

      id = R.id.gps_coords_text;
      TextView gpsCoordsText = (TextView) rootView.findViewById(id);
      if (gpsCoordsText == null) {
        break missingId;
      }

      id = R.id.gps_header_text;
      TextView gpsHeaderText = (TextView) rootView.findViewById(id);
      if (gpsHeaderText == null) {
        break missingId;
      }

      id = R.id.gps_layout;
      LinearLayout gpsLayout = (LinearLayout) rootView.findViewById(id);
      if (gpsLayout == null) {
        break missingId;
      }

      id = R.id.gps_present_text;
      TextView gpsPresentText = (TextView) rootView.findViewById(id);
      if (gpsPresentText == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = (TextView) rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      // Here the view is cast to ImageView; a view with this id of another type makes the cast
      // throw ClassCastException instead of the missing-view error.
      id = R.id.image_start;
      ImageView imageStart = (ImageView) rootView.findViewById(id);
      if (imageStart == null) {
        break missingId;
      }

      id = R.id.job_text;
      TextView jobText = (TextView) rootView.findViewById(id);
      if (jobText == null) {
        break missingId;
      }

      id = R.id.model_text;
      TextView modelText = (TextView) rootView.findViewById(id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.network_present_text;
      TextView networkPresentText = (TextView) rootView.findViewById(id);
      if (networkPresentText == null) {
        break missingId;
      }

      id = R.id.proc_text;
      TextView procText = (TextView) rootView.findViewById(id);
      if (procText == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = (LinearLayout) rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = (TextView) rootView.findViewById(id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.ram_text;
      TextView ramText = (TextView) rootView.findViewById(id);
      if (ramText == null) {
        break missingId;
      }

      id = R.id.service_header_text;
      TextView serviceHeaderText = (TextView) rootView.findViewById(id);
      if (serviceHeaderText == null) {
        break missingId;
      }

      id = R.id.service_layout;
      LinearLayout serviceLayout = (LinearLayout) rootView.findViewById(id);
      if (serviceLayout == null) {
        break missingId;
      }

      id = R.id.service_text;
      TextView serviceText = (TextView) rootView.findViewById(id);
      if (serviceText == null) {
        break missingId;
      }

      id = R.id.text_start;
      TextView textStart = (TextView) rootView.findViewById(id);
      if (textStart == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = (TextView) rootView.findViewById(id);
      if (versionText == null) {
        break missingId;
      }

      // Reached only after all twenty-one lookups succeeded, so every field of the new holder is
      // non-null.
      return new CheckappLayoutBinding((RelativeLayout) rootView, alarmText, beginButton, buildText,
          gpsCoordsText, gpsHeaderText, gpsLayout, gpsPresentText, headerText, imageStart, jobText,
          modelText, networkPresentText, procText, progressLayout, progressText, ramText,
          serviceHeaderText, serviceLayout, serviceText, textStart, versionText);
    }
    // Converts the numeric id to its resource name, such as
    // com.app.realtimetracker:id/begin_button, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers never receive a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
