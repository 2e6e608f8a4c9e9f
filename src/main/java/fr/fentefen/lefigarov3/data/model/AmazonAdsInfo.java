package fr.fentefen.lefigarov3.data.model;

import android.text.TextUtils;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import org.prebid.mobile.AdUnit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** An Amazon bid fetched ahead for a slot: its targeting keys, good for a few minutes. */
public class AmazonAdsInfo {
    /**
     * A bid counts for 5 minutes, 300000 ms, from when this object was built.
     */
    private static final long VALIDITY = TimeUnit.MINUTES.toMillis(5);

    private final Map<String, List<String>> keywords;
    private final long time = System.currentTimeMillis();

    public AmazonAdsInfo(Map<String, List<String>> keywords) {
        this.keywords = keywords;
    }

    public boolean isValid() {
        // A null or empty key map is never valid, whatever its age.
        return keywords != null && !keywords.isEmpty() && System.currentTimeMillis() - time < VALIDITY;
    }

    /** Hands the bid's keys to the ad request and to the Prebid unit. */
    public void addAdsInfo(AdManagerAdRequest.Builder adBuilder, AdUnit adUnit) {
        // Check isValid first, because a null key map throws here.
        for (Map.Entry<String, List<String>> keyword : keywords.entrySet()) {
            adBuilder.addCustomTargeting(keyword.getKey(), keyword.getValue());
            if (adUnit != null) {
                // Prebid gets one string per key, its values joined by commas: ["a", "b"] becomes
                // "a,b".
                adUnit.addContextData(keyword.getKey(), TextUtils.join(",", keyword.getValue()));
            }
        }
    }
}
