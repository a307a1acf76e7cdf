/*
 * Builds a BoundedAnimationSpec that holds the given threshold.
 */
package specs

import animation.BoundedAnimationSpec

object AnimationSpecs {
    @JvmStatic
    fun createDefault(mask: Int, threshold: Any?): BoundedAnimationSpec = BoundedAnimationSpec(threshold)
}
