/*
 * Binds the progress dialog layout, giving typed access to its ProgressBar and its message
 * TextView. inflate loads the layout, and bind resolves the two children by id and throws if
 * either is absent. The dialogContainer field is the root itself rather than a looked-up child.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ViewProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat dialogContainer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView textProgress;

  private ViewProgressDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat dialogContainer, @NonNull ProgressBar progress,
      @NonNull TextView textProgress) {
    this.rootView = rootView;
    this.dialogContainer = dialogContainer;
    this.progress = progress;
    this.textProgress = textProgress;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here and done by hand below; attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewProgressDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id kept for the error message.
    int id;
    missingId: {
      // The root is cast before any id is set, so a root of the wrong type throws
      // ClassCastException and never reaches the missing-view message.
      LinearLayoutCompat dialogContainer = (LinearLayoutCompat) rootView;

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.text_progress;
      TextView textProgress = (TextView) rootView.findViewById(id);
      if (textProgress == null) {
        break missingId;
      }

      return new ViewProgressDialogBinding((LinearLayoutCompat) rootView, dialogContainer, progress,
          textProgress);
    }
    // Only progress or text_progress can be named here, since those are the two ids assigned
    // before a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
