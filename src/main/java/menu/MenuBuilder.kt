/*
 * Exposes the platform menu builder and the presenter hooks for item selection and opening the
 * menu.
 */
package menu

import android.content.Context
import android.view.MenuItem

class MenuBuilder(context: Context) : com.android.internal.view.menu.MenuBuilder(context)

interface MenuPresenter {
    fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean

    fun openMenu(menu: MenuBuilder)
}
