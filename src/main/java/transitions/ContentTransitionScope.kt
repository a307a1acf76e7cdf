/*
 * Holders for animated content: observed size-change and z-index states, target sizes by state,
 * and a size spec.
 */
package transitions

import functions.BinaryFunction
import runtime.ObservedValue

class AnimatedContentState(@JvmField val sizeChangeState: ObservedValue)

class ContentSwap(@JvmField val zIndexState: ObservedValue)

class ContentTransitionScope(@JvmField val targetSizes: Map<Any?, Any?>)

class SizeChangeSpec(@JvmField val sizeSpec: BinaryFunction?)
