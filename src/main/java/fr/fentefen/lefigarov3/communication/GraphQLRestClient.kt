package fr.fentefen.lefigarov3.communication

import fr.fentefen.lefigarov3.CommonsBase
import fr.fentefen.lefigarov3.utils.EncryptionUtils
import fr.fentefen.lefigarov3.utils.UtilsBase
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The content GraphQL client: Kotlin callers read `restGraphQL`, Java and Kotlin callers call `getRestGraphQL()`. */
object GraphQLRestClient {

    /**
     * Built once, on first access to the object, with one OkHttp client for every call. The getter
     * is renamed so it does not clash on the JVM with getRestGraphQL() below.
     */
    @JvmStatic
    @get:JvmName("restGraphQLInstance")
    val restGraphQL: GraphQLApiCalls = Retrofit.Builder()
        .baseUrl(CommonsBase.GRAPHQL_SERVER)
        .addConverterFactory(GsonConverterFactory.create())
        .client(UtilsBase.setupClient(true, EncryptionUtils.getSomethingImportant()))
        .build()
        .create(GraphQLApiCalls::class.java)

    @JvmStatic
    fun getRestGraphQL(): GraphQLApiCalls = restGraphQL
}
