package com.fenmelio.appconsent.ui.ui.stack

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.ui.databinding.ActivityStackBinding
import com.fenmelio.appconsent.ui.databinding.CardSaveBinding
import com.fenmelio.appconsent.ui.databinding.ItemConsentableDetailHeaderBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.ui.consentable.ConsentableDetailActivity
import com.fenmelio.appconsent.ui.ui.notice.NoticeViewModel
import com.fenmelio.appconsent.ui.view.Card
import com.fenmelio.appconsent.ui.view.name
import com.fenmelio.appconsent.ui.view.showCards
import com.fenmelio.appconsent.ui.view.styleBars
import com.fenmelio.appconsent.ui.view.styleButton
import com.fenmelio.appconsent.ui.view.switchRow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

/** A stack: its description, one switch for the whole stack, its purposes with their own switch and detail, and save (back to the notice). */
class StackActivity : AppCompatActivity() {
    /**
     * ViewModelProvider(this) gives this activity its own NoticeViewModel, separate from the
     * notice screen's. Its LiveData is not observed here.
     */
    private val noticeViewModel by lazy { ViewModelProvider(this, UIInjector.viewModelFactory)[NoticeViewModel::class.java] }
    private val theme = UIInjector.provideAppConsentTheme()
    private val core = UIInjector.provideAppConsentCore()
    private lateinit var binding: ActivityStackBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStackBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    // the purposes' choices may have changed in their detail
    override fun onResume() {
        super.onResume()
        // Reloading on each resume rebuilds every card, so switches show choices made in a
        // purpose's detail.
        load()
    }

    /**
     * On failure or an empty flow, nothing is shown.
     */
    private fun load() = lifecycleScope.launch { core.getNotice(false).catch { }.firstOrNull()?.let(::show) }

    private fun show(notice: Notice) {
        // A missing extra reads as 0. When no stack matches, the screen stays empty.
        val stack = notice.stacks.find { it.id == intent.getIntExtra(EXTRA_ID, 0) } ?: return
        styleBars(name(stack.name))
        // After the whole-stack switch is stored, the notice is reloaded so each purpose's switch
        // reflects the new status.
        val cards = mutableListOf<Card>({ parent ->
            ItemConsentableDetailHeaderBinding.inflate(layoutInflater, parent, false).apply {
                textConsentableDetailHeader.text = name(stack.description)
                textConsentableDetailHeader.setTextColor(theme.textColor)
            }.root
        }, { parent ->
            switchRow(parent, theme.noticeStackSwitchTitle, stack.status, { status ->
                lifecycleScope.launch { core.setStackStatus(stack.id, status).catch { }.collect(); load() }
            })
        })
        // Purposes follow the notice's order, not the order of the stack's id list.
        notice.consentables.filter { it.id in stack.consentables }.forEach { consentable ->
            cards += { parent ->
                switchRow(parent, name(consentable.name), consentable.status, { noticeViewModel.setConsentableStatus(consentable.id, consentable.type, it) }) {
                    startActivity(ConsentableDetailActivity.getStartIntent(this, consentable.id))
                }
            }
        }
        cards += { parent ->
            CardSaveBinding.inflate(layoutInflater, parent, false).apply {
                configSave.styleButton(theme.buttonSave)
                // Save only closes the screen. Each switch has already stored its choice, and the
                // notice screen reloads on resume.
                configSave.setOnClickListener { finish() }
            }.root
        }
        binding.recyclerStack.showCards(cards)
    }

    companion object {
        private const val EXTRA_ID = "stack_id"

        fun getStartIntent(context: Context, id: Int): Intent = Intent(context, StackActivity::class.java).putExtra(EXTRA_ID, id)
    }
}
