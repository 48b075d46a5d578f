/*
 * JSONBean holding icon, title and url, all three nullable.
 */
package com.gartano.cp.webservice.bean

data class TopIconEntity(
        val icon: String?,
        val title: String?,
        val url: String?
): JSONBean
