/*
 * Lists help topics. Each topic pairs a topic string resource with a subject string resource and
 * has two flags, isConnected and isNotConnected.
 */
package fr.fentefen.lefigarov3.data.model

import androidx.annotation.StringRes
import fr.fentefen.article_hp.R

enum class HelpTopics (@StringRes val topicId: Int,
                       @StringRes val subjectId: Int,
                       val isConnected: Boolean,
                       val isNotConnected: Boolean) {
    /**
     * The flags are independent. TOPIC_4 sets only isNotConnected, TOPIC_1, 2 and 5 set only
     * isConnected, and TOPIC_3 and TOPIC_6 to 10 set both.
     */
    TOPIC_1(R.string.help_topic_1, R.string.help_subject_1, true, false),
    TOPIC_2(R.string.help_topic_2, R.string.help_subject_2, true, false),
    TOPIC_3(R.string.help_topic_3, R.string.help_subject_3, true, true),
    TOPIC_4(R.string.help_topic_4, R.string.help_subject_4, false, true),
    TOPIC_5(R.string.help_topic_5, R.string.help_subject_5, true, false),
    TOPIC_6(R.string.help_topic_6, R.string.help_subject_6, true, true),
    TOPIC_7(R.string.help_topic_7, R.string.help_subject_7, true, true),
    TOPIC_8(R.string.help_topic_8, R.string.help_subject_8, true, true),
    TOPIC_9(R.string.help_topic_9, R.string.help_subject_9, true, true),
    TOPIC_10(R.string.help_topic_10, R.string.help_subject_10, true, true)
}
