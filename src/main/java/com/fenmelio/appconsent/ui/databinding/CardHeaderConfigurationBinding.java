/*
 * Binds the configuration header card: a LinearLayoutCompat root with a close icon, two separator
 * views, an inner configHeader layout, a title and a description. The inflate overloads load
 * card_header_configuration and pass its root to bind. bind resolves the six children in a fixed
 * order and stops at the first missing one, throwing a NullPointerException that carries its
 * resource name. Each public field is set once in the constructor and is final, so a binding
 * either holds all six views or is never created.
 */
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

public final class CardHeaderConfigurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView configCloseHeader;

  /**
   * Typed as plain View, so any view class in the layout satisfies the lookup.
   */
  @NonNull
  public final View configCustomHeaderSeparator1;

  @NonNull
  public final View configCustomHeaderSeparator2;

  /**
   * A separate child found by ID, not the root itself, unlike CardCopyrightBinding, where the root
   * doubles as a field.
   */
  @NonNull
  public final LinearLayoutCompat configHeader;

  @NonNull
  public final AppCompatTextView configHeaderDescription;

  @NonNull
  public final AppCompatTextView configHeaderTitle;

  private CardHeaderConfigurationBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView configCloseHeader, @NonNull View configCustomHeaderSeparator1,
      @NonNull View configCustomHeaderSeparator2, @NonNull LinearLayoutCompat configHeader,
      @NonNull AppCompatTextView configHeaderDescription,
      @NonNull AppCompatTextView configHeaderTitle) {
    this.rootView = rootView;
    this.configCloseHeader = configCloseHeader;
    this.configCustomHeaderSeparator1 = configCustomHeaderSeparator1;
    this.configCustomHeaderSeparator2 = configCustomHeaderSeparator2;
    this.configHeader = configHeader;
    this.configHeaderDescription = configHeaderDescription;
    this.configHeaderTitle = configHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static CardHeaderConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardHeaderConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater. The root is added by hand below so the
    // returned view stays the layout root, and a true flag with a null parent would fail on
    // addView.
    View root = inflater.inflate(R.layout.card_header_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardHeaderConfigurationBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the ID of the first missing view can be reported.
    int id;
    missingId: {
      // Lookup order decides which ID is reported. If both the close icon and the title are
      // absent, only config_close_header appears in the message.
      id = R.id.config_close_header;
      AppCompatImageView configCloseHeader = rootView.findViewById(id);
      if (configCloseHeader == null) {
        break missingId;
      }

      id = R.id.config_custom_header_separator1;
      View configCustomHeaderSeparator1 = rootView.findViewById(id);
      if (configCustomHeaderSeparator1 == null) {
        break missingId;
      }

      id = R.id.config_custom_header_separator2;
      View configCustomHeaderSeparator2 = rootView.findViewById(id);
      if (configCustomHeaderSeparator2 == null) {
        break missingId;
      }

      id = R.id.config_header;
      LinearLayoutCompat configHeader = rootView.findViewById(id);
      if (configHeader == null) {
        break missingId;
      }

      id = R.id.config_header_description;
      AppCompatTextView configHeaderDescription = rootView.findViewById(id);
      if (configHeaderDescription == null) {
        break missingId;
      }

      id = R.id.config_header_title;
      AppCompatTextView configHeaderTitle = rootView.findViewById(id);
      if (configHeaderTitle == null) {
        break missingId;
      }

      // The cast runs after every lookup succeeds, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new CardHeaderConfigurationBinding((LinearLayoutCompat) rootView, configCloseHeader,
          configCustomHeaderSeparator1, configCustomHeaderSeparator2, configHeader,
          configHeaderDescription, configHeaderTitle);
    }
    // Reachable only through a break, so id holds an ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
