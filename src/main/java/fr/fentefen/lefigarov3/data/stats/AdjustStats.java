/*
 * Sends Adjust events, one fresh AdjustEvent per call, gated by StatsManager.sCanUseAdjust; one
 * variant also attaches a Criteo product view.
 */
package fr.fentefen.lefigarov3.data.stats;

import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;

public class AdjustStats {

    /**
     * Needs both the token and the product id to be non-empty; otherwise nothing is built or sent.
     */
    public static void addAdjustCriteoStat(String EventToken, String productId) {
        if (!TextUtils.isEmpty(EventToken) && !TextUtils.isEmpty(productId)) {
            AdjustEvent adjustEvent = new AdjustEvent(EventToken);
            if (!TextUtils.isEmpty(productId)) {
                AdjustCriteo.injectViewProductIntoEvent(adjustEvent, productId);
            }

            if (StatsManager.sCanUseAdjust) {
                Adjust.trackEvent(adjustEvent);
            }
        }
    }

    /**
     * The token is passed on as given, without an emptiness check.
     */
    public static void trackEvent(String token) {
        if (StatsManager.sCanUseAdjust) {
            AdjustEvent adjustEvent = new AdjustEvent(token);
            Adjust.trackEvent(adjustEvent);
        }
    }
}
