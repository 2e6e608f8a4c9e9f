package com.fenmelio.appconsent.core.listener

/** Registered by the app to hear of location requests; the SDK only keeps the registrations. */
interface AppConsentRequestLocationListener
