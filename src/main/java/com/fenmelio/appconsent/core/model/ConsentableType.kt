package com.fenmelio.appconsent.core.model

/** The kinds of the vendor list's consentables (`Models.Vendorlist.Consentable.EnumConsentableType`). */
enum class ConsentableType { PURPOSE, FEATURE, SPECIAL_FEATURE, SPECIAL_PURPOSE }
