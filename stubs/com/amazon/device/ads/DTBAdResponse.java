package com.amazon.device.ads;

import java.util.List;
import java.util.Map;

/** Stand-in for Amazon Publisher Services (an ad service, not rebuilt): a bid; none is ever made. */
public interface DTBAdResponse {
    Map<String, List<String>> getDefaultDisplayAdsRequestCustomParams();
}
