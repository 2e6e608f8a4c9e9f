package com.fenmelio.appconsent.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.fenmelio.appconsent.ui.databinding.ViewRejectButtonBinding

/** The objection to a legitimate interest: a radio button and its subtitle. */
class RejectButtonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding = ViewRejectButtonBinding.inflate(LayoutInflater.from(context), this, true)

    fun setOnRejectListener(listener: (Boolean) -> Unit) {
        // Called on every change of checked state, including changes made from code. The new
        // listener replaces any earlier one.
        binding.radioButton.setOnCheckedChangeListener { _, checked -> listener(checked) }
    }
}
