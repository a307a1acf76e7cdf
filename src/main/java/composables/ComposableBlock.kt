/*
 * Holds a composable's key, its content and whether it is tracked.
 */
package composables

class ComposableBlock(@JvmField val key: Int, @JvmField val content: Any?, @JvmField val tracked: Boolean)
