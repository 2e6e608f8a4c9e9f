/*
 * Binds the mandatory-notice card, a LinearLayoutCompat root with a separator view and a text
 * view. inflate loads card_mandatory and forwards its root to bind. bind requires both children by
 * ID, separator first, and otherwise throws a NullPointerException naming the first absent ID.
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

public final class CardMandatoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final View separatorMandatory;

  @NonNull
  public final AppCompatTextView textMandatory;

  private CardMandatoryBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View separatorMandatory, @NonNull AppCompatTextView textMandatory) {
    this.rootView = rootView;
    this.separatorMandatory = separatorMandatory;
    this.textMandatory = textMandatory;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardMandatoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the root in the layout are not applied until a
    // container gives it some.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardMandatoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the card as the view returned to bind. The manual addView then
    // needs parent non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.card_mandatory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardMandatoryBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the ID of the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.separator_mandatory;
      // Checked before the text, so a layout lacking both reports separator_mandatory.
      View separatorMandatory = rootView.findViewById(id);
      if (separatorMandatory == null) {
        break missingId;
      }

      id = R.id.text_mandatory;
      AppCompatTextView textMandatory = rootView.findViewById(id);
      if (textMandatory == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a LinearLayoutCompat throws
      // ClassCastException only after both children are found.
      return new CardMandatoryBinding((LinearLayoutCompat) rootView, separatorMandatory,
          textMandatory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
