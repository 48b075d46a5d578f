/*
 * Banner feed entry holding a type code and optional banner list.
 */
package com.gartano.cp.webservice.bean.feed

import com.gartano.cp.webservice.bean.JSONBean

class BannerFeed(val type: Int, val banner: List<BannerFeedItem>?) : BaseFeed(), JSONBean
