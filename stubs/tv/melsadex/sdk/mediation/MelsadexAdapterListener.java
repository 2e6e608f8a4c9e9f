package tv.melsadex.sdk.mediation;

import tv.melsadex.sdk.AdOpportunityTrackerView;
import tv.melsadex.sdk.AdRatio;

/** Stand-in for the Melsadex video-ad SDK (an ad service, not rebuilt): what its mediation adapter reports. */
public interface MelsadexAdapterListener {
    void adOpportunityTrackerView(AdOpportunityTrackerView adOpportunityTrackerView);

    void onRatioUpdated(AdRatio adRatio);
}
