package com.gartano.cp.common.util

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * One shared Gson. fromJson/parse return null for null or empty input and for JSON that does not
 * parse into the class.
 */
object GsonUtils {
    @JvmStatic
    val gson: Gson = Gson()

    @JvmStatic
    fun toJson(src: Any?): String = gson.toJson(src)

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<out T>): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            Logger2.log("GsonUtils", "fromJson failed: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun <T> fromJson(json: JsonElement?, clazz: Class<out T>): T? {
        if (json == null || json.isJsonNull) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            Logger2.log("GsonUtils", "fromJson failed: ${e.message}")
            null
        }
    }

    @JvmStatic
    fun <T> parse(json: JsonElement?, clazz: Class<out T>): T? = fromJson(json, clazz)
}
