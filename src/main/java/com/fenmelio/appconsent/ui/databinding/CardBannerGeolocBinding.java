/*
 * Wraps an inflated geolocation banner layout whose root is itself the banner view, giving typed
 * access to it. Callers either inflate the card_banner_geoloc layout through one of the inflate
 * methods, which both end in bind, or call bind on a view they already hold.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;
import com.fenmelio.appconsent.ui.view.GeolocationBannerView;

public final class CardBannerGeolocBinding implements ViewBinding {
  @NonNull
  private final GeolocationBannerView rootView;

  /**
   * Holds the same object as rootView, because bind passes the one view for both.
   */
  @NonNull
  public final GeolocationBannerView geolocBannerView;

  private CardBannerGeolocBinding(@NonNull GeolocationBannerView rootView,
      @NonNull GeolocationBannerView geolocBannerView) {
    this.rootView = rootView;
    this.geolocBannerView = geolocBannerView;
  }

  @Override
  @NonNull
  public GeolocationBannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBannerGeolocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBannerGeolocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params for the root from the
    // parent, yet still return the layout root itself. A true attachToParent needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.card_banner_geoloc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBannerGeolocBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException naming rootView. A root that is not a
    // GeolocationBannerView fails on the cast below with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    GeolocationBannerView geolocBannerView = (GeolocationBannerView) rootView;

    return new CardBannerGeolocBinding((GeolocationBannerView) rootView, geolocBannerView);
  }
}
