package fr.fentefen.lefigarov3.data.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import fr.fentefen.lefigarov3.utils.EncryptionUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Response;
import server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** A quiz vote, sent as QCMUtils sends it, reaches the local server with the client's credentials and is counted. */
public class QCMRestClientTest {

    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    private Response<Object> vote(String answer) throws Exception {
        String body = String.format("{\"variables\":{\"addVoteForPollInput\":{\"choice\":\"%s\"},\"id\":\"%s\"},\"query\":\"mutation AddVoteForPoll($id: ID!, $addVoteForPollInput: AddVoteForPollInput!) {addVoteForPoll(id: $id, input: $addVoteForPollInput){id}}\"}",
                answer, "poll-7");
        return QCMRestClient.getQcm().qcmVote(RequestBody.create(body, MediaType.get("application/json; charset=utf-8")), "10.0.0.1").execute();
    }

    @Test
    public void votesAreSentWithTheClientCredentialsAndCounted() throws Exception {
        assertTrue(vote("a2").isSuccessful());
        assertTrue(vote("a2").isSuccessful());
        assertEquals("{data={addVoteForPoll={id=poll-7}}}", String.valueOf(vote("a1").body()));

        assertEquals("{a2=2, a1=1}", server.pollVotes("poll-7").toString());
        LocalServer.Call call = server.calls().get(0);
        String credentials = EncryptionUtils.INSTANCE.getSomethingImportant();
        assertTrue(credentials.matches("[^:]+:.+"));
        assertEquals("POST graphql.news.example /mutations/graphql 10.0.0.1 Basic "
                        + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)),
                call.method + " " + call.host + " " + call.path + " " + call.headers.get("x-forwarded-for") + " " + call.headers.get("authorization"));
    }
}
