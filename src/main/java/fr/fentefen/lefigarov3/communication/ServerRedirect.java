package fr.fentefen.lefigarov3.communication;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one setting that sends every request to a local replacement of the servers: the system property
 * {@value #PROPERTY} (e.g. "http://127.0.0.1:8123"). Method, path, query and body are kept, and the
 * host the request meant goes along in the {@value #HOST_HEADER} header. Unset, nothing changes.
 */
public final class ServerRedirect {

    public static final String PROPERTY = "fentefen.server";
    public static final String HOST_HEADER = "X-Original-Host";

    private ServerRedirect() {
    }

    /** The local server's url, or null when requests go to the hosts the code names. */
    public static HttpUrl target() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    /** The request sent to the local server instead, or the same request when the setting is unset. */
    public static Request redirect(Request request) {
        HttpUrl target = target();
        if (target == null || request.url().host().equals(target.host()) && request.url().port() == target.port()) {
            return request;
        }
        HttpUrl url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
        return request.newBuilder().url(url).header(HOST_HEADER, request.url().host()).build();
    }

    public static OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        return builder.addInterceptor(chain -> chain.proceed(redirect(chain.request())));
    }
}
