/*
 * Binds the R.layout.item_consentable_detail_vendor layout, whose root is a ConstraintLayout
 * holding two images (a chevron and one named iab) and two text views (policy and vendor name).
 * inflate creates the tree from the layout resource and delegates to bind. bind fetches all four
 * children by id and either wraps them with the root in a new instance or throws, naming the first
 * id it could not find.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ItemConsentableDetailVendorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imageChevron;

  @NonNull
  public final AppCompatImageView imageIab;

  @NonNull
  public final AppCompatTextView textPolicy;

  @NonNull
  public final AppCompatTextView textVendorName;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after all four
   * lookups returned non-null views.
   */
  private ItemConsentableDetailVendorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imageChevron, @NonNull AppCompatImageView imageIab,
      @NonNull AppCompatTextView textPolicy, @NonNull AppCompatTextView textVendorName) {
    this.rootView = rootView;
    this.imageChevron = imageChevron;
    this.imageIab = imageIab;
    this.textPolicy = textPolicy;
    this.textVendorName = textVendorName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConsentableDetailVendorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is created detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConsentableDetailVendorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the value passed to bind. An optional
    // addView follows only when requested.
    View root = inflater.inflate(R.layout.item_consentable_detail_vendor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConsentableDetailVendorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order: chevron, iab, policy, vendor name. When several views are
      // missing, only the earliest is reported; for example, with both image_iab and text_policy
      // absent, the message names image_iab.
      id = R.id.image_chevron;
      AppCompatImageView imageChevron = rootView.findViewById(id);
      if (imageChevron == null) {
        break missingId;
      }

      id = R.id.image_iab;
      AppCompatImageView imageIab = rootView.findViewById(id);
      if (imageIab == null) {
        break missingId;
      }

      id = R.id.text_policy;
      AppCompatTextView textPolicy = rootView.findViewById(id);
      if (textPolicy == null) {
        break missingId;
      }

      id = R.id.text_vendor_name;
      AppCompatTextView textVendorName = rootView.findViewById(id);
      if (textVendorName == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ItemConsentableDetailVendorBinding((ConstraintLayout) rootView, imageChevron,
          imageIab, textPolicy, textVendorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
