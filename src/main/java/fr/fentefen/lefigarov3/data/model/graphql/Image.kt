/*
 * Holds an image URL with its pixel size.
 */
package fr.fentefen.lefigarov3.data.model.graphql

class Image(
        val url: String,
        val width: Int = 0,
        val height: Int = 0)
{
        fun getImageRatio(): Float {
                // 1600 by 900 gives about 1.78; a zero or negative side returns 0 instead of
                // dividing.
                return if (width > 0 && height > 0) {
                        width.toFloat() / height.toFloat()
                } else 0f

        }
}
