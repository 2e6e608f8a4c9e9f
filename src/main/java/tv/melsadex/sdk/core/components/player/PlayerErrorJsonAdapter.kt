/*
 * Converts PlayerError to and from a JSON object with the keys id and message, using Moshi's
 * built-in Int and String adapters for the values. Reading walks the object once and collects both
 * fields, then checks that both were present before building the PlayerError. Writing emits id and
 * then message.
 */
package tv.melsadex.sdk.core.components.player

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PlayerErrorJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PlayerError>() {
    /**
     * The order matters: selectName returns 0 for id and 1 for message, and the when branches in
     * fromJson rely on those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "message")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "message")

    override fun fromJson(reader: JsonReader): PlayerError {
        var id: Int? = null
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; if a key repeats, the
            // later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for id is rejected here rather than stored, so a null
                    // id after the loop can only mean the key was absent.
                    val idV = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("id", "id", reader)
                    id = idV
                }
                1 -> message =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                                "message", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        // Missing keys are only detected after endObject; for example {"id":5} gets this far with
        // message still null and fails here.
        if (message == null) {
            throw Util.missingProperty("message", "message", reader)
        }
        return PlayerError(id, message)
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PlayerError)"
    }

    override fun toJson(writer: JsonWriter, value_: PlayerError?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
