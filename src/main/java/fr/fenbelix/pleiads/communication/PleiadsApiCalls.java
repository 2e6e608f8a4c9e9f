package fr.fenbelix.pleiads.communication;

import fr.fenbelix.pleiads.data.model.Pleiads;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PleiadsApiCalls {

    /**
     * Paths are relative to the client's base url. The id is encoded into the path.
     */
    @GET("pleiads/{id}")
    Call<Pleiads> getPlaiadsById(@Path("id") String id);

    @GET("pleiads")
    Call<Pleiads> getPlaiadsByUrl(@Query("url") String url);

    /**
     * The body is sent as given. The reply is parsed without a model type.
     */
    @POST("pool")
    Call<Object> sentPool(@Body RequestBody body);
}
