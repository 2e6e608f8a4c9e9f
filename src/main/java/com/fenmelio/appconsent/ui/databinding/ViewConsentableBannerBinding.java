/*
 * Binds the consent action banner layout, a ConstraintLayout root holding two action buttons, a
 * separator view and a consent counter text. inflate loads the layout and passes the root to bind,
 * which resolves each child by id and builds the binding. bind also works on a view inflated
 * elsewhere. layoutConsentActionBanner is not a child but the root itself, so it and getRoot
 * return the same object.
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

public final class ViewConsentableBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonDisplayByVendors;

  @NonNull
  public final AppCompatButton buttonSingleStepSave;

  @NonNull
  public final ConstraintLayout layoutConsentActionBanner;

  /**
   * Typed as plain View, so whatever view sits under the separator id is accepted without a cast.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final AppCompatTextView textConsentCounter;

  private ViewConsentableBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonDisplayByVendors, @NonNull AppCompatButton buttonSingleStepSave,
      @NonNull ConstraintLayout layoutConsentActionBanner, @NonNull View separator,
      @NonNull AppCompatTextView textConsentCounter) {
    this.rootView = rootView;
    this.buttonDisplayByVendors = buttonDisplayByVendors;
    this.buttonSingleStepSave = buttonSingleStepSave;
    this.layoutConsentActionBanner = layoutConsentActionBanner;
    this.separator = separator;
    this.textConsentCounter = textConsentCounter;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConsentableBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConsentableBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done by hand below, so attachToParent
    // true needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_consentable_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConsentableBannerBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.button_display_by_vendors;
      AppCompatButton buttonDisplayByVendors = (AppCompatButton) rootView.findViewById(id);
      if (buttonDisplayByVendors == null) {
        break missingId;
      }

      id = R.id.button_single_step_save;
      AppCompatButton buttonSingleStepSave = (AppCompatButton) rootView.findViewById(id);
      if (buttonSingleStepSave == null) {
        break missingId;
      }

      // Taken from the root rather than found by id, so a root that is not a ConstraintLayout
      // throws ClassCastException here, after both buttons were already found.
      ConstraintLayout layoutConsentActionBanner = (ConstraintLayout) rootView;

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.text_consent_counter;
      AppCompatTextView textConsentCounter = (AppCompatTextView) rootView.findViewById(id);
      if (textConsentCounter == null) {
        break missingId;
      }

      return new ViewConsentableBannerBinding((ConstraintLayout) rootView, buttonDisplayByVendors,
          buttonSingleStepSave, layoutConsentActionBanner, separator, textConsentCounter);
    }
    // The id still holds the lookup that failed, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
