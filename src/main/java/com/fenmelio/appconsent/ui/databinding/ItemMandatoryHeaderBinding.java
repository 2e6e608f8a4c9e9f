/*
 * Gives typed access to the R.layout.item_mandatory_header layout: two separator views, an inner
 * LinearLayoutCompat named layoutHeader and a header text, all under a LinearLayoutCompat root.
 * inflate builds the tree and passes the root to bind. bind finds the four children by id and
 * wraps them, or throws a NullPointerException naming the first one missing. Every field is final
 * and set once in the private constructor.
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

public final class ItemMandatoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Separators are typed as plain View, so any view class with these ids passes; only their
   * existence is required.
   */
  @NonNull
  public final View configCustomHeaderSeparator1;

  @NonNull
  public final View configCustomHeaderSeparator2;

  /**
   * Looked up by id under the root; getRoot returns the root itself, so both can be
   * LinearLayoutCompat without being the same field.
   */
  @NonNull
  public final LinearLayoutCompat layoutHeader;

  @NonNull
  public final AppCompatTextView mandatoryHeaderText;

  private ItemMandatoryHeaderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull View configCustomHeaderSeparator1, @NonNull View configCustomHeaderSeparator2,
      @NonNull LinearLayoutCompat layoutHeader, @NonNull AppCompatTextView mandatoryHeaderText) {
    this.rootView = rootView;
    this.configCustomHeaderSeparator1 = configCustomHeaderSeparator1;
    this.configCustomHeaderSeparator2 = configCustomHeaderSeparator2;
    this.layoutHeader = layoutHeader;
    this.mandatoryHeaderText = mandatoryHeaderText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMandatoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMandatoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the layout root for bind. attachToParent
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_mandatory_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMandatoryHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order is separator1, separator2, layout_header, mandatory_header_text. With separator2 and
      // the header text both absent, the exception names config_custom_header_separator2.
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

      id = R.id.layout_header;
      LinearLayoutCompat layoutHeader = rootView.findViewById(id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.mandatory_header_text;
      AppCompatTextView mandatoryHeaderText = rootView.findViewById(id);
      if (mandatoryHeaderText == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or the cast throws ClassCastException.
      return new ItemMandatoryHeaderBinding((LinearLayoutCompat) rootView,
          configCustomHeaderSeparator1, configCustomHeaderSeparator2, layoutHeader,
          mandatoryHeaderText);
    }
    // id holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
