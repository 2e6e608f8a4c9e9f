/*
 * Fixed set of four gender values, including UNKNOWN and OTHER.
 */
package com.fenmelio.appconsent.core.model.api

enum class GenderType {
    UNKNOWN,
    MALE,
    FEMALE,
    OTHER
}
