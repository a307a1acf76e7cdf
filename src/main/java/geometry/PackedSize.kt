/*
 * Holds a size packed into a single Long value.
 */
package geometry

class PackedSize(@JvmField val packed: Long)
