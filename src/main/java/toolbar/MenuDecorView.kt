/*
 * Pairs a window callback with the toolbar whose overflow menu it opens.
 */
package toolbar

import android.view.Window
import android.widget.Toolbar

class MenuDecorView(@JvmField val windowCallback: Window.Callback, @JvmField val toolbarWrapper: ToolbarWrapper)

class ToolbarWrapper(@JvmField val toolbar: Toolbar)
