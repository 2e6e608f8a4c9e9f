package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class CardCopyrightBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Same object as rootView, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayoutCompat cardCopyrightLayout;

  @NonNull
  public final AppCompatImageView cardCopyrightLogo;

  @NonNull
  public final AppCompatTextView cardCopyrightText;

  private CardCopyrightBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat cardCopyrightLayout, @NonNull AppCompatImageView cardCopyrightLogo,
      @NonNull AppCompatTextView cardCopyrightText) {
    this.rootView = rootView;
    this.cardCopyrightLayout = cardCopyrightLayout;
    this.cardCopyrightLogo = cardCopyrightLogo;
    this.cardCopyrightText = cardCopyrightText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardCopyrightBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardCopyrightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can create layout params for the root. Attaching is
    // done separately below so that bind receives the layout root rather than parent. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.card_copyright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardCopyrightBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the ID of the first missing view can be reported.
    LinearLayoutCompat cardCopyrightLayout = (LinearLayoutCompat) rootView;

    int id;
    missingId: {
      id = R.id.card_copyright_logo;
      // findViewById searches the root and its descendants and returns the first match, so with a
      // duplicate ID only the first view found is bound.
      AppCompatImageView cardCopyrightLogo = rootView.findViewById(id);
      if (cardCopyrightLogo == null) {
        break missingId;
      }

      id = R.id.card_copyright_text;
      AppCompatTextView cardCopyrightText = rootView.findViewById(id);
      if (cardCopyrightText == null) {
        break missingId;
      }

      return new CardCopyrightBinding((LinearLayoutCompat) rootView, cardCopyrightLayout,
          cardCopyrightLogo, cardCopyrightText);
    }
    // Reached only by a break, with id holding the first missing ID. For example, a missing logo
    // throws at once, without checking for the text view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
