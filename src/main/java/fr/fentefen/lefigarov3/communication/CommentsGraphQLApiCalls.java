package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.data.model.PostCommentResponse;
import fr.fentefen.lefigarov3.data.model.ReportCommentResponse;
import fr.fentefen.lefigarov3.data.model.helper.CommentsResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Declares persisted GraphQL queries for comments and replies, plus two mutations that share one
 * endpoint.
 */
public interface CommentsGraphQLApiCalls {

    /**
     * The query is chosen by the fixed id, and the caller's whole variables value goes in a single
     * query parameter that Retrofit URL-encodes.
     */
    @GET("graphql?id=FigaroCoreMobile_commentsWithCommentCount_persistent_7c4d9abf59e5a59582b0b561b5f1ed2b8f0a7f1b0309957fa0be824f4e8e8b7f")
    Call<CommentsResponse> getComments(@Query("variables") String slug);

    @GET("graphql?id=FigaroCoreMobile_commentReplies_persistent_bd69aac7af995f8fb32384c8c8f1b9450b65a4d3f7c1066d2273116c8d85236d")
    Call<CommentsResponse> getCommentsReplies(@Query("variables") String slug);

    /**
     * postComment and reportComment hit the same URL, so the body decides which mutation runs and
     * the method chosen only decides the response type Gson parses into.
     */
    @POST("mutations/graphql")
    Call<PostCommentResponse> postComment(@Body RequestBody body);

    @POST("mutations/graphql")
    Call<ReportCommentResponse> reportComment(@Body RequestBody body);

}
