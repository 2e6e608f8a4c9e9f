package com.fenmelio.appconsent.ui.ui.vendor.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.fenmelio.appconsent.ui.databinding.FragmentVendorListBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.model.Response
import com.fenmelio.appconsent.ui.view.name
import com.fenmelio.appconsent.ui.view.showCards
import com.fenmelio.appconsent.ui.view.vendorRow
import com.fenmelio.appconsent.ui.view.vendorsOf

/** All the partners of a consentable, each opening its detail; the cross closes the list. */
class VendorListFragment : Fragment() {
    /**
     * Built on first use, scoped to this fragment, through the injector's factory.
     */
    private val viewModel by lazy { ViewModelProvider(this, UIInjector.viewModelFactory)[VendorListViewModel::class.java] }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentVendorListBinding.inflate(inflater, container, false)
        val theme = UIInjector.provideAppConsentTheme()
        binding.textSubtitle.text = theme.noticeConsentableDetailLabel1
        binding.textTitle.setTextColor(theme.textColor)
        binding.textSubtitle.setTextColor(theme.textColor)
        // The cross pops this fragment off the parent's back stack and leaves the host screen
        // open.
        binding.imageClose.setOnClickListener { parentFragmentManager.popBackStack() }
        // requireArguments throws when the fragment was not made by newInstance. Observing with
        // the view's lifecycle stops updates once the view is destroyed. Only a success fills the
        // title and list; any other response leaves them as inflated.
        viewModel.getConsentable(requireArguments().getInt(ARG_ID)).observe(viewLifecycleOwner) { response ->
            if (response is Response.Success) {
                binding.textTitle.text = name(response.data.name)
                binding.recyclerVendors.showCards(vendorsOf(response.data).map { vendor -> { parent: ViewGroup -> vendorRow(parent, vendor) } })
            }
        }
        return binding.root
    }

    companion object {
        private const val ARG_ID = "consentable_id"

        /**
         * The id is kept in the arguments, so it survives the fragment being recreated.
         */
        fun newInstance(id: Int) = VendorListFragment().apply { arguments = Bundle().apply { putInt(ARG_ID, id) } }
    }
}
