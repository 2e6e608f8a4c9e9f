package tv.melsadex.sdk;

/** Stand-in for the Melsadex video-ad SDK (an ad service, not rebuilt): an ad's width to height ratio. */
public class AdRatio {
    private final float ratio;

    public AdRatio(float ratio) {
        this.ratio = ratio;
    }

    public int calculateHeight(int width) {
        return (int) (width / ratio);
    }
}
