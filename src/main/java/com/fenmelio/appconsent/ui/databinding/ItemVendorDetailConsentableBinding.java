/*
 * Binds a consentable row layout that shows a name and a type in two text views under a
 * ConstraintLayout root. Callers inflate it, or bind a view already inflated from that layout.
 * bind looks up both children in a fixed order and builds the holder only when both exist;
 * otherwise it throws, naming the first identifier that failed.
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

public final class ItemVendorDetailConsentableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textConsentableName;

  @NonNull
  public final AppCompatTextView textConsentableType;

  private ItemVendorDetailConsentableBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textConsentableName,
      @NonNull AppCompatTextView textConsentableType) {
    this.rootView = rootView;
    this.textConsentableName = textConsentableName;
    this.textConsentableType = textConsentableType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVendorDetailConsentableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVendorDetailConsentableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout parameters only; it is attached later, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_vendor_detail_consentable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVendorDetailConsentableBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss; if both text views are absent, the
    // exception names text_consentable_name, not text_consentable_type.
    missingId: {
      id = R.id.text_consentable_name;
      AppCompatTextView textConsentableName = rootView.findViewById(id);
      if (textConsentableName == null) {
        break missingId;
      }

      // Reassigning id before each lookup keeps it equal to the most recent identifier tried,
      // which is what the error message reports.
      id = R.id.text_consentable_type;
      AppCompatTextView textConsentableType = rootView.findViewById(id);
      if (textConsentableType == null) {
        break missingId;
      }

      return new ItemVendorDetailConsentableBinding((ConstraintLayout) rootView,
          textConsentableName, textConsentableType);
    }
    // Reached only through a break, so id is always the identifier whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
