/*
 * Pairs a layout value with its name; both may be null.
 */
package com.gartano.cp.webservice.bean

data class ChangePlayPanelLayoutItem(
    val layout: String?,
    val name: String?
) : JSONBean
