/*
 * Binds the save card: a FrameLayout root holding one save button, with the root exposed again as
 * configFrameSave. The inflate methods load card_save and call bind. bind casts the root, finds
 * the button by ID, and throws a NullPointerException naming config_save when it is absent.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class CardSaveBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView, because bind stores the root under both names.
   */
  @NonNull
  public final FrameLayout configFrameSave;

  @NonNull
  public final AppCompatButton configSave;

  private CardSaveBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout configFrameSave,
      @NonNull AppCompatButton configSave) {
    this.rootView = rootView;
    this.configFrameSave = configFrameSave;
    this.configSave = configSave;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation returns the FrameLayout itself. parent is used for layout params and,
    // when attachToParent is true, for addView, which needs it non-null.
    View root = inflater.inflate(R.layout.card_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSaveBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so the ID of the first missing view can be reported.
    FrameLayout configFrameSave = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.config_save;
      AppCompatButton configSave = rootView.findViewById(id);
      if (configSave == null) {
        break missingId;
      }

      return new CardSaveBinding((FrameLayout) rootView, configFrameSave, configSave);
    }
    // config_save is the only lookup, so this message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
