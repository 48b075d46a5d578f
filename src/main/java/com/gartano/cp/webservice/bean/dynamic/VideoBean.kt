/*
 * Video url and cover; transient localFilePath is skipped when serialized.
 */
package com.gartano.cp.webservice.bean.dynamic

data class VideoBean(val url: String, val cover: CoverBean, @Transient val localFilePath: String = "")
