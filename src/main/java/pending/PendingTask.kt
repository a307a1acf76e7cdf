/*
 * Fails a shared Waiters future from a task, and the first completion wins, because compareAndSet
 * from null succeeds only once.
 */
package pending

import futures.FutureSupport
import threads.Waiters

class PendingTask<T>(@JvmField val state: Waiters) {
    /** Stores e when no value is stored yet, and then releases the waiters. */
    fun setException(e: Exception) {
        if (FutureSupport.valueUpdater.compareAndSet(state, null, e)) FutureSupport.releaseWaiters(state)
    }
}
