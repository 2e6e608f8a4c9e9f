package com.fenmelio.appconsent.ui.ui.geolocation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenmelio.appconsent.core.model.TranslatableText
import com.fenmelio.appconsent.ui.AppConsentTheme
import com.fenmelio.appconsent.ui.databinding.ActivityGeolocationBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.model.Response
import com.fenmelio.appconsent.ui.ui.SwitchRowsAdapter
import java.util.Locale

/** The geolocation notice: the geolocation consentables, each a switch, and accept / deny / save. */
class GeolocationActivity : AppCompatActivity() {
    private val viewModel by lazy { ViewModelProvider(this, UIInjector.viewModelFactory)[GeolocationViewModel::class.java] }
    private lateinit var binding: ActivityGeolocationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGeolocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setBackgroundColor(UIInjector.provideAppConsentTheme().geoNoticeBackgroundColor)
        binding.recyclerGeolocation.layoutManager = LinearLayoutManager(this)
        binding.geolocationBanner.setListeners(viewModel::acceptAll, viewModel::denyAll, viewModel::save)
        viewModel.consentables.observe(this) { response ->
            if (response is Response.Success) {
                binding.recyclerGeolocation.adapter = SwitchRowsAdapter(response.data.map { name(it.name) to it.status }) { position, status ->
                    viewModel.setConsentableStatus(response.data[position].id, status)
                }
            }
        }
        listOf(viewModel.accept, viewModel.deny, viewModel.save).forEach { result ->
            result.observe(this) { if (it is Response.Success) finish() }
        }
        viewModel.fetchConsentables()
    }

    private fun name(texts: List<TranslatableText>) = AppConsentTheme.getTextValue(texts, Locale.getDefault()) ?: texts.firstOrNull()?.text ?: ""

    companion object {
        fun getStartIntent(context: Context, force: Boolean): Intent = Intent(context, GeolocationActivity::class.java)
            .putExtra("force", force).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
