/*
 * Supplies one untyped value on each get call.
 */
package values

interface Value {
    fun get(): Any?
}
