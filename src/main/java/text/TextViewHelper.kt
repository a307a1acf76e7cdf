/*
 * Holds the text view that helper code works on.
 */
package text

import android.widget.TextView

class TextViewHelper(@JvmField val view: TextView)
