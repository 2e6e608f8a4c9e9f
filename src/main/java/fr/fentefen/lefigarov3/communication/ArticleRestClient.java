/*
 * Builds four Retrofit proxies of ArticleApiCalls once, when the class is first loaded, and hands
 * them out through static getters. The static block runs one setup method per proxy, and each
 * stores its result in a static field that its getter returns. Three setups attach a dedicated
 * single-thread callback executor; the report client keeps Retrofit's default. Because all four
 * share one interface, nothing stops a caller from invoking an endpoint on a client whose host
 * does not serve it, so the getter must match the endpoint.
 */
package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This is the Singleton REST client
 */
public class ArticleRestClient {

    /**
     * Public so other code can reuse the host; ROOT below appends the export folder to it.
     */
    public static final String ROOT_SERVER = "https://api.news.example/";

    /**
     * Retrofit rejects a base URL whose path does not end in '/', and relative paths such as
     * live/live.json resolve beneath export/ only because of that trailing slash.
     */
    private static final String ROOT = ROOT_SERVER + "export/";

    private static ArticleApiCalls REST_CLIENT;

    private static ArticleApiCalls REST_CONFIGURATION_CLIENT;

    private static ArticleApiCalls REST_GAZETTE_CLIENT;

    private static ArticleApiCalls REST_REPORT_MISTAKE;

    /**
     * Composed from CommonsBase values, so configuration.json is fetched from a folder chosen by
     * prefix, project and version; the trailing '/' keeps that relative path inside the version
     * folder.
     */
    private static final String ROOT_CONFIGURATION = "https://assets.news.example/h/assets-mobile/" +
            CommonsBase.CONFIGURATION_PREFIX + CommonsBase.CONFIGURATION_PROJECT + "/android/" +
            CommonsBase.CONFIGURATION_VERSION + "/";

    private static final String ROOT_GAZETTE = "https://assets.news.example/h/assets-mobile/" +
            CommonsBase.CONFIGURATION_PREFIX;

    /**
     * CommonsBase.IS_PREPROD is read only when this class initialises, picking the host once for
     * the lifetime of the report client.
     */
    private static final String ROOT_REPORT_MISTAKE = CommonsBase.IS_PREPROD ? ("https://preprod-reporting.news.example/v2/") :
            ("https://reporting.news.example/v2/");

    static {
        // Static initialisers run in textual order, so this block has to stay below the URL
        // fields; any of them that is not a compile-time constant would still be null if read
        // earlier.
        setupRestClient();

        setupConfigurationRestClient();

        setupGazetteRestClient();

        setupReportMistakeRestClient();
    }

    /**
     * Only static access is meant; the private constructor prevents instances.
     */
    private ArticleRestClient() { }

    // Configuration
    private static void setupConfigurationRestClient() {
        // Callbacks of enqueued calls on this client run one at a time on this thread, not on
        // Retrofit's Android default of the main thread, so a handler that updates views has to
        // switch threads itself.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT_CONFIGURATION)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(true, null))
                .callbackExecutor(executor)
                .build();
        REST_CONFIGURATION_CLIENT = retrofit.create(ArticleApiCalls.class);
    }

    // GAZETTE
    private static void setupGazetteRestClient() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT_GAZETTE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(true, null))
                .callbackExecutor(executor)
                .build();
        REST_GAZETTE_CLIENT = retrofit.create(ArticleApiCalls.class);
    }

    // REPORT MISTAKE
    private static void setupReportMistakeRestClient() {
        // No callbackExecutor is set, so enqueue callbacks for mistake reports use Retrofit's
        // platform default, which on Android is the main thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT_REPORT_MISTAKE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(false, null))
                .build();
        REST_REPORT_MISTAKE = retrofit.create(ArticleApiCalls.class);
    }

    // REGULAR
    private static void setupRestClient() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(true, null))
                .callbackExecutor(executor)
                .build();
        REST_CLIENT = retrofit.create(ArticleApiCalls.class);
    }

    /**
     * Get the REST client
     * @return the REST client to request the API
     */
    public static ArticleApiCalls get() {
        // Returns the proxy assigned in the static block; every caller shares this same instance.
        return REST_CLIENT;
    }

    /**
     * Get the Configuration REST client
     * @return the REST client to request the API
     */
    public static ArticleApiCalls getConfiguration() {
        return REST_CONFIGURATION_CLIENT;
    }

    /**
     * Get the Gazette REST client
     * @return the REST client to request the API
     */
    public static ArticleApiCalls getGazette() {
        return REST_GAZETTE_CLIENT;
    }

    /**
     * Get the Report Mistake REST client
     * @return the REST client to request the API
     */
    public static ArticleApiCalls getReportMistake() {
        return REST_REPORT_MISTAKE;
    }

}
