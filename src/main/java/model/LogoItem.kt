package model

import com.gartano.cp.webservice.bean.Background

/** The room cover: the uploaded image, or none yet. */
class LogoItem(private val logo: Background?) {
    fun background(): Background? = logo
}
