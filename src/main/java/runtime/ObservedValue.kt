/*
 * Basic runtime pieces: a plain mutable value holder, a clock built on the choreographer, and
 * frame callbacks.
 */
package runtime

import android.view.Choreographer

/** The composition runtime implements it. */
interface CompositionHandle {
    fun setContent(content: Any?)
}

class ChoreographerClock(@JvmField val choreographer: Any?)

interface EffectScope

fun interface FrameTask : Choreographer.FrameCallback

class ObservedValue(private var value: Any?) {
    fun getValue(): Any? = value

    fun setValue(v: Any?) {
        value = v
    }

    /**
     * Fails unless the stored value is a non-null Float.
     */
    fun floatValue(): Float = value as Float
}
