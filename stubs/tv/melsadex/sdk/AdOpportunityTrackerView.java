package tv.melsadex.sdk;

import android.content.Context;
import android.view.View;

/** Stand-in for the Melsadex video-ad SDK (an ad service, not rebuilt): its tracking view. */
public class AdOpportunityTrackerView extends View {
    public AdOpportunityTrackerView(Context context) {
        super(context);
    }
}
