// Stand-in for androidx.lifecycle (served only as an AAR): the lifecycle, its registry and owner,
// a dispatch queue and the activity observer, with just the members that this library calls.
package androidx.lifecycle

import java.util.Queue

abstract class Lifecycle {
    /** Adds an observer. */
    abstract fun a(observer: Any)

    enum class State { DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED }
}

class LifecycleRegistry : Lifecycle() {
    /** The current state. */
    @JvmField var d: State = State.INITIALIZED

    @JvmField val observers = ArrayList<Any>()

    override fun a(observer: Any) {
        observers.add(observer)
    }
}

interface LifecycleOwner {
    val lifecycle: Lifecycle
}

/** A dispatch queue: a() runs the queued runnables in order. */
class l(@JvmField val d: Queue<Runnable>) {
    fun a() {
        while (true) d.poll()?.run() ?: return
    }
}

/** The observer that watches an activity for a callback; it only holds them. */
class v_2(@JvmField val kind: Int, @JvmField val callback: Any?, @JvmField val activity: Any?)
