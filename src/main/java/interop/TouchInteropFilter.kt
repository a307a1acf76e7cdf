/*
 * Wraps the function that decides whether a touch event is handled.
 */
package interop

import gestures.TouchHandler

class TouchInteropFilter(@JvmField val onTouchEvent: TouchHandler)
