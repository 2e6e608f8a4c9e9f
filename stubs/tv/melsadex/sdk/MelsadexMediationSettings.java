package tv.melsadex.sdk;

import android.os.Bundle;

import tv.melsadex.sdk.utils.userConsent.TCFVersion;

/** Stand-in for the Melsadex video-ad SDK (an ad service, not rebuilt): the settings handed to its mediation adapter. */
public class MelsadexMediationSettings {
    private final Bundle bundle;

    private MelsadexMediationSettings(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle toBundle() {
        return bundle;
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        public Builder userConsent(String gdprApplies, String consentString, TCFVersion version, Integer cmpSdkId) {
            bundle.putString("gdpr_applies", gdprApplies);
            bundle.putString("consent_string", consentString);
            return this;
        }

        public Builder setMediationListenerKey(int key) {
            bundle.putInt("mediation_listener_key", key);
            return this;
        }

        public Builder pageSlotUrl(String url) {
            bundle.putString("page_slot_url", url);
            return this;
        }

        public MelsadexMediationSettings build() {
            return new MelsadexMediationSettings(bundle);
        }
    }
}
