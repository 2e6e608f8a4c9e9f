package fr.fentefen.lefigarov3.communication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fr.fentefen.lefigarov3.CommonsBase;
import fr.fentefen.lefigarov3.data.model.FenbelixVideo;
import fr.fentefen.lefigarov3.data.model.helper.AdSplashResponse;
import fr.fentefen.lefigarov3.data.model.sms.SmsResponse;
import retrofit2.Response;
import server.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The app's own Retrofit clients reach the local server, which answers from its content files and from what it was sent. */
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
        BaseRestClient.getRegisterToken().registerToken("prod", CommonsBase.CONFIGURATION_PROJECT, "6.0.11", "device-1", "token-1").execute();
        BaseRestClient.getRegisterToken().registerToken("prod", CommonsBase.CONFIGURATION_PROJECT, "6.0.11", "device-1", "token-2").execute();
        assertEquals("{\"environment\":\"prod\",\"appName\":\"lefigaro\",\"version\":\"6.0.11\",\"token\":\"token-2\"}",
                server.registration("device-1").toString());
    }

    @Test
    public void videoNeedsItsAccountPolicyKey() throws Exception {
        FenbelixVideo video = BrightcoveRestClient.getBrightcove().getVideo("BCpk-local-6001", "ref:journal-du-soir", "6001").execute().body();
        assertEquals("https://cdn.news.example/videos/journal-du-soir/720.mp4", video.getMp4VideoUrl());

        Response<FenbelixVideo> refused = BrightcoveRestClient.getBrightcove().getVideo("other-key", "ref:journal-du-soir", "6001").execute();
        assertEquals(403, refused.code());
        assertEquals(404, BrightcoveRestClient.getBrightcove().getVideo("BCpk-local-6001", "ref:missing", "6001").execute().code());
    }

    @Test
    public void conversationsAndAdSplashCampaignsComeFromTheContentFiles() throws Exception {
        SmsResponse convo = ConvoRestClient.get().getConvo(42).execute().body();
        assertEquals(2, convo.getMessages().size());
        assertNull(ConvoRestClient.get().getConvo(43).execute().body());

        AdSplashResponse splash = AdRestClient.INSTANCE.getREST().getRedCarpet().execute().body();
        assertEquals(2, splash.getData().size());
        assertEquals(501L, splash.getData().get(0).getId());
    }
}
