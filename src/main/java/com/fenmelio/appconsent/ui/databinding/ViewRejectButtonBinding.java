/*
 * Binds the reject-option row layout: a LinearLayoutCompat root with two radio buttons and an
 * objection subtitle text. inflate loads the layout and hands the root to bind, which resolves the
 * children by id and throws if one is absent. bind can also take a view inflated elsewhere.
 * layoutReject is the root itself rather than a looked-up child.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ViewRejectButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat layoutReject;

  @NonNull
  public final AppCompatRadioButton radioButton;

  /**
   * Resolved and required just like radioButton, so bind fails if the layout lacks this id.
   */
  @NonNull
  public final AppCompatRadioButton radioButtonInvisible;

  @NonNull
  public final AppCompatTextView textObjectionSubtitle;

  private ViewRejectButtonBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat layoutReject, @NonNull AppCompatRadioButton radioButton,
      @NonNull AppCompatRadioButton radioButtonInvisible,
      @NonNull AppCompatTextView textObjectionSubtitle) {
    this.rootView = rootView;
    this.layoutReject = layoutReject;
    this.radioButton = radioButton;
    this.radioButtonInvisible = radioButtonInvisible;
    this.textObjectionSubtitle = textObjectionSubtitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRejectButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRejectButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens by hand below, so attachToParent
    // true needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.view_reject_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRejectButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // Cast before any id is assigned, so a root that is not a LinearLayoutCompat throws
      // ClassCastException rather than the missing-view error.
      LinearLayoutCompat layoutReject = (LinearLayoutCompat) rootView;

      id = R.id.radio_button;
      AppCompatRadioButton radioButton = (AppCompatRadioButton) rootView.findViewById(id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.radio_button_invisible;
      AppCompatRadioButton radioButtonInvisible = (AppCompatRadioButton) rootView.findViewById(id);
      if (radioButtonInvisible == null) {
        break missingId;
      }

      id = R.id.text_objection_subtitle;
      AppCompatTextView textObjectionSubtitle = (AppCompatTextView) rootView.findViewById(id);
      if (textObjectionSubtitle == null) {
        break missingId;
      }

      return new ViewRejectButtonBinding((LinearLayoutCompat) rootView, layoutReject, radioButton,
          radioButtonInvisible, textObjectionSubtitle);
    }
    // getResourceName gives the package:type/entry name of the failed id, for example the
    // text_objection_subtitle entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
