/*
 * Declares two video-platform endpoints: a playback lookup authorised by the BCOV-Policy header,
 * and a view-tracking hit whose fixed query parameters live in the annotation path.
 */
package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.data.model.FenbelixVideo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BrightcoveApiCalls {

    /**
     * videoId is inserted without encoding, so an already encoded id is not encoded a second time.
     */
    @GET("accounts/{accountId}/videos/{videoId}")
    Call<FenbelixVideo> getVideo(
            @Header("BCOV-Policy") String key,
            @Path(value = "videoId", encoded = true) String videoId,
            @Path("accountId") String accountId);

    /**
     * Retrofit keeps this literal query string and appends video, account, device_type and time
     * after it.
     */
    @GET("tracker?event=video_view&destination=newsapp.example://android@com.example.newsapp/player&domain=videocloud&device_os=android")
    Call<Object> sendStatsBrightcove(
            @Query("video") String videoId,
            @Query("account") String account,
            @Query("device_type") String deviceType,
            @Query("time") long time);
}
