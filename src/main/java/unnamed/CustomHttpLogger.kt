/*
 * Sends Ktor HTTP log lines to the SDK's debug log, tagged with this class's name.
 */
package unnamed

import com.fenmelio.appconsent.core.util.Log
import io.ktor.client.features.logging.Logger

internal class CustomHttpLogger : Logger {
    override fun log(message: String) {
        Log.d(CustomHttpLogger::class.java.simpleName, "loggerTag: $message")
    }
}
