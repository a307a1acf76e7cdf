/*
 * Pairs a range state with an index into it.
 */
package ranges

class RangeState

class RangeValue(@JvmField val state: RangeState, @JvmField val index: Int)
