/*
 * One program's viewer count, percentage share and channel logo url.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class BroadcastAudience(val viewers: Int, val percentage: Float,
                        val programName: String, val channelLogoUrl: String)
