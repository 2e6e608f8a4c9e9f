package com.fenmelio.appconsent.ui.ui.vendor.refine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.fenmelio.appconsent.ui.databinding.FragmentDisplayByVendorTabBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.ui.vendor.detail.VendorDetailActivity
import com.fenmelio.appconsent.ui.view.showCards
import com.fenmelio.appconsent.ui.view.switchRow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/** One tab of the partners: the IAB ones or the others, each with its switch setting its status and its detail. */
class DisplayByVendorTabFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentDisplayByVendorTabBinding.inflate(inflater, container, false)
        val core = UIInjector.provideAppConsentCore()
        // requireArguments throws when the fragment was not made by newInstance.
        val iab = requireArguments().getBoolean(ARG_IAB)
        // With iab true, only vendors that are not extra are kept; with false, only extra ones.
        // Each status change runs in the fragment's scope and is cancelled with it. catch keeps a
        // failing flow from throwing out of collect.
        binding.recyclerVendors.showCards(core.getVendors().filter { it.isExtraVendor != iab }.map { vendor ->
            { parent: ViewGroup ->
                switchRow(parent, vendor.name, vendor.status, { status ->
                    lifecycleScope.launch { core.setVendorStatus(vendor.id, status).catch { }.collect() }
                }) { startActivity(VendorDetailActivity.getStartIntent(requireContext(), vendor.id)) }
            }
        })
        return binding.root
    }

    companion object {
        private const val ARG_IAB = "iab"

        fun newInstance(iab: Boolean) = DisplayByVendorTabFragment().apply { arguments = Bundle().apply { putBoolean(ARG_IAB, iab) } }
    }
}
