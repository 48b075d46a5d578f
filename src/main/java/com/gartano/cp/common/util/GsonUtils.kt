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

    /**
     * For payloads typed loosely (a message's data): a String or JsonElement parses as above; any
     * other value (e.g. the maps Gson builds for untyped JSON) is converted through a JSON tree.
     */
    @JvmStatic
    fun <T> fromJson(json: Any?, clazz: Class<out T>): T? = when (json) {
        null -> null
        is String -> fromJson(json, clazz)
        is JsonElement -> fromJson(json, clazz)
        else -> fromJson(gson.toJsonTree(json), clazz)
    }

    @JvmStatic
    fun <T> parse(json: JsonElement?, clazz: Class<out T>): T? = fromJson(json, clazz)
}
