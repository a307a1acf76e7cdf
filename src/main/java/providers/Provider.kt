/*
 * A Provider hands one value to its handler and uses UNSET to mark that no delegate has been set;
 * a Collector gathers values lazily under its own lock.
 */
package providers

import values.Value

class Provider(@JvmField var handler: ((Value) -> Unit)?) {
    /**
     * Compared by identity against UNSET, so no real value can be taken for the unset mark.
     */
    @JvmField var delegate: Any? = UNSET

    companion object {
        @JvmField val UNSET = Any()
    }
}

/** Providers queue until get() starts the collection; values stays null until then. */
class Collector {
    @JvmField var values: MutableList<Any?>? = null
    @JvmField val pendingProviders = ArrayList<Value>()

    @Synchronized
    fun get(): List<Any?> {
        // After the first call, every later call returns the same cached list object.
        values?.let { return it }
        val collected = pendingProviders.mapTo(ArrayList<Any?>()) { it.get() }
        pendingProviders.clear()
        values = collected
        return collected
    }
}
