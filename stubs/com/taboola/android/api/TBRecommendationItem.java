package com.taboola.android.api;

import android.content.Context;

/** Stand-in for the Taboola SDK (an ad service, not rebuilt): one recommendation; none is ever made. */
public interface TBRecommendationItem {
    TBTextView getTitleView(Context context);

    void handleClick(Context context);
}
