package com.google.android.gms.cast.framework.media;

/** Stand-in for the Cast framework (Play services, not served): the media session and notification of casting. */
public class CastMediaOptions {

    public static class Builder {
        public Builder setMediaSessionEnabled(boolean enabled) {
            return this;
        }

        public Builder setNotificationOptions(NotificationOptions options) {
            return this;
        }

        /**
         * Settings given to the builder are dropped; the Cast framework keeps them.
         */
        public CastMediaOptions build() {
            return new CastMediaOptions();
        }
    }
}
