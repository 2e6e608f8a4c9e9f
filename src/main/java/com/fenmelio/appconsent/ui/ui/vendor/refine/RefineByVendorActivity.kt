package com.fenmelio.appconsent.ui.ui.vendor.refine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.fenmelio.appconsent.ui.databinding.ActivityRefineByVendorBinding
import com.fenmelio.appconsent.ui.databinding.ItemTabIabVendorBinding
import com.fenmelio.appconsent.ui.databinding.ItemTabOtherVendorBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.view.styleBars
import com.fenmelio.appconsent.ui.view.styleSeparator
import com.google.android.material.tabs.TabLayoutMediator

/** The partners, IAB ones and others in two tabs, each with its switch and detail; the choices are saved when the screen closes. */
class RefineByVendorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityRefineByVendorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val theme = UIInjector.provideAppConsentTheme()
        // Position 0 is the IAB tab and position 1 the others. This order must match the tab views
        // in the mediator below.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 2
            override fun createFragment(position: Int): Fragment = DisplayByVendorTabFragment.newInstance(position == 0)
        }
        // The action bar's title is the refine-by-partner button's label.
        styleBars(theme.buttonRefineByPartner)
        binding.separator.styleSeparator()
        // attach gives each pager page its tab. The views are chosen by the same position rule as
        // createFragment.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.customView = if (position == 0) {
                ItemTabIabVendorBinding.inflate(layoutInflater).apply { textTabTitleIab.text = theme.vendorTabIabText }.root
            } else {
                ItemTabOtherVendorBinding.inflate(layoutInflater).apply { textTabTitleOther.text = theme.vendorTabOtherText }.root
            }
        }.attach()
    }

    /**
     * Consents are saved on every finish, including the default back press, before the screen
     * closes. Both callbacks are empty, so the save's result is not reported here.
     */
    override fun finish() {
        UIInjector.provideAppConsentCore().saveConsents({ }, { })
        super.finish()
    }

    companion object {
        fun getStartIntent(context: Context, showPurposes: Boolean = false): Intent =
            Intent(context, RefineByVendorActivity::class.java).putExtra("show_purposes", showPurposes)
    }
}
