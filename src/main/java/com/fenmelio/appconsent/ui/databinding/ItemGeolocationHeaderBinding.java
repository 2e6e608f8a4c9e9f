/*
 * Binds the R.layout.item_geolocation_header layout, a ConstraintLayout root with two dividers, an
 * image, and message and question text views. inflate turns the resource into a view tree and
 * passes the root to bind. bind looks up the five required children in a fixed order and returns
 * them with the root as a holder whose fields cannot change. The first lookup that returns null
 * ends the search and causes an exception naming that resource.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ItemGeolocationHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both dividers are typed as plain View, so any view class with these ids is accepted; only
   * their presence is checked.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final AppCompatImageView imageGeolocationHeader;

  @NonNull
  public final AppCompatTextView textMessage;

  @NonNull
  public final AppCompatTextView textQuestion;

  private ItemGeolocationHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerOne,
      @NonNull View dividerTwo, @NonNull AppCompatImageView imageGeolocationHeader,
      @NonNull AppCompatTextView textMessage, @NonNull AppCompatTextView textQuestion) {
    this.rootView = rootView;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.imageGeolocationHeader = imageGeolocationHeader;
    this.textMessage = textMessage;
    this.textQuestion = textQuestion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGeolocationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGeolocationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root. Attaching is done afterwards, and it
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_geolocation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGeolocationHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checks run dividerOne, dividerTwo, image, message, question. If only text_question is
      // missing, all four earlier lookups succeed and the exception names text_question.
      id = R.id.divider_one;
      View dividerOne = rootView.findViewById(id);
      if (dividerOne == null) {
        break missingId;
      }

      id = R.id.divider_two;
      View dividerTwo = rootView.findViewById(id);
      if (dividerTwo == null) {
        break missingId;
      }

      id = R.id.image_geolocation_header;
      AppCompatImageView imageGeolocationHeader = rootView.findViewById(id);
      if (imageGeolocationHeader == null) {
        break missingId;
      }

      id = R.id.text_message;
      AppCompatTextView textMessage = rootView.findViewById(id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.text_question;
      AppCompatTextView textQuestion = rootView.findViewById(id);
      if (textQuestion == null) {
        break missingId;
      }

      // The cast requires the root element to be a ConstraintLayout.
      return new ItemGeolocationHeaderBinding((ConstraintLayout) rootView, dividerOne, dividerTwo,
          imageGeolocationHeader, textMessage, textQuestion);
    }
    // getResourceName gives the full package:type/entry name of the id that failed, for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
