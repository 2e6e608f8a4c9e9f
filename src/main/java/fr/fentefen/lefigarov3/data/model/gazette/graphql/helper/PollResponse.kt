/*
 * Validates a raw poll node and maps it to a Poll, or to null when the node is unusable.
 */
package fr.fentefen.lefigarov3.data.model.gazette.graphql.helper

import fr.fentefen.lefigarov3.data.model.graphql.Poll
import fr.fentefen.lefigarov3.data.model.graphql.PollAnswer

class PollResponse(
    val __typename: String,
    val id: String,
    val question: String?,
    val url: String?,
    val isActive: Boolean = false,
    val answers: List<PollAnswer>?
) {
    val poll: Poll?
        get() {
            // Only a node whose typename is "Poll" and that has both a question and answers yields
            // a Poll. Otherwise it returns null, which GazetteSlideResponse treats as no poll. An
            // empty answers list still passes, and isActive defaults to false.
            return if (__typename == "Poll" && question != null && answers != null) {
                Poll(
                        answers = answers,
                        isActive = isActive,
                        id = id,
                        question = question,
                        url = url
                )
            } else null
        }
}
