/*
 * Wraps the vendor tab title layout so callers reach its text view through a typed field instead
 * of repeated lookups. Callers either inflate the layout, optionally adding it to a parent, or
 * hand an existing view to bind. Both paths end in bind, which resolves the one child and returns
 * the holder or throws.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;
import com.fenmelio.appconsent.ui.R;

public final class ItemTabIabVendorBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView textTabTitleIab;

  private ItemTabIabVendorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView textTabTitleIab) {
    this.rootView = rootView;
    this.textTabTitleIab = textTabTitleIab;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabIabVendorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabIabVendorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout parameters and
    // attaching is done by hand below; when attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_tab_iab_vendor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabIabVendorBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup jump past the return, with id still holding the
    // identifier that was not found.
    missingId: {
      id = R.id.text_tab_title_iab;
      MaterialTextView textTabTitleIab = rootView.findViewById(id);
      if (textTabTitleIab == null) {
        break missingId;
      }

      return new ItemTabIabVendorBinding((LinearLayoutCompat) rootView, textTabTitleIab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
