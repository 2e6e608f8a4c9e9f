package fr.fentefen.lefigarov3.data.communication;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface QCMApiCalls {
    @POST("mutations/graphql")
    Call<Object> qcmVote(@Body RequestBody body, @Header("x-forwarded-for") String clientIp);
}
