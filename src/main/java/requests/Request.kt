/*
 * Links a request to its current key; a key holds a cleanup step, an optional slot and an id.
 */
package requests

class Request(@JvmField var current: Key?, @JvmField val onKeyChanged: Runnable)

class Key(@JvmField val cleanup: Runnable, @JvmField val slot: Slot?, private val id: Any?) {
    fun id(): Any? = id
}

class Slot(@JvmField val entry: Any?)

class Entry(private val active: Boolean) {
    fun isActive(): Boolean = active
}
