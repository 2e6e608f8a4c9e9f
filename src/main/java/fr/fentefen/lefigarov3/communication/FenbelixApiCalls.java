/*
 * Fetches hot-tag families as a JSON array that Gson maps to a list of TagFamily.
 */
package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.data.model.tags.TagFamily;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface FenbelixApiCalls {

    @GET("hottags/hottags.json")
    Call<List<TagFamily>> getTags();

}
