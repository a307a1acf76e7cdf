// Stand-in for the parts of androidx.lifecycle's runtime (served only as an AAR) that this library
// calls: the registry, a dispatch queue and the activity observer.
package androidx.lifecycle

import java.util.Queue

class LifecycleRegistry : Lifecycle() {
    override var currentState: State = State.INITIALIZED

    @JvmField val observers = ArrayList<LifecycleObserver>()

    /**
     * Only stores the observer; the real registry also brings observers up to currentState and
     * skips duplicates.
     */
    override fun addObserver(observer: LifecycleObserver) {
        observers.add(observer)
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers.remove(observer)
    }
}

/** drainQueue() runs the queued runnables in order. */
class DispatchQueue(@JvmField val queue: Queue<Runnable>) {
    fun drainQueue() {
        while (true) queue.poll()?.run() ?: return
    }
}

/** The observer that watches an activity for a callback; it only holds them. */
class v_2(@JvmField val kind: Int, @JvmField val callback: Any?, @JvmField val activity: Any?) : LifecycleObserver
