/*
 * Applies a typeface to the text view it wraps.
 */
package fonts

import android.graphics.Typeface
import android.widget.TextView

class FontLoader(@JvmField val view: TextView) {
    fun setTypeface(t: Typeface) {
        view.typeface = t
    }
}
