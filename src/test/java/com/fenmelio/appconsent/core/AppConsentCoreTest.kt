package com.fenmelio.appconsent.core

import ac.Models
import org.robolectric.RuntimeEnvironment
import com.fenmelio.appconsent.core.listener.AppConsentNoticeListener
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.core.model.RemoteTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import server.Host
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr-rFR")
class AppConsentCoreTest {
    private lateinit var server: LocalServer
    private val given = mutableListOf<String>()
    private val errors = mutableListOf<AppConsentError>()

    @Before
    fun setUp() {
        server = LocalServer.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Waits for the ready callback before adding the listener, so the consent and error events of
     * later calls land in given and errors.
     */
    private fun core(appKey: String = KEY): AppConsentCore {
        var ready = false
        val core = AppConsentCore(RuntimeEnvironment.getApplication(), appKey, false) { ready = true }
        Host.settle({}) { ready }
        core.addNoticeListener(object : AppConsentNoticeListener {
            override fun onConsentGiven() {
                given.add("given")
            }

            override fun onError(error: AppConsentError) {
                errors.add(error)
            }
        })
        return core
    }

    /**
     * Turns a callback call into its value: the lambda stores the result, the host is pumped until
     * it is set, then it is returned.
     */
    private fun <T> await(call: ((T) -> Unit) -> Unit): T {
        var result: Result<T>? = null
        call { result = Result.success(it) }
        Host.settle({}) { result != null }
        return result!!.getOrThrow()
    }

    /**
     * single() throws if the flow ends empty or emits more than once, so each flow read here must
     * give exactly one value.
     */
    private fun <T> Flow<T>.get(): T = runBlocking { single() }

    /**
     * Saves, checks that the save reported true, then reads back what the server stored under this
     * user id.
     */
    private fun saved(core: AppConsentCore): Models.Consent {
        assertTrue(await<Boolean> { done -> core.saveConsents(done) })
        return server.consent.consent(core.getUserId())
    }

    @Test
    fun acceptAllSavedOnTheServerAnswersTheQueries() {
        val core = core()
        assertTrue(core.getUserId().isNotBlank())
        assertTrue(core.needUserConsents())
        val notice = await<Notice> { core.getNotice(it) }
        // Iab ids repeat across consentable types; the saved consent below splits them into
        // purposes and special features.
        assertEquals(listOf(1, 2, 7, 1, 0, 3, 5, 8, 9, 1, 1), notice.consentables.map { it.iabId })
        assertEquals(listOf("Ad Network", "Geo Ads", "Audience Partner", "1+X"), notice.vendors.map { it.name })

        assertTrue(core.acceptAll().get())
        val consent = saved(core)
        assertEquals(Models.Consent.EnumConsentType.ACCEPT_ALL, consent.type)
        assertEquals(listOf(1, 2, 7, 0, 3, 5, 8, 9), consent.purposesList)
        assertEquals(listOf(1), consent.specialFeaturesList)
        assertEquals(listOf(755, 1, 0, 92), consent.vendorsList)
        // The listener is called back later, not within saveConsents.
        Host.settle({}) { given.isNotEmpty() }

        assertTrue(core.consentGiven())
        assertFalse(core.needUserConsents())
        assertTrue(core.userAcceptAll() && core.allVendorsAllowed() && core.allStacksAllowed())
        assertTrue(core.consentableAllowed(7, ConsentableType.PURPOSE) && core.geolocationConsentGiven())
        assertTrue(core.extraConsentableAllowed("newsletter-partners") && core.extraVendorAllowed("audience-partner"))
        // No update is due right after a save; after clearConsents one is.
        assertFalse(await<Boolean> { core.checkForUpdate(it) })
        assertTrue(core.getVendorExpiration().get().matches(Regex("\\d{4}-\\d{2}-\\d{2}")))

        core.clearConsents()
        assertFalse(core.consentGiven())
        assertTrue(core.needUserConsents())
        // Clearing puts every one of the notice's 11 consentables back to UNDEFINED.
        assertTrue(core.getExportConsentable(ConsentStatus.UNDEFINED).size == 11)
        assertTrue(await<Boolean> { core.checkForUpdate(it) })
    }

    @Test
    fun refusalsAndSingleChoicesAreSavedAsTheyWereMade() {
        val core = core()
        await<Notice> { core.getNotice(it) }
        assertTrue(core.refuseAll(continueWithoutAccepting = true, excludeGeoloc = true).get())
        var consent = saved(core)
        assertEquals(Models.Consent.EnumConsentType.CONTINUE_WITHOUT_ACCEPTING, consent.type)
        assertEquals(emptyList<Int>(), consent.purposesList)
        assertEquals("the geolocation vendor keeps its choice", listOf<Int>(), consent.vendorsList)
        assertFalse(core.vendorAllowed(755))

        // This takes the consentable's own id, not its iab id: id 3 is saved as purpose 7.
        assertTrue(core.setConsentableStatus(3, ConsentStatus.ALLOWED).get())
        consent = saved(core)
        assertEquals(Models.Consent.EnumConsentType.MIXED, consent.type)
        assertEquals(listOf(7), consent.purposesList)

        assertTrue(core.setStackStatus(20, ConsentStatus.ALLOWED).get())
        assertTrue(core.consentableAllowed(2, ConsentableType.PURPOSE))
        // setConsentableConsents saves by itself, so the server is read without saved().
        await<Unit> { done -> core.setConsentableConsents(mapOf(1 to ConsentStatus.ALLOWED), { done(Unit) }) }
        assertEquals(listOf(1, 2, 7), server.consent.consent(core.getUserId()).purposesList)
        // An empty map still calls back.
        await<Unit> { done -> core.setConsentableConsents(emptyMap(), { done(Unit) }) }
    }

    @Test
    fun idsPurposesThemeAndExchangeReachTheServer() {
        val core = core()
        core.setExternalIds(mapOf("crm" to "42"))
        await<Unit> { done -> core.saveExternalIds({ done(Unit) }) }
        assertEquals(mapOf("crm" to "42"), server.consent.externalIds(core.getUserId()))

        core.setFloatingPurposes(mapOf("alerts" to true))
        // Floating purposes set locally stay pending until they are saved.
        assertTrue(core.isFloatingNeedUpdate())
        await<Unit> { done -> core.saveFloatingPurposes({ done(Unit) }) }
        assertFalse(core.isFloatingNeedUpdate())
        assertTrue(core.extraFloatingAllowed("alerts"))
        assertEquals("alerts", server.consent.floatingPurposes(core.getUserId())[0].extraId)

        val theme = await<RemoteTheme> { core.getRemoteTheme(it) }
        assertEquals("Le Figaro respecte votre vie privée", theme.texts["introductionTitleText"]!!.first { it.language == "fr" }.text)
        assertEquals("#163860", theme.colors["buttonBorderColor"])

        await<Unit> { done -> core.syncData({ done(Unit) }) }
        assertEquals(core.getUserId(), server.consent.exchanges()[0].get("user_id").asString)
    }

    @Test
    fun anUnknownAppKeyIsALoadingErrorAndNothingIsSaved() {
        val core = core("unknown-key")
        var failure: Throwable? = null
        core.getNotice({}, { failure = it })
        Host.settle({}) { failure != null && errors.isNotEmpty() }
        assertTrue(errors[0] is AppConsentError.LoadingError)
        // Accepting works locally without a loaded notice, but the save then fails and the server
        // holds nothing for this user.
        assertTrue(core.acceptAll().get())
        assertFalse(runCatching { core.saveConsents().get() }.isSuccess)
        assertNull(server.consent.consent(core.getUserId()))
        assertFalse(core.consentGiven())
        // The consent error reaches the listener after the failed save, not within it.
        Host.settle({}) { errors.any { it is AppConsentError.ConsentError } }
        assertEquals("the theme shipped in the assets", "#163860", core.getRemoteTheme().get().colors["buttonBorderColor"])
    }

    private companion object {
        const val KEY = "lefigaro-appconsent-key"
    }
}
