package com.taboola.android.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/** Stand-in for the Taboola SDK (an ad service, not rebuilt): every recommendation request fails on the main thread. */
public class TaboolaApi {
    private static final TaboolaApi INSTANCE = new TaboolaApi();

    public static TaboolaApi getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String publisherId, String apiKey, Map<String, String> attributes) {
    }

    public void fetchRecommendations(TBRecommendationsRequest request, TBRecommendationRequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onRecommendationsFailed(new IllegalStateException("no recommendations")));
    }

    public void handleAttributionClick(Activity activity) {
    }
}
