/*
 * Sealed base for seat entries, so every subclass sits in this package and module.
 */
package com.gartano.cp.room.seat

sealed class SeatItem
