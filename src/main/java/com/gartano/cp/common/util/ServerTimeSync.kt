package com.gartano.cp.common.util

/**
 * Keeps the offset between the server clock and this device's clock. Every response carries the
 * server time in milliseconds; passing it in (under any of the names callers use) re-bases the
 * offset, and [now]/[getServerTime] answer the current server time in milliseconds.
 */
object ServerTimeSync {
    @Volatile
    private var offsetMs: Long = 0L

    @JvmStatic
    val instance: ServerTimeSync
        get() = this

    @JvmStatic
    fun sync(serverTime: Long) {
        offsetMs = serverTime - System.currentTimeMillis()
    }

    @JvmStatic
    fun update(serverTime: Long) = sync(serverTime)

    @JvmStatic
    fun syncTime(serverTime: Long) = sync(serverTime)

    @JvmStatic
    fun syncTo(serverTime: Long) = sync(serverTime)

    @JvmStatic
    fun syncServerTime(serverTime: Long) = sync(serverTime)

    @JvmStatic
    fun setServerTime(serverTime: Long) = sync(serverTime)

    @JvmStatic
    fun setTime(serverTime: Long) = sync(serverTime)

    @JvmStatic
    fun updateServerTime(serverTime: Long) = sync(serverTime)

    @JvmStatic
    fun updateOffset(serverTime: Long) = sync(serverTime)

    @JvmStatic
    fun calibrate(serverTime: Long) = sync(serverTime)

    @JvmStatic
    fun now(): Long = System.currentTimeMillis() + offsetMs

    @JvmStatic
    fun getServerTime(): Long = now()
}
