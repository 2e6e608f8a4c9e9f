package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.GraphQLCallIds;
import fr.fentefen.lefigarov3.data.model.graphql.helper.AllNewslettersResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.AuthorsMigrationResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.CrossLinkResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.FlashesResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.MaUneResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.MainResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.MostPopularResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.ProductByEanResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.ResourceInfoResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.SearchAuthorResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.SearchChiefResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.SearchResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.SingleArticleResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.SuggestedResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.TagResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.TopicResourceResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.UpdateLiveResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.recipe.RecipeThematicsResponse;
import fr.fentefen.lefigarov3.data.model.helpers.VideoFenbelixAssetsResponse;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The content GraphQL API: persisted queries by id, with their variables as JSON. */
public interface GraphQLApiCalls {

    /**
     * Every call but one is a GET on the same path, told apart only by the persisted-query id in
     * its query string. Annotation values must be compile-time constants, so each id in
     * GraphQLCallIds must stay a constant String.
     */
    @GET("graphql?id=" + GraphQLCallIds.ARTICLE_CALL_ID_ID)
    Call<SingleArticleResponse> getGraphQLArticleId(@Query("variables") String variables);

    /**
     * This returns the same response type as the lookup by id. Only the persisted query differs,
     * so its variables must match that query.
     */
    @GET("graphql?id=" + GraphQLCallIds.ARTICLE_CALL_URL_ID)
    Call<SingleArticleResponse> getGraphQLArticleUrl(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.RESOURCE_INFO_CALL_ID)
    Call<ResourceInfoResponse> getContentType(@Query("variables") String variables);

    /**
     * A full live comes back as a whole article. Its later updates come through
     * getGraphQLUpdateLive, which has its own response type.
     */
    @GET("graphql?id=" + GraphQLCallIds.FULL_LIVE_CALL_ID)
    Call<SingleArticleResponse> getGraphQLFullLive(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.UPDATE_LIVE_CALL_ID)
    Call<UpdateLiveResponse> getGraphQLUpdateLive(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.SECTION_CALL_ID)
    Call<MainResponse> getGraphQLPage(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.TOPIC_CALL_ID)
    Call<TopicResourceResponse> getGraphQLTopic(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.TAG_CALL_ID)
    Call<TagResourceResponse> getGraphQLTag(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.MA_UNE_CALL_ID)
    Call<MaUneResponse> getMaUne(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.MOST_POPULAR_CALL_ID)
    Call<MostPopularResourceResponse> getGraphQLMostPopular(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.FLASH_CALL_ID)
    Call<FlashesResponse> getGraphQLFlashes(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.SEARCH_CALL_ID)
    Call<SearchResourceResponse> getGraphQLSearch(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.SEARCH_AUTHOR_CALL_ID)
    Call<SearchAuthorResourceResponse> getGraphQLAuthorSearch(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.CHEF_RECIPES_CALL_ID)
    Call<SearchChiefResourceResponse> getGraphQLChiefSearch(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.AUTHORS_MIGRATION_CALL_ID)
    Call<AuthorsMigrationResponse> getAuthorsMigration(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.NEWSLETTERS_CALL_ID)
    Call<AllNewslettersResponse> getNewsletters(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.CROSSLINK_CALL_ID)
    Call<CrossLinkResourceResponse> getCrossLink(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.SUGGESTED_RESOURCES_CALL_ID)
    Call<SuggestedResourceResponse> getSuggestedResources(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.RECIPES_CALL_ID)
    Call<RecipeThematicsResponse> getGraphQLRecipes(@Query("variables") String variables);

    @GET("graphql?id=" + GraphQLCallIds.PRODUCT_BY_EAN_CALL_ID)
    Call<ProductByEanResourceResponse> getProductByEan(@Query("variables") String variables);

    /**
     * This is the only POST and the only call outside the persisted-query path. The body carries
     * the whole request. The reply is read as an untyped Object, so callers get Gson's generic
     * maps and lists.
     */
    @POST("mutations/graphql")
    Call<Object> voteRecipe(@Body RequestBody body);

    @GET("graphql?id=" + GraphQLCallIds.VIDEO_FENBELIX_CALL_ID)
    Call<VideoFenbelixAssetsResponse> getVideoFenbelixAssets(@Query("variables") String variables);
}
