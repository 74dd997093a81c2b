// Stand-in for androidx MenuProvider.
package androidx.core.view

import android.view.*

interface MenuProvider {
    fun onCreateMenu(menu: Menu, menuInflater: MenuInflater)
    fun onMenuItemSelected(menuItem: MenuItem): Boolean
}
