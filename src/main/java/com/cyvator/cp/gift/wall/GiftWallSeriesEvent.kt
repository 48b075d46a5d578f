/*
 * Defines series wall actions: opening a series detail, clicking the salon entry with a
 * description, and opening all collectors of a series.
 */
package com.cyvator.cp.gift.wall

sealed class GiftWallSeriesEvent {
    // wall open
    data class OpenSeriesDetailEvent(val series: SeriesEntry): GiftWallSeriesEvent() {
        override fun toString(): String = "OpenSeriesDetail(series=$series)"
    }
    // salon
    data class ClickSalonEvent(private val desc: String): GiftWallSeriesEvent() {
        override fun toString(): String = "ClickSalon(desc=$desc)"
    }
    // all collectors
    data class ClickCollectorsEvent(val series: SeriesEntry): GiftWallSeriesEvent() {
        override fun toString(): String = "ClickCollectors(series=$series)"
    }
}
