/*
 * Binds the activity_mandatory layout, whose root is itself the RecyclerView the caller needs, so
 * recyclerMandatoryConsentables and getRoot name one object. inflate builds the view and passes it
 * to bind, which only checks for null and casts, with no id lookups.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ActivityMandatoryBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerMandatoryConsentables;

  private ActivityMandatoryBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerMandatoryConsentables) {
    this.rootView = rootView;
    this.recyclerMandatoryConsentables = recyclerMandatoryConsentables;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMandatoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMandatoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here. Attaching happens in the
    // next step so that the root, not the parent, is returned.
    View root = inflater.inflate(R.layout.activity_mandatory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMandatoryBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RecyclerView. The second cast below
    // acts on the same object.
    RecyclerView recyclerMandatoryConsentables = (RecyclerView) rootView;

    return new ActivityMandatoryBinding((RecyclerView) rootView, recyclerMandatoryConsentables);
  }
}
