/*
 * Plain holders for animation and transition state: frames pair an observed value with a velocity,
 * transitions nest child transitions and child animations, and TransitionSegment exposes its
 * initial and target states through getters.
 */
package animation

import runtime.ObservedValue

class BoundedAnimationSpec(@JvmField val threshold: Any?)

class AnimationFrame(@JvmField val valueState: ObservedValue, @JvmField val velocity: Any?)

class ValueConverter(@JvmField val fromVector: (Any?) -> Any?)

/**
 * append is plain add, so animations keep the order they were appended in.
 */
class AnimationList : ArrayList<Any?>() {
    fun append(x: Any?) {
        add(x)
    }
}

class RepeatingTransition {
    @JvmField val animations = AnimationList()
    @JvmField val refreshNeeded = ObservedValue(false)
}

class StateTransition {
    @JvmField val childTransitions = ArrayList<StateTransition>()
    @JvmField val childAnimations = ArrayList<TransitionAnimation>()
}

class TransitionSegment(private val initial: Any?, private val target: Any?) {
    fun initialState(): Any? = initial

    fun targetState(): Any? = target
}

class RepeatingAnimationState

class DeferredTransitionAnimation

class TransitionAnimation
