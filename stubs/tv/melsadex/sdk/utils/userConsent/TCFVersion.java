package tv.melsadex.sdk.utils.userConsent;

/** Stand-in for the Melsadex video-ad SDK (an ad service, not rebuilt): the consent string's version. */
public enum TCFVersion {
    V2
}
