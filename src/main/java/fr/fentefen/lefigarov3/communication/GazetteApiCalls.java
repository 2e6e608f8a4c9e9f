/*
 * Declares one persisted GraphQL query that loads a story with its slides.
 */
package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.data.model.gazette.graphql.helper.GazetteResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GazetteApiCalls {

    /**
     * The id fixes the query; the caller supplies the whole variables value, which Retrofit
     * URL-encodes.
     */
    @GET("graphql?id=FigaroCoreMobile_storyWithSlides_persistent_03f89c374bea1c1fc01df4ef4f68d84226089d034935dc72fea19fc62342256f")
    Call<GazetteResponse> getStory(@Query("variables") String storyId);

}
