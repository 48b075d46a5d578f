/*
 * JSON bean for one panel item, made of an icon, a name, a url and an event name, each of which is
 * nullable.
 */
package com.gartano.cp.control

import com.gartano.cp.webservice.bean.JSONBean

data class MorePanelControlData(
        val icon: String?,
        val name: String?,
        val url: String?,
        val eventName: String?
) : JSONBean
