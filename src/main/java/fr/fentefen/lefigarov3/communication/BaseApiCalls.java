/*
 * Declares two endpoints whose responses Gson parses loosely as Object: a hit to any URL, and a
 * device-token registration built from five path segments.
 */
package fr.fentefen.lefigarov3.communication;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface BaseApiCalls {

    @GET
    Call<Object> statHit(@Url String url);

    /**
     * Each argument fills one segment and is URL-encoded, so a '/' inside a token is escaped
     * instead of adding a segment.
     */
    @GET("{environment}/android/{appName}/{version}/{deviceId}/{token}")
    Call<Object> registerToken(
            @Path("environment") String environment,
            @Path("appName") String appName,
            @Path("version") String version,
            @Path("deviceId") String deviceId,
            @Path("token") String token);

}
