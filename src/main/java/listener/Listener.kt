/*
 * Accepts two untyped values on each call.
 */
package listener

interface Listener {
    fun accept(o1: Any?, o2: Any?)
}
