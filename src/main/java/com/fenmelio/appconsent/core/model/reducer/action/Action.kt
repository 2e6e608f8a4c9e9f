package com.fenmelio.appconsent.core.model.reducer.action

import com.fenmelio.appconsent.core.model.ConsentStatus

/** A change of the user's choices, turned into a new state by `reduce`. */
sealed class Action

/**
 * Single-item changes; reduce marks the consent type MIXED after any of them.
 */
data class SetConsentableStatus(val id: Int, val status: ConsentStatus) : Action()

data class SetStackStatus(val id: Int, val status: ConsentStatus) : Action()

data class SetVendorStatus(val id: Int, val status: ConsentStatus) : Action()
