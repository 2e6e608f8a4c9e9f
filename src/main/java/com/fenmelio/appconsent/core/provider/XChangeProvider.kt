package com.fenmelio.appconsent.core.provider

import com.fenmelio.appconsent.core.model.api.XChangeUserData

/** What the app hands over for the data exchange. */
class XChangeProvider {
    /**
     * Null until the app hands data over, and held only in memory.
     */
    var userData: XChangeUserData? = null
    var allowPackagesInstalled = false
}
