package tracker

/** The panel's last-sent tracker; the same object as stats.GiftStatsTracker. */
typealias GiftStatsTracker = stats.GiftStatsTracker
