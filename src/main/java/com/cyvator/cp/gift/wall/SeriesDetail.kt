package com.cyvator.cp.gift.wall

/** The detail screen's name for the mapped series detail (its toString already prints "SeriesDetail"). */
typealias SeriesDetail = SeriesDetail2
