package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This is the Singleton REST client
 */
public class BrightcoveRestClient {

    private static final String ROOT_BRIGHTCOVE = "https://edge.api.brightcove.com/playback/v1/";

    private static final String ROOT_BRIGHTCOVE_METRICS = "https://metrics.brightcove.com/";

    private static BrightcoveApiCalls REST_BRIGHTCOVE_CLIENT;

    private static BrightcoveApiCalls REST_BRIGHTCOVE_METRICS_CLIENT;

    static {
        setupBrightcoveImageRestClient();

        setupBrightcoveMetricsRestClient();
    }

    //BRIGHTCOVE API
    private static void setupBrightcoveImageRestClient() {
        // This client has no callbackExecutor, unlike the metrics client, so its callbacks use
        // Retrofit's default executor, which is the main thread on Android.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT_BRIGHTCOVE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(false, null))
                .build();
        REST_BRIGHTCOVE_CLIENT = retrofit.create(BrightcoveApiCalls.class);
    }

    //BRIGHTCOVE METRICS API
    private static void setupBrightcoveMetricsRestClient() {
        // Metrics callbacks run one after another on this thread, off the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT_BRIGHTCOVE_METRICS)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(false, null))
                .callbackExecutor(executor)
                .build();
        REST_BRIGHTCOVE_METRICS_CLIENT = retrofit.create(BrightcoveApiCalls.class);
    }

    /**
     * Get the Brightcove REST client
     * @return the Brightcove REST client to request the API
     */
    public static BrightcoveApiCalls getBrightcove() {
        return REST_BRIGHTCOVE_CLIENT;
    }

    /**
     * Get the Brightcove Metrics REST client
     * @return the Brightcove Metrics REST client to request the API
     */
    public static BrightcoveApiCalls getBrightcoveMetrics() {
        return REST_BRIGHTCOVE_METRICS_CLIENT;
    }

}
