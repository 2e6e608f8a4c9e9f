package fr.fentefen.lefigarov3.helpers

interface BannerHostListener {
    fun adFailed()

    /**
     * The audience map may be null, so callers must handle having none.
     */
    fun getOnePlusXAudience(): Map<String, String>?
}
