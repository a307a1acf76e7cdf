package menu

import android.content.Context
import android.view.MenuItem

class MenuBuilder(context: Context) : com.android.internal.view.menu.MenuBuilder(context)

interface MenuPresenter {
    fun onMenuItemSelected(p0: MenuBuilder, p1: MenuItem): Boolean

    fun openMenu(menu: MenuBuilder)
}
