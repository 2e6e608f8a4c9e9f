package com.obverel.mobile.android

import android.os.Looper
import com.google.gson.JsonObject
import com.obverel.mobile.android.external.OpeKey
import com.obverel.mobile.android.external.QueueDispatchConfig
import com.obverel.mobile.android.external.RemoteConfigDefaults
import com.obverel.mobile.android.external.utils.appcheck.GdprRequestType
import com.obverel.mobile.android.external.utils.appcheck.GdprResult
import com.obverel.mobile.android.internal.di.OpeServiceLocator
import com.obverel.mobile.android.internal.managers.OpePreferenceManager
import com.obverel.mobile.android.internal.utils.audiences.AudiencesListener
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.Host
import server.LocalServer

/** The Ope SDK through its public calls, as OnePlusXStats makes them, against the local server. */
@RunWith(RobolectricTestRunner::class)
class OpeTest {

    companion object {
        // the SDK keeps its services for the whole process: one server and one start for all the tests
        private lateinit var server: LocalServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = LocalServer.start()
            Ope.destroy() // another test class may have started the SDK against its own server
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    @Before
    fun start() {
        Ope.start(RuntimeEnvironment.getApplication(), "lefigaro", false,
            RemoteConfigDefaults("tcf2", queueDispatchConfig = QueueDispatchConfig(2, 5)), false)
        // GDPR is marked as not applying, so events go out without a consent. It is reset before
        // each test because one test sets it to 1.
        OpePreferenceManager.IABTCFGDPRApplies = 0
        // this start's user id fetched (the server keeps the init of the class's first start)
        settle {
            server.events("lefigaro").any { it.get("ope_event_type").asString == "initSdk" } &&
                OpeServiceLocator.provideUserIdProvider().let { it.isFetched && it.userId != null }
        }
    }

    private fun settle(done: () -> Boolean) = Host.settle({}, done)

    /**
     * Page views are told apart from the other events by their item uri.
     */
    private fun pageViews(url: String): List<JsonObject> =
        server.events("lefigaro").filter { it.get(OpeKey.ITEM_URI.value)?.asString == url }

    /** A page view queued (not sent at once), then the queue flushed until the server has it, or for a while. */
    private fun trackAndFlush(url: String, sent: Boolean) {
        Ope.trackPageView("default", hashMapOf(OpeKey.ITEM_URI to url), hashMapOf<String, Any?>("section" to "eco"), false)
        if (sent) {
            // The flush is repeated on each poll, since a queued event leaves only when a flush
            // sees it.
            settle { Ope.sendPendingEvents(); pageViews(url).isNotEmpty() }
        } else {
            // Ten flushes 30 ms apart with the looper idled, about 300 ms, before the caller
            // checks that nothing arrived.
            repeat(10) { Ope.sendPendingEvents(); Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() }
        }
    }

    @Test
    fun startReadsTheRemoteConfigThenSendsInitSdk() {
        val init = server.events("lefigaro").first { it.get("ope_event_type").asString == "initSdk" }
        assertEquals("Android", init.get("platform").asString)
        assertTrue(init.get("ope_user_id").asString.startsWith("aaid:")) // the advertising id, as on a device with Play services
        assertTrue(server.calls().any { it.host == "lefigaro.sdk-cloud.example" && it.path == "/mobile-sdk/config.json" })
    }

    @Test
    fun pageViewsCarryTheLoginAndCustomPropertiesOnlyWithConsent() {
        Ope.login("user-1", "visitor-id")
        // The login is applied asynchronously. The visitor id shows up among the alternative ids
        // with a colon after it.
        settle { OpeServiceLocator.provideUserIdProvider().alternativeUserIDs.any { it.startsWith("visitor-id:") } }
        Ope.setCustomProperty("page_attr_subscription", "premium")
        trackAndFlush("https://www.lefigaro.fr/economie/a", true)
        val event = pageViews("https://www.lefigaro.fr/economie/a")[0]
        assertEquals("default", event.get("ope_event_type").asString)
        assertEquals("premium", event.get("page_attr_subscription").asString)
        assertEquals("eco", event.get("section").asString)
        assertTrue(event.get("ope_alt_user_ids").asString.startsWith("visitor-id:"))
        // The login's user id is not among the alternative ids.
        assertFalse(event.get("ope_alt_user_ids").asString.contains("user-1"))

        // GDPR applies and the user gave no consent: nothing is sent
        OpePreferenceManager.IABTCFGDPRApplies = 1
        trackAndFlush("https://www.lefigaro.fr/economie/b", false)
        assertTrue(pageViews("https://www.lefigaro.fr/economie/b").isEmpty())
        // Logging out and clearing the properties keeps this test's state out of the others, since
        // the SDK outlives each test.
        Ope.logout()
        Ope.clearAllCustomProperties()
    }

    @Test
    fun audiencesOfAPageComeBackToTheListener() {
        var result: Map<String, Any>? = null
        Ope.fetchAudiences("https://www.lefigaro.fr/economie/c", object : AudiencesListener {
            override fun onSuccess(payload: Map<String, Any>?) {
                result = payload
            }

            override fun onError(error: Throwable) {
                fail(error.toString())
            }
        })
        settle { result != null }
        assertEquals(listOf("eco-readers", "premium-prospects"), result!!["s"])
        assertEquals(listOf("economy", "finance"), result!!["t"])
    }

    @Test
    fun gdprAccessRequestNamesTheClientUserAndEmail() {
        // Only builds the function name and its parameters; nothing is called.
        val (function, params) = Ope.gdprRequestFirebaseFunc(GdprRequestType.Access("a@b.fr", "fr"))
        assertEquals("gdprAction", function)
        assertEquals(mapOf("action" to "access", "identifier" to "lefigaro", "userID" to OpeServiceLocator.provideUserIdProvider().userId,
            "email" to "a@b.fr", "language" to "fr"), params)
        // A thrown error maps to GdprResult.Error.
        assertTrue(Ope.gdprRequestHandleResponse(IllegalStateException("refused")) is GdprResult.Error)
    }
}
