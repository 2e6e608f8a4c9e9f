/*
 * Binds a two-image switch layout: a LinearLayoutCompat root holding an allowed image and a
 * disallowed image. inflate loads the layout and hands the root to bind, which resolves both
 * images by id and throws if either is absent. switchContainer is the root itself, so it and
 * getRoot return the same object.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ViewSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView switchAllowed;

  @NonNull
  public final LinearLayoutCompat switchContainer;

  @NonNull
  public final AppCompatImageView switchDisallowed;

  private ViewSwitchBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView switchAllowed, @NonNull LinearLayoutCompat switchContainer,
      @NonNull AppCompatImageView switchDisallowed) {
    this.rootView = rootView;
    this.switchAllowed = switchAllowed;
    this.switchContainer = switchContainer;
    this.switchDisallowed = switchDisallowed;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here and done by hand below; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSwitchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.switch_allowed;
      AppCompatImageView switchAllowed = (AppCompatImageView) rootView.findViewById(id);
      if (switchAllowed == null) {
        break missingId;
      }

      // The root cast sits between the two lookups, so a ClassCastException here means
      // switch_allowed was found but the root has the wrong type.
      LinearLayoutCompat switchContainer = (LinearLayoutCompat) rootView;

      id = R.id.switch_disallowed;
      AppCompatImageView switchDisallowed = (AppCompatImageView) rootView.findViewById(id);
      if (switchDisallowed == null) {
        break missingId;
      }

      return new ViewSwitchBinding((LinearLayoutCompat) rootView, switchAllowed, switchContainer,
          switchDisallowed);
    }
    // The id is either switch_allowed or switch_disallowed, turned into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
