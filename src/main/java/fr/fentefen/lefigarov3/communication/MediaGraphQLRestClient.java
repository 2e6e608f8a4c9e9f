package fr.fentefen.lefigarov3.communication;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.utils.EncryptionUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MediaGraphQLRestClient {

    private static MediaGraphQLApiCalls REST_GRAPHQL;

    static {
        setupGraphQLRestClient();
    }

    private static void setupGraphQLRestClient() {
        REST_GRAPHQL = new Retrofit.Builder()
                .baseUrl(CommonsBase.GRAPHQL_SERVER)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(true, EncryptionUtils.INSTANCE.getSomethingImportant()))
                .build()
                .create(MediaGraphQLApiCalls.class);
    }

    private MediaGraphQLRestClient() { }

    public static MediaGraphQLApiCalls getRestGraphQL() {
        return REST_GRAPHQL;
    }

}
