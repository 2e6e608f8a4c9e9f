/*
 * Parses a video description whose "sources" list holds one entry per stream, and picks a stream
 * address from it. The two address finders return the first matching HLS or MP4 source, or an
 * empty string when none matches. The two track pickers start from those addresses as fallbacks
 * and then replace them with the lowest-bitrate MP4 source. isFree and getImage read the remaining
 * top-level fields.
 */
package fr.fentefen.lefigarov3.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FenbelixVideo {
    private String economics;
    @SerializedName("poster")
    private String image;

    private List<Source> sources;

    /**
     * Starts from the first MP4 address, falling back to the first HLS one, then switches to the
     * MP4 source with the smallest positive bitrate. For example, MP4 sources at 1200 and 400 give
     * the 400 one. Returns "" when nothing matches.
     */
    public String getAudioTrack() {
        String audioUrl = getMp4VideoUrl();
        if(TextUtils.isEmpty(audioUrl))
            audioUrl = getHLSVideoUrl();
        if(sources != null) {
            // Integer.MAX_VALUE as the starting bound lets any positive bitrate win on the first
            // MP4 match.
            int size = Integer.MAX_VALUE;
            for(Source source : sources) {
                if (source != null && !TextUtils.isEmpty(source.source) && !TextUtils.isEmpty(source.container))
                    if (source.container.equals("MP4")  && source.bitrate > 0 && source.bitrate < size) {
                        audioUrl = source.source;
                        size = source.bitrate;
                    }
            }
        }
        return audioUrl;
    }

    public String getHLSVideoUrl() {
        if(sources != null)
            for(Source source : sources) {
                if (source != null && !TextUtils.isEmpty(source.source) && !TextUtils.isEmpty(source.type))
                    if (source.type.equals("application/x-mpegURL") || source.type.equals("application/vnd.apple.mpegurl"))
                        return source.source;
            }
        return "";
    }

    public String getMp4VideoUrl() {
        if(sources != null)
            for(Source source : sources) {
                if(source != null && !TextUtils.isEmpty(source.source) && !TextUtils.isEmpty(source.container))
                    if(source.container.equals("MP4"))
                        return source.source;
            }
        return "";
    }

    /**
     * Unlike getAudioTrack, the fallback prefers HLS, and only MP4 sources with positive width and
     * height can replace it. An MP4 source with no size, such as an audio-only entry, therefore
     * never wins here.
     */
    public String getSmallVideoTrack() {
        String audioUrl = getHLSVideoUrl();
        if(TextUtils.isEmpty(audioUrl))
            audioUrl = getMp4VideoUrl();
        if(sources != null) {
            int size = Integer.MAX_VALUE;
            for(Source source : sources) {
                if (source != null && !TextUtils.isEmpty(source.source) && !TextUtils.isEmpty(source.container))
                    if (source.container.equals("MP4") && source.bitrate > 0 && source.bitrate < size && source.width > 0 && source.height > 0) {
                        audioUrl = source.source;
                        size = source.bitrate;
                    }
            }
        }
        return audioUrl;
    }

    public String getImage() {
        return image;
    }

    /**
     * True only for the exact, case-sensitive value "FREE"; a null value gives false.
     */
    public boolean isFree() {
        if(economics != null && economics.equals("FREE"))
            return true;
        else
            return false;
    }

    /**
     * Filled by Gson from each "sources" entry; src and avg_bitrate are renamed to source and
     * bitrate.
     */
    private class Source {
        @SerializedName("src")
        private String source;
        @SerializedName("avg_bitrate")
        private int bitrate;
        private String container;
        private String type;
        private int width;
        private int height;
    }
}
