/*
 * Binds the card_banner layout, whose root is a NoticeBannerView, so banner and getRoot return the
 * same object. bind checks for null and casts the root. There are no child lookups, so no
 * missing-id exception can occur.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;
import com.fenmelio.appconsent.ui.view.NoticeBannerView;

public final class CardBannerBinding implements ViewBinding {
  @NonNull
  private final NoticeBannerView rootView;

  @NonNull
  public final NoticeBannerView banner;

  private CardBannerBinding(@NonNull NoticeBannerView rootView,
      @NonNull NoticeBannerView banner) {
    this.rootView = rootView;
    this.banner = banner;
  }

  @Override
  @NonNull
  public NoticeBannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. Attaching, if requested, happens next and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.card_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBannerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root of card_banner is not a NoticeBannerView.
    NoticeBannerView banner = (NoticeBannerView) rootView;

    return new CardBannerBinding((NoticeBannerView) rootView, banner);
  }
}
