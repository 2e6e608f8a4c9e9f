package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This is the Singleton REST client
 */
public class ConvoRestClient {

    /**
     * Relies on CONFIGURATION_PREFIX ending in "/", since Retrofit rejects a base path without it.
     * A failure appears as soon as the class initializes.
     */
    private static final String ROOT = "http://assets.news.example/h/assets-mobile/" + CommonsBase.CONFIGURATION_PREFIX;

    private static ConvoApiCalls REST_CLIENT;

    static {
        setupRestClient();
    }

    // REGULAR
    private static void setupRestClient() {
        // Without a callbackExecutor, convo callbacks use Retrofit's platform default executor.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(true, null))
                .build();
        REST_CLIENT = retrofit.create(ConvoApiCalls.class);
    }

    /**
     * Get the REST client
     * @return the REST client to request the API
     */
    public static ConvoApiCalls get() {
        return REST_CLIENT;
    }

}
