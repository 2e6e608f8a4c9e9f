/*
 * Gson target holding the video id read from the jw_id key, returned unchanged.
 */
package fr.fentefen.lefigarov3.data.model.program.helper;

import com.google.gson.annotations.SerializedName;

public class VideoResponse {

    @SerializedName("jw_id")
    private String id;

    public String getId() {
        return id;
    }
}
