package com.fenmelio.appconsent.ui.ui.vendor.refine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenmelio.appconsent.ui.databinding.FragmentDisplayByVendorTabBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.ui.SwitchRowsAdapter
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/** One tab of the partners: the IAB ones or the others, each a switch setting its status. */
class DisplayByVendorTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDisplayByVendorTabBinding.inflate(inflater, container, false)
        val core = UIInjector.provideAppConsentCore()
        val iab = requireArguments().getBoolean(ARG_IAB)
        val vendors = core.getVendors().filter { it.isExtraVendor != iab }
        binding.recyclerVendors.layoutManager = LinearLayoutManager(context)
        binding.recyclerVendors.adapter = SwitchRowsAdapter(vendors.map { it.name to it.status }) { position, status ->
            lifecycleScope.launch { core.setVendorStatus(vendors[position].id, status).catch { }.collect() }
        }
        return binding.root
    }

    companion object {
        private const val ARG_IAB = "iab"

        fun newInstance(iab: Boolean) = DisplayByVendorTabFragment().apply { arguments = Bundle().apply { putBoolean(ARG_IAB, iab) } }
    }
}
