package fr.fentefen.lefigarov3.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.GraphQLCommons;
import fr.fentefen.lefigarov3.data.model.FenbelixVideo;
import fr.fentefen.lefigarov3.data.model.graphql.Article;
import fr.fentefen.lefigarov3.data.model.graphql.ArticleType;
import fr.fentefen.lefigarov3.data.model.graphql.HPItem;
import fr.fentefen.lefigarov3.data.model.graphql.HPItemType;
import fr.fentefen.lefigarov3.data.model.graphql.helper.MainResponse;
import fr.fentefen.lefigarov3.data.model.graphql.helper.SearchResource;
import fr.fentefen.lefigarov3.data.model.graphql.helper.TagResource;
import fr.fentefen.lefigarov3.data.communication.QCMRestClient;
import fr.fentefen.lefigarov3.data.model.sms.SmsResponse;
import fr.fentefen.lefigarov3.utils.EncryptionUtils;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import org.json.JSONObject;
import retrofit2.Response;
import server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's own Retrofit clients reach the local server, which answers from its content files and from what it was sent. */
@RunWith(RobolectricTestRunner.class)
public class RestClientsTest {

    private LocalServer server;

    @Before
    public void start() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pushRegistrationIsKeptByDevice() throws Exception {
        // A second registration for device-1 replaces the first: one record per device, holding
        // the last token sent.
        BaseRestClient.getRegisterToken().registerToken("prod", CommonsBase.CONFIGURATION_PROJECT, "6.0.11", "device-1", "token-1").execute();
        BaseRestClient.getRegisterToken().registerToken("prod", CommonsBase.CONFIGURATION_PROJECT, "6.0.11", "device-1", "token-2").execute();
        assertEquals("{\"environment\":\"prod\",\"appName\":\"lefigaro\",\"version\":\"6.0.11\",\"token\":\"token-2\"}",
                server.registration("device-1").toString());
    }

    @Test
    public void videoNeedsItsAccountPolicyKey() throws Exception {
        // The first argument is the account's policy key; a different key gets 403 below, and an
        // unknown reference gets 404 even with the right key.
        FenbelixVideo video = BrightcoveRestClient.getBrightcove().getVideo("BCpk-local-6001", "ref:journal-du-soir", "6001").execute().body();
        assertEquals("https://cdn.news.example/videos/journal-du-soir/720.mp4", video.getMp4VideoUrl());

        Response<FenbelixVideo> refused = BrightcoveRestClient.getBrightcove().getVideo("other-key", "ref:journal-du-soir", "6001").execute();
        assertEquals(403, refused.code());
        assertEquals(404, BrightcoveRestClient.getBrightcove().getVideo("BCpk-local-6001", "ref:missing", "6001").execute().code());
    }

    @Test
    public void articlesComeFromTheGraphQLApiByIdAndByUrl() throws Exception {
        // The id goes into the GraphQL variables template; the chain reads body(), so it holds
        // only for an id the server knows.
        Article article = GraphQLRestClient.getRestGraphQL().getGraphQLArticleId(String.format(GraphQLCommons.ARTICLE_CALL_ID_VARIABLES, "a1"))
                .execute().body().getData().getResource().getArticle();
        assertEquals("Budget 2027 : ce qui change pour les ménages", article.getTitle());
        assertEquals(ArticleType.ARTICLE, article.getType());
        assertTrue(article.isPremium());
        assertEquals(1796887800000L, article.getCreatedTimestamp());
        assertEquals(Arrays.asList("Budget", "Ministre de l'Économie"), article.getTags());
        assertEquals("economie", article.getOnePlusXMap().get("page_attr_level1"));

        Article flash = GraphQLRestClient.getRestGraphQL().getGraphQLArticleUrl(String.format(GraphQLCommons.ARTICLE_CALL_URL_VARIABLES,
                JSONObject.quote("https://www.lefigaro.fr/flash-eco/taux-bce"))).execute().body().getData().getResource().getArticle();
        assertEquals(ArticleType.FLASH, flash.getType());
        // An unknown id is a 404, not a body with empty data.
        assertEquals(404, GraphQLRestClient.getRestGraphQL().getGraphQLArticleId(String.format(GraphQLCommons.ARTICLE_CALL_ID_VARIABLES, "a404")).execute().code());
    }

    @Test
    public void aSectionListsItsRankedResources() throws Exception {
        MainResponse section = GraphQLRestClient.getRestGraphQL().getGraphQLPage(String.format(GraphQLCommons.SECTION_CALL_VARIABLES,
                "https://www.lefigaro.fr/economie", "default")).execute().body();
        assertEquals("Économie", section.getName());
        assertEquals("eco-banner", section.getData().getSection().getAdId());
        List<HPItem> items = section.getHPItems();
        assertEquals(2, items.size());
        assertEquals(HPItemType.FIRST, items.get(0).getType());
        assertEquals("a1", items.get(0).getItem().getArticleBase().getId());
        assertEquals(ArticleType.FLASH, section.getArticles().get(1).getType());
    }

    @Test
    public void searchesFindByTextTypeAndDate() throws Exception {
        SearchResource found = GraphQLRestClient.getRestGraphQL().getGraphQLSearch(String.format(GraphQLCommons.SEARCH_NO_DOMAIN_CALL_VARIABLES,
                "budget", 10, 0)).execute().body().getData().getSearch();
        assertEquals(1, found.getArticles().size());
        assertEquals("a1", found.getArticles().get(0).getId());

        SearchResource flashes = GraphQLRestClient.getRestGraphQL().getGraphQLSearch(String.format(GraphQLCommons.SPECIAL_FLASH_VARIABLES,
                "\"LEFIGARO\"", 0)).execute().body().getData().getSearch();
        assertEquals(Arrays.asList("f9"), Arrays.asList(flashes.getHPItems().get(0).getItem().getArticleBase().getId()));
        assertEquals(1, flashes.getHPItems().size());

        SearchResource news = GraphQLRestClient.getRestGraphQL().getGraphQLSearch(String.format(GraphQLCommons.NEWS_SEARCH_CALL_VARIABLES,
                "2026-12-11T12:00:00+01:00")).execute().body().getData().getSearch();
        assertEquals("f9", news.getArticles().get(0).getId());
        assertEquals(1, news.getArticles().size());
    }

    @Test
    public void aTagListsTheResourcesCarryingIt() throws Exception {
        // The tag variables are written out by hand: tag, filter, limit and offset.
        TagResource tagged = GraphQLRestClient.getRestGraphQL().getGraphQLTag("{\"tag\": \"Ministre de l'Économie\",\"filter\": \"ALL\",\"limit\": 20,\"offset\": 0}")
                .execute().body().getData().getTagResources();
        assertEquals("a1", tagged.getHPItems().get(0).getItem().getArticleBase().getId());
        assertEquals(1, tagged.getArticles().size());
    }

    @Test
    public void conversationsComeFromTheContentFiles() throws Exception {
        SmsResponse convo = ConvoRestClient.get().getConvo(42).execute().body();
        assertEquals(2, convo.getMessages().size());
        // An unknown conversation gives no body here.
        assertNull(ConvoRestClient.get().getConvo(43).execute().body());
    }

    private Response<Object> vote(String answer) throws Exception {
        // This is the mutation the poll sends, with the choice and the poll id filled in.
        String body = String.format("{\"variables\":{\"addVoteForPollInput\":{\"choice\":\"%s\"},\"id\":\"%s\"},\"query\":\"mutation AddVoteForPoll($id: ID!, $addVoteForPollInput: AddVoteForPollInput!) {addVoteForPoll(id: $id, input: $addVoteForPollInput){id}}\"}",
                answer, "poll-7");
        // The second argument is sent as x-forwarded-for, which is checked below.
        return QCMRestClient.getQcm().qcmVote(RequestBody.create(body, MediaType.get("application/json; charset=utf-8")), "10.0.0.1").execute();
    }

    @Test
    public void votesAreSentWithTheClientCredentialsAndCounted() throws Exception {
        assertTrue(vote("a2").isSuccessful());
        assertTrue(vote("a2").isSuccessful());
        assertEquals("{data={addVoteForPoll={id=poll-7}}}", String.valueOf(vote("a1").body()));

        // Votes are counted per choice, so a repeated a2 counts twice.
        assertEquals("{a2=2, a1=1}", server.pollVotes("poll-7").toString());
        // The server is new for each test, so call 0 is the first vote.
        LocalServer.Call call = server.calls().get(0);
        String credentials = EncryptionUtils.INSTANCE.getSomethingImportant();
        // The credentials must be a user:password pair, for the authorization header to be HTTP
        // Basic of their UTF-8 bytes in standard Base64.
        assertTrue(credentials.matches("[^:]+:.+"));
        assertEquals("POST graphql.news.example /mutations/graphql 10.0.0.1 Basic "
                        + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)),
                call.method + " " + call.host + " " + call.path + " " + call.headers.get("x-forwarded-for") + " " + call.headers.get("authorization"));
    }
}
