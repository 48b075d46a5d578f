package model

import com.gartano.cp.webservice.bean.Background

/**
 * The room background choice: the system default, or one of the listed (and uploaded) images when
 * customSelected is set; background() is the ticked one.
 */
class MeUiState(private val backgrounds: List<Background>, var customSelected: Boolean) {
    fun items(): List<Background> = backgrounds

    fun background(): Background? = backgrounds.firstOrNull { it.isSelected }
}
