/*
 * Builds one Retrofit proxy of FenbelixApiCalls when the class loads, bound to a fixed assets
 * folder, and returns it from getGazette. Its callbacks run on a dedicated single thread. The path
 * hottags/hottags.json resolves inside that folder.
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
public class FenbelixRestClient {

    /**
     * The trailing '/' is required by Retrofit and keeps hottags/hottags.json inside tvmag/.
     */
    private static final String ROOT_GAZETTE = "http://assets.news.example/h/assets-mobile/tvmag/";

    private static FenbelixApiCalls REST_GAZETTE_CLIENT;

    static {
        setupGazetteRestClient();
    }

    // GAZETTE
    private static void setupGazetteRestClient() {
        // Callbacks run serially on this thread, not on the main thread, so view updates need a
        // thread switch.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT_GAZETTE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(true, null))
                .callbackExecutor(executor)
                .build();
        REST_GAZETTE_CLIENT = retrofit.create(FenbelixApiCalls.class);
    }

    /**
     * Only static access is meant; instances are prevented.
     */
    private FenbelixRestClient() { }

    /**
     * Get the Gazette REST client
     * @return the REST client to request the API
     */
    public static FenbelixApiCalls getGazette() {
        return REST_GAZETTE_CLIENT;
    }

}
