/*
 * Binds the label card, a LinearLayoutCompat holding a text view and a separator view. The inflate
 * methods load card_label and call bind on its root. bind looks up the text first, then the
 * separator, and throws a NullPointerException naming the first ID not found, so no binding exists
 * with a null field.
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

public final class CardLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView cardLabelText;

  /**
   * Typed as plain View, so bind accepts whatever view carries config_custom_label_separator.
   */
  @NonNull
  public final View configCustomLabelSeparator;

  private CardLabelBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView cardLabelText, @NonNull View configCustomLabelSeparator) {
    this.rootView = rootView;
    this.cardLabelText = cardLabelText;
    this.configCustomLabelSeparator = configCustomLabelSeparator;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false whatever attachToParent is, so the returned root is the card
    // rather than parent. Here parent only supplies layout params, and it must be non-null when
    // attaching.
    View root = inflater.inflate(R.layout.card_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardLabelBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the ID of the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.card_label_text;
      // The generic findViewById result is cast to AppCompatTextView on assignment, so a view of
      // another class under this ID throws ClassCastException here.
      AppCompatTextView cardLabelText = rootView.findViewById(id);
      if (cardLabelText == null) {
        break missingId;
      }

      id = R.id.config_custom_label_separator;
      View configCustomLabelSeparator = rootView.findViewById(id);
      if (configCustomLabelSeparator == null) {
        break missingId;
      }

      return new CardLabelBinding((LinearLayoutCompat) rootView, cardLabelText,
          configCustomLabelSeparator);
    }
    // Reached only via break. If neither view exists, the message names card_label_text, which is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
