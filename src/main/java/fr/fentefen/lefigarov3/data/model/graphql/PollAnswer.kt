/*
 * Holds one poll answer with its id, text and vote count.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class PollAnswer(
    val id: String,
    val text: String,
    val voteCount: Int
)
