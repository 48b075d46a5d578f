/*
 * Pairs the feed type code, which ActivityViewHolder checks for 1 or 3, with its entries.
 */
package app.home.feed

data class ActivityListBean(val type: Int, val list: List<ActivityItem>)
