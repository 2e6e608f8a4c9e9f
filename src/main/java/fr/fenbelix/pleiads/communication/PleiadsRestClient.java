package fr.fenbelix.pleiads.communication;

import fr.fentefen.lefigarov3.utils.UtilsBase;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PleiadsRestClient {

    private static final String ROOT = "https://api.pleiads.example/v1/";

    private static PleiadsApiCalls REST_CLIENT;

    static {
        // Built once when the class loads. Retrofit requires the base url to end with a slash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(false, null))
                .build();
        REST_CLIENT = retrofit.create(PleiadsApiCalls.class);
    }

    public static PleiadsApiCalls get() {
        return REST_CLIENT;
    }

    /**
     * The same client as get().
     */
    public static PleiadsApiCalls getPool() {
        return REST_CLIENT;
    }
}
