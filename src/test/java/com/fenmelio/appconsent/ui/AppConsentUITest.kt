package com.fenmelio.appconsent.ui

import ac.Models
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.ui.ui.consentable.ConsentableDetailActivity
import com.fenmelio.appconsent.ui.ui.finish.FinishActivity
import com.fenmelio.appconsent.ui.ui.geolocation.GeolocationActivity
import com.fenmelio.appconsent.ui.ui.introduction.IntroductionActivity
import com.fenmelio.appconsent.ui.ui.load.LoadActivity
import com.fenmelio.appconsent.ui.ui.mandatory.MandatoryActivity
import com.fenmelio.appconsent.ui.ui.notice.NoticeActivity
import com.fenmelio.appconsent.ui.ui.vendor.detail.VendorDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.fentefen.lefigarov3.R as AppR
import fr.fentefen.lefigarov3.ui.activities.MainActivity
import server.Host
import server.LocalServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "fr-rFR")
class AppConsentUITest {
    private lateinit var server: LocalServer
    private lateinit var appConsent: AppConsentUI

    @Before
    fun setUp() {
        server = LocalServer.start()
        var ready = false
        // GDPR is forced on, and the ready callback awaited, before any test presents a screen.
        appConsent = AppConsentUI(RuntimeEnvironment.getApplication(), "lefigaro-appconsent-key", forceApplyGDPR = true) { ready = true }
        Host.settle({}) { ready }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /**
     * Robolectric records started activities instead of running them. Each poll takes the next one
     * off the record, and the elvis keeps an intent already found.
     */
    private fun nextStarted(): Intent {
        var intent: Intent? = null
        Host.settle({}) { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: intent; intent != null }
        return intent!!
    }

    /**
     * setup() takes the activity through create, start and resume, with its view visible.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun theNoticeLoadsWithTheServerThemeAndAcceptAllIsSaved() {
        // True here means the load screen was asked for.
        assertTrue(appConsent.presentNotice(false))
        val load = start(LoadActivity::class.java, nextStarted())
        // The load screen starts the introduction by itself and then finishes.
        val introIntent = nextStarted()
        assertEquals(IntroductionActivity::class.java.name, introIntent.component!!.className)
        Host.settle({}) { load.isFinishing }

        val intro = start(IntroductionActivity::class.java, introIntent)
        assertEquals("Le Figaro respecte votre vie privée", intro.findViewById<TextView>(R.id.text_title)!!.text.toString())
        val accept = intro.findViewById<TextView>(R.id.introduction_btn_0)!!
        assertEquals("J'accepte", accept.text.toString())
        accept.performClick()
        Host.settle({}) { intro.isFinishing }

        val consent = server.consent.consent(appConsent.getUserId())
        assertEquals(Models.Consent.EnumConsentType.ACCEPT_ALL, consent.type)
        assertTrue(appConsent.consentGiven() && appConsent.consentableAllowed(2, ConsentableType.PURPOSE))
        assertFalse("nothing left to ask", appConsent.presentNotice(false) || appConsent.presentGeolocationNotice(false))
    }

    /** The list laid out at a phone's width, tall enough for all its cards, until text shows in it. */
    private fun shown(list: RecyclerView, text: String): View {
        var found: View? = null
        // measure(0, 0) passes unspecified specs. The layout is redone on each poll because the
        // rows arrive only once the data is bound.
        Host.settle({ list.measure(0, 0); list.layout(0, 0, 1080, 5000) }) { found = Host.find(list, text); found != null }
        return found!!
    }

    /** A screen whose layout is its list. */
    private fun content(activity: Activity) = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView

    @Test
    fun aPurposeIsSwitchedInItsDetailBesideItsPartnersThenSaved() {
        Host.settle({}) { appConsent.getAllConsentables(null).isNotEmpty() }
        val notice = start(NoticeActivity::class.java, NoticeActivity.getStartIntent(RuntimeEnvironment.getApplication()))
        val purpose = "Mesure de la performance des contenus"
        // The "Voir plus" button sits in the same card as the title, so it is searched for in the
        // title's parent.
        Host.find(shown(notice.findViewById(R.id.recycler_consentable), purpose).parent as View, "Voir plus").performClick()

        val detail = start(ConsentableDetailActivity::class.java, nextStarted())
        val list = content(detail)
        shown(list, purpose)
        list.findViewById<View>(R.id.text_consentable_detail_see_more).performClick() // its legal text
        shown(list, "sans profil de la personne")
        list.findViewById<View>(R.id.switch_allowed).performClick() // the purpose's switch, the screen's only one
        // The switch turns on purpose 8, and the core takes the change asynchronously.
        Host.settle({}) { appConsent.consentableAllowed(8, ConsentableType.PURPOSE) }
        (shown(list, "Voir tous les partenaires").parent as View).performClick()
        // The partners list is added to the screen only after that click.
        Host.settle({}) { detail.findViewById<View>(R.id.recycler_vendors) != null }
        assertNotNull(shown(detail.findViewById(R.id.recycler_vendors), "1+X"))

        (shown(list, "1+X").parent as View).performClick()
        val vendor = start(VendorDetailActivity::class.java, nextStarted())
        val uses = content(vendor)
        // In the vendor's list the purpose comes after the "Sur consentement" entry.
        assertTrue(uses.indexOfChild(shown(uses, "Sur consentement").parent as View) < uses.indexOfChild(shown(uses, purpose).parent as View))
        // Back finishes the vendor screen and returns to the notice.
        vendor.onBackPressedDispatcher.onBackPressed()
        assertTrue(vendor.isFinishing)

        // The one-step save sends the choices and moves on to the finish screen. Only purpose 8
        // was switched on, so the type is MIXED.
        notice.findViewById<TextView>(R.id.button_single_step_save)!!.performClick()
        assertEquals(FinishActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(notice.isFinishing)
        val consent = server.consent.consent(appConsent.getUserId())
        assertEquals(Models.Consent.EnumConsentType.MIXED, consent.type)
        assertEquals(listOf(8), consent.purposesList)
    }

    @Test
    fun theMandatoryScreensListTheNoticesSpecialPurposesAndFeatures() {
        Host.settle({}) { appConsent.getAllConsentables(null).isNotEmpty() }
        val notice = start(NoticeActivity::class.java, NoticeActivity.getStartIntent(RuntimeEnvironment.getApplication()))
        // Each card opens the mandatory screen listing its own items.
        for ((card, listed) in listOf("Finalités obligatoires" to "Assurer la sécurité", "Fonctionnalités" to "Associer des sources de données")) {
            (shown(notice.findViewById(R.id.recycler_consentable), card).parent as View).performClick()
            val mandatory = start(MandatoryActivity::class.java, nextStarted())
            assertNotNull(shown(content(mandatory), listed))
        }
    }

    @Test
    fun theGeolocationNoticeRefusesTheGeolocationConsentable() {
        Host.settle({}) { appConsent.getAllConsentables(null).isNotEmpty() }
        assertTrue(appConsent.presentGeolocationNotice(false))
        val geo = start(GeolocationActivity::class.java, nextStarted())
        val list = geo.findViewById<RecyclerView>(R.id.recycler_geolocation)!!
        // The deny button is pressed only once the list holds its 2 rows.
        Host.settle({ list.measure(0, 0); list.layout(0, 0, 1080, 1920) }) { list.adapter?.itemCount == 2 }
        geo.findViewById<TextView>(R.id.geo_deny)!!.performClick()
        Host.settle({}) { geo.isFinishing }

        // The refusal leaves no special feature in the saved consent.
        assertEquals(emptyList<Int>(), server.consent.consent(appConsent.getUserId()).specialFeaturesList)
        assertFalse(appConsent.geolocationConsentGiven())
        assertFalse(appConsent.presentGeolocationNotice(false))
    }

    // the app's start presents the notice (its introduction, then the settings) while consent is needed; the settings' entry re-opens it
    @Test
    fun theAppPresentsTheNoticeAndItsSettingsReopenIt() {
        Host.bindMusicService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        start(LoadActivity::class.java, nextStarted())
        val intro = start(IntroductionActivity::class.java, nextStarted())
        // The third introduction button opens the notice screen rather than accepting.
        intro.findViewById<View>(R.id.introduction_btn_2).performClick()
        assertEquals(NoticeActivity::class.java.name, nextStarted().component!!.className)

        main.findViewById<BottomNavigationView>(AppR.id.bottom_navigation).selectedItemId = AppR.id.tab_menu
        // The menu tab's content is laid out asynchronously, so the test waits for the settings
        // entry to appear.
        Host.settle({}) { main.findViewById<View>(AppR.id.menu_settings) != null }
        main.findViewById<View>(AppR.id.menu_settings).performClick()
        Host.settle({}) { main.findViewById<View>(AppR.id.settings_gprd) != null }
        main.findViewById<View>(AppR.id.settings_gprd).performClick()
        // The privacy entry reopens the notice through the load screen, as at the app's start.
        assertEquals(LoadActivity::class.java.name, nextStarted().component!!.className)
    }
}
