/*
 * Converts an audience response into a BroadcastAudience, using empty strings when the program
 * title or the channel logo url is missing.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.BroadcastAudience

class BroadcastAudienceResponse(val viewers: Int = 0, val program: ProgramResponse?,
                                val channel: ChannelResponse?, val percentage: Float = 0f) {

    val broadcastAudience: BroadcastAudience
        get() = BroadcastAudience(viewers, percentage, program?.title ?: "",
                channel?.logo?.url ?: "")
}
