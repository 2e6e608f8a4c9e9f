package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ViewBannerGeolocationViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton geoAccept;

  /**
   * Same object as rootView, because bind takes the root for this field instead of looking a child
   * up by id.
   */
  @NonNull
  public final LinearLayoutCompat geoBanner;

  @NonNull
  public final AppCompatTextView geoCopyright;

  @NonNull
  public final AppCompatButton geoDeny;

  @NonNull
  public final AppCompatButton geoSave;

  @NonNull
  public final LinearLayoutCompat layoutAcceptDeny;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ViewBannerGeolocationViewBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton geoAccept, @NonNull LinearLayoutCompat geoBanner,
      @NonNull AppCompatTextView geoCopyright, @NonNull AppCompatButton geoDeny,
      @NonNull AppCompatButton geoSave, @NonNull LinearLayoutCompat layoutAcceptDeny) {
    this.rootView = rootView;
    this.geoAccept = geoAccept;
    this.geoBanner = geoBanner;
    this.geoCopyright = geoCopyright;
    this.geoDeny = geoDeny;
    this.geoSave = geoSave;
    this.layoutAcceptDeny = layoutAcceptDeny;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBannerGeolocationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBannerGeolocationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that match it. Attachment is always
    // false here and is done by hand below, so attachToParent true with a null parent ends in a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_banner_geolocation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBannerGeolocationViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.geo_accept;
      AppCompatButton geoAccept = (AppCompatButton) rootView.findViewById(id);
      if (geoAccept == null) {
        break missingId;
      }

      // The banner is not looked up: the root must itself be a LinearLayoutCompat, and a root of
      // any other type throws ClassCastException here.
      LinearLayoutCompat geoBanner = (LinearLayoutCompat) rootView;

      id = R.id.geo_copyright;
      AppCompatTextView geoCopyright = (AppCompatTextView) rootView.findViewById(id);
      if (geoCopyright == null) {
        break missingId;
      }

      id = R.id.geo_deny;
      AppCompatButton geoDeny = (AppCompatButton) rootView.findViewById(id);
      if (geoDeny == null) {
        break missingId;
      }

      id = R.id.geo_save;
      AppCompatButton geoSave = (AppCompatButton) rootView.findViewById(id);
      if (geoSave == null) {
        break missingId;
      }

      id = R.id.layout_accept_deny;
      LinearLayoutCompat layoutAcceptDeny = (LinearLayoutCompat) rootView.findViewById(id);
      if (layoutAcceptDeny == null) {
        break missingId;
      }

      return new ViewBannerGeolocationViewBinding((LinearLayoutCompat) rootView, geoAccept,
          geoBanner, geoCopyright, geoDeny, geoSave, layoutAcceptDeny);
    }
    // getResourceName turns the int id into its package:type/entry form, so the message names the
    // entry, for example geo_save, rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
