/*
 * Provides typed access to the R.layout.item_consentable_detail_vendor_lit_header layout: a
 * RejectButtonView and a header text inside a ConstraintLayout root. The two inflate overloads
 * create the tree and pass its root to bind. bind checks that both children are present and builds
 * the binding, or throws a NullPointerException that names the missing id.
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
import com.fenmelio.appconsent.ui.view.RejectButtonView;

public final class ItemConsentableDetailVendorLitHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the project's own RejectButtonView, so the layout's view with this id must be that
   * class or a subclass.
   */
  @NonNull
  public final RejectButtonView rejectButton;

  @NonNull
  public final AppCompatTextView textVendorLitHeader;

  private ItemConsentableDetailVendorLitHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RejectButtonView rejectButton, @NonNull AppCompatTextView textVendorLitHeader) {
    this.rootView = rootView;
    this.rejectButton = rejectButton;
    this.textVendorLitHeader = textVendorLitHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConsentableDetailVendorLitHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent, so the caller is responsible for adding the detached root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConsentableDetailVendorLitHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the layout root, not the parent, is returned. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.item_consentable_detail_vendor_lit_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConsentableDetailVendorLitHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.reject_button;
      // If reject_button resolves to a view of another class, the implicit cast from findViewById
      // fails with ClassCastException rather than a missing-view error.
      RejectButtonView rejectButton = rootView.findViewById(id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.text_vendor_lit_header;
      AppCompatTextView textVendorLitHeader = rootView.findViewById(id);
      if (textVendorLitHeader == null) {
        break missingId;
      }

      return new ItemConsentableDetailVendorLitHeaderBinding((ConstraintLayout) rootView,
          rejectButton, textVendorLitHeader);
    }
    // id is always assigned before each lookup, so it names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
