/*
 * Binds the footer card, a LinearLayoutCompat holding two buttons, into one object that exposes
 * them as acceptAll and refuseAll. Both inflate overloads load card_footer and end in bind. bind
 * finds each button by ID in order and throws a NullPointerException naming the first one absent.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class CardFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton acceptAll;

  @NonNull
  public final AppCompatButton refuseAll;

  private CardFooterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatButton acceptAll, @NonNull AppCompatButton refuseAll) {
    this.rootView = rootView;
    this.acceptAll = acceptAll;
    this.refuseAll = refuseAll;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller must add the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached even when a parent is given, so the returned view is the layout root
    // that bind expects. The root is then added to parent by hand, which needs parent non-null.
    View root = inflater.inflate(R.layout.card_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardFooterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the ID of the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.accept_all;
      AppCompatButton acceptAll = rootView.findViewById(id);
      if (acceptAll == null) {
        // Skips the refuse_all lookup, so the error names accept_all.
        break missingId;
      }

      id = R.id.refuse_all;
      AppCompatButton refuseAll = rootView.findViewById(id);
      if (refuseAll == null) {
        break missingId;
      }

      // The root cast runs only after both buttons are found, so a wrong root type raises
      // ClassCastException only for layouts with all children present.
      return new CardFooterBinding((LinearLayoutCompat) rootView, acceptAll, refuseAll);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
