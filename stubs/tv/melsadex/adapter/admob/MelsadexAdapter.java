package tv.melsadex.adapter.admob;

/** Stand-in for the Melsadex AdMob adapter (an ad service, not rebuilt): names the adapter whose extras the app sets. */
public class MelsadexAdapter {
}
