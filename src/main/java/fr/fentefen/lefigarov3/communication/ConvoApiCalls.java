/*
 * Fetches one conversation file named by its id; id 42 requests convo/42.json.
 */
package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.data.model.sms.SmsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ConvoApiCalls {

    @GET("convo/{convoId}.json")
    Call<SmsResponse> getConvo(@Path("convoId") long convoId);

}
