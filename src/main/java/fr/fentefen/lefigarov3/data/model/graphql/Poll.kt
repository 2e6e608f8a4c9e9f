/*
 * Holds a poll's answers, active flag, id, and optional question and URL.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class Poll(
    val answers: List<PollAnswer>,
    val isActive: Boolean,
    val id: String,
    val question: String?,
    val url: String?
)
