package com.fenmelio.appconsent.core.model

/**
 * UNDEFINED means not answered yet, and it is what a missing entry reads as.
 */
enum class ConsentStatus { UNDEFINED, ALLOWED, DISALLOWED }
