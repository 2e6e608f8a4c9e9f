/*
 * Creates four Retrofit proxies of BaseApiCalls when the class loads, each bound to its own host,
 * and returns them through static getters. The static block calls the setups in order, and each
 * setup writes one static field. The middleware, push and token clients get their own
 * single-thread callback executor; the regular client keeps Retrofit's default. The first argument
 * passed to UtilsBase.setupClient is true only for the middleware client.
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
public class BaseRestClient {

    /**
     * Plain http host, unlike the https register-token and middleware roots.
     */
    private static final String ROOT = "http://api.news.example/";

    private static final String ROOT_PUSH = "http://newpush.push-provider.example/service/device/";

    private static final String ROOT_REGISTER_TOKEN = "https://push.news.example/service/device/fcm/";

    /**
     * Taken from CommonsBase; if its path does not end in '/', Retrofit throws
     * IllegalArgumentException during class initialisation and every getter of this class becomes
     * unusable.
     */
    private static final String ROOT_MIDDLEWARE = CommonsBase.MIDDLEWARE_SERVER;

    private static BaseApiCalls REST_CLIENT;

    private static BaseApiCalls REST_MIDDLEWARE_CLIENT;

    private static BaseApiCalls REST_PUSH_CLIENT;

    private static BaseApiCalls REST_REGISTER_TOKEN_CLIENT;

    static {
        // Must stay after the URL fields, because static initialisers run in textual order and a
        // non-constant URL read earlier would still be null.
        setupRestClient();

        setupMiddlewareRestClient();

        setupPushRestClient();

        setupRegisterTokenClient();
    }

    // MIDDLEWARE
    private static void setupMiddlewareRestClient() {
        // Gives middleware callbacks a thread of their own, so they run serially and off the main
        // thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT_MIDDLEWARE)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(true, null))
                .callbackExecutor(executor)
                .build();
        REST_MIDDLEWARE_CLIENT = retrofit.create(BaseApiCalls.class);
    }

    // PUSH
    private static void setupPushRestClient() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT_PUSH)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(false, null))
                .callbackExecutor(executor)
                .build();
        REST_PUSH_CLIENT = retrofit.create(BaseApiCalls.class);
    }

    // REGISTER TOKEN
    private static void setupRegisterTokenClient() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT_REGISTER_TOKEN)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(false, null))
                .callbackExecutor(executor)
                .build();
        REST_REGISTER_TOKEN_CLIENT = retrofit.create(BaseApiCalls.class);
    }

    // REGULAR
    private static void setupRestClient() {
        // No callbackExecutor, so enqueue callbacks here land on Retrofit's platform default, the
        // main thread on Android.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ROOT)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(false, null))
                .build();
        REST_CLIENT = retrofit.create(BaseApiCalls.class);
    }

    /**
     * Get the REST client
     * @return the REST client to request the API
     */
    public static BaseApiCalls get() {
        // For statHit an absolute @Url replaces this base URL, so the choice of client then only
        // decides the OkHttp settings used.
        return REST_CLIENT;
    }

    /**
     * Get the Middleware REST client
     * @return the Middleware REST client to request the API
     */
    public static BaseApiCalls getMiddleware() {
        return REST_MIDDLEWARE_CLIENT;
    }

    /**
     * Get the Push REST client
     * @return the Push REST client to request the API
     */
    public static BaseApiCalls getPush() {
        return REST_PUSH_CLIENT;
    }

    /**
     * Get the Register Token Client
     * @return the Register Token client to request the API
     */
    public static BaseApiCalls getRegisterToken() {
        return REST_REGISTER_TOKEN_CLIENT;
    }

}
