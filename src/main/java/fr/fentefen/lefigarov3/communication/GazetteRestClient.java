/*
 * Builds one Retrofit proxy of GazetteApiCalls when the class loads, against
 * CommonsBase.GRAPHQL_SERVER, with the value from EncryptionUtils.INSTANCE.getSomethingImportant()
 * read once and passed to UtilsBase.setupClient. getGazette returns that shared proxy.
 */
package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.utils.EncryptionUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GazetteRestClient {

    private static GazetteApiCalls REST_GAZETTE_CLIENT;

    static {
        setupGazetteRestClient();
    }

    /**
     * No callbackExecutor, so enqueued story calls call back on Retrofit's platform default, the
     * main thread on Android.
     */
    private static void setupGazetteRestClient() {
        REST_GAZETTE_CLIENT = new Retrofit.Builder()
                .baseUrl(CommonsBase.GRAPHQL_SERVER)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(true, EncryptionUtils.INSTANCE.getSomethingImportant()))
                .build()
                .create(GazetteApiCalls.class);
    }

    public static GazetteApiCalls getGazette() {
        return REST_GAZETTE_CLIENT;
    }

}
