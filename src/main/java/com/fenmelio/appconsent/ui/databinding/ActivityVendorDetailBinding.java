/*
 * Binds the activity_vendor_detail layout, whose only required view is its RecyclerView root, so
 * recyclerVendorDetail and getRoot refer to the same object. inflate creates the view and passes
 * it to bind, which checks for null and casts without looking up any ids.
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

public final class ActivityVendorDetailBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerVendorDetail;

  private ActivityVendorDetailBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerVendorDetail) {
    this.rootView = rootView;
    this.recyclerVendorDetail = recyclerVendorDetail;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVendorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVendorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the call returns the root. The optional parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.activity_vendor_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVendorDetailBinding bind(@NonNull View rootView) {
    // A null root fails here with the message rootView, before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is another view type.
    RecyclerView recyclerVendorDetail = (RecyclerView) rootView;

    return new ActivityVendorDetailBinding((RecyclerView) rootView, recyclerVendorDetail);
  }
}
