/*
 * Wraps the nullable list of feed tab categories.
 */
package com.gartano.cp.webservice.bean.feed

data class FeedCategoryListEntity(
    val list: List<FeedCategoryEntity>?
)
