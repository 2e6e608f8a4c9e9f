/*
 * Declares the TV-guide endpoints: schedules now airing, prime time or per channel, operators,
 * program details and search, plus a vote posted to a program.
 */
package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.data.model.program.helper.OperatorsResponse;
import fr.fentefen.lefigarov3.data.model.program.helper.ProgramResponse;
import fr.fentefen.lefigarov3.data.model.program.helper.ScheduleResponse;
import fr.fentefen.lefigarov3.data.model.program.helper.SearchResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BroadcastApiCalls {

    @GET("schedules/now-airing")
    Call<ScheduleResponse> getNowPlaying();

    /**
     * The date is passed through as text and URL-encoded; its expected format is up to the server.
     */
    @GET("schedules/prime-time")
    Call<ScheduleResponse> getPrimeTime(@Query("date") String dateStr);

    @GET("operators")
    Call<OperatorsResponse> getOperators();

    /**
     * channelId becomes a path segment, so channel 5 with a date requests
     * channels/5/schedules?date=….
     */
    @GET("channels/{channelId}/schedules")
    Call<ScheduleResponse> getSchedule(@Path("channelId") long channelId,
                                       @Query("date") String dateStr);

    @GET("programs/{programId}")
    Call<ProgramResponse> getProgram(@Path("programId") long programId);

    /**
     * Gson turns the map into a JSON object, so a map with one entry "k"→"v" is sent as {"k":"v"};
     * the response is parsed as a plain Object.
     */
    @POST("programs/{programId}")
    Call<Object> vote(@Path("programId") long programId,
                      @Body Map<String, String> vote);

    /**
     * The search term is URL-encoded by Retrofit, so spaces and accents are escaped.
     */
    @GET("search/programs")
    Call<SearchResponse> searchPrograms(@Query("term") String searchTerm);
}
