/*
 * Flattens the structured body parts into one ordered BodyItem list; a null part list gives an
 * empty list, and blocks of undefined type add nothing.
 */
package fr.fentefen.lefigarov3.data.model.graphql.helper

import com.google.gson.annotations.SerializedName
import fr.fentefen.lefigarov3.data.model.graphql.BodyItem

class BodyResponse(@SerializedName("structured") val parts: List<BodyItemResponse>?) {

    val bodyParts: List<BodyItem>
        get() {
            val bodyParts = ArrayList<BodyItem>()
            parts?.let {
                for (bodyPart in it) {
                    bodyParts.addAll(bodyPart.bodyItems)
                }
            }
            return bodyParts
        }
}
