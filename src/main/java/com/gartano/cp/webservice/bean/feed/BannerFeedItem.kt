/*
 * One banner: image, jump schema, and desc read from JSON key "description".
 */
package com.gartano.cp.webservice.bean.feed

import com.google.gson.annotations.SerializedName as c

import com.gartano.cp.webservice.bean.JSONBean

class BannerFeedItem(val image: String?, val jump_schema: String?, @c("description") val desc: String) : JSONBean
