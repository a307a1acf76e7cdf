/*
 * Logs an error as code, message and details under the ErrorReporter tag.
 */
package reporting

import android.util.Log

object ErrorReporter {
    @JvmStatic
    fun report(code: String, message: String, details: Any?) {
        Log.e("ErrorReporter", "$code: $message $details")
    }
}
