/*
 * Binds the vendor detail header layout: an expiration text view, a header button and a separator
 * view under a ConstraintLayout root. Both inflate overloads hand the new view to bind, which
 * resolves the three children in a fixed order. The holder is built only when all three lookups
 * succeed. On the first miss, bind throws with that identifier's name, so the holder never carries
 * a null field.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ItemVendorDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textExpiration;

  /**
   * The field's type is AppCompatButton, so the layout must give this identifier a
   * button-compatible view, or the lookup throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton textVendorDetailHeader;

  /**
   * Typed as a plain View, so any widget with this identifier passes the lookup.
   */
  @NonNull
  public final View vendorDetailHeaderSeparator;

  private ItemVendorDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textExpiration,
      @NonNull AppCompatButton textVendorDetailHeader, @NonNull View vendorDetailHeaderSeparator) {
    this.rootView = rootView;
    this.textExpiration = textExpiration;
    this.textVendorDetailHeader = textVendorDetailHeader;
    this.vendorDetailHeaderSeparator = vendorDetailHeaderSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVendorDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVendorDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters without attaching; attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_vendor_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVendorDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Checks run as expiration, then header, then separator; if only the separator is missing, id
    // still holds vendor_detail_header_separator when the block is left.
    missingId: {
      id = R.id.text_expiration;
      AppCompatTextView textExpiration = rootView.findViewById(id);
      if (textExpiration == null) {
        break missingId;
      }

      id = R.id.text_vendor_detail_header;
      AppCompatButton textVendorDetailHeader = rootView.findViewById(id);
      if (textVendorDetailHeader == null) {
        break missingId;
      }

      id = R.id.vendor_detail_header_separator;
      View vendorDetailHeaderSeparator = rootView.findViewById(id);
      if (vendorDetailHeaderSeparator == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ItemVendorDetailHeaderBinding((ConstraintLayout) rootView, textExpiration,
          textVendorDetailHeader, vendorDetailHeaderSeparator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
