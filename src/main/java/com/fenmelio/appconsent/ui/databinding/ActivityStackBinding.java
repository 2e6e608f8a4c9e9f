/*
 * Binds the activity_stack layout, whose root is the RecyclerView itself, so recyclerStack and
 * getRoot always return one object. bind checks for null and casts the root, with no id lookups.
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

public final class ActivityStackBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerStack;

  private ActivityStackBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerStack) {
    this.rootView = rootView;
    this.recyclerStack = recyclerStack;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below. With attachToParent set to true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_stack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStackBinding bind(@NonNull View rootView) {
    // Fails early with the message rootView instead of at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a RecyclerView. The second cast below
    // acts on the same object.
    RecyclerView recyclerStack = (RecyclerView) rootView;

    return new ActivityStackBinding((RecyclerView) rootView, recyclerStack);
  }
}
