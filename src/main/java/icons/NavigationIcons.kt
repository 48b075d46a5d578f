package icons

import com.cyvator.cp.R

/** Icons of the top navigation bars. */
object NavigationIcons {
    val backIcon = R.drawable.ic_back
}
