/*
 * Names the function type that takes a motion event and returns whether it was handled.
 */
package gestures

import android.view.MotionEvent

typealias TouchHandler = (MotionEvent) -> Boolean
