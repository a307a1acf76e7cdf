/*
 * Gives drawing code a canvas plus a call that draws the original content.
 */
package drawing

import android.graphics.Canvas

/** The renderer implements it. */
interface ContentCanvasScope {
    val canvas: Canvas

    fun drawOriginalContent()
}
