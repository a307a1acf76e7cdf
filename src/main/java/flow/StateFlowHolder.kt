/*
 * Holds a value in an AtomicReference so threads can swap it with compare-and-set; compareAndSet
 * matches the expected value by identity, not by equals.
 */
package flow

import java.util.concurrent.atomic.AtomicReference

class StateFlowHolder<T>(initial: T) {
    private val ref = AtomicReference(initial)

    val value: T get() = ref.get()

    fun compareAndSet(expect: T, update: T): Boolean = ref.compareAndSet(expect, update)
}

object StateHolder {
    @JvmStatic
    fun <T> create(initial: T): StateFlowHolder<T> = StateFlowHolder(initial)
}
