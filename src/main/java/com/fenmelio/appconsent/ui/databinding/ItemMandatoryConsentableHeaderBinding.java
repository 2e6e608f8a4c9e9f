/*
 * Wraps the R.layout.item_mandatory_consentable_header layout, which has a ConstraintLayout root
 * and a single required text view. inflate builds the tree and delegates to bind. bind returns a
 * binding, or throws if that one view is absent.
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

public final class ItemMandatoryConsentableHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView textMandatoryConsentableHeader;

  private ItemMandatoryConsentableHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textMandatoryConsentableHeader) {
    this.rootView = rootView;
    this.textMandatoryConsentableHeader = textMandatoryConsentableHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMandatoryConsentableHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMandatoryConsentableHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the layout root. With attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_mandatory_consentable_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMandatoryConsentableHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // With a single lookup, the only id that can reach the exception below is
      // text_mandatory_consentable_header.
      id = R.id.text_mandatory_consentable_header;
      AppCompatTextView textMandatoryConsentableHeader = rootView.findViewById(id);
      if (textMandatoryConsentableHeader == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemMandatoryConsentableHeaderBinding((ConstraintLayout) rootView,
          textMandatoryConsentableHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
