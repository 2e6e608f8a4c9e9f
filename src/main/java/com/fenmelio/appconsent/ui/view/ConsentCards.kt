package com.fenmelio.appconsent.ui.view

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.TranslatableText
import com.fenmelio.appconsent.core.model.Vendor
import com.fenmelio.appconsent.ui.AppConsentTheme
import com.fenmelio.appconsent.ui.R
import com.fenmelio.appconsent.ui.databinding.CardCopyrightBinding
import com.fenmelio.appconsent.ui.databinding.CardLabelBinding
import com.fenmelio.appconsent.ui.databinding.ItemConsentableDetailVendorBinding
import com.fenmelio.appconsent.ui.databinding.ViewSwitchBinding
import com.fenmelio.appconsent.ui.di.UIInjector
import com.fenmelio.appconsent.ui.ui.vendor.detail.VendorDetailActivity
import java.util.Locale

/** A card of a consent screen's list, made from its parent when shown. */
typealias Card = (ViewGroup) -> View

/** The screen's cards in order, each made once for its position. */
fun RecyclerView.showCards(cards: List<Card>) {
    // Each call replaces any earlier layout manager and adapter.
    layoutManager = LinearLayoutManager(context)
    adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = cards.size
        // Every position is its own view type. A holder is therefore only reused for the card it
        // was made for, and binding has nothing to do.
        override fun getItemViewType(position: Int) = position
        // viewType is the position, so this makes that position's card.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(cards[viewType](parent)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
    }
}

/**
 * Read from the injector on every access, so styling uses the theme in place at the time of the
 * call.
 */
private val theme: AppConsentTheme
    get() = UIInjector.provideAppConsentTheme()

/** The text in the device's language, else the first. */
fun name(texts: List<TranslatableText>) = AppConsentTheme.getTextValue(texts, Locale.getDefault()) ?: texts.firstOrNull()?.text ?: ""

/** The partners of a consentable: those using it on consent or on legitimate interest. */
fun vendorsOf(consentable: Consentable): List<Vendor> =
    UIInjector.provideAppConsentCore().getVendors().filter { consentable.id in it.consentables || consentable.id in it.legintables }

/** A button in the theme's colours, with its border. */
fun TextView.styleButton(label: String) {
    text = label
    setTextColor(theme.buttonTextColor)
    background = GradientDrawable().apply {
        setColor(theme.buttonBackgroundColor)
        // Stroke width and corner radius are in pixels, not dp: 3 px border, 12 px corners.
        setStroke(3, theme.buttonBorderColor)
        cornerRadius = 12f
    }
}

/**
 * Separator lines take the theme's separator colour.
 */
fun View.styleSeparator() = setBackgroundColor(theme.separatorColor)

/** The theme's status bar, and its action bar with the screen's title. */
fun AppCompatActivity.styleBars(title: String) {
    val colors = UIInjector.provideAppConsentTheme()
    window.statusBarColor = colors.statusBarColor
    supportActionBar?.setBackgroundDrawable(ColorDrawable(colors.actionBarColor))
    // The span covers the whole title, from 0 to its length, so all of it takes the action bar's
    // text colour.
    supportActionBar?.title = SpannableString(title).apply { setSpan(ForegroundColorSpan(colors.actionBarTextColor), 0, length, 0) }
}

/**
 * With no app to view the url, startActivity throws.
 */
fun openUrl(view: View, url: String) = view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

fun copyright(text: TextView) {
    text.setText(R.string.appconsent_v1_copyright)
    text.setTextColor(theme.copyrightColor)
}

/** The binding's switch: refused and allowed, each lit in the theme's colours when it is the status. */
fun ViewSwitchBinding.bind(status: ConsentStatus, onChange: (ConsentStatus) -> Unit) {
    fun light(image: ImageView, on: Boolean, color: Int, buttonColor: Int) {
        image.isSelected = on
        image.setBackgroundColor(if (on) color else theme.switchUnsetColor)
        image.setColorFilter(if (on) buttonColor else theme.switchUnsetButtonColor)
    }
    // A status other than ALLOWED or DISALLOWED lights neither side.
    fun show(status: ConsentStatus) {
        light(switchAllowed, status == ConsentStatus.ALLOWED, theme.switchOnColor, theme.switchOnButtonColor)
        light(switchDisallowed, status == ConsentStatus.DISALLOWED, theme.switchOffColor, theme.switchOffButtonColor)
    }
    // The current status is shown before any click can change it.
    show(status)
    // The switch is relit before onChange runs. A tap on the side already lit still calls
    // onChange.
    switchAllowed.setOnClickListener { show(ConsentStatus.ALLOWED); onChange(ConsentStatus.ALLOWED) }
    switchDisallowed.setOnClickListener { show(ConsentStatus.DISALLOWED); onChange(ConsentStatus.DISALLOWED) }
}

/** A choice: its name, its "see more" when it has a detail, and the switch. */
fun switchRow(parent: ViewGroup, name: String, status: ConsentStatus, onChange: (ConsentStatus) -> Unit, onSeeMore: (() -> Unit)? = null): View {
    // RecyclerView layout params, because the row is a list item. Padding is in pixels: 48 on the
    // sides, 24 above and below.
    val row = LinearLayoutCompat(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_VERTICAL
        setPadding(48, 24, 48, 24)
    }
    val texts = LinearLayoutCompat(parent.context).apply { orientation = LinearLayoutCompat.VERTICAL }
    texts.addView(AppCompatTextView(parent.context).apply { text = name; setTextColor(theme.textColor) })
    // "See more" is shown only when there is a detail to open.
    if (onSeeMore != null) {
        texts.addView(AppCompatTextView(parent.context).apply {
            text = theme.buttonSeeMoreText
            setTextColor(theme.buttonTextColor)
            setOnClickListener { onSeeMore() }
        })
    }
    // Width 0 with weight 1 lets the texts take all the width the switch leaves.
    row.addView(texts, LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
    // attachToRoot adds the switch to the row after the texts, so it sits at the end.
    ViewSwitchBinding.inflate(LayoutInflater.from(parent.context), row, true).bind(status, onChange)
    return row
}

fun labelCard(parent: ViewGroup, label: String, onClick: (() -> Unit)? = null): View =
    CardLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
        cardLabelText.text = label
        // A clickable label is coloured as a button; a plain one as text.
        cardLabelText.setTextColor(if (onClick == null) theme.textColor else theme.buttonTextColor)
        configCustomLabelSeparator.styleSeparator()
        onClick?.let { click -> root.setOnClickListener { click() } }
    }.root

fun copyrightCard(parent: ViewGroup): View =
    CardCopyrightBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply { copyright(cardCopyrightText) }.root

/** A partner: its name, its policy's link, and its detail on a tap. */
fun vendorRow(parent: ViewGroup, vendor: Vendor): View =
    ItemConsentableDetailVendorBinding.inflate(LayoutInflater.from(parent.context), parent, false).apply {
        textVendorName.text = vendor.name
        textVendorName.setTextColor(theme.textColor)
        textPolicy.text = theme.buttonPolicy
        // The policy link has its own listener, so a tap on it opens the url rather than the
        // detail.
        textPolicy.setOnClickListener { openUrl(it, vendor.policyUrl) }
        root.setOnClickListener { it.context.startActivity(VendorDetailActivity.getStartIntent(it.context, vendor.id)) }
    }.root
