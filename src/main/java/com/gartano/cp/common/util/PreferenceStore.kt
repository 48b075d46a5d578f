/*
 * Reads and writes settings in one private SharedPreferences file reached through AppContext's
 * context; every write opens an editor and calls apply, so reads see the new value at once while
 * the disk write happens in the background.
 */
package com.gartano.cp.common.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value settings in the app's SharedPreferences file. Strings read back null when the key was
 * never written; put(key, value) stores by the value's type.
 */
object PreferenceStore {
    private const val FILE_NAME = "cp_preferences"

    /**
     * A getter, so each access calls getSharedPreferences; the framework returns the same instance
     * for the same file name, so all calls share one view of the data.
     */
    private val prefs: SharedPreferences
        get() = AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun putString(key: String, value: String?) {
        // A null value removes the key, as SharedPreferences.Editor.putString defines.
        prefs.edit().putString(key, value).apply()
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException.
     */
    @JvmStatic
    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    @JvmStatic
    fun putInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun put(key: String, value: Any?) {
        val editor = prefs.edit()
        // Other types, such as Double or a list, are stored as their toString text and read back
        // only as strings.
        when (value) {
            // Null removes the key instead of storing a value.
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    @JvmStatic
    fun get(key: String): String? = getString(key)

    @JvmStatic
    fun read(key: String): String? = getString(key)

    @JvmStatic
    fun save(key: String, value: String?) = putString(key, value)

    @JvmStatic
    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    /**
     * Removes only this key, not the whole file.
     */
    @JvmStatic
    fun clear(key: String) = remove(key)
}
