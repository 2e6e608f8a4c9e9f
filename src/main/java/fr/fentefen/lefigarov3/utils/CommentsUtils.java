/*
 * Styles a paywall block shown over comments in two passes on the same views. When a special
 * subscription offer is present, its texts are applied, and text colors, background color and
 * login-button background are picked from CommonsBase arrays by the offer's layout id. Then, if
 * the configuration has a dynamic paywall, its light or night color strings override single
 * colors. Each override is independent, so a missing or unparsable value leaves whatever the first
 * pass or the layout set.
 */
package fr.fentefen.lefigarov3.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import fr.fentefen.comments.R;
import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.helper.DynamicPaywallColors;
import fr.fentefen.lefigarov3.data.model.helper.FlashOfferSubscriptionItem;

public class CommentsUtils extends UtilsBase {

    /**
     * Sets colors and text in layout for Comment part which is shown in free mode
     *
     * @param layoutView View of the include layout
     */
    public static void setColorsAndTextInRestrictedLayout(View layoutView) {
        if (layoutView == null) {
            return;
        }
        FlashOfferSubscriptionItem specialOffer = CommonsBase.sSpecialSubscriptionOffer;
        if (specialOffer != null) {
            // Layout ids are 1-based while the arrays are 0-based, so a layout id of 1 selects
            // index 0 of RESTRICTED_TEXT, RESTRICTED_BACKGROUND and RESTRICTED_LOGIN_BACKGROUND.
            int pos = specialOffer.getLayoutId() - 1;

            ((TextView) layoutView.findViewById(R.id.restricted_title)).setText(CommonsBase.sSpecialSubscriptionOffer.getPaywallTitle());
            ((TextView) layoutView.findViewById(R.id.restricted_subtitle)).setText(CommonsBase.sSpecialSubscriptionOffer.getPaywallSubtitle());
            ((TextView) layoutView.findViewById(R.id.premium_create_account)).setText(CommonsBase.sSpecialSubscriptionOffer.getPaywallSubscribeCta());
            ((TextView) layoutView.findViewById(R.id.login_button_connect)).setText(CommonsBase.sSpecialSubscriptionOffer.getPaywallLoginCta());

            ((TextView) layoutView.findViewById(R.id.restricted_title)).setTextColor(getColor(layoutView.getResources(), CommonsBase.RESTRICTED_TEXT[pos]));
            ((TextView) layoutView.findViewById(R.id.restricted_subtitle)).setTextColor(getColor(layoutView.getResources(), CommonsBase.RESTRICTED_TEXT[pos]));
            ((TextView) layoutView.findViewById(R.id.login_button_connect)).setTextColor(getColor(layoutView.getResources(), CommonsBase.RESTRICTED_TEXT[pos]));

            layoutView.findViewById(R.id.restricted_background).setBackgroundColor(getColor(layoutView.getResources(), CommonsBase.RESTRICTED_BACKGROUND[pos]));

            // This replaces the button's background drawable, so when this branch ran, the stroke
            // applied in the dynamic pass below works on this resource.
            layoutView.findViewById(R.id.login_button_connect_layout).setBackgroundResource(CommonsBase.RESTRICTED_LOGIN_BACKGROUND[pos]);
        }
        if (CommonsBase.sConfiguration.getDynamicPaywall() != null) {
            DynamicPaywallColors colors = CommonsBase.sConfiguration.getDynamicPaywall().getLightColors();
            // The is_night boolean resource picks the night color set over the light one. If the
            // chosen set is null, nothing is overridden.
            if (layoutView.getResources().getBoolean(R.bool.is_night)) {
                colors = CommonsBase.sConfiguration.getDynamicPaywall().getNightColors();
            }
            if (colors != null) {
                if (!TextUtils.isEmpty(colors.getActiveText())) {
                    // Color.parseColor throws IllegalArgumentException for strings it cannot read,
                    // and the catch skips only this one color.
                    try {
                        int color = Color.parseColor(colors.getActiveText());
                        ((TextView) layoutView.findViewById(R.id.restricted_title)).setTextColor(color);
                        ((TextView) layoutView.findViewById(R.id.restricted_subtitle)).setTextColor(color);
                    } catch (Exception ignored) {
                    }
                }

                if (!TextUtils.isEmpty(colors.getBackground())) {
                    try {
                        int color = Color.parseColor(colors.getBackground());
                        layoutView.findViewById(R.id.restricted_background).setBackgroundColor(color);
                    } catch (Exception ignored) {
                    }
                }

                if (!TextUtils.isEmpty(colors.getLoginText())) {
                    try {
                        int color = Color.parseColor(colors.getLoginText());
                        ((TextView) layoutView.findViewById(R.id.login_button_connect)).setTextColor(color);

                        // The login color also outlines the button, but only a GradientDrawable
                        // background gets a stroke of default_stroke_size pixels. mutate() gives
                        // this view its own drawable state, so other views loading the same
                        // resource keep their stroke.
                        Drawable textBackground = layoutView.findViewById(R.id.login_button_connect_layout).getBackground();
                        if (textBackground instanceof GradientDrawable) {
                            // cast to 'GradientDrawable'
                            GradientDrawable shapeDrawable = (GradientDrawable) textBackground.mutate();
                            int stroke = layoutView.getResources().getDimensionPixelSize(R.dimen.default_stroke_size);
                            shapeDrawable.setStroke(stroke, color);
                        }
                    } catch (Exception ignored) {
                    }
                }

                if (!TextUtils.isEmpty(colors.getCtaLabel())) {
                    try {
                        int color = Color.parseColor(colors.getCtaLabel());
                        ((TextView) layoutView.findViewById(R.id.premium_create_account)).setTextColor(color);
                    } catch (Exception ignored) {
                    }
                }

                if (!TextUtils.isEmpty(colors.getCtaBackground())) {
                    try {
                        int color = Color.parseColor(colors.getCtaBackground());
                        Drawable textBackground = layoutView.findViewById(R.id.premium_create_account_layout).getBackground();
                        if (textBackground instanceof GradientDrawable) {
                            // cast to 'GradientDrawable'
                            GradientDrawable shapeDrawable = (GradientDrawable) textBackground.mutate();
                            // Only the fill changes here. The mutated drawable keeps the shape's
                            // other attributes, and other views sharing the resource keep the
                            // original fill.
                            shapeDrawable.setColor(color);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }
}
