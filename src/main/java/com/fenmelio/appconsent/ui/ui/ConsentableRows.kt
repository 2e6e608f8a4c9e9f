package com.fenmelio.appconsent.ui.ui

import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.ui.di.UIInjector

/** A list of named choices, each a switch: on is allowed, off refused; changes go to onChange. */
class SwitchRowsAdapter(
    private val rows: List<Pair<String, ConsentStatus>>,
    private val onChange: (position: Int, status: ConsentStatus) -> Unit
) : RecyclerView.Adapter<SwitchRowsAdapter.Holder>() {

    class Holder(val switch: SwitchCompat) : RecyclerView.ViewHolder(switch)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(SwitchCompat(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setTextColor(UIInjector.provideAppConsentTheme().textColor)
        setPadding(32, 24, 32, 24)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.switch.setOnCheckedChangeListener(null)
        holder.switch.text = rows[position].first
        holder.switch.isChecked = rows[position].second == ConsentStatus.ALLOWED
        holder.switch.setOnCheckedChangeListener { _, checked ->
            onChange(holder.bindingAdapterPosition, if (checked) ConsentStatus.ALLOWED else ConsentStatus.DISALLOWED)
        }
    }

    override fun getItemCount() = rows.size
}
