/*
 * Declares the Retrofit endpoints for live entries, mistake reports and the app configuration
 * file, each resolved against the base URL of whichever ArticleRestClient proxy it is called on.
 */
package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.data.model.Live;
import fr.fentefen.lefigarov3.data.model.graphql.helper.ConfigurationResponse;
import fr.fentefen.lefigarov3.data.model.helper.ReportMistakeResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ArticleApiCalls {

    @GET("live/live.json")
    Call<List<Live>> getLive();

    /**
     * The RequestBody is sent exactly as the caller built it, without passing through the Gson
     * converter; only the response is parsed by Gson.
     */
    @POST("report")
    Call<ReportMistakeResponse> reportMistake(@Body RequestBody reportMistake);

    @GET("configuration.json")
    Call<ConfigurationResponse> getConfiguration();

}
