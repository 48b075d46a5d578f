/*
 * JSON bean pairing a show flag with optional item data for the panel.
 */
package com.gartano.cp.control

import com.gartano.cp.webservice.bean.JSONBean

data class MorePanelControl(
        val isShow: Boolean,
        val data: MorePanelControlData?,
) : JSONBean
