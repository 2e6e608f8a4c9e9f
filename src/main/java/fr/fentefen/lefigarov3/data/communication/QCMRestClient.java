package fr.fentefen.lefigarov3.data.communication;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.utils.EncryptionUtils;
import fr.fentefen.lefigarov3.utils.UtilsBase;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class QCMRestClient {

    private static QCMApiCalls REST_QCM_CLIENT;

    static {
        setupQcmRestClient();
    }

    private static void setupQcmRestClient() {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CommonsBase.GRAPHQL_SERVER)
                .addConverterFactory(GsonConverterFactory.create())
                .client(UtilsBase.setupClient(true, EncryptionUtils.INSTANCE.getSomethingImportant()))
                .build();
        REST_QCM_CLIENT = retrofit.create(QCMApiCalls.class);
    }

    public static QCMApiCalls getQcm() {
        return REST_QCM_CLIENT;
    }

}
