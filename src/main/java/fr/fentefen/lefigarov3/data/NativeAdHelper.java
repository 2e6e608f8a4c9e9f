/*
 * Holds the native ad last delivered by the ad SDK and turns it into a filled-in ad view.
 * onAdLoaded stores the response and immediately derives a NativeInternalType from its
 * additional-description JSON. onAdFailed clears both. bindNativeView then reads that shared state
 * to fill title, description, image, button and sponsor views, and to wire a click that opens an
 * in-app screen through the application. Because bindNativeView returns early without a response,
 * it only has an effect after onAdLoaded.
 */
package fr.fentefen.lefigarov3.data;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnexus.opensdk.NativeAdResponse;

import fr.fentefen.ads.R;
import fr.fentefen.lefigarov3.CommonsLowerBase;
import fr.fentefen.lefigarov3.data.model.NativeInternalType;
import fr.fentefen.lefigarov3.data.model.helper.NativeAdDescription;
import fr.fentefen.lefigarov3.helpers.NativeAdListener;
import fr.fentefen.lefigarov3.ui.activities.helper.LeFenbelixApplicationInterface;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.HashMap;
import java.util.Map;

public class NativeAdHelper {
    /**
     * Set by onAdLoaded and cleared by onAdFailed; bindNativeView leaves the view untouched while
     * this is null.
     */
    private NativeAdResponse nativeAdResponse;
    /**
     * Non-null only when the loaded ad has a title and its additional description parses as JSON
     * and reports isCorrect; otherwise the ad gets no internal click target.
     */
    private NativeInternalType nativeInternalType;

    public NativeAdHelper() {
    }

    /**
     * Any Gson failure is swallowed, which leaves the description null and so resets the internal
     * type to null, exactly as an empty description does.
     */
    private void handleInternalType() {
        NativeAdDescription nativeAdDescription = null;
        String nativeText = nativeAdResponse.getAdditionalDescription();
        if (!TextUtils.isEmpty(nativeText)) {
            try {
                nativeAdDescription = CommonsLowerBase.sGson.fromJson(nativeText, NativeAdDescription.class);
            } catch (Exception ignored) {
            }
        }
        if (nativeAdResponse != null && !TextUtils.isEmpty(nativeAdResponse.getTitle()) && nativeAdDescription != null && nativeAdDescription.isCorrect()) {
            nativeInternalType = new NativeInternalType(nativeAdDescription.getId(), nativeAdDescription.getUrl(), nativeAdResponse.getTitle(), nativeAdResponse.getImageUrl(), nativeAdDescription.getType());
        } else {
            nativeInternalType = null;
        }
    }

    /**
     * Each optional part is shown or hidden in both branches, so a view bound earlier with a
     * different ad keeps nothing from it.
     */
    public void bindNativeView(final View nativeAdView, final NativeAdListener nativeAdListener) {

        if (nativeAdView == null || nativeAdResponse == null) {
            return;
        }
        // On charge les titre et description.
        if (!TextUtils.isEmpty(nativeAdResponse.getTitle())) {
            ((TextView) nativeAdView.findViewById(R.id.native_ads_title)).setText(nativeAdResponse.getTitle());
        }
        if (!TextUtils.isEmpty(nativeAdResponse.getDescription())) {
            nativeAdView.findViewById(R.id.native_ads_description).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.findViewById(R.id.native_ads_description)).setText(nativeAdResponse.getDescription());
        } else {
            nativeAdView.findViewById(R.id.native_ads_description).setVisibility(View.GONE);
        }

        // On charge l'image ; si elle est trop grosse, on ne l'utilise pas.
        if (canUseImage()) {
            // canUseImage rejects missing URLs, missing sizes and images taller or wider than 2000
            // pixels, so those ads show no image at all.
            nativeAdView.findViewById(R.id.native_ads_image).setVisibility(View.VISIBLE);
            UtilsBase.setImage(((ImageView) nativeAdView.findViewById(R.id.native_ads_image)), nativeAdResponse.getImageUrl(), false);
        } else {
            nativeAdView.findViewById(R.id.native_ads_image).setVisibility(View.GONE);
        }

        // On charge le bouton.
        if (!TextUtils.isEmpty(nativeAdResponse.getCallToAction())) {
            nativeAdView.findViewById(R.id.native_ads_button_layout).setVisibility(View.VISIBLE);
            ((TextView) nativeAdView.findViewById(R.id.native_ads_button)).setText(nativeAdResponse.getCallToAction());
        } else {
            nativeAdView.findViewById(R.id.native_ads_button_layout).setVisibility(View.GONE);
        }

        // On implémente l'éventuel sponsor.
        if (!TextUtils.isEmpty(nativeAdResponse.getSponsoredBy())) {
            ((TextView) nativeAdView.findViewById(R.id.native_ads_sponsor)).setText(nativeAdView.getContext().getString(R.string.block_sponsor, nativeAdResponse.getSponsoredBy()));
        } else {
            ((TextView) nativeAdView.findViewById(R.id.native_ads_sponsor)).setText(R.string.block_advertisement);
        }

        // On prépare les intents internes.
        if (nativeInternalType != null && !TextUtils.isEmpty(nativeInternalType.getId()) && nativeAdView.getContext().getApplicationContext() instanceof LeFenbelixApplicationInterface) {
            nativeAdView.findViewById(R.id.native_ads_clickable).setClickable(true);
            nativeAdView.findViewById(R.id.native_ads_clickable).setOnClickListener(v -> {
                // The lambda reads the field when the click happens, not at bind time, so an
                // onAdFailed between binding and clicking turns the click into a no-op.
                if (nativeInternalType != null) {
                    Map<String, Object> parameters = new HashMap<>();
                    // Type "pleiads" opens activity code 12 with only the id; any other type opens
                    // code 10 with the URL and title. The listener is notified after either call.
                    if ("pleiads".equals(nativeInternalType.getType())) {
                        parameters.put("pleiads_id", nativeInternalType.getId());
                        ((LeFenbelixApplicationInterface) v.getContext().getApplicationContext()).openActivity(v.getContext(), 12, parameters);
                    } else {
                        parameters.put("gazette_url", nativeInternalType.getUrl());
                        parameters.put("gazette_title", nativeInternalType.getTitle());
                        ((LeFenbelixApplicationInterface) v.getContext().getApplicationContext()).openActivity(v.getContext(), 10, parameters);
                    }
                    nativeAdListener.nativeAdClicked();
                }
            });
        } else {
            nativeAdView.findViewById(R.id.native_ads_clickable).setClickable(false);
            nativeAdView.findViewById(R.id.native_ads_clickable).setOnClickListener(null);
        }

    }

    /**
     * Clearing both fields makes later bindNativeView calls return early and pending click
     * handlers do nothing.
     */
    public void onAdFailed() {
        nativeAdResponse = null;
        nativeInternalType = null;
    }

    public void onAdLoaded(NativeAdResponse nativeAdResponse) {
        this.nativeAdResponse = nativeAdResponse;
        handleInternalType();
    }

    /**
     * For example, 1500 by 2000 passes, while 2001 by 100 or any response without a size fails.
     */
    private boolean canUseImage() {
        return nativeAdResponse != null && !TextUtils.isEmpty(nativeAdResponse.getImageUrl())
                && nativeAdResponse.getImageSize() != null
                && nativeAdResponse.getImageSize().getHeight() <= 2000
                && nativeAdResponse.getImageSize().getWidth() <= 2000;
    }

    /**
     * Returns null until an ad with a valid internal description has loaded, and again after
     * onAdFailed.
     */
    public NativeInternalType getNativeInternalType() {
        return nativeInternalType;
    }


}
