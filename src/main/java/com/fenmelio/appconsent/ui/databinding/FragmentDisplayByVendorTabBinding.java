/*
 * Binds the vendor-tab layout, a RelativeLayout root containing a RecyclerView for the vendor
 * list. The inflate overloads load fragment_display_by_vendor_tab and pass the root to bind. bind
 * finds the RecyclerView by ID and throws a NullPointerException naming recycler_vendors when it
 * cannot.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class FragmentDisplayByVendorTabBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerVendors;

  private FragmentDisplayByVendorTabBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerVendors) {
    this.rootView = rootView;
    this.recyclerVendors = recyclerVendors;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDisplayByVendorTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, leaving the caller to attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDisplayByVendorTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind gets the RelativeLayout rather than parent. Adding it
    // to parent afterwards needs parent non-null.
    View root = inflater.inflate(R.layout.fragment_display_by_vendor_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDisplayByVendorTabBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the ID of the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.recycler_vendors;
      // Searches the whole subtree under the root, so the list may sit at any depth.
      RecyclerView recyclerVendors = rootView.findViewById(id);
      if (recyclerVendors == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after the lookup, so a root of another type fails with
      // ClassCastException, not the missing-view message.
      return new FragmentDisplayByVendorTabBinding((RelativeLayout) rootView, recyclerVendors);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
