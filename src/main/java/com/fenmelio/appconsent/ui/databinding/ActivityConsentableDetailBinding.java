/*
 * Gives typed access to the activity_consentable_detail layout, whose root view is itself the
 * RecyclerView. The inflate methods build the view tree and pass its root to bind, which wraps it.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ActivityConsentableDetailBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerConsentableDetail;

  /**
   * Both fields hold the same RecyclerView instance, because bind passes the root view twice.
   */
  private ActivityConsentableDetailBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerConsentableDetail) {
    this.rootView = rootView;
    this.recyclerConsentableDetail = recyclerConsentableDetail;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConsentableDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsentableDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params, and attaching is done by hand
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_consentable_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsentableDetailBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast throws ClassCastException if the given root is not a RecyclerView, since no child
    // lookup happens here.
    RecyclerView recyclerConsentableDetail = (RecyclerView) rootView;

    return new ActivityConsentableDetailBinding((RecyclerView) rootView, recyclerConsentableDetail);
  }
}
