/*
 * Wraps a list and reports its items and their count.
 */
package listing

class ListHolder(private val items: List<Any?>) {
    fun items(): List<Any?> = items

    fun itemCount(): Int = items.size
}
