/*
 * Picks a playable video URL from the parsed asset list, preferring an HLS asset and falling back
 * to MP4 when no HLS entry has a non-empty URL.
 */
package fr.fentefen.lefigarov3.data.model.helpers

class VideoFenbelixAssetsResponse(val data: DataVideoFenbelixAssetsResponse?) {

    companion object {
        const val HLS_CODEC = "HLS"
        const val MP4_CODEC = "MP4"
    }

    inner class DataVideoFenbelixAssetsResponse(val videoFenbelixAssets: List<SingleVideoFenbelixAsset>?)

    inner class SingleVideoFenbelixAsset(val url: String?, val type: String?)

    /**
     * Returns the first asset, in list order, whose type equals codec exactly and whose url is
     * non-empty; a null data, a null list or no match gives null.
     */
    private fun findVideo(codec: String): String? {
        data?.videoFenbelixAssets?.let {
            it.forEach { asset ->
                if (asset?.url?.isNotEmpty() == true && asset.type == codec) {
                    return asset.url
                }
            }
        }
        return null
    }

    // HLS first, MP4 as fallback
    val video: String?
        get() {
            findVideo(HLS_CODEC)?.let {
                if (it.isNotEmpty()) {
                    return it
                }
            }
            return findVideo(MP4_CODEC)
        }
}
