package com.cyvator.cp.gift.wall

/**
 * One series (gift wall) of a user's wall list, as GiftWallMapper builds it. The series card reads
 * it as background, title image, owned/total and collector avatars; the page host as id, link and
 * whether it has a native detail page (classic series do; the others open their page link).
 */
data class SeriesEntry(
    val wallId: String,
    val coverUrl: String,
    val nameImg: String,
    val collectLight: Long,
    val collectTotal: Long,
    val lighters: List<String>?,
    val isClassic: Boolean,
    val pageUrl: String?
) {
    val seriesId get() = wallId
    val backgroundUrl get() = coverUrl
    val titleImageUrl get() = nameImg
    val ownedCount get() = collectLight
    val totalCount get() = collectTotal
    val collectorAvatars get() = lighters
    val hasDetail get() = isClassic
    val url get() = pageUrl
}
