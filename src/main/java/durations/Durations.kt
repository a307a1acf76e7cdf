/*
 * Converts seconds to milliseconds; TimeUnit saturates at the Long limits instead of overflowing.
 */
package durations

import java.util.concurrent.TimeUnit

object Durations {
    @JvmStatic
    fun toMillis(seconds: Long): Long = TimeUnit.SECONDS.toMillis(seconds)
}
