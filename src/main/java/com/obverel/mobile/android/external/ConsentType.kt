/*
 * Pairs each supported consent type with its lowercase identifier string.
 */
package com.obverel.mobile.android.external

enum class ConsentType(val typeString: String) {
    TCF_2("tcf2"), USP("usp"), IMPLIED("implied")
}
