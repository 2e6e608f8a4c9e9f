package fr.fentefen.lefigarov3.communication;

import org.apache.http.client.methods.HttpRequestBase;

import java.net.URI;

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

    /** The url to call instead of url, or null when requests go to the hosts the code names. */
    private static HttpUrl redirected(HttpUrl url) {
        String value = System.getProperty(PROPERTY);
        // An unset, empty or unparsable value (HttpUrl.parse gives null) turns redirection off.
        HttpUrl target = value == null || value.isEmpty() ? null : HttpUrl.parse(value);
        // A url already aimed at the target's host and port is left alone, so a request is never
        // redirected twice. && binds tighter than ||.
        if (target == null || url == null || url.host().equals(target.host()) && url.port() == target.port()) {
            return null;
        }
        // Only scheme, host and port change. Path, query and fragment are kept as they were.
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /** The request sent to the local server instead, or the same request when the setting is unset. */
    public static Request redirect(Request request) {
        HttpUrl url = redirected(request.url());
        // The meant host is read from the request before its url is replaced. header() replaces
        // any earlier value.
        return url == null ? request : request.newBuilder().url(url).header(HOST_HEADER, request.url().host()).build();
    }

    /** The url to call instead of url, for clients that take a string (the consent SDK's ktor client). */
    public static String redirect(String url) {
        HttpUrl redirected = redirected(HttpUrl.parse(url));
        return redirected == null ? url : redirected.toString();
    }

    /** The same for Apache HttpClient requests (Wysistat). */
    public static <T extends HttpRequestBase> T apply(T request) {
        HttpUrl meant = HttpUrl.parse(request.getURI().toString());
        // meant is never null when url is not, since redirected gives null for a null url.
        HttpUrl url = redirected(meant);
        if (url != null) {
            request.setURI(URI.create(url.toString()));
            request.setHeader(HOST_HEADER, meant.host());
        }
        return request;
    }

    public static OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        // Interceptors added to the builder before this one see the request with its meant host.
        // Later ones see the local server.
        return builder.addInterceptor(chain -> chain.proceed(redirect(chain.request())));
    }
}
