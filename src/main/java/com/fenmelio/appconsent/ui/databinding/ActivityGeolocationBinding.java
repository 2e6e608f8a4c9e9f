/*
 * Wraps the activity_geolocation layout in typed fields: a ConstraintLayout root containing a
 * GeolocationBannerView, an icon image, a FrameLayout action bar and a RecyclerView. inflate
 * builds the tree and passes the root to bind. bind finds the four children by ID and throws if
 * any is missing, so a constructed binding has no null fields.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;
import com.fenmelio.appconsent.ui.view.GeolocationBannerView;

public final class ActivityGeolocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GeolocationBannerView geolocationBanner;

  @NonNull
  public final AppCompatImageView imageGeolocationIcon;

  @NonNull
  public final FrameLayout layoutActionBar;

  @NonNull
  public final RecyclerView recyclerGeolocation;

  /**
   * The constructor is private, so instances come only from bind after every view has been found.
   */
  private ActivityGeolocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull GeolocationBannerView geolocationBanner,
      @NonNull AppCompatImageView imageGeolocationIcon, @NonNull FrameLayout layoutActionBar,
      @NonNull RecyclerView recyclerGeolocation) {
    this.rootView = rootView;
    this.geolocationBanner = geolocationBanner;
    this.imageGeolocationIcon = imageGeolocationIcon;
    this.layoutActionBar = layoutActionBar;
    this.recyclerGeolocation = recyclerGeolocation;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeolocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeolocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the parent's layout params while leaving the
    // attach decision to the check below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_geolocation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeolocationBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, and after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.geolocation_banner;
      // The cast is to the library's GeolocationBannerView, so a view of another class under this
      // ID throws ClassCastException.
      GeolocationBannerView geolocationBanner = (GeolocationBannerView) rootView.findViewById(id);
      if (geolocationBanner == null) {
        break missingId;
      }

      id = R.id.image_geolocation_icon;
      AppCompatImageView imageGeolocationIcon = (AppCompatImageView) rootView.findViewById(id);
      if (imageGeolocationIcon == null) {
        break missingId;
      }

      id = R.id.layout_action_bar;
      FrameLayout layoutActionBar = (FrameLayout) rootView.findViewById(id);
      if (layoutActionBar == null) {
        break missingId;
      }

      id = R.id.recycler_geolocation;
      RecyclerView recyclerGeolocation = (RecyclerView) rootView.findViewById(id);
      if (recyclerGeolocation == null) {
        break missingId;
      }

      // This line is reached only when all four lookups succeed, and rootView must itself be a
      // ConstraintLayout or the cast throws.
      return new ActivityGeolocationBinding((ConstraintLayout) rootView, geolocationBanner,
          imageGeolocationIcon, layoutActionBar, recyclerGeolocation);
    }
    // For example, if layout_action_bar is absent, the first two lookups pass and the third breaks
    // with id equal to R.id.layout_action_bar. recycler_geolocation is never checked, and that
    // resource's name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
