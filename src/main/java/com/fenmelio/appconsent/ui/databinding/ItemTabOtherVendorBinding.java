/*
 * Holds the views of the other-vendor tab title layout: its root and one text view. Inflation and
 * binding share one path, because both inflate overloads hand the new view to bind. bind either
 * returns a holder with every field non-null or throws, so callers never see a half-filled holder.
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

public final class ItemTabOtherVendorBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialTextView textTabTitleOther;

  private ItemTabOtherVendorBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialTextView textTabTitleOther) {
    this.rootView = rootView;
    this.textTabTitleOther = textTabTitleOther;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTabOtherVendorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTabOtherVendorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately means the view gets the parent's layout
    // parameters even when it is not attached.
    View root = inflater.inflate(R.layout.item_tab_other_vendor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTabOtherVendorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_tab_title_other;
      MaterialTextView textTabTitleOther = rootView.findViewById(id);
      if (textTabTitleOther == null) {
        break missingId;
      }

      // The root passed in must be a LinearLayoutCompat, or this cast throws ClassCastException.
      return new ItemTabOtherVendorBinding((LinearLayoutCompat) rootView, textTabTitleOther);
    }
    // Android's getResourceName returns the full "package:type/entry" name, so the message points
    // to the exact missing identifier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
