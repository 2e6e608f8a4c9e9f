/*
 * Binds the activity_notice layout: a ConstraintLayout root holding a NoticeBannerView and a
 * RecyclerView. inflate creates the hierarchy and hands the root to bind. bind takes the root as
 * intLayout and resolves the two children by id. It returns a binding only when both are found,
 * and otherwise throws with the missing id named.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;
import com.fenmelio.appconsent.ui.view.NoticeBannerView;

public final class ActivityNoticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot, since bind casts rootView for both.
   */
  @NonNull
  public final ConstraintLayout intLayout;

  @NonNull
  public final NoticeBannerView layoutConsentActionBanner;

  @NonNull
  public final RecyclerView recyclerConsentable;

  private ActivityNoticeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout intLayout,
      @NonNull NoticeBannerView layoutConsentActionBanner,
      @NonNull RecyclerView recyclerConsentable) {
    this.rootView = rootView;
    this.intLayout = intLayout;
    this.layoutConsentActionBanner = layoutConsentActionBanner;
    this.recyclerConsentable = recyclerConsentable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoticeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The root is cast before any id is stored. A wrong root type therefore throws
      // ClassCastException rather than the missing-view exception, and no break can happen before
      // id is assigned below.
      ConstraintLayout intLayout = (ConstraintLayout) rootView;

      id = R.id.layout_consent_action_banner;
      NoticeBannerView layoutConsentActionBanner = rootView.findViewById(id);
      if (layoutConsentActionBanner == null) {
        break missingId;
      }

      id = R.id.recycler_consentable;
      RecyclerView recyclerConsentable = rootView.findViewById(id);
      if (recyclerConsentable == null) {
        break missingId;
      }

      return new ActivityNoticeBinding((ConstraintLayout) rootView, intLayout,
          layoutConsentActionBanner, recyclerConsentable);
    }
    // Reached only through a break, with id set to whichever lookup returned null. The banner is
    // checked first, so it is the one named if both are missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
