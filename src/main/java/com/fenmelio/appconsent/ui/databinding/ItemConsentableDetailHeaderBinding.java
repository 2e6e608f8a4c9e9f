/*
 * Wraps the R.layout.item_consentable_detail_header layout, which needs two text views: a header
 * and a see-more text. inflate creates the tree and hands its root to bind. bind resolves both ids
 * and returns an immutable holder, or throws if either view is absent.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ItemConsentableDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView textConsentableDetailHeader;

  @NonNull
  public final AppCompatTextView textConsentableDetailSeeMore;

  private ItemConsentableDetailHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView textConsentableDetailHeader,
      @NonNull AppCompatTextView textConsentableDetailSeeMore) {
    this.rootView = rootView;
    this.textConsentableDetailHeader = textConsentableDetailHeader;
    this.textConsentableDetailSeeMore = textConsentableDetailSeeMore;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConsentableDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching. The returned root has no container
    // layout params until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConsentableDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so the returned view is the layout root that bind expects,
    // even when parent is given.
    View root = inflater.inflate(R.layout.item_consentable_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConsentableDetailHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.text_consentable_detail_header;
      // findViewById searches rootView and its descendants. If a view with this id exists but is
      // not an AppCompatTextView, the assignment throws ClassCastException instead of reaching the
      // null check.
      AppCompatTextView textConsentableDetailHeader = rootView.findViewById(id);
      if (textConsentableDetailHeader == null) {
        break missingId;
      }

      id = R.id.text_consentable_detail_see_more;
      AppCompatTextView textConsentableDetailSeeMore = rootView.findViewById(id);
      if (textConsentableDetailSeeMore == null) {
        break missingId;
      }

      return new ItemConsentableDetailHeaderBinding((LinearLayoutCompat) rootView,
          textConsentableDetailHeader, textConsentableDetailSeeMore);
    }
    // If the header text is found but text_consentable_detail_see_more is not, id still holds that
    // second id here. getResourceName turns it into the full package:type/entry name shown in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
