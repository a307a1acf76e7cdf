/*
 * Holds a future's state for FutureSupport to update atomically, plus a thread priority and policy
 * to apply.
 */
package threads

import android.os.StrictMode
import java.util.concurrent.CountDownLatch

/** A future's state: its value, null until done, and the latch its waiters wait on. */
class Waiters {
    @Volatile @JvmField var value: Any? = null
    /**
     * A count of one, so a single countDown frees every waiter at once.
     */
    @JvmField val latch = CountDownLatch(1)
}

class ThreadSetup(@JvmField val priority: Int, @JvmField val policy: StrictMode.ThreadPolicy?)
