/*
 * Carries one nullable url, which every caller must pass explicitly.
 */
package com.gartano.cp.webservice.bean.feed

data class NewSchemaEntity(
    val url: String?,
)
