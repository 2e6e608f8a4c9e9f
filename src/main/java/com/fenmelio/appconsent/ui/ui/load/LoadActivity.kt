package com.fenmelio.appconsent.ui.ui.load

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.fenmelio.appconsent.ui.AppConsentTheme
import com.fenmelio.appconsent.ui.databinding.ActivityLoadBinding
import com.fenmelio.appconsent.ui.databinding.ViewProgressDialogBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.ui.introduction.IntroductionActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/** Waits for the server's theme and notice, then opens the introduction; without a notice there is nothing to show. */
class LoadActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityLoadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewProgressDialogBinding.inflate(layoutInflater, binding.content, true)
        val core = UIInjector.provideAppConsentCore()
        lifecycleScope.launch {
            // The remote theme is optional: a failure or empty flow keeps the current theme. It is
            // applied before the notice loads, so the introduction starts with it.
            core.getRemoteTheme().catch { }.firstOrNull()?.let {
                UIInjector.updateAppConsentTheme(AppConsentTheme.loadFromRemote(this@LoadActivity, it))
            }
            var loaded = false
            // The whole flow is collected, and any single emission counts as loaded. Errors are
            // swallowed, so a failed load leaves loaded false.
            core.getNotice(intent.getBooleanExtra(EXTRA_FORCE, false)).catch { }.collect { loaded = true }
            if (loaded) {
                startActivity(Intent(this@LoadActivity, IntroductionActivity::class.java))
            }
            // This finishes in every case, so the loader never stays in the back stack, even when
            // nothing is shown.
            finish()
        }
    }

    companion object {
        private const val EXTRA_FORCE = "force"

        /**
         * NEW_TASK lets callers start the notice from a context that is not an activity.
         */
        fun getStartIntent(context: Context, force: Boolean): Intent = Intent(context, LoadActivity::class.java)
            .putExtra(EXTRA_FORCE, force).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
