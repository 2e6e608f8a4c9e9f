package com.fenmelio.appconsent.ui.ui.notice

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.ui.AppConsentTheme
import com.fenmelio.appconsent.ui.databinding.ActivityNoticeBinding
import com.fenmelio.appconsent.ui.databinding.CardFooterBinding
import com.fenmelio.appconsent.ui.databinding.CardHeaderConfigurationBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.model.Response
import com.fenmelio.appconsent.ui.ui.vendor.refine.RefineByVendorActivity
import java.util.Locale

/** The notice's settings: a header, a switch per purpose, accept / refuse all; the banner saves or opens the partners. */
class NoticeActivity : AppCompatActivity() {
    private val viewModel by lazy { ViewModelProvider(this, UIInjector.viewModelFactory)[NoticeViewModel::class.java] }
    private lateinit var binding: ActivityNoticeBinding
    private val statuses = HashMap<Int, ConsentStatus>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recyclerConsentable.layoutManager = LinearLayoutManager(this)
        binding.layoutConsentActionBanner.setListeners({ startActivity(RefineByVendorActivity.getStartIntent(this)) }, viewModel::saveConsents)
        viewModel.consentables.observe(this) { response ->
            if (response is Response.Success) {
                response.data.forEach { statuses[it.id] = it.status }
                binding.recyclerConsentable.adapter = Adapter(response.data)
                updateCounter()
            }
        }
        viewModel.consentableStatus.observe(this) { response ->
            if (response is Response.Success) {
                statuses[response.data.id] = response.data.status
                updateCounter()
            }
        }
        listOf(viewModel.saveConsents, viewModel.refuseAll).forEach { result ->
            result.observe(this) { if (it is Response.Success) finish() }
        }
        viewModel.getConsentables()
    }

    private fun updateCounter() {
        binding.layoutConsentActionBanner.setCounter(statuses.values.count { it == ConsentStatus.ALLOWED }, statuses.size)
    }

    private inner class Adapter(private val consentables: List<Consentable>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val theme = UIInjector.provideAppConsentTheme()

        override fun getItemCount() = consentables.size + 2

        override fun getItemViewType(position: Int) = when (position) {
            0 -> HEADER
            itemCount - 1 -> FOOTER
            else -> CONSENTABLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view: View = when (viewType) {
                HEADER -> CardHeaderConfigurationBinding.inflate(inflater, parent, false).apply {
                    configHeaderTitle.text = theme.noticeActionBarTitle
                    configHeaderDescription.text = theme.noticeChoice
                    configCloseHeader.setOnClickListener { finish() }
                }.root
                FOOTER -> CardFooterBinding.inflate(inflater, parent, false).apply {
                    acceptAll.text = theme.buttonAcceptAllText
                    refuseAll.text = theme.buttonDenyAllText
                    acceptAll.setOnClickListener { viewModel.acceptAll() }
                    refuseAll.setOnClickListener { viewModel.refuseAll() }
                }.root
                else -> SwitchCompat(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setTextColor(theme.textColor)
                    setPadding(32, 24, 32, 24)
                }
            }
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val switch = holder.itemView as? SwitchCompat ?: return
            val consentable = consentables[position - 1]
            switch.setOnCheckedChangeListener(null)
            switch.text = AppConsentTheme.getTextValue(consentable.name, Locale.getDefault()) ?: consentable.name.firstOrNull()?.text
            switch.isChecked = statuses[consentable.id] == ConsentStatus.ALLOWED
            switch.setOnCheckedChangeListener { _, checked ->
                viewModel.setConsentableStatus(consentable.id, consentable.type, if (checked) ConsentStatus.ALLOWED else ConsentStatus.DISALLOWED)
            }
        }
    }

    companion object {
        private const val HEADER = 0
        private const val CONSENTABLE = 1
        private const val FOOTER = 2

        fun getStartIntent(context: Context): Intent = Intent(context, NoticeActivity::class.java)
    }
}
