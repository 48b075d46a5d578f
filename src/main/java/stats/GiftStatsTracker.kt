package stats

import com.gartano.cp.common.util.PreferenceStore

/**
 * Remembers, per scene, the category and gift last sent, so the panel can open on them next time.
 */
object GiftStatsTracker {
    private const val KEY_CATEGORY = "gift_stats_last_category_"
    private const val KEY_GIFT = "gift_stats_last_gift_"

    fun reportGiftSend(scene: String, categoryName: String, giftId: String) {
        PreferenceStore.putString(KEY_CATEGORY + scene, categoryName)
        PreferenceStore.putString(KEY_GIFT + scene, giftId)
    }

    fun getLastCategoryName(scene: String): String? = PreferenceStore.getString(KEY_CATEGORY + scene)

    fun getLastGiftId(scene: String): String? = PreferenceStore.getString(KEY_GIFT + scene)
}
