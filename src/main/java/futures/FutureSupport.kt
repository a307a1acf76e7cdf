/*
 * Helpers for Waiters futures: an atomic updater on the value field and a release that opens the
 * latch.
 */
package futures

import threads.Waiters
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

object FutureSupport {
    /** Stored in place of a null result, so that a null value still means not done. */
    @JvmField val NULL_RESULT = Any()

    /**
     * newUpdater needs Waiters to have a volatile field named exactly value, or it throws.
     */
    @JvmField
    val valueUpdater: AtomicReferenceFieldUpdater<Waiters, Any?> =
        AtomicReferenceFieldUpdater.newUpdater(Waiters::class.java, Any::class.java, "value")

    @JvmStatic
    fun releaseWaiters(w: Waiters) {
        w.latch.countDown()
    }
}
