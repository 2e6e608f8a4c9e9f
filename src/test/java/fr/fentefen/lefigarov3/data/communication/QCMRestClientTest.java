package fr.fentefen.lefigarov3.data.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import fr.fentefen.lefigarov3.communication.ServerRedirect;
import fr.fentefen.lefigarov3.utils.EncryptionUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;

import org.junit.After;
import org.junit.Test;

/** The app's Retrofit clients, built by UtilsBase.setupClient, go to the local server when the setting names one. */
public class QCMRestClientTest {

    private HttpServer server;

    @After
    public void stop() {
        System.clearProperty(ServerRedirect.PROPERTY);
        if (server != null) server.stop(0);
    }

    @Test
    public void voteReachesTheConfiguredServerWithTheClientCredentials() throws Exception {
        List<String> seen = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst(ServerRedirect.HOST_HEADER)
                    + " " + exchange.getRequestHeaders().getFirst("Authorization") + " " + exchange.getRequestHeaders().getFirst("x-forwarded-for")
                    + " " + body.toString(StandardCharsets.UTF_8));
            byte[] answer = "{\"data\":{\"vote\":true}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        System.setProperty(ServerRedirect.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());

        Response<Object> response = QCMRestClient.getQcm()
                .qcmVote(RequestBody.create("{\"answer\":2}", MediaType.get("application/json")), "10.0.0.1").execute();

        assertTrue(response.isSuccessful());
        assertEquals("{data={vote=true}}", String.valueOf(response.body()));
        String credentials = EncryptionUtils.INSTANCE.getSomethingImportant();
        assertTrue(credentials.matches("[^:]+:.+"));
        String basic = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
        assertEquals("POST /mutations/graphql graphql.news.example " + basic + " 10.0.0.1 {\"answer\":2}", seen.get(0));
    }

}
