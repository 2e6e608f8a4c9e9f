package fr.fentefen.lefigarov3.helpers

interface OnePlusXHostListener {
    /**
     * The audience may arrive as null, so implementations must accept that.
     */
    fun setOnePlusXAudience(audience: Map<String, String>?)
}
