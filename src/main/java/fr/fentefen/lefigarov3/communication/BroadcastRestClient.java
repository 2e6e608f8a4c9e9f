/*
 * Builds one Retrofit proxy of BroadcastApiCalls when the class loads, bound to the TV API root,
 * and returns it from getBroadcast. Unlike most clients in this package, it passes a fixed string
 * as the second argument of UtilsBase.setupClient rather than null. Its callbacks run on a
 * two-thread pool.
 */
package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This is the Singleton REST client
 */
public class BroadcastRestClient {

    private static final String ROOT_TV_MAG = "https://api-tv.news.example/1.0/";

    private static BroadcastApiCalls REST_BROADCAST_CLIENT;

    static {
        setupBroadcastRestClient();
    }

    // BROADCAST
    private static void setupBroadcastRestClient() {
        // With two threads, up to two callbacks can run at the same time, so handlers that share
        // state need their own synchronisation.
        ExecutorService executor = Executors.newFixedThreadPool(2);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT_TV_MAG)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(true, "API_USER:API_PASSWORD"))
                .callbackExecutor(executor)
                .build();
        REST_BROADCAST_CLIENT = retrofit.create(BroadcastApiCalls.class);
    }

    /**
     * Get the Broadcast REST client
     * @return the REST client to request the API
     */
    public static BroadcastApiCalls getBroadcast() {
        // Always the single proxy built in the static block.
        return REST_BROADCAST_CLIENT;
    }

}
