/*
 * Wraps the activity_finish layout in one object with a typed field for each view: a
 * ConstraintLayout root holding a close button, two images and four text views. inflate creates
 * the views from the layout and hands the root to bind. bind finds each child by ID and throws as
 * soon as one is absent, so every field of a constructed binding is non-null.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ActivityFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonClose;

  @NonNull
  public final AppCompatImageView imageBrandIcon;

  @NonNull
  public final AppCompatImageView imageSuccess;

  @NonNull
  public final AppCompatTextView textCongrats;

  @NonNull
  public final AppCompatTextView textCopyright;

  @NonNull
  public final AppCompatTextView textDescription;

  @NonNull
  public final AppCompatTextView textSubtitle;

  private ActivityFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonClose, @NonNull AppCompatImageView imageBrandIcon,
      @NonNull AppCompatImageView imageSuccess, @NonNull AppCompatTextView textCongrats,
      @NonNull AppCompatTextView textCopyright, @NonNull AppCompatTextView textDescription,
      @NonNull AppCompatTextView textSubtitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.imageBrandIcon = imageBrandIcon;
    this.imageSuccess = imageSuccess;
    this.textCongrats = textCongrats;
    this.textCopyright = textCopyright;
    this.textDescription = textDescription;
    this.textSubtitle = textSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the view is attached by hand below, so a null
    // parent with attachToParent set to true fails at addView.
    View root = inflater.inflate(R.layout.activity_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFinishBinding bind(@NonNull View rootView) {
    // id holds the ID being looked up, and a break leaves it set to the view that was not found,
    // for use in the error message.
    int id;
    // The labeled block lets each null check jump straight to the shared error path after it;
    // reaching the return means all seven views were found.
    missingId: {
      id = R.id.button_close;
      // findViewById searches the root and its descendants. A view of another class under this ID
      // makes the cast throw ClassCastException instead of reaching the null check.
      AppCompatButton buttonClose = (AppCompatButton) rootView.findViewById(id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.image_brand_icon;
      AppCompatImageView imageBrandIcon = (AppCompatImageView) rootView.findViewById(id);
      if (imageBrandIcon == null) {
        break missingId;
      }

      id = R.id.image_success;
      AppCompatImageView imageSuccess = (AppCompatImageView) rootView.findViewById(id);
      if (imageSuccess == null) {
        break missingId;
      }

      id = R.id.text_congrats;
      AppCompatTextView textCongrats = (AppCompatTextView) rootView.findViewById(id);
      if (textCongrats == null) {
        break missingId;
      }

      id = R.id.text_copyright;
      AppCompatTextView textCopyright = (AppCompatTextView) rootView.findViewById(id);
      if (textCopyright == null) {
        break missingId;
      }

      id = R.id.text_description;
      AppCompatTextView textDescription = (AppCompatTextView) rootView.findViewById(id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      AppCompatTextView textSubtitle = (AppCompatTextView) rootView.findViewById(id);
      if (textSubtitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of any other type throws
      // ClassCastException at this point.
      return new ActivityFinishBinding((ConstraintLayout) rootView, buttonClose, imageBrandIcon,
          imageSuccess, textCongrats, textCopyright, textDescription, textSubtitle);
    }
    // Lookups run in a fixed order, so only the first missing ID is reported. If image_success and
    // text_subtitle are both absent, id stops at R.id.image_success and the message names that
    // resource. getResourceName turns the int into its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
