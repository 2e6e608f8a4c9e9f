/*
 * Declares the Retrofit requests for an OAuth2 token endpoint and for account, Play purchase and
 * newsletter endpoints. The token requests differ in grant type and transport: client credentials
 * go as GET query parameters, while the code, password and refresh grants are form-encoded POSTs
 * to the same path. The other calls take the Authorization header value as a parameter and send it
 * unchanged, so the caller supplies any scheme prefix.
 */
package fr.fentefen.lefigarov3.communication

import fr.fentefen.lefigarov3.data.model.agora.helper.LastSubscriptionResponse
import fr.fentefen.lefigarov3.data.model.agora.helper.NewsletterResponse
import fr.fentefen.lefigarov3.data.model.agora.helper.PlayValidationResponse
import fr.fentefen.lefigarov3.data.model.agora.helper.TokenResponse
import fr.fentefen.lefigarov3.data.model.agora.helper.UserMeResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface AgoraApiCalls {

    /**
     * grant_type is fixed in the path literal, and Retrofit appends client_id and client_secret
     * after it as further query parameters.
     */
    @GET("oauth/v2/token?grant_type=client_credentials")
    fun getCreateAccountToken(
        @Query("client_id") clientId: String,
        @Query("client_secret") secretId: String
    ): Call<TokenResponse>

    @FormUrlEncoded
    @POST("oauth/v2/token")
    fun getLoginTokenFromCode(
        @Field("code") code: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") secretId: String,
        @Field("grant_type") grantType: String,
        @Field("redirect_uri") redirectUri: String
    ): Call<TokenResponse>

    /**
     * grantType defaults to "password", so Kotlin callers that omit it send a password grant.
     */
    @FormUrlEncoded
    @POST("oauth/v2/token")
    fun getLoginToken(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") secretId: String,
        @Field("grant_type") grantType: String = "password"
    ): Call<TokenResponse>

    /**
     * Exchanges a refresh token, with grantType defaulting to "refresh_token".
     */
    @FormUrlEncoded
    @POST("oauth/v2/token")
    fun refreshToken(
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") secretId: String,
        @Field("grant_type") grantType: String = "refresh_token"
    ): Call<TokenResponse>

    @GET("v2/users/me")
    fun getAccountInfo(
        @Header("Authorization") bearerToken: String
    ): Call<UserMeResponse>


    @POST("play/validation")
    fun playValidation(
        @Header("Authorization") bearerToken: String, @Body body: RequestBody?
    ): Call<PlayValidationResponse>

    /**
     * Returns UserMeResponse, the same model as getAccountInfo.
     */
    @POST("play/subscription")
    fun sendPurchaseToken(
        @Header("Authorization") bearerToken: String,
        @Body body: RequestBody?
    ): Call<UserMeResponse>

    @POST("play/subscription/end-date")
    fun checkEndDateOfSubscription(
        @Header("Authorization") bearerToken: String,
        @Body body: RequestBody?
    ): Call<LastSubscriptionResponse?>

    @GET("v2/newsletter_subscriptions/me")
    fun getUserNewsletters(
        @Header("Authorization") bearerToken: String
    ): Call<List<NewsletterResponse?>?>

    /**
     * Call<Any?> lets Gson parse the response into generic maps or lists without a dedicated
     * model.
     */
    @POST("v2/newsletter_subscriptions/me")
    fun subscribeToNewsletter(
        @Header("Authorization") bearerToken: String, @Body body: RequestBody?
    ): Call<Any?>
}
