package com.fenmelio.appconsent.ui

import ac.Models
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenmelio.appconsent.core.model.ConsentableType
import com.fenmelio.appconsent.ui.ui.geolocation.GeolocationActivity
import com.fenmelio.appconsent.ui.ui.introduction.IntroductionActivity
import com.fenmelio.appconsent.ui.ui.load.LoadActivity
import com.fenmelio.appconsent.ui.ui.notice.NoticeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        appConsent = AppConsentUI(RuntimeEnvironment.getApplication(), "lefigaro-appconsent-key", forceApplyGDPR = true) { ready = true }
        Host.settle({}) { ready }
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun nextStarted(): Intent {
        var intent: Intent? = null
        Host.settle({}) { intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: intent; intent != null }
        return intent!!
    }

    private fun <T : Activity> start(type: Class<T>, intent: Intent): T = Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun theNoticeLoadsWithTheServerThemeAndAcceptAllIsSaved() {
        assertTrue(appConsent.presentNotice(false))
        val load = start(LoadActivity::class.java, nextStarted())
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

    @Test
    fun onePurposeChosenInTheSettingsIsSaved() {
        Host.settle({}) { appConsent.getAllConsentables(null).isNotEmpty() }
        val notice = start(NoticeActivity::class.java, NoticeActivity.getStartIntent(RuntimeEnvironment.getApplication()))
        val list = notice.findViewById<RecyclerView>(R.id.recycler_consentable)!!
        Host.settle({ list.measure(0, 0); list.layout(0, 0, 1080, 5000) }) { list.childCount == 10 }
        val audience = (1 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<SwitchCompat>()
            .first { it.text == "Mesure d'audience" }
        audience.performClick()
        Host.settle({}) { appConsent.consentableAllowed(7, ConsentableType.PURPOSE) }
        notice.findViewById<TextView>(R.id.button_single_step_save)!!.performClick()
        Host.settle({}) { notice.isFinishing }

        val consent = server.consent.consent(appConsent.getUserId())
        assertEquals(Models.Consent.EnumConsentType.MIXED, consent.type)
        assertEquals(listOf(7), consent.purposesList)
    }

    @Test
    fun theGeolocationNoticeRefusesTheGeolocationConsentable() {
        Host.settle({}) { appConsent.getAllConsentables(null).isNotEmpty() }
        assertTrue(appConsent.presentGeolocationNotice(false))
        val geo = start(GeolocationActivity::class.java, nextStarted())
        val list = geo.findViewById<RecyclerView>(R.id.recycler_geolocation)!!
        Host.settle({ list.measure(0, 0); list.layout(0, 0, 1080, 1920) }) { list.adapter?.itemCount == 1 }
        geo.findViewById<TextView>(R.id.geo_deny)!!.performClick()
        Host.settle({}) { geo.isFinishing }

        assertEquals(emptyList<Int>(), server.consent.consent(appConsent.getUserId()).specialFeaturesList)
        assertFalse(appConsent.geolocationConsentGiven())
        assertFalse(appConsent.presentGeolocationNotice(false))
    }

    // the app's start presents the notice while consent is needed; the settings' entry re-opens it
    @Test
    fun theAppPresentsTheNoticeAndItsSettingsReopenIt() {
        Host.bindMusicService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(LoadActivity::class.java.name, nextStarted().component!!.className)

        main.findViewById<BottomNavigationView>(AppR.id.bottom_navigation).selectedItemId = AppR.id.tab_menu
        Host.settle({}) { main.findViewById<View>(AppR.id.menu_settings) != null }
        main.findViewById<View>(AppR.id.menu_settings).performClick()
        Host.settle({}) { main.findViewById<View>(AppR.id.settings_gprd) != null }
        main.findViewById<View>(AppR.id.settings_gprd).performClick()
        assertEquals(LoadActivity::class.java.name, nextStarted().component!!.className)
    }
}
