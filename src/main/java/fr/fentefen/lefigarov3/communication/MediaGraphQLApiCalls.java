package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.GraphQLCallIds;
import fr.fentefen.lefigarov3.data.model.helpers.VideoFenbelixAssetsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MediaGraphQLApiCalls {

    @GET("graphql?id=" + GraphQLCallIds.VIDEO_FENBELIX_CALL_ID)
    Call<VideoFenbelixAssetsResponse> getVideoFenbelixAssets(@Query("variables") String variables);
}
