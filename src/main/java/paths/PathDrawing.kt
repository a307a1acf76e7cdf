/*
 * Draws a path with a copy of the brush, so the caller's paint keeps its own alpha and style.
 */
package paths

import android.graphics.Paint
import drawing.ContentCanvasScope
import graphics.FillBrush
import graphics.ShapePath

object PathDrawing {
    /**
     * Draws path with brush on the scope's canvas. Bit 4 of mask means alpha was not given (full
     * alpha), bit 8 that style was not given (fill); bits 16 and 32 name parameters that this form
     * lacks.
     */
    @JvmStatic
    fun drawPathWithDefaults(
        scope: ContentCanvasScope,
        path: ShapePath,
        brush: FillBrush,
        alpha: Float,
        style: Paint.Style?,
        mask: Int
    ) {
        val paint = Paint(brush)
        // For example, alpha 0.5 gives (0.5 * 255).toInt() = 127, because toInt truncates.
        paint.alpha = if (mask and 4 != 0) 255 else (alpha * 255).toInt()
        // A mask of 12 sets both bits, giving full alpha and fill no matter what alpha and style
        // were passed.
        paint.style = if (mask and 8 != 0) Paint.Style.FILL else style
        scope.canvas.drawPath(path, paint)
    }
}
