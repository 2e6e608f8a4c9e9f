/*
 * Binds one row of the notice information list, made of an icon image and a label text inside a
 * LinearLayoutCompat root. Callers inflate the row, usually with a parent for layout parameters,
 * or bind a view they already have. bind resolves the icon and then the label, returning a
 * complete holder or throwing with the name of the first one it could not find.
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

public final class PartialNoticeInformationItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView imageItemIcon;

  @NonNull
  public final AppCompatTextView textItemLabel;

  private PartialNoticeInformationItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageView imageItemIcon, @NonNull AppCompatTextView textItemLabel) {
    this.rootView = rootView;
    this.imageItemIcon = imageItemIcon;
    this.textItemLabel = textItemLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialNoticeInformationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialNoticeInformationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; the row is added to parent below, only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_notice_information_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialNoticeInformationItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Because the icon is looked up first, a row that lacks both views reports image_item_icon.
      id = R.id.image_item_icon;
      AppCompatImageView imageItemIcon = rootView.findViewById(id);
      if (imageItemIcon == null) {
        break missingId;
      }

      // Overwriting id keeps the error message tied to the lookup that actually failed.
      id = R.id.text_item_label;
      AppCompatTextView textItemLabel = rootView.findViewById(id);
      if (textItemLabel == null) {
        break missingId;
      }

      // The root has to be a LinearLayoutCompat; a row inflated from a layout with another root
      // type throws ClassCastException here.
      return new PartialNoticeInformationItemBinding((LinearLayoutCompat) rootView, imageItemIcon,
          textItemLabel);
    }
    // The resource name comes from the root's Resources, so the message shows the identifier in
    // "package:type/entry" form rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
