/*
 * Holds typed references to the views of the activity_introduction layout, so callers can reach
 * them without doing their own lookups. Instances come only from the static factories. inflate
 * builds the layout and hands its root to bind, and bind can also be called on a root that is
 * already inflated. bind resolves every child by id in a fixed order and either returns a binding
 * with all fields set or throws. So no field of a returned binding is ever null, and the instance
 * does not change once it is built.
 */
package com.fenmelio.appconsent.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.fenmelio.appconsent.ui.R;

public final class ActivityIntroductionBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot. It is the same object as intLayout,
   * because bind casts the root for both.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton buttonCloseWithoutAccepting;

  @NonNull
  public final AppCompatTextView buttonContinueWithoutAccepting;

  @NonNull
  public final LinearLayoutCompat intBannerLayout;

  @NonNull
  public final LinearLayoutCompat intDisplayDetails;

  @NonNull
  public final View intDisplayDetailsSeparator;

  @NonNull
  public final LinearLayoutCompat intDisplayDetailsSwitch;

  @NonNull
  public final AppCompatImageView intDisplayDetailsSwitchArrow;

  @NonNull
  public final AppCompatTextView intDisplayDetailsSwitchText;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot()
   * refer to one LinearLayoutCompat.
   */
  @NonNull
  public final LinearLayoutCompat intLayout;

  @NonNull
  public final AppCompatTextView intOnboardingConclusion;

  @NonNull
  public final AppCompatTextView intOnboardingDetails;

  @NonNull
  public final AppCompatImageView introAppImage;

  @NonNull
  public final AppCompatTextView introCopyright;

  /**
   * The numbered buttons are each resolved by their own id, in the order 0 to 3. The binding gives
   * them no further meaning, so their roles come from the code that reads these fields.
   */
  @NonNull
  public final AppCompatButton introductionBtn0;

  @NonNull
  public final AppCompatButton introductionBtn1;

  @NonNull
  public final AppCompatButton introductionBtn2;

  @NonNull
  public final AppCompatButton introductionBtn3;

  @NonNull
  public final LinearLayoutCompat layoutAcceptDeny;

  @NonNull
  public final AppCompatTextView textIntroduction;

  @NonNull
  public final AppCompatTextView textTitle;

  /**
   * Only bind calls this private constructor, and only after every argument has been found, so
   * each final field is set once to a non-null view.
   */
  private ActivityIntroductionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton buttonCloseWithoutAccepting,
      @NonNull AppCompatTextView buttonContinueWithoutAccepting,
      @NonNull LinearLayoutCompat intBannerLayout, @NonNull LinearLayoutCompat intDisplayDetails,
      @NonNull View intDisplayDetailsSeparator,
      @NonNull LinearLayoutCompat intDisplayDetailsSwitch,
      @NonNull AppCompatImageView intDisplayDetailsSwitchArrow,
      @NonNull AppCompatTextView intDisplayDetailsSwitchText,
      @NonNull LinearLayoutCompat intLayout,
      @NonNull AppCompatTextView intOnboardingConclusion,
      @NonNull AppCompatTextView intOnboardingDetails,
      @NonNull AppCompatImageView introAppImage, @NonNull AppCompatTextView introCopyright,
      @NonNull AppCompatButton introductionBtn0, @NonNull AppCompatButton introductionBtn1,
      @NonNull AppCompatButton introductionBtn2, @NonNull AppCompatButton introductionBtn3,
      @NonNull LinearLayoutCompat layoutAcceptDeny, @NonNull AppCompatTextView textIntroduction,
      @NonNull AppCompatTextView textTitle) {
    this.rootView = rootView;
    this.buttonCloseWithoutAccepting = buttonCloseWithoutAccepting;
    this.buttonContinueWithoutAccepting = buttonContinueWithoutAccepting;
    this.intBannerLayout = intBannerLayout;
    this.intDisplayDetails = intDisplayDetails;
    this.intDisplayDetailsSeparator = intDisplayDetailsSeparator;
    this.intDisplayDetailsSwitch = intDisplayDetailsSwitch;
    this.intDisplayDetailsSwitchArrow = intDisplayDetailsSwitchArrow;
    this.intDisplayDetailsSwitchText = intDisplayDetailsSwitchText;
    this.intLayout = intLayout;
    this.intOnboardingConclusion = intOnboardingConclusion;
    this.intOnboardingDetails = intOnboardingDetails;
    this.introAppImage = introAppImage;
    this.introCopyright = introCopyright;
    this.introductionBtn0 = introductionBtn0;
    this.introductionBtn1 = introductionBtn1;
    this.introductionBtn2 = introductionBtn2;
    this.introductionBtn3 = introductionBtn3;
    this.layoutAcceptDeny = layoutAcceptDeny;
    this.textIntroduction = textIntroduction;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when the caller asked to attach. Inflating with
    // attach true would return the parent instead of the root, so here parent only supplies layout
    // parameters and the root is what reaches bind.
    View root = inflater.inflate(R.layout.activity_introduction, parent, false);
    // Precondition: attachToParent may be true only with a non-null parent; otherwise
    // parent.addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroductionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Each lookup stores its id before checking for null, so the order of lookups decides which
    // missing view is reported. Example: if both int_display_details and text_title are absent,
    // the break happens at int_display_details, and only that name appears in the message.
    missingId: {
      id = R.id.button_close_without_accepting;
      // findViewById searches the root and its descendants. Assigning the result to a typed local
      // casts it, so a view with the right id but the wrong class throws ClassCastException
      // instead of being reported as missing.
      AppCompatImageButton buttonCloseWithoutAccepting = rootView.findViewById(id);
      if (buttonCloseWithoutAccepting == null) {
        break missingId;
      }

      id = R.id.button_continue_without_accepting;
      AppCompatTextView buttonContinueWithoutAccepting = rootView.findViewById(id);
      if (buttonContinueWithoutAccepting == null) {
        break missingId;
      }

      id = R.id.int_banner_layout;
      LinearLayoutCompat intBannerLayout = rootView.findViewById(id);
      if (intBannerLayout == null) {
        break missingId;
      }

      id = R.id.int_display_details;
      LinearLayoutCompat intDisplayDetails = rootView.findViewById(id);
      if (intDisplayDetails == null) {
        break missingId;
      }

      id = R.id.int_display_details_separator;
      View intDisplayDetailsSeparator = rootView.findViewById(id);
      if (intDisplayDetailsSeparator == null) {
        break missingId;
      }

      id = R.id.int_display_details_switch;
      LinearLayoutCompat intDisplayDetailsSwitch = rootView.findViewById(id);
      if (intDisplayDetailsSwitch == null) {
        break missingId;
      }

      id = R.id.int_display_details_switch_arrow;
      AppCompatImageView intDisplayDetailsSwitchArrow = rootView.findViewById(id);
      if (intDisplayDetailsSwitchArrow == null) {
        break missingId;
      }

      id = R.id.int_display_details_switch_text;
      AppCompatTextView intDisplayDetailsSwitchText = rootView.findViewById(id);
      if (intDisplayDetailsSwitchText == null) {
        break missingId;
      }

      // The root itself is this view, so there is no lookup and no break, and id is not updated.
      // The cast throws ClassCastException if the layout root is not a LinearLayoutCompat.
      LinearLayoutCompat intLayout = (LinearLayoutCompat) rootView;

      id = R.id.int_onboarding_conclusion;
      AppCompatTextView intOnboardingConclusion = rootView.findViewById(id);
      if (intOnboardingConclusion == null) {
        break missingId;
      }

      id = R.id.int_onboarding_details;
      AppCompatTextView intOnboardingDetails = rootView.findViewById(id);
      if (intOnboardingDetails == null) {
        break missingId;
      }

      id = R.id.intro_app_image;
      AppCompatImageView introAppImage = rootView.findViewById(id);
      if (introAppImage == null) {
        break missingId;
      }

      id = R.id.intro_copyright;
      AppCompatTextView introCopyright = rootView.findViewById(id);
      if (introCopyright == null) {
        break missingId;
      }

      id = R.id.introduction_btn_0;
      AppCompatButton introductionBtn0 = rootView.findViewById(id);
      if (introductionBtn0 == null) {
        break missingId;
      }

      id = R.id.introduction_btn_1;
      AppCompatButton introductionBtn1 = rootView.findViewById(id);
      if (introductionBtn1 == null) {
        break missingId;
      }

      id = R.id.introduction_btn_2;
      AppCompatButton introductionBtn2 = rootView.findViewById(id);
      if (introductionBtn2 == null) {
        break missingId;
      }

      id = R.id.introduction_btn_3;
      AppCompatButton introductionBtn3 = rootView.findViewById(id);
      if (introductionBtn3 == null) {
        break missingId;
      }

      id = R.id.layout_accept_deny;
      LinearLayoutCompat layoutAcceptDeny = rootView.findViewById(id);
      if (layoutAcceptDeny == null) {
        break missingId;
      }

      id = R.id.text_introduction;
      AppCompatTextView textIntroduction = rootView.findViewById(id);
      if (textIntroduction == null) {
        break missingId;
      }

      id = R.id.text_title;
      AppCompatTextView textTitle = rootView.findViewById(id);
      if (textTitle == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The root is cast again for the rootView field and
      // is the same object as intLayout.
      return new ActivityIntroductionBinding((LinearLayoutCompat) rootView,
          buttonCloseWithoutAccepting, buttonContinueWithoutAccepting, intBannerLayout,
          intDisplayDetails, intDisplayDetailsSeparator, intDisplayDetailsSwitch,
          intDisplayDetailsSwitchArrow, intDisplayDetailsSwitchText, intLayout,
          intOnboardingConclusion, intOnboardingDetails, introAppImage, introCopyright,
          introductionBtn0, introductionBtn1, introductionBtn2, introductionBtn3, layoutAcceptDeny,
          textIntroduction, textTitle);
    }
    // Reached only through a break, so id holds the id of the missing view, which is turned into
    // its full resource name for the message. A String can share the label's name because Java
    // keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view fails here at bind time with its id named, rather than
    // later at the first use of a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
