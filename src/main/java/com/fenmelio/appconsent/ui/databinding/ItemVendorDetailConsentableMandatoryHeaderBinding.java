/*
 * Binds the mandatory header row layout, giving typed access to its one header text view and its
 * ConstraintLayout root. Whether the view is inflated here or passed in, bind does the single
 * lookup and either builds the holder or throws. The holder keeps no other state, and getRoot
 * returns the same root view that was bound.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ItemVendorDetailConsentableMandatoryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textVendorHeader;

  private ItemVendorDetailConsentableMandatoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textVendorHeader) {
    this.rootView = rootView;
    this.textVendorHeader = textVendorHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVendorDetailConsentableMandatoryHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVendorDetailConsentableMandatoryHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only; attaching happens just below, and only on request.
    View root = inflater.inflate(R.layout.item_vendor_detail_consentable_mandatory_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVendorDetailConsentableMandatoryHeaderBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, the only way to leave this block is the return or a break for
    // text_vendor_header.
    missingId: {
      id = R.id.text_vendor_header;
      AppCompatTextView textVendorHeader = rootView.findViewById(id);
      if (textVendorHeader == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here, even after
      // the child was found.
      return new ItemVendorDetailConsentableMandatoryHeaderBinding((ConstraintLayout) rootView,
          textVendorHeader);
    }
    // getResourceName turns the numeric identifier back into its "package:type/entry" form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
